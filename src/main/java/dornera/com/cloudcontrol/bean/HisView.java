/*
 * Callbacks for history screens: response data, delete success, a title refresh and error
 * messages.
 */
package dornera.com.cloudcontrol.bean;

public interface HisView  {
    public void getHisData(String requestString, int requestKind);
    public void deleteSucc();
    public void refreshTitle();
    public void errorMsg(String error,int kind);
}
