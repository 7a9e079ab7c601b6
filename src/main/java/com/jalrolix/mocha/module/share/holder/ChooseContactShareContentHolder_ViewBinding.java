/*
 * Connects a ChooseContactShareContentHolder to its row view for Butter Knife. The constructor
 * fills the holder's annotated fields from the source view and attaches a debouncing click
 * listener that calls onClickItem; unbind clears those fields and the listener. layout_root and
 * button_action are required, so a missing one throws. The title and avatar views are optional and
 * come back null when absent.
 */
package com.jalrolix.mocha.module.share.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ChooseContactShareContentHolder_ViewBinding implements Unbinder {
  private ChooseContactShareContentHolder target;

  private View buttonActionView;

  @UiThread
  public ChooseContactShareContentHolder_ViewBinding(ChooseContactShareContentHolder target,
      View source) {
    this.target = target;

    View view;
    target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivThreadAvatar = Utils.findOptionalViewAsType(source, R.id.thread_avatar, "field 'ivThreadAvatar'", ImageView.class);
    // rlAvatarGroup is read with a plain findViewById, so it is null when absent and its type is
    // not checked.
    target.viewAvatarGroup = source.findViewById(R.id.rlAvatarGroup);
    target.tvAvatar = Utils.findOptionalViewAsType(source, R.id.contact_avatar_text, "field 'tvAvatar'", TextView.class);
    // The same view is kept in buttonActionView so that unbind can remove the listener from it
    // later.
    view = Utils.findRequiredView(source, R.id.button_action, "field 'btnAction' and method 'onClickItem'");
    target.btnAction = Utils.castView(view, R.id.button_action, "field 'btnAction'", TextView.class);
    buttonActionView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps reach onClickItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseContactShareContentHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.tvTitle = null;
    target.ivThreadAvatar = null;
    target.viewAvatarGroup = null;
    target.tvAvatar = null;
    target.btnAction = null;

    buttonActionView.setOnClickListener(null);
    buttonActionView = null;
  }
}
