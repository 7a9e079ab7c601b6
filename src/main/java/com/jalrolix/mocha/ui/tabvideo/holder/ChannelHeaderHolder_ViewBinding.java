/*
 * Binds ChannelHeaderHolder's four view fields by ID and sends debounced clicks on the see-all
 * text to its onViewClicked. unbind clears the fields and that listener, and throws if called a
 * second time.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ChannelHeaderHolder_ViewBinding implements Unbinder {
  private ChannelHeaderHolder target;

  private View seeAllView;

  @UiThread
  public ChannelHeaderHolder_ViewBinding(ChannelHeaderHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll' and method 'onViewClicked'");
    target.tvSeeAll = Utils.castView(view, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    // Remembered so unbind can detach the click listener after the target's field has been
    // cleared.
    seeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.channelsRecyclerView = Utils.findRequiredViewAsType(source, R.id.channels_recycler_view, "field 'channelsRecyclerView'", RecyclerView.class);
    target.tvChannelsTitle = Utils.findRequiredViewAsType(source, R.id.tv_channels_title, "field 'tvChannelsTitle'", TextView.class);
    target.tvVideosTitle = Utils.findRequiredViewAsType(source, R.id.tv_videos_title, "field 'tvVideosTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeeAll = null;
    target.channelsRecyclerView = null;
    target.tvChannelsTitle = null;
    target.tvVideosTitle = null;

    // Detaching the listener releases the anonymous listener's reference to the holder.
    seeAllView.setOnClickListener(null);
    seeAllView = null;
  }
}
