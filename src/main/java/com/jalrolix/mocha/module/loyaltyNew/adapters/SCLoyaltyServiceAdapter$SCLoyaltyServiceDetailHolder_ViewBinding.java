/*
 * Binds the icon and label views of a loyalty service row into SCLoyaltyServiceDetailHolder, which
 * bind fills from an SCHomeService. unbind clears both fields and throws if repeated.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCLoyaltyServiceAdapter$SCLoyaltyServiceDetailHolder_ViewBinding implements Unbinder {
    private SCLoyaltyServiceAdapter.SCLoyaltyServiceDetailHolder target;

    @UiThread
    public SCLoyaltyServiceAdapter$SCLoyaltyServiceDetailHolder_ViewBinding(SCLoyaltyServiceAdapter.SCLoyaltyServiceDetailHolder target, View source) {
        this.target = target;
        // Both lookups are required and typed, so the row layout must hold an AppCompatImageView
        // and an AppCompatTextView with these ids.
        target.imgService = Utils.findRequiredViewAsType(source, R.id.imgService, "field 'imgService'", AppCompatImageView.class);
        target.txtService = Utils.findRequiredViewAsType(source, R.id.txtService, "field 'txtService'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        SCLoyaltyServiceAdapter.SCLoyaltyServiceDetailHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgService = null;
        target.txtService = null;
    }
}
