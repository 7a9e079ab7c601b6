/*
 * Binds the four tile views of a UtilitiesHolder as plain Views with required lookups and nulls
 * all four on unbind.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class UtilitiesHolder_ViewBinding implements Unbinder {
  private UtilitiesHolder holder;

  @UiThread
  public UtilitiesHolder_ViewBinding(UtilitiesHolder target, View source) {
    this.holder = target;

    // findRequiredView throws if any tile id is missing, so a layout without a tile fails at
    // construction instead of silently skipping that tile's listener.
    target.viewTopUp = Utils.findRequiredView(source, R.id.layout_top_up, "field 'viewTopUp'");
    target.viewChargingHistory = Utils.findRequiredView(source, R.id.layout_charging_history, "field 'viewChargingHistory'");
    target.viewViettelPlus = Utils.findRequiredView(source, R.id.layout_viettel_plus, "field 'viewViettelPlus'");
    target.viewShop = Utils.findRequiredView(source, R.id.layout_shop, "field 'viewShop'");
  }

  @Override
  public void unbind() {
    UtilitiesHolder target = this.holder;
    // Unbinding twice throws here because the first call cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.viewTopUp = null;
    target.viewChargingHistory = null;
    target.viewViettelPlus = null;
    target.viewShop = null;
  }
}
