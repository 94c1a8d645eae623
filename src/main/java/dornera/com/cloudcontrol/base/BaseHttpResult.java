package dornera.com.cloudcontrol.base;

/** The platform's reply envelope: code 1000 is success, message tells why not. */
public class BaseHttpResult<T> {

    public static final int SUCCESS_CODE = 1000;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
