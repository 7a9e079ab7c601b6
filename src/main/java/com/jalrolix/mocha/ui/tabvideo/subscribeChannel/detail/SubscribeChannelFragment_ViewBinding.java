/*
 * Connects SubscribeChannelFragment to the views of its inflated layout. The constructor looks up
 * each bound view by id, casts it to the field's type and assigns it, and installs debouncing
 * click listeners on the back and retry buttons. ButterKnife.bind in the fragment's onCreateView
 * returns this object as the Unbinder, and the fragment calls unbind in onDestroyView to drop
 * every view reference.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SubscribeChannelFragment_ViewBinding implements Unbinder {
  private SubscribeChannelFragment target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View backButtonView;

  private View retryButtonView;

  @UiThread
  public SubscribeChannelFragment_ViewBinding(final SubscribeChannelFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws with this description when the layout lacks the id, so a missing view
    // shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack', method 'onViewClicked', and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    backButtonView = view;
    // A back click runs both onViewClicked overloads, the no-argument one first; the debouncing
    // base ignores repeat clicks that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.channel_subscribe_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.channel_subscribe_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyDes = Utils.findRequiredViewAsType(source, R.id.tvEmptyDesc, "field 'tvEmptyDes'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", AppCompatImageView.class);
    target.tvEmptyNetwork = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'tvEmptyNetwork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'btnEmptyRetryData' and method 'onViewClicked'");
    target.btnEmptyRetryData = Utils.castView(view, R.id.empty_retry_button, "field 'btnEmptyRetryData'", AppCompatImageView.class);
    retryButtonView = view;
    // Retry clicks go only to onViewClicked(View), which posts the fragment's refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.viewActionBar = Utils.findRequiredView(source, R.id.layout_action_bar, "field 'viewActionBar'");
  }

  /**
   * Clears target first so a second unbind throws, then nulls every bound field and detaches both
   * click listeners, leaving the fragment with no view references after its view is destroyed.
   */
  @Override
  public void unbind() {
    SubscribeChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDes = null;
    target.imgType = null;
    target.tvEmptyNetwork = null;
    target.btnEmptyRetryData = null;
    target.emptyLayout = null;
    target.viewActionBar = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
