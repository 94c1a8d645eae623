/*
 * Shows device history as a table with one row per record time and one column per node analog.
 * setDatas groups the readings by time into mulHisDataListsByDate and records each new time in
 * dateValueList. It then posts a job to mHandler that runs initRowCol and, in the same step, the
 * handler's message code that binds the rows to the PanelListView. initRowCol reads the device's
 * nodes to pick the columns and fills cells. The handler shows a toast and hides the table when no
 * rows were built.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.StockListAdapter;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.ShowNodeType;
import dornera.com.cloudcontrol.view.PanelListView;

public class DeviceItemHisDataTableFragment extends BaseFragment {

    /**
     * One list per row: the record time, then one string per column in colTitles order.
     */
    private List<List<String>> cells; //全部的内容
    private List<String> colTitles; //列标题

    /**
     * The key is the record time string; the value holds at most one reading per node ID.
     */
    private HashMap<String, List<DeviceNodeHisData>> mulHisDataListsByDate = new HashMap<>(); //时间-装置数据列表
    /**
     * Record times in first-seen order. It gains an entry exactly when a new key enters
     * mulHisDataListsByDate, so both have the same size and index i of this list names row i.
     */
    private List<String> dateValueList = new ArrayList<>();

    private String[] colTitleArray;
    private PanelListView panelListView;
    private StockListAdapter mAdapter;


    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_historydata_table, container, false);
    }

    @Override
    public void findViewById(View view) {
        colTitles = new ArrayList<>();
        cells = new ArrayList<>();
        panelListView = (PanelListView) view.findViewById(R.id.panel_listview);
    }

    @Override
    public void setViewData(View view) {

    }

    @Override
    public void setClickEvent(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a build posted by setDatas that has not run yet, so it cannot touch the views
        // after the fragment is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Groups the readings by record time and keeps only the first reading per node ID within each
     * time. For example, (10:00, node 1), (10:00, node 1), (10:00, node 2) yields one 10:00 group
     * with two readings. Rows are then built once this call returns.
     */
    public void setDatas(List<DeviceNodeHisData> datas, final Device mDevice, final int showTitleSize, final long colWidth) {
        dateValueList.clear();
        mulHisDataListsByDate.clear();
        for (DeviceNodeHisData mDeviceNodeHisData : datas) {
            if (mulHisDataListsByDate.get(mDeviceNodeHisData.getRecordTime()) != null) {
                List<DeviceNodeHisData> list;
                String recodeDate = mDeviceNodeHisData.getRecordTime();
                list = mulHisDataListsByDate.get(recodeDate);
                boolean add = true;
                for(int i = 0; i < list.size(); i++) {
                    if(mDeviceNodeHisData.getNodeID() == list.get(i).getNodeID()) {
                        add = false;
                    }
                }
                if(add)
                    list.add(mDeviceNodeHisData);
                mulHisDataListsByDate.put(recodeDate, list);
            } else {
                //不存在此装置记录时
                dateValueList.add(mDeviceNodeHisData.getRecordTime());
                List<DeviceNodeHisData> list;
                list = new ArrayList<>();
                list.add(mDeviceNodeHisData);
                mulHisDataListsByDate.put(mDeviceNodeHisData.getRecordTime(), list);
            }
        }

        // The rows are built on mHandler's thread, and message 1 draws the table in the same step,
        // so no list changes while another build or the table reads it; onDestroy drops a pending
        // build.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initRowCol(mDevice, showTitleSize, colWidth);
                mHandler.dispatchMessage(mHandler.obtainMessage(1));
            }
        });

    }

    /**
     * Per-node display flags rebuilt by initRowCol, in the order of mDevice.getTerms() with null
     * nodes skipped. Nodes of other types are kept with both flags false, so they add no column.
     */
    private List<ShowNodeType> showNodeTypes = new ArrayList<>();

    /**
     * 初始化 行 列数据
     */
    public void initRowCol(Device mDevice, int showTitleSize, long colWidth) {
        //列标题
        colTitles.clear();
        cells.clear();
        showNodeTypes.clear();
        HashMap<String, List<ShowNodeType>> nodeTypes = new HashMap<>();

        // With no readings nothing below runs, so cells stays empty and colTitleArray keeps its
        // previous value. The handler then shows the empty-data toast because cells is empty.
        if (mulHisDataListsByDate.size() > 0) {
            //遍历装置树
            for (DeviceNode mChildNode : mDevice.getTerms()) {
                if (mChildNode != null) {
                    ShowNodeType showNodeType = new ShowNodeType();
                    showNodeType.setNodeid(mChildNode.getNodeType());
                    showNodeType.setNodePos(mChildNode.getPos());
                    if (mChildNode.getNodeType() == 2 ||
                            mChildNode.getNodeType() == 4 ||
                            mChildNode.getNodeType() == 5 ||
                            mChildNode.getNodeType() == 6 ||
                            mChildNode.getNodeType() == 7 ||
                            mChildNode.getNodeType() == 8) {
                        //单味温度的显示
                        showNodeType.setShowTem(true);
                        showNodeType.setShowHum(false);
                        colTitles.add(mChildNode.getTempName() + "(" + mChildNode.getTag1() + ")");

                    } else if (mChildNode.getNodeType() == 3) {
                        //单味湿度的显示
                        showNodeType.setShowTem(false);
                        showNodeType.setShowHum(true);
                        colTitles.add(mChildNode.getHumName() + "(" + mChildNode.getTag2() + ")");
                    } else if (mChildNode.getNodeType() == 1) {
                        //温湿度同时显示
                        showNodeType.setShowTem(true);
                        showNodeType.setShowHum(true);
                        // Type 1 adds two titles, temperature first, matching the order in which
                        // each row adds tem then hum below.
                        colTitles.add(mChildNode.getTempName() + "(" + mChildNode.getTag1() + ")");
                        colTitles.add(mChildNode.getHumName() + "(" + mChildNode.getTag2() + ")");
                    } else {
                        //不显示温湿度
                        showNodeType.setShowTem(false);
                        showNodeType.setShowHum(false);
                    }
                    showNodeTypes.add(showNodeType);
                }
            }
            // Example: nodes with pos 1 of type 1 and pos 3 of type 3 give titles [T1, H1, H3]. A
            // 10:00 group holding only a node-1 reading then yields the row [10:00, tem, hum, --].
            for (int i = 0; i < mulHisDataListsByDate.size(); i++) {
                //遍历历史数据链表
                List<String> cell = new ArrayList<>();
                cell.add(dateValueList.get(i));//第一列为日期
                for (int j = 0; j < showNodeTypes.size(); j++) {
                    boolean isExist = false;
                    for (DeviceNodeHisData reading : mulHisDataListsByDate.get(dateValueList.get(i))) {
                        // A reading belongs to a node when the reading's node ID equals the node's
                        // pos.
                        if (showNodeTypes.get(j).getNodePos() == reading.getNodeID()) {
                            isExist = true;
                            if (showNodeTypes.get(j).isShowTem())
                                cell.add(reading.getTemString());
                            if (showNodeTypes.get(j).isShowHum())
                                cell.add(reading.getHumString());
                        }
                    }
                    // Placeholders keep each row the same width as the titles, so columns stay
                    // aligned when a node has no reading at this time.
                    if (!isExist) {
                        if (showNodeTypes.get(j).isShowTem())
                            cell.add("--");
                        if (showNodeTypes.get(j).isShowHum())
                            cell.add("--");
                    }
                }
                cells.add(cell);
            }

            colTitleArray = new String[colTitles.size()];
            for (int i = 0; i < colTitles.size(); i++) {
                colTitleArray[i] = colTitles.get(i);
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment. Message 1 is
     * delivered synchronously by dispatchMessage from the posted job, and handleMessage does not
     * check msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (cells.size() > 0 && colTitleArray != null) {
                panelListView.setVisibility(View.VISIBLE);
                // The old header and rows are removed before the new ones are set, so a repeat
                // call replaces the table.
                panelListView.removeAllViews();
                panelListView.setHeaderListData(colTitleArray);

                // The column count is the titles plus one for the leading time column.
                mAdapter = new StockListAdapter(mActivity, cells, R.layout.item_hisdev, colTitleArray.length + 1);
                panelListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                // Reached when no row was built or no titles array exists yet.
                Toast.makeText(getActivity(), mActivity.getString(R.string.query_data_is_0), Toast.LENGTH_LONG).show();
                panelListView.setVisibility(View.GONE);
            }

        }
    };
}
