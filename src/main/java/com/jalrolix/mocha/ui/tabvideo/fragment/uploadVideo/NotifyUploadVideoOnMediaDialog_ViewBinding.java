/*
 * Assigns NotifyUploadVideoOnMediaDialog's five view fields from a source view, throwing if an id
 * is missing or its view is not the expected TextView or CheckBox. No click listeners are
 * installed here, because the dialog attaches its own in onCreate. unbind nulls the same five
 * fields and throws if called a second time.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class NotifyUploadVideoOnMediaDialog_ViewBinding implements Unbinder {
  private NotifyUploadVideoOnMediaDialog target;

  @UiThread
  public NotifyUploadVideoOnMediaDialog_ViewBinding(NotifyUploadVideoOnMediaDialog target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.checkboxSayAgain = Utils.findRequiredViewAsType(source, R.id.checkbox_say_again, "field 'checkboxSayAgain'", CheckBox.class);
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'tvNegative'", TextView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tvPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the dialog reachable after this.target is cleared to mark the binding
    // finished.
    NotifyUploadVideoOnMediaDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.checkboxSayAgain = null;
    target.tvNegative = null;
    target.tvPositive = null;
  }
}
