/*
 * Hosts the weekly and total vote tabs in a pager with a tab strip, under a toolbar carrying the
 * vote title. onCreateView first gets the GuestBookManager, then sets up the toolbar and views,
 * and finally showTabs updates the activity banner and builds the pager. Pages come from
 * VotePagerAdapter on the child fragment manager, so they are nested inside this fragment.
 */
package app.guestbook;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.adapter.VotePagerAdapter;
import app.backend.GuestBookManager;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReengViewPager;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class VoteTabPagerFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "g";

    private GuestBookActivity activity;
    private Resources resources;
    private ApplicationController application;
    private EllipsisTextView titleView;

    private TabLayout tabStrip;
    private ReengViewPager pager;
    private VotePagerAdapter pagerAdapter;
    /**
     * The tab opened when the pager adapter is attached. It falls back to 0 when it is beyond the
     * tab count.
     */
    private int selectedTab = 0;

    private GuestBookManager guestBookManager;

    public VoteTabPagerFragment() {

    }

    public static VoteTabPagerFragment newInstance() {
        VoteTabPagerFragment fragment = new VoteTabPagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        this.activity = (GuestBookActivity) context;
        application = (ApplicationController) activity.getApplicationContext();
        resources = activity.getResources();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        initData(savedInstanceState);
        setupToolbar(inflater);
        initViews(rootView, container, inflater);
        showTabs();
        initPlaceholder();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ab_back_btn) {
            activity.onBackPressed();
        }
    }

    private void setupToolbar(LayoutInflater inflater) {
        View customToolbarView = inflater.inflate(R.layout.ab_detail_no_action, null);
        activity.setCustomViewToolBar(customToolbarView);
        View toolbarContainer = activity.getToolBar();
        titleView = toolbarContainer.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.guest_book_vote_title));
        ImageView backButton = toolbarContainer.findViewById(R.id.ab_back_btn);
        backButton.setOnClickListener(this);
    }

    private void initViews(View view, ViewGroup container, LayoutInflater layoutInflater) {
        pager = view.findViewById(R.id.fragment_pager);
        tabStrip = view.findViewById(R.id.tabs_strip);
    }

    private void initPlaceholder() {

    }

    private void initData(Bundle savedInstanceState) {
        guestBookManager = GuestBookManager.getInstance(application);
    }

    private void initAdapter() {
        Logger.logDebug(TAG, "initAdapter");

        tabStrip.setVisibility(View.VISIBLE);
        // The order sets the tab positions: 0 is the weekly title and 1 the total title.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(resources.getString(R.string.guest_book_vote_tab_week));
        titles.add(resources.getString(R.string.guest_book_vote_tab_total));

        // The first build creates the adapter once and keeps it in the field, so it outlives a
        // recreated view.
        if (pagerAdapter == null) {
            Logger.logDebug(TAG, "initAdapter == null");
            pagerAdapter = new VotePagerAdapter(getChildFragmentManager(), activity, titles);
            pager.setAdapter(pagerAdapter);
            // With two tabs, a limit of 1 keeps the other page alive while switching.
            pager.setOffscreenPageLimit(1);
            // Example: a selectedTab of 2 with two titles falls back to 0 before setCurrentItem.
            if (selectedTab >= titles.size()) {
                selectedTab = 0;
            }
            // Selects the page without animation. setupWithViewPager follows so the strip reads
            // its titles from the adapter just attached.
            pager.setCurrentItem(selectedTab, false);
            tabStrip.setupWithViewPager(pager);
        } else if (pager.getAdapter() == null) {
            Logger.logDebug(TAG, "getAdapter() == null");
            pager.setAdapter(pagerAdapter);
            pager.setOffscreenPageLimit(1);
            if (selectedTab >= titles.size()) {
                selectedTab = 0;
            }
            pager.setCurrentItem(selectedTab, false);
            tabStrip.setupWithViewPager(pager);
        } else {
            // The pager already holds the adapter, so only the titles are refreshed and redrawn.
            pagerAdapter.setTitles(titles);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void showTabs() {
        activity.updateBanner(2);
        initAdapter();
    }
}
