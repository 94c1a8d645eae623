/*
 * Bridge between views and HttpManager: requests go out by GET or POST with a kind code, and that
 * code pairs each result or error callback with its request.
 */
package dornera.com.cloudcontrol.bean;

public interface Presenter {
    public void httpRequestResult(String result, int request);

    public void httpRequestByGet(String url, int kind);

    public void httpRequestByPost(String url, String body, int kind);

    public void httpRequestError(String error, int requestKind);


}
