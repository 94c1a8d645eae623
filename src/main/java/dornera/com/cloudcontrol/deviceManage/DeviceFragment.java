/*
 * Lists the relays held by InfoLab in a RecyclerView and lets the user switch each one on or off.
 * The first load and each pull-to-refresh send a GET for the relays with GetRelay as the
 * presenter's result handler. A switch click swaps the handler to UpdateRelay and sends a POST
 * with the inverted state. Results come back through the DeviceView callbacks refresh, update and
 * errorMsg, and every request uses request code 100002. The presenter's handler is shared,
 * changeable state, so each request path sets it first.
 */
package dornera.com.cloudcontrol.deviceManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.DeviceAdapter;
import dornera.com.cloudcontrol.bean.DeviceView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Relays;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.myView.CCRefreshLayout;
import dornera.com.cloudcontrol.myView.JnrsLoadingDialog;
import dornera.com.cloudcontrol.presenterImp.DevicePresenterImp;
import dornera.com.cloudcontrol.presenterImp.GetRelay;
import dornera.com.cloudcontrol.presenterImp.UpdateRelay;
import dornera.com.cloudcontrol.util.InternetUtil;

public class DeviceFragment extends Fragment implements DeviceView {
    private View v;
    private RecyclerView mRecyclerView;
    /**
     * The presenter holds one result handler at a time, swapped between mGetRelay and mUpdateRelay
     * before each request.
     */
    private DevicePresenterImp mDevicePresenter;
    private GetRelay mGetRelay;
    private UpdateRelay mUpdateRelay;
    private CCRefreshLayout mCCRefreshLayout;
    private DeviceAdapter deviceAdapter;
    private JnrsLoadingDialog jnrsLoadingDialog;
    /**
     * Index of the last relay toggled; update() applies the change at this index, so a second
     * click before the reply overwrites it.
     */
    private int mPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.fragment_device_manage, null);
        init();
        return v;
    }

    private void init() {
        mGetRelay = new GetRelay(this);
        mUpdateRelay = new UpdateRelay(this);
        jnrsLoadingDialog = new JnrsLoadingDialog();
        jnrsLoadingDialog.setCancelable(false);
        mCCRefreshLayout = v.findViewById(R.id.ccrefresh);
        mCCRefreshLayout.setLoadingMinTime(1000);
        mCCRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A switch click may have left UpdateRelay installed, so the handler is reset
                // before the GET.
                mDevicePresenter.setRequestResult(mGetRelay);
                mDevicePresenter.httpRequestByGet(URLManager.getInstance().getRelays(), 100002);
            }
        });
        Bundle cargo = new Bundle();
        cargo.putString("LOADINGTEXT", "状态切换中...");
        jnrsLoadingDialog.setArguments(cargo);
        // The refresh handler above uses mDevicePresenter only when a pull begins, so it is
        // assigned here before any pull can use it.
        mDevicePresenter = new DevicePresenterImp(mGetRelay);


        mRecyclerView = v.findViewById(R.id.gv_deviceList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        deviceAdapter = new DeviceAdapter(getContext());
        mRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onSwitchClick(int position) {
                // When there is no connection nothing happens: no dialog, no request and no
                // message.
                if (InternetUtil.IsConnectedInternet(getActivity())) {
                    jnrsLoadingDialog.show(getFragmentManager(), "JNRS");
                    mDevicePresenter.setRequestResult(mUpdateRelay);
                    JSONObject paramsObj = new JSONObject();
                    paramsObj.put("deviceKey", InfoLab.getInstance().getRelayses().get(position).getDeviceKey());
                    paramsObj.put("relayId", InfoLab.getInstance().getRelayses().get(position).getRelayID());
                    // The opt value inverts the current state: status 1 sends 0 and status 0 sends
                    // 1.
                    paramsObj.put("opt", InfoLab.getInstance().getRelayses().get(position).getStatus() > 0 ? 0 : 1);
                    mDevicePresenter.httpRequestByPost(URLManager.getInstance().getSetRelays(), paramsObj.toJSONString(), 100002);
                    mPosition = position;
                }
            }
        });

        mDevicePresenter.httpRequestByGet(URLManager.getInstance().getRelays(), 100002);
    }

    @Override
    public void errorMsg(String error, int requestCode) {
        // The dialog is shown only for switch requests, so it is dismissed only if visible,
        // because refresh GETs can fail too.
        if (jnrsLoadingDialog.isVisible()) {
            jnrsLoadingDialog.dismiss();
        }
        // Ends the pull-to-refresh indicator after either kind of failure.
        mCCRefreshLayout.refreshComplete();
        if (requestCode == 100002)
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh(String data, int requestCode) {
        Log.d("TAG", "refresh: "+data);
        if (100002 == requestCode) {
            // The relay data is rebuilt from the response and the adapter is then told to redraw.
            InfoLab.getInstance().initRelays(data);
            deviceAdapter.notifyDataSetChanged();
            mCCRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void update(String data, int requestCode) {
        if (requestCode == 100002) {
            // The local relay at mPosition is updated instead of being fetched again, and then the
            // loading dialog is closed.
            InfoLab.getInstance().setRelayChange(mPosition);
            jnrsLoadingDialog.dismiss();
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
