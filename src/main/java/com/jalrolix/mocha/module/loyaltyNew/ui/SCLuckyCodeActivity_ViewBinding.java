/*
 * Butter Knife binding for SCLuckyCodeActivity. The constructor finds the required imgBack view in
 * source and routes its clicks to onBackClick; unbind detaches that listener and drops both
 * references.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCLuckyCodeActivity_ViewBinding implements Unbinder {
    private SCLuckyCodeActivity target;
    private View imgBackView;

    @UiThread
    public SCLuckyCodeActivity_ViewBinding(final SCLuckyCodeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
        imgBackView = view;
        // The debouncing listener filters rapid repeated taps, so a quick double tap on back calls
        // onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        SCLuckyCodeActivity target = this.target;
        // target doubles as the bound flag: unbind clears it, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
