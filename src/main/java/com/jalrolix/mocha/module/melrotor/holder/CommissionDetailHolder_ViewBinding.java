/*
 * Links a CommissionDetailHolder to the views of its row. The constructor looks up seven ids under
 * source and stores each in the matching field, and unbind nulls the same fields. Every lookup is
 * optional, so ids missing from the layout give null fields, which the holder declares @Nullable.
 * The quoted field names feed the message of the exception raised when a view has the wrong type.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class CommissionDetailHolder_ViewBinding implements Unbinder {
  private CommissionDetailHolder target;

  @UiThread
  public CommissionDetailHolder_ViewBinding(CommissionDetailHolder target, View source) {
    this.target = target;

    target.tvPhoneNumber = Utils.findOptionalViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvTimeInvited = Utils.findOptionalViewAsType(source, R.id.tv_time_invited, "field 'tvTimeInvited'", TextView.class);
    target.tvDataPackage = Utils.findOptionalViewAsType(source, R.id.tv_data_package, "field 'tvDataPackage'", TextView.class);
    target.tvPrice = Utils.findOptionalViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTitleBonus = Utils.findOptionalViewAsType(source, R.id.tv_title_bonus, "field 'tvTitleBonus'", TextView.class);
    target.tvState = Utils.findOptionalViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvCommission = Utils.findOptionalViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
  }

  @Override
  public void unbind() {
    CommissionDetailHolder target = this.target;
    // Nulling target before the fields means a repeated unbind fails here rather than clearing the
    // holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
    target.tvTimeInvited = null;
    target.tvDataPackage = null;
    target.tvPrice = null;
    target.tvTitleBonus = null;
    target.tvState = null;
    target.tvCommission = null;
  }
}
