/*
 * Passes GET and POST requests for notifications to HttpManager and gives each successful reply,
 * with its flag, to the INotificationView as notification text.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.INotificationView;
import dornera.com.cloudcontrol.bean.Presenter;

/**
 * @ClassName NotificationPresenterImp
 * @Description 获取通知的Presenter
 */

public class NotificationPresenterImp implements Presenter {
    private INotificationView mNotificationView;
    public NotificationPresenterImp(INotificationView iNotificationView)
    {
        mNotificationView = iNotificationView;
    }
    @Override
    public void httpRequestByGet(String url, int flag) {
        HttpManager.getInstance(this).requestByGet(url,flag);
    }

    @Override
    public void httpRequestByPost(String url, String json,int flag) {
        HttpManager.getInstance(this).requestByPost(url,json,flag);
    }

    @Override
    public void httpRequestResult(String data,int flag) {
        // The data string and flag go straight to the view, with no parsing here.
        mNotificationView.setNotificationText(data,flag);
    }

    @Override
    public void httpRequestError(String error,int flag) {

    }

}
