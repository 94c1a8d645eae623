package dornera.com.cloudcontrol.myView;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** Pull-to-refresh layout with the classic header (arrow, text and last update time). */
public class CCRefreshLayout extends PtrClassicFrameLayout {

    public CCRefreshLayout(Context context) {
        super(context);
    }

    public CCRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
