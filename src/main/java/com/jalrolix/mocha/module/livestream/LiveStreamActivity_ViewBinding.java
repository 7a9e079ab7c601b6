/*
 * Binds the four views of the live-stream screen into fields of a LiveStreamActivity and clears
 * them again. The constructor looks each view up by id in source and casts it, and unbind nulls
 * the same fields; unbind may run only once.
 */
package com.jalrolix.mocha.module.livestream;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.view.NonSwipeableViewPager;

public class LiveStreamActivity_ViewBinding implements Unbinder {
  private LiveStreamActivity target;

  @UiThread
  public LiveStreamActivity_ViewBinding(LiveStreamActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws when source lacks the id or the view has another
    // type, and the field name goes into that message.
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.frVideo = Utils.findRequiredViewAsType(source, R.id.frVideo, "field 'frVideo'", FrameLayout.class);
    target.frController = Utils.findRequiredViewAsType(source, R.id.frController, "field 'frController'", FrameLayout.class);
    target.pagerComment = Utils.findRequiredViewAsType(source, R.id.pagerComment, "field 'pagerComment'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStreamActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideo = null;
    target.frVideo = null;
    target.frController = null;
    target.pagerComment = null;
  }
}
