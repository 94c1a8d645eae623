/*
 * Shows the enabled cameras of one device and opens a player for the one tapped.
 * goVideoMonitorActivity passes the device id as the "deviceId" extra. initView reads it, using 0
 * when absent, and sets up the list; initData then asks the presenter for that device's cameras.
 * camerasSuccessInfo refills cameraDatas, which both the adapter and the click handler index, so
 * list positions line up with the filtered cameras.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.CameraMonitorAdapter;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.base.VideoBaseActivity;
import dornera.com.cloudcontrol.bean.DeviceCameraBean;
import dornera.com.cloudcontrol.contract.VideoMonitorContract;
import dornera.com.cloudcontrol.presenter.VideoMonitorPresenter;

/**
 * 视频监控界面（摄像头列表）
 */
public class VideoMonitorActivity extends VideoBaseActivity<VideoMonitorPresenter> implements VideoMonitorContract.VideoMonitorView {

    private RecyclerView recycle_video;/*视频列表*/
    private ImageView img_back;//返回按钮
    private CameraMonitorAdapter cameraMonitorAdapter;
    /**
     * Device whose cameras are requested; 0 if the Intent carried no id.
     */
    private int mDeviceId;
    List<DeviceCameraBean> cameraDatas = new ArrayList<>();

    @Override
    protected VideoMonitorPresenter loadPresenter() {
        return new VideoMonitorPresenter();
    }

    @Override
    protected void initData() {
        // Reads mDeviceId, so it depends on initView having read the extra first.
        mPresenter.getVideos(mDeviceId);
    }

    @Override
    protected void initListener() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoMonitorActivity.this.finish();
            }
        });
    }

    @Override
    protected void initView() {

        if (getIntent() != null) {
            mDeviceId = getIntent().getIntExtra("deviceId", 0);
        }
        img_back = (ImageView) findViewById(R.id.img_back);
        recycle_video = (RecyclerView) findViewById(R.id.recycle_video);
        recycle_video.setLayoutManager(new LinearLayoutManager(this));
        recycle_video.setHasFixedSize(true);
        // The adapter is given cameraDatas itself; camerasSuccessInfo edits that list in place and
        // then notifies.
        cameraMonitorAdapter = new CameraMonitorAdapter(this, cameraDatas);
        recycle_video.setAdapter(cameraMonitorAdapter);

        cameraMonitorAdapter.setOnItemClickListener(new BaseRcvAdapter.OnItemClickListener() {
            // For example, a camera with an empty HttpUrl and an RTMP address plays the RTMP
            // stream. The camera position is passed as the player's title.
            @Override
            public void onItemClick(View view, int position) {
                //优先使用http地址，没有则使用rtmp地址
                VideoPlayingActivity.goActivity(VideoMonitorActivity.this, TextUtils.isEmpty(cameraDatas.get(position).getHttpUrl()) ? cameraDatas.get(position).getRtmpUrl() : cameraDatas.get(position).getHttpUrl(), cameraDatas.get(position).getCameraPostion());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_monitor;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void otherViewClick(View view) {

    }

    @Override
    public void camerasSuccessInfo(List<DeviceCameraBean> list) {
        cameraDatas.clear();
        // Cameras with isEnabled false are dropped, so they never appear in the list or get
        // clicked.
        for (DeviceCameraBean d : list) {
            if (d.isEnabled()) {
                cameraDatas.add(d);
            }
        }
        cameraMonitorAdapter.notifyDataSetChanged();
    }

    @Override
    public void camerasFailInfo(String info) {
    }

    /**
     * Starter used by other screens; the "deviceId" key must match the one read in initView.
     */
    public static void goVideoMonitorActivity(Activity activity, int deviceId) {
        Intent intent = new Intent(activity, VideoMonitorActivity.class);
        intent.putExtra("deviceId", deviceId);
        activity.startActivity(intent);
    }
}
