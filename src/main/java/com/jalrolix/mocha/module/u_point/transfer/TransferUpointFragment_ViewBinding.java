/*
 * Connects TransferUpointFragment's back icon, tab strip, pager, app bar and coordinator layout to
 * the inflated view by id, and clears them on unbind. The constructor throws if any id is missing
 * or a view has an unexpected type, naming the field in the message.
 */
package com.jalrolix.mocha.module.u_point.transfer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class TransferUpointFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; unbind sets it to null to mark the binding as used up.
   */
  private TransferUpointFragment target;

  @UiThread
  public TransferUpointFragment_ViewBinding(TransferUpointFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferUpointFragment target = this.target;
    // Calling unbind a second time throws. Afterwards every bound field on the fragment is null,
    // so setupViewPager's null checks skip the pager and tab strip.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
  }
}
