/*
 * Shared set-up and helpers for tests of the device history screen and the screens its menu opens.
 * Before each test, login aims URLManager at the local server as admin, grants only the "DataEdit"
 * right, empties InfoLab and refills its device list from the server. The device data is therefore
 * in place before any test calls open. get makes a blocking GET through HttpManager. The other
 * helpers drive DeviceHisActivity: open builds it, pickRange and chooseRange fill and confirm its
 * time dialog, title and rows read what it shows, and menu returns the Intent of the screen a menu
 * entry starts.
 */
package dornera.com.cloudcontrol.dataManage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.AuthManager;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;

import static org.robolectric.Shadows.shadowOf;

/** The older login's set-up (admin, with edit rights) and the steps on its history screen. */
public abstract class HistoryTestSupport extends ServerTestSupport {

    @Before
    public void login() throws Exception {
        // The address carries the port the server from ServerTestSupport is bound to, so every URL
        // built later points at it.
        URLManager.getInstance().getBuilder().setAddress("127.0.0.1:" + server.getPort()).setAccount("admin").setPwd("123456").build();
        AuthManager.initAuthManager(Collections.singletonList("DataEdit"));
        // InfoLab is reached through getInstance and persists between tests, so it is emptied
        // before the device list is reloaded.
        InfoLab.getInstance().clearData();
        // Set before the device list request below goes out.
        HttpManager.getInstance(null).setHeaderV("1");
        // what the device list tab loads
        InfoLab.getInstance().initDevices(get(URLManager.getInstance().getDeviceDataUrl()));
    }

    /** The Data of an app/ GET. */
    static String get(String url) throws Exception {
        // A one-element array so the anonymous callback can write the reply into a local the
        // waiting code then reads.
        String[] data = new String[1];
        // The reply to this GET comes back through the Presenter passed here, not through a return
        // value; flag 0 is passed with it.
        HttpManager.getInstance(new Presenter() {
            public void httpRequestByGet(String url, int flag) {
            }

            public void httpRequestByPost(String url, String json, int flag) {
            }

            // Storing a non-null result is what ends the wait below.
            public void httpRequestResult(String result, int flag) {
                data[0] = result;
            }

            // An error reply throws instead of storing anything, so data[0] stays null.
            public void httpRequestError(String error, int flag) {
                throw new AssertionError(error);
            }
        }).requestByGet(url, 0);
        // Blocks until the callback has stored the body, since the request completes
        // asynchronously.
        waitFor(() -> data[0] != null);
        return data[0];
    }

    /** Device 1's first node, opened as the device list's row opens it. */
    static ActivityController<DeviceHisActivity> open() {
        // The single-node form: nodeId 1 and an empty GROUNDID. SetPrintActivityTest uses the
        // group form instead, nodeId -1 with GROUNDID "1".
        return open(new Intent().putExtra("ID", "1").putExtra("nodeId", 1).putExtra("GROUNDID", "").putExtra("DEVICENAME", "冷藏库A-库内前端"));
    }

    static ActivityController<DeviceHisActivity> open(Intent extras) {
        // setClass mutates the caller's Intent to target DeviceHisActivity. setup() runs it
        // through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(DeviceHisActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), DeviceHisActivity.class)).setup();
    }

    /** Confirms a range in the time dialog and waits for the title to tell the count. */
    static void chooseRange(Activity his, String begin, String end, int count) throws Exception {
        pickRange(his, begin, end);
        // The count reaches the title only after the query reply arrives, so this polls for the
        // count text with the given number.
        waitFor(() -> title(his).contains("共有数据:" + count + "条"));
    }

    /** Confirms a range in the time dialog. */
    static void pickRange(Activity his, String begin, String end) {
        his.findViewById(R.id.ll_his_chooseTime).performClick();
        // The click above opens the time dialog; the latest dialog is taken to be that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_select_begin_time)).setText(begin);
        ((TextView) dialog.findViewById(R.id.tv_select_end_time)).setText(end);
        dialog.findViewById(R.id.btn_select_sure).performClick();
    }

    /** Both seeded records of device 1's first node. */
    static void chooseBothDays(Activity his) throws Exception {
        // The range spans both seeded days, so the title must report 2 records.
        chooseRange(his, "2024-05-20 00:00:00", "2024-05-21 23:59:00", 2);
    }

    static String title(Activity his) {
        return ((TextView) his.findViewById(R.id.tv_print_title)).getText().toString();
    }

    static List<String> rows(Activity his) {
        ListView list = his.findViewById(R.id.lv_historicalData_list);
        List<String> rows = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for each position, so every row is
        // read even if the list never laid it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_print_content)).getText().toString());
        }
        return rows;
    }

    /** Picks a menu entry (0 chart, 1 map, 2 print settings, 3 add): the screen it starts. */
    static Intent menu(Activity his, int position) {
        his.findViewById(R.id.btn_his_menu).performClick();
        // The menu opens as a popup window whose content holds the entry list.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        list.performItemClick(null, position, position);
        // Returns null if the picked entry starts no activity. Reading it also removes it from the
        // shadow's queue of started activities.
        return shadowOf(his).getNextStartedActivity();
    }
}
