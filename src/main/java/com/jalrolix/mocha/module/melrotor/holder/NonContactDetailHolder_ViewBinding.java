/*
 * Binds the optional title and submit views of a NonContactDetailHolder; an absent id leaves the
 * matching field null instead of throwing.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class NonContactDetailHolder_ViewBinding implements Unbinder {
  private NonContactDetailHolder holder;

  @UiThread
  public NonContactDetailHolder_ViewBinding(NonContactDetailHolder target, View source) {
    this.holder = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The field is a plain View, so findViewById needs no type check; it returns null when the id
    // is missing.
    target.btnSubmit = source.findViewById(R.id.button_submit);
  }

  @Override
  public void unbind() {
    NonContactDetailHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTitle = null;
    target.btnSubmit = null;
  }
}
