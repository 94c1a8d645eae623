/*
 * Builds screen and printer text from the device history records held by the InfoLab singleton,
 * and forwards HTTP requests to HttpManager while passing each reply to a RequestResult callback.
 * getTitleText scans the stored records and writes the humidity and temperature extremes into
 * static fields of DeviceHisFragment as a side effect, then puts the device name first.
 * getPrintModeText and getPrintMulModeText build fixed-width printer text, using toFormatStr to
 * pad or cut each cell. Values are cut to one decimal by truncation toward zero, not by rounding.
 */
package dornera.com.cloudcontrol.presenterImp;

import android.util.Log;

import java.util.List;

import dornera.com.cloudcontrol.bean.HisDevData;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.RequestResult;
import dornera.com.cloudcontrol.dataManage.DeviceHisFragment;

public class HisPresenterImp implements Presenter {
    /**
     * Receives the success and error callbacks from httpRequestResult and httpRequestError;
     * setRequestResult can swap it after construction.
     */
    private RequestResult requestResult;
    private String TAG = "HisPresenterImp";

    public HisPresenterImp(RequestResult requestResult)
    {
        this.requestResult = requestResult;
    }
    public void setRequestResult(RequestResult requestResult)
    {
        this.requestResult = requestResult;
    }
    /**
     *@ClassName HisPresenterImp
     *@Description 获取UI界面的标题
     **/

    public String getTitleText(boolean tem, boolean hum,String deviceKey,String nodeId,String temName,String humName){
        // When the list is empty only the count and the device name are produced, and the static
        // extremes in DeviceHisFragment keep whatever values they held before.
        String mData = "本次查询共有数据:"+ InfoLab.getInstance().getHisDevDatas().size()+"条\n";
        if (InfoLab.getInstance().getHisDevDatas().size()!=0){
            // Both extremes start at the first record, which is what lets the loop below use
            // else-if: a value above the current max cannot also be below the current min.
            DeviceHisFragment.maxHumi = DeviceHisFragment.minHumi = InfoLab.getInstance().getHisDevDatas().get(0).getHum();
            DeviceHisFragment.maxTemp = DeviceHisFragment.minTemp = InfoLab.getInstance().getHisDevDatas().get(0).getTem();

            for (HisDevData hisDevData : InfoLab.getInstance().getHisDevDatas()) {
                // Example with humidities 50, 40, 60: max and min start at 50, then 40 lowers the
                // min and 60 raises the max, giving 60 and 40.
                if (DeviceHisFragment.maxHumi < hisDevData.getHum()) {
                    DeviceHisFragment.maxHumi = hisDevData.getHum();
                } else if (DeviceHisFragment.minHumi > hisDevData.getHum()) {
                    DeviceHisFragment.minHumi = hisDevData.getHum();
                }
                if (DeviceHisFragment.maxTemp < hisDevData.getTem()) {
                    DeviceHisFragment.maxTemp = hisDevData.getTem();
                } else if (DeviceHisFragment.minTemp > hisDevData.getTem()) {
                    DeviceHisFragment.minTemp = hisDevData.getTem();
                }
            }
            if (tem) {
                // (int)(x*10.0)/10.0 keeps one decimal by truncating toward zero, so 23.67 becomes
                // 236 and then 23.6, and -1.25 becomes -12 and then -1.2.
                mData = mData + temName + "最大值:" + (int) (DeviceHisFragment.maxTemp * 10.0) / 10.0 + "\n" + temName + "最小值:" + (int) (DeviceHisFragment.minTemp * 10.0) / 10.0 + "\n";
            }
            if (hum) {
                mData = mData + humName + "最大值:" + (int) (DeviceHisFragment.maxHumi * 10.0) / 10.0 + "\n" + humName + "最小值:" + (int) (DeviceHisFragment.minHumi * 10.0) / 10.0 + "\n";
            }
        }
        //获取标题(设备名称 数据量 温度最大值 温度最小值...)
        mData = "设备名称:"+ InfoLab.getInstance().getDevice(deviceKey,nodeId).getDeviceName()+"\n"+mData;
        return mData;
    }
    /**
     *@ClassName HisPresenterImp
     *@Description 获得打印数据 数值保留一位小数
     **/
    public String getPrintModeText(boolean hum, boolean tem,String mode,String deviceKey,String nodeId,String footer,double maxTemp,double minTemp,double maxHumi,double minHumi,String temName,String humName){
        // Mode "0" prints a column layout with a date heading whenever the day changes; any other
        // mode prints one block per record, with the values followed by a date line.
        StringBuilder mData = new StringBuilder();
        // mode must not be null, since equals is called on it.
        if (mode.equals("0")){
            //zero为竖型流 直接输出历史数据数据
            if (tem&&hum){
                // 首行输出tem 和 hum
                mData.append(toFormatStr("  时间",8)).append(toFormatStr(temName,temName.length()+2)).append(toFormatStr(humName,humName.length())).append("\n");
            }else {
                // 输出第一行表示单位
                if (tem&&!hum){
                    // With only one value on, two records share each printed line, so the header
                    // repeats the time and name pair for the second half of the line.
                    mData.append(toFormatStr("时间",7)).append(toFormatStr(temName,temName.length()+2)).append(toFormatStr("时间",7)).append(temName).append("\n");
                }
                if (!tem&&hum){
                    mData.append(toFormatStr("时间",7)).append(toFormatStr(humName,humName.length()+2)).append("    ").append(toFormatStr("时间",7)).append(humName).append("\n");
                }
            }
            // Holds the padded date of the last heading, for example year, "03", "05" joined
            // together, so a new heading is written only when the day changes.
            String mTemp = "";
            for (int i = 0; i < InfoLab.getInstance().getHisDevDatas().size(); i++) {
                String mIn = InfoLab.getInstance().getHisDevDatas().get(i).getRecordTime();
                // recordTime must be a date and a time split by a space, with '-' in the date and
                // ':' in the time; otherwise the index reads below throw. Single-digit month, day,
                // hour and minute get a leading zero, so a month of "3" becomes "03" and an hour
                // of "8" becomes "08".
                String[] temp = mIn.split(" ");
                String s1 = temp[0];
                String[] s1A = s1.split("-");
                String s2 = temp[1];
                String[] s2A = s2.split(":");
                if (s1A[1].length()==1){
                    s1A[1] = "0"+s1A[1];
                }
                if (s1A[2].length()==1){
                    s1A[2] = "0"+s1A[2];
                }
                if (s2A[0].length()==1){
                    s2A[0] = "0"+s2A[0];
                }
                if (s2A[1].length()==1){
                    s2A[1] = "0"+s2A[1];
                }
                // The first record always gets a date heading, which also sets mTemp for the
                // comparisons that follow.
                if (i==0){
                    mTemp = s1A[0]+s1A[1]+s1A[2];
                    mData.append(s1A[0]).append("-").append(s1A[1]).append("-").append(s1A[2]).append("\n");
                }else if (!mTemp.equals(s1A[0]+s1A[1]+s1A[2])){
                    // a half-filled line of the previous day ends before the new date
                    if (mData.charAt(mData.length() - 1) != '\n') mData.append("\n");
                    mData.append(s1A[0]).append("-").append(s1A[1]).append("-").append(s1A[2]).append("\n");
                    mTemp = s1A[0]+s1A[1]+s1A[2];
                }
                if (tem&&hum){
                    // printer one
                    mData.append(toFormatStr("  " + s2A[0] + ":" + s2A[1], 10)).append(toFormatStr((int) (InfoLab.getInstance().getHisDevDatas().get(i).getTem()*10.0)/10.0+"",10)).append((int) (InfoLab.getInstance().getHisDevDatas().get(i).getHum()*10.0)/10.0).append("\n");
                }else if (tem&&!hum){
                    // Pairing follows the overall index i, not the position within a day: an even
                    // index opens a line padded to 10 characters and an odd index closes it. A
                    // record at an odd index right after a new date heading therefore sits alone
                    // on its line.
                    if (i%2==1){
                        //printer two
                        mData.append(toFormatStr(s2A[0] + ":" + s2A[1], 7)).append((int) (InfoLab.getInstance().getHisDevDatas().get(i).getTem()*10.0)/10.0).append("\n");
                    }else
                    {
                        //printer two
                        mData.append(toFormatStr(s2A[0] + ":" + s2A[1], 7)).append(toFormatStr((int) (InfoLab.getInstance().getHisDevDatas().get(i).getTem()*10.0)/10.0+"",10));
                    }
                }else if (!tem&&hum){
                    if (i%2==1){
                        mData.append(toFormatStr(s2A[0] + ":" + s2A[1], 7)).append((int) (InfoLab.getInstance().getHisDevDatas().get(i).getHum()*10.0)/10.0).append("\n");
                    }else{
                        mData.append(toFormatStr(s2A[0] + ":" + s2A[1], 7)).append(toFormatStr((int) (InfoLab.getInstance().getHisDevDatas().get(i).getHum()*10.0)/10.0+"",10));
                    }
                }
            }
        }else {

            // Each record gives a value line, a date line such as "日期:" followed by year/month/day
            // hour:minute, and then a blank line.
            for (int i = 0; i < InfoLab.getInstance().getHisDevDatas().size(); i++) {

                String mIn = InfoLab.getInstance().getHisDevDatas().get(i).getRecordTime();
                String[] temp = mIn.split(" ");
                String s1 = temp[0];
                String[] s1A = s1.split("-");
                String s2 = temp[1];
                String[] s2A = s2.split(":");
                if (s1A[1].length()==1){
                    s1A[1] = "0"+s1A[1];
                }
                if (s1A[2].length()==1){
                    s1A[2] = "0"+s1A[2];
                }
                if (s2A[0].length()==1){
                    s2A[0] = "0"+s2A[0];
                }
                if (s2A[1].length()==1){
                    s2A[1] = "0"+s2A[1];
                }
                if (tem){
                    // Five spaces separate the temperature from the humidity when both are
                    // printed.
                    mData.append(temName).append(":").append((int) (InfoLab.getInstance().getHisDevDatas().get(i).getTem()*10.0)/10.0).append("     ");
                }
                if (hum){
                    mData.append(humName).append(":").append((int) (InfoLab.getInstance().getHisDevDatas().get(i).getHum()*10.0)/10.0);
                }
                mData.append("\n日期:").append(s1A[0]).append("/").append(s1A[1]).append("/").append(s1A[2]).append(" ").append(s2A[0]).append(":").append(s2A[1]).append("\n\n");
            }
        }
        //构建打印的底部
        mData.append("\n-------------------------------\n");
        // The footer uses the extremes passed in by the caller and does not recompute them from
        // the records printed above.
        if (tem){
            mData.append(temName).append("最大值:").append((int) (maxTemp*10.0)/10.0).append("\n").append(temName).append("最小值:").append((int) (minTemp*10.0)/10.0).append("\n");
        }
        if (hum){
            mData.append(humName).append("最大值:").append((int) (maxHumi*10.0)/10.0).append("\n").append(humName).append("最小值:").append((int) (minHumi*10.0)/10.0).append("\n");
        }
        mData.append("-------------------------------\n");
        //添加设置的底部信息...
        mData.append(footer);
        mData.append("\n").append("\n").append("\n").append("\n");
        // The whole printout is written to the log at error level.
        Log.e(TAG, mData.toString());
        return mData.toString();

    }


    /**
     *@ClassName HisPresenterImp
     *@Description 获得多列打印数据 列索引为-1时不输出该列
     **/
    public String getPrintMulModeText(int column1, int column2, int column3, int column4, String footer, List<String> headStr, List<List<String>> data){
        // The header begins with "时间" padded to 4 characters. Each column index points into
        // headStr, and into each data row at index+1, because cell 0 of a row is its timestamp.
        StringBuilder mData = new StringBuilder(toFormatStr("时间", 4));
        if (column1!=-1){
            // An index of -1 skips the column, and an index out of range is also skipped without
            // error. The header and the rows check their ranges separately.
            if (column1<headStr.size())
            {
                // Header cells are sized to the name's length plus one space, while data cells
                // below are a fixed 7 characters.
                mData.append(toFormatStr(headStr.get(column1), headStr.get(column1).length() + 1));
            }
        }
        if (column2!=-1){
            if (column2<headStr.size()) {
                mData.append(toFormatStr(headStr.get(column2), headStr.get(column2).length() + 1));
            }
        }
        if (column3!=-1){
            if (column3<headStr.size()) {
                mData.append(toFormatStr(headStr.get(column3), headStr.get(column3).length() + 1));
            }
        }
        if (column4!=-1){
            if (column4<headStr.size()) {
                mData.append(toFormatStr(headStr.get(column4), headStr.get(column4).length() + 1));
            }
        }
        mData.append("\n");
        String msDate = "";
        for (List<String> temp : data) {
            // Cell 0 must be a date and a time split by a space, with ':' in the time. The date is
            // compared as raw text, without the zero padding used in getPrintModeText.
            String[] sd = temp.get(0).split(" ");
            String[] sds = sd[1].split(":");
            if (!msDate.equals(sd[0])){
                msDate = sd[0];
                mData.append(sd[0]).append("\n");
            }
            mData.append(toFormatStr(sds[0] + ":" + sds[1], 7));

            if (column1!=-1){
                if (column1+1<temp.size()) {
                    // Values longer than 7 characters are cut by toFormatStr, so "1234.567" prints
                    // as "1234.56".
                    mData.append(toFormatStr(temp.get(column1 + 1), 7));
                }
            }
            if (column2!=-1){
                if (column2+1<temp.size()) {
                    mData.append(toFormatStr(temp.get(column2 + 1), 7));
                }
            }
            if (column3!=-1){
                if (column3+1<temp.size()) {
                    mData.append(toFormatStr(temp.get(column3 + 1), 7));
                }
            }
            if (column4!=-1){
                if (column4+1<temp.size()) {
                    mData.append(toFormatStr(temp.get(column4 + 1), 7));
                }
            }
            mData.append("\n");
        }

        mData.append("-------------------------------\n");
        mData.append(footer);
        mData.append("\n").append("\n").append("\n").append("\n");
        Log.e(TAG, mData.toString());
        return mData.toString();

    }

    /**
     * Always returns exactly len characters, padding with spaces or cutting, so ("时间", 7) gives
     * "时间" and five spaces; a len of zero or less gives "". Length is counted in Java chars, not
     * in printed width.
     */
    public String toFormatStr(String msg, int len) {
        StringBuilder mTemp = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i < msg.length()) {
                mTemp.append(msg.charAt(i));
            } else {
                mTemp.append(" ");
            }
        }
        return mTemp.toString();
    }

    @Override
    public void httpRequestByGet(String url, int flag) {
        // Passes this presenter so the reply can come back through httpRequestResult or
        // httpRequestError.
        HttpManager.getInstance(this).requestByGet(url,flag);
    }

    @Override
    public void httpRequestByPost(String url, String json, int flag) {
        HttpManager.getInstance(this).requestByPost(url,json,flag);
    }

    @Override
    public void httpRequestResult(String data, int flag) {
        // flag is passed on unchanged so the receiver can tell which request this reply answers.
        requestResult.Succ(data,flag);
    }

    @Override
    public void httpRequestError(String error, int flag) {
        requestResult.Error(error,flag);
    }
}
