/*
 * Transport contract that HttpManager forwards to: GET and POST by URL with a kind code, a
 * Presenter to receive results, and a header token setter.
 */
package dornera.com.cloudcontrol.bean;

public interface HttpKind {
    public void requestByGet(String url,int kind);
    public void requestByPost(String url,String bodyString,int kind);
    public void setPresenter(Presenter presenter);
    public void setHeaderV(String token);
}
