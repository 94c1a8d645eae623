/*
 * Lists devices with a text filter and a per-device action menu. Each onResume shows a spinner and
 * asks the presenter for devices. devicesSuccess stores them in mDevices with every term marked
 * offline, then requests real-time data; that callback merges status and terms into the same
 * Device objects. mDevices holds the full set and mAdapterDevices the filtered view the adapter
 * draws. Filtering keeps devices whose name or address contains the trimmed query, and the spinner
 * is closed by the real-time callbacks or by devicesFail.
 */
package dornera.com.cloudcontrol.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.DeviceEntityAdapter;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.TermBean;
import dornera.com.cloudcontrol.contract.SearchContract;
import dornera.com.cloudcontrol.presenter.SearchDevicePresenter;

/**
 * 搜索设备界面
 */
public class SearchDeviceActivity extends BaseActivity<SearchDevicePresenter> implements SearchContract.SearchView {
    private ImageView imgBack, emptyView;
    private TextView tvSearch, emptyText;
    /**
     * Full device list from the last devicesSuccess and never filtered, so clearing the query can
     * restore every device from it.
     */
    private List<Device> mDevices = new ArrayList<>();//Device集合
    /**
     * Filtered subset of mDevices that the adapter shows; every filter path clears and refills
     * this same list, then calls notifyDataSetChanged.
     */
    private List<Device> mAdapterDevices = new ArrayList<>();//Device集合
    /**
     * Scratch list reused for each device to build offline TermBeans; its entries are copied into
     * the device's own list with addAll, so clearing it for the next device leaves earlier devices
     * intact.
     */
    private List<TermBean> mTermBeans = new ArrayList<>();
    private DeviceEntityAdapter mAdapter;//适配器
    private RecyclerView mRecyclerView;
    private SearchView searchView;
    private RelativeLayout layout;

    /**
     * Non-cancelable spinner shown in onResume while devices load.
     */
    private ProgressDialog progressDialog;

    @Override
    protected SearchDevicePresenter loadPresenter() {
        return new SearchDevicePresenter();
    }

    @Override
    protected void initData() {

    }

    /**
     * Typing matters only when the field becomes empty, which restores the full list. A non-empty
     * query filters only on submit or when the separate search text is tapped, and both use the
     * same substring rule as devicesRealTimeDataSuccess.
     */
    @Override
    protected void initListener() {
        //searchView监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //当输入框内容改变的时候回调
            @Override
            public boolean onQueryTextChange(String newText) {
                //判断输入框内容是否为空
                if (TextUtils.isEmpty(newText)) {
                    //为空，清空集合，同时把原始数据全部添加到集合中
                    mAdapterDevices.clear();
                    mAdapterDevices.addAll(mDevices);
                    mAdapter.notifyDataSetChanged();
                    // An empty device list shows the empty image and text even with no filter
                    // applied.
                    emptyView.setVisibility(mAdapterDevices.size() == 0 ? View.VISIBLE : View.GONE);
                    emptyText.setVisibility(mAdapterDevices.size() == 0 ? View.VISIBLE : View.GONE);
                }


                // Returning false lets the SearchView carry on with its own handling of the
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                //判断输入框内容是否为空
                if (!TextUtils.isEmpty(query)) {
                    //不为空，清空集合，同时从原始数据中查询相关内容
                    mAdapterDevices.clear();
                    // Matching is a case-sensitive substring test on name or address after
                    // trimming. For example, the query " A1 " becomes "A1" and keeps a device
                    // named "Pump A1", or one whose address contains "A1".
                    for (Device b : mDevices) {
                        if (b.getDevname().contains(query.trim()) || b.getDevaddr().contains(query.trim())) {
                            mAdapterDevices.add(b);
                        }
                    }
                    //通知适配器刷新界面
                    mAdapter.notifyDataSetChanged();
                }

                // Runs even for an empty submit, so the empty view then reflects whatever list was
                // already shown.
                if (mAdapterDevices.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }

                // false leaves the SearchView's default submit action in place.
                return false;
            }

        });
        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDeviceActivity.this.finish();
            }
        });
        //搜索
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same filter as submit, read from the SearchView's current text, for the separate
                // search button.
                if (searchView.getQuery() != null && !TextUtils.isEmpty(searchView.getQuery().toString())) {
                    mAdapterDevices.clear();
                    for (Device b : mDevices) {
                        if (b.getDevname().contains(searchView.getQuery().toString().trim()) || b.getDevaddr().contains(searchView.getQuery().toString().trim())) {
                            mAdapterDevices.add(b);
                        }
                    }
                    //通知适配器刷新界面
                    mAdapter.notifyDataSetChanged();
                }
                if (mAdapterDevices.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected void initView() {

        progressDialog = new ProgressDialog(this);
        // The spinner cannot be dismissed by back or outside taps, so it stays until a load
        // callback closes it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        imgBack = findViewById(R.id.img_back);
        layout = findViewById(R.id.layout);
        tvSearch = view.findViewById(R.id.tv_search);
        searchView = view.findViewById(R.id.search_device_action);
        // Reaches the SearchView's inner text field by its support-library id so typed text is
        // drawn black.
        SearchView.SearchAutoComplete search_text = searchView.findViewById(R.id.search_src_text);
        search_text.setTextColor(Color.BLACK);

        emptyView = findViewById(R.id.img_empty);
        emptyText = findViewById(R.id.tv_empty);


        mRecyclerView = view.findViewById(R.id.recyclerView);

        // The adapter is given mAdapterDevices once; all later changes are made in place on that
        // list, followed by notifyDataSetChanged.
        mAdapter = new DeviceEntityAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mAdapterDevices);

        // The more button on each row opens a popup whose items open the relay control, video,
        // history or info screen for that row's Device.
        mAdapter.setMoreONClick(new DeviceEntityAdapter.MoreONClick() {
            @Override
            public void moreClick(View view, int position, final Device bean) {
                PopupMenu menu = new PopupMenu(SearchDeviceActivity.this, view);
                menu.getMenuInflater().inflate(R.menu.device_groupaction_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.device_action_relay://跳转到继电器控制界面
                                DeviceRelayControlActivity.goDeviceRelayControlActivity(SearchDeviceActivity.this, bean.getId(), bean.getDevname(), bean.getDevaddr());
                                break;
                            case R.id.device_action_video://跳转到视频监控界面
                                VideoMonitorActivity.goVideoMonitorActivity(SearchDeviceActivity.this, bean.getId());
                                break;
                            case R.id.device_action_history://跳转到历史数据界面
                                DeviceItemHistoryDataActivity.goActivity(SearchDeviceActivity.this, bean.getId(), bean.getDevname(), bean);
                                break;
                            case R.id.device_action_info://跳转到信息界面
                                DeviceItemConfigInfoActivity.goActivity(SearchDeviceActivity.this, bean);
                                break;
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void otherViewClick(View view) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The list is fetched again each time the screen comes back to the front. Focus then moves to
     * the outer layout so the SearchView does not hold it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        progressDialog.show();
        mPresenter.getDevices();

        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
    }

    /**
     * Second stage of a load. Each device's terms are first reset to offline entries built from
     * getTerms. If a RealTimeDataBean has the same device id, its status is set and its terms
     * replace those entries; only the first match counts. For example, with devices 3 and 7 and
     * data only for 7, device 3 keeps offline terms and its old status. A null list changes
     * nothing beyond closing the spinner.
     */
    @Override
    public void devicesRealTimeDataSuccess(List<RealTimeDataBean> realTimeDataBeans) {
        progressDialog.dismiss();
        if (realTimeDataBeans != null) {
            for (Device d : mDevices) {
                mTermBeans.clear();
                if (d.getTerms() != null) {
                    for (int i = 0; i < d.getTerms().size(); i++) {
                        TermBean termBean = new TermBean();
                        termBean.setId(d.getTerms().get(i).getId());
                        termBean.setOnline(false);
                        termBean.setPos(d.getTerms().get(i).getPos());
                        termBean.setTermName(d.getTerms().get(i).getTermname());
                        termBean.setNodeType(d.getTerms().get(i).getNodeType());
                        mTermBeans.add(termBean);
                    }
                    d.getTermBeans().clear();
                    d.getTermBeans().addAll(mTermBeans);
                }
                for (RealTimeDataBean r : realTimeDataBeans) {
                    if (d.getId() == r.getDeviceId()) {
                        d.setDeviceStatus(r.getStatus());
                        d.getTermBeans().clear();
                        d.getTermBeans().addAll(r.getTerms());
                        break;
                    }
                }
            }
            // Rebuilds the visible list and reapplies any query still in the box, so refreshed
            // data keeps the current filter.
            mAdapterDevices.clear();
            mAdapterDevices.addAll(mDevices);
            if (searchView.getQuery() != null && !TextUtils.isEmpty(searchView.getQuery())) {
                mAdapterDevices.clear();
                for (Device b : mDevices) {
                    if (b.getDevname().contains(searchView.getQuery().toString().trim()) || b.getDevaddr().contains(searchView.getQuery().toString().trim())) {
                        mAdapterDevices.add(b);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            if (mAdapterDevices.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loaded devices are left as they were; only the empty view is matched to what is shown.
     */
    @Override
    public void devicesRealTimeDataFail(String info) {
        progressDialog.dismiss();
        toastWithIconWarning(info);
        if (mAdapterDevices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * First stage of a load. Replaces mDevices and gives each device offline TermBeans from its
     * terms; devices with null terms keep whatever TermBeans they had. It then refreshes the list
     * and chains the real-time request. A null list is ignored.
     */
    @Override
    public void devicesSuccess(List<Device> devicesList) {
        if (devicesList != null) {
            mDevices.clear();
            mDevices.addAll(devicesList);
            for (Device d : mDevices) {
                mTermBeans.clear();
                if (d.getTerms() != null) {
                    for (int i = 0; i < d.getTerms().size(); i++) {
                        TermBean termBean = new TermBean();
                        termBean.setId(d.getTerms().get(i).getId());
                        termBean.setOnline(false);
                        termBean.setPos(d.getTerms().get(i).getPos());
                        termBean.setTermName(d.getTerms().get(i).getTermname());
                        termBean.setNodeType(d.getTerms().get(i).getNodeType());
                        mTermBeans.add(termBean);
                    }
                    d.getTermBeans().clear();
                    d.getTermBeans().addAll(mTermBeans);
                }
            }
            // Without a query the loaded devices are shown at once; real-time data then refreshes them.
            if (TextUtils.isEmpty(searchView.getQuery())) {
                mAdapterDevices.clear();
                mAdapterDevices.addAll(mDevices);
            }
            // With a query present, the shown list is left unchanged until the real-time callback
            // filters it again.
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(mAdapterDevices.size() == 0 ? View.VISIBLE : View.GONE);
            emptyText.setVisibility(mAdapterDevices.size() == 0 ? View.VISIBLE : View.GONE);
            // Chained here so real-time data is merged into the freshly stored mDevices.
            mPresenter.getDeviceRealTimeData();
        }
    }

    /**
     * The real-time request is made only from devicesSuccess, so it is not made after this
     * failure.
     */
    @Override
    public void devicesFail(String info) {
        progressDialog.dismiss();
        toastWithIconWarning(info);
    }


}
