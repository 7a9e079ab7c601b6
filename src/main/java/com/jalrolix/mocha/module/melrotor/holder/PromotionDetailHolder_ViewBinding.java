/*
 * Connects the six view fields of a PromotionDetailHolder to its item layout, including a
 * CircleImageView cover, and nulls all six on unbind.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class PromotionDetailHolder_ViewBinding implements Unbinder {
  private PromotionDetailHolder holder;

  @UiThread
  public PromotionDetailHolder_ViewBinding(PromotionDetailHolder target, View source) {
    this.holder = target;

    // All six lookups are required, so a layout missing any of these ids throws during
    // construction with the field named in the message. The typed lookups also throw if a view is
    // not a TextView or CircleImageView.
    target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'btnSubmit'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
    target.tvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'tvShortName'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionDetailHolder target = this.holder;
    // A second unbind throws here because the first call already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.viewRoot = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnSubmit = null;
    target.ivCover = null;
    target.tvShortName = null;
  }
}
