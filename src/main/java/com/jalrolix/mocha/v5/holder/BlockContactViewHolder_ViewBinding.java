/*
 * Performs ButterKnife's view lookup for BlockContactViewHolder. The constructor finds each of
 * seven views by id in the row and assigns it to the holder's field, and unbind clears all seven.
 * Every lookup is required, so a row layout that lacks one of these ids, or holds one of the wrong
 * class, fails at construction instead of leaving a null field. viewRoot is looked up as a plain
 * View, so any widget fits there.
 */
package com.jalrolix.mocha.v5.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class BlockContactViewHolder_ViewBinding implements Unbinder {
  private BlockContactViewHolder target;

  @UiThread
  public BlockContactViewHolder_ViewBinding(BlockContactViewHolder target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tvAvatar, "field 'tvAvatar'", AppCompatTextView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tvFirst, "field 'tvFirst'", AppCompatTextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'tvSecond'", AppCompatTextView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", RoundTextView.class);
    // Typed only as View, so this lookup checks that the id exists but not the widget class.
    target.viewRoot = Utils.findRequiredView(source, R.id.viewRoot, "field 'viewRoot'");
  }

  @Override
  public void unbind() {
    BlockContactViewHolder target = this.target;
    // Nulled before the fields, so a second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvName = null;
    target.tvAvatar = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.btnRemove = null;
    target.viewRoot = null;
  }
}
