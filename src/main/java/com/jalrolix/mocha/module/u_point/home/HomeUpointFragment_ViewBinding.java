/*
 * Connects HomeUpointFragment's back icon, balance text, expiry text and QR layout to the inflated
 * view by id, and clears them on unbind. A missing id or a view of the wrong type makes the
 * constructor throw, naming the affected field.
 */
package com.jalrolix.mocha.module.u_point.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HomeUpointFragment_ViewBinding implements Unbinder {
  private HomeUpointFragment target;

  @UiThread
  public HomeUpointFragment_ViewBinding(HomeUpointFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", AppCompatTextView.class);
    target.tvDateExpire = Utils.findRequiredViewAsType(source, R.id.tv_date_expire, "field 'tvDateExpire'", AppCompatTextView.class);
    target.layoutQRScan = Utils.findRequiredViewAsType(source, R.id.layout_qr_scan, "field 'layoutQRScan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUpointFragment target = this.target;
    // Unbinding twice throws IllegalStateException. The fields are nulled afterwards, which is
    // what the fragment's null checks in handleUpoint rely on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvAmount = null;
    target.tvDateExpire = null;
    target.layoutQRScan = null;
  }
}
