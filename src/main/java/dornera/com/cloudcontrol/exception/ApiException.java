/*
 * Carries a numeric error code with its message, kept both in the public field and as the
 * exception's own message.
 */
package dornera.com.cloudcontrol.exception;

public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
