/*
 * Performs ButterKnife's view lookup for TabHomeFragmentV2: it writes eighteen views from the
 * fragment's layout into its fields, and unbind clears all of them. Lookups come in three kinds.
 * Required lookups throw when the id is absent or the view has the wrong class. Optional lookups
 * leave the field null when the id is absent. viewSearch uses a bare findViewById. As a result
 * btnMenu, viewSearch, ivNotify, tvHintSearch, loadingView and tvNoData can be null after binding,
 * while every other field is guaranteed set.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.halotel.superapp.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class TabHomeFragmentV2_ViewBinding implements Unbinder {
  private TabHomeFragmentV2 target;

  @UiThread
  public TabHomeFragmentV2_ViewBinding(TabHomeFragmentV2 target, View source) {
    this.target = target;

    target.btnMenu = Utils.findOptionalViewAsType(source, R.id.iv_menu, "field 'btnMenu'", AppCompatImageView.class);
    // Like an optional lookup, this yields null for a missing id; if the field's type is narrower
    // than View, a view of another class fails as a ClassCastException with no field name in the
    // message.
    target.viewSearch = source.findViewById(R.id.iv_search);
    target.ivNotify = Utils.findOptionalViewAsType(source, R.id.iv_notify, "field 'ivNotify'", AppCompatImageView.class);
    target.tvHintSearch = Utils.findOptionalViewAsType(source, R.id.tv_hint_search, "field 'tvHintSearch'", TextView.class);
    // From here the avatar, refresh, list, motion, banner, indicator, app bar and login views are
    // all required and throw if absent.
    target.tvContactAvatar = Utils.findRequiredViewAsType(source, R.id.tv_contact_avatar, "field 'tvContactAvatar'", TextView.class);
    target.ivProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", CircleImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // Optional, so a layout without a loading view or empty-state text still binds, leaving these
    // two fields null.
    target.loadingView = Utils.findOptionalViewAsType(source, R.id.progressLoading, "field 'loadingView'", ProgressLoading.class);
    target.tvNoData = Utils.findOptionalViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.motionLayout = Utils.findRequiredViewAsType(source, R.id.motionLayout, "field 'motionLayout'", MotionLayout.class);
    target.rvbanner = Utils.findRequiredViewAsType(source, R.id.vpBanner, "field 'rvbanner'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", DotsIndicator.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    // These three are plain Views, so the layout may use any widget class for them.
    target.viewBgAppBar = Utils.findRequiredView(source, R.id.viewBgAppBar, "field 'viewBgAppBar'");
    target.iicDailyQuest = Utils.findRequiredView(source, R.id.icDailyQuest, "field 'iicDailyQuest'");
    target.icCustomeCare = Utils.findRequiredView(source, R.id.icCustomeCare, "field 'icCustomeCare'");
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    TabHomeFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so calling unbind a second time throws instead of nulling the
    // fields again.
    this.target = null;

    target.btnMenu = null;
    target.viewSearch = null;
    target.ivNotify = null;
    target.tvHintSearch = null;
    target.tvContactAvatar = null;
    target.ivProfileAvatar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.tvNoData = null;
    target.motionLayout = null;
    target.rvbanner = null;
    target.indicator = null;
    target.appBarLayout = null;
    target.viewBgAppBar = null;
    target.iicDailyQuest = null;
    target.icCustomeCare = null;
    target.btnLogin = null;
  }
}
