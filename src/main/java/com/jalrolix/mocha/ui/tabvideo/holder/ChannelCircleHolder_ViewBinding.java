/*
 * Binds ChannelCircleHolder's three view fields by ID and routes clicks on root_item to
 * onViewClicked through a DebouncingOnClickListener, which filters out rapid repeat taps. unbind
 * clears the fields and that click listener, and it may run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ChannelCircleHolder_ViewBinding implements Unbinder {
  private ChannelCircleHolder target;

  /**
   * Kept so unbind can remove the click listener installed here.
   */
  private View rootItemView;

  @UiThread
  public ChannelCircleHolder_ViewBinding(ChannelCircleHolder target, View source) {
    this.target = target;

    View view;
    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'ivChannel'", ImageView.class);
    target.vStatus = Utils.findRequiredView(source, R.id.v_status, "field 'vStatus'");
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_item, "method 'onViewClicked'");
    rootItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelCircleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChannel = null;
    target.vStatus = null;
    target.tvChannel = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    rootItemView.setOnClickListener(null);
    rootItemView = null;
  }
}
