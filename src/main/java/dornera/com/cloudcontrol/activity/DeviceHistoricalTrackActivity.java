/*
 * Draws a device's track on a Baidu map. initData asks for the device to name the title and checks
 * the one-day range; every range the HisTimeRange binding reports asks the presenter for the whole
 * device's history. Each answer clears the map and puts one marker per distinct record time. The
 * map view follows the activity's resume, pause and destroy, and the one marker icon made in
 * initView is freed on destroy.
 */
package dornera.com.cloudcontrol.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceHistoricalTrackContract;
import dornera.com.cloudcontrol.presenter.DeviceHistoricalTrackPresenter;

/**
 * Where a device (extra "deviceId") was over a chosen time range: a marker on the map for each
 * record time, titled with it, and the map centred on the latest. No screen opens it yet.
 */
public class DeviceHistoricalTrackActivity extends BaseActivity<DeviceHistoricalTrackPresenter> implements DeviceHistoricalTrackContract.DeviceHistoricalTrackView {

    private int mDeviceId;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BitmapDescriptor pointIcon;

    @Override
    protected DeviceHistoricalTrackPresenter loadPresenter() {
        return new DeviceHistoricalTrackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_historical_track;
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is absent.
        mDeviceId = getIntent().getIntExtra("deviceId", 0);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // One descriptor, shared by every marker and recycled in onDestroy.
        pointIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_point_online);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        // -1 in place of a node position, as DeviceItemHistoryDataActivity also passes for a whole
        // device.
        HisTimeRange.bind(this, (begin, end) -> mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceId), -1, begin, end));
    }

    @Override
    protected void initData() {
        mPresenter.getDeviceNodes(mDeviceId);
        ((RadioButton) findViewById(R.id.radiobutton_one_day)).setChecked(true);
    }

    @Override
    protected void otherViewClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed before its icon is recycled.
        mMapView.onDestroy();
        pointIcon.recycle();
    }

    @Override
    public void devicesSuccess(List<Device> deviceList) {
        // With no device found, the title stays as the layout set it.
        if (!deviceList.isEmpty()) {
            ((TextView) findViewById(R.id.tv_title)).setText(deviceList.get(0).getDevname() + " " + getString(R.string.his_track_title));
        }
    }

    @Override
    public void devicesFail(String info) {
        toastWithIconWarning(info);
    }

    @Override
    public void deviceHistoricalTrackSuccess(List<DeviceNodeHisData> dataList) {
        // Removes the previous range's markers so that ranges don't pile up.
        mBaiduMap.clear();
        // the records come in time order; the device's nodes share its position at a time
        Set<String> times = new HashSet<>();
        LatLng latest = null;
        for (DeviceNodeHisData data : dataList) {
            // add is false for a time already seen, so each time gets a single marker. Example:
            // records at times A, A, B (two nodes at A) give two markers, and the map centres on
            // B.
            if (times.add(data.getRecordTime())) {
                latest = new LatLng(data.getLat(), data.getLng());
                mBaiduMap.addOverlay(new MarkerOptions().position(latest).icon(pointIcon).title(data.getRecordTime()));
            }
        }
        // No records leaves the map empty and says so.
        if (latest == null) {
            toast(getString(R.string.query_data_is_0));
        } else {
            // Moves the map with an animation to the last new position at zoom level 12.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latest).zoom(12).build()));
        }
    }

    @Override
    public void deviceHistoricalTrackFail(String info) {
        toastWithIconWarning(info);
    }
}
