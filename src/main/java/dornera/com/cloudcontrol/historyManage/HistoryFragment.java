/*
 * Hosts three history tabs inside one container and switches between them by hiding and showing,
 * so each tab is created once and then kept. The left tab (DataListFragment) is added when the
 * view is first built. The centre tab (DataKindFragment) and the right tab (a MapFragment in
 * group-overview mode) are added on their first button click. A Handler refreshes whichever list
 * tab is visible every 60 seconds. It is started in onResume and cleared in onStop.
 */
package dornera.com.cloudcontrol.historyManage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dornera.com.cloudcontrol.R;

public class HistoryFragment extends Fragment {

    private View rootView;
    private boolean isRefresh;
    private DataListFragment fragmentone;
    private DataKindFragment fragmenttwo;
    private Fragment fragmentthree;
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private FragmentManager fragmentManager;

    /**
     * Self-repeating refresh loop: each message refreshes the visible list tab and then posts the
     * next message 60 s later. The map tab is never refreshed here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // fragmentone is set in init(), which runs from onCreateView before onResume starts
            // this loop, so it needs no null check. fragmenttwo exists only after the centre
            // button has been clicked once.
            if(fragmentone.isVisible()) {
                fragmentone.refreshData();
            }else if(fragmenttwo != null && fragmenttwo.isVisible()){
                fragmenttwo.refreshData();
            }

            // Reposting keeps the loop going until onStop removes all pending messages.
            sendEmptyMessageDelayed(1, 60 * 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached in rootView, so init() and its tab transactions run only
        // once per fragment instance, even when onCreateView is called again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_layout_history, container, false);
            init();
        }
        // A cached view can still be attached to its old parent, and a View may have only one
        // parent. It is detached first so the container can add it again without an
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void init() {
        fragmentone = new DataListFragment();
        // Tabs go through the activity's fragment manager into R.id.fm_container, so they are
        // siblings managed outside this fragment's own child manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction =fragmentManager.beginTransaction();
        transaction.add(R.id.fm_container,fragmentone).commit();
        leftButton = rootView.findViewById(R.id.one);
        centerButton = rootView.findViewById(R.id.two);
        rightButton = rootView.findViewById(R.id.three);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when switching away from another tab. The pressed background and blue
                // text mark the left button as selected, and the other two are reset.
                if (!fragmentone.isVisible()) {
                    leftButton.setBackgroundResource(R.drawable.top_left_conner_pressed);
                    rightButton.setBackgroundResource(R.drawable.top_right_conner);
                    centerButton.setBackgroundResource(R.drawable.top_center_conner);
                    leftButton.setTextColor(getResources().getColor(R.color.themeSecBlue));
                    centerButton.setTextColor(getResources().getColor(R.color.themeWhite));
                    rightButton.setTextColor(getResources().getColor(R.color.themeWhite));

                    if (fragmenttwo != null) {
                        fragmentManager.beginTransaction().hide(fragmenttwo).commit();
                    }
                    if (fragmentthree != null) {
                        fragmentManager.beginTransaction().hide(fragmentthree).commit();

                    }
                        fragmentManager.beginTransaction().show(fragmentone).commit();
                        fragmentone.refreshData();
                }
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() is asynchronous, so a freshly added tab is not yet visible. That is why
                // the switch below still runs on the first click; its refreshData() then does
                // nothing, as the new tab's own init() sends the first request.
                if(fragmenttwo == null)
                {
                    fragmenttwo = new DataKindFragment();
                    fragmentManager.beginTransaction().add(R.id.fm_container, fragmenttwo).commit();
                }

                // Same switch pattern as the left button: style the centre button as selected,
                // hide the other tabs that exist, then show and refresh this one.
                if (!fragmenttwo.isVisible()) {
                    leftButton.setBackgroundResource(R.drawable.top_left_conner);
                    rightButton.setBackgroundResource(R.drawable.top_right_conner);
                    centerButton.setBackgroundResource(R.drawable.top_center_conner_pressed);
                    leftButton.setTextColor(getResources().getColor(R.color.themeWhite));
                    centerButton.setTextColor(getResources().getColor(R.color.themeSecBlue));
                    rightButton.setTextColor(getResources().getColor(R.color.themeWhite));
                    fragmentManager.beginTransaction().hide(fragmentone).commit();

                    if (fragmentthree != null) {
                        fragmentManager.beginTransaction().hide(fragmentthree).commit();
                    }
                    fragmentManager.beginTransaction().show(fragmenttwo).commit();
                    fragmenttwo.refreshData();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentthree == null) {
                    // The literal "null" key with node "0" gives MapFragment's group mode: it is
                    // not multi-device, it hides the back button, and it requests the user's
                    // device groups.
                    fragmentthree = MapFragment.getInstance("null", "0");
                    fragmentManager.beginTransaction().add(R.id.fm_container, fragmentthree).commit();
                }
                if (!fragmentthree.isVisible()) {
                    leftButton.setBackgroundResource(R.drawable.top_left_conner);
                    rightButton.setBackgroundResource(R.drawable.top_right_conner_pressed);
                    centerButton.setBackgroundResource(R.drawable.top_center_conner);
                    leftButton.setTextColor(getResources().getColor(R.color.themeWhite));
                    centerButton.setTextColor(getResources().getColor(R.color.themeWhite));
                    rightButton.setTextColor(getResources().getColor(R.color.themeSecBlue));
                    fragmentManager.beginTransaction().hide(fragmentone).commit();

                    if (fragmenttwo != null) {
                        fragmentManager.beginTransaction().hide(fragmenttwo).commit();
                    }

                    fragmentManager.beginTransaction().show(fragmentthree).commit();
                    // hide/show does not change a fragment's lifecycle state, so onResume is
                    // called directly to resume the map view. On the very first click the map's
                    // view is not yet created, and MapFragment.onResume skips the null mMapView.
                    fragmentthree.onResume();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every pending message, which stops the 60-second loop while the
        // fragment is not started.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the map only when its tab is the one on screen.
        if (fragmentthree != null && fragmentthree.isVisible()) {
            fragmentthree.onResume();
        }
        // Starts a fresh loop. onStop cleared the previous one, so only one chain runs at a time.
        mHandler.sendEmptyMessageDelayed(1, 60 * 1000);
    }


}
