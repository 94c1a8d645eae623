/*
 * Form screen that adds a manual history record for a device node: temperature, humidity,
 * timestamp and coordinates. getInstance stores the device, node id and mode in static fields
 * before the fragment exists. onCreateView then runs init, which wires the views and, in
 * multi-node mode, a node spinner, and initData, which fills in defaults. On save, checkCorrect
 * validates the fields and builds the time string; the presenter then posts getInsterParams() to
 * the insert endpoint under request code 100007. The presenter's addError/addWarn/addSucc
 * callbacks show a dialog only for that code.
 */
package dornera.com.cloudcontrol.dataManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.AddDataView;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.presenterImp.AddPresenterImp;
import dornera.com.cloudcontrol.util.InternetUtil;
import dornera.com.cloudcontrol.util.TimeUtil;
import dornera.com.cloudcontrol.util.Utils;

public class AddDataFragment extends Fragment implements View.OnClickListener, AddDataView {

    private TextView[] tv;
    private Spinner mSpinner;
    private EditText[] et;
    private View v;
    /**
     * Static, so getInstance can set it before the fragment is constructed; the value is shared by
     * every instance of this fragment.
     */
    private static boolean isMul = false;
    private static Device mDevice;
    private Presenter mAddPresenter;
    /**
     * Set by checkCorrect as "year-MM-dd HH:mm:00" and read by getInsterParams, so validation must
     * run before the parameters are built.
     */
    String time;
    long datetime;
    private static String nodeid;
    /**
     * In multi-node mode this holds the device's node ids; mShowItems holds the spinner labels at
     * the same indexes.
     */
    private String[] mItems = null;
    private String[] mShowItems = null;

    public static Fragment getInstance(String deviceKey, String nodeId) {
        mDevice = InfoLab.getInstance().getDevice(deviceKey, nodeId);
        nodeid = nodeId;
        // The node id "-1" selects multi-node mode; nodeId must not be null, or equals would throw
        // a NullPointerException.
        isMul = nodeId.equals("-1");
        return new AddDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.fragment_data_add, null);
        init();
        initData();
        return v;
    }

    private void init() {
        // The presenter receives this fragment as its AddDataView, so the add* callbacks below
        // receive its results.
        mAddPresenter = new AddPresenterImp(this);
        // et indexes: 0 temperature, 1 humidity, 2–6 year/month/day/hour/minute, 7 longitude, 8
        // latitude; tv indexes: 0 device name, 1–2 data labels.
        et = new EditText[9];
        tv = new TextView[3];
        mSpinner = (Spinner) v.findViewById(R.id.sp_select_name);
        et[0] = (EditText) v.findViewById(R.id.et_addData_temperature);
        et[1] = (EditText) v.findViewById(R.id.et_addData_humidity);
        et[2] = (EditText) v.findViewById(R.id.et_addData_year);
        et[3] = (EditText) v.findViewById(R.id.et_addData_month);
        et[4] = (EditText) v.findViewById(R.id.et_addData_day);
        et[5] = (EditText) v.findViewById(R.id.et_addData_hour);
        et[6] = (EditText) v.findViewById(R.id.et_addData_minute);
        et[7] = (EditText) v.findViewById(R.id.et_addData_lng);
        et[8] = (EditText) v.findViewById(R.id.et_addData_lat);
        tv[0] = (TextView) v.findViewById(R.id.tv_addData_name);
        tv[1] = (TextView) v.findViewById(R.id.tv_addData_temperature);
        tv[2] = (TextView) v.findViewById(R.id.tv_addData_humidity);
        v.findViewById(R.id.btn_addData_back).setOnClickListener(this);
        v.findViewById(R.id.btn_addData_save).setOnClickListener(this);

        if (isMul) {
            mSpinner.setVisibility(View.VISIBLE);
            tv[0].setVisibility(View.GONE);
            mItems = InfoLab.getInstance().getDeviceNodes(mDevice.getDeviceKey());
            // Defaults to the first node so that save has a node even before the user picks one;
            // an empty node array would throw ArrayIndexOutOfBoundsException here.
            nodeid = mItems[0];
            mShowItems = new String[mItems.length];
            for (int i = 0; i < mItems.length; i++) {
                // Every entry shows the device name; the selected position still maps to the node
                // id through mItems at the same index.
                mShowItems[i] = mDevice.getDeviceName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mShowItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(adapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSpinner.setSelection(position, true);
                    nodeid = mItems[position];
                    // Reloads the device for the chosen node, then refreshes the labels and
                    // coordinates shown for it.
                    mDevice = InfoLab.getInstance().getDevice(mDevice.getDeviceKey(), nodeid);
                    setMulModeMsg();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            mSpinner.setVisibility(View.GONE);
            tv[0].setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        if (!isMul) {
            tv[0].setText(mDevice.getDeviceName());
        }
        if (mDevice.getRealTimeData() != null) {
            // Data item i labels tv[i + 1], so only two items fit; a third would index past the
            // three-element tv array.
            for (int i = 0; i < mDevice.getRealTimeData().size(); i++) {
                tv[i + 1].setText(mDevice.getRealTimeData().get(i).getDataName() + ":");
            }
        }
        Time t = new Time();
        t.setToNow();
        et[0].setText("0");
        et[1].setText("0");
        et[2].setText(String.valueOf(t.year));
        // Time.month is zero-based, hence the +1 to show the calendar month.
        et[3].setText(String.valueOf(t.month + 1));
        et[4].setText(String.valueOf(t.monthDay));
        et[5].setText(String.valueOf(t.hour));
        et[6].setText(String.valueOf(t.minute));
        et[7].setText(String.valueOf(mDevice.getLng()));
        et[8].setText(String.valueOf(mDevice.getLat()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addData_back:
                getActivity().finish();
                break;
            case R.id.btn_addData_save:
                if (checkCorrect()) {
                    // The request goes out only when a connection is present. The code 100007 tags
                    // this request, so each add* callback below responds only to this request's
                    // results.
                    if (InternetUtil.IsConnectedInternet(getActivity()))
                        //request server
                        mAddPresenter.httpRequestByPost(URLManager.getInstance().getInsertHistoryData(), getInsterParams(), 100007);
                }
                break;
        }
    }

    /**
     * Checks the fields in order and focuses the first empty one, showing the IsEmpty toast; it
     * tests only for empty text, not for valid numbers. On success it pads single digits, so month
     * "3" and minute "5" become "03" and "05", giving for example "<year>-03-<day> <hour>:05:00".
     */
    private boolean checkCorrect() {
        boolean isCor = false;
        // The toast message resource for a failed check; it is cleared to 0 once every field is
        // filled.
        int flag = R.string.IsEmpty;
        String temp = et[0].getText().toString();
        String hum = et[1].getText().toString();
        String year = et[2].getText().toString();
        String month = et[3].getText().toString();
        String day = et[4].getText().toString();
        String hour = et[5].getText().toString();
        String minute = et[6].getText().toString();
        if (temp.isEmpty()) {
            et[0].requestFocus();
        } else if (hum.isEmpty()) {
            et[1].requestFocus();
        } else if (year.isEmpty()) {
            et[2].requestFocus();
        } else if (month.isEmpty()) {
            et[3].requestFocus();
        } else if (day.isEmpty()) {
            et[4].requestFocus();
        } else if (hour.isEmpty()) {
            et[5].requestFocus();
        } else if (minute.isEmpty()) {
            et[6].requestFocus();
        } else if (et[7].getText().toString().isEmpty()) {
            et[7].requestFocus();
        } else if (et[8].getText().toString().isEmpty()) {
            et[8].requestFocus();
        } else {
            isCor = true;
            flag = 0;
        }
        if (!isCor) {
            Toast.makeText(getActivity(), flag, Toast.LENGTH_SHORT).show();
        } else {
            month = (month.length() == 1) ? "0" + month : month;
            day = (day.length() == 1) ? "0" + day : day;
            hour = (hour.length() == 1) ? "0" + hour : hour;
            minute = (minute.length() == 1) ? "0" + minute : minute;
            time = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
            // Converts the formatted time to seconds with TimeUtil; this value is kept in
            // datetime, while the request sends the time string.
            datetime = TimeUtil.getDateSeconds(time);
        }
        return isCor;
    }


    @Override
    public void addError(String errormsg, int flag) {
        // Matches the request code passed in onClick, so results of other requests are ignored
        // here.
        if (flag == 100007) {
            Utils.errorDialog(getActivity(), errormsg);
        }
    }

    @Override
    public void addWarn(String warnmsg, int flag) {
        if (flag == 100007) {
            Utils.warningDialog(getActivity(), warnmsg);
        }
    }

    @Override
    public void addSucc(String succmsg, int flag) {
        if (flag == 100007) {
            Utils.successDialog(getActivity(), succmsg);
        }
    }

    public String getInsterParams() {
//        DeviceKey   string  设备的key
//        DeviceID    int 设备的物理编号
//        NodeID  int 节点地址
//        Tem double  温度
//        Hum double  湿度
//        Lng double  经度
//        Lat double  纬度
//        CoordinateType  int 坐标类型
//        RecordTime  历史发生时间
//        IsAlarmData 是否报警数据
//        DeviceName  string  设备名称
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("DeviceKey", mDevice.getDeviceKey());
        mJSONObject.put("DeviceID", Integer.valueOf(mDevice.getDeviceAddr()));
        mJSONObject.put("NodeID", Integer.valueOf(mDevice.getNodeID()));
        // Double.valueOf throws NumberFormatException if the field holds non-numeric text, because
        // checkCorrect tests only for emptiness.
        mJSONObject.put("Tem", Double.valueOf(et[0].getText().toString()));
        mJSONObject.put("Hum", Double.valueOf(et[1].getText().toString()));
        mJSONObject.put("Lng", Double.valueOf(et[7].getText().toString()));
        mJSONObject.put("Lat", Double.valueOf(et[8].getText().toString()));
        mJSONObject.put("CoordinateType", 0);
        // Uses the string built by checkCorrect, so onClick calls this only after validation
        // succeeds.
        mJSONObject.put("RecordTime", time);
        mJSONObject.put("IsAlarmData", 0);
        mJSONObject.put("DeviceName", mDevice.getDeviceName());
        return mJSONObject.toJSONString();

    }

    public void setMulModeMsg() {
        // Clears both labels first so that a node with fewer data items does not keep the previous
        // node's labels; the temperature, humidity and time fields are left unchanged.
        tv[1].setText("");
        tv[2].setText("");
        et[7].setText(String.valueOf(mDevice.getLng()));
        et[8].setText(String.valueOf(mDevice.getLat()));
        if (mDevice.getRealTimeData() != null) {
            for (int i = 0; i < mDevice.getRealTimeData().size(); i++) {
                tv[i + 1].setText(mDevice.getRealTimeData().get(i).getDataName() + ":");
            }
        }
    }


}
