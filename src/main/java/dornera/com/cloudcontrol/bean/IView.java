/*
 * Generic callbacks for one request: success with response text or an error, each with its kind.
 */
package dornera.com.cloudcontrol.bean;

public interface IView {
    public void succ(String requestString, int requestKind);

    public void error(String error, int requestKind);
}
