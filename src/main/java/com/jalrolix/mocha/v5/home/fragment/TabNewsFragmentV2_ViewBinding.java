/*
 * Connects the fragment's bound fields to views in its layout. The constructor looks up each view
 * by id in source and assigns it to the matching field; the lookup helpers fail at once if a view
 * is missing or has the wrong type. unbind sets every field back to null so the fragment no longer
 * holds the views, and it must be called only once.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.LoadingView;

public class TabNewsFragmentV2_ViewBinding implements Unbinder {
    private TabNewsFragmentV2 target;

    /**
     * Must run on the UI thread with the inflated layout as source, before the fragment's
     * initViews uses the fields.
     */
    @UiThread
    public TabNewsFragmentV2_ViewBinding(TabNewsFragmentV2 target, View source) {
        this.target = target;

        target.viewActionBar = Utils.findRequiredView(source, R.id.layout_action_bar,
                "field 'viewActionBar'");
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'",
                ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout,
                "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager,
                "field 'viewPager'", ViewPager.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout,
                "field 'appBarLayout'", AppBarLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source,
                R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view_tab,
                "field 'loadingView'", LoadingView.class);
        // ivMore and viewSearch are fetched as plain views, matching their field types, so no type
        // check applies to them.
        target.ivMore = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.viewSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'viewSearch'");
        target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name,
                "field 'tvTabName'", TextView.class);
    }

    @Override
    public void unbind() {
        TabNewsFragmentV2 target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewActionBar = null;
        target.ivBack = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.appBarLayout = null;
        target.coordinatorLayout = null;
        target.loadingView = null;
        target.ivMore = null;
        target.viewSearch = null;
        target.tvTabName = null;
    }
}
