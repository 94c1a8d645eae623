/*
 * Checks that SetPrintHeadActivity saves its head and tail text on confirm and shows them again in
 * a newly built instance.
 */
package dornera.com.cloudcontrol.activity;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dornera.com.cloudcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetPrintHeadActivityTest {

    @Test
    public void savedHeadAndTailAreShownNextTime() {
        SetPrintHeadActivity first = Robolectric.buildActivity(SetPrintHeadActivity.class).setup().get();
        EditText head = first.findViewById(R.id.et_setPrint_head_other);
        // A new head field starts with the print_head_send string as its default text.
        assertTrue(head.getText().toString().startsWith(first.getString(R.string.print_head_send)));

        // The value is set with spaces around it; reading it back at 412 without them shows that
        // the text is trimmed before it is saved.
        head.setText("  济南仓库  ");
        ((EditText) first.findViewById(R.id.et_setPrint_tail_other)).setText("审核人");
        first.findViewById(R.id.btn_sure).performClick();
        assertTrue(first.isFinishing());

        // A second, separate instance shows the saved values, so they are kept outside the
        // activity and not in its fields.
        SetPrintHeadActivity again = Robolectric.buildActivity(SetPrintHeadActivity.class).setup().get();
        assertEquals("济南仓库", ((EditText) again.findViewById(R.id.et_setPrint_head_other)).getText().toString());
        assertEquals("审核人", ((EditText) again.findViewById(R.id.et_setPrint_tail_other)).getText().toString());
    }
}
