package dornera.com.cloudcontrol.view;

/** Told when the user confirms a dialog. */
public interface DialogListener {

    void onDialogExecute(Object... args);
}
