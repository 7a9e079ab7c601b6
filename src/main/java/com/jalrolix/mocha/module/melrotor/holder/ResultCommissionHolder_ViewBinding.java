/*
 * Binds the two optional total views of a ResultCommissionHolder. findOptionalViewAsType leaves a
 * field null instead of throwing when its id is absent, which is why updateTotals checks each view
 * before writing to it.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ResultCommissionHolder_ViewBinding implements Unbinder {
  private ResultCommissionHolder holder;

  @UiThread
  public ResultCommissionHolder_ViewBinding(ResultCommissionHolder target, View source) {
    this.holder = target;

    target.tvTransaction = Utils.findOptionalViewAsType(source, R.id.tv_transaction, "field 'tvTransaction'", TextView.class);
    target.tvCommission = Utils.findOptionalViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultCommissionHolder target = this.holder;
    // Unbinding twice throws here because the holder reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTransaction = null;
    target.tvCommission = null;
  }
}
