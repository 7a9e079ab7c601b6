/*
 * Connects ConfirmUpointFragment's six annotated view fields to its inflated layout and releases
 * them on unbind, in the same pattern as the entry screen's binding.
 */
package com.jalrolix.mocha.module.u_point.give_confirm;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class ConfirmUpointFragment_ViewBinding implements Unbinder {
  private ConfirmUpointFragment target;

  @UiThread
  public ConfirmUpointFragment_ViewBinding(ConfirmUpointFragment target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AppCompatTextView.class);
    target.tvYourUpoint = Utils.findRequiredViewAsType(source, R.id.tv_your_upoint, "field 'tvYourUpoint'", AppCompatTextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", AppCompatTextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", RoundTextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ConfirmUpointFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvYourUpoint = null;
    target.tvNote = null;
    target.btnConfirm = null;
    target.ivBack = null;
  }
}
