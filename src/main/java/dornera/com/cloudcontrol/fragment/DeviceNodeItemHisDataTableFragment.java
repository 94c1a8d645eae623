/*
 * Shows a device node's history records as a table, with min, average and max summaries for
 * temperature and humidity. getInstance stores the titles, node type and node name before the view
 * exists, and findViewById reads them to label and show or hide the summary sections. findViewById
 * also builds the adapter over the shared datas list. setDatas must run after findViewById: it
 * computes the statistics into the bound TextViews and refills datas in place so the adapter sees
 * the new records. A long press opens the edit screen only after setEditUpdateAllowable(true).
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.activity.EditDeviceNodeHisDataActivity;
import dornera.com.cloudcontrol.adapter.DeviceNodeHisDataAdapter;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;

/**
 * 设备节点历史记录表格模式布局
 */
public class DeviceNodeItemHisDataTableFragment extends BaseFragment {

    /**
     * Each min, average and max view is filled by setDatas, either with a two-decimal value or
     * with "0.00" when there are no records.
     */
    private TextView tv_time_horizon,//时间范围
            tv_temp,//温度标题
            tv_temp_min_value,//温度最小值
            tv_temp_average_value,//温度平均值
            tv_temp_max_value,//温度最大值
            tv_hum,//湿度标题
            tv_hum_min_value,//湿度最小值
            tv_hum_average_value,//湿度平均值
            tv_hum_max_value;//湿度最大值

    private RecyclerView mRecyclerView;

    private DeviceNodeHisDataAdapter mAdapter;

    /**
     * The adapter holds this same list instance, so setDatas clears and refills it rather than
     * assigning a new list.
     */
    private List<DeviceNodeHisData> datas = new ArrayList<>();

    /**
     * Hold the values from the latest setDatas call so Collections.min and max can run over them;
     * both lists are cleared at the start of each call.
     */
    private List<Double> tempLists = new ArrayList<>();
    private List<Double> humLists = new ArrayList<>();

    //温度和湿度的标题
    private String tempname = "", huminame = "", nodeName = "";
    /**
     * Also passed to the adapter; the values 5 and 8 hide both summary sections in findViewById.
     */
    private int nodeType = 1;//节点类型

    //用户是否拥有修改记录的权限
    private boolean editUpdateAllowable;

    private TextView tv_temp_title, tv_hum_title;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_node_historydata_table, container, false);
    }

    @Override
    public void findViewById(View view) {
        tv_time_horizon = view.findViewById(R.id.tv_time_horizon);
        tv_temp = view.findViewById(R.id.tv_temp);
        // The titles are read only here, so getInstance must set them before the view is inflated;
        // later changes to the fields are not shown.
        tv_temp.setText(tempname);
        tv_temp_min_value = view.findViewById(R.id.tv_temp_min_value);
        tv_temp_average_value = view.findViewById(R.id.tv_temp_average_value);
        tv_temp_max_value = view.findViewById(R.id.tv_temp_max_value);

        tv_hum = view.findViewById(R.id.tv_hum);
        tv_hum.setText(huminame);
        tv_hum_min_value = view.findViewById(R.id.tv_hum_min_value);
        tv_hum_average_value = view.findViewById(R.id.tv_hum_average_value);
        tv_hum_max_value = view.findViewById(R.id.tv_hum_max_value);
        // TextUtils.isEmpty treats null as empty, so a null or "" title hides its whole section.
        view.findViewById(R.id.layout_temp).setVisibility(TextUtils.isEmpty(tempname) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_hum).setVisibility(TextUtils.isEmpty(huminame) ? View.GONE : View.VISIBLE);

        tv_temp_title = view.findViewById(R.id.tv_temp_title);
        tv_hum_title = view.findViewById(R.id.tv_hum_title);
        tv_temp_title.setText(tempname);
        tv_hum_title.setText(huminame);
        tv_temp_title.setVisibility(TextUtils.isEmpty(tempname) ? View.GONE : View.VISIBLE);
        tv_hum_title.setVisibility(TextUtils.isEmpty(huminame) ? View.GONE : View.VISIBLE);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The final false and nodeType are handed to the adapter as they stand; datas is shared by
        // reference with the adapter.
        mAdapter = new DeviceNodeHisDataAdapter(mActivity, datas, nodeType, false);
        mRecyclerView.setAdapter(mAdapter);
        //节点类型为5或8时隐藏下面的温度湿度布局
        if (nodeType == 5 || nodeType == 8) {
            view.findViewById(R.id.layout_temp).setVisibility(View.GONE);
            view.findViewById(R.id.layout_hum).setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewData(View view) {

    }

    /**
     * Read at the moment of each long press, so setting it at any time takes effect on the next
     * press.
     */
    public void setEditUpdateAllowable(boolean editUpdateAllowable) {
        this.editUpdateAllowable = editUpdateAllowable;
    }

    @Override
    protected BasePresenter loadPresenter() {
        // No presenter; this fragment gets its records only through setDatas.
        return null;
    }

    @Override
    public void setClickEvent(View view) {
        mAdapter.setOnItemLongClickListener(new BaseRcvAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View holder, int position) {
                if (editUpdateAllowable) {
                    // position indexes datas, which is the same list the adapter displays, so it
                    // points at the pressed row.
                    EditDeviceNodeHisDataActivity.goActivity(mActivity, datas.get(position), nodeName);
                }
            }
        });
    }

    public void setDatas(List<DeviceNodeHisData> datas, String timeHorizon) {
        tv_time_horizon.setText(timeHorizon);
        tempLists.clear();
        humLists.clear();

        // The sums are built in the same pass as the lists, so the average needs no second loop.
        double tempSum = 0;
        double humSum = 0;
        for (DeviceNodeHisData data : datas) {
            tempLists.add(data.getTem());
            tempSum += data.getTem();

            humLists.add(data.getHum());
            humSum += data.getHum();
        }
        // Collections.min throws on an empty collection, so an empty record list shows "0.00" for
        // all three values instead.
        if (tempLists.size() > 0) {
            // "#0.00" keeps at least one integer digit and exactly two decimals; for 20.0, 22.5
            // and 24.1 this shows min "20.00", max "24.10" and average 66.6 / 3 = "22.20".
            tv_temp_min_value.setText(new DecimalFormat("#0.00").format(Collections.min(tempLists).doubleValue()));
            tv_temp_max_value.setText(new DecimalFormat("#0.00").format(Collections.max(tempLists).doubleValue()));
            double average = tempSum / tempLists.size();
            tv_temp_average_value.setText(new DecimalFormat("#0.00").format(average));
        } else {
            tv_temp_min_value.setText("0.00");
            tv_temp_average_value.setText("0.00");
            tv_temp_max_value.setText("0.00");
        }
        if (humLists.size() > 0) {
            tv_hum_min_value.setText(new DecimalFormat("#0.00").format(Collections.min(humLists).doubleValue()));
            tv_hum_max_value.setText(new DecimalFormat("#0.00").format(Collections.max(humLists).doubleValue()));
            double average = humSum / humLists.size();
            tv_hum_average_value.setText(new DecimalFormat("#0.00").format(average));
        } else {
            tv_hum_min_value.setText("0.00");
            tv_hum_average_value.setText("0.00");
            tv_hum_max_value.setText("0.00");
        }

        // Copies the incoming records into the adapter's list instead of replacing the field, then
        // tells the adapter to redraw every row.
        this.datas.clear();
        this.datas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 获取实例
     */
    public static DeviceNodeItemHisDataTableFragment getInstance(String tempname, String huminame, int nodeType, String nodeName) {
        // Fields are set straight on the new instance so findViewById can read them when the view
        // is created.
        DeviceNodeItemHisDataTableFragment fragment = new DeviceNodeItemHisDataTableFragment();
        fragment.tempname = tempname;
        fragment.huminame = huminame;
        fragment.nodeType = nodeType;
        fragment.nodeName = nodeName;
        return fragment;
    }


}
