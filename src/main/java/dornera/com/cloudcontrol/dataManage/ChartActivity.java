/*
 * Hosts ChartFragment, built from the ID, nodeId, GROUNDID and DEVICENAME extras of the launching
 * intent.
 */
package dornera.com.cloudcontrol.dataManage;

import android.support.v4.app.Fragment;

import dornera.com.cloudcontrol.ContainerActivity;

public class ChartActivity extends ContainerActivity{

    @Override
    protected Fragment createFragment() {
        // An absent extra is passed on as null.
        return ChartFragment.getInstance(getIntent().getStringExtra("ID"),
                getIntent().getStringExtra("nodeId"),
                getIntent().getStringExtra("GROUNDID"),
                getIntent().getStringExtra("DEVICENAME"));
    }
}
