package dornera.com.cloudcontrol.bean;

/** Envelope of every reply of the older server; code 1000 is success. */
public class ResultData {

    private int code;
    // The payload as JSON text, parsed again by the caller.
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
