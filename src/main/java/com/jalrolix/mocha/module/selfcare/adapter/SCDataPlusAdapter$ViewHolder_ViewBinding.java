/*
 * Fills the seven view fields of one data-plus row holder from the row's inflated view, and clears
 * them again on unbind. The constructor looks each view up by id and fails if it is missing or has
 * the wrong type. unbind may run only once per binding.
 */
package com.jalrolix.mocha.module.selfcare.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCDataPlusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SCDataPlusAdapter.ViewHolder target;

  @UiThread
  public SCDataPlusAdapter$ViewHolder_ViewBinding(SCDataPlusAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtData = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'txtData'", TextView.class);
    target.txtDataUnit = Utils.findRequiredViewAsType(source, R.id.txt_data_unit, "field 'txtDataUnit'", TextView.class);
    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.btnSelect = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect'");
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    target.txtMoneyUnit = Utils.findRequiredViewAsType(source, R.id.txt_money_unit, "field 'txtMoneyUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    SCDataPlusAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtData = null;
    target.txtDataUnit = null;
    target.lineLeft = null;
    target.btnSelect = null;
    target.lineRight = null;
    target.txtMoney = null;
    target.txtMoneyUnit = null;
  }
}
