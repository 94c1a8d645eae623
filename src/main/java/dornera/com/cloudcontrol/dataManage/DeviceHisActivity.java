package dornera.com.cloudcontrol.dataManage;

import android.support.v4.app.Fragment;

import dornera.com.cloudcontrol.ContainerActivity;

/** The history of one device node, or of a group when nodeId is -1. */
public class DeviceHisActivity extends ContainerActivity {

    @Override
    protected Fragment createFragment() {
        // The callers put nodeId in as an int; the fragment takes it as text.
        return DeviceHisFragment.getInstance(getIntent().getStringExtra("ID"),
                String.valueOf(getIntent().getIntExtra("nodeId", 0)),
                getIntent().getStringExtra("DEVICENAME"),
                getIntent().getStringExtra("GROUNDID"));
    }
}
