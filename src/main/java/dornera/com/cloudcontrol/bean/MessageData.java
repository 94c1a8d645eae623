package dornera.com.cloudcontrol.bean;

/** One push message entry; the message screens only create empty placeholders. */
public class MessageData {
}
