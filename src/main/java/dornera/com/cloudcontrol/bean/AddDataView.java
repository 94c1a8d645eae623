/*
 * Callbacks reporting an add request's error, success or warning, each tagged with a kind code.
 */
package dornera.com.cloudcontrol.bean;

public interface AddDataView {
    public void addError(String result,int kind);
    public void addSucc(String requestString,int requestKind);
    public void addWarn(String action,int kind);
}
