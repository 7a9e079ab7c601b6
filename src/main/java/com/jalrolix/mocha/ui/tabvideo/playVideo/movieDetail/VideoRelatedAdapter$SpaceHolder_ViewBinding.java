/*
 * Fills VideoRelatedAdapter.SpaceHolder.rootSpace from the spacer row's root_space view and clears
 * it again in unbind(), which throws if called twice.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoRelatedAdapter$SpaceHolder_ViewBinding implements Unbinder {

  private VideoRelatedAdapter.SpaceHolder target;

  @UiThread
  public VideoRelatedAdapter$SpaceHolder_ViewBinding(VideoRelatedAdapter.SpaceHolder target,
      View source) {
    this.target = target;

    // The view is required but not type-checked; a row layout without root_space makes
    // construction throw.
    target.rootSpace = Utils.findRequiredView(source,
        R.id.root_space, "field 'rootSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRelatedAdapter.SpaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootSpace = null;
  }
}
