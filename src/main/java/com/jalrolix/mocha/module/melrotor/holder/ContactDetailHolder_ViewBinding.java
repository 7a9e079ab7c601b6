/*
 * Fills a ContactDetailHolder's five view fields from its row layout and clears them on unbind.
 * The four typed lookups are optional and give null for a missing id. btnSubmit is read with a
 * plain findViewById, so it is also null when absent and gets no type check.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class ContactDetailHolder_ViewBinding implements Unbinder {
  private ContactDetailHolder target;

  @UiThread
  public ContactDetailHolder_ViewBinding(ContactDetailHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
    target.tvAvatar = Utils.findOptionalViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", TextView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // A null here makes the holder's constructor skip attaching its click listener.
    target.btnSubmit = source.findViewById(R.id.button_submit);
  }

  @Override
  public void unbind() {
    ContactDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvAvatar = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnSubmit = null;
  }
}
