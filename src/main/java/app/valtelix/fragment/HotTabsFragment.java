/*
 * Hosts a titled tab screen whose ViewPager holds two SongHotFragment pages: the first is given
 * type 0 under the hot tab label, the second type 1 under the new tab label. onCreateView looks up
 * the title, back button, tabs and pager. onActivityCreated wires the back button and posts
 * setupTabs to the main looper 300 ms later; setupTabs builds the adapter, links the tabs to the
 * pager and selects the first page. onDestroyView removes that pending post and unregisters from
 * the application's callback handler, and onDetach detaches the adapter from the pager.
 */
package app.valtelix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.base3.BaseFragment2;
import app.callback2.DebouncedClickListener;
import app.image2.ValtelixLog;

import music.MusicStateManager;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;

import pager.TabPagerAdapter;

public class HotTabsFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener {

    private TabPagerAdapter pagerAdapter;
    private MusicStateManager connectionListener;
    /**
     * Bound to the main looper so setupTabs runs on the UI thread. It is kept as a field together
     * with the runnable, so onDestroyView can remove exactly this pending post.
     */
    private final Handler setupHandler = new Handler(Looper.getMainLooper());
    private final Runnable setupTabsRunnable = this::setupTabs;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView titleView;
    View backButton;
    int currentTab = 0;

    public static HotTabsFragment newInstance() {
        Bundle args = new Bundle();
        HotTabsFragment fragment = new HotTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTabs() {
        currentTab = 0;
        // Uses the child fragment manager, so the two song pages belong to this fragment rather
        // than to the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        Bundle b = new Bundle(); b.putInt("type", 0);
        pagerAdapter.addFragment(SongHotFragment.newInstance(b), getString(R.string.tab_hot));
        Bundle b2 = new Bundle(); b2.putInt("type", 1);
        pagerAdapter.addFragment(SongHotFragment.newInstance(b2), getString(R.string.tab_new));

        // A limit of 1 keeps the neighbouring page alive; with only two pages, both stay created
        // while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Builds the tabs from the pager adapter's pages. It is called after setAdapter so that
        // there are pages to build from.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        selectTab(0);
    }

    /**
     * Moves the pager first, then selects the matching tab. For an index with no tab, it returns
     * after moving the pager; any exception is logged, not thrown.
     */
    public void selectTab(int tabId) {
        try {
            viewPager.setCurrentItem(tabId);
            if (tabLayout == null) {
                return;
            }
            TabLayout.Tab tab = tabLayout.getTabAt(tabId);
            if (tab == null) {
                return;
            }
            tab.select();
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /*noop*/
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /*noop*/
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
        // Deferred by 300 ms. tabLayout and viewPager are assigned in onCreateView, which runs
        // before this callback.
        setupHandler.postDelayed(setupTabsRunnable, 300);
        connectionListener = ApplicationController.getInstance().getCallbackHandler();
        if (connectionListener != null)
            connectionListener.register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // TabValtelixActivity.
        this.activity = (TabValtelixActivity) activity;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View resultView = super.onCreateView(inflater, container, savedInstanceState);
        if (resultView == null) return null;
        titleView = resultView.findViewById(R.id.tv_title);
        backButton = resultView.findViewById(R.id.iv_back);
        tabLayout = resultView.findViewById(R.id.tabs);
        viewPager = resultView.findViewById(R.id.view_pager);
        // The title reads as songs, matching the song pages built in setupTabs.
        titleView.setText(getString( R.string.song));
        return resultView;
    }

    @Override
    public void onDestroyView() {
        // Drops setupTabs if it has not run yet, so it never touches the views of a destroyed
        // layout.
        setupHandler.removeCallbacks(setupTabsRunnable);
        if (connectionListener != null)
            connectionListener.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (connectionListener != null)
            connectionListener.unregister(this);
        // Detaches the adapter from the pager before the reference to it is dropped.
        if (viewPager != null)
            viewPager.setAdapter(null);
        pagerAdapter = null;
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot_container;
    }

    @Override
    public String getScreenName() {
        return "ChildSongHotFragment";
    }

}
