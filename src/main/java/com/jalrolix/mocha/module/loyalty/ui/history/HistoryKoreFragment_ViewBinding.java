/*
 * Connects HistoryKoreFragment to its inflated layout. The constructor looks up three required
 * views by id and stores them in the fragment's fields. It also attaches debounced click listeners
 * to the back and information views, and both forward to the fragment's single onClick. unbind
 * undoes all of this, and a second call throws.
 */
package com.jalrolix.mocha.module.loyalty.ui.history;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HistoryKoreFragment_ViewBinding implements Unbinder {
  private HistoryKoreFragment target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View imgBackView;

  private View imgInformationView;

  @UiThread
  public HistoryKoreFragment_ViewBinding(final HistoryKoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history_member, "field 'rcvHistory'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a double
    // tap cannot navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_information, "method 'onClick'");
    imgInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryKoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected by the check above.
    this.target = null;

    target.rcvHistory = null;
    target.tvNoData = null;
    target.refresh = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgInformationView.setOnClickListener(null);
    imgInformationView = null;
  }
}
