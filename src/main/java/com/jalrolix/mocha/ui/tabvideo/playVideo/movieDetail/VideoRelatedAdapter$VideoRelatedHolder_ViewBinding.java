/*
 * Wires a VideoRelatedHolder to its item view: the thumbnail, title and root fields are filled
 * from required lookups, and a click on the root item calls the holder's onViewClicked(). unbind()
 * clears the fields and the listener and can run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoRelatedAdapter$VideoRelatedHolder_ViewBinding implements Unbinder {

  private VideoRelatedAdapter.VideoRelatedHolder target;

  /**
   * Kept apart from the holder field so the listener can still be detached once that field is
   * nulled.
   */
  private View rootItemView;

  @UiThread
  public VideoRelatedAdapter$VideoRelatedHolder_ViewBinding(
      final VideoRelatedAdapter.VideoRelatedHolder target, View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source,
        R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source,
        R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click binding; castView then requires a
    // RelativeLayout.
    View view = Utils.findRequiredView(source,
        R.id.root_item_video_related, "field 'rootItemVideoRelated' and method 'onViewClicked'");
    target.rootItemVideoRelated = Utils.castView(view,
        R.id.root_item_video_related, "field 'rootItemVideoRelated'", RelativeLayout.class);
    rootItemView = view;
    // This listener is debounced: taps that arrive before the main thread re-enables clicks are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRelatedAdapter.VideoRelatedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvTitle = null;
    target.rootItemVideoRelated = null;

    rootItemView.setOnClickListener(null);
    rootItemView = null;
  }
}
