// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a popup showing its own layout in a dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

/** Inflates getImplLayoutId() into itself on the first show, calls onCreate(), and shows itself in a Dialog. */
public abstract class BasePopupView extends FrameLayout {

    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** The layout is in place: look up its views here. */
    protected void onCreate() {
    }

    /** Window gravity of the dialog, e.g. Gravity.BOTTOM; 0 keeps the dialog's own. */
    protected int getPopupGravity() {
        return 0;
    }

    public BasePopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            onCreate();
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null && getPopupGravity() != 0) {
            window.setGravity(getPopupGravity());
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
