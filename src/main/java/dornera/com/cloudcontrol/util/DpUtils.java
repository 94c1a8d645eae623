/*
 * Converts density-independent pixels to screen pixels.
 */
package dornera.com.cloudcontrol.util;

import android.content.Context;

public class DpUtils {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
