/*
 * Single callback that receives notification response text together with its request kind.
 */
package dornera.com.cloudcontrol.bean;

public interface INotificationView {
    public void setNotificationText(String requestString, int requestKind);
}
