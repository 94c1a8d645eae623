/*
 * Shows the alarm push message list: the layout is inflated, the RecyclerView is set to a vertical
 * linear layout, and a MessagePushAdapter is bound to a list of placeholder MessageData items.
 * Pull-to-refresh is wired but ends at once. No presenter is used, and setViewData and
 * setClickEvent do nothing.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.MessagePushAdapter;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.MessageData;

public class MessageForAlarmPushFragment extends BaseFragment {


    private RecyclerView messageRecyclerView;
    private MessagePushAdapter messageAdapter;
    /**
     * Created with the fragment and refilled in findViewById; this same list object is handed to
     * the adapter.
     */
    private List<MessageData> messageBeans = new ArrayList<>();
    private RefreshLayout mRefreshLayout;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_push, container, false);
    }

    @Override
    public void findViewById(View view) {


        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        messageRecyclerView = view.findViewById(R.id.recy_push_message);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Fills the list with eight default MessageData entries, and nothing is loaded from
        // elsewhere. Each call refills the same field list, so a recreated view shows eight again.
        messageBeans.clear();
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());
        messageBeans.add(new MessageData());


        // A new adapter is made each time the view is built, bound to mActivity and the refilled
        // list.
        messageAdapter = new MessagePushAdapter(mActivity, messageBeans);
        messageRecyclerView.setAdapter(messageAdapter);

        // The refresh is closed as soon as it starts and nothing is reloaded, so the shown list
        // stays as it is.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLayout.finishRefresh();
            }
        });


    }

    @Override
    public void setViewData(View view) {

    }

    @Override
    public void setClickEvent(View view) {

    }

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

}
