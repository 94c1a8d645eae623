/*
 * Facade that forwards GET, POST and header-token calls to one shared HttpKind backed by
 * OkHttpRequest. getInstance must run before any request method, because until then mHttpKind is
 * null.
 */
package dornera.com.cloudcontrol.bean;

import dornera.com.cloudcontrol.presenterImp.OkHttpRequest;

public class HttpManager {
    private HttpManager() {

    }

    /**
     * The first call creates the transport with this presenter, and each later call only swaps the
     * presenter in. Results therefore go to whichever caller asked for the instance most recently.
     */
    public static HttpManager getInstance(Presenter presenter) {
        if (mHttpKind == null) {
            mHttpKind = new OkHttpRequest(presenter);
        } else {
            mHttpKind.setPresenter(presenter);
        }
        return HttpManagerHolder.mHttpManager;
    }

    private static class HttpManagerHolder {
        private static final HttpManager mHttpManager = new HttpManager();
    }

    private static HttpKind mHttpKind;

    public void requestByGet(String url, int kind) {
        mHttpKind.requestByGet(url, kind);
    }

    public void requestByPost(String url, String bodyString, int kind) {
        mHttpKind.requestByPost(url, bodyString, kind);
    }

    public void setHeaderV(String token) {
        mHttpKind.setHeaderV(token);
    }

}
