/*
 * Tests the device settings screen, which receives a whole Device object in its intent rather than
 * an id. One test checks that the fields fill from that object, then edits the name and SMS
 * interval and saves. It reads the result back from the stub server's store and from a freshly
 * opened screen. The other test checks that a blank name is refused with a toast and nothing is
 * written.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceItemConfigInfoActivityTest extends ServerTestSupport {

    /** Opened as the device search opens it: with the Device the platform listed. */
    private DeviceItemConfigInfoActivity open() {
        // Serialises the store's device 1 with the store's own Gson and parses it as the app's
        // Device bean, because the store record and the app bean are different classes.
        Device device = new Gson().fromJson(Store.GSON.toJson(server.store().device(1)), Device.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceItemConfigInfoActivity.class)
                .putExtra("device", device);
        return Robolectric.buildActivity(DeviceItemConfigInfoActivity.class, intent).setup().get();
    }

    /**
     * Every id passed here is an EditText field, including those named tv_.
     */
    private static EditText field(DeviceItemConfigInfoActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void showsTheDeviceAndSavesItsSettings() throws Exception {
        DeviceItemConfigInfoActivity screen = open();
        assertEquals("冷藏库A", field(screen, R.id.edit_term_name_value).getText().toString());
        assertEquals("20010001", field(screen, R.id.tv_device_address).getText().toString());
        assertEquals("117.12/36.65", field(screen, R.id.tv_device_location).getText().toString());
        assertEquals("30", field(screen, R.id.tv_sms_time_interval).getText().toString());
        assertEquals("60", field(screen, R.id.tv_email_time_interval).getText().toString());

        field(screen, R.id.edit_term_name_value).setText("冷藏库B");
        // the interval fields keep digits only
        field(screen, R.id.tv_sms_time_interval).setText("15分");
        screen.findViewById(R.id.btn_save).performClick();
        // Saving goes through the server, so the test waits for the screen to finish before
        // reading the store.
        waitFor(screen::isFinishing);

        Store.Device saved = server.store().device(1);
        assertEquals("冷藏库B", saved.devname);
        // '15分' was saved as 15, and the untouched email interval keeps 60.
        assertEquals(15, saved.smsinterval);
        assertEquals(60, saved.emailinterval);
        // A new screen built from the store shows the saved values, so they reached the store and
        // did not just stay on the old screen.
        DeviceItemConfigInfoActivity again = open();
        assertEquals("冷藏库B", field(again, R.id.edit_term_name_value).getText().toString());
        assertEquals("15", field(again, R.id.tv_sms_time_interval).getText().toString());
    }

    @Test
    public void anEmptyRequiredFieldWarnsAndSavesNothing() throws Exception {
        DeviceItemConfigInfoActivity screen = open();
        // A name made only of spaces counts as empty.
        field(screen, R.id.edit_term_name_value).setText("  ");
        screen.findViewById(R.id.btn_save).performClick();

        assertEquals(screen.getString(R.string.tip_device_name_not_empty), ShadowToast.getTextOfLatestToast());
        // Sleeps and drains the main looper so that any delayed request or finish would already
        // have happened before the negative checks run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // The store still holds the old name.
        assertEquals("冷藏库A", server.store().device(1).devname);
    }
}
