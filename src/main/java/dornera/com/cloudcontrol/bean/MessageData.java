package dornera.com.cloudcontrol.bean;

/** One push message entry; the message screens only create empty placeholders. */
public class MessageData {

    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
