/*
 * Custom dialog whose title colour is chosen from the alert type at construction; the setters
 * return the dialog so calls can be chained. Cancel always closes it, while confirm hands the
 * dialog to the confirm listener if one is set.
 */
package dornera.com.cloudcontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;

/** A confirmation dialog with a title, a text, cancel and confirm. */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private OnSweetClickListener confirmListener;

    /** alertType colours the title: one of the *_TYPE values. */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setContentView(R.layout.dialog_sweet_alert);
        tvTitle = findViewById(R.id.tv_sweet_title);
        tvContent = findViewById(R.id.tv_sweet_content);
        int[] colors = {R.color.print_text, R.color.print_error, R.color.print_success, R.color.print_warning};
        // The type indexes the colour array, so a type outside 0 to 3 falls back to the normal
        // colour.
        tvTitle.setTextColor(context.getResources().getColor(colors[alertType >= 0 && alertType < colors.length ? alertType : 0]));
        findViewById(R.id.btn_sweet_cancel).setOnClickListener(v -> dismiss());
        // without a listener confirm only closes the dialog
        findViewById(R.id.btn_sweet_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                // With a listener the dialog stays open; the listener gets the dialog so it can
                // dismiss it itself.
                confirmListener.onClick(SweetAlertDialog.this);
            } else {
                dismiss();
            }
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        tvContent.setText(text);
        return this;
    }

    /**
     * Must be set before the user taps confirm; passing null brings back the close-only behaviour.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
