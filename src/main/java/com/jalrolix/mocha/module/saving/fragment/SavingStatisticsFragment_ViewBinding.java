/*
 * Binds the fragment's list and message views by id when created, and clears those fields again on
 * unbind.
 */
package com.jalrolix.mocha.module.saving.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SavingStatisticsFragment_ViewBinding implements Unbinder {
  private SavingStatisticsFragment target;

  @UiThread
  public SavingStatisticsFragment_ViewBinding(SavingStatisticsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SavingStatisticsFragment target = this.target;
    // The target is cleared before the fields are reset, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvMessage = null;
  }
}
