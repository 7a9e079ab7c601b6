/*
 * Binds the optional title, description and submit views of a SuggestDataDetailHolder; any absent
 * id leaves the matching field null rather than throwing.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SuggestDataDetailHolder_ViewBinding implements Unbinder {
  private SuggestDataDetailHolder holder;

  @UiThread
  public SuggestDataDetailHolder_ViewBinding(SuggestDataDetailHolder target, View source) {
    this.holder = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The button field is a plain View, so findViewById is enough and no type check is made; a
    // missing id gives null.
    target.btnSubmit = source.findViewById(R.id.button_submit);
  }

  @Override
  public void unbind() {
    SuggestDataDetailHolder target = this.holder;
    // A second unbind throws because the first call already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnSubmit = null;
  }
}
