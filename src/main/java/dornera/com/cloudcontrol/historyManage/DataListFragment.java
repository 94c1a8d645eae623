/*
 * Shows every device in a two-column grid and reloads it on pull-to-refresh or through
 * refreshData. init registers with OttoBus, attaches a ListRecyclerViewAdapter and sends a
 * device-data request with code 100003. That request goes through a single ListDataPresenterImp,
 * which is kept and reused for every later reload. succ hands the reply to InfoLab.initDevices,
 * redraws and ends the refresh animation, and error shows a message and ends the animation too.
 */
package dornera.com.cloudcontrol.historyManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.ListRecyclerViewAdapter;
import dornera.com.cloudcontrol.bean.IView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.myView.CCRefreshLayout;
import dornera.com.cloudcontrol.presenterImp.ListDataPresenterImp;
import dornera.com.cloudcontrol.util.OttoBus;

/**
 * Acts only on replies that carry 100003, the code every request here is sent with.
 */
public class DataListFragment extends Fragment implements IView {

    private RecyclerView mRecyclerView;
    private ListRecyclerViewAdapter mListRecyclerViewAdapter;

    /**
     * Built once in init and reused for every reload.
     */
    private Presenter mPresenter;

    private View mView;

    private CCRefreshLayout mCCRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mView = inflater.inflate(R.layout.layout_one, container, false);

        init();

        return mView;
    }

    private void init() {
        OttoBus.getInstance().register(this);

        mPresenter = new ListDataPresenterImp(this);
        mListRecyclerViewAdapter = new ListRecyclerViewAdapter(getContext());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycle_list);
        // Lays the devices out in two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mListRecyclerViewAdapter);

        // The first load is sent without the header being pulled.
        mPresenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl(), 100003);

        mCCRefreshLayout = (CCRefreshLayout) mView.findViewById(R.id.ccrefresh);
        mCCRefreshLayout.setLoadingMinTime(1000);
        mCCRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl(), 100003);
            }
        });
    }

    @Override
    public void succ(String s, int netWorkCode) {

        if (netWorkCode == 100003) {
            Log.e("TAG", "succ: " + s);
            InfoLab.getInstance().initDevices(s);
            mListRecyclerViewAdapter.notifyDataSetChanged();
            // Ends the animation after the redraw.
            mCCRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void error(String e, int netWorkCode) {
        // Ends the refresh animation on failure too, so the header does not stay open. A fragment
        // already detached has no context for the message.
        if (netWorkCode == 100003 && getContext() != null) {
            Toast.makeText(getContext(), "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
            mCCRefreshLayout.refreshComplete();
        }
    }

    /**
     * Sends the same request as a pull does, but without showing the header. init must have run
     * first, because that is where mPresenter is set.
     */
    public void refreshData() {

        mPresenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl(), 100003);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init.
        OttoBus.getInstance().unregister(this);
    }


}
