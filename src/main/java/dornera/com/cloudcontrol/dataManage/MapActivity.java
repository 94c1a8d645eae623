package dornera.com.cloudcontrol.dataManage;

import android.support.v4.app.Fragment;

import dornera.com.cloudcontrol.ContainerActivity;
import dornera.com.cloudcontrol.historyManage.MapFragment;

/** Where the records of the history screen were taken, on the map. */
public class MapActivity extends ContainerActivity {

    @Override
    protected Fragment createFragment() {
        return MapFragment.getInstance(getIntent().getStringExtra("ID"), getIntent().getStringExtra("nodeId"));
    }
}
