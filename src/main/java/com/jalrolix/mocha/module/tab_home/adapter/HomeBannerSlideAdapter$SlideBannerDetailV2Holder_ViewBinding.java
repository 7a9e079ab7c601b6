/*
 * Connects a banner slide holder to its cover image and releases it again. The constructor looks
 * up iv_cover under the source view as an optional ImageView, so ivCover stays null when the
 * layout lacks it. unbind clears the field.
 */
package com.jalrolix.mocha.module.tab_home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HomeBannerSlideAdapter$SlideBannerDetailV2Holder_ViewBinding implements Unbinder {
  private HomeBannerSlideAdapter.SlideBannerDetailV2Holder target;

  @UiThread
  public HomeBannerSlideAdapter$SlideBannerDetailV2Holder_ViewBinding(
      HomeBannerSlideAdapter.SlideBannerDetailV2Holder target, View source) {
    this.target = target;

    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerSlideAdapter.SlideBannerDetailV2Holder target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
