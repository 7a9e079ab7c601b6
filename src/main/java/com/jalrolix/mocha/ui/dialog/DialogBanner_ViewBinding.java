/*
 * Connects DialogBanner's seven view fields to the views with the matching ids inside an inflated
 * layout, and clears them again. The constructor looks up each id in source and casts it, and
 * ButterKnife's Utils raises an error naming the field when a view is missing or of another type.
 * unbind nulls every field and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView;

public class DialogBanner_ViewBinding implements Unbinder {
  private DialogBanner target;

  @UiThread
  public DialogBanner_ViewBinding(DialogBanner target, View source) {
    this.target = target;

    // Lookups run in this order, so the first missing view stops the constructor and leaves the
    // fields after it unset.
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imageBanner, "field 'imgBanner'", SelectableRoundedImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewHideDialog = Utils.findRequiredViewAsType(source, R.id.viewHideDialog, "field 'viewHideDialog'", LinearLayoutCompat.class);
    target.viewCloseDialog = Utils.findRequiredViewAsType(source, R.id.viewCloseDialog, "field 'viewCloseDialog'", LinearLayoutCompat.class);
    target.llContentTitle = Utils.findRequiredViewAsType(source, R.id.llContentTitle, "field 'llContentTitle'", LinearLayout.class);
    target.iconClose = Utils.findRequiredViewAsType(source, R.id.iconClose, "field 'iconClose'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
  }

  /**
   * Releases every view reference so the fragment stops pointing at a view hierarchy it no longer
   * uses; the target is cleared first, which is what makes a repeat call detectable.
   */
  @Override
  public void unbind() {
    DialogBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBanner = null;
    target.progressBar = null;
    target.viewHideDialog = null;
    target.viewCloseDialog = null;
    target.llContentTitle = null;
    target.iconClose = null;
    target.tvTitle = null;
  }
}
