/*
 * Callbacks that receive device response text for an update or a refresh, plus errors, each with a
 * kind code.
 */
package dornera.com.cloudcontrol.bean;

public interface DeviceView {
    void update(String requestString, int requestKind);
    void refresh(String requestString, int requestKind);
    public void errorMsg(String error,int kind);
}
