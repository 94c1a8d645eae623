/*
 * Shows a sensor node's history records for a chosen time window, lets the user tick rows and
 * channels, and then either opens a Bluetooth print preview or exports the selection as a PDF with
 * a chart. Records arrive through the presenter callback devicesNodeHisSuccess, which refills
 * datas and marks every row selected. The static datasSelected list is rebuilt from the rows'
 * flags before each print, share or delete. Export runs as a chain: a document picker or a storage
 * permission check, then createWebCharts sends the points to a hidden WebView, whose page calls
 * getJSPDFPngBase64 with a chart image. generateImage then decodes that image, and createPdf
 * writes the file on a background thread, into the picked document when outputStream is set.
 */
package dornera.com.cloudcontrol.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.DeviceNodeHisDataAdapter;
import dornera.com.cloudcontrol.adapter.DevicePrintNodeAnalogNameAdapter;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.AnalogBean;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.ToJsUpdateBaseBean;
import dornera.com.cloudcontrol.bean.ToJsUpdateBean;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.contract.DeviceNodeHisDataPrintContract;
import dornera.com.cloudcontrol.presenter.DeviceNodePrintHisDataPresenter;
import dornera.com.cloudcontrol.util.DateUtil;
import dornera.com.cloudcontrol.util.TimeUtil;
import dornera.com.cloudcontrol.util.Utils;
import dornera.com.cloudcontrol.view.DialogListener;
import dornera.com.cloudcontrol.view.SelectHhmmDialog;
import dornera.com.cloudcontrol.view.SweetAlertDialog;

public class BluetoothPrintForNodeActivity extends BaseActivity<DeviceNodePrintHisDataPresenter> implements DeviceNodeHisDataPrintContract.DeviceNodeHisDataPrintView {

    /**
     * Static, so it is shared with other screens; it is passed to BluetoothPrintPreviewActivity
     * and read by the PDF export. It is cleared on entry and rebuilt from datas before every
     * action, so its contents only reflect the rows' isSelect flags at the moment of the last
     * rebuild.
     */
    public static List<DeviceNodeHisData> datasSelected = new ArrayList<>();
    private RadioButton radioButton_OneDay, radiobutton_select_data;
    private RadioGroup radioGroup;
    /**
     * Backing list of mAdapter; it is cleared and refilled in place by devicesNodeHisSuccess, so
     * the adapter keeps the same list instance.
     */
    private List<DeviceNodeHisData> datas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private DeviceNodeHisDataAdapter mAdapter;
    private ImageView img_select_all, img_del, img_bluetooth, img_setting, img_share;

    /**
     * Request code for the printer search screen; the document picker result uses code 11 in
     * onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;    //requestCode
    private ProgressDialog progressDialog, jnrsLoadingDialog;

    /**
     * Query window: the radio buttons set endTime to now and move beginTime back from it, while
     * chooseTime takes both from the dialog. The same pair also names the exported file and labels
     * the chart axis.
     */
    private long time;
    private String beginTime;
    private String endTime;
    private SelectHhmmDialog hhmmDialog;
    /**
     * Set only when SearchBTActivity returns RESULT_OK; until then the print preview receives null
     * address and name.
     */
    private String btAddress;
    private String btName;
    private WebView mWebView;
    private String deviceName, deviceAddress;

    /**
     * Channel chips built in initView from the node type, each starting selected; the click
     * handler keeps at least one of them selected.
     */
    private List<AnalogBean> analogNames = new ArrayList();
    private RecyclerView recycle_device_node_name;
    private DevicePrintNodeAnalogNameAdapter analogNameAdapter;
    private TextView tv_temp_title, tv_hum_title;
    /**
     * Filled from the copied rows on createPdf's background thread and read there for the maximum
     * and minimum cells.
     */
    private List<Double> tempLists = new ArrayList<>();
    private List<Double> humLists = new ArrayList<>();
    /**
     * Stay empty unless the node type has that channel; chip clicks are matched against these
     * labels to decide which adapter flag to toggle.
     */
    private String tempname = "";
    private String huminame = "";
    /**
     * Used when no node arrives in the intent; otherwise initView replaces it with the node's type
     * before the adapter is built.
     */
    private int mNodetype = 1;
    /**
     * Reused buffer for the comma-separated IDs of rows to delete; it is reset before every
     * delete.
     */
    StringBuilder delIDs = new StringBuilder();
    /**
     * Uptime stamps of the last three taps on the title, oldest first, used to reveal the delete
     * button.
     */
    long[] mHits = new long[3];

    private DeviceNode mDeviceNode;
    private TextView tv_relay_name, tv_closed, tv_his_print_action;

    @Override
    protected DeviceNodePrintHisDataPresenter loadPresenter() {
        return new DeviceNodePrintHisDataPresenter();
    }

    @Override
    protected void initData() {
        // Drops any selection left in the shared static list by an earlier screen before this
        // screen loads its own data.
        datasSelected.clear();//上个界面选择的数据清空
    }

    @Override
    protected void initListener() {
        tv_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_relay_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shifts the stamps left and stores the current uptime last. For example,
                // taps at 1000, 1600 and 2200 ms leave the array as [1000,1600,2200]; 1000 >=
                // 2200-1500 holds, so the delete icon appears. A slower third tap fails the check
                // and the button stays hidden.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现左移，然后最后一个位置更新距离开机的时候
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                //需要连续点击3次，时间差控制在1500毫秒内才显示删除按钮
                if (mHits[0] >= (mHits[mHits.length - 1] - 1500)) {
                    img_del.setVisibility(View.VISIBLE);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every preset recomputes the end as the current time and derives the start from
                // it (one day, seven days or one month back). The spinner stays up until
                // devicesNodeHisSuccess or devicesNodeHisFail dismisses it.
                time = DateUtil.currentTimeMillisLong();
                endTime = DateUtil.formatDatetime(time);
                switch (checkedId) {
                    case R.id.radiobutton_one_day:
                        beginTime = DateUtil.datetimeFormat.format(DateUtil.DateAddDay(DateUtil.timeMillisToDate(time), -1));
                        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceNode.getDevId()), mDeviceNode.getPos(), beginTime, endTime);
                        progressDialog.show();
                        break;
                    case R.id.radiobutton_seven_day:
                        beginTime = DateUtil.datetimeFormat.format(DateUtil.DateAddDay(DateUtil.timeMillisToDate(time), -7));
                        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceNode.getDevId()), mDeviceNode.getPos(), beginTime, endTime);
                        progressDialog.show();
                        break;
                    case R.id.radiobutton_one_month:
                        beginTime = DateUtil.datetimeFormat.format(DateUtil.DateAddMonth(DateUtil.timeMillisToDate(time), -1));
                        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceNode.getDevId()), mDeviceNode.getPos(), beginTime, endTime);
                        progressDialog.show();
                        break;
                    // Any other checked id starts no query here; the custom range is requested
                    // through the click handler that opens chooseTime.
                    default:
                        break;
                }
            }
        });

        analogNameAdapter.setOnItemClickListener(new BaseRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Counts the selected chips so that the last selected channel cannot be switched
                // off. For example, with only humidity selected, tapping humidity shows a warning,
                // while with both selected the tapped one toggles off.
                int selectCount = 0;
                for (int j = 0; j < analogNames.size(); j++) {
                    if (analogNames.get(j).isSelect()) {
                        selectCount++;
                    }
                }
                if (selectCount == 1 && analogNames.get(position).isSelect()) {
                    toastWithIconWarning(getString(R.string.printMode_min));
                } else {
                    img_select_all.setSelected(true);
                    analogNames.get(position).setSelect(!analogNames.get(position).isSelect());
                    analogNameAdapter.notifyDataSetChanged();

                    // The chip's label decides which adapter flag changes. These flags control the
                    // list columns, the chart series, the PDF columns and what the print preview
                    // shows, so they must stay in step with the chips.
                    if (analogNames.get(position).getName().equals(tempname)) {
                        mAdapter.setShowFlag1(analogNames.get(position).isSelect());
                        tv_temp_title.setVisibility(analogNames.get(position).isSelect() ? View.VISIBLE : View.GONE);
                    } else if (analogNames.get(position).getName().equals(huminame)) {
                        mAdapter.setShowFlag2(analogNames.get(position).isSelect());
                        tv_hum_title.setVisibility(analogNames.get(position).isSelect() ? View.VISIBLE : View.GONE);
                    }

                }

            }
        });

        mAdapter.setOnSelectListener(new DeviceNodeHisDataAdapter.OnSelectListener() {
            @Override
            public void select(int pos, DeviceNodeHisData deviceNodeHisData) {
                // Rebuilds the selection from every row's flag after one row is toggled. The
                // select-all icon is set only when the counts match, so an empty list also shows
                // it as selected (0 equals 0).
                datasSelected.clear();
                for (DeviceNodeHisData nodeHisData : datas) {
                    if (nodeHisData.isSelect()) {
                        datasSelected.add(nodeHisData);
                    }
                }
                if (datasSelected.size() != datas.size()) {
                    img_select_all.setSelected(false);
                } else {
                    img_select_all.setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Checking the one-day button fires the group listener attached above, which runs the
        // first query; moving this line before that listener would skip the initial load.
        radioButton_OneDay.setChecked(true);
        radiobutton_select_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTime();
            }
        });

        //是否选中所有数据
        img_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the select-all icon and applies its new state to every row, so the
                // shared selection ends up holding either all rows or none.
                img_select_all.setSelected(!img_select_all.isSelected());
                datasSelected.clear();
                for (DeviceNodeHisData data : datas) {
                    data.setSelected(img_select_all.isSelected());
                    if (img_select_all.isSelected()) {
                        datasSelected.add(data);
                    }

                }
                mAdapter.notifyDataSetChanged();
            }
        });

        //删除逻辑
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认删除dialog
                new SweetAlertDialog(BluetoothPrintForNodeActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.delete))
                        .setTitleText(getString(R.string.hint))
                        .setContentText(getString(R.string.hint_delete))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Collects the selected rows' IDs as a list with a trailing comma,
                                // e.g. IDs 12 and 15 give "12,15,". With nothing selected the
                                // buffer stays empty and no delete request is sent. On success,
                                // delHisDataSuccess reloads the same window.
                                datasSelected.clear();
                                delIDs.setLength(0);
                                for (DeviceNodeHisData data : datas) {
                                    if (data.isSelect()) {
                                        datasSelected.add(data);
                                        delIDs.append(data.getID()).append(",");
                                    }
                                }
                                sweetAlertDialog.dismiss();
                                if (!TextUtils.isEmpty(delIDs.toString())) {
                                    mPresenter.delHistoryData(delIDs.toString());
                                }

                            }
                        }).show();
            }
        });

        //绑定蓝牙
        img_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkConnect fails only when the device has no Bluetooth adapter. When a printer
                // is already connected, the user must confirm before a new one is picked; the
                // choice comes back through onActivityResult with REQUEST_CONNECT_DEVICE.
                if (checkConnect()) {
                    if (!GlobalConst.ISCONNECT) {
                        Intent serverIntent = new Intent(BluetoothPrintForNodeActivity.this, SearchBTActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    } else {
                        new AlertDialog.Builder(BluetoothPrintForNodeActivity.this)
                                .setTitle(getString(R.string.hint))
                                .setMessage(getString(R.string.you_can_print_directly_Do_you_want_to_connect_the_printer))
                                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent serverIntent = new Intent(BluetoothPrintForNodeActivity.this, SearchBTActivity.class);
                                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .show();
                    }
                }
            }
        });

        //打印小票抬头
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BluetoothPrintForNodeActivity.this, SetPrintHeadActivity.class));
            }
        });


        //分享导出PDF图文
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the selection before export because createWebCharts and createPdf read
                // datasSelected. The export needs the node, since the file name, chart series
                // names and PDF tables all read from it.
                datasSelected.clear();
                for (DeviceNodeHisData data : datas) {
                    if (data.isSelect()) {
                        datasSelected.add(data);
                    }
                }

                //确保节点对象存在
                if (mDeviceNode != null) {
                    verifyStoragePermissions(BluetoothPrintForNodeActivity.this);
                }
            }
        });

        tv_his_print_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's channel flags and labels along with the rows, so the
                // preview prints the same columns that the list shows.
                datasSelected.clear();
                for (DeviceNodeHisData data : datas) {
                    if (data.isSelect()) {
                        datasSelected.add(data);
                    }
                }
                BluetoothPrintPreviewActivity.goActivityForNode(BluetoothPrintForNodeActivity.this, btAddress, btName, deviceName, deviceAddress,
                        mAdapter.isShowFlag1(), mAdapter.isShowFlag2(), tempname, huminame, datasSelected);
            }
        });
    }

    //创建一个OutputStream指向自己选择的文件
    OutputStream outputStream = null;

    private void alterDocument(Uri uri) {
        if (uri != null) {
            try {
                // The stream must be open before createWebCharts runs, because the chart image
                // comes back asynchronously and getJSPDFPngBase64 checks this field to choose the
                // destination.
                outputStream = getContentResolver().openOutputStream(uri);
                //由js生成图表后回调android端传入Base64图片，再创建PDF
                createWebCharts();
            } catch (IOException e) {
                toastWithIconWarning("修改文件失败！");
            }
        }
    }

    /**
     * Request code for the storage permission request on versions below 30.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public void verifyStoragePermissions(Activity activity) {
        // On API 30 and above, a system "create document" picker opens for a PDF named after the
        // node and the window, starting in the Documents folder of primary storage; its result
        // arrives as request code 11. On older versions, the chart is built at once if write
        // permission is granted; otherwise this method only issues the permission request and
        // returns.
        if (Build.VERSION.SDK_INT >= 30) {  //安卓11启用SAF
            // Choose a directory using the system's file picker.
            Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOCUMENTS);

            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_TITLE, mDeviceNode.getTermname()+beginTime+"~"+endTime+".pdf"); // 默认文件名
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            activity.startActivityForResult(intent, 11);
        } else {
            try {
                // Check if we have write permission
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }else {
                    createWebCharts();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void initView() {

        // Reads the node and the device labels from the extras with the keys written by
        // goActivity. It then builds the channel chips from the node type: types 2, 4, 5, 6, 7 and
        // 8 get temperature only, type 3 gets humidity only, type 1 gets both, and any other type
        // gets none. Each label has the form "name(tag)".
        Utils.warningDialog(this, getString(R.string.bluetooth_and_wifi_hint));
        if (getIntent() != null) {
            mDeviceNode = (DeviceNode) getIntent().getSerializableExtra("deviceNode");
            deviceAddress = getIntent().getStringExtra("deviceAddress");
            deviceName = getIntent().getStringExtra("deviceName");
        }

        analogNames.clear();
        if (mDeviceNode != null) {
            mNodetype = mDeviceNode.getNodeType();
            if (mDeviceNode.getNodeType() == 2 || mDeviceNode.getNodeType() == 4//突出多路温度通道的处理
                    || mDeviceNode.getNodeType() == 5 || mDeviceNode.getNodeType() == 6
                    || mDeviceNode.getNodeType() == 7|| mDeviceNode.getNodeType() == 8
            ) {
                tempname = mDeviceNode.getTempName() + "(" + mDeviceNode.getTag1() + ")";
                analogNames.add(new AnalogBean(tempname, true));
            } else if (mDeviceNode.getNodeType() == 3) {
                huminame = mDeviceNode.getHumName() + "(" + mDeviceNode.getTag2() + ")";
                analogNames.add(new AnalogBean(huminame, true));
            } else if (mDeviceNode.getNodeType() == 1) {
                tempname = mDeviceNode.getTempName() + "(" + mDeviceNode.getTag1() + ")";
                huminame = mDeviceNode.getHumName() + "(" + mDeviceNode.getTag2() + ")";
                analogNames.add(new AnalogBean(tempname, true));
                analogNames.add(new AnalogBean(huminame, true));
            }

        }

        // Cannot be cancelled by the user, so every show needs a matching dismiss in a result
        // callback or at the end of createPdf.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.app_hint_dialog_title));
        progressDialog.setMessage(getString(R.string.progress_wating_hint));

        // Passed to the Bluetooth connect call, which receives it while the printer connection is
        // set up.
        jnrsLoadingDialog = new ProgressDialog(this);
        hhmmDialog = new SelectHhmmDialog(this);

        tv_relay_name = (TextView) findViewById(R.id.tv_relay_name);
        tv_closed = (TextView) findViewById(R.id.tv_cancel);
        tv_his_print_action = (TextView) findViewById(R.id.tv_his_print_action);
        tv_temp_title = (TextView) findViewById(R.id.tv_temp_title);
        tv_hum_title = (TextView) findViewById(R.id.tv_hum_title);
        tv_temp_title.setText(tempname);
        tv_hum_title.setText(huminame);
        // A channel's column title is shown only when initView produced a label for that channel.
        tv_temp_title.setVisibility(!TextUtils.isEmpty(tempname) ? View.VISIBLE : View.GONE);
        tv_hum_title.setVisibility(!TextUtils.isEmpty(huminame) ? View.VISIBLE : View.GONE);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_select_date);
        radioButton_OneDay = (RadioButton) findViewById(R.id.radiobutton_one_day);
        radiobutton_select_data = (RadioButton) findViewById(R.id.radiobutton_select_data);

        recycle_device_node_name = (RecyclerView) findViewById(R.id.recycle_device_node_name);
        recycle_device_node_name.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        analogNameAdapter = new DevicePrintNodeAnalogNameAdapter(this, analogNames);
        recycle_device_node_name.setAdapter(analogNameAdapter);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_his_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list adapter owns the two channel flags that the chip clicks, the chart and the PDF
        // read through isShowFlag1 and isShowFlag2.
        mAdapter = new DeviceNodeHisDataAdapter(this, datas, mNodetype, true);
        mRecyclerView.setAdapter(mAdapter);

        img_select_all = (ImageView) findViewById(R.id.img_select_all);
        // Starts selected to match devicesNodeHisSuccess, which marks every loaded row selected.
        img_select_all.setSelected(true);
        img_del = (ImageView) findViewById(R.id.img_del);
        img_bluetooth = (ImageView) findViewById(R.id.img_bluetooth);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_share = (ImageView) findViewById(R.id.img_share);
        // This WebView is never added to a layout; it only runs the chart page. The page reaches
        // getJSPDFPngBase64 through the name "pdfLineChart". createWebCharts calls the page's test
        // function, so that call works only after this asset has loaded.
        mWebView = new WebView(getApplicationContext());  //不显示，只用于生成图表并回传Base64图片
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);
        settings.setAllowFileAccess(true);
        mWebView.addJavascriptInterface(new JSInterface(), "pdfLineChart");
        mWebView.loadUrl("file:///android_asset/test2.html");
    }

    /**
     * Returns false and shows a warning only when there is no Bluetooth adapter. A disabled
     * adapter gets an enable request, and the method still returns true.
     */
    private boolean checkConnect() {
        String msg = "";
        boolean enableSend = true;
        if (BlueBoothInfo.getInstance(this).getmBluetoothAdapter() == null) {
            msg = getString(R.string.blueBoothFault);
            enableSend = false;
        } else if (!BlueBoothInfo.getInstance(this).getmBluetoothAdapter().isEnabled()) {
            BlueBoothInfo.getInstance(this).getmBluetoothAdapter().enable();
        }
        if (!enableSend) {
            Utils.warningDialog(this, msg);
        }
        return enableSend;
    }

    /**
     * Starts this screen; the extra keys must match the ones initView reads.
     */
    public static void goActivity(Activity activity, int termID, DeviceNode deviceNode, String deviceAddress, String deviceName) {
        Intent intent = new Intent(activity, BluetoothPrintForNodeActivity.class);
        intent.putExtra("termID", termID);
        intent.putExtra("deviceNode", deviceNode);
        intent.putExtra("deviceAddress", deviceAddress);
        intent.putExtra("deviceName", deviceName);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // Assumes the search screen returns both extras on RESULT_OK. The address is
                    // resolved to a remote device before the connect call, which receives the
                    // loading dialog that showDialog has just opened.
                    btAddress = data.getExtras().getString(SearchBTActivity.EXTRA_DEVICE_ADDRESS);
                    btName = data.getExtras().getString(SearchBTActivity.EXTRA_DEVICE_NAME);
                    BlueBoothInfo.getInstance(this).setDevice(BlueBoothInfo.getInstance(this).getmBluetoothAdapter().getRemoteDevice(btAddress));
                    showDialog(getString(R.string.connecting_printer) + "\n" + btName);
                    BlueBoothInfo.getInstance(this).connect(jnrsLoadingDialog);
                }
                break;
            // The document picker's result. A cancelled picker returns no Uri, so no stream is
            // opened and no export happens.
            case 11://安卓11处理数据部分
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            alterDocument(uri);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reuses the single loading dialog, showing an indeterminate spinner with the given message
     * that the user cannot cancel.
     */
    public void showDialog(String message) {
        jnrsLoadingDialog.setMessage(message);
        jnrsLoadingDialog.setIndeterminate(true);
        jnrsLoadingDialog.setCancelable(false);
        jnrsLoadingDialog.show();
    }

    // 创建JS接口类
    public class JSInterface {

        /**
         * The page calls this method off the UI thread, so the work is posted to the UI thread.
         * The argument is expected to be a data URL; the text is cut at its first comma to drop
         * the prefix. A string without a comma makes indexOf return -1, and substring(-1) then
         * throws.
         */
        @JavascriptInterface
        public void getJSPDFPngBase64(String base64String) {    //这个方法是JS调用的
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("JS调用了Android的hello方法" + base64String);
                    int comma = base64String.indexOf(",");
                    String imgData = base64String.substring(comma);    //截取有效数据
                    // A picker stream means the PDF goes into the chosen document; null means
                    // createPdf writes under external storage instead.
                    if (outputStream!=null){
                        generateImage(imgData, outputStream);   //写入SAF选择的文件
                    }else {
                        generateImage(imgData, null);   //保存到外部存储的应用PDF目录
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_print_for_node;
    }

    @Override
    protected void otherViewClick(View view) {
    }

    //释放WebView资源
    @Override
    protected void onDestroy() {
        // Tears down the hidden WebView and closes a picker stream that is still open, then clears
        // the static WebView callback so the destroyed activity can be garbage-collected.
        super.onDestroy();

        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.destroy();

        if (outputStream!=null){    //关闭SAF打开的输出流
            try {
                outputStream.close();
            } catch (IOException e) {
                e.fillInStackTrace();
            }
        }
        // 解决webview中的Android端的引用导致的GC阻塞
        releaseAllWebViewCallback();
    }

    @Override
    public void devicesNodeHisSuccess(List<DeviceNodeHisData> logs) {
        img_select_all.setSelected(true);
        datas.clear();
        datasSelected.clear();
        datas.addAll(logs);
        for (DeviceNodeHisData data : datas) {
            data.setSelected(true);
            data.setHumString(String.valueOf(data.getHum()));
            if (data.getNodeType() == 5 || data.getNodeType() == 8) {   //可燃气体和烟感两个都直接显示String
                data.setTemString(data.getText());
            } else {
                data.setTemString(String.valueOf(data.getTem()));
            }

        }
        mAdapter.notifyDataSetChanged();
        if (datas.size() < 1) {
            Toast.makeText(this, getString(R.string.query_data_is_0), Toast.LENGTH_LONG).show();
        }
        progressDialog.dismiss();
    }

    @Override
    public void devicesNodeHisFail(String errorMsg) {
        progressDialog.dismiss();
        toastWithIconWarning(errorMsg);
    }

    @Override
    public void delHisDataSuccess(String msg) {
        toastWithIconSuccess(msg);
        //删除完成重新刷新
        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceNode.getDevId()), mDeviceNode.getPos(), beginTime, endTime);
    }

    @Override
    public void delHisDataFail(String errorMsg) {
        toastWithIconWarning(errorMsg);
    }

    /**
     * Opens the range dialog with defaults from TimeUtil. The chosen item is split on "~" into
     * start and end, e.g. "2020-01-01 00:00~2020-01-02 00:00". A start that is not strictly
     * earlier than the end, including equal times, reopens the dialog with an error and sends no
     * query.
     */
    private void chooseTime() {
        hhmmDialog.setData(TimeUtil.getStartOrEndTime(0), TimeUtil.getStartOrEndTime(1));
        hhmmDialog.setListener(new DialogListener() {
            @Override
            public void onDialogExecute(Object... obj) {
                String s = hhmmDialog.getSelectedItem();
                String[] strings = s.split("~");
                beginTime = strings[0];
                endTime = strings[1];
                //开始时间需早于结束时间
                if (DateUtil.StringDateTime(beginTime).getTime() < DateUtil.StringDateTime(endTime).getTime()) {

                    mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceNode.getDevId()), mDeviceNode.getPos(), beginTime, endTime);
                    progressDialog.show();
                } else {
                    hhmmDialog.show();
                    Utils.errorDialog(BluetoothPrintForNodeActivity.this, getString(R.string.select_time_error));
                }

            }
        });
        hhmmDialog.show();
    }

    /**
     * Builds two line series from the shared selection, each point being [record timestamp,
     * value]; for example, two rows give [[t1,23.5],[t2,24.0]]. Only the series whose adapter flag
     * is on is sent, converted to JSON with Gson and passed to the page's test function as
     * single-quoted strings. The page's return value is ignored; the image arrives later through
     * the JS interface.
     */
    public void createWebCharts() { //创建WebView的自定义线图
        String xAxisString = beginTime+"到"+endTime;//x轴自定义Label，由WebView固定
        ToJsUpdateBaseBean toJsUpdateBaseBean = new ToJsUpdateBaseBean();   //JS的Base框(API),DATA只能通过引用传递
        List<ToJsUpdateBean> toJsUpdateBeans = new ArrayList<>();
        toJsUpdateBeans.clear();    //JS的Base框(API)的List集合

        ToJsUpdateBean toJsUpdateBeanTem = new ToJsUpdateBean();
        toJsUpdateBeanTem.setName(mDeviceNode.getTempName()+"("+mDeviceNode.getTag1()+")");
        toJsUpdateBeanTem.setType("line");
        List<Number[]> temDatas = new ArrayList();
        temDatas.clear();

        ToJsUpdateBean toJsUpdateBeanHum = new ToJsUpdateBean();
        toJsUpdateBeanHum.setName(mDeviceNode.getHumName()+"("+mDeviceNode.getTag2()+")");
        toJsUpdateBeanHum.setType("line");
        List<Number[]> humDatas = new ArrayList();
        humDatas.clear();

        for (int j =0;j<datasSelected.size();j++){
            temDatas.add(new Number[]{datasSelected.get(j).getRecordTimeStamp(), datasSelected.get(j).getTem()});
            humDatas.add(new Number[]{datasSelected.get(j).getRecordTimeStamp(), datasSelected.get(j).getHum()});
        }
        toJsUpdateBeanTem.setData(temDatas);
        // Points are collected for both channels, but the flags decide which series reach the
        // page, matching the columns shown.
        if (mAdapter.isShowFlag1()){
            toJsUpdateBeans.add(toJsUpdateBeanTem); //JS的Base框(API)的List集合添加值
        }

        toJsUpdateBeanHum.setData(humDatas);
        if (mAdapter.isShowFlag2()){
            toJsUpdateBeans.add(toJsUpdateBeanHum);
        }
        toJsUpdateBaseBean.setToJsUpdateBeans(toJsUpdateBeans); //最下面的框装参数集合

        String lineData = new Gson().toJson(toJsUpdateBaseBean, ToJsUpdateBaseBean.class);
        Log.i("toJsUpdateBaseBean", "javascript:test("+"历史曲线"+","+xAxisString+",'"+lineData+"')");
        mWebView.evaluateJavascript("javascript:test('"+"历史曲线"+"','"+xAxisString+"'"+","+"'"+lineData+"')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                //此处为 js 返回的结果
            }
        });
    }

    /**
     * 解决webview中的Android端的引用导致的GC阻塞
     */
    public void releaseAllWebViewCallback() {
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * Shows the spinner on the UI thread and builds the whole document on a new thread. The
     * background thread posts the success or error dialog, and both of them dismiss the spinner.
     * docname is used only for the external-storage file name.
     */
    public void createPdf(String docname, byte[] bytePic, OutputStream outputStream) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        tempLists.clear();
        humLists.clear();
        // The thread reads its own copy, as the screen may refill the shared selection meanwhile.
        final List<DeviceNodeHisData> rows = new ArrayList<>(datasSelected);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops before any work if the activity was destroyed before the thread started.
                if (isDestroyed()) return;
                // Sums each channel over the copied rows and then divides by the row count. For
                // example, temperatures 20, 22 and 27 sum to 69, and 69 / 3 gives an average of
                // 23.00. With no rows, both averages stay 0 and the max and min cells print 0.
                double temSum = 0; //温度列表和的变量
                double humSum = 0; //湿度列表和的变量
                for (DeviceNodeHisData data : rows) {
                    tempLists.add(data.getTem());
                    temSum = temSum + data.getTem();
                    humLists.add(data.getHum());
                    humSum = humSum + data.getHum();
                }

                if (tempLists.size() > 0) {
                    temSum = temSum / tempLists.size(); // 变成平均值后，平均值等于（总和/列表的个数）
                }

                if (humLists.size() > 0) {
                    // Both lists gain one value per row, so the two sizes are always equal and
                    // either one serves as the divisor.
                    humSum = humSum / tempLists.size(); // 平均值等于（总和/列表的个数）
                }

                try {
                    PdfDocument pdf;   //没有outputStream时写入外部存储目录，否则写入SAF选择的文件
                    if (outputStream == null) {
                        // Without a picker stream, the file goes to a folder named after the app
                        // plus "PDF" at the root of external storage. mkdir creates only that one
                        // level. filepath records the path for the success dialog; with a stream
                        // it stays empty.
                        String PDFPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "PDF/";
                        File fileDir = new File(PDFPath);
                        if (!fileDir.exists()) {
                            fileDir.mkdir();
                        }
                        File pdfFile = new File(PDFPath + docname + ".pdf");
                        /*可写可读文件路径*/
                        pdf = new PdfDocument(new PdfWriter(pdfFile.getAbsolutePath()));
                        filepath = pdfFile.getAbsolutePath();
                    } else {
                        filepath = "";
                        pdf = new PdfDocument(new PdfWriter(outputStream));
                    }
                    // B5 pages, with the third argument set to immediate flush.
                    Document document = new Document(pdf, PageSize.B5, true);
                    PdfFont font = null;
                    try {
                        // The bold CJK font comes from assets and uses Identity-H so that Chinese
                        // labels render. If loading fails, the title is not added and every later
                        // cell gets a null font.
                        font = PdfFontFactory.createFont("assets/fonts/simhei.ttf", "Identity-H", false);
                        Paragraph titlePrintName = new Paragraph(deviceName + "\n" + mDeviceNode.getTermname());
                        titlePrintName.setFont(font);
                        titlePrintName.setFontColor(new DeviceRgb(38, 50, 56));
                        titlePrintName.setFontSize(16.0f);
                        titlePrintName.setTextAlignment(TextAlignment.CENTER);
                        document.add(titlePrintName);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 设置表格列宽
                    UnitValue[] columnWidths = {UnitValue.createPercentValue(20), UnitValue.createPercentValue(30), UnitValue.createPercentValue(20), UnitValue.createPercentValue(30)};
                    // 设置表格宽度占页面宽度比例
                    Table table = new Table(columnWidths).setWidth(UnitValue.createPercentValue(100));
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.update_device_name))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(deviceName)).setFont(font));
                    //上下限
                    if (mDeviceNode.getNodeType() == 1) {
                        if (mAdapter.isShowFlag1()) {
                            table.addCell(new Cell().add(new Paragraph(mDeviceNode.getTempName() + "上限")).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getTempMax()))).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(mDeviceNode.getTempName() + "下限")).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getTempMin()))).setFont(font));
                        }
                        if (mAdapter.isShowFlag2()) {
                            table.addCell(new Cell().add(new Paragraph(mDeviceNode.getHumName() + "上限")).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getHumMax()))).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(mDeviceNode.getHumName() + "下限")).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getHumMin()))).setFont(font));
                        }

                    } else if (mDeviceNode.getNodeType() == 2 || mDeviceNode.getNodeType() == 4
                            || mDeviceNode.getNodeType() == 6 || mDeviceNode.getNodeType() == 7) {
                        table.addCell(new Cell().add(new Paragraph(mDeviceNode.getTempName() + "上限")).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getTempMax()))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(mDeviceNode.getTempName() + "下限")).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getTempMin()))).setFont(font));

                    } else if (mDeviceNode.getNodeType() == 3) {
                        table.addCell(new Cell().add(new Paragraph(mDeviceNode.getHumName() + "上限")).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getHumMax()))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(mDeviceNode.getHumName() + "下限")).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(mDeviceNode.getHumMin()))).setFont(font));
                    }
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.start_time))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(beginTime)).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.end_time))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(endTime)).setFont(font));

                    table.addCell(new Cell().add(new Paragraph(getString(R.string.export_time))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(DateUtil.formatDatetime(DateUtil.currentTimeMillisLong()))).setFont(font));

                    table.addCell(new Cell().add(new Paragraph(getString(R.string.total_count))).setFont(font));
                    // The count is taken from the copied rows, so it matches the statistics and
                    // the detail table even if the shared list changes meanwhile.
                    table.addCell(new Cell().add(new Paragraph(String.valueOf(rows.size()))).setFont(font));

                    //最高、最低、平均值
                    if (mDeviceNode.getNodeType() == 1) {
                        if (mAdapter.isShowFlag1()) {
                            table.addCell(new Cell().add(new Paragraph("最高" + mDeviceNode.getTempName())).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(tempLists.size() > 0 ? (double) Collections.max(tempLists) : 0))).setFont(font));
                            table.addCell(new Cell().add(new Paragraph("最低" + mDeviceNode.getTempName())).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(tempLists.size() > 0 ? (double) Collections.min(tempLists) : 0))).setFont(font));
                            table.addCell(new Cell().add(new Paragraph("平均" + mDeviceNode.getTempName())).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(new DecimalFormat("#0.00").format(temSum))).setFont(font));
                        }
                        if (mAdapter.isShowFlag2()) {
                            table.addCell(new Cell().add(new Paragraph("最高" + mDeviceNode.getHumName())).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(humLists.size() > 0 ? (double) Collections.max(humLists) : 0))).setFont(font));
                            table.addCell(new Cell().add(new Paragraph("最低" + mDeviceNode.getHumName())).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(humLists.size() > 0 ? (double) Collections.min(humLists) : 0))).setFont(font));
                            table.addCell(new Cell().add(new Paragraph("平均" + mDeviceNode.getHumName())).setFont(font));
                            table.addCell(new Cell().add(new Paragraph(new DecimalFormat("#0.00").format(humSum))).setFont(font));
                        }
                        if (mAdapter.isShowFlag1() && mAdapter.isShowFlag2()) {
                            table.addCell(new Cell().add(new Paragraph()).setFont(font));
                            table.addCell(new Cell().add(new Paragraph()).setFont(font));
                        }
                    } else if (mDeviceNode.getNodeType() == 2 || mDeviceNode.getNodeType() == 4
                            || mDeviceNode.getNodeType() == 6 || mDeviceNode.getNodeType() == 7) {
                        table.addCell(new Cell().add(new Paragraph("最高" + mDeviceNode.getTempName())).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(tempLists.size() > 0 ? (double) Collections.max(tempLists) : 0))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph("最低" + mDeviceNode.getTempName())).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(tempLists.size() > 0 ? (double) Collections.min(tempLists) : 0))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph("平均" + mDeviceNode.getTempName())).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(new DecimalFormat("#0.00").format(temSum))).setFont(font));

                    } else if (mDeviceNode.getNodeType() == 3) {
                        table.addCell(new Cell().add(new Paragraph("最高" + mDeviceNode.getHumName())).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(humLists.size() > 0 ? (double) Collections.max(humLists) : 0))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph("最低" + mDeviceNode.getHumName())).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(humLists.size() > 0 ? (double) Collections.min(humLists) : 0))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph("平均" + mDeviceNode.getHumName())).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(new DecimalFormat("#0.00").format(humSum))).setFont(font));
                    } else {
                        table.addCell(new Cell().add(new Paragraph()).setFont(font));
                        table.addCell(new Cell().add(new Paragraph()).setFont(font));
                    }

                    // 设置表格的对齐方式为居中
                    document.add(table.setHorizontalAlignment(HorizontalAlignment.CENTER));

                    // 在PDF中的指定位置插入LineChart图片数据,
                    Paragraph paragraphblank = new Paragraph("\n");
                    paragraphblank.setTextAlignment(TextAlignment.CENTER);
                    document.add(paragraphblank);

                    // bytePic holds the chart image decoded from the page's Base64 data;
                    // ImageDataFactory detects its format from the bytes.
                    Image image = new Image(ImageDataFactory.create(bytePic));
                    document.add(new Paragraph().add(image));

                    //创建空行
                    Paragraph paragraphblank2 = new Paragraph("\n");
                    paragraphblank2.setTextAlignment(TextAlignment.CENTER);
                    document.add(paragraphblank2);

                    // The detail table has one column per selected chip plus address, node name
                    // and record time; with both channels selected, that is 3 + 2 = 5 columns. The
                    // header comes from the chips while the cells per row come from the adapter
                    // flags, and the two agree because each chip click updates the matching flag.
                    int selectedCount = 0;
                    for (int i = 0; i < analogNames.size(); i++) {
                        if (analogNames.get(i).isSelect()) {
                            selectedCount++;
                        }
                    }

                    //数据明细表：地址、节点名称、选中的通道、记录时间
                    Table table2 = new Table(3 + selectedCount).setWidth(UnitValue.createPercentValue(100));
                    table2.addCell(new Cell().add(new Paragraph(getString(R.string.update_device_address))).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));
                    table2.addCell(new Cell().add(new Paragraph(getString(R.string.device_node_name))).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));
                    for (AnalogBean analogName : analogNames) {
                        if (analogName.isSelect()) {
                            table2.addCell(new Cell().add(new Paragraph(analogName.getName())).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));
                        }
                    }
                    table2.addCell(new Cell().add(new Paragraph(getString(R.string.recordtime))).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));

                    // Each row writes address and node name, then the display string of each
                    // visible channel, then the record time, in the same order as the header.
                    for (DeviceNodeHisData log : rows) {
                        table2.addCell(new Cell().add(new Paragraph(deviceAddress)).setFont(font));
                        table2.addCell(new Cell().add(new Paragraph(mDeviceNode.getTermname())).setFont(font));
                        if (mAdapter.isShowFlag1()) {
                            table2.addCell(new Cell().add(new Paragraph(log.getTemString())).setFont(font));
                        }
                        if (mAdapter.isShowFlag2()) {
                            table2.addCell(new Cell().add(new Paragraph(log.getHumString())).setFont(font));
                        }
                        table2.addCell(new Cell().add(new Paragraph(log.getRecordTime())).setFont(font));
                    }
                    document.add(table2.setHorizontalAlignment(HorizontalAlignment.CENTER));
                    // Closing the document finishes the PDF and writes it to the file or to the
                    // picker stream.
                    document.close();

                    // Dialogs are posted only while the activity is alive, since both of them use
                    // it as their context.
                    if (!isDestroyed())
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Utils.successDialog(BluetoothPrintForNodeActivity.this, getString(R.string.save_pdf_in_phone, filepath));
                            }
                        });

                } catch (FileNotFoundException | PdfException e) {
                    e.printStackTrace();
                    if (!isDestroyed())
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Utils.errorDialog(BluetoothPrintForNodeActivity.this, "保存失败");
                            }
                        });
                } finally {
                    // This is the method's parameter, the same stream as the field when it came
                    // from the picker; it is closed once the document has been written or has
                    // failed.
                    if (outputStream !=null){
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.fillInStackTrace();
                        }
                    }
                }

            }
        }).start();

    }

    /**
     * Written by createPdf's background thread just before the success dialog reads it on the UI
     * thread.
     */
    String filepath = "";

    /**
     * 将 base64 数据转为图片并生成PDF
     *
     * @param imgData Base64String
     */
    public void generateImage(String imgData, OutputStream outputStream) {   //这个是js给到java接口给到android处理
        // Decodes the Base64 chart data into bytes and names the document after the node and the
        // query window, e.g. "Node12020-01-01 00:00~2020-01-02 00:00". The stream parameter hides
        // the field of the same name. Any exception here is only logged, and no PDF is written.
        try {
            byte[] bitmapArray = Base64.decode(imgData, Base64.DEFAULT);
            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

            String docname = mDeviceNode.getTermname() + beginTime + "~" + endTime;
            createPdf(docname, bitmapArray, outputStream);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }
}
