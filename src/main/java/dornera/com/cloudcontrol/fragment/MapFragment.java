/*
 * Shows devices as markers on a Baidu map, refreshes their status and positions every minute, and
 * lets the user find a device by text search, by a list popup or by an area chosen in a drawer.
 * onResume asks the presenter for devices. devicesSuccess replaces mDevices and requests real-time
 * data. devicesRealTimeDataSuccess merges that data into the same Device objects, redraws every
 * marker, updates the list popup and queues the next refresh on timeHandler. Search and list picks
 * set currentDeviceId, center the map and pulse the matching marker; a marker tap then opens an
 * InfoWindow scrolled to that device. When location permission is granted, the last known position
 * is stored in GlobalConst and used for devices that report zero coordinates.
 */
package dornera.com.cloudcontrol.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.MapDeviceInfoPopAdapter;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.contract.MapForDeviceContract;
import dornera.com.cloudcontrol.presenter.MapForDevicePresenter;
import dornera.com.cloudcontrol.treelist.Node;
import dornera.com.cloudcontrol.util.SystemUtil;
import dornera.com.cloudcontrol.util.ToastUtils;
import dornera.com.cloudcontrol.view.DeviceItemPopup;
import dornera.com.cloudcontrol.view.TitlePopup;

/**
 * View side of the MapForDevice contract: the presenter reports results through the success and
 * fail callbacks at the end of the class, and mDevices is the shared model read by search, marker
 * taps and the list popup.
 */
public class MapFragment extends BaseFragment<MapForDevicePresenter> implements MapForDeviceContract.MapForDeviceView {

    /**
     * Kept as a field because onRequestPermissionsResult reads the location again after the user
     * answers.
     */
    LocationManager locationManager;
    /**
     * Request code sent with both the coarse and fine permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1011;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    /**
     * Device list from the last devicesSuccess; real-time data changes these objects in place, so
     * markers and area lists read their current coordinates from here.
     */
    private List<Device> mDevices = new ArrayList<>();
    private List<DeviceNode> mDeviceNodeNodes = new ArrayList<>();
    /**
     * Devices sharing the tapped marker's exact coordinates; it is cleared and refilled on each
     * tap, and the adapter is handed this same list.
     */
    private List<Device> popDeviceList = new ArrayList<>();

    /**
     * Bundle key under which each marker stores its Device; the popup click handlers read it back
     * to match markers by id.
     */
    private final String OPTION_DEVICE_TAG = "DEVICE";

    private LatLng llc = null;            //标点位置
    private InfoWindow mInfoWindow;

    private DrawerLayout mDrawerLayout;
    private TextView tv_area_name;
    private DrawerAreaFragment drawerAreaFragment;
    private EditText et_search;

    private TitlePopup titlePopup;
    /**
     * Set just before a picked search result is written into et_search, so the resulting
     * afterTextChanged closes the popup instead of searching again.
     */
    private boolean titlePopupAction;
    private DeviceItemPopup deviceItemPopup;

    /**
     * The three marker icons for online, offline and alarm; all are recycled in onDestroy.
     */
    private BitmapDescriptor bitmap;
    private BitmapDescriptor offbitmap;
    private BitmapDescriptor alarmbitmap;

    private int currentDeviceId = -1;  //从搜索或者列表点进的设备，用于定位InfoWindow列表中的位置
    private LinearLayout layout_list_btn;
    private TextView tv_device_size;
    RecyclerView recyclerView;
    /**
     * One animation instance shared by every pulse started from a search or list pick.
     */
    ScaleAnimation mTransforma;
    /**
     * Markers from the last redraw, added in the same order as mDevices; it is rebuilt on each
     * real-time refresh.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Markers matched by the latest search or list pick; cleared before each match.
     */
    private List<Marker> transMarkerList = new ArrayList<>();

    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * True while an area is selected in the drawer; it decides whether a refresh replaces the list
     * popup's data or only updates its real-time values.
     */
    private boolean isArea;
    /**
     * 60 * 1000 ms, so a new device fetch is queued one minute after each real-time refresh.
     */
    private static final int DELAY_TIME = 60 * 1000;


    /**
     * Map center after the last finished map movement; refreshes keep this view instead of jumping
     * back to the first device.
     */
    private LatLng centerLatLng;


    @Override
    protected MapForDevicePresenter loadPresenter() {
        return new MapForDevicePresenter();
    }

    @Nullable
    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void findViewById(View view) {

        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        // Location is read only when both coarse and fine permission are granted. Otherwise both
        // are requested by this fragment, so the result arrives in its onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location l = getLastKnownLocation(locationManager);
            if (l != null) {
                GlobalConst.latitude = l.getLatitude();
                GlobalConst.longitude = l.getLongitude();
            }
        } else {
            requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
        }
        // SNAP_TO_START scrolls the target row to the top of the InfoWindow list, not just into
        // view.
        smoothScroller = new LinearSmoothScroller(mActivity) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        tv_area_name = (TextView) view.findViewById(R.id.tv_area_name);
        drawerAreaFragment = new DrawerAreaFragment();
        // The drawer's area tree; its selection listener is set in setClickEvent and its data is
        // refreshed each time the drawer opens.
        getChildFragmentManager().beginTransaction().add(R.id.frame_left, drawerAreaFragment).commit();

        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(true);

        bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_point_online);
        offbitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_point_offline);
        alarmbitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_point_alarm);


        // Devices are matched to the marker by exact coordinates, not by the Bundle, so every
        // device stacked on one point appears in the same InfoWindow.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                popDeviceList.clear();

                llc = marker.getPosition();

                for (Device device : mDevices) {
                    if (llc.latitude == device.getLatitude() && llc.longitude == device.getLongitude()) {
                        popDeviceList.add(device);
                    }
                }

                View viewCache;
                int position = 0;
                // Finds the row of the device last picked by search or list; if none matches,
                // position stays 0. Example: devices with ids 5, 9 and 12 at one point and
                // currentDeviceId 9 give position 1, so the second row scrolls to the top.
                for (int i = 0; i < popDeviceList.size(); i++) {
                    if (currentDeviceId == popDeviceList.get(i).getId()) {
                        position = i;
                    }
                }
                // A new view and adapter are built on every tap, so the window always shows the
                // current popDeviceList.
                viewCache = LayoutInflater.from(mActivity).inflate(R.layout.layout_map_dialog_hint, null);
                recyclerView = (RecyclerView) viewCache.findViewById(R.id.pop_recycle_device);
                LinearLayoutManager ll = new LinearLayoutManager(mActivity);
                recyclerView.setLayoutManager(ll);
                recyclerView.setAdapter(new MapDeviceInfoPopAdapter(mActivity, popDeviceList));
                ImageView imageView = (ImageView) viewCache.findViewById(R.id.img_closed);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                smoothScroller.setTargetPosition(position);
                ll.startSmoothScroll(smoothScroller);
                //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                mInfoWindow = new InfoWindow(viewCache, llc, SystemUtil.dip2px(mActivity, -30));
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Reset after use so a later plain marker tap starts the list at its first row.
                currentDeviceId = -1;
                // Returning true consumes the click.
                return true;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Only the finished state is stored; centerLatLng is read by
                // devicesRealTimeDataSuccess when it re-centers the map.
                centerLatLng = status.target;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

        // The marker grows to 1.5 times its size over 500 ms and then reverses, repeating as set
        // below, to draw the eye to the picked device.
        mTransforma = new ScaleAnimation(1.5f);
        mTransforma.setDuration(500);//设置动画时长
        mTransforma.setRepeatMode(Animation.RepeatMode.REVERSE);
        mTransforma.setRepeatCount(5);


        et_search = (EditText) view.findViewById(R.id.et_search);
        layout_list_btn = (LinearLayout) view.findViewById(R.id.layout_list_btn);

        tv_device_size = (TextView) view.findViewById(R.id.tv_device_size);

        //搜索Popup
        titlePopup = new TitlePopup(mActivity, RelativeLayout.LayoutParams.WRAP_CONTENT, SystemUtil.dip2px(mActivity, 300));

        // Handles a picked search result: it records the device, closes any open InfoWindow, flies
        // to the device at zoom 12 and pulses its marker.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(String text, Device device, int position, double lat, double lon) {
                currentDeviceId = device.getId();
                mBaiduMap.hideInfoWindow();
                titlePopup.dismiss();
                // Must be set before setText, because setText triggers afterTextChanged, which
                // checks and clears this flag.
                titlePopupAction = true;
                et_search.setText(text.trim());

                llc = new LatLng(lat, lon);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(llc).zoom(12.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                transMarkerList.clear();
                for (Marker marker : markerList) {
                    Device d = (Device) marker.getExtraInfo().getSerializable(OPTION_DEVICE_TAG);
                    // Matching both position and device id picks only this device's marker, even
                    // when several devices share the point.
                    if (marker.getPosition().latitude == llc.latitude && marker.getPosition().longitude == llc.longitude
                            && d.getId() == currentDeviceId) {
                        transMarkerList.add(marker);
                        marker.setToTop();
                    }
                }
                // Every match is raised with setToTop, but only the last match gets the pulse
                // animation.
                if (transMarkerList.size() > 0) {
                    transMarkerList.get(transMarkerList.size() - 1).setAnimation(mTransforma);
                    transMarkerList.get(transMarkerList.size() - 1).startAnimation();
                }
            }
        });

        //列表PopUpWindow
        deviceItemPopup = new DeviceItemPopup(mActivity, RelativeLayout.LayoutParams.WRAP_CONTENT, SystemUtil.dip2px(mActivity, 300));
        // Same flow as a search pick, with coordinates taken from the Device itself and the search
        // text left unchanged.
        deviceItemPopup.setItemOnClickListener(new DeviceItemPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(Device device, int position) {
                currentDeviceId = device.getId();
                mBaiduMap.hideInfoWindow();
                //将要跳转的设备转至地图中心
                llc = new LatLng(device.getLatitude(), device.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(llc).zoom(12.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                transMarkerList.clear();
                //找出该设备在此位置上的Marker
                for (Marker marker : markerList) {
                    Device d = (Device) marker.getExtraInfo().getSerializable(OPTION_DEVICE_TAG);
                    if (marker.getPosition().latitude == llc.latitude && marker.getPosition().longitude == llc.longitude
                            && d.getId() == currentDeviceId) {
                        transMarkerList.add(marker);
                        marker.setToTop();
                    }
                }
                if (transMarkerList.size() > 0) {
                    transMarkerList.get(transMarkerList.size() - 1).setAnimation(mTransforma);
                    transMarkerList.get(transMarkerList.size() - 1).startAnimation();
                }

            }
        });

        //搜索编辑框输入监控
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("TAG", "beforeTextChanged: 输入结束执行该方法");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("TAG", "onTextChanged: 输入结束执行该方法");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("TAG", "afterTextChanged: 输入结束执行该方法");
                // Skips the search once after a picked result was written into the field, and
                // closes the popup if it is open.
                if (titlePopupAction) {
                    titlePopupAction = false;
                    if (titlePopup.isShowing()) {
                        titlePopup.dismiss();
                    }
                } else if (!TextUtils.isEmpty(editable.toString().trim())) {
                    // Rebuilds the results from mDevices; a device matches when its name or
                    // address contains the trimmed text, for example "pump" matches the name "pump
                    // 3". The popup is then shown below search_layout, whatever the number of
                    // matches.
                    titlePopup.cleanAction();
                    for (Device device : mDevices) {
                        if (device.getDevname().contains(editable.toString().trim()) || device.getDevaddr().contains(editable.toString().trim())) {
                            titlePopup.addActionASMap(device.getDevname(), device, device.getLatitude(), device.getLongitude());
                        }
                    }
                    titlePopup.showDownForView(view.findViewById(R.id.search_layout));
                } else {
                    // Empty or whitespace-only text closes the popup.
                    if (titlePopup.isShowing()) {
                        titlePopup.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void setViewData(View view) {

    }


    /**
     * Uses the views and drawerAreaFragment assigned in findViewById.
     */
    @Override
    public void setClickEvent(View view) {
        tv_area_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        drawerAreaFragment.setOnSelectedListener(new DrawerAreaFragment.OnSelectedListener() {
            @Override
            public void selectedClicked(Node node) {
                mDrawerLayout.closeDrawers();
                isArea = true;
                tv_area_name.setText(node.getName());
                mPresenter.getDevicesForArea(Integer.parseInt(node.getId()));
            }

            // Clearing the area restores the full list and count from mDevices without a network
            // call.
            @Override
            public void noSelectedClicked() {
                mDrawerLayout.closeDrawers();
                isArea = false;
                tv_area_name.setText(mActivity.getString(R.string.all));
                deviceItemPopup.setDatas(mDevices);
                tv_device_size.setText(String.valueOf((mDevices.size())));
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The area tree is refreshed each time the drawer opens.
                drawerAreaFragment.setUpdate();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        layout_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceItemPopup.showDownForView(v);
            }
        });
    }

    /**
     * Drops the queued refresh so no device fetches run while the fragment is paused.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        timeHandler.removeMessages(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("TAG", "onResume: ");
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Starts the fetch chain, which queues its own next run after each real-time refresh.
        mPresenter.getDevices();
        super.onResume();
    }

    /**
     * Frees the map and the marker icons, and clears every pending handler message so no refresh
     * fires after destruction.
     */
    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        mMapView = null;
        bitmap.recycle();
        offbitmap.recycle();
        alarmbitmap.recycle();
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Message 0 starts a full reload through getDevices, which leads back to
     * devicesRealTimeDataSuccess, which queues message 0 again. A failed real-time fetch queues
     * nothing.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("MapFragment", "-=-=timeHandler");
            mPresenter.getDevices();
            return false;
        }
    });

    /**
     * Returns the fix with the smallest accuracy radius among enabled providers, or null when none
     * has a fix. Example: gps at 8 m and network at 40 m give the gps fix.
     */
    private Location getLastKnownLocation(LocationManager mLocationManager) {
        Location bestLocation = null;
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            @SuppressLint("MissingPermission") Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }


    /**
     * Re-checks both permissions instead of reading grantResults, so the location is read only
     * when both are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // If the permission is granted, get the location
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    @SuppressLint("MissingPermission") Location l = getLastKnownLocation(locationManager);
                    if (l != null) {
                        GlobalConst.latitude = l.getLatitude();
                        GlobalConst.longitude = l.getLongitude();
                    }

                }
            }
        }
    }

    /**
     * Merges real-time data into mDevices by id; the inner loop stops at the first entry with the
     * same id.
     */
    @Override
    public void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList) {
        if (dataList != null) {
            for (Device device : mDevices) {
                for (RealTimeDataBean dataBean : dataList) {
                    if (device.getId() == dataBean.getDeviceId()) {
                        device.setDeviceStatus(dataBean.getStatus());
                        //当经纬度为0时，显示在当前定位位置
                        if (dataBean.getLat() == 0 && dataBean.getLng() == 0) {
                            device.setLatitude(GlobalConst.latitude);
                            device.setLongitude(GlobalConst.longitude);
                        } else {
                            device.setLatitude(dataBean.getLat());
                            device.setLongitude(dataBean.getLng());
                        }
                        // Terms are replaced, not appended, so each device holds only the latest
                        // set.
                        device.getTermBeans().clear();
                        device.getTermBeans().addAll(dataBean.getTerms());
                        break;
                    }
                }
            }


            // Clearing the map and markerList first means each refresh draws exactly one marker
            // per device in mDevices.
            mBaiduMap.clear();
            markerList.clear();

            for (Device device : mDevices) {
                LatLng llA = new LatLng(device.getLatitude(), device.getLongitude());


                Bundle deviceBundle = new Bundle();
                deviceBundle.putSerializable(OPTION_DEVICE_TAG, device);

                OverlayOptions option = null;
                // Status 2 uses the alarm icon, 1 the online icon, and any other value the offline
                // icon.
                if (device.getDeviceStatus() == 2) {
                    option = new MarkerOptions().position(llA).extraInfo(deviceBundle)
                            .icon(alarmbitmap).title(device.getDevname());
                } else if (device.getDeviceStatus() == 1) {
                    option = new MarkerOptions().position(llA).extraInfo(deviceBundle)
                            .icon(bitmap).title(device.getDevname());
                } else {
                    option = new MarkerOptions().position(llA).extraInfo(deviceBundle)
                            .icon(offbitmap).title(device.getDevname());
                }
                //在地图上添加Marker，并显示
                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                markerList.add(marker);

            }
            // With no area selected the popup shows all devices; otherwise it keeps the area list
            // and only receives the new real-time values.
            if (!isArea) {
                deviceItemPopup.setDatas(mDevices);
                tv_device_size.setText(String.valueOf((mDevices.size())));
            } else {
                deviceItemPopup.setRealtimeData(mDevices);
            }

            // Re-centers at zoom 7 on the last user-chosen center, or on the first device before
            // the map has been moved.
            if (mDevices.size() > 0) {
                LatLng llg = centerLatLng;
                if (centerLatLng == null)
                    llg = new LatLng(mDevices.get(0).getLatitude(), mDevices.get(0).getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(llg).zoom(7.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
        // Queued even when dataList is null; removing first keeps at most one pending refresh.
        timeHandler.removeMessages(0);
        timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);

    }

    @Override
    public void devicesRealTimeDataFail(String msg) {
        ToastUtils.showToastWarningWithIcon(mActivity, msg);

    }


    /**
     * Replaces the whole device list, then fetches real-time data for it; markers are redrawn only
     * after that reply.
     */
    @Override
    public void devicesSuccess(List<Device> devices) {

        mDevices.clear();
        mDevices.addAll(devices);

        // Drops any queued refresh; devicesRealTimeDataSuccess queues the next one.
        timeHandler.removeMessages(0);

        mPresenter.getDeviceRealTimeData();

    }

    @Override
    public void devicesFail(String msg) {
        ToastUtils.showToastWarningWithIcon(mActivity, msg);

    }

    /**
     * Area devices arrive as new objects, so status and coordinates are copied from the matching
     * devices in mDevices; devices not found there keep the values they came with. Markers are not
     * redrawn.
     */
    @Override
    public void areaDevicesSuccess(List<Device> devices) {
        for (Device device : devices) {
            for (int i = 0; i < mDevices.size(); i++) {
                if (device.getId() == mDevices.get(i).getId()) {
                    device.setDeviceStatus(mDevices.get(i).getDeviceStatus());
                    device.setLatitude(mDevices.get(i).getLatitude());
                    device.setLongitude(mDevices.get(i).getLongitude());
                    break;
                }
            }
        }
        deviceItemPopup.setDatas(devices);
        tv_device_size.setText(String.valueOf((devices.size())));

    }

    @Override
    public void areaDevicesFail(String msg) {
        ToastUtils.showToastWarningWithIcon(mActivity, msg);

    }
}
