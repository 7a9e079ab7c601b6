/*
 * Copies views from the inflated layout into MelroTorFragment's annotated fields and clears them
 * on unbind. The constructor must run before the fragment touches any bound view, and unbind may
 * be called once.
 */
package com.jalrolix.mocha.module.melrotor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.view.HeaderFrameLayout;

/**
 * ButterKnife binder for MelroTorFragment. It fills the annotated view fields from the inflated
 * layout and clears them on unbind.
 */
public class MelroTorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as the marker for "already cleared".
   */
  private MelroTorFragment target;

  @UiThread
  public MelroTorFragment_ViewBinding(MelroTorFragment target, View source) {
    this.target = target;

    target.bgHeader = Utils.findRequiredView(source, R.id.bg_header, "field 'bgHeader'");
    target.statusBarHeight = Utils.findRequiredView(source, R.id.statusBarHeight, "field 'statusBarHeight'");
    target.headerController = Utils.findRequiredViewAsType(source, R.id.headerController, "field 'headerController'", LinearLayout.class);
    target.headerTop = Utils.findRequiredViewAsType(source, R.id.headerTop, "field 'headerTop'", HeaderFrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopUp = Utils.findRequiredViewAsType(source, R.id.iv_top_up, "field 'ivTopUp'", ImageView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.empty_layout, "field 'viewEmpty'");
  }

  @Override
  public void unbind() {
    MelroTorFragment target = this.target;
    // A second unbind call throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before nulling the fields, so the guard above holds even if a field reset were to
    // throw.
    this.target = null;

    target.bgHeader = null;
    target.statusBarHeight = null;
    target.headerController = null;
    target.headerTop = null;
    target.ivBack = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.ivTopUp = null;
    target.viewEmpty = null;
  }
}
