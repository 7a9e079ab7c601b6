/*
 * Finds the recycler, loading view and no-data layout in the inflated fragment view and assigns
 * them to the fragment's fields; unbind clears them again. Each lookup is required, so a layout
 * missing one of these ids fails when the binding is created.
 */
package com.jalrolix.mocha.module.saving.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;

public class SavingHistoryDetailFragment_ViewBinding implements Unbinder {
  private SavingHistoryDetailFragment target;

  @UiThread
  public SavingHistoryDetailFragment_ViewBinding(SavingHistoryDetailFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.noDataView = Utils.findRequiredView(source, R.id.layout_no_data, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    SavingHistoryDetailFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.noDataView = null;
  }
}
