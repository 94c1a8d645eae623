/*
 * Checks MessageNewUIFragment hosted in a bare activity: a click on any of its five category rows
 * must show the not-yet-opened toast.
 */
package dornera.com.cloudcontrol.fragment;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;

import static org.junit.Assert.assertEquals;

/** The main screen's message tab, hosted in a plain activity as the main screen would host it. */
@RunWith(RobolectricTestRunner.class)
public class MessageNewUIFragmentTest {

    @Test
    public void everyCategoryRowTellsItIsNotOpenYet() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageNewUIFragment()).commitNow();
        // The five category rows, each checked in turn.
        for (int id : new int[]{R.id.layout_alarm, R.id.layout_offline, R.id.layout_trouble, R.id.layout_other, R.id.layout_app}) {
            // Clears earlier toasts, so each assertion reads only the toast raised by this row's
            // click.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(activity.getString(R.string.not_been_opened_please_wait), ShadowToast.getTextOfLatestToast());
        }
    }
}
