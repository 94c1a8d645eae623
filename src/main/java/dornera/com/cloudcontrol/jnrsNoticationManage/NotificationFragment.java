/*
 * Shows the platform notice. onCreateView builds the presenter and sends the GET, and the
 * presenter's callback setNotificationText writes the answer into the text view.
 */
package dornera.com.cloudcontrol.jnrsNoticationManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.INotificationView;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.presenterImp.NotificationPresenterImp;

/**
 * The notification tab: the platform's notices (GetNotice, request code 100001).
 */
public class NotificationFragment extends Fragment implements INotificationView {

    private TextView mNoticeTextView;
    private Presenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        mNoticeTextView = v.findViewById(R.id.tv_notice);
        // Each view creation makes a new presenter and sends a fresh request.
        mPresenter = new NotificationPresenterImp(this);
        mPresenter.httpRequestByGet(URLManager.getInstance().getNotificationUrl(), 100001);
        return v;
    }

    @Override
    public void setNotificationText(String requestString, int requestKind) {
        // Answers with other request codes are ignored, as are answers arriving before the view
        // exists; an empty answer shows the notification_empty text instead.
        if (requestKind == 100001 && mNoticeTextView != null) {
            mNoticeTextView.setText(TextUtils.isEmpty(requestString) ? getString(R.string.notification_empty) : requestString);
        }
    }
}
