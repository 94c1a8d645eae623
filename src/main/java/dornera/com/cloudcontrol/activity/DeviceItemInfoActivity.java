/*
 * Shows one device and the live state of its nodes, reloading about once a minute while the screen
 * is visible. On each resume, onResume checks that the session is still active and that the
 * account which opened the screen is still the stored one, then asks the presenter for the device.
 * devicesSuccess rebuilds the node rows from the device's terms, requests real-time data by device
 * address and schedules the next poll. devicesRealTimeDataSuccess then marks matching rows online
 * with their readings. The device and user ids come from the launching intent and are refreshed by
 * onNewIntent.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.DeviceNodeAdapter;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.TermBean;
import dornera.com.cloudcontrol.contract.DeviceItemInfoContract;
import dornera.com.cloudcontrol.presenter.DeviceItemInfoPresenter;
import dornera.com.cloudcontrol.util.ActivityCollector;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.view.DragView;

public class DeviceItemInfoActivity extends BaseActivity<DeviceItemInfoPresenter>
        implements DeviceItemInfoContract.DeviceItemInfoView {
    private ImageView backBtn;
    private TextView tvDeviceName;
    private RecyclerView mRecyclerView;
    /**
     * Raw nodes of the loaded device, kept in the same order as mTermBeans, so one adapter
     * position indexes both lists.
     */
    private List<DeviceNode> datas=new ArrayList<>();
    private int mDeviceID;
    private DeviceNodeAdapter deviceNodeAdapter;
    /**
     * Display rows for the adapter; rebuilt on every device load with online set to false, then
     * updated in place from real-time data.
     */
    private List<TermBean> mTermBeans=new ArrayList<>();
    private LinearLayout history_layout;
    private LinearLayout relay_layout;
    private LinearLayout video_layout;
    /**
     * First device of the last non-empty result; null until one arrives, and kept as it is when a
     * later result is empty.
     */
    private Device mDevice;
    private DragView img_printer;
    /**
     * Account that opened the screen, compared with the stored account on each resume;
     * getStringExtra may replace the default with null, which that check treats as a mismatch.
     */
    private String mUserID="0";

    /**
     * Poll interval in milliseconds, so 60 seconds.
     */
    private static final int DELAY_TIME=60000;

    /**
     * Each message with what 0 triggers one device reload; the next one is posted only from
     * devicesSuccess, so a failed load stops polling until the screen resumes again.
     */
    private Handler timeHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("DeviceItemInfoActivity","-=-=timeHandler");
            mPresenter.getDeviceNodes(mDeviceID);
            return false;
        }
    });

    @Override
    protected DeviceItemInfoPresenter loadPresenter() {
        return new DeviceItemInfoPresenter();
    }

    @Override
    protected void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        history_layout.setOnClickListener(this::otherViewClick);
        relay_layout.setOnClickListener(this::otherViewClick);
        video_layout.setOnClickListener(this::otherViewClick);
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drag also ends in a click event, so the print screen opens only for a plain
                // tap, and only once a device has loaded.
                if(!img_printer.isDrag()&&mDevice!=null){
                    BluetoothPrintForDeviceActivity.goActivity(DeviceItemInfoActivity.this,mDeviceID,mDevice.getDevname(),mDevice);
                }
            }
        });
    }

    @Override
    protected void otherViewClick(View view) {
        // History and relays need the loaded device; before it loads their taps do nothing.
        if(mDevice==null&&view.getId()!=R.id.video_layout) return;
        switch (view.getId()){
            case R.id.history_layout:
                DeviceItemHistoryDataActivity.goActivity(DeviceItemInfoActivity.this,mDeviceID,mDevice.getDevname(),mDevice);
                break;
            case R.id.relay_layout:
                DeviceRelayControlActivity.goDeviceRelayControlActivity(DeviceItemInfoActivity.this,mDeviceID,mDevice.getDevname(),mDevice.getDevaddr());
                break;
            case R.id.video_layout:
                VideoMonitorActivity.goVideoMonitorActivity(DeviceItemInfoActivity.this,mDeviceID);
                break;
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if(getIntent()!=null){
            // A missing id falls back to 0.
            mDeviceID=getIntent().getIntExtra("deviceId",0);
            mUserID=getIntent().getStringExtra("userId");
        }

        backBtn=findViewById(R.id.img_back);
        tvDeviceName=findViewById(R.id.tv_device_name);
        mRecyclerView=findViewById(R.id.recycle_device_node);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DeviceItemInfoActivity.this));
        deviceNodeAdapter=new DeviceNodeAdapter(this,mTermBeans);
        mRecyclerView.setAdapter(deviceNodeAdapter);
        deviceNodeAdapter.setOnItemClickListener(new BaseRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows exist only after devicesSuccess has set mDevice, and position maps straight
                // into datas because both lists are built in the same order.
                DeviceNodeItemHistoryDataActivity.goActivity(DeviceItemInfoActivity.this,datas.get(position).getId(),
                        datas.get(position).getTermname(),datas.get(position), mDevice.getDevaddr(),mDevice.getDevname());
            }
        });
        history_layout=findViewById(R.id.history_layout);
        relay_layout=findViewById(R.id.relay_layout);
        video_layout=findViewById(R.id.video_layout);
        img_printer=findViewById(R.id.img_printer);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent runs before the following onResume, so the reload there uses the new device
        // and user ids.
        setIntent(intent);
        if(getIntent()!=null){
            mDeviceID=getIntent().getIntExtra("deviceId",0);
            mUserID=getIntent().getStringExtra("userId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the first tracked activity is the login screen, the session is treated as ended:
        // warn, close this screen and open login instead of loading.
        if(ActivityCollector.activities.size()>0&&ActivityCollector.activities.get(0) instanceof LoginActivity){
            toastWithIconWarning(getString(R.string.please_login));
            finish();
            startActivity(new Intent(DeviceItemInfoActivity.this, LoginActivity.class));
        }else{
            // Loads only when the account in the intent equals the stored userID; otherwise a
            // warning is shown and nothing is fetched or scheduled.
            if(!TextUtils.isEmpty(mUserID)&&mUserID.equals(SpUtils.get("userID",""))){
                mPresenter.getDeviceNodes(mDeviceID);
            }else{
                toastWithIconWarning("报警信息不在当前账号");
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending poll while hidden; onResume fetches again and devicesSuccess restarts
        // the timer.
        timeHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and callback so no reload fires after the activity is gone.
        timeHandler.removeCallbacksAndMessages(null);
    }

    public static void goDeviceNodeActivity(Activity context,int deviceId){
        Intent intent=new Intent(context, DeviceItemInfoActivity.class);
        intent.putExtra("deviceId",deviceId);
        // Stamps the current account so that onResume can tell if the user has switched accounts
        // before this screen is shown again.
        intent.putExtra("userId",(String)SpUtils.get("userID",""));
        context.startActivity(intent);
    }

    @Override
    public void devicesSuccess(List<Device> devices) {
        // Rows are always rebuilt from scratch; if no device has ever loaded they stay empty.
        mTermBeans.clear();
        if(devices.size()>0){
            mDevice=devices.get(0);
        }
        // Clears any pending poll so that overlapping loads, such as one from onResume and one
        // from the timer, leave only one scheduled.
        timeHandler.removeMessages(0);

        if(mDevice!=null){
            tvDeviceName.setText(mDevice.getDevname());
            datas.clear();
            datas.addAll(mDevice.getTerms());

            // Every row starts offline; the real-time reply requested below turns matching rows
            // online.
            for(int i=0;i<datas.size();i++){
                TermBean termBean=new TermBean();
                termBean.setId(datas.get(i).getId());
                termBean.setOnline(false);
                termBean.setPos(datas.get(i).getPos());
                termBean.setTermName(datas.get(i).getTermname());
                termBean.setNodeType(datas.get(i).getNodeType());
                termBean.setEnable(datas.get(i).isEnabled());
                mTermBeans.add(termBean);
            }
            deviceNodeAdapter.notifyDataSetChanged();
            mPresenter.getDeviceRealTimeDataByDevAddress(mDevice.getDevaddr());
        }

        // Scheduled even when no device loaded, so an empty result is retried a minute later.
        timeHandler.sendEmptyMessageDelayed(0,DELAY_TIME);
    }

    @Override
    public void devicesFail(String msg) {
        toastWithIconWarning(msg);
    }

    @Override
    public void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList) {
        // Only the first entry of the real-time list is used, and a null or empty reply leaves the
        // rows as they are.
        if(dataList!=null&&!dataList.isEmpty()&&dataList.get(0)!=null&&dataList.get(0).getTerms()!=null){
            for(int i=0;i<mTermBeans.size();i++){
                // For each row, the first reply term with the same id decides. An offline match
                // leaves the row offline with its load-time node type. Example: rows with ids 5
                // and 7 and a reply holding only id 7 online set only row 7 online, with the
                // reply's type and data.
                for(TermBean term:dataList.get(0).getTerms()){
                    if(mTermBeans.get(i).getId()==term.getId()){
                        if(term.isOnline()){
                            mTermBeans.get(i).setOnline(true);
                            mTermBeans.get(i).setNodeType(term.getNodeType());
                            mTermBeans.get(i).setNodedata(term.getNodedata());
                        }
                        break;
                    }
                }
            }
            deviceNodeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void devicesRealTimeDataFail(String msg) {
        toastWithIconWarning(msg);
    }
}
