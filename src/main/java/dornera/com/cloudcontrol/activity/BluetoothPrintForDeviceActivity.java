/*
 * Shows a device's recorded history as a table whose rows and columns can be selected, and turns
 * the selection into a Bluetooth print preview or a PDF. A date-range choice asks the presenter
 * for history. devicesNodeHisSuccess caches display strings and passes the records to setDatas,
 * which groups them by record time and posts initRowCol to build column titles, full rows and a
 * default selection. handleMessage then projects those rows onto the selected columns and shows
 * them. The analog-name grid, the select-all icon and row taps change which columns and rows are
 * selected, and the print, share and PDF paths read the selectedCells, selectedPrintCells and
 * analogNames state they leave behind. PDF output goes either to a document chosen in the system
 * picker or, below API R, to a folder on external storage, and it is written on a worker thread.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.DevicePrintNodeAnalogNameAdapter;
import dornera.com.cloudcontrol.adapter.StockListDeviceAdapter;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.AnalogBean;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.CellChildBean;
import dornera.com.cloudcontrol.bean.CellsBean;
import dornera.com.cloudcontrol.bean.ColTitleBean;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.ShowNodeType;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.contract.DeviceHisDataContract;
import dornera.com.cloudcontrol.presenter.DeviceHisDataPrintPresenter;
import dornera.com.cloudcontrol.util.DateUtil;
import dornera.com.cloudcontrol.util.TimeUtil;
import dornera.com.cloudcontrol.util.ToastUtils;
import dornera.com.cloudcontrol.util.Utils;
import dornera.com.cloudcontrol.view.DialogListener;
import dornera.com.cloudcontrol.view.PanelListView;
import dornera.com.cloudcontrol.view.SelectHhmmDialog;
import dornera.com.cloudcontrol.view.SweetAlertDialog;

/**
 * 仪表数据 蓝牙打印
 */

public class BluetoothPrintForDeviceActivity extends BaseActivity<DeviceHisDataPrintPresenter> implements DeviceHisDataContract.DeviceNodeHisDataView {
    /**
     * Loading dialog for printer connection; it is passed to the Bluetooth connect call and is
     * separate from progressDialog, which covers history queries and PDF writing.
     */
    private ProgressDialog jnrsLoadingDialog;
    private TextView tv_closed, tv_his_print_action;
    private RadioButton radioButton_OneDay, radiobutton_select_data;
    private RadioGroup radioGroup;
    private RecyclerView recycle_device_node_name;
    /**
     * Sampling interval taken from the custom-range dialog; every preset range resets it to 0. It
     * is handed on to setDatas together with second.
     */
    private int interval = 0;
    /**
     * Seconds value derived from the preset range start or from the fourth part of the
     * custom-range result, passed along with interval.
     */
    private long second = 0;
    /**
     * Last history result; each record is marked selected and given cached display strings before
     * grouping.
     */
    List<DeviceNodeHisData> dataList = new ArrayList<>();
    /**
     * One entry per column title built by initRowCol, backing the analog-name grid; its select
     * flags decide which columns are shown, printed and exported.
     */
    private List<AnalogBean> analogNames = new ArrayList<>();
    /**
     * Column indexes into each full row, always starting with 0 for the time cell; an entry k
     * greater than 0 points to column title k-1.
     */
    private List<Integer> selectedTitleList = new ArrayList<>();
    /**
     * Rows currently shown, each projected onto selectedTitleList; each row keeps its own selected
     * flag, changed by select-all or row taps.
     */
    private List<CellsBean> selectedCells = new ArrayList<>();
    private StockListDeviceAdapter mAdapter;
    /**
     * Records grouped by record-time string, with at most one record per node ID for each time.
     */
    private HashMap<String, List<DeviceNodeHisData>> mulHisDataListsByDate = new HashMap<>();
    /**
     * Record times in first-seen order, because the HashMap keeps no order; row i of cells is
     * built from dateValueList.get(i).
     */
    private List<String> dateValueList = new ArrayList<>();
    private PanelListView panelListView;
    private String beginTime, endTime;
    private ProgressDialog progressDialog;
    private String mDeviceName;
    private Device mDevice;
    private int mDeviceId;
    private DevicePrintNodeAnalogNameAdapter analogNameAdapter;
    /**
     * Moment the current preset range was computed; it is the range end and the base for the range
     * start.
     */
    private long time;

    @Override
    protected DeviceHisDataPrintPresenter loadPresenter() {
        return new DeviceHisDataPrintPresenter();
    }

    /**
     * Removing queued messages and posted runnables keeps a table rebuild from touching views
     * after the activity is gone, and the stream opened for a picked document is closed as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.fillInStackTrace();
            }
        }

    }

    @Override
    protected void initListener() {
        tv_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_his_print_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each print tap gathers fresh selections: the rows still ticked, and the analog
                // names selected in the grid in grid order, which is the column order of every
                // shown row.
                selectedAnalogNames.clear();
                colTitlesForPrint.clear();
                selectedPrintCells.clear();
                for (CellsBean cellsBean : selectedCells) {
                    if (cellsBean.isSelected()) {
                        selectedPrintCells.add(cellsBean);
                    }
                }
                for (int i = 0; i < analogNames.size(); i++) {
                    if (analogNames.get(i).isSelect()) {
                        selectedAnalogNames.add(analogNames.get(i));
                    }
                }
                // For the i-th selected name, cell i+1 of each ticked row is read, because cell 0
                // is the time. Cells without a reading ("--", hasValue false) are skipped, and 0.0
                // is reported if none remain. Example: a column holding 3.5, "--" and 7.0 gives
                // max 7.0 and min 3.5.
                maxminValueList.clear();
                for (int i = 0; i < selectedAnalogNames.size(); i++) {
                    List<Double> doubleList = new ArrayList<>();
                    doubleList.clear();
                    for (CellsBean cellsBean : selectedPrintCells) {
                        if (cellsBean.getValues().get(i + 1).isHasValue()) {
                            doubleList.add(cellsBean.getValues().get(i + 1).getDoubleValue());
                        }
                    }
                    // Each selected analog adds two lines, max then min, in the form node name +
                    // analog name + label + ":" + value, each ending in a newline.
                    maxminValueList.add(selectedAnalogNames.get(i).getNodeName() + selectedAnalogNames.get(i).getName() + getString(R.string.max_value) + ":" + (doubleList.size() > 0 ? Collections.max(doubleList) : 0.0) + "\n");
                    maxminValueList.add(selectedAnalogNames.get(i).getNodeName() + selectedAnalogNames.get(i).getName() + getString(R.string.min_value) + ":" + (doubleList.size() > 0 ? Collections.min(doubleList) : 0) + "\n");
                }
                // The preview opens only when the shown table has at least one column; otherwise
                // the tap ends here.
                if (selectedColTitleArray != null && selectedColTitleArray.length > 0) {
                    for (int i = 0; i < selectedColTitleArray.length; i++) {
                        colTitlesForPrint.add(selectedColTitleArray[i]);
                    }
                    // The printer address and name come from the last printer-pick result and stay
                    // null until a printer has been picked.
                    BluetoothPrintPreviewActivity.goActivityForDevice(BluetoothPrintForDeviceActivity.this, address, btName, mDeviceName, mDevice.getDevaddr(), selectedPrintCells, colTitlesForPrint, maxminValueList);
                }

            }
        });
        // Each preset range ends at the current time and starts one day, seven days or one month
        // earlier. interval is reset to 0, the query is sent with node argument -1, and the
        // progress dialog stays up until a success or failure callback dismisses it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                time = DateUtil.currentTimeMillisLong();
                endTime = DateUtil.formatDatetime(time);
                interval = 0;
                switch (checkedId) {
                    case R.id.radiobutton_one_day:
                        beginTime = DateUtil.datetimeFormat.format(DateUtil.DateAddDay(DateUtil.timeMillisToDate(time), -1));
                        second = TimeUtil.getDateSeconds(beginTime);
                        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceId), -1, beginTime, endTime);
                        progressDialog.show();
                        break;
                    case R.id.radiobutton_seven_day:
                        beginTime = DateUtil.datetimeFormat.format(DateUtil.DateAddDay(DateUtil.timeMillisToDate(time), -7));
                        second = TimeUtil.getDateSeconds(beginTime);
                        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceId), -1, beginTime, endTime);
                        progressDialog.show();
                        break;
                    case R.id.radiobutton_one_month:
                        beginTime = DateUtil.datetimeFormat.format(DateUtil.DateAddMonth(DateUtil.timeMillisToDate(time), -1));
                        second = TimeUtil.getDateSeconds(beginTime);
                        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceId), -1, beginTime, endTime);
                        progressDialog.show();
                        break;
                    // Any other id, including the custom-date button, starts no query here; that
                    // button runs chooseTime from its own click listener.
                    default:
                        break;
                }
            }
        });
        // The listener is registered first, so checking the one-day button here fires it and
        // starts the initial one-day query.
        radioButton_OneDay.setChecked(true);

        radiobutton_select_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTime();
            }
        });
        // Keeps between one and four columns selected: deselecting the last one or selecting a
        // fifth only shows a warning. Otherwise the tapped name is toggled, selectedTitleList is
        // rebuilt as 0 plus each selected position + 1, and message 1 rebuilds the table. Example:
        // names 0 and 2 selected give [0, 1, 3].
        analogNameAdapter.setOnItemClickListener(new BaseRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int analogNumSelected = 0;
                for (int i = 0; i < analogNames.size(); i++) {
                    if (analogNames.get(i).isSelect()) {
                        analogNumSelected++;
                    }
                }
                if (analogNumSelected == 1 && analogNames.get(position).isSelect()) {
                    toastWithIconWarning(getString(R.string.printMode_min));
                } else if (analogNumSelected >= 4 && (!analogNames.get(position).isSelect())) {
                    toastWithIconWarning(getString(R.string.printMode));
                } else {
                    // The rebuild marks every row selected, so the select-all icon is set to
                    // match.
                    img_select_all.setSelected(true);
                    analogNames.get(position).setSelect(!analogNames.get(position).isSelect());
                    selectedTitleList.clear();
                    selectedTitleList.add(0);
                    for (int i = 0; i < analogNames.size(); i++) {
                        if (analogNames.get(i).isSelect()) {
                            selectedTitleList.add(i + 1);
                        }
                    }
                    mHandler.sendEmptyMessage(1);
                }
                // The grid is refreshed in every branch, including a rejected tap.
                analogNameAdapter.notifyDataSetChanged();
            }
        });
        // Toggles the icon and applies its new state to every shown row, refilling
        // selectedPrintCells with all rows or none. Before the first table build mAdapter is null,
        // and the tap does nothing.
        img_select_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    img_select_all.setSelected(!img_select_all.isSelected());
                    selectedPrintCells.clear();
                    for (CellsBean cellsBean : selectedCells) {
                        cellsBean.setSelected(img_select_all.isSelected());
                        if (img_select_all.isSelected()) {
                            selectedPrintCells.add(cellsBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(BluetoothPrintForDeviceActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.delete))
                        .setContentText(getString(R.string.hint_delete))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                            }
                        })
                        .show();
            }
        });
        // When checkConnect passes, the printer search screen opens directly if
        // GlobalConst.ISCONNECT is false, or after a confirmation if it is already set. Its result
        // comes back in onActivityResult under REQUEST_CONNECT_DEVICE.
        img_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    if (!GlobalConst.ISCONNECT) {
                        Intent serverIntent = new Intent(BluetoothPrintForDeviceActivity.this, SearchBTActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    } else {
                        new AlertDialog.Builder(BluetoothPrintForDeviceActivity.this)
                                .setTitle(getString(R.string.hint))
                                .setMessage(getString(R.string.you_can_print_directly_Do_you_want_to_connect_the_printer))
                                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent serverIntent = new Intent(BluetoothPrintForDeviceActivity.this, SearchBTActivity.class);
                                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null).show();
                    }
                }
            }
        });
        img_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BluetoothPrintForDeviceActivity.this, SetPrintHeadActivity.class));
            }
        });
        // Share refreshes selectedPrintCells from the shown rows and starts PDF export only when
        // history has been loaded; the PDF uses these rows and the selected analog names.
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPrintCells.clear();
                for (CellsBean cellsBean : selectedCells) {
                    if (cellsBean.isSelected()) {
                        selectedPrintCells.add(cellsBean);
                    }
                }
                if (mulHisDataListsByDate.size() > 0) {
                    verifyStoragePermissions(BluetoothPrintForDeviceActivity.this);
                }

            }
        });
    }

    /**
     * Returns false, after showing a warning dialog, only when BlueBoothInfo has no adapter. A
     * disabled adapter is asked to turn on, and the method still returns true.
     */
    private boolean checkConnect() {
        boolean isSuccess = true;
        String str = "";
        if (BlueBoothInfo.getInstance(this).getmBluetoothAdapter() == null) {
            str = getString(R.string.blueBoothFault);
            isSuccess = false;
        } else {
            if (!BlueBoothInfo.getInstance(this).getmBluetoothAdapter().isEnabled()) {
                BlueBoothInfo.getInstance(this).getmBluetoothAdapter().enable();
            }
        }
        if (!isSuccess) {
            Utils.warningDialog(BluetoothPrintForDeviceActivity.this, str);
        }
        return isSuccess;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_print_for_device;
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the device extras and builds the views; the "device" extra must hold a Device with its
     * terms, because it is read without a null check. Each term is stored in nodeTypeMap under its
     * position.
     */
    @Override
    protected void initView() {
        // These lists are static, so they are emptied to keep earlier selections out of this
        // screen.
        colTitlesForPrint.clear();
        selectedPrintCells.clear();
        Utils.warningDialog(this, getString(R.string.bluetooth_and_wifi_hint));
        if (getIntent() != null) {
            mDeviceId = getIntent().getIntExtra("deviceId", 0);
            mDeviceName = getIntent().getStringExtra("deviceName");
            mDevice = (Device) getIntent().getSerializableExtra("device");
            nodeTypeMap.clear();
            for (DeviceNode node : mDevice.getTerms()) {
                nodeTypeMap.put(node.getPos(), node);
            }
        }
        colTitles = new ArrayList<>();
        cells = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.app_hint_dialog_title));
        progressDialog.setMessage(getString(R.string.progress_wating_hint));
        jnrsLoadingDialog = new ProgressDialog(this);
        hhmmDialog = new SelectHhmmDialog(this);
        tv_closed = (TextView) findViewById(R.id.tv_cancel);
        tv_his_print_action = (TextView) findViewById(R.id.tv_his_print_action);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_select_date);
        radioButton_OneDay = (RadioButton) findViewById(R.id.radiobutton_one_day);
        radiobutton_select_data = (RadioButton) findViewById(R.id.radiobutton_select_data);
        recycle_device_node_name = (RecyclerView) findViewById(R.id.recycle_device_node_name);
        // Two horizontal rows of node names that scroll sideways.
        recycle_device_node_name.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        analogNameAdapter = new DevicePrintNodeAnalogNameAdapter(this, analogNames);
        recycle_device_node_name.setAdapter(analogNameAdapter);
        panelListView = view.findViewById(R.id.panel_listview);
        img_select_all = (ImageView) findViewById(R.id.img_select_all);
        // Starts selected because every table build marks all rows selected.
        img_select_all.setSelected(true);
        img_del = (ImageView) findViewById(R.id.img_del);
        img_bluetooth = (ImageView) findViewById(R.id.img_bluetooth);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_share = (ImageView) findViewById(R.id.img_share);

    }

    @Override
    protected void otherViewClick(View v) {

    }

    /**
     * Handles the printer pick (REQUEST_CONNECT_DEVICE) and the created PDF document (request 11);
     * other request codes fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                /* When the pop-up window is destroyed, communicate with the bluetooth device corresponding to the complete address, pass the address string, and connect */
                if (resultCode == RESULT_OK) {
                    // Address and name are kept for the print preview. The address selects the
                    // remote device on the adapter, and the loading dialog is shown before it is
                    // handed to the connect call.
                    address = data.getExtras().getString(SearchBTActivity.EXTRA_DEVICE_ADDRESS);
                    btName = data.getExtras().getString(SearchBTActivity.EXTRA_DEVICE_NAME);
                    BlueBoothInfo.getInstance(BluetoothPrintForDeviceActivity.this).setDevice(BlueBoothInfo.getInstance(BluetoothPrintForDeviceActivity.this).getmBluetoothAdapter().getRemoteDevice(address));
                    showDialog(getString(R.string.connecting_printer) + "\n" + btName);
                    BlueBoothInfo.getInstance(this).connect(jnrsLoadingDialog);
                }
                break;
            // Only on API R and above, and only when the picker returned a URI, is the PDF written
            // into that document; a cancelled picker leads to nothing.
            case 11:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (data != null && data.getData() != null) {
                        alterDocument(data.getData());
                    }
                }
                break;
        }
    }

    /**
     * Shows the printer-connection dialog with the given message, indeterminate and not
     * cancelable.
     */
    public void showDialog(String msg) {
        jnrsLoadingDialog.setMessage(msg);
        jnrsLoadingDialog.setIndeterminate(true);
        jnrsLoadingDialog.setCancelable(false);
        jnrsLoadingDialog.show();

    }

    /**
     * Stream to the document picked in the system picker, kept in a field so onDestroy can close
     * it; verifyStoragePermissions resets it to null before each export.
     */
    OutputStream outputStream = null;

    /**
     * Opens the picked document for writing and passes the stream to createPdf, which ignores the
     * empty file name when a stream is given. If opening fails, a warning toast is shown and no
     * PDF is written.
     */
    private void alterDocument(Uri uri) {
        if (uri != null) {
            try {
                outputStream = BluetoothPrintForDeviceActivity.this.getContentResolver().openOutputStream(uri);
                createPdf("", outputStream);
            } catch (IOException e) {
                ToastUtils.showToastWarningWithIcon(this, "修改文件失败！");
            }
        }
    }

    /**
     * It has the same value, 1, as REQUEST_CONNECT_DEVICE, but permission results and activity
     * results arrive through different callbacks.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;//申请权限的requestCode
    private static String[] PERMISSIONS_STORAGE = {//要申请的权限==读写权限
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * On API R and above, opens the system create-document screen for a PDF named device name +
     * begin + "~" + end + ".pdf" in the primary Documents folder, and the result comes back as
     * request 11. Below R, it writes the PDF at once if write permission is granted; otherwise it
     * only requests permission and writes nothing on this tap. Example: device "Tank", begin B and
     * end E give "TankB~E.pdf".
     */
    public void verifyStoragePermissions(Activity activity) {
        outputStream = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uriTree = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOCUMENTS);
            Intent intentOpenTree = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intentOpenTree.addCategory(Intent.CATEGORY_OPENABLE);
            intentOpenTree.setType("application/pdf");
            intentOpenTree.putExtra(Intent.EXTRA_TITLE, mDeviceName + beginTime + "~" + endTime + ".pdf");
            intentOpenTree.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriTree);
            activity.startActivityForResult(intentOpenTree, 11);
        } else {
            try {
                //检测是否有写的权限
                int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    createPdf(mDeviceName + beginTime + "~" + endTime, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One entry per non-null device term, in term order, recording whether that term adds a
     * temperature column, a humidity column, both or none; initRowCol lays out every row from it.
     */
    private List<ShowNodeType> showNodeTypes = new ArrayList<>();

    /**
     * Groups records by record time, keeping only the first record per node ID at each time, and
     * lists the times in first-seen order. Example: (t1,n1), (t1,n2), (t2,n1), (t1,n1) give
     * dateValueList [t1, t2], with t1 → [n1, n2] and t2 → [n1].
     */
    public void setDatas(List<DeviceNodeHisData> dataList, Device mDevice, int interval, long second) {
        dateValueList.clear();
        mulHisDataListsByDate.clear();
        for (DeviceNodeHisData h : dataList) {
            if (mulHisDataListsByDate.get(h.getRecordTime()) != null) {
                String key = h.getRecordTime();
                List<DeviceNodeHisData> list = mulHisDataListsByDate.get(key);
                boolean isNewNode = true;
                for (int i = 0; i < list.size(); i++) {
                    if (h.getNodeID() == list.get(i).getNodeID()) {
                        isNewNode = false;
                    }
                }
                if (isNewNode) {
                    list.add(h);
                }
                mulHisDataListsByDate.put(key, list);
            } else {
                dateValueList.add(h.getRecordTime());
                List<DeviceNodeHisData> list = new ArrayList<>();
                list.add(h);
                mulHisDataListsByDate.put(h.getRecordTime(), list);
            }
        }
        // Rows are built on the main thread, where mHandler was created with the activity, and the
        // views are refreshed in the same step, so no list changes while another build or a view
        // reads it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initRowCol(mDevice, interval, second);
                // dispatchMessage runs handleMessage right away inside this runnable instead of
                // queueing it, so the view rebuild uses exactly the rows just built.
                mHandler.dispatchMessage(mHandler.obtainMessage(1));
            }
        });
    }

    /**
     * Rebuilds column titles, full rows and the default selection from mulHisDataListsByDate; with
     * no grouped data it only clears them. Each row holds the time cell followed by one cell per
     * column title in the same order, so row cell k+1 belongs to colTitles index k.
     */
    public void initRowCol(Device mDevice, int interval, long second) {
        isRunOk = true;
        colTitles.clear();
        cells.clear();
        showNodeTypes.clear();
        HashMap<Integer, DeviceNode> termsTemp = new HashMap<>();
        if (mulHisDataListsByDate.size() > 0) {
            for (DeviceNode deviceNode : mDevice.getTerms()) {
                if (deviceNode == null) {
                    continue;
                }
                ShowNodeType type = new ShowNodeType();
                type.setNodeid(deviceNode.getNodeType());
                type.setNodePos(deviceNode.getPos());
                // Node types 2, 4, 5, 6, 7 and 8 give a temperature column titled temp name + "("
                // + tag1 + ")". Type 3 gives only a humidity column, and type 1 gives temperature
                // then humidity. Any other type gives no column but is still added to
                // showNodeTypes.
                if (deviceNode.getNodeType() == 2
                        || deviceNode.getNodeType() == 4
                        || deviceNode.getNodeType() == 5
                        || deviceNode.getNodeType() == 6
                        || deviceNode.getNodeType() == 7
                        || deviceNode.getNodeType() == 8) {
                    type.setShowHum(false);
                    type.setShowTem(true);
                    colTitles.add(new ColTitleBean(deviceNode.getTermname(), deviceNode.getTempName() + "(" + deviceNode.getTag1() + ")", deviceNode.getId(), 1));
                } else if (deviceNode.getNodeType() == 3) {
                    type.setShowHum(true);
                    type.setShowTem(false);
                    colTitles.add(new ColTitleBean(deviceNode.getTermname(), deviceNode.getHumName() + "(" + deviceNode.getTag2() + ")", deviceNode.getId(), 2));
                } else if (deviceNode.getNodeType() == 1) {
                    type.setShowHum(true);
                    type.setShowTem(true);
                    colTitles.add(new ColTitleBean(deviceNode.getTermname(), deviceNode.getTempName() + "(" + deviceNode.getTag1() + ")", deviceNode.getId(), 1));
                    colTitles.add(new ColTitleBean(deviceNode.getTermname(), deviceNode.getHumName() + "(" + deviceNode.getTag2() + ")", deviceNode.getId(), 2));
                } else {
                    type.setShowHum(false);
                    type.setShowTem(false);
                }
                showNodeTypes.add(type);
            }
            // Rows follow dateValueList order. For each term, the record whose node ID equals the
            // term position fills its columns; setDatas keeps one record per node per time, so at
            // most one match is found.
            for (int i = 0; i < mulHisDataListsByDate.size(); i++) {
                List<CellChildBean> childBeans = new ArrayList<>();
                CellChildBean childBean = new CellChildBean(dateValueList.get(i), false, 0);
                childBeans.add(childBean);
                for (int j = 0; j < showNodeTypes.size(); j++) {
                    boolean has = false;
                    for (DeviceNodeHisData data : mulHisDataListsByDate.get(dateValueList.get(i))) {
                        if (showNodeTypes.get(j).getNodePos() == data.getNodeID()) {
                            if (showNodeTypes.get(j).isShowTem()) {
                                CellChildBean childBeanTemp = new CellChildBean();
                                childBeanTemp.setDoubleValue(data.getTem());
                                childBeanTemp.setStringValue(data.getTemString());
                                childBeanTemp.setHasValue(true);
                                childBeans.add(childBeanTemp);
                            }
                            if (showNodeTypes.get(j).isShowHum()) {
                                CellChildBean childBeanTemp = new CellChildBean();
                                childBeanTemp.setDoubleValue(data.getHum());
                                childBeanTemp.setStringValue(data.getHumString());
                                childBeanTemp.setHasValue(true);
                                childBeans.add(childBeanTemp);
                            }
                            has = true;
                        }
                    }
                    // A term with no record at this time gets "--" placeholders with hasValue
                    // false, so every row keeps the same cell count and max/min skip them.
                    // Example: a type 1 term without data adds two "--" cells.
                    if (!has) {
                        if (showNodeTypes.get(j).isShowTem()) {
                            CellChildBean childBeanTemp = new CellChildBean();
                            childBeanTemp.setDoubleValue(0);
                            childBeanTemp.setStringValue("--");
                            childBeanTemp.setHasValue(false);
                            childBeans.add(childBeanTemp);
                        }
                        if (showNodeTypes.get(j).isShowHum()) {
                            CellChildBean childBeanTemp = new CellChildBean();
                            childBeanTemp.setDoubleValue(0);
                            childBeanTemp.setStringValue("--");
                            childBeanTemp.setHasValue(false);
                            childBeans.add(childBeanTemp);
                        }
                    }
                }
                cells.add(childBeans);
            }
            // The first four columns start selected, both in analogNames and as indexes 1 to 4 in
            // selectedTitleList. Example: six titles give [0,1,2,3,4], and three titles give
            // [0,1,2,3].
            colTitleArray = new String[colTitles.size()];
            analogNames.clear();
            selectedTitleList.clear();
            selectedTitleList.add(0);
            for (int i = 0; i < colTitles.size(); i++) {
                colTitleArray[i] = colTitles.get(i).getTitleName();
                analogNames.add(new AnalogBean(colTitles.get(i).getNodeName(), colTitles.get(i).getTitleName(), (i < 4) ? true : false, colTitles.get(i).getNodeId(), colTitles.get(i).getNodeAnalogNum()));
                if (i < 4) {
                    selectedTitleList.add(i + 1);
                }
            }
        }
        //selectedTitleList结构  [0,1,2,3,4] 从0开始 0永远不变，后面的数字来自主动去选择，这样做就是为了方便最原始的序号查找
    }


    //历史数据的查询结果放到这里了
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Projects each full row onto selectedTitleList and shows the result. With no rows, no
        // titles or no selected column, it shows a no-data toast and hides the table instead.
        @Override
        public boolean handleMessage(Message msg) {
            analogNameAdapter.notifyDataSetChanged();
            if (!(cells.size() > 0) || !(colTitleArray != null) || selectedTitleList.size() <= 1) {
                Toast.makeText(BluetoothPrintForDeviceActivity.this, BluetoothPrintForDeviceActivity.this.getString(R.string.query_data_is_0), Toast.LENGTH_LONG).show();
                panelListView.setVisibility(View.GONE);
                return false;
            }
            //第一步先显示空视图，消除上一次的显示的内容
            panelListView.setVisibility(View.VISIBLE);
            panelListView.removeAllViews();
            selectedColTitleArray = null;
            selectedCells.clear();
            // Example: selectedTitleList [0, 2, 3] gives titles colTitleArray[1] and
            // colTitleArray[2], and each shown row holds cells 0, 2 and 3 of its full row.
            selectedColTitleArray = new String[selectedTitleList.size() - 1];
            for (int i = 1; i < selectedTitleList.size(); i++) {
                selectedColTitleArray[i - 1] = colTitleArray[selectedTitleList.get(i) - 1];
            }
            for (int row = 0; row < cells.size(); row++) {
                List<CellChildBean> cellChildBeans = new ArrayList<>();
                cellChildBeans.clear();
                for (int col = 0; col < selectedTitleList.size(); col++) {
                    cellChildBeans.add(cells.get(row).get(selectedTitleList.get(col)));
                }
                CellsBean cellsBean = new CellsBean();
                cellsBean.setValues(cellChildBeans);
                // Each rebuild marks every row selected, so earlier row ticks are lost.
                cellsBean.setSelected(true);
                selectedCells.add(cellsBean);
            }
            panelListView.setHeaderListData(selectedColTitleArray);
            mAdapter = new StockListDeviceAdapter(BluetoothPrintForDeviceActivity.this, selectedCells, R.layout.item_hisdev, selectedColTitleArray.length + 2);
            mAdapter.setNumberShow(true);
            panelListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // After a row tap, selectedPrintCells is refilled from the ticked rows, and the
            // select-all icon is on only when every shown row is ticked.
            mAdapter.setOnSelectListener(new StockListDeviceAdapter.OnSelectListener() {
                @Override
                public void select(int position, CellsBean item) {
                    selectedPrintCells.clear();
                    for (CellsBean cellsBean : selectedCells) {
                        if (cellsBean.isSelected()) {
                            selectedPrintCells.add(cellsBean);
                        }
                    }
                    if (selectedPrintCells.size() == selectedCells.size()) {
                        img_select_all.setSelected(true);
                    } else {
                        img_select_all.setSelected(false);
                    }
                }
            });
            return false;
        }
    });

    /**
     * Static, so all instances share them; initView clears them, and the print tap and share tap
     * refill them. colTitlesForPrint gets the shown titles and selectedPrintCells the ticked rows.
     */
    public static List<String> colTitlesForPrint = new ArrayList<>();
    public static List<CellsBean> selectedPrintCells = new ArrayList<>();

    /**
     * Starts this screen with the extras initView reads; device must be a non-null Device that
     * carries its terms.
     */
    public static void goActivity(Activity activity, int deviceId, String deviceName, Device device) {
        Intent intent = new Intent(activity, BluetoothPrintForDeviceActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("device", device);
        activity.startActivity(intent);
    }

    /**
     * Marks each record selected and caches its humidity and temperature as strings; for node
     * types 5 and 8 the temperature string is the record's text instead. Grouping and the table
     * build then follow through setDatas, and the progress dialog is closed.
     */
    @Override
    public void devicesNodeHisSuccess(List<DeviceNodeHisData> list) {
        img_select_all.setSelected(true);
        dataList.clear();
        dataList.addAll(list);
        for (DeviceNodeHisData deviceNodeHisData : dataList) {
            deviceNodeHisData.setSelected(true);
            //先直接转成字符串缓存起来，后面执行打印字符串才能一致，尤其是浮点型
            deviceNodeHisData.setHumString(String.valueOf(deviceNodeHisData.getHum()));
            if (deviceNodeHisData.getNodeType() == 5 || deviceNodeHisData.getNodeType() == 8) {
                deviceNodeHisData.setTemString(deviceNodeHisData.getText());
            } else {
                //先直接转成字符串缓存起来，后面执行打印字符串才能一致，尤其是浮点型
                deviceNodeHisData.setTemString(String.valueOf(deviceNodeHisData.getTem()));
            }
        }
        setDatas(dataList, mDevice, interval, second);

        progressDialog.dismiss();
    }

    /**
     * Closes the progress dialog and shows the presenter's message; the previous table stays as it
     * was.
     */
    @Override
    public void devicesNodeHisFail(String msg) {
        progressDialog.dismiss();
        toastWithIconWarning(msg);
    }

    private SelectHhmmDialog hhmmDialog;

    /**
     * Opens the range dialog preset with TimeUtil start and end values and splits the picked item
     * on "~". The query runs only when begin is strictly before end; otherwise the dialog reopens
     * with an error. Example: "A~B~10~C" sets interval 10 and derives second from C.
     */
    private void chooseTime() {
        hhmmDialog.setData(TimeUtil.getStartOrEndTime(0), TimeUtil.getStartOrEndTime(1));
        hhmmDialog.setListener(new DialogListener() {
            @Override
            public void onDialogExecute(Object... object) {
                final String time = hhmmDialog.getSelectedItem();
                String[] actions = time.split("~");
                beginTime = actions[0];
                endTime = actions[1];
                if (DateUtil.StringDateTime(beginTime).getTime() < DateUtil.StringDateTime(endTime).getTime()) {
                    // begin~end~interval~seconds
                    interval = Integer.parseInt(actions[2]);
                    second = TimeUtil.getDateSeconds(actions[3]);
                    mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceId), -1, beginTime, endTime);
                    progressDialog.show();
                } else {
                    hhmmDialog.show();
                    Utils.errorDialog(BluetoothPrintForDeviceActivity.this, getString(R.string.select_time_error));
                }
            }
        });
        hhmmDialog.show();

    }

    @Override
    public void devicesSuccess(List<Device> deviceList) {

    }

    @Override
    public void devicesFail(String msg) {

    }

    /**
     * Shows the progress dialog on the UI thread, then on a new thread collects the selected
     * analog names and writes a B5 document: a centred device-name header, a four-column summary,
     * a blank line and the detail table. With a null stream the file goes into an app-named folder
     * on external storage under fileName; otherwise it goes into the given stream and fileName is
     * not used.
     */
    public void createPdf(String fileName, OutputStream outputStream) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        // Cleared on the calling thread and refilled on the worker in analogNames order, so its
        // index i matches row cell i+1.
        selectedAnalogNames.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the activity is already destroyed when the worker starts, it returns before
                // any file is opened.
                if (isDestroyed())
                    return;
                try {
                    int selectedNums = 0;
                    for (int i = 0; i < analogNames.size(); i++) {
                        if (analogNames.get(i).isSelect()) {
                            selectedAnalogNames.add(analogNames.get(i));
                            selectedNums++;
                        }
                    }
                    PdfDocument pdfDoc;
                    if (outputStream == null) {
                        String filePath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "PDF/";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File files = new File(filePath + fileName + ".pdf");
                        pdfDoc = new PdfDocument(new PdfWriter(files.getAbsolutePath()));
                        // filepath appears in the success dialog; it stays empty on the picker
                        // path.
                        filepath = files.getAbsolutePath();
                    } else {
                        filepath = "";
                        pdfDoc = new PdfDocument(new PdfWriter(outputStream));
                    }
                    Document document = new Document(pdfDoc, PageSize.B5, true);
                    // 字体设置
                    PdfFont font = null;
                    // 创建字体
                    try {
                        // The font is loaded from the app assets with Identity-H encoding. If
                        // loading fails, the header is skipped and the cells are added with a null
                        // font.
                        font = PdfFontFactory.createFont("assets/fonts/simhei.ttf", "Identity-H", false);
                        Paragraph header = new Paragraph(mDeviceName);
                        header.setFont(font);
                        header.setFontColor(new DeviceRgb(38, 50, 56));
                        header.setFontSize(16);
                        header.setTextAlignment(TextAlignment.CENTER);
                        document.add(header);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The summary places label/value pairs two to a row at 20/30/20/30 percent:
                    // name and start time, end time and export time, then each selected analog's
                    // max and min.
                    UnitValue[] columnWidths = {UnitValue.createPercentValue(20f), UnitValue.createPercentValue(30f),
                            UnitValue.createPercentValue(20f), UnitValue.createPercentValue(30f)};
                    Table table = new Table(columnWidths).setWidth(UnitValue.createPercentValue(100));
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.update_device_name))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(mDeviceName)).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.start_time))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(beginTime)).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.end_time))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(endTime)).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.export_time))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(DateUtil.formatDatetime(DateUtil.currentTimeMillisLong()))).setFont(font));
                    // Max and min use cell i+1 of the ticked rows and skip "--" cells; with no
                    // reading the value printed is 0.0.
                    for (int i = 0; i < selectedAnalogNames.size(); i++) {
                        List<Double> doubleList = new ArrayList<>();
                        doubleList.clear();
                        for (CellsBean cellsBean : selectedPrintCells) {
                            if (cellsBean.getValues().get(i + 1).isHasValue()) {
                                doubleList.add(cellsBean.getValues().get(i + 1).getDoubleValue());
                            }
                        }
                        table.addCell(new Cell().add(new Paragraph(selectedAnalogNames.get(i).getNodeName() + selectedAnalogNames.get(i).getName() + getString(R.string.max_value))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(doubleList.size() > 0 ? (double) Collections.max(doubleList) : 0))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(selectedAnalogNames.get(i).getNodeName() + selectedAnalogNames.get(i).getName() + getString(R.string.min_value))).setFont(font));
                        table.addCell(new Cell().add(new Paragraph(String.valueOf(doubleList.size() > 0 ? (double) Collections.min(doubleList) : 0))).setFont(font));
                    }
                    table.addCell(new Cell().add(new Paragraph(getString(R.string.total_count))).setFont(font));
                    table.addCell(new Cell().add(new Paragraph(String.valueOf(selectedPrintCells.size()))).setFont(font));
                    // Two empty cells complete the last four-column row after the total count.
                    table.addCell(new Cell().add(new Paragraph()).setFont(font));
                    table.addCell(new Cell().add(new Paragraph()).setFont(font));
                    document.add(table.setHorizontalAlignment(HorizontalAlignment.CENTER));
                    Paragraph p = new Paragraph("\n");//制空一行
                    p.setTextAlignment(TextAlignment.CENTER);
                    document.add(p);
                    // The detail table has one column for the device address, one for record time
                    // and one per selected analog. Each ticked row adds the address and then all
                    // its cells, the time plus one value per shown column, which handleMessage
                    // built from the same selection, so each row fills exactly one table row.
                    Table table1 = new Table(selectedNums + 2).setWidth(UnitValue.createPercentValue(100));
                    table1.addCell(new Cell().add(new Paragraph(getString(R.string.update_device_address))).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));
                    table1.addCell(new Cell().add(new Paragraph(getString(R.string.recordtime))).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));
                    for (AnalogBean analogBean : analogNames) {
                        if (analogBean.isSelect()) {
                            table1.addCell(new Cell().add(new Paragraph(analogBean.getName())).setFont(font).setBackgroundColor(new DeviceRgb(221, 234, 238)));
                        }
                    }
                    for (CellsBean cellsBean : selectedPrintCells) {
                        table1.addCell(new Cell().add(new Paragraph(mDevice.getDevaddr())).setFont(font));
                        for (CellChildBean cellChildBean : cellsBean.getValues()) {
                            table1.addCell(new Cell().add(new Paragraph(cellChildBean.getStringValue())).setFont(font));
                        }
                    }
                    document.add(table1.setHorizontalAlignment(HorizontalAlignment.CENTER));
                    // Closing the document finishes the PDF output before the success dialog is
                    // shown.
                    document.close();
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Utils.successDialog(BluetoothPrintForDeviceActivity.this, getString(R.string.save_pdf_in_phone, filepath));
                            }
                        });
                    }

                } catch (FileNotFoundException | PdfException e) {
                    // Only FileNotFoundException and PdfException lead to the save-failure dialog;
                    // the stream is closed in finally in every case.
                    e.printStackTrace();
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Utils.errorDialog(BluetoothPrintForDeviceActivity.this, "保存失败");
                            }
                        });
                    }
                } finally {
                    if (outputStream != null) {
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
     * colTitleArray holds every column title in colTitles order; selectedColTitleArray holds the
     * titles of the shown columns.
     */
    private String[] colTitleArray, selectedColTitleArray;
    private List<ColTitleBean> colTitles;
    /**
     * Full rows: the time cell followed by one cell per column title.
     */
    private List<List<CellChildBean>> cells;
    private String btName;
    private String address;
    private static final int REQUEST_CONNECT_DEVICE = 1;    //The result returned when calling the device
    private ImageView img_select_all, img_del;
    private ImageView img_bluetooth;
    private ImageView img_setting;
    /**
     * Two lines per selected analog, max then min, rebuilt on each print tap and passed to the
     * preview.
     */
    public static List<String> maxminValueList = new ArrayList<String>();// 放置传值的数据
    /**
     * Selected analog names in grid order, refilled by the print action and by createPdf.
     */
    List<AnalogBean> selectedAnalogNames = new ArrayList<>();
    boolean isRunOk = true;
    private ImageView img_share;
    /**
     * Device terms keyed by position, filled in initView.
     */
    private HashMap<Integer, DeviceNode> nodeTypeMap = new HashMap<>();
    /**
     * Absolute path of the last PDF saved to storage; empty when the PDF went into a picked
     * document.
     */
    String filepath = "";

}
