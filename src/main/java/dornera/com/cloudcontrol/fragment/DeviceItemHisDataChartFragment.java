package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;

/**
 * Has no presenter and no views of its own beyond the inflated line-chart layout. Calls to
 * setDatas leave that layout unchanged.
 */
public class DeviceItemHisDataChartFragment extends BaseFragment {
    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_historychart_line, container, false);
    }

    @Override
    public void findViewById(View view) {

    }

    @Override
    public void setViewData(View view) {

    }

    @Override
    public void setClickEvent(View view) {

    }

    public void setDatas(List<DeviceNodeHisData> datas, Device mDevice) {

    }
}
