/*
 * Hosts a screen with a back button, a title and two tabs, each an AlbumHotFragment page built
 * with a "type" argument of 0 or 1. The tabs are built by setupTabs, posted 300 ms after
 * onActivityCreated on a main-thread Handler. onDestroyView cancels that post, so setupTabs does
 * not run once the view is gone. The fragment also registers itself with the application's
 * MusicStateManager, and unregisters in both onDestroyView and onDetach. onResume reselects
 * currentTab, and pagerAdapter is dropped in onDetach.
 */
package app.valtelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base3.BaseFragment2;
import app.callback2.DebouncedClickListener;
import app.image2.ValtelixLog;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import music.MusicStateManager;

import app.tabs.TabPagerAdapter;

public class AlbumHotFragment2 extends BaseFragment2 implements ViewPager.OnPageChangeListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    View backView;
    TextView titleView;
    private TabPagerAdapter pagerAdapter;
    /**
     * Reset to 0 by setupTabs; onResume reselects this tab whenever it is zero or more.
     */
    int currentTab = 0;

    private MusicStateManager dataManager;
    /**
     * Bound to the main looper, so the delayed setupTabs runs on the UI thread, where the pager
     * and tabs can be touched.
     */
    private final Handler setupHandler = new Handler(Looper.getMainLooper());
    /**
     * Held as one instance so that removeCallbacks in onDestroyView matches the exact runnable
     * passed to postDelayed.
     */
    private final Runnable setupTabsRunnable = this::setupTabs;

    public static AlbumHotFragment2 newInstance() {
        AlbumHotFragment2 fragment = new AlbumHotFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
     * setup list tab
     * */
    private void setupTabs() {
        currentTab = 0;

        // Using the child fragment manager makes the page fragments belong to this fragment rather
        // than to the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        Bundle bundle = new Bundle();
        // The order of addFragment calls fixes the positions: type 0 is page 0 under tab_hot, and
        // type 1 is page 1 under tab_new.
        bundle.putInt("type", 0);
        Fragment hotFragment = AlbumHotFragment.newInstance(bundle);
        pagerAdapter.addFragment(hotFragment, getString(R.string.tab_hot));

        Bundle newArgs = new Bundle();
        newArgs.putInt("type", 1);
        Fragment newFragment = AlbumHotFragment.newInstance(newArgs);
        pagerAdapter.addFragment(newFragment, getString(R.string.tab_new));

        // With only two pages, a limit of 1 keeps the page next to the visible one alive, so
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter.notifyDataSetChanged();
        selectTab(0);
    }

    /*
     * select tab
     * */
    public void selectTab(int index) {
        try {
            viewPager.setCurrentItem(index);
            // getTabAt returns null when the index has no tab, for example before
            // setupWithViewPager has run. In that case the pager is moved but no tab is selected.
            if (tabLayout == null) return;
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null) return;
            tab.select();
        } catch (Exception e) {
            // Any exception is logged under screenName instead of being thrown to the caller.
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                goBack();
            }
        });
        // setupTabs is delayed by 300 ms rather than run at once; if the view is destroyed first,
        // onDestroyView removes it.
        setupHandler.postDelayed(setupTabsRunnable, 300);

        // The manager may be null, in which case no registration happens, and both removal sites
        // skip it as well.
        dataManager = ApplicationController.getInstance().getCallbackHandler();
        if (dataManager != null) {
            dataManager.addListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        setupHandler.removeCallbacks(setupTabsRunnable);
        if (dataManager != null) {
            dataManager.removeListener(this);
        }
        // Cancelling the post first stops setupTabs from reaching views that are being torn down.
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation is done by the base class; if it gives no view, the lookups and title text are
        // skipped.
        if (view == null) return null;
        titleView = view.findViewById(R.id.tv_title);
        backView = view.findViewById(R.id.iv_back);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);

        titleView.setText(getString(R.string.album_valtelix));
        return view;
    }

    @Override
    public void onDetach() {
        // This can repeat the removal already done in onDestroyView, for the case where the
        // fragment detaches without that call.
        if (dataManager != null) {
            dataManager.removeListener(this);
        }

        if (viewPager != null) {
            // Clearing the adapter lets the pager release its page fragments before the adapter
            // reference is dropped.
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
        super.onDetach();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sets the pager to the page it has just selected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentTab >= 0) {
            selectTab(currentTab);
        }
    }

    @Override
    public String getScreenName() {
        return "ChildAlbumHotFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot_container;
    }
}
