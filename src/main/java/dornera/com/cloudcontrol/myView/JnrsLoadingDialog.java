/*
 * Builds the indeterminate progress dialog that this DialogFragment shows.
 */
package dornera.com.cloudcontrol.myView;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A waiting dialog showing the argument "LOADINGTEXT". */
public class JnrsLoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // Arguments must be set before the dialog is shown, otherwise getArguments() returns null
        // and this line throws. A missing key leaves the message null.
        dialog.setMessage(getArguments().getString("LOADINGTEXT"));
        return dialog;
    }
}
