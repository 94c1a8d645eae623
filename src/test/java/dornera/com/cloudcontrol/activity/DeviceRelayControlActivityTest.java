/*
 * Tests the relay control screen for device 2, started through its goDeviceRelayControlActivity
 * helper with id, name and address. The test waits for the relay list and the device status, then
 * checks both relays' names and states. It then taps the second relay and confirms the dialog.
 * Finally it checks that the store and the list show that relay switched on while the first stays
 * on.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceRelayControlActivityTest extends ServerTestSupport {

    /**
     * Returns an empty string when the row has no holder yet, so waitFor can poll before the list
     * is laid out instead of throwing.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRelaysAndSwitchesOne() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceRelayControlActivity.goDeviceRelayControlActivity(caller, 2, "药品阴凉库", "20010002");
        DeviceRelayControlActivity screen = Robolectric.buildActivity(DeviceRelayControlActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_relay);
        TextView status = screen.findViewById(R.id.tv_device_status);
        String on = screen.getString(R.string.relay_on);
        String off = screen.getString(R.string.relay_off);
        // Waits for both the second row's status and the device status text, since each is filled
        // from a server reply.
        waitFor(() -> rowText(list, 1, R.id.tv_relay_status).length() > 0 && status.length() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.relay_device_online), status.getText().toString());
        assertEquals("制冷机", rowText(list, 0, R.id.tv_relay_name));
        assertEquals(on, rowText(list, 0, R.id.tv_relay_status));
        assertEquals("排风扇", rowText(list, 1, R.id.tv_relay_name));
        assertEquals(off, rowText(list, 1, R.id.tv_relay_status));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> on.equals(rowText(list, 1, R.id.tv_relay_status)));
        // The store records status 1 for the switched relay.
        assertEquals(1, server.store().relay(2, 2).status);
        // The other relay keeps its on state after the list refreshes.
        assertEquals(on, rowText(list, 0, R.id.tv_relay_status));
    }
}
