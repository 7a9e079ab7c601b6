/*
 * Fills ShareImageOnSocialHolder's cover field from the row view, leaving it null when the layout
 * has no iv_cover, and clears it on unbind. A second unbind throws because the target reference is
 * already gone.
 */
package com.jalrolix.mocha.module.share.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ShareImageOnSocialHolder_ViewBinding implements Unbinder {
  private ShareImageOnSocialHolder target;

  @UiThread
  public ShareImageOnSocialHolder_ViewBinding(ShareImageOnSocialHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareImageOnSocialHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
