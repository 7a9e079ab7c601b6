/*
 * Connects the SuccessUpointFragment's view fields to its inflated layout and releases them again.
 * The constructor looks up each of the eight ids under source and casts the view to the field's
 * type. Utils.findRequiredViewAsType throws when an id is missing or the view has another type,
 * naming the field in its message. unbind drops the target first and then sets every field back to
 * null.
 */
package com.jalrolix.mocha.module.u_point.give_success;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class SuccessUpointFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private SuccessUpointFragment target;

  @UiThread
  public SuccessUpointFragment_ViewBinding(SuccessUpointFragment target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AppCompatTextView.class);
    target.tvYourUpoint = Utils.findRequiredViewAsType(source, R.id.tv_your_upoint, "field 'tvYourUpoint'", AppCompatTextView.class);
    target.tvGivingAmount = Utils.findRequiredViewAsType(source, R.id.tv_giving_amount, "field 'tvGivingAmount'", AppCompatTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_transaction_date, "field 'tvDate'", AppCompatTextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", AppCompatTextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", RoundTextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessUpointFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the destroyed views, and fragment code touching
    // these fields sees null.
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvYourUpoint = null;
    target.tvGivingAmount = null;
    target.tvDate = null;
    target.tvNote = null;
    target.btnOk = null;
    target.ivBack = null;
  }
}
