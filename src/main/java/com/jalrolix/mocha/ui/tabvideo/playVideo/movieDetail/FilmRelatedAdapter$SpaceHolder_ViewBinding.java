/*
 * Stores the root_space view of a FilmRelatedAdapter spacer row in SpaceHolder.rootSpace and nulls
 * it on unbind(); a second unbind() throws IllegalStateException.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FilmRelatedAdapter$SpaceHolder_ViewBinding implements Unbinder {

  private FilmRelatedAdapter.SpaceHolder target;

  @UiThread
  public FilmRelatedAdapter$SpaceHolder_ViewBinding(FilmRelatedAdapter.SpaceHolder target,
      View source) {
    this.target = target;

    // This is a required lookup with no type check: construction throws if the row layout has no
    // root_space.
    target.rootSpace = Utils.findRequiredView(source,
        R.id.root_space, "field 'rootSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmRelatedAdapter.SpaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootSpace = null;
  }
}
