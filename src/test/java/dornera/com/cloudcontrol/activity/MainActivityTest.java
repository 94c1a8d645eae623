/*
 * Drives MainActivity after loginAsAdmin from StartTestSupport. The tests cover the monitor tab's
 * device list and live values, switching among the four bottom tabs, the totals dialog whose
 * online row filters the list, and the exact-alarm permission round trip. The fields main and list
 * are the state the tests share: open() sets both, while tests that call loginAsAdmin directly set
 * only main. All checks go through view ids and Robolectric shadows, so the expected counts and
 * texts are those of the seeded devices: three in all, with one each alarming, offline and online.
 */
package dornera.com.cloudcontrol.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.fragment.MapFragment;
import dornera.com.cloudcontrol.fragment.MeFragment;
import dornera.com.cloudcontrol.fragment.MessageNewUIFragment;
import dornera.com.cloudcontrol.fragment.MonitorFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StartTestSupport {

    /**
     * Each test sets this again, because JUnit creates a new instance of the class for every test
     * method.
     */
    private MainActivity main;
    /**
     * Only open() sets this; in tests that log in without open() it stays null.
     */
    private RecyclerView list;

    /** Logs in as admin and waits for the monitor tab's list with its live values. */
    private void open() throws Exception {
        main = loginAsAdmin();
        list = main.findViewById(R.id.recycle_monitor_device);
        // Waits until row 0's terms text is non-empty, so the live values are bound before any
        // assertion reads them; the row count alone would not show that.
        waitFor(() -> rowText(list, 0, R.id.tv_device_terms).length() > 0);
    }

    @Test
    public void theMonitorTabListsTheSeededDevicesWithTheirLiveValues() throws Exception {
        open();
        // Row 0 alarms, and its terms text has one line per measuring point as "name: temperature
        // humidity", joined by a newline, so two points give two lines.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("冷藏库A", rowText(list, 0, R.id.tv_device_name));
        assertEquals(main.getString(R.string.map_status_alarm), rowText(list, 0, R.id.tv_device_status));
        assertEquals("库内前端: 9.6 62.3\n库内后端: 5.1 58.7", rowText(list, 0, R.id.tv_device_terms));
        assertEquals("货架区: 16.4 51.2", rowText(list, 1, R.id.tv_device_terms));
        main.findViewById(R.id.tv_search).performClick();
        // The click only records an intent, which getNextStartedActivity reads back; no search
        // screen is actually run.
        assertEquals(SearchDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabOpens() throws Exception {
        main = loginAsAdmin();
        // The three arrays are parallel: entry i is the tab to click, the label that must become
        // selected and the fragment class that must be shown. Monitoring comes last, so the loop
        // also checks switching back to it from another tab.
        int[] tabs = {R.id.ly_tab_menu_map, R.id.ly_tab_menu_message, R.id.ly_tab_menu_me, R.id.ly_tab_menu_monitoring};
        int[] labels = {R.id.tab_menu_map, R.id.tab_menu_message, R.id.tab_menu_me, R.id.tab_menu_monitoring};
        Class<?>[] pages = {MapFragment.class, MessageNewUIFragment.class, MeFragment.class, MonitorFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Lets queued work run before the fragment manager is read, in case the tab's fragment
            // change has not been carried out yet.
            idle();
            Fragment shown = null;
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page.isAdded() && !page.isHidden() && page.getView() != null) {
                    shown = page;
                }
            }
            assertEquals(pages[i], shown.getClass());
            assertTrue(main.findViewById(labels[i]).isSelected());
        }
    }

    @Test
    public void theActionItemShowsTheTotalsAndFiltersTheList() throws Exception {
        open();
        // The action item is tapped from the Me tab, so the later check that monitoring is
        // selected proves the filter also switches tabs.
        main.findViewById(R.id.ly_tab_menu_me).performClick();
        main.findViewById(R.id.ly_tab_menu_action).performClick();
        // Waiting for a dialog that has the count view, and not just for any dialog, keeps an
        // earlier dialog without that view from satisfying the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alarm_count) != null);
        Dialog totals = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) totals.findViewById(R.id.tv_alarm_count)).getText().toString());
        assertEquals("1", ((TextView) totals.findViewById(R.id.tv_offline_count)).getText().toString());
        assertEquals("1", ((TextView) totals.findViewById(R.id.tv_online_count)).getText().toString());

        // Tapping the online row leaves one device, and the check at 93 uses the list taken from
        // the monitor tab before the switch.
        totals.findViewById(R.id.layout_online).performClick();
        idle();
        assertTrue(main.findViewById(R.id.tab_menu_monitoring).isSelected());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("药品阴凉库", rowText(list, 0, R.id.tv_device_name));
    }

    @Test
    public void theExactAlarmIsAllowedOnItsSettingsPageAndThenSet() throws Exception {
        main = loginAsAdmin();
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        // Right after login nothing is scheduled; the alarm may only appear after the permission
        // steps below.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The result array has one entry per requested permission and is filled with zeros; zero
        // is PERMISSION_GRANTED, so every permission counts as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // Once the runtime permissions are granted, the activity sends the user to the exact-alarm
        // settings page for a result.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        // The grant is made on the application before the result comes back. Because the result is
        // RESULT_CANCELED, the alarm being set shows that the activity checks the permission
        // itself rather than the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
