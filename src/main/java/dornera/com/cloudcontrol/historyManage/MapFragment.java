/*
 * Shows device positions as markers on a Baidu map, with readings in each marker's title. The
 * static key and nodeid choose one of three modes in init(). A key of "null" requests the user's
 * device groups through a presenter, and succ then places one marker per group. A nodeId of "-1"
 * places one marker per history entry, labelled from that entry's own device. Any other node
 * labels every history entry with the names of the one device selected by key and nodeid. Tapping
 * a marker opens a popup with its title, and tapping the popup closes it. The MapView's lifecycle
 * is forwarded from this fragment's onPause, onResume and onDestroy.
 */
package dornera.com.cloudcontrol.historyManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.GroupDevice;
import dornera.com.cloudcontrol.bean.HisDevData;
import dornera.com.cloudcontrol.bean.IView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.presenterImp.MapPresenterImp;

public class MapFragment extends Fragment implements IView {
    private ImageView backImageView;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set only in group mode. Its results come back through succ and error with the request type
     * 100013.
     */
    private Presenter mPresenter;

    private InfoWindow mInfoWindow;

    /**
     * These are static, so the most recent getInstance call sets them; each MapFragment sets them
     * again from its arguments when its view is made, also when recreated by the system.
     */
    private static boolean isMul;
    private static String key;
    private static String nodeid;


    private View mView;

    /**
     * One descriptor shared by every marker and popup reset. It is recycled in onDestroy.
     */
    private  BitmapDescriptor bitmap;


    /**
     * Neither argument may be null, because equals is called on both. Only a nodeId equal to "-1"
     * selects multi-device mode.
     */
    public static Fragment getInstance(String deviceKey, String nodeId) {
        key = deviceKey;
        nodeid = nodeId;

        // getInstance writes the statics so they hold this request's values. onCreateView sets
        // them again from the arguments.
        isMul = nodeId.equals("-1");

        Fragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("ID", deviceKey);
        args.putString("nodeId", nodeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both fields stay null until onCreateView runs init(). onResume relies on that null check.
     */
    public MapFragment() {
        mMapView = null;
        mBaiduMap = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_three, container, false);
        // The statics may hold another instance's values by now, so this instance's mode is taken
        // from its own arguments.
        key = getArguments().getString("ID");
        nodeid = getArguments().getString("nodeId");
        isMul = nodeid.equals("-1");
        init();
        return mView;
    }

    private void init() {

        backImageView = mView.findViewById(R.id.iv_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        // In group mode the back button is removed.
        if (key.equals("null")) {
            backImageView.setVisibility(View.GONE);
        }

        mMapView = mView.findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();


        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding2);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // A new Button is built on each tap as the popup's content, showing the marker's
                // title as its text.
                Button button = new Button(getContext());
                button.setBackgroundResource(R.drawable.popup);
                button.setText(marker.getTitle());
                button.setTextColor(getResources().getColor(R.color.themeWhite));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the tapped marker's icon to the shared descriptor, then closes
                        // the popup.
                        marker.setIcon(bitmap);
                        mBaiduMap.hideInfoWindow();
                    }
                });
                LatLng ll = marker.getPosition();
                // The popup is anchored at the marker's position with a vertical offset of -47.
                mInfoWindow = new InfoWindow(button, ll, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);

                // Returning true consumes the click.
                return true;
            }
        });


        if (!isMul) {
            if (key.equals("null")) {
                // Markers for this mode are added later in succ, once the groups have loaded.
                mPresenter = new MapPresenterImp(this);
                mPresenter.httpRequestByGet(URLManager.getInstance().getUserDeviceGroupsUrl(), 100013);
            } else {
                String temName = "";
                String humName = "";
                // If this device is not found, no history markers are added, although the map may
                // still be centred below.
                Device device = InfoLab.getInstance().getDevice(key, nodeid);
                if (device != null) {
                    // node type 1: first value only, 2: second value only, 3: both
                    if (device.getNodeType() == 1) {
                        temName = (device.getRealTimeData().get(0)).getDataName();
                    } else if (device.getNodeType() == 2) {
                        humName = (device.getRealTimeData().get(0)).getDataName();
                    } else if(device.getNodeType() == 3)
                    {
                        temName = (device.getRealTimeData().get(0)).getDataName();
                        humName = (device.getRealTimeData().get(1)).getDataName();
                    }
                    // Every history entry gets a marker labelled with this single device's data
                    // names, each with the entry's own values. The title looks like
                    // "name:temName:23.8\nhumName:55.0\n".
                    for (HisDevData data : InfoLab.getInstance().getHisDevDatas()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(data.getDeviceName());
                        sb.append(":");
                        if (!TextUtils.isEmpty(temName)) {
                            sb.append(temName);
                            sb.append(":");
                            // Multiplying by 10, casting to int and dividing by 10.0 truncates
                            // toward zero to one decimal: 23.87 becomes 238 and then 23.8, and
                            // -3.45 becomes -34 and then -3.4.
                            sb.append(String.valueOf(((int) (data.getTem() * 10)) / 10.0));
                            sb.append("\n");
                        }
                        if (!TextUtils.isEmpty(humName)) {
                            sb.append(humName);
                            sb.append(":");
                            sb.append(String.valueOf((int) (data.getHum() * 10) / 10.0));
                            sb.append("\n");
                        }

                        LatLng point = new LatLng(data.getLat(), data.getLng());

                        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).title(sb.toString());
                        mBaiduMap.addOverlay(option);
                    }

                }
            }

            // This runs in every non-multi mode, including group mode, where it centres on cached
            // history data if any exists. succ later re-centres on the first device.
            if (InfoLab.getInstance().getHisDevDatas().size() > 0) {
                LatLng target = new LatLng(InfoLab.getInstance().getHisDevDatas().get(0).getLat(), InfoLab.getInstance().getHisDevDatas().get(0).getLng());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(6.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        } else {
            for (HisDevData data : InfoLab.getInstance().getHisDevDatas()) {
                Device device;
                // Each entry looks up its own device by the entry's node ID under the shared key.
                // Entries whose device is not found are skipped individually.
                device = InfoLab.getInstance().getDevice(key, String.valueOf(data.getNodeID()));
                String temName = "";
                String humName = "";

                if (device != null) {
                    if (device.getNodeType() == 1) {
                        temName = (device.getRealTimeData().get(0)).getDataName();
                    } else if (device.getNodeType() == 2) {
                        humName = (device.getRealTimeData().get(0)).getDataName();
                    } else if(device.getNodeType() == 3)
                    {
                        temName = (device.getRealTimeData().get(0)).getDataName();
                        humName = (device.getRealTimeData().get(1)).getDataName();
                    }

                    StringBuilder sb = new StringBuilder();
                    sb.append(data.getDeviceName());
                    sb.append(":");
                    if (!TextUtils.isEmpty(temName)) {
                        sb.append(temName);
                        sb.append(":");
                        sb.append(String.valueOf((int) (data.getTem() * 10) / 10.0));
                        sb.append("\n");
                    }
                    if (!TextUtils.isEmpty(humName)) {
                        sb.append(humName);
                        sb.append(":");
                        sb.append(String.valueOf((int) (data.getHum() * 10) / 10.0));
                        sb.append("\n");
                    }

                    LatLng point = new LatLng(data.getLat(), data.getLng());

                    MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).title(sb.toString());
                    mBaiduMap.addOverlay(option);
                }

            }

            if (InfoLab.getInstance().getHisDevDatas().size() > 0) {
                LatLng target = new LatLng(InfoLab.getInstance().getHisDevDatas().get(0).getLat(), InfoLab.getInstance().getHisDevDatas().get(0).getLng());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(6.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }


    @Override
    public void onPause() {
        // mMapView is set once the view exists, and pause is forwarded before the fragment's own
        // pause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("TAG", "onResume: ");
        // May be called directly by HistoryFragment before the view exists, when mMapView is still
        // null.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        mMapView = null;
        // Every marker shares this descriptor, so it is recycled only together with the map.
        bitmap.recycle();
        super.onDestroy();
    }


    @Override
    public void succ(String data, int reqType) {

        // After onDestroy the map is gone and the marker image recycled.
        if (reqType == 100013 && mMapView != null) {
            Log.d("TAG", "succ: " + data);
            // Stores the parsed groups and devices in InfoLab, which the loops below then read
            // back.
            InfoLab.getInstance().setGroupDevices(data);

            // Every device is scanned for each group, so cost grows with groups times devices. The
            // marker takes the position of the last matching device, and its title gathers every
            // matching device that has readings. For example, a group "G" with devices A and B
            // becomes "G\nA:t:20\nB:t:21\n" at B's position.
            for (GroupDevice groupDevice : InfoLab.getInstance().getGroupDevices()) {
                StringBuilder title = new StringBuilder();
                LatLng latLng = null;
                for (Device device : InfoLab.getInstance().getDevices()) {
                    if (device.getGroupId() != null) {
                        if (device.getGroupId().equals(groupDevice.getGroupId())) {
                            latLng = new LatLng(device.getLat(), device.getLng());
                            if (device.getRealTimeData() != null) {
                                title = title.append(device.getDeviceName()).append(":");
                                for (Device.RealTimeDataBean dataBean : device.getRealTimeData()) {
                                    // Values are appended exactly as getDataValue returns them,
                                    // unlike the one-decimal rounding in init().
                                    title = title.append(dataBean.getDataName()).append(":").append(dataBean.getDataValue()).append("\n");
                                }

                            }
                        }
                    }
                }

                // a group without devices has no position to mark
                if (latLng == null) {
                    continue;
                }

                MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap).title(groupDevice.getGroupName() + "\n" + title);
                mBaiduMap.addOverlay(option);
            }

            // Centres at zoom 6 on the first device in the list, whether or not that device
            // belongs to a group.
            if (InfoLab.getInstance().getDevices().size() > 0) {
                LatLng target = new LatLng(InfoLab.getInstance().getDevices().get(0).getLat(), InfoLab.getInstance().getDevices().get(0).getLng());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(6.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    public void error(String msg, int reqType) {
        // Failures of the group request are only logged, so the map stays without group markers.
        if(reqType == 100013){
            Log.d("TAG", "error: " + msg);

        }
    }
}
