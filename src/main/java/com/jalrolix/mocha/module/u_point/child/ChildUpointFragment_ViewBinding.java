/*
 * Connects ChildUpointFragment's annotated view fields to views in its inflated layout, and later
 * releases them. The constructor fills every field from the source view. unbind nulls the same
 * fields, clearing its own target reference first so that a second unbind is detected.
 */
package com.jalrolix.mocha.module.u_point.child;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class ChildUpointFragment_ViewBinding implements Unbinder {
  private ChildUpointFragment target;

  /**
   * Each lookup throws an exception naming the quoted field if the id is missing from the layout
   * or the view is not the expected type. Layout ids and field declarations must therefore change
   * together.
   */
  @UiThread
  public ChildUpointFragment_ViewBinding(ChildUpointFragment target, View source) {
    this.target = target;

    target.tvYourUpointAmount = Utils.findRequiredViewAsType(source, R.id.tv_your_upoint_amount, "field 'tvYourUpointAmount'", AppCompatTextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AppCompatTextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", AppCompatTextView.class);
    target.tvUserUpoint = Utils.findRequiredViewAsType(source, R.id.tv_user_upoint, "field 'tvUserUpoint'", AppCompatTextView.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", AppCompatEditText.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNote'", AppCompatEditText.class);
    target.btnTypeUpoint = Utils.findRequiredViewAsType(source, R.id.btn_type_upoint, "field 'btnTypeUpoint'", RoundTextView.class);
    target.tvTitleAmount = Utils.findRequiredViewAsType(source, R.id.tv_title_amount, "field 'tvTitleAmount'", AppCompatTextView.class);
  }

  /**
   * Nulling the fields drops the fragment's view references. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    ChildUpointFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYourUpointAmount = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvState = null;
    target.tvUserUpoint = null;
    target.edtAmount = null;
    target.edtNote = null;
    target.btnTypeUpoint = null;
    target.tvTitleAmount = null;
  }
}
