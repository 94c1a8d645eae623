/*
 * Dialog with two time fields and an interval field. A tap on a time field runs pick, which seeds
 * a date picker and then a time picker from the field's current text and writes the chosen minute
 * back. Confirm closes the dialog and hands the getSelectedItem string to the DialogListener as
 * its only argument. Cancel just closes it.
 */
package dornera.com.cloudcontrol.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.util.DateUtil;

/**
 * Chooses a time range (each end by a date then a time picker) and a thinning interval in
 * minutes; getSelectedItem gives "begin~end~interval~begin".
 */
public class SelectHhmmDialog extends Dialog {

    private final TextView tvBegin;
    private final TextView tvEnd;
    private final EditText etInterval;
    private DialogListener listener;

    public SelectHhmmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_time);
        setTitle(R.string.select_time_title);
        tvBegin = findViewById(R.id.tv_select_begin_time);
        tvEnd = findViewById(R.id.tv_select_end_time);
        etInterval = findViewById(R.id.et_select_interval);
        tvBegin.setOnClickListener(v -> pick(tvBegin));
        tvEnd.setOnClickListener(v -> pick(tvEnd));
        findViewById(R.id.btn_select_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_select_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDialogExecute(getSelectedItem());
                }
            }
        });
    }

    /**
     * Texts in "yyyy-MM-dd HH:mm:ss" form let the pickers open at those times; any other text
     * makes them open at the current time.
     */
    public void setData(String begin, String end) {
        tvBegin.setText(begin);
        tvEnd.setText(end);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public String getSelectedItem() {
        String interval = etInterval.getText().toString().trim();
        String begin = tvBegin.getText().toString();
        // Splitting on "~" gives four parts, the fourth a copy of the begin: begin "B", end "E"
        // and an empty interval give "B~E~0~B". A non-empty interval is passed on as typed, only
        // trimmed.
        return begin + "~" + tvEnd.getText() + "~" + (TextUtils.isEmpty(interval) ? "0" : interval) + "~" + begin;
    }

    /** A date picker, then a time picker, starting from the field's time; the choice goes back into the field. */
    private void pick(final TextView field) {
        final Calendar calendar = Calendar.getInstance();
        Date shown = DateUtil.StringDateTime(field.getText().toString());
        if (shown != null) {
            calendar.setTime(shown);
        }
        new DatePickerDialog(getContext(), (view, year, month, day) -> {
            // Only the date changes here; the hour and minute parsed from the field stay in the
            // calendar and seed the time picker.
            calendar.set(year, month, day);
            new TimePickerDialog(getContext(), (timeView, hour, minute) -> {
                // MONTH is zero-based, hence the +1, and seconds are always written as 00.
                // Cancelling the time picker leaves the field unchanged even after a date was
                // chosen.
                field.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:00",
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hour, minute));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
