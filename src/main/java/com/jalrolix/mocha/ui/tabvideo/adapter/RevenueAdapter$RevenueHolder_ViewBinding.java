/*
 * Fills the three text fields of RevenueAdapter.RevenueHolder from the row view, failing at once
 * if an id is missing, and nulls them again on unbind. HeaderHolder writes to these fields right
 * after its super constructor returns, so they need to be bound by then.
 */
package com.jalrolix.mocha.ui.tabvideo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class RevenueAdapter$RevenueHolder_ViewBinding implements Unbinder {
  private RevenueAdapter.RevenueHolder target;

  @UiThread
  public RevenueAdapter$RevenueHolder_ViewBinding(RevenueAdapter.RevenueHolder target, View source) {
    this.target = target;

    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.tvNumberView = Utils.findRequiredViewAsType(source, R.id.tv_number_view, "field 'tvNumberView'", TextView.class);
    target.tvRevenue = Utils.findRequiredViewAsType(source, R.id.tv_revenue, "field 'tvRevenue'", TextView.class);
  }

  @Override
  public void unbind() {
    RevenueAdapter.RevenueHolder target = this.target;
    // Calling unbind twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLink = null;
    target.tvNumberView = null;
    target.tvRevenue = null;
  }
}
