/*
 * Binds the indicator view of an SCIndicatorAdapter row into SCIndicatorHolder.viewIndicator,
 * which bindBanner recolours, and clears it on unbind.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCIndicatorAdapter$SCIndicatorHolder_ViewBinding implements Unbinder {
    private SCIndicatorAdapter.SCIndicatorHolder target;

    @UiThread
    public SCIndicatorAdapter$SCIndicatorHolder_ViewBinding(SCIndicatorAdapter.SCIndicatorHolder target, View source) {
        this.target = target;
        // Looked up as a plain View with no type check because only its background is changed; the
        // id must still exist in the row.
        target.viewIndicator = Utils.findRequiredView(source, R.id.viewIndicator, "field 'viewIndicator'");
    }

    @Override
    public void unbind() {
        SCIndicatorAdapter.SCIndicatorHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewIndicator = null;
    }
}
