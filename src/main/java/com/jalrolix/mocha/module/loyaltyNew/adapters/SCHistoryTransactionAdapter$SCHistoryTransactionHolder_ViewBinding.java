/*
 * Fills the five text fields of a history-transaction row holder (title, expiry, date-time, points
 * and phone number) from the row view, and nulls them again on unbind.
 * SCHistoryTransactionHolder.bind writes into all five fields, so this binding has to run before
 * any row is bound.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCHistoryTransactionAdapter$SCHistoryTransactionHolder_ViewBinding implements Unbinder {
    private SCHistoryTransactionAdapter.SCHistoryTransactionHolder target;

    @UiThread
    public SCHistoryTransactionAdapter$SCHistoryTransactionHolder_ViewBinding(SCHistoryTransactionAdapter.SCHistoryTransactionHolder target, View source) {
        this.target = target;
        // Each lookup is required and typed: a row layout missing any of these ids, or holding
        // another view type, fails when this binding runs.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.txtExpire = Utils.findRequiredViewAsType(source, R.id.txtExpire, "field 'txtExpire'", AppCompatTextView.class);
        target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", AppCompatTextView.class);
        target.txtPoints = Utils.findRequiredViewAsType(source, R.id.txtPoints, "field 'txtPoints'", AppCompatTextView.class);
        target.txtMsisdn = Utils.findRequiredViewAsType(source, R.id.txtMsisdn, "field 'txtMsisdn'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        SCHistoryTransactionAdapter.SCHistoryTransactionHolder target = this.target;
        // A null target means unbind already ran, and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtTitle = null;
        target.txtExpire = null;
        target.txtDateTime = null;
        target.txtPoints = null;
        target.txtMsisdn = null;
    }
}
