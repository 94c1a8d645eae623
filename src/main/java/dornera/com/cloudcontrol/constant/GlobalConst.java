package dornera.com.cloudcontrol.constant;

public class GlobalConst {

    /** True while the Bluetooth printer is connected; the printer's connection sets it. */
    public static boolean ISCONNECT = false;

    public static boolean blueToothStatus = false;

    public static String userId = "";

    /** The phone's last known position. */
    public static double latitude;
    public static double longitude;

    public static final String toast_connecting = "正在连接";
}
