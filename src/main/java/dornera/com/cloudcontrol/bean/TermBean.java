/*
 * Serializable record of one terminal, with its id, name, position, enable and online flags, node
 * type and a list of node readings. Each nested reading holds a value string, an alarm flag and an
 * alarm message. Its getters swap known Chinese markers for English text when the SP_LANGUAGE
 * preference, read through SpUtils with the application context, equals "en".
 */
package dornera.com.cloudcontrol.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.util.SpUtils;

public class TermBean implements Serializable{

    private boolean enable;
    private int id;
    private String termName;
    private int pos;
    private boolean online;
    private int nodeType;
    private List<NodedataBean> nodedata;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public List<NodedataBean> getNodedata() {
        return nodedata;
    }

    public void setNodedata(List<NodedataBean> nodedata) {
        this.nodedata = nodedata;
    }

    /**
     * Readings must also be Serializable, or serializing a TermBean whose list holds them would
     * throw NotSerializableException.
     */
    public static class NodedataBean implements Serializable{

        private String value;
        private boolean alarm;
        private String alarmMsg;

        public String getValue() {
            // Replaces every "非法" with "illegality" only under the "en" preference. The result is
            // written back into the field, so later calls keep the English text even if the
            // preference changes. value must be non-null, since contains is called on it.
            if (value.contains("非法") &&
                    SpUtils.getString(SampleApplication.getmContext(), "SP_LANGUAGE","").equals("en")){
               value = value.replace("非法","illegality");
            }
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAlarmMsg() {

            // At most one branch runs, and both need the alarm flag set and a non-empty message. A
            // message with both markers gets only the upper-limit text replaced. For example,
            // alarm true, "A超下限" and "en" give "ABeyond the lower limit", which is stored back
            // into alarmMsg.
            if (alarm          &&
                    !TextUtils.isEmpty(alarmMsg) &&
                    alarmMsg.contains("超上限") &&
                    SpUtils.getString(SampleApplication.getmContext(), "SP_LANGUAGE","").equals("en")){
                alarmMsg = alarmMsg.replace("超上限","Beyond the upper limit");
            }else if(alarm    &&
                    !TextUtils.isEmpty(alarmMsg) &&
                    alarmMsg.contains("超下限") &&
                    SpUtils.getString(SampleApplication.getmContext(), "SP_LANGUAGE","").equals("en")){
                alarmMsg = alarmMsg.replace("超下限","Beyond the lower limit");
            }
            return alarmMsg;
        }

        public void setAlarmMsg(String alarmMsg) {
            this.alarmMsg = alarmMsg;
        }

        public boolean isAlarm() {
            return alarm;
        }

        public void setAlarm(boolean alarm) {
            this.alarm = alarm;
        }
    }
}
