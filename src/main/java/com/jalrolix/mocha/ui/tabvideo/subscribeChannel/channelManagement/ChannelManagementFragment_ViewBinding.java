/*
 * Binds ChannelManagementFragment's four view fields from its inflated layout and wires the back
 * arrow to onViewClicked through a debouncing listener. Each required lookup throws if its id is
 * missing or has the wrong type. unbind nulls the fields and removes the listener, which leaves
 * the fragment's view references null after onDestroyView.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ChannelManagementFragment_ViewBinding implements Unbinder {
  private ChannelManagementFragment target;

  private View ivBackView;

  @UiThread
  public ChannelManagementFragment_ViewBinding(ChannelManagementFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivBack field, after a checked cast, and the click wiring.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channels_title, "field 'tvChannel'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChannelManagementFragment target = this.target;
    // The target is nulled first, so a second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.tvChannel = null;
    target.swipeRefreshLayout = null;

    // The listener is removed so the view no longer calls back into the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
