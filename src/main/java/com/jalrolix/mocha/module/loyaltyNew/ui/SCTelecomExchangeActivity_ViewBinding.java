/*
 * Butter Knife binding for SCTelecomExchangeActivity. The constructor assigns the required
 * tabLayout and viewPager views into the activity's package-visible fields and wires imgBack
 * clicks to onBackClick through a debounced listener. unbind reverses this by nulling both fields,
 * the click listener and the stored view.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class SCTelecomExchangeActivity_ViewBinding implements Unbinder {
    private SCTelecomExchangeActivity target;
    private View imgBackView;

    @UiThread
    public SCTelecomExchangeActivity_ViewBinding(final SCTelecomExchangeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if no view has this id or the view is not of the given
        // class; the quoted text names the field in that failure.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        SCTelecomExchangeActivity target = this.target;
        // Clearing target marks the binding as spent, so any later unbind call throws instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
