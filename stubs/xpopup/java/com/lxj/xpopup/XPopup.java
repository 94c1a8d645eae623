// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: builds a popup and shows it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {

        /** The popup takes its context from its own constructor. */
        public Builder(Context context) {
        }

        /** Hands back the app's own popup, to be shown with show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
