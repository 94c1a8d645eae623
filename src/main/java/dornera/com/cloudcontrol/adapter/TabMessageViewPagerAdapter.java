/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter. getCount follows
 * the fragment list, and getPageTitle reads the title array at the same index.
 */
package dornera.com.cloudcontrol.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The message tabs' pages: one fragment per page, its tab titled by the same index of titles. */
public class TabMessageViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public TabMessageViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array needs at least as many entries as there are fragments, or this lookup
        // throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
