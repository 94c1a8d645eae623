/*
 * Target of notification taps: it shows an empty layout and finishes in its first onCreate.
 */
package dornera.com.cloudcontrol;

import android.app.Activity;
import android.os.Bundle;

public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        finish();
    }
}
