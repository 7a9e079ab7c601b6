/*
 * ButterKnife binding for AVNOManagerFragmentNew. The constructor finds each bound view by id in
 * the inflated layout and stores it in the fragment's fields. It also wires tvActive and tvTopUp
 * to onViewClicked through debouncing listeners. unbind clears all those fields and listeners, and
 * it may run only once.
 */
package com.jalrolix.mocha.fragment.avno;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class AVNOManagerFragmentNew_ViewBinding implements Unbinder {
  private AVNOManagerFragmentNew target;

  /**
   * The clickable views are kept here because unbind must remove their listeners after the
   * fragment's own fields have been set to null.
   */
  private View topUpButtonView;
  private View activeButtonView;

  @UiThread
  public AVNOManagerFragmentNew_ViewBinding(final AVNOManagerFragmentNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted description names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvAvatarName = Utils.findRequiredViewAsType(source, R.id.tvAvatarName, "field 'tvAvatarName'", TextView.class);
    target.frameAvatar = Utils.findRequiredViewAsType(source, R.id.frameAvatar, "field 'frameAvatar'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumberAVNO = Utils.findRequiredViewAsType(source, R.id.tvNumberAVNO, "field 'tvNumberAVNO'", TextView.class);
    target.llInfoUser = Utils.findRequiredViewAsType(source, R.id.llInfoUser, "field 'llInfoUser'", LinearLayout.class);
    View view;
    // Found first as a plain View because the same view is stored in the field and also gets a
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvActive, "field 'tvActive' and method 'onViewClicked'");
    target.tvActive = Utils.castView(view, R.id.tvActive, "field 'tvActive'", RoundTextView.class);
    activeButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so one fast double tap does
    // not start two flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
    target.rvInfoPackage = Utils.findRequiredViewAsType(source, R.id.rvInfoPackage, "field 'rvInfoPackage'", RecyclerView.class);
    target.llInfoPackage = Utils.findRequiredViewAsType(source, R.id.llInfoPackage, "field 'llInfoPackage'", LinearLayout.class);
    target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rvPackage, "field 'rvPackage'", RecyclerView.class);
    target.llPackage = Utils.findRequiredViewAsType(source, R.id.llPackage, "field 'llPackage'", LinearLayout.class);
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rvPrice, "field 'rvPrice'", RecyclerView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    target.viewParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'viewParent'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvTopUp, "field 'tvTopUp' and method 'onViewClicked'");
    target.tvTopUp = Utils.castView(view, R.id.tvTopUp, "field 'tvTopUp'", RoundTextView.class);
    topUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The dividers are plain Views, so no cast is needed.
    target.viewDividerPlan = Utils.findRequiredView(source, R.id.viewDividerPlan, "field 'viewDividerPlan'");
    target.viewDividerPayAs = Utils.findRequiredView(source, R.id.viewDividerPayAs, "field 'viewDividerPayAs'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AVNOManagerFragmentNew target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.ivAvatar = null;
    target.tvAvatarName = null;
    target.frameAvatar = null;
    target.tvName = null;
    target.tvNumberAVNO = null;
    target.llInfoUser = null;
    target.tvActive = null;
    target.tvAccountBalance = null;
    target.rvInfoPackage = null;
    target.llInfoPackage = null;
    target.rvPackage = null;
    target.llPackage = null;
    target.rvPrice = null;
    target.llPrice = null;
    target.viewParent = null;
    target.tvTopUp = null;
    target.viewDividerPlan = null;
    target.viewDividerPayAs = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous click handlers.
    activeButtonView.setOnClickListener(null);
    activeButtonView = null;
    topUpButtonView.setOnClickListener(null);
    topUpButtonView = null;
  }
}
