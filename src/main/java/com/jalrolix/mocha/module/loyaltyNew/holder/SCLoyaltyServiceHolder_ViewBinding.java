/*
 * Looks up the title and the recycler view of SCLoyaltyServiceHolder by id and stores them in its
 * fields. It fails if either view is missing or has another type. unbind nulls both fields and
 * throws IllegalStateException on a second call.
 */
package com.jalrolix.mocha.module.loyaltyNew.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCLoyaltyServiceHolder_ViewBinding implements Unbinder {
    private SCLoyaltyServiceHolder target;

    @UiThread
    public SCLoyaltyServiceHolder_ViewBinding(SCLoyaltyServiceHolder target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SCLoyaltyServiceHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first makes any later unbind call hit the check above.
        this.target = null;

        target.txtTitle = null;
        target.recyclerView = null;
    }
}
