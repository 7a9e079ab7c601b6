/*
 * Butter Knife binding for a poll option row. It fills the holder's checkbox, PollLayout and root
 * LinearLayout fields from the inflated view, and clears them on unbind. No click handling is
 * wired here; VoteHolder registers itself as the click listener in its own constructor.
 */
package com.jalrolix.mocha.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.view.PollLayout;

public class VoteAdapter$VoteHolder_ViewBinding implements Unbinder {
  private VoteAdapter.VoteHolder target;

  @UiThread
  public VoteAdapter$VoteHolder_ViewBinding(VoteAdapter.VoteHolder target, View source) {
    this.target = target;

    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'ivCheckbox'", ImageView.class);
    target.pollLayout = Utils.findRequiredViewAsType(source, R.id.pollLayout, "field 'pollLayout'", PollLayout.class);
    target.rootItemPollDetail = Utils.findRequiredViewAsType(source, R.id.root_item_poll_detail, "field 'rootItemPollDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VoteAdapter.VoteHolder target = this.target;
    // Guards against a second unbind. The target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckbox = null;
    target.pollLayout = null;
    target.rootItemPollDetail = null;
  }
}
