package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.widget.RadioGroup;

import java.util.Date;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.util.DateUtil;
import dornera.com.cloudcontrol.util.TimeUtil;
import dornera.com.cloudcontrol.util.Utils;
import dornera.com.cloudcontrol.view.SelectHhmmDialog;

/**
 * The history screens' time range (layout_his_time_range): the last day, seven days or month up
 * to now, or a range chosen in the time dialog. Each choice goes to the listener as
 * "yyyy-MM-dd HH:mm:ss" times.
 */
class HisTimeRange {

    interface OnRangeListener {
        void onRange(String beginTime, String endTime);
    }

    static void bind(final Activity activity, final OnRangeListener listener) {
        final SelectHhmmDialog hhmmDialog = new SelectHhmmDialog(activity);
        ((RadioGroup) activity.findViewById(R.id.radiogroup_select_date)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Date now = DateUtil.timeMillisToDate(DateUtil.currentTimeMillisLong());
                if (checkedId == R.id.radiobutton_one_day) {
                    listener.onRange(DateUtil.datetimeFormat.format(DateUtil.DateAddDay(now, -1)), DateUtil.datetimeFormat.format(now));
                } else if (checkedId == R.id.radiobutton_seven_day) {
                    listener.onRange(DateUtil.datetimeFormat.format(DateUtil.DateAddDay(now, -7)), DateUtil.datetimeFormat.format(now));
                } else if (checkedId == R.id.radiobutton_one_month) {
                    listener.onRange(DateUtil.datetimeFormat.format(DateUtil.DateAddMonth(now, -1)), DateUtil.datetimeFormat.format(now));
                }
            }
        });
        activity.findViewById(R.id.radiobutton_select_data).setOnClickListener(v -> {
            hhmmDialog.setData(TimeUtil.getStartOrEndTime(0), TimeUtil.getStartOrEndTime(1));
            hhmmDialog.setListener(args -> {
                // "begin~end~interval~begin"; the begin must come before the end, else the dialog
                // opens again with an error
                String[] times = hhmmDialog.getSelectedItem().split("~");
                if (DateUtil.StringDateTime(times[0]).getTime() < DateUtil.StringDateTime(times[1]).getTime()) {
                    listener.onRange(times[0], times[1]);
                } else {
                    hhmmDialog.show();
                    Utils.errorDialog(activity, activity.getString(R.string.select_time_error));
                }
            });
            hhmmDialog.show();
        });
    }
}
