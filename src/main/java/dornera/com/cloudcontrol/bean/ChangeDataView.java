/*
 * Callbacks for a change request: a success with no data, or an error message with its kind code.
 */
package dornera.com.cloudcontrol.bean;

public interface ChangeDataView {
    public void changeSucc();
    public void changeError(String error,int kind);
}
