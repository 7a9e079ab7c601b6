/*
 * Hosts a two-tab pager of video lists. Both tabs are ChildVideoHotFragment instances that differ
 * only in the "type" argument: 0 under the hot label and 1 under the new label. Tab creation is
 * deferred 300 ms through a main-looper handler and cancelled if the view is destroyed first. The
 * back button leaves the screen, and each resume moves the pager to currentTab.
 */
package app.valtelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base3.BaseFragment2;
import app.callback2.DebouncedClickListener;
import app.image2.ValtelixLog;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import music.MusicStateManager;
import pager.TabPagerAdapter;

public class VideoMvFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private MusicStateManager activityEventHub;
    /**
     * The handler and runnable are kept as fields, so onDestroyView can remove exactly the
     * runnable that onActivityCreated posted.
     */
    private final Handler setupHandler = new Handler(Looper.getMainLooper());
    private final Runnable setupTabsRunnable = this::setupTabs;
    private View backButton;
    private TextView titleView;
    int currentTab = 0;

    public static VideoMvFragment newInstance() {
        Bundle args = new Bundle();
        VideoMvFragment fragment = new VideoMvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTabs() {
        currentTab = 0;
        // The child fragment manager makes both tab fragments children of this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        Bundle songHotArgs = new Bundle();
        songHotArgs.putInt("type", 0);
        pagerAdapter.addFragment(ChildVideoHotFragment.newInstance(songHotArgs), getString(R.string.tab_hot));

        Bundle songNewArgs = new Bundle();
        songNewArgs.putInt("type", 1);
        pagerAdapter.addFragment(ChildVideoHotFragment.newInstance(songNewArgs), getString(R.string.tab_new));

        // With only two pages, a limit of 1 keeps both child fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(VideoMvFragment.this);

        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();

        selectTab(0);
    }

    /**
     * Moves the pager first, then selects the matching tab. A missing TabLayout or tab ends the
     * method quietly, and any exception is only logged.
     */
    public void selectTab(int position) {
        try {
            viewPager.setCurrentItem(position);
            if (tabLayout == null) {
                return;
            }
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab == null) {
                return;
            }
            tab.select();
        }
        catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                goBack();
            }
        });

        // If the view is destroyed within these 300 ms, onDestroyView removes this pending setup.
        setupHandler.postDelayed(setupTabsRunnable, 300);

        activityEventHub = ApplicationController.getInstance().getCallbackHandler();
        if (activityEventHub != null) activityEventHub.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == view) return null;

        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_back);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        titleView.setText(getString(R.string.video_mv).toUpperCase());

        return view;
    }

    @Override
    public void onDestroyView() {
        setupHandler.removeCallbacks(setupTabsRunnable);
        if (activityEventHub != null) activityEventHub.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // removeListener is also called in onDestroyView, so it can run twice for one
        // registration.
        if (activityEventHub != null) activityEventHub.removeListener(this);
        if (viewPager != null) viewPager.setAdapter(null);
        pagerAdapter = null;
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot_container;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentTab is only ever assigned 0 in this class, so each resume returns the pager to
        // the first tab. If setupTabs has not run yet, any exception from selectTab is logged.
        if (currentTab >= 0) {
            selectTab(currentTab);
        }
    }

    @Override
    public String getScreenName() {
        return "ChildVideoHotFragment";
    }

}
