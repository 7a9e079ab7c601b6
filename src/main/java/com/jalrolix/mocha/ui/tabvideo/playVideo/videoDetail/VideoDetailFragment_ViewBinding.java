/*
 * Built with the fragment and its root view, it looks each view up by id and writes it into the
 * fragment's fields. unbind then nulls the same fields and drops the fragment.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

/**
 * Binds the four annotated views of a VideoDetailFragment root (written from its @BindView
 * fields, as ButterKnife's processor would); unbind() clears them once the view goes away.
 */
public class VideoDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is how a second unbind is caught.
   */
  private VideoDetailFragment target;

  @UiThread
  public VideoDetailFragment_ViewBinding(VideoDetailFragment target, View source) {
    this.target = target;

    // findRequiredView fails, naming the quoted field, if the id is missing from the layout.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.reHeader = Utils.findRequiredView(source, R.id.reHeader, "field 'reHeader'");
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoRecyclerView, "field 'videoRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.reHeader = null;
    target.ivClose = null;
    target.videoRecyclerView = null;
  }
}
