package dornera.com.cloudcontrol.dataManage;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dornera.com.cloudcontrol.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDataActivityTest extends HistoryTestSupport {

    @Test
    public void addedRecordAppearsInTheHistory() throws Exception {
        DeviceHisActivity his = open().get();
        chooseBothDays(his);
        AddDataActivity add = Robolectric.buildActivity(AddDataActivity.class, menu(his, 3)).setup().get();
        int[] fields = {R.id.et_addData_temperature, R.id.et_addData_humidity, R.id.et_addData_year, R.id.et_addData_month, R.id.et_addData_day,
                R.id.et_addData_hour, R.id.et_addData_minute};
        String[] values = {"7.3", "55.5", "2024", "5", "20", "12", "30"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        add.findViewById(R.id.btn_addData_save).performClick();
        waitFor(() -> "添加成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        chooseRange(his, "2024-05-20 00:00:00", "2024-05-21 23:59:00", 3);
        assertTrue(rows(his).contains("日期:2024-05-20 12:30:00\n温度:7.3\n湿度:55.5"));
    }
}
