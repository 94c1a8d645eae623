package dornera.com.cloudcontrol.bean;

/** Element type of InfoLab's temphisDatas list; nothing reads its members. */
public class HisData {
}
