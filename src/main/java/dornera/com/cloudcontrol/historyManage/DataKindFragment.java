/*
 * Shows the user's device groups as a vertical list in which each row holds the group's name, a
 * button and a grid of that group's devices with their latest readings. init registers with
 * OttoBus, wires up the adapter and pull-to-refresh, and asks for the group list through a
 * DataKindPresenterImp built over the group source. groupSucc stores that list in the InfoLab
 * singleton and redraws. Binding a row whose group has no devices asks for them through the device
 * source, and listSucc passes that reply to InfoLab and redraws. Both adapters read every value by
 * index from InfoLab instead of keeping copies, and a tap on a device or on a group's button opens
 * DeviceHisActivity with keys taken from that list.
 */
package dornera.com.cloudcontrol.historyManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.GroupDevice;
import dornera.com.cloudcontrol.bean.IKindDataView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.dataManage.DeviceHisActivity;
import dornera.com.cloudcontrol.myView.CCRefreshLayout;
import dornera.com.cloudcontrol.presenterImp.DataKindPresenterImp;
import dornera.com.cloudcontrol.presenterImp.GetDevice;
import dornera.com.cloudcontrol.presenterImp.GetDeviceGroups;
import dornera.com.cloudcontrol.util.OttoBus;

/**
 * Receives the replies through the IKindDataView callbacks. Each callback acts only on code
 * 100004, which is the code every request here is sent with.
 */
public class DataKindFragment extends Fragment implements IKindDataView {

    private RecyclerView mRecyclerView;
    private KindRecyclerViewAdapter mKindRecyclerViewAdapter;

    /**
     * A fresh presenter is built before each request, so this holds whichever was built last. Row
     * binding can leave a device-source presenter here, which is why every group reload builds its
     * own.
     */
    private Presenter mPresenter;

    /**
     * Passed to the presenters that ask for the group list.
     */
    private GetDeviceGroups mGetDeviceGroups;
    /**
     * Passed to the presenters that ask for one group's devices.
     */
    private GetDevice mGetDevice;

    /**
     * Stays null until onCreateView runs, and refreshData checks it to tell whether init has
     * happened yet.
     */
    private View mView;

    private CCRefreshLayout mCCRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.layout_two, container, false);

        // init looks up child views on mView, so it must run after the inflate.
        init();

        return mView;
    }

    /**
     * The order matters here. The adapter is attached and the refresh layout is found before the
     * first request goes out, so notifyDataSetChanged and refreshComplete in the callbacks have
     * their targets.
     */
    private void init() {
        // Paired with the unregister in onDestroy.
        OttoBus.getInstance().register(this);

        mGetDevice = new GetDevice(this);

        mGetDeviceGroups = new GetDeviceGroups(this);

        mKindRecyclerViewAdapter = new KindRecyclerViewAdapter(getContext());

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_kind_list);
        // Lays the rows out as a vertical list with one row per group.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(mKindRecyclerViewAdapter);

        // The first request goes through the group source.
        mPresenter = new DataKindPresenterImp(mGetDeviceGroups);

        mCCRefreshLayout = (CCRefreshLayout) mView.findViewById(R.id.ccrefresh);
        // Keeps the refresh header showing for at least 1000 ms, even when the reply comes back
        // sooner.
        mCCRefreshLayout.setLoadingMinTime(1000);
        mCCRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Builds a new group-source presenter, since mPresenter may still hold a
                // device-source one left by row binding.
                mPresenter = new DataKindPresenterImp(mGetDeviceGroups);
                mPresenter.httpRequestByGet(URLManager.getInstance().getUserDeviceGroupsUrl(), 100004);
            }
        });

        // The first load runs without the header being pulled, so no refresh animation is shown
        // for it.
        mPresenter.httpRequestByGet(URLManager.getInstance().getUserDeviceGroupsUrl(), 100004);
    }

    /**
     * Replaces the group list in InfoLab. With groups this does not end the refresh animation;
     * that happens in listSucc or error once a group's devices are asked for. Without groups
     * nothing is asked for, so it ends here.
     */
    @Override
    public void groupSucc(String groups, int netWorkCode) {

        // Replies carrying any other code are ignored.
        if (netWorkCode == 100004) {
            Log.d("TAG", "groupSucc: " + groups);
            InfoLab.getInstance().setGroupDevices(groups);
            // Rebinding every row is what sends the device requests for the groups whose device
            // lists are still empty.
            mKindRecyclerViewAdapter.notifyDataSetChanged();
            if (InfoLab.getInstance().getGroupDevices().isEmpty()) {
                mCCRefreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void listSucc(String devices, int netWorkCode) {
        Log.d("TAG", "listSucc: " + devices);
        if (netWorkCode == 100004) {
            // Hands the raw device reply to InfoLab before any redraw reads from it.
            InfoLab.getInstance().initGroupDeviceItem(devices);
            // An empty reply changes no group; redrawing would ask for the empty group again.
            if (!JSON.parseArray(devices).isEmpty()) {
                mKindRecyclerViewAdapter.notifyDataSetChanged();
            }
            // Runs on every device reply, so when several groups are empty the first reply already
            // ends the animation.
            mCCRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void error(String s, int netWorkCode) {
        // A reply with another code, or one that arrives after the fragment has lost its context,
        // changes nothing, not even the header.
        if (100004 == netWorkCode && getContext() != null) {
            Toast.makeText(getContext(), "设备离线中", Toast.LENGTH_SHORT).show();
            mCCRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery once the fragment is destroyed.
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Same reload as pull-to-refresh, for callers outside this fragment. Before the view exists it
     * does nothing: init() then sends the first group-list request itself.
     */
    public void refreshData() {
        if (mView == null) {
            return;
        }

        // Built anew for the same reason as in the pull handler.
        mPresenter = new DataKindPresenterImp(mGetDeviceGroups);
        mPresenter.httpRequestByGet(URLManager.getInstance().getUserDeviceGroupsUrl(), 100004);
    }


    /**
     * Item Grid Adapter
     */

    class ItemGridAdapter extends BaseAdapter {


        /**
         * Used to inflate the cells and to open DeviceHisActivity.
         */
        private Context mContext;
        /**
         * Index in InfoLab of the group whose devices this grid shows. It is fixed for the
         * adapter's life, so the row adapter builds a new grid adapter on each bind.
         */
        private int mPosition;

        public ItemGridAdapter(Context context, int position) {
            mContext = context;
            mPosition = position;
        }

        @Override
        public int getCount() {
            // Read live from InfoLab on every call, so the count follows whatever list was stored
            // last.
            return InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().size();
        }

        @Override
        public Object getItem(int position) {
            return InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just the positions, and nothing in this file relies on them being stable.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // The view, its holder and its click listener are built only when the grid has no view
            // to recycle. A reused view keeps its listener, and only its data is rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_recycleview_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_kind_title);
                viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_kind_item);
                viewHolder.mContentTextView = (TextView) convertView.findViewById(R.id.tv_kind_content);
                viewHolder.mContentTextView2 = (TextView) convertView.findViewById(R.id.tv_kind_content2);

                convertView.setTag(viewHolder);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position this view was last bound to, as the grid reuses views.
                        int position = ((ViewHolder) v.getTag()).position;
                        // Both names stay empty unless one of the cases below fills them, and node
                        // types other than 1, 2 and 3 pass no names at all.
                        String TEMPNAME = "", HUMINAME = "";

                        List<Device.RealTimeDataBean> readings = InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData();
                        if (readings == null || readings.isEmpty()) {
                            // A device without readings passes neither.
                        } else if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getNodeType() == 1) {

                            // For nodeType 1, the first reading's name goes out as TEMPNAME.
                            TEMPNAME = InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).getDataName();

                        } else if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getNodeType() == 2) {

                            // For nodeType 2, the first reading's name goes out as HUMINAME.
                            HUMINAME = InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).getDataName();

                        } else if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getNodeType() == 3) {

                            // For nodeType 3, index 0 fills TEMPNAME and each later index
                            // overwrites HUMINAME. So readings named a, b and c give TEMPNAME a
                            // and HUMINAME c.
                            for (int i = 0; i < InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().size(); i++) {
                                if (i > 0) {
                                    HUMINAME = InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(i).getDataName();
                                } else {
                                    TEMPNAME = InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(i).getDataName();
                                }
                            }

                        }
                        // The device's key and node id go to DeviceHisActivity together with the
                        // two names.
                        Intent intent = new Intent(mContext, DeviceHisActivity.class);
                        intent.putExtra("ID", InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getDeviceKey());
                        intent.putExtra("nodeId", InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getNodeID());
                        intent.putExtra("TEMPNAME", TEMPNAME);
                        intent.putExtra("HUMINAME", HUMINAME);

                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, for new and recycled views alike, so the shared listener reads
            // the device that is shown now.
            viewHolder.position = position;

            viewHolder.mTextView.setText(InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getDeviceName());
            // Status 2 gets the first background and its readings. Any other status gets the
            // second background and a fixed message instead.
            if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getDeviceStatus() == 2) {
                viewHolder.linearLayout.setBackgroundResource(R.drawable.data_item_bg);

                // A status-2 device whose reading list is null or empty falls through to the
                // blanking branch below.
                if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData() != null
                        && !InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().isEmpty()) {
                    // Two or more readings fill both lines. Each line turns red when its own alarm
                    // flag is set and theme blue otherwise, and readings past the second are not
                    // shown.
                    if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().size() > 1) {
                        if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).isIsAlarm()) {
                            viewHolder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.red_btn_bg_color));
                        } else {
                            viewHolder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.themeSecBlue));
                        }

                        if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(1).isIsAlarm()) {
                            viewHolder.mContentTextView2.setTextColor(mContext.getResources().getColor(R.color.red_btn_bg_color));
                        } else {
                            viewHolder.mContentTextView2.setTextColor(mContext.getResources().getColor(R.color.themeSecBlue));
                        }

                        // Made visible again because a recycled view may have had it hidden.
                        viewHolder.mContentTextView2.setVisibility(View.VISIBLE);
                        viewHolder.mContentTextView.setText(InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).getDataName()
                                + ":" + InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).getDataValue());
                        viewHolder.mContentTextView2.setText(InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(1).getDataName()
                                + ":" + InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(1).getDataValue());
                    } else {
                        if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).isIsAlarm()) {
                            viewHolder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.red_btn_bg_color));
                        } else {
                            viewHolder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.themeSecBlue));
                        }

                        // A single reading uses only the first line.
                        viewHolder.mContentTextView2.setVisibility(View.GONE);
                        viewHolder.mContentTextView.setText(InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).getDataName()
                                + ":" + InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getRealTimeData().get(0).getDataValue());
                    }
                } else {
                    // No readings: a recycled view keeps no other device's values.
                    viewHolder.mContentTextView.setText("");
                    viewHolder.mContentTextView2.setVisibility(View.GONE);
                }

            } else {
                // Status 1 gets one message, and every status other than 1 or 2 gets the other.
                if (InfoLab.getInstance().getGroupDevices().get(mPosition).getDevices().get(position).getDeviceStatus() == 1)
                    viewHolder.mContentTextView.setText("设备已离线");
                else
                    viewHolder.mContentTextView.setText("设备未运行");

                viewHolder.mContentTextView2.setVisibility(View.GONE);
                // Resets the text color, which a recycled view may still have set to red or blue.
                viewHolder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.themeWhite));
                viewHolder.linearLayout.setBackgroundResource(R.drawable.data_item_bg2);
            }

            return convertView;
        }

        /**
         * Kept on the cell's tag: the looked-up views plus the position last bound.
         */
        class ViewHolder {
            int position;
            TextView mTextView;
            LinearLayout linearLayout;
            TextView mContentTextView;
            TextView mContentTextView2;
        }

    }

    /**
     * Kind Recycler view adapter
     */

    class KindRecyclerViewAdapter extends RecyclerView.Adapter<KindRecyclerViewAdapter.KindViewHolder> {

        private Context mContext;

        // dp转像素
        private DisplayMetrics dm;

        /**
         * Reads the display metrics once, and their density converts the dp sizes used for each
         * row's grid height.
         */
        public KindRecyclerViewAdapter(Context context) {
            mContext = context;
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
        }

        @Override
        public KindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new KindViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_one, parent, false));
        }

        @Override
        public void onBindViewHolder(KindViewHolder holder, final int position) {

            // The listener is replaced on every bind, so it captures the position of this bind.
            holder.jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DeviceHisActivity.class);
                    // Takes the key of the group's first device, so a group without devices opens
                    // nothing. nodeId is passed as -1 in place of a node id.
                    if (InfoLab.getInstance().getGroupDevices().get(position).getDevices().isEmpty()) {
                        return;
                    }
                    intent.putExtra("ID", InfoLab.getInstance().getGroupDevices().get(position).getDevices().get(0).getDeviceKey());
                    intent.putExtra("nodeId", -1);
                    intent.putExtra("DEVICENAME", InfoLab.getInstance().getGroupDevices().get(position).getGroupName());
                    intent.putExtra("GROUNDID", InfoLab.getInstance().getGroupDevices().get(position).getGroupId());
                    mContext.startActivity(intent);
                }
            });

            holder.mTitleTextView.setText(InfoLab.getInstance().getGroupDevices().get(position).getGroupName());

            ViewGroup.LayoutParams params = holder.mItemGridView.getLayoutParams();
            // Counts grid rows at three devices per row, rounding up: 7 devices give (7-1)/3+1 = 3
            // rows. An empty group gives (-1)/3+1 = 1, because Java integer division truncates
            // toward zero, so it still keeps one row of height.
            int num = (InfoLab.getInstance().getGroupDevices().get(position).getDevices().size() - 1) / 3 + 1;

            // Converts 88 dp per row plus 8 dp into pixels. For example, 3 rows at density 2.0
            // give 88*3*2 + 2*8 = 544 px.
            params.height = (int) (88 * num * dm.density + dm.density * 8);

            holder.mItemGridView.setLayoutParams(params);

            // A new grid adapter on each bind, since each one is tied to a single group index.
            holder.mItemGridView.setAdapter(new ItemGridAdapter(mContext, position));

            // An empty group fetches its devices, and listSucc then fills them and redraws. This
            // replaces mPresenter with the device source, and it repeats on every bind while the
            // group stays empty; an empty reply does not redraw, so it is not asked for again.
            if (InfoLab.getInstance().getGroupDevices().get(position).getDevices().size() == 0) {
                mPresenter = new DataKindPresenterImp(mGetDevice);
                mPresenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl() + InfoLab.getInstance().getGroupDevices().get(position).getGroupId(), 100004);
            }
        }

        @Override
        public int getItemCount() {
            // One row for each stored group.
            return InfoLab.getInstance().getGroupDevices().size();
        }

        /**
         * Holds the row's button, device grid and title.
         */
        class KindViewHolder extends RecyclerView.ViewHolder {

            Button jumpButton;
            GridView mItemGridView;
            TextView mTitleTextView;

            public KindViewHolder(View itemView) {
                super(itemView);

                jumpButton = (Button) itemView.findViewById(R.id.btn_jump);
                mItemGridView = (GridView) itemView.findViewById(R.id.item_list);
                mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }




}
