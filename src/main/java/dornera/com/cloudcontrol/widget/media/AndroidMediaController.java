/*
 * A MediaController that shows and hides a given action bar along with itself, so both appear and
 * vanish together.
 */
package dornera.com.cloudcontrol.widget.media;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.widget.MediaController;

/** The play/pause bar of the video screen; the screen's action bar shows and hides with it. */
public class AndroidMediaController extends MediaController {

    private ActionBar mActionBar;

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public void setSupportActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
        // An action bar set while the controller is hidden is hidden at once, so the two start out
        // in step.
        if (actionBar != null && !isShowing()) {
            actionBar.hide();
        }
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (mActionBar != null) {
            mActionBar.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }
}
