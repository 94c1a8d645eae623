/*
 * Shows the history records of one device node, or of a whole group when the node id is "-1", and
 * can print them to a Bluetooth printer. getInstance stores the device key, node, name and group
 * in static fields before the fragment is built, and init reads them when the view is created.
 * chooseTime or a pull-to-refresh sends a GET for the selected time window through
 * HisPresenterImp. The parsed rows go into the shared InfoLab singleton, and getHisData then
 * passes control to mHandler, which redraws either the ListView or the PanelListView. Deletion
 * posts the selected record IDs, and deleteSucc then drops those rows from the same shared list.
 */
package dornera.com.cloudcontrol.dataManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.activity.SearchBTActivity;
import dornera.com.cloudcontrol.adapter.HisDataAdapter;
import dornera.com.cloudcontrol.adapter.StockListAdapter;
import dornera.com.cloudcontrol.bean.AuthManager;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.HisDevData;
import dornera.com.cloudcontrol.bean.HisView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.SetItem;
import dornera.com.cloudcontrol.bean.ShowNodeType;
import dornera.com.cloudcontrol.bean.TitlePopup;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.myView.CCRefreshLayout;
import dornera.com.cloudcontrol.view.DialogListener;
import dornera.com.cloudcontrol.view.PanelListView;
import dornera.com.cloudcontrol.view.SelectHhmmDialog;
import dornera.com.cloudcontrol.presenterImp.DeleteHisData;
import dornera.com.cloudcontrol.presenterImp.GetHisData;
import dornera.com.cloudcontrol.presenterImp.HisPresenterImp;
import dornera.com.cloudcontrol.util.InternetUtil;
import dornera.com.cloudcontrol.util.TimeUtil;
import dornera.com.cloudcontrol.util.Utils;

/**
 * Implements the HisView callbacks that the GetHisData and DeleteHisData objects are built with.
 * isMul decides which of the two list views is used.
 */
public class DeviceHisFragment extends Fragment implements View.OnClickListener, HisView {
    private ListView lv;
    /**
     * These static fields are written by getInstance and shared by every instance, so the most
     * recent call decides which device all instances show.
     */
    private static String key;
    private static String mGroundId;
    private static String nodeid;
    private static String deviceName;
    private View v;
    private TitlePopup titlePopup;
    private TextView tv_title;
    private Realm realm;
    private ImageView iv;
    private HisDataAdapter mHisDataAdapter;
    private StockListAdapter mAdapter;
    private SelectHhmmDialog hhmmDialog;
    private PanelListView panelListView;
    private DisplayMetrics dm;
    private String tempname = "";
    private String huminame = "";
    private SetItem setItem;
    private SimpleDateFormat sf;
    /**
     * Stays 0 until the first onResume, which clears history rows left in InfoLab. After that it
     * is 1, so later resumes only redraw the title and list.
     */
    private int flag = 0;
    /**
     * Set to 1 only when chooseTime opens its dialog. checkPrint refuses to print while it is 0,
     * so the default window or a pull-to-refresh alone never allows printing.
     */
    private int cTime = 0;
    /**
     * Select-all toggle state: 0 means none are selected and 1 means all are selected. It is
     * flipped by changeStatus.
     */
    private int statusNum = 0;
    private String address;//蓝牙设备
    private String btName;
    private ProgressDialog jnrsLoadingDialog;
    private String beginTime, endTime;
    /**
     * Read from the third and fourth fields of the time dialog and passed to InfoLab when it
     * parses a response. Both stay 0 until a range has been confirmed.
     */
    private int interval = 0;
    private long second = 0;
    /**
     * Handed to getPrintModeText by printData when printing a single device.
     */
    public static double maxTemp, minTemp, maxHumi, minHumi;
    private CCRefreshLayout mCCRefreshLayout;
    private HisPresenterImp mHisPresenter;
    private DeleteHisData mDeleteHisData;
    private GetHisData mGetHisData;
    private boolean isMul = false;// false表示单设备的历史数据
    private String[] colTitleArray;
    /**
     * Filled by initRowCol: colTitles holds one name for each real-time value of each group
     * device, and cells holds one table row per record time.
     */
    private List<String> colTitles;
    private List<ShowNodeType> showNodeTypes = new ArrayList<>();
    private List<List<String>> cells;
    public static final int MESSAGE_TOAST = 3;
    public static final int MESSAGE_WRITE = 4;
    public static final int MESSAGE_READ = 5;
    /**
     * Runs on the main thread right after getHisData has parsed a response. The
     * message content is ignored. It always ends the pull-to-refresh and closes the loading
     * dialog, whether or not rows were found.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isMul) {// 单设备数据列表
                refreshTitle();
                if (InfoLab.getInstance().getHisDevDatas().size() == 0) {
                    Toast.makeText(getActivity(), "本次查询记录为0,请重新选择时间段", Toast.LENGTH_LONG).show();
                }
                mHisDataAdapter.notifyDataSetChanged();
            } else {// 多设备数据列表
                // Both the rows and the header array are needed, because colTitleArray stays null
                // until initRowCol has had at least one multi list to process.
                if (cells.size() > 0 && colTitleArray != null) {
                    panelListView.setVisibility(View.VISIBLE);
                    panelListView.removeAllViews();
                    panelListView.setHeaderListData(colTitleArray);
                    // The extra column is the record time at the start of each row. For example,
                    // two nodes with temperature and humidity give 4 titles and 5 columns.
                    mAdapter = new StockListAdapter(getContext(), cells, R.layout.item_hisdev, colTitleArray.length + 1);
                    panelListView.setAdapter(mAdapter);
                } else {
                    Toast.makeText(getActivity(), "本次查询记录为0,请重新选择时间段", Toast.LENGTH_LONG).show();
                    panelListView.setVisibility(View.GONE);
                }
            }
            // Runs after every parsed response, including those started by chooseTime rather than
            // by a pull.
            mCCRefreshLayout.refreshComplete();
            if (jnrsLoadingDialog.isShowing()) {
                jnrsLoadingDialog.cancel();
            }
        }
    };
    private static final int REQUEST_CONNECT_DEVICE = 1;

    /**
     * Stores the arguments statically and returns a fresh fragment. It must be called before the
     * fragment's view is created, because init dereferences nodeid. A nodeId of "-1" selects the
     * multi-device table.
     */
    public static Fragment getInstance(String deviceKey, String nodeId, String name, String groupId) {
        key = deviceKey;
        nodeid = nodeId;
        deviceName = name;
        mGroundId = groupId;
        return new DeviceHisFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent. The fragment keeps the root in v so that init can look up its
        // child views.
        v = inflater.inflate(R.layout.fragment_dev_his, null);
        init();
        return v;
    }

    private void init() {
        realm = Realm.getDefaultInstance();
        isMul = nodeid.equals("-1");
        sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The default window ends now and starts 6 × 60 × 60 × 1000 = 21,600,000 ms earlier, so
        // the first refresh covers the last six hours.
        Date date = new Date(System.currentTimeMillis());
        endTime = sf.format(date);
        date.setTime(date.getTime() - 6 * 60 * 60 * 1000);
        beginTime = sf.format(date);
        dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);// 获取手机分辨率
        mDeleteHisData = new DeleteHisData(this);
        mGetHisData = new GetHisData(this);
        // The presenter starts with GetHisData as its result handler. deleteDatas switches it to
        // mDeleteHisData, and chooseTime switches it back before each query.
        mHisPresenter = new HisPresenterImp(mGetHisData);

        //告诉用户蓝牙是否连接
        if (GlobalConst.ISCONNECT)
            Utils.warningDialog(getActivity(), "蓝牙已连接");
        else
            Utils.warningDialog(getActivity(), "蓝牙为未连接");
        cTime = 0;
        hhmmDialog = new SelectHhmmDialog(getActivity());
        Button btn_back = (Button) v.findViewById(R.id.btn_his_back);
        Button btn_menu = (Button) v.findViewById(R.id.btn_his_menu);
        LinearLayout ll_his_delete = (LinearLayout) v.findViewById(R.id.ll_his_delete);
        LinearLayout ll_his_connect = (LinearLayout) v.findViewById(R.id.ll_his_connect);
        LinearLayout ll_his_print = (LinearLayout) v.findViewById(R.id.ll_his_print);
        LinearLayout ll_his_chooseTime = (LinearLayout) v.findViewById(R.id.ll_his_chooseTime);
        final LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
        iv = (ImageView) v.findViewById(R.id.iv_his_choose_all);
        // Every button and area below is routed to onClick, which dispatches on the view id.
        Button[] buttons = {btn_back, btn_menu};
        for (Button button : buttons) {
            button.setOnClickListener(this);
        }
        LinearLayout[] linearLayouts = {ll_his_delete, ll_his_connect, ll_his_print, ll_his_chooseTime, ll};
        for (LinearLayout linearLayout : linearLayouts) {
            linearLayout.setOnClickListener(this);
        }
        panelListView = (PanelListView) v.findViewById(R.id.panel_listview);
        lv = (ListView) v.findViewById(R.id.lv_historicalData_list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Editing opens only in single mode for users with data-edit permission. The
                // clicked position indexes InfoLab's history list, which is also the list the
                // adapter shows.
                if (AuthManager.isHasDataEdit() && !isMul) {
                    Intent i = new Intent(getActivity(), ChangDataMsgActivity.class);
                    i.putExtra("ID", key);
                    i.putExtra("DATAID", InfoLab.getInstance().getHisDevDatas().get(position).getID());
                    i.putExtra("nodeId", nodeid);
                    i.putExtra("DATAPOSITION", position - 1);
                    startActivity(i);
                }
            }
        });
        tv_title = (TextView) v.findViewById(R.id.tv_print_title);
        // 功能性菜单
        titlePopup = new TitlePopup(getActivity(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(String itemName, int mPosition) {
                JumpToChoice(mPosition);
            }
        });
        // Menu items are added in the order that JumpToChoice expects: 0 chart, 1 map, 2 print
        // settings, 3 add data.
        titlePopup.addAction("曲线显示");
        titlePopup.addActionRes(R.mipmap.item_chart);
        titlePopup.addAction("轨迹显示");
        titlePopup.addActionRes(R.mipmap.item_geo);
        titlePopup.addAction("打印设置");
        titlePopup.addActionRes(R.mipmap.item_set);
        // The add-data item, bulk delete and select-all appear only when editing is allowed in
        // single mode, so position 3 of the menu exists only then.
        if (AuthManager.isHasDataEdit() && !isMul) {
            ll_his_delete.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            titlePopup.addAction("添加数据");
            titlePopup.addActionRes(R.mipmap.item_add);
        } else {
            //隐藏底部批量删除区域
            ll_his_delete.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }
        // This runs before tempname and huminame are read below, so in single mode the first title
        // is built with both names empty. mHandler and onResume rebuild it later.
        refreshTitle();
        jnrsLoadingDialog = new ProgressDialog(getActivity());

        mCCRefreshLayout = (CCRefreshLayout) v.findViewById(R.id.ccrefresh);
        mCCRefreshLayout.setLoadingMinTime(1000);
        mCCRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A new presenter is built with GetHisData so that a refresh result is parsed as
                // history even after deleteDatas has switched the handler. The query uses the
                // current beginTime and endTime.
                mHisPresenter = new HisPresenterImp(mGetHisData);// 把getHistory对象传递进地址操作类中
                mHisPresenter.httpRequestByGet(URLManager.getInstance().getQueryHistoryList() + getSelectHisDataUrl(), 100005);
            }
        });
        // initRowCol clears and fills these lists, so they must exist before the first multi
        // response arrives.
        if (isMul) {
            colTitles = new ArrayList<>();
            cells = new ArrayList<>();
            lv.setVisibility(View.GONE);
        } else {
            Device dev = InfoLab.getInstance().getDevice(key, nodeid);

            // Node type 1 gives only a temperature name, type 2 only a humidity name, and type 3
            // both, with temperature first. Any other type leaves both names empty, which later
            // turns off printing and showing of those values.
            if (dev.getNodeType() == 1) {
                tempname = dev.getRealTimeData().get(0).getDataName();
            } else if (dev.getNodeType() == 2) {
                huminame = dev.getRealTimeData().get(0).getDataName();
            } else if (dev.getNodeType() == 3) {
                tempname = dev.getRealTimeData().get(0).getDataName();
                huminame = dev.getRealTimeData().get(1).getDataName();
            }

            mHisDataAdapter = new HisDataAdapter(getActivity(), tempname, huminame);
            panelListView.setVisibility(View.GONE);
            mCCRefreshLayout.setVisibility(View.VISIBLE);
            lv.setAdapter(mHisDataAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_his_back:
                getActivity().finish();
                break;
            case R.id.btn_his_menu:
                titlePopup.show(v);
                break;
            case R.id.ll_his_delete:
                // Deletion starts only when a network connection is reported. Otherwise the click
                // does nothing.
                if (InternetUtil.IsConnectedInternet(getActivity())) {
                    deleteDatas();
                }
                break;
            case R.id.ll_his_connect:
                // checkConnect also turns the adapter on if it is off. When a printer is already
                // connected, the user has to confirm before the search screen opens again.
                if (checkConnect()) {
                    if (!GlobalConst.ISCONNECT) {
                        Intent serverIntent = new Intent(getActivity(), SearchBTActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    } else {
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("打印机连接中，可以直接打印，您是否还要连接打印机？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent serverIntent = new Intent(getActivity(), SearchBTActivity.class);
                                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
                break;
            case R.id.ll_his_print:
                if (checkPrint()) {
                    printData();
                }
                break;
            case R.id.ll_his_chooseTime:
                chooseTime();
                break;
            case R.id.ll:
                changeStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Maps a menu position to a screen. Each target gets the device key and node id, and the chart
     * and print-settings screens also get the group id.
     */
    private void JumpToChoice(int mPosition) {
        switch (mPosition) {
            case 0:
                Intent i = new Intent(getActivity(), ChartActivity.class);
                i.putExtra("ID", key);
                i.putExtra("nodeId", nodeid);
                i.putExtra("GROUNDID", mGroundId);
                i.putExtra("DEVICENAME", deviceName);
                startActivity(i);
                break;
            case 1:
                Intent mIntent = new Intent(getActivity(), MapActivity.class);
                mIntent.putExtra("nodeId", nodeid);
                mIntent.putExtra("ID", key);
                startActivity(mIntent);
                break;
            case 2:
                Intent setIntent = new Intent(getActivity(), SetPrintActivity.class);
                setIntent.putExtra("ID", key);
                setIntent.putExtra("nodeId", nodeid);
                setIntent.putExtra("GROUNDID", mGroundId);
                startActivity(setIntent);
                break;
            case 3:
                Intent addIntent = new Intent(getActivity(), AddDataActivity.class);
                addIntent.putExtra("ID", key);
                addIntent.putExtra("nodeId", nodeid);
                startActivity(addIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Key under which the search screen returns the chosen printer address.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // On success, the chosen address becomes BlueBoothInfo's device. The loading
                // dialog is shown before connect so that it is already visible when it is handed
                // over.
                if (resultCode == Activity.RESULT_OK) {
                    address = data.getExtras().getString(
                            EXTRA_DEVICE_ADDRESS);
                    btName = data.getExtras().getString(SearchBTActivity.EXTRA_DEVICE_NAME);
                    BlueBoothInfo.getInstance(getActivity()).setDevice(BlueBoothInfo.getInstance(getActivity()).getmBluetoothAdapter().getRemoteDevice(address));
                    showDialog(GlobalConst.toast_connecting + "\n" + btName);
                    BlueBoothInfo.getInstance(getActivity()).connect(jnrsLoadingDialog);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The checks run in order and the first one that fails chooses the message. For example, with
     * cTime at 0 the user sees "尚未选择时段" even when no printer is connected. The empty-data case
     * keeps the initial message.
     */
    private boolean checkPrint() {
        boolean isGoOn = true;
        String falseString = "该时段尚无数据";
        if (cTime == 0) {
            falseString = "尚未选择时段";
            isGoOn = false;
        } else if (!BlueBoothInfo.getInstance(getActivity()).isBluetoothConnected()) {
            falseString = "未连接蓝牙打印机";
            isGoOn = false;
        } else if (InfoLab.getInstance().getHisDevDatas().size() == 0 || (isMul && cells.size() == 0)) {
            isGoOn = false;
        }
        if (!isGoOn) {
            Utils.warningDialog(getActivity(), falseString);
        } else {
            showDialog("数据打印中...");
            // This loading dialog is cancelled after a fixed 3000 ms, whether or not printing has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jnrsLoadingDialog.cancel();
                }
            }, 3000);
        }
        return isGoOn;
    }

    /**
     * Fails only when there is no Bluetooth adapter. A disabled adapter is asked to enable, and
     * the method still returns true.
     */
    private boolean checkConnect() {
        boolean isGoOn = true;
        String falseString = "蓝牙模块未发现,请检查是否有蓝牙";
        if (BlueBoothInfo.getInstance(getActivity()).getmBluetoothAdapter() == null) {
            isGoOn = false;
        } else {
            if (!BlueBoothInfo.getInstance(getActivity()).getmBluetoothAdapter().isEnabled())
                BlueBoothInfo.getInstance(getActivity()).getmBluetoothAdapter().enable();
        }
        if (!isGoOn) {
            Utils.warningDialog(getActivity(), falseString);
        }
        return isGoOn;
    }

    private void chooseTime() {
        hhmmDialog.setData(TimeUtil.getStartOrEndTime(0), TimeUtil.getStartOrEndTime(1));
        hhmmDialog.setListener(new DialogListener() {
            @Override
            public void onDialogExecute(Object... args) {
                // The selected item is split on "~" into begin, end, interval and a duration text,
                // so the dialog must supply at least four fields.
                String[] s = hhmmDialog.getSelectedItem().split("~");
                beginTime = s[0];
                endTime = s[1];
                long time1 = 0, time2 = 0;
                // If either time fails to parse, both stay at 0 or keep earlier values. An equal
                // pair then fails the time1 < time2 test and the dialog reopens.
                try {
                    time1 = sf.parse(beginTime).getTime();
                    time2 = sf.parse(endTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only a strictly later end time sends a query. For example, 10:00 to 10:00
                // reopens the dialog with an error.
                if (time1 < time2) {
                    interval = Integer.parseInt(s[2]);
                    second = TimeUtil.getDateSeconds(s[3]);
                    if (InternetUtil.IsConnectedInternet(getActivity())) {// 确认网络连接
                        showDialog("数据查询中...");
                        mHisPresenter.setRequestResult(mGetHisData);
                        mHisPresenter.httpRequestByGet(URLManager.getInstance().getQueryHistoryList() + "?deviceKey=" + key + "&nodeId=" + nodeid +
                                "&isAlarmData=-1&beginTime=" + beginTime + "&endTime=" + endTime, 100005);
                    }
                } else {
                    hhmmDialog.show();
                    Utils.errorDialog(getContext(), "结束时间不大于起始时间,请重新选择!!!!");
                }
            }
        });
        hhmmDialog.show();
        // Set as soon as the dialog opens, before any range is confirmed.
        cTime = 1;
    }

    private void printData() {
        // The header uses the saved TITLE text, or a default block with empty sender, receiver and
        // order fields. The text is encoded as GBK bytes before being written to the printer.
        SharedPreferences sh = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE);
        String title = "           记录报告\n<<--------------------------->>\n"
                + sh.getString("TITLE", "送货方:\n接受方:\n货单号:\n") + "\n<<--------------------------->>\n\n";
        byte[] printDatas = null;
        String printText;
        if (isMul) {
            printText = title + "设备名称：" + deviceName + "\n\n";
            String Tail = sh.getString("Tail", "签章:");
            // In multi mode the layout comes from the four SetItem positions loaded in onResume
            // and from the table built by initRowCol.
            printText += mHisPresenter.getPrintMulModeText(setItem.getPosition1(), setItem.getPosition2(), setItem.getPosition3(), setItem.getPosition4(), Tail, colTitles, cells);
            try {
                printDatas = printText.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Device dev = InfoLab.getInstance().getDevice(key, nodeid);
                printText = title + "设备名称：" + dev.getDeviceName() + "\n\n";
                // A value is printed only if its preference is on and the device actually has that
                // value name.
                boolean isPrintTemp = sh.getBoolean("isPrintTemp", true) && !tempname.isEmpty();
                boolean isPrintHumi = sh.getBoolean("isPrintHumi", true) && !huminame.isEmpty();
                String PRINTMODE = sh.getString("PRINTMODE", "0");
                String Tail = sh.getString("Tail", "签章:");
                printText += mHisPresenter.getPrintModeText(isPrintHumi, isPrintTemp, PRINTMODE, key, nodeid, Tail, maxTemp, minTemp, maxHumi, minHumi, tempname, huminame);
                printDatas = printText.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
        }
        showDialog("数据打印中");
        BlueBoothInfo.getInstance(getActivity()).getmChatService().write(printDatas, jnrsLoadingDialog);
    }

    /**
     * Toggles the select-all icon. Only in single mode does it also set every history row's
     * selection and redraw the list.
     */
    private void changeStatus() {
        if (statusNum == 0) {
            iv.setBackgroundResource(R.mipmap.choose_remem);
            statusNum = 1;
            if (!isMul) {
                for (HisDevData hisDevData : InfoLab.getInstance().getHisDevDatas()) {
                    hisDevData.setSelect(true);
                }
            }
        } else {
            iv.setBackgroundResource(R.mipmap.no_choose);
            statusNum = 0;
            if (!isMul) {
                for (HisDevData hisDevData : InfoLab.getInstance().getHisDevDatas()) {
                    hisDevData.setSelect(false);
                }
            }
        }
        if (!isMul) {
            mHisDataAdapter.notifyDataSetChanged();
        }
    }

    private void deleteDatas() {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否要删除所选内容？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Joins the selected IDs with commas and trims the trailing comma. For
                        // example, rows 12 and 15 give "12,15", and an empty selection sends an
                        // empty ID string.
                        StringBuilder builder = new StringBuilder();
                        for (HisDevData hisDevData : InfoLab.getInstance().getHisDevDatas()) {
                            if (hisDevData.isSelect()) {
                                builder.append(hisDevData.getID()).append(",");
                            }
                        }
                        if (builder.length() > 0) {
                            builder.delete(builder.length() - 1, builder.length());
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ID", builder.toString());
                        jsonObject.put("DeviceKey", key);
                        // The delete handler must be installed before the POST so that the
                        // response reaches mDeleteHisData rather than the history parser.
                        mHisPresenter.setRequestResult(mDeleteHisData);
                        mHisPresenter.httpRequestByPost(URLManager.getInstance().getDeleteHistoryData(), jsonObject.toJSONString(), 100005);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    // 显示loading
    public void showDialog(String title) {
        jnrsLoadingDialog.setMessage(title);
        jnrsLoadingDialog.setIndeterminate(true);
        jnrsLoadingDialog.setCancelable(false);
        jnrsLoadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Print layout settings are looked up per group. If none are stored, a new SetItem is
        // used, which onDestroy later stores.
        setItem = realm.where(SetItem.class).equalTo("groupId", mGroundId).findFirst();
        if (setItem == null) {
            setItem = new SetItem();
        }
        if (flag == 0) {
            if (InfoLab.getInstance().getHisDevDatas().size() > 0)
                InfoLab.getInstance().getHisDevDatas().clear();
            flag = 1;
        } else {
            if (!isMul) {
                refreshTitle();
                mHisDataAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void errorMsg(String msg, int requestKind) {
        if (requestKind == 100005) {
            Utils.errorDialog(getActivity(), msg);
        }
        if (jnrsLoadingDialog.isShowing()) {
            jnrsLoadingDialog.cancel();
        }
    }

    @Override
    public void deleteSucc() {
        List<HisDevData> hisDevDatas = new ArrayList<>();
        for (HisDevData hisDevData : InfoLab.getInstance().getHisDevDatas()) {
            hisDevDatas.add((HisDevData) hisDevData.clone());
        }
        // 从后往前删除，避免下标错位
        for (int i = hisDevDatas.size() - 1; i >= 0; i--) {
            if (hisDevDatas.get(i).isSelect()) {
                InfoLab.getInstance().getHisDevDatas().remove(i);
            }
        }
        Utils.successDialog(getActivity(), "删除成功");
        mHisDataAdapter.notifyDataSetChanged();
        refreshTitle();
    }

    @Override
    public void refreshTitle() {
        if (nodeid.equals("-1")) {//多设备数据列表
            tv_title.setBackgroundColor(getResources().getColor(R.color.themeBlue));
            tv_title.setTextColor(getResources().getColor(R.color.themeWhite));
            ViewGroup.LayoutParams layoutParams = tv_title.getLayoutParams();
            layoutParams.height = (int) (48 * dm.density);
            tv_title.setLayoutParams(layoutParams);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setText(deviceName);
        } else {
            SharedPreferences sh = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE);
            boolean isPrintTemp = sh.getBoolean("isPrintTemp", true) && !tempname.isEmpty();
            boolean isPrintHumi = sh.getBoolean("isPrintHumi", true) && !huminame.isEmpty();
            tv_title.setBackgroundColor(getResources().getColor(R.color.themeWhite));
            tv_title.setTextColor(getResources().getColor(R.color.black));
            tv_title.setGravity(Gravity.TOP | Gravity.START);
            ViewGroup.LayoutParams layoutParams = tv_title.getLayoutParams();
            layoutParams.height = (int) (130 * dm.density);
            tv_title.setLayoutParams(layoutParams);
            tv_title.setText(mHisPresenter.getTitleText(isPrintTemp, isPrintHumi, key, nodeid, tempname, huminame));
        }
    }

    @Override
    public void getHisData(final String responseStr, final int requestKind) {
        // Parsing refills the shared InfoLab lists that the adapters read, so it runs on the main
        // thread and the views are redrawn in the same turn.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only request kind 100005 is parsed. Other kinds are ignored.
                if (requestKind == 100005) {
                    if (!isMul) {
                        InfoLab.getInstance().initHisDevDatas(responseStr, interval, second);
                    } else {
                        InfoLab.getInstance().initMulHisDevDatas(responseStr);
                        initRowCol();
                    }
                    // dispatchMessage calls handleMessage directly in this same run, after the
                    // data is ready, instead of queueing a new message.
                    mHandler.dispatchMessage(mHandler.obtainMessage(1));
                }
            }
        });
    }

    /**
     * Builds the query string from the current key, node and window. It matches the string that
     * chooseTime builds inline.
     */
    public String getSelectHisDataUrl() {
        return "?deviceKey=" + key + "&nodeId=" + nodeid + "&isAlarmData=-1&beginTime=" + beginTime + "&endTime=" + endTime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InfoLab.getInstance().getMulHisDataLists().clear();
        InfoLab.getInstance().getHisDevDatas().clear();
        realm.beginTransaction();
        setItem.setPosition1(0);
        setItem.setPosition2(1);
        setItem.setPosition3(-1);
        setItem.setPosition4(-1);
        realm.insertOrUpdate(setItem);
        realm.commitTransaction();
        realm.close();
        SharedPreferences sh = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("isPrintTemp", true);
        editor.putBoolean("isPrintHumi", true);
        editor.commit();
        // Removes pending runnables so that a late response cannot redraw views after the fragment
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds the multi-device table. Each parsed list is first initialised, and each group device
     * with real-time data is then matched to its list through the node id of the list's first
     * record. Rows follow the first node's records, and other nodes are joined by an exact
     * timestamp match or shown as "--".
     */
    public void initRowCol() {
        colTitles.clear();
        cells.clear();
        showNodeTypes.clear();
        Map<Integer, List<HisDevData>> mulHisDataLists = new HashMap<>();
        if (InfoLab.getInstance().getMulHisDataLists().size() > 0) {
            for (int i = 0; i < InfoLab.getInstance().getMulHisDataLists().size(); i++) {
                InfoLab.getInstance().initHisDevDatas(i, interval, second);
            }
            List<Device> devices = InfoLab.getInstance().getDevicesByGroupId(mGroundId);
            for (Device device : devices) {
                if (device.getRealTimeData() != null) {
                    ShowNodeType showNodeType = new ShowNodeType();
                    showNodeType.setNodeid(device.getNodeID());
                    if (device.getNodeType() == 1) {//只有温度
                        showNodeType.setShowHum(false);
                        showNodeType.setShowTem(true);
                    } else if (device.getNodeType() == 2) {//只有湿度
                        showNodeType.setShowHum(true);
                        showNodeType.setShowTem(false);
                    } else if (device.getNodeType() == 3) {//温湿度都有
                        showNodeType.setShowHum(true);
                        showNodeType.setShowTem(true);
                    } else {//都不显示
                        showNodeType.setShowHum(false);
                        showNodeType.setShowTem(false);
                    }
                    for (Device.RealTimeDataBean bean : device.getRealTimeData()) {
                        colTitles.add(bean.getDataName());
                    }

                    showNodeTypes.add(showNodeType);
                    // a node without records in the range gets an empty list: its cells show "--"
                    mulHisDataLists.put(showNodeTypes.size() - 1, new ArrayList<HisDevData>());

                    for (int j = 0; j < InfoLab.getInstance().getMulHisDataLists().size(); j++) {
                        if (device.getNodeID() == InfoLab.getInstance().getMulHisDataLists().get(j).get(0).getNodeID()) {
                            mulHisDataLists.put(showNodeTypes.size() - 1, InfoLab.getInstance().getMulHisDataLists().get(j));
                            break;
                        }
                    }
                }
            }

            // Only record times from the first node become rows, so a time that appears only in
            // another node's list is not shown.
            List<HisDevData> tempDatas = mulHisDataLists.get(0);
            for (HisDevData tempData : tempDatas) {
                List<String> cell = new ArrayList<>();
                cell.add(tempData.getRecordTime());
                if (showNodeTypes.get(0).isShowTem())
                    cell.add(String.valueOf(((int) (tempData.getTem() * 10)) / 10.0));
                if (showNodeTypes.get(0).isShowHum())
                    cell.add(String.valueOf(((int) (tempData.getHum() * 10)) / 10.0));
                for (int i = 1; i < mulHisDataLists.size(); i++) {
                    List<HisDevData> hisDevDatas = mulHisDataLists.get(i);
                    boolean isValueExist = false;
                    for (HisDevData hisDevData : hisDevDatas) {
                        if (tempData.getRecordTimeStamp() == hisDevData.getRecordTimeStamp()) {
                            if (showNodeTypes.get(i).isShowTem())
                                cell.add(String.valueOf(((int) (hisDevData.getTem() * 10)) / 10.0));
                            if (showNodeTypes.get(i).isShowHum())
                                cell.add(String.valueOf(((int) (hisDevData.getHum() * 10)) / 10.0));
                            isValueExist = true;
                            break;
                        }
                    }
                    if (!isValueExist) {
                        if (showNodeTypes.get(i).isShowTem())
                            cell.add("--");
                        if (showNodeTypes.get(i).isShowHum())
                            cell.add("--");
                    }
                }
                cells.add(cell);
            }
            // Copied into an array because setHeaderListData in mHandler takes an array.
            colTitleArray = new String[colTitles.size()];
            for (int i = 0; i < colTitles.size(); i++) {
                colTitleArray[i] = colTitles.get(i);
            }
        }
    }
}
