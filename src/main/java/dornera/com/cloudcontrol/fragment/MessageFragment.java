/*
 * Holds the two message tabs: a ViewPager shows the alarm push and system push fragments, and a
 * TabLayout shows their titles. findViewById finds the two views, and setViewData builds the
 * pages, titles and adapter and connects them. No presenter is used.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.TabMessageViewPagerAdapter;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;

public class MessageFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tableLayout;
    private TabMessageViewPagerAdapter tabAdapter;

    /**
     * Pages in tab order; fragment i is shown under tabTitles[i].
     */
    List<Fragment> list_fragment = new ArrayList<>();
    /**
     * Fixed at two entries to match the two pages added in setViewData.
     */
    String[] tabTitles = new String[2];

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void findViewById(View view) {

        tableLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
    }

    @Override
    public void setViewData(View view) {
        list_fragment.add(new MessageForAlarmPushFragment());
        list_fragment.add(new MessageForSystemPushFragment());

        tabTitles[0] = mActivity.getString(R.string.alarm_push);
        tabTitles[1] = mActivity.getString(R.string.system_push);
        //tab adapter
        tabAdapter = new TabMessageViewPagerAdapter(getChildFragmentManager(), list_fragment, tabTitles);
        // The TabLayout follows the pager's adapter, so its tabs and their titles come from
        // tabAdapter once setAdapter runs on the next line.
        tableLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    public void setClickEvent(View view) {
    }

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

}
