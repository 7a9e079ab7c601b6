/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. Each lookup is required, so a layout missing one of these ids fails when
 * binding instead of leaving a null field.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;

public class TabVideoFragmentV2_ViewBinding implements Unbinder {
  private TabVideoFragmentV2 target;

  @UiThread
  public TabVideoFragmentV2_ViewBinding(TabVideoFragmentV2 target, View source) {
    this.target = target;

    // The typed lookup also checks the view's class, so an id that points at a different widget
    // type fails here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view_tab, "field 'loadingView'", LoadingView.class);
    target.viewActionBar = Utils.findRequiredView(source, R.id.layout_action_bar, "field 'viewActionBar'");
    target.btnBack = Utils.findRequiredView(source, R.id.iv_back, "field 'btnBack'");
    target.tvTabName = Utils.findRequiredView(source, R.id.tv_tab_name, "field 'tvTabName'");
    target.btnSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'btnSearch'");
    target.btnMore = Utils.findRequiredView(source, R.id.iv_more, "field 'btnMore'");
  }

  @Override
  public void unbind() {
    TabVideoFragmentV2 target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and every field drops the references to the destroyed view hierarchy.
    this.target = null;

    target.tabLayout = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.coordinatorLayout = null;
    target.loadingView = null;
    target.viewActionBar = null;
    target.btnBack = null;
    target.tvTabName = null;
    target.btnSearch = null;
    target.btnMore = null;
  }
}
