/*
 * Pairs a password with a platform address so one password can be kept per platform; both fields
 * have setters and start null.
 */
package dornera.com.cloudcontrol.bean;

/** A remembered password of one account on one platform. */
public class PassWordBean {

    private String passWord;
    private String platformAddress;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPlatformAddress() {
        return platformAddress;
    }

    public void setPlatformAddress(String platformAddress) {
        this.platformAddress = platformAddress;
    }
}
