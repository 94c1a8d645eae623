/*
 * Shows one stored history record of a device as an editable form (date, time, temperature,
 * humidity), checks it and posts the edited record as JSON through a presenter, then updates the
 * in-memory record on success. getInstance puts its arguments into static fields before the
 * fragment exists, and onCreateView reads them. init must run before initData because it looks up
 * the record and binds the text fields that initData fills. In networked mode a spinner picks
 * between two nodes whose list positions come from shared preferences, and each pick reloads the
 * form from that node's list. checkCorrect builds time and updateParams, which onClick sends and
 * changeSucc reuses.
 */
package dornera.com.cloudcontrol.dataManage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.ChangeDataView;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.HisDevData;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.presenterImp.ChangePresenterImp;
import dornera.com.cloudcontrol.util.InternetUtil;
import dornera.com.cloudcontrol.util.Utils;

public class ChangeDataMsgFragment extends Fragment implements View.OnClickListener, ChangeDataView {

    private Presenter mChangePresenter;
    /**
     * Static so getInstance can set them before the fragment is created; each later getInstance
     * call overwrites them for every instance.
     */
    private static String mKey, mDataID;
    private static Device device;
    private static boolean isMul;
    private HisDevData mHisData;
    /**
     * Filled by checkCorrect: time is the full "yyyy-MM-dd HH:mm:00" string and updateParams is
     * the JSON body sent by onClick.
     */
    private String day,month,year,hour,minute,temp,humi,updateParams,time;
    private View v;
    private static int mPosition;//列表位置
    private Spinner mSpinner;
    private int selectPosition; //适配器选择,组网模式下
    /**
     * Parallel arrays indexed by spinner position: node ids, the index of each node's history
     * list, and the labels shown.
     */
    private String[] mItems = null;
    private int[] mPositionItems = null;
    private String[] mShowItems = null;

    /**
     * A nodeId of "-1" turns on networked mode, which shows the node picker. Position is the row
     * index inside the history list that belongs to the chosen node.
     */
    public static Fragment getInstance(String dataId,String deviceKey,String nodeId,int position){
        mDataID = dataId;
        mKey = deviceKey;
        isMul = nodeId.equals("-1");
        device = InfoLab.getInstance().getDevice(deviceKey,nodeId);
        mPosition = position;
        return new ChangeDataMsgFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.fragment_change_datamsg,null);
        init();
        initData();
        return v;
    }


    private EditText et[];
    private void init(){
        // The "JNRS" preferences supply the node ids and list indexes used in networked mode.
        SharedPreferences pref = getActivity().getSharedPreferences("JNRS", Context.MODE_PRIVATE);
        mChangePresenter = new ChangePresenterImp(this);
        mHisData = InfoLab.getInstance().getHisDevData(mDataID);

        //判定是否处于组网模式
        mSpinner = (Spinner)v.findViewById(R.id.sp_select_name);
        if(isMul){
            mSpinner.setVisibility(View.VISIBLE);//展示
            // When the keys are absent the node ids default to 1 and 2 and both list indexes to 0.
            mItems = new String[]{String.valueOf(pref.getInt("PRINTNODEID1",1))
                                ,String.valueOf(pref.getInt("PRINTNODEID2",2))};//节点信息
            mPositionItems = new int[]{pref.getInt("PRINTLIST1",0),
                                        pref.getInt("PRINTLIST2",0)};//列表所属位置
            // Until the user picks a node, the first node's list is used.
            selectPosition = mPositionItems[0];
            mShowItems = new String[mItems.length];
            for (int i = 0; i < mItems.length; i++){
                // Every label gets the same name, taken from the device chosen in getInstance.
                mShowItems[i] = device.getDeviceName();
            }
            //适配器装载
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    getContext(),android.R.layout.simple_spinner_item,mShowItems);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(arrayAdapter);

            //选择不同设备节点后，对应不同的List和所属位置
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSpinner.setSelection(position,true);
                    InfoLab.getInstance().getDevice(mKey,mItems[position]);
                    // Maps the picked spinner row to its history list, then setMulModeMsg reloads
                    // the form from that list.
                    selectPosition = mPositionItems[position];
                    setMulModeMsg();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else {
            mSpinner.setVisibility(View.GONE);//不展示
        }




        // Index order matters: 0–4 hold the date and time parts, 5–6 the measured values, 7–8 the
        // coordinates; initData and checkCorrect rely on these slots.
        et = new EditText[9];
        et[0] = (EditText) v.findViewById(R.id.et_cdMsg_year);
        et[1] = (EditText) v.findViewById(R.id.et_cdMsg_month);
        et[2] = (EditText) v.findViewById(R.id.et_cdMsg_day);
        et[3] = (EditText) v.findViewById(R.id.et_cdMsg_hour);
        et[4] = (EditText) v.findViewById(R.id.et_cdMsg_minute);
        et[5] = (EditText) v.findViewById(R.id.et_cdMsg_temperature);
        et[6] = (EditText) v.findViewById(R.id.et_cdMsg_humidity);
        et[7] = (EditText) v.findViewById(R.id.et_cdMsg_lat);
        et[8] = (EditText) v.findViewById(R.id.et_cdMsg_lng);

        TextView tempName = (TextView)v.findViewById(R.id.tv_cdMsg_temperature);
        TextView humiName = (TextView)v.findViewById(R.id.tv_cdMsg_humidity);
        // Node type 1 relabels temperature with the first real-time data name, type 2 relabels
        // humidity with the first, type 3 relabels both; other types keep the layout's labels.
        if(device.getNodeType()==1){
            tempName.setText(device.getRealTimeData().get(0).getDataName()+":");
        }else if(device.getNodeType()==2){
            humiName.setText(device.getRealTimeData().get(0).getDataName()+":");
        }else if(device.getNodeType() == 3){
            tempName.setText(device.getRealTimeData().get(0).getDataName()+":");
            humiName.setText(device.getRealTimeData().get(1).getDataName()+":");
        }


        Button save = (Button)v.findViewById(R.id.btn_cdMsg_save);
        Button back = (Button)v.findViewById(R.id.btn_cdMsg_back);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    private void initData(){
        String recordTime = mHisData.getRecordTime();
        Log.d("TAG", "initData: "+recordTime);
        // Expects "date time" split by a space, the date split by '-' and the time by ':'; seconds
        // are read but not shown, and a value with fewer parts throws
        // ArrayIndexOutOfBoundsException.
        String[] data = recordTime.split(" ");
        String date = data[0];
        String[] d = date.split("-");
        String time = data[1];
        String[] t = time.split(":");

        et[0].setText(d[0]);
        et[1].setText(d[1]);
        et[2].setText(d[2]);
        et[3].setText(t[0]);
        et[4].setText(t[1]);
        // Cuts to one decimal by truncating toward zero: 23.47 gives 234, then 23.4; -5.67 gives
        // -56, then -5.6.
        et[5].setText(String.valueOf((int)(mHisData.getTem()*10)/10.0));
        et[6].setText(String.valueOf((int)(mHisData.getHum()*10)/10.0));
        et[7].setText(String.valueOf((int)(mHisData.getLat()*10)/10.0));
        et[8].setText(String.valueOf((int)(mHisData.getLng()*10)/10.0));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cdMsg_back:
                getActivity().finish();
                break;
            case R.id.btn_cdMsg_save:
                // A request goes out only when every checked field is filled and the device is
                // online; 100006 is the code changeError filters on.
                if(checkCorrect()) {
                    if(InternetUtil.IsConnectedInternet(getActivity())) {
                        mChangePresenter.httpRequestByPost(URLManager.getInstance().getUpdateHistoryData(),
                                updateParams, 100006);
                    }
                }
                break;
        }
    }

    private boolean checkCorrect(){
        // One message covers any empty field.
        int errorNum = R.string.IsEmpty;
        year = et[0].getText().toString();
        month = et[1].getText().toString();
        day = et[2].getText().toString();
        hour = et[3].getText().toString();
        minute = et[4].getText().toString();
        temp = et[5].getText().toString();
        humi = et[6].getText().toString();
        boolean flag = false;
        // Only the first empty field in form order gets focus; the latitude and longitude fields
        // are not checked.
        if(year.isEmpty()){
            et[0].requestFocus();
        }else if(month.isEmpty()){
            et[1].requestFocus();
        }else if(day.isEmpty()){
            et[2].requestFocus();
        }else if(hour.isEmpty()){
            et[3].requestFocus();
        }else if(minute.isEmpty()){
            et[4].requestFocus();
        }else if(temp.isEmpty()){
            et[5].requestFocus();
        }else if(humi.isEmpty()){
            et[6].requestFocus();
        }else{
            flag = true;//可以上传
        }
        if(!flag) Toast.makeText(getActivity(),errorNum,Toast.LENGTH_SHORT).show();
        else {
            time = year;
            // Pads single-digit parts, so a month of "3" becomes "03"; the year is never padded
            // and longer text passes unchanged.
            if(month.length() == 1){
                month = "0" + month;
            } if(day.length() == 1){
                day = "0" + day;
            } if(hour.length() == 1){
                hour = "0" + hour;
            } if(minute.length() == 1){
                minute = "0" + minute;
            }
            // Seconds are always sent as 00.
            time = year + "-" + month + "-"+day + " " + hour+":"+minute+":00";
            JSONObject object = new JSONObject();
            object.put("DeviceKey",mKey);
            object.put("ID",mDataID);
            // Temperature and humidity go out as the typed strings, not parsed numbers.
            object.put("Tem",temp);
            object.put("Hum",humi);
            // The record's own coordinates are sent, not the values in the latitude and longitude
            // fields.
            object.put("Lng",mHisData.getLng());
            object.put("Lat",mHisData.getLat());
            object.put("CoordinateType",mHisData.getCoordinateType());
            object.put("RecordTime",time);
            updateParams = object.toJSONString();
        }
        return flag;
    }


    @Override
    public void changeError(String error,int requestCode) {
        // Only failures of the update request open the error dialog.
        if(requestCode == 100006) Utils.errorDialog(getActivity(),error);
    }

    @Override
    public void changeSucc() {
        Date date = null;
        // The pattern matches the string checkCorrect builds, so the timestamp stored below agrees
        // with the text sent.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // In networked mode the list entry takes the edited field values and the screen stays
        // open. In single mode the stored record is updated and the screen closes. In both, the
        // coordinates stay those of the record, as sent.
        if(isMul){
            // The entry is found by the node's list index plus mPosition, so both nodes' lists use
            // the same row index.
            InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition).setLng(mHisData.getLng());
            InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition).setLat(mHisData.getLat());
            InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition).setRecordTimeStamp(date.getTime());
            InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition).setRecordTime(time);
            // Reads the fields again and parses them, so text that is not a number makes
            // Double.valueOf throw.
            InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition).setTem(Double.valueOf(et[5].getText().toString()));
            InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition).setHum(Double.valueOf(et[6].getText().toString()));
        }else {
            // Single mode updates the record looked up by mDataID, which is the record sent in the
            // request.
            InfoLab.getInstance().getHisDevData(mDataID).setTem(Double.valueOf(temp));
            InfoLab.getInstance().getHisDevData(mDataID).setHum(Double.valueOf(humi));
            InfoLab.getInstance().getHisDevData(mDataID).setLng(mHisData.getLng());
            InfoLab.getInstance().getHisDevData(mDataID).setLat(mHisData.getLat());
            InfoLab.getInstance().getHisDevData(mDataID).setRecordTime(time);
            InfoLab.getInstance().getHisDevData(mDataID).setRecordTimeStamp(date.getTime());
            getActivity().finish();
        }

        Toast.makeText(getActivity(),R.string.changeSuccess,Toast.LENGTH_SHORT).show();
    }

    /**
     * 组网模式下列表选择
     */
    public void setMulModeMsg(){
        // Replacing mHisData and mDataID makes the next save send the chosen node's record ID and
        // coordinates.
        mHisData = InfoLab.getInstance().getMulHisDataLists().get(selectPosition).get(mPosition);
        mDataID = mHisData.getID();
        initData();//重新填写历史数据
    }
}
