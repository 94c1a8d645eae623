/*
 * Hosts AddDataFragment and passes the intent's "ID" and "nodeId" extras to it as the device key
 * and node id.
 */
package dornera.com.cloudcontrol.dataManage;

import android.support.v4.app.Fragment;

import dornera.com.cloudcontrol.ContainerActivity;

public class AddDataActivity extends ContainerActivity {

    @Override
    protected Fragment createFragment() {
        return AddDataFragment.getInstance(getIntent().getStringExtra("ID"), getIntent().getStringExtra("nodeId"));

    }
}
