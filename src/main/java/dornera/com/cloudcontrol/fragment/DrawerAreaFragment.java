/*
 * Shows a drawer listing areas as a checkable tree and reports the confirmed choice to a listener.
 * setViewData and setUpdate ask the presenter for areas, and the results come back through
 * areaParentSuccessInfo or areaParentFailInfo. A success rebuilds dataList, re-checks the node
 * whose id equals selectedAreaID, and replaces the adapter's nodes. The confirm button reads the
 * adapter's checked nodes: the first becomes the selected area and goes to selectedClicked, while
 * none resets the id to -1 and calls noSelectedClicked. selectedAreaID survives reloads, so a
 * refresh keeps the current choice checked until setUpdateByTotalLayout clears it.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.RecyclerViewAdapter;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.bean.AreaBean;
import dornera.com.cloudcontrol.bean.DeviceAreaTreeData;
import dornera.com.cloudcontrol.contract.DrawLeftContract;
import dornera.com.cloudcontrol.presenter.DrawLeftModelPresenter;
import dornera.com.cloudcontrol.treelist.Node;
import dornera.com.cloudcontrol.treelist.OnTreeNodeCheckedChangeListener;
import dornera.com.cloudcontrol.treelist.OnTreeNodeClickListener;
import dornera.com.cloudcontrol.util.ToastUtils;

/**
 * 区域/设备
 */
public class DrawerAreaFragment extends BaseFragment<DrawLeftModelPresenter> implements DrawLeftContract.DrawLeftView {

    private RecyclerViewAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Rebuilt by the success callbacks and then copied into the adapter after its own node list is
     * cleared.
     */
    private List<Node> dataList = new ArrayList<>();
    private Button btn_sure;

    /**
     * -1 means no area is chosen; every node built from a response is compared against this id to
     * restore its checked state.
     */
    private int selectedAreaID = -1;//当前选中区域的ID
    /**
     * Can be null; the confirm button then does nothing at all, including no label or toast
     * update.
     */
    private OnSelectedListener onSelectedListener;
    private TextView selectedAreaName;

    @Override
    protected DrawLeftModelPresenter loadPresenter() {
        return new DrawLeftModelPresenter();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_drawer_left, container, false);
    }

    @Override
    public void findViewById(View view) {
        btn_sure = view.findViewById(R.id.btn_sure);
        selectedAreaName = view.findViewById(R.id.tv_selected_area);
        mRecyclerView = view.findViewById(R.id.recycleview_device_tree);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new RecyclerViewAdapter(mRecyclerView, mActivity, dataList, 1,
                R.mipmap.bt_arrow_up_gray, R.mipmap.bt_arrow_down_gray);
        mRecyclerView.setAdapter(mAdapter);
        // Left empty: the selection is read from the adapter only when the confirm button is
        // pressed.
        mAdapter.setCheckedChangeListener(new OnTreeNodeCheckedChangeListener() {
            @Override
            public void onCheckChange(Node node, int position, boolean isChecked) {
            }
        });
        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // A tap on a node only logs its name; choosing is done through the checks.
                Log.e("area", "position: " + node.getName());
            }
        });
    }

    @Override
    public void setViewData(View view) {
        // First load of the area list; the presenter answers through the DrawLeftView callbacks
        // below.
        mPresenter.getDeviceAreaParent();
    }

    @Override
    public void setClickEvent(View view) {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Node> selectedNode = mAdapter.getSelectedNode();

                //交给监听者处理
                if (onSelectedListener != null) {
                    // Only the first checked node is used, even if several are checked.
                    if (selectedNode.size() > 0) {
                        // Node ids are the String form of the area id, so this parse turns it back
                        // into the int kept in selectedAreaID.
                        selectedAreaID = Integer.parseInt(selectedNode.get(0).getId());
                        onSelectedListener.selectedClicked(selectedNode.get(0));
                        // The label is the "selected area" prefix string with the node name
                        // appended.
                        selectedAreaName.setText(mActivity.getString(R.string.selected_area_name) + selectedNode.get(0).getName());
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.switch_to, selectedNode.get(0).getName()));
                    } else {//没有选中节点，查看全部
                        // Resetting to -1 means no node will be re-checked on the next reload.
                        selectedAreaID = -1;//当前选中区域ID还原
                        onSelectedListener.noSelectedClicked();
                        selectedAreaName.setText(mActivity.getString(R.string.selected_area_name));
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.see_all));
                    }
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void setUpdate() {
        // Same request as setViewData; selectedAreaID is kept, so the reloaded tree checks the
        // current area again.
        mPresenter.getDeviceAreaParent();
    }


    @Override
    public void devicesTreeSuccess(List<DeviceAreaTreeData> treeDatas) {
        // Only entries with dtype 1 become nodes; the rest are skipped. The nodes are appended to
        // whatever dataList already holds.
        for (DeviceAreaTreeData data : treeDatas) {
            if (data.getDtype() == 1) {
                Node node = new Node(String.valueOf(data.getId()), String.valueOf(data.getPid()),
                        data.getDevname(), data.getDtype());
                if (selectedAreaID == data.getId()) {
                    node.setChecked(true);
                }
                dataList.add(node);
            }
        }
        // Clearing the adapter's own nodes first makes addData replace the shown tree rather than
        // append to it.
        mAdapter.getAllNodes().clear();
        mAdapter.addData(dataList);
    }

    @Override
    public void devicesTreeFail(String info) {
        ToastUtils.showToastWarningWithIcon(mActivity, info);
    }

    @Override
    public void areaParentSuccessInfo(List<AreaBean> areaBeans) {
        // Cleared first so each response replaces the previous areas; a null list leaves dataList
        // empty and the adapter still showing its old nodes.
        dataList.clear();
        if (areaBeans != null) {
            for (AreaBean areaBean : areaBeans) {
                Node node1 = new Node(String.valueOf(areaBean.getId()), String.valueOf(areaBean.getParent()),
                        areaBean.getText(), 1);
                //判断是否为当前选中的区域
                if (selectedAreaID == Integer.parseInt(areaBean.getId())) {
                    node1.setChecked(true);
                }
                dataList.add(node1);
            }
            mAdapter.getAllNodes().clear();
            mAdapter.addData(dataList);
        }
    }

    @Override
    public void areaParentFailInfo(String errorInfo) {
        // On failure only a warning toast is shown; dataList and the adapter keep their previous
        // contents.
        ToastUtils.showToastWarningWithIcon(mActivity, errorInfo);
    }

    private void initData() {
        Node root1 = new Node("0", "-1", "根节点1", 0);
        Node root2 = new Node("1", "-1", "根节点2", 0);
        Node root3 = new Node("2", "-1", "根节点3", 0);

        dataList.add(root1);
        dataList.add(root2);
        dataList.add(root3);


        dataList.add(new Node("3", "0", "二级节点", 0));
        dataList.add(new Node("4", "0", "二级节点", 0));
        dataList.add(new Node("5", "0", "二级节点", 0));

        dataList.add(new Node("6", "1", "二级节点", 0));
        dataList.add(new Node("7", "1", "二级节点", 0));
        dataList.add(new Node("8", "1", "二级节点", 0));

        dataList.add(new Node("9", "2", "二级节点", 0));
        dataList.add(new Node("10", "2", "二级节点", 0));
        dataList.add(new Node("11", "2", "二级节点", 0));

        dataList.add(new Node("12", "3", "三级节点", 0));
        dataList.add(new Node("13", "3", "三级节点", 0));
        dataList.add(new Node("14", "3", "三级节点", 0));

        dataList.add(new Node("15", "4", "三级节点", 0));
        dataList.add(new Node("16", "4", "三级节点", 0));
        dataList.add(new Node("17", "4", "三级节点", 0));

        dataList.add(new Node("18", "5", "三级节点", 0));
        dataList.add(new Node("19", "5", "三级节点", 0));
        dataList.add(new Node("20", "5", "三级节点", 0));


        dataList.add(new Node("21", "12", "四级节点", 0));


    }

    /**
     * selectedClicked receives the first checked node; noSelectedClicked is called when confirm is
     * pressed with nothing checked.
     */
    public interface OnSelectedListener {
        void selectedClicked(Node node);

        void noSelectedClicked();
    }

    /**
     * 更新区域栏布局
     */
    public void setUpdateByTotalLayout() {
        //区域ID重置
        selectedAreaID = -1;
        // Only the id and the label are reset; the adapter's checked nodes stay as they are until
        // the next reload builds them again.
        selectedAreaName.setText(mActivity.getString(R.string.selected_area_name));
    }
}
