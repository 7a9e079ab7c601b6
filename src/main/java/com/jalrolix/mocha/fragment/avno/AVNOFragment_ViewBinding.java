/*
 * Wires AVNOFragment's annotated fields to the views of its inflated layout, sets up click
 * handling, and undoes both on unbind. The constructor runs through ButterKnife.bind in the
 * fragment's onCreateView. It looks up each view by id, checks its type and stores it in the
 * fragment. Five of these views also get a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind, called from onDestroyView, clears the fragment's view fields and detaches
 * those listeners, and it may run only once per binding.
 */
package com.jalrolix.mocha.fragment.avno;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class AVNOFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second call is detected.
   */
  private AVNOFragment target;

  /**
   * The five clickable views are kept here so unbind can remove their listeners even after the
   * fragment's own fields are cleared.
   */
  private View topUpView;
  private View transferMoneyView;
  private View helpGiftView;
  private View helpListPackageView;
  private View viewDetailView;

  @UiThread
  public AVNOFragment_ViewBinding(final AVNOFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is not in the layout, with the
    // quoted text naming the field in the message. A view of another type fails the cast check
    // instead.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvAvatarName = Utils.findRequiredViewAsType(source, R.id.tvAvatarName, "field 'tvAvatarName'", TextView.class);
    target.frameAvatar = Utils.findRequiredViewAsType(source, R.id.frameAvatar, "field 'frameAvatar'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumberAVNO = Utils.findRequiredViewAsType(source, R.id.tvNumberAVNO, "field 'tvNumberAVNO'", TextView.class);
    target.llInfoUser = Utils.findRequiredViewAsType(source, R.id.llInfoUser, "field 'llInfoUser'", LinearLayout.class);
    // dividerCenter is a plain View, so no type check is needed.
    target.dividerCenter = Utils.findRequiredView(source, R.id.divider_center, "field 'dividerCenter'");
    target.tvTitleBalance = Utils.findRequiredViewAsType(source, R.id.tvTitleBalance, "field 'tvTitleBalance'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
    // For each clickable view this local holds the lookup, which is then cast into the typed field
    // and kept in its own member for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.tvTopUp, "field 'tvTopUp' and method 'onViewClicked'");
    target.tvTopUp = Utils.castView(view, R.id.tvTopUp, "field 'tvTopUp'", RoundTextView.class);
    topUpView = view;
    // Drops further clicks on any debounced view until the main thread has handled the current
    // one, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTransferMoney, "field 'tvTransferMoney' and method 'onViewClicked'");
    target.tvTransferMoney = Utils.castView(view, R.id.tvTransferMoney, "field 'tvTransferMoney'", RoundTextView.class);
    transferMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llInfoBalance = Utils.findRequiredViewAsType(source, R.id.llInfoBalance, "field 'llInfoBalance'", RelativeLayout.class);
    target.rlBalanceTopUp = Utils.findRequiredViewAsType(source, R.id.rlBalanceTopUp, "field 'rlBalanceTopUp'", LinearLayout.class);
    target.tvTitleGift = Utils.findRequiredViewAsType(source, R.id.tvTitleGift, "field 'tvTitleGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivHelpGift, "field 'ivHelpGift' and method 'onViewClicked'");
    target.ivHelpGift = Utils.castView(view, R.id.ivHelpGift, "field 'ivHelpGift'", ImageView.class);
    helpGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rvGift, "field 'rvGift'", RecyclerView.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivHelpListPackage, "field 'ivHelpListPackage' and method 'onViewClicked'");
    target.ivHelpListPackage = Utils.castView(view, R.id.ivHelpListPackage, "field 'ivHelpListPackage'", ImageView.class);
    helpListPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvPackageHot = Utils.findRequiredViewAsType(source, R.id.rvPackageHot, "field 'rvPackageHot'", RecyclerView.class);
    target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rvPackage, "field 'rvPackage'", RecyclerView.class);
    target.llPackage = Utils.findRequiredViewAsType(source, R.id.llPackage, "field 'llPackage'", LinearLayout.class);
    target.viewParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'viewParent'", NestedScrollView.class);
    target.tvTitleListPackage = Utils.findRequiredViewAsType(source, R.id.tvTitleListPackage, "field 'tvTitleListPackage'", TextView.class);
    target.tvTitleIntro = Utils.findRequiredViewAsType(source, R.id.tvTitleIntro, "field 'tvTitleIntro'", TextView.class);
    target.tvDescIntro = Utils.findRequiredViewAsType(source, R.id.tvDescIntro, "field 'tvDescIntro'", TextView.class);
    // tvView is the intro block's button; its clicks reach the number-selection branch in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvView, "field 'tvView' and method 'onViewClicked'");
    target.tvView = Utils.castView(view, R.id.tvView, "field 'tvView'", RoundTextView.class);
    viewDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llIntro = Utils.findRequiredViewAsType(source, R.id.llIntro, "field 'llIntro'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AVNOFragment target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fields lets the old view tree be freed while the fragment lives on. Afterwards
    // fragment code must check them before use, as onInfoLoaded does with viewParent.
    target.ivAvatar = null;
    target.tvAvatarName = null;
    target.frameAvatar = null;
    target.tvName = null;
    target.tvNumberAVNO = null;
    target.llInfoUser = null;
    target.dividerCenter = null;
    target.tvTitleBalance = null;
    target.tvAccountBalance = null;
    target.tvTopUp = null;
    target.tvTransferMoney = null;
    target.llInfoBalance = null;
    target.rlBalanceTopUp = null;
    target.tvTitleGift = null;
    target.ivHelpGift = null;
    target.rvGift = null;
    target.llGift = null;
    target.ivHelpListPackage = null;
    target.rvPackageHot = null;
    target.rvPackage = null;
    target.llPackage = null;
    target.viewParent = null;
    target.tvTitleListPackage = null;
    target.tvTitleIntro = null;
    target.tvDescIntro = null;
    target.tvView = null;
    target.llIntro = null;

    // Removing the listeners stops the old views from calling back into the fragment.
    topUpView.setOnClickListener(null);
    topUpView = null;
    transferMoneyView.setOnClickListener(null);
    transferMoneyView = null;
    helpGiftView.setOnClickListener(null);
    helpGiftView = null;
    helpListPackageView.setOnClickListener(null);
    helpListPackageView = null;
    viewDetailView.setOnClickListener(null);
    viewDetailView = null;
  }
}
