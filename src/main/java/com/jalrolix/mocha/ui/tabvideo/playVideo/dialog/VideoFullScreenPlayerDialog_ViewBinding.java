/*
 * Looks up six child views of the full-screen player dialog's layout and stores them in the
 * VideoFullScreenPlayerDialog's fields, then nulls those same fields in unbind(). Construction
 * either fills every field or fails, and unbind() may follow exactly once.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.slidinguppanel.SlidingUpPanelLayout;

public class VideoFullScreenPlayerDialog_ViewBinding implements Unbinder {

  private VideoFullScreenPlayerDialog target;

  @UiThread
  public VideoFullScreenPlayerDialog_ViewBinding(VideoFullScreenPlayerDialog target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id, or a view that is not of the given class,
    // throws IllegalStateException whose message uses the quoted field description.
    target.slidingUpPanel = Utils.findRequiredViewAsType(source,
        R.id.sliding_layout, "field 'slidingUpPanel'", SlidingUpPanelLayout.class);
    target.frameVideo = Utils.findRequiredViewAsType(source,
        R.id.frame_video, "field 'frameVideo'", FrameLayout.class);
    target.dragView = Utils.findRequiredViewAsType(source,
        R.id.drag_view, "field 'dragView'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // btnClose is kept as a plain View, so only its presence is checked, not its type.
    target.btnClose = Utils.findRequiredView(source,
        R.id.button_close, "field 'btnClose'");
    target.frameAutoNextVideo = Utils.findRequiredViewAsType(source,
        R.id.frame_auto_next_video, "field 'frameAutoNextVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFullScreenPlayerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind() throw at the check above.
    this.target = null;

    target.slidingUpPanel = null;
    target.frameVideo = null;
    target.dragView = null;
    target.recyclerView = null;
    target.btnClose = null;
    target.frameAutoNextVideo = null;
  }
}
