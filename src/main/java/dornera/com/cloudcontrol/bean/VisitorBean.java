/*
 * Has getters only, so its two fields are set by deserialization alone.
 */
package dornera.com.cloudcontrol.bean;

/** The demo (visitor) user. */
public class VisitorBean {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
