/*
 * Looks up the ViewPager2 and the indicator RecyclerView of SCLoyaltySlideBannerHolder by id and
 * assigns them to its fields. findRequiredViewAsType fails if either is missing or has another
 * type. unbind clears the holder reference and both fields, and throws IllegalStateException when
 * the bindings were already cleared.
 */
package com.jalrolix.mocha.module.loyaltyNew.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCLoyaltySlideBannerHolder_ViewBinding implements Unbinder {
    private SCLoyaltySlideBannerHolder target;

    @UiThread
    public SCLoyaltySlideBannerHolder_ViewBinding(SCLoyaltySlideBannerHolder target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SCLoyaltySlideBannerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.recyclerView = null;
    }
}
