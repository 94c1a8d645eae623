/*
 * Callbacks delivering list or group response text, or an error, each with the request kind.
 */
package dornera.com.cloudcontrol.bean;

public interface IKindDataView {
    public void listSucc(String requestString, int requestKind);

    public void groupSucc(String requestString, int requestKind);

    public void error(String error, int requestKind);
}
