/*
 * Lists five message categories: alarm, offline, trouble, other and app. Each row is found in
 * findViewById and given this fragment as its click listener in setClickEvent. Any click shows the
 * same "not opened yet" warning toast and opens no screen. No presenter is used.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.util.ToastUtils;

public class MessageNewUIFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout layout_alarm,layout_offline,
            layout_trouble,layout_other,
            layout_app;
    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_new_ui, container, false);
    }

    @Override
    public void findViewById(View view) {
        layout_alarm = view.findViewById(R.id.layout_alarm);
        layout_offline = view.findViewById(R.id.layout_offline);
        layout_trouble = view.findViewById(R.id.layout_trouble);
        layout_other = view.findViewById(R.id.layout_other);
        layout_app = view.findViewById(R.id.layout_app);
    }

    @Override
    public void setViewData(View view) {

    }

    @Override
    public void setClickEvent(View view) {
        // All five rows share one listener, so they cannot be told apart unless onClick checks the
        // view id.
        layout_alarm.setOnClickListener(this);
        layout_offline.setOnClickListener(this);
        layout_trouble.setOnClickListener(this);
        layout_other.setOnClickListener(this);
        layout_app.setOnClickListener(this);
    }

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not read, so every row shows the same warning.
        ToastUtils.showToastWarningWithIcon(mActivity,mActivity.getString(R.string.not_been_opened_please_wait));
    }
}
