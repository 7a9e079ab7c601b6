/*
 * Connects the four view fields of a MoreDataDetailHolder to views in its item layout and clears
 * them again, following ButterKnife's Unbinder contract.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class MoreDataDetailHolder_ViewBinding implements Unbinder {
  private MoreDataDetailHolder holder;

  @UiThread
  public MoreDataDetailHolder_ViewBinding(MoreDataDetailHolder target, View source) {
    this.holder = target;

    // Every lookup here is required, so a missing id throws with the field name in the message,
    // and the AsType variants also throw if the view has the wrong class.
    target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreDataDetailHolder target = this.holder;
    // The holder reference is cleared before the fields, so a second unbind fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.viewRoot = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnSubmit = null;
  }
}
