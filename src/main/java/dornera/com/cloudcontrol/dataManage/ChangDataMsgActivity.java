/*
 * Reads the data id, device key, node id and list position from the intent extras, with the
 * position defaulting to 0 when absent, and hands them to ChangeDataMsgFragment.getInstance.
 */
package dornera.com.cloudcontrol.dataManage;

import android.support.v4.app.Fragment;

import dornera.com.cloudcontrol.ContainerActivity;

public class ChangDataMsgActivity extends ContainerActivity {

    @Override
    protected Fragment createFragment() {
        String dataId = getIntent().getStringExtra("DATAID");
        String deviceKey = getIntent().getStringExtra("ID");
        String nodeid = getIntent().getStringExtra("nodeId");
        int position = getIntent().getIntExtra("DATAPOSITION", 0);
        return ChangeDataMsgFragment.getInstance(dataId, deviceKey, nodeid, position);

    }


}
