/*
 * Plain holder for a parameter set, with every value kept as a String, so numbers, flags and
 * thresholds must be parsed by whoever reads them. Each field has exactly one getter and one
 * setter. Every setter stores its argument as given, null or empty included, with no parsing,
 * range check or cross-field check.
 */
package dornera.com.cloudcontrol.bean;

public class Params {

    /**
     * Fields are declared in a different order from their accessors below, so look them up by name
     * rather than by position.
     */
    private String DevHumiAdjustb;
    private String DevTempAdjusta;
    private String DevTempAdjustb;
    private String DevNormalDataRate;
    /**
     * TemMax, TemMaxOn, TemMin and TemMinOn are four independent strings. Nothing here keeps
     * TemMin below TemMax or ties either value to its On field.
     */
    private String TemMaxOn;
    private String TemMinOn;
    private String TemMin;
    private String TemMax;
    /**
     * The humidity and temperature text fields use matching names that differ only in Humi and
     * Temp, so a change to one group has a counterpart in the other.
     */
    private String OpenTypeHumiAlarmValue;
    private String DevHumi0AramText;
    private String DevHumi100AramText;
    private String OpenTypeTempAlarmValue;
    private String DevTemp0AramText;
    private String DevTemp100AramText;
    private String DevHumiOtherName;
    private String DevTempOtherName;
    /**
     * DevHumiAdjusta sits apart from DevHumiAdjustb in the declarations, but the two remain
     * separate values, each with its own accessors.
     */
    private String DevHumiAdjusta;
    private String DevPort;
    private String NetAddr;
    private String AlarmDataRate;
    private String DevLocaltion;
    private String SoftAlarmOpen;
    private String OutAlarmDelay;
    private String AlarmRateTime;
    private String OutAlarmCount;
    private String DevDataType1;
    private String DevDataType2;
    /**
     * As with the temperature limits, HumiMax, HumiMaxOn, HumiMin and HumiMinOn are unrelated
     * strings as far as this class goes; any ordering or format check is left to the caller.
     */
    private String HumiMax;
    private String HumiMaxOn;
    private String HumiMin;
    private String HumiMinOn;
    /**
     * IsSaveData starts with a capital letter while isSaveAlarmData, isSendMessage and isSendEmail
     * start lowercase. All four still use getIs and setIs accessor names, so code that maps by
     * field name must match each field's own case.
     */
    private String IsSaveData;
    private String isSaveAlarmData;
    private String isSendMessage;
    private String isSendEmail;

    /**
     * Getters return the stored reference as is: null until the matching setter runs, with no
     * default value.
     */
    public String getDevLocaltion() {
        return DevLocaltion;
    }

    /**
     * Setters take a lowerCamel parameter and assign the field through this, so the field keeps
     * its own spelling, DevLocaltion included.
     */
    public void setDevLocaltion(String devLocaltion) {
        this.DevLocaltion = devLocaltion;
    }

    public String getNetAddr() {
        return NetAddr;
    }

    public void setNetAddr(String netAddr) {
        this.NetAddr = netAddr;
    }

    public String getDevPort() {
        return DevPort;
    }

    public void setDevPort(String devPort) {
        this.DevPort = devPort;
    }

    public String getAlarmDataRate() {
        return AlarmDataRate;
    }

    public void setAlarmDataRate(String alarmDataRate) {
        this.AlarmDataRate = alarmDataRate;
    }

    public String getOutAlarmCount() {
        return OutAlarmCount;
    }

    public void setOutAlarmCount(String outAlarmCount) {
        this.OutAlarmCount = outAlarmCount;
    }

    public String getAlarmRateTime() {
        return AlarmRateTime;
    }

    public void setAlarmRateTime(String alarmRateTime) {
        this.AlarmRateTime = alarmRateTime;
    }

    public String getOutAlarmDelay() {
        return OutAlarmDelay;
    }

    public void setOutAlarmDelay(String outAlarmDelay) {
        this.OutAlarmDelay = outAlarmDelay;
    }

    public String getSoftAlarmOpen() {
        return SoftAlarmOpen;
    }

    public void setSoftAlarmOpen(String softAlarmOpen) {
        this.SoftAlarmOpen = softAlarmOpen;
    }

    /**
     * The isSendMessage and isSendEmail values are text, not booleans, so which strings mean on
     * and off is decided outside this class.
     */
    public String getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(String isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    public String getIsSendEmail() {
        return isSendEmail;
    }

    public void setIsSendEmail(String isSendEmail) {
        this.isSendEmail = isSendEmail;
    }

    /**
     * getIsSaveData reads the capitalised IsSaveData, not isSaveAlarmData; the two flags differ in
     * more than case.
     */
    public String getIsSaveData() {
        return IsSaveData;
    }

    public void setIsSaveData(String isSaveData) {
        this.IsSaveData = isSaveData;
    }

    public String getIsSaveAlarmData() {
        return isSaveAlarmData;
    }

    public void setIsSaveAlarmData(String isSaveAlarmData) {
        this.isSaveAlarmData = isSaveAlarmData;
    }

    public String getDevTempOtherName() {
        return DevTempOtherName;
    }

    public void setDevTempOtherName(String devTempOtherName) {
        this.DevTempOtherName = devTempOtherName;
    }

    public String getDevHumiOtherName() {
        return DevHumiOtherName;
    }

    public void setDevHumiOtherName(String devHumiOtherName) {
        this.DevHumiOtherName = devHumiOtherName;
    }

    public String getDevTemp100AramText() {
        return DevTemp100AramText;
    }

    public void setDevTemp100AramText(String devTemp100AramText) {
        this.DevTemp100AramText = devTemp100AramText;
    }

    public String getDevTemp0AramText() {
        return DevTemp0AramText;
    }

    public void setDevTemp0AramText(String devTemp0AramText) {
        this.DevTemp0AramText = devTemp0AramText;
    }

    public String getOpenTypeTempAlarmValue() {
        return OpenTypeTempAlarmValue;
    }

    public void setOpenTypeTempAlarmValue(String openTypeTempAlarmValue) {
        this.OpenTypeTempAlarmValue = openTypeTempAlarmValue;
    }

    public String getDevHumi100AramText() {
        return DevHumi100AramText;
    }

    public void setDevHumi100AramText(String devHumi100AramText) {
        this.DevHumi100AramText = devHumi100AramText;
    }

    public String getDevHumi0AramText() {
        return DevHumi0AramText;
    }

    public void setDevHumi0AramText(String devHumi0AramText) {
        this.DevHumi0AramText = devHumi0AramText;
    }

    public String getOpenTypeHumiAlarmValue() {
        return OpenTypeHumiAlarmValue;
    }

    public void setOpenTypeHumiAlarmValue(String openTypeHumiAlarmValue) {
        this.OpenTypeHumiAlarmValue = openTypeHumiAlarmValue;
    }

    /**
     * Using a limit as a number means parsing this string, which fails on null or non-numeric
     * text. This class checks neither.
     */
    public String getTemMax() {
        return TemMax;
    }

    public void setTemMax(String temMax) {
        this.TemMax = temMax;
    }

    public String getTemMaxOn() {
        return TemMaxOn;
    }

    public void setTemMaxOn(String temMaxOn) {
        this.TemMaxOn = temMaxOn;
    }

    public String getTemMin() {
        return TemMin;
    }

    public void setTemMin(String temMin) {
        this.TemMin = temMin;
    }

    public String getTemMinOn() {
        return TemMinOn;
    }

    public void setTemMinOn(String temMinOn) {
        this.TemMinOn = temMinOn;
    }

    public String getDevNormalDataRate() {
        return DevNormalDataRate;
    }

    public void setDevNormalDataRate(String devNormalDataRate) {
        this.DevNormalDataRate = devNormalDataRate;
    }

    /**
     * DevTempAdjusta and DevTempAdjustb are stored separately, and any formula combining them
     * lives outside this class.
     */
    public String getDevTempAdjusta() {
        return DevTempAdjusta;
    }

    public void setDevTempAdjusta(String devTempAdjusta) {
        this.DevTempAdjusta = devTempAdjusta;
    }

    public String getDevTempAdjustb() {
        return DevTempAdjustb;
    }

    public void setDevTempAdjustb(String devTempAdjustb) {
        this.DevTempAdjustb = devTempAdjustb;
    }

    public String getDevHumiAdjusta() {
        return DevHumiAdjusta;
    }

    public void setDevHumiAdjusta(String devHumiAdjusta) {
        this.DevHumiAdjusta = devHumiAdjusta;
    }

    public String getDevHumiAdjustb() {
        return DevHumiAdjustb;
    }

    public void setDevHumiAdjustb(String devHumiAdjustb) {
        this.DevHumiAdjustb = devHumiAdjustb;
    }

    public String getHumiMax() {
        return HumiMax;
    }

    public void setHumiMax(String humiMax) {
        this.HumiMax = humiMax;
    }

    public String getHumiMaxOn() {
        return HumiMaxOn;
    }

    public void setHumiMaxOn(String humiMaxOn) {
        this.HumiMaxOn = humiMaxOn;
    }

    public String getHumiMin() {
        return HumiMin;
    }

    public void setHumiMin(String humiMin) {
        this.HumiMin = humiMin;
    }

    public String getHumiMinOn() {
        return HumiMinOn;
    }

    public void setHumiMinOn(String humiMinOn) {
        this.HumiMinOn = humiMinOn;
    }

    /**
     * DevDataType1 and DevDataType2 are opaque strings here; this class has no mapping from their
     * values to the temperature or humidity fields.
     */
    public String getDevDataType1() {
        return DevDataType1;
    }

    public void setDevDataType1(String devDataType1) {
        this.DevDataType1 = devDataType1;
    }

    public String getDevDataType2() {
        return DevDataType2;
    }

    public void setDevDataType2(String devDataType2) {
        this.DevDataType2 = devDataType2;
    }
}
