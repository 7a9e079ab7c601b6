/*
 * Binds HeaderListVideoHolder's title field to the tv_title view of a root view, leaving it null
 * if that view is absent, and clears it in unbind. unbind drops its target first, so calling it
 * twice throws IllegalStateException.
 */
package com.jalrolix.mocha.module.video.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HeaderListVideoHolder_ViewBinding implements Unbinder {
  private HeaderListVideoHolder target;

  @UiThread
  public HeaderListVideoHolder_ViewBinding(HeaderListVideoHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title,
        "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderListVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
