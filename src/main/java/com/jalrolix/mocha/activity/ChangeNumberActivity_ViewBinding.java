/*
 * Binds ChangeNumberActivity's Continue button. The constructor finds the view, stores it in
 * btnContinue and attaches a click listener that calls onViewClicked. unbind clears the field and
 * the listener, and it can run only once. ButterKnife.bind in the activity's onCreate creates this
 * class.
 */
package com.jalrolix.mocha.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class ChangeNumberActivity_ViewBinding implements Unbinder {
    private ChangeNumberActivity target;

    private View btnContinueView;

    @UiThread
    public ChangeNumberActivity_ViewBinding(final ChangeNumberActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the layout has no btnContinue; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
        target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", RoundTextView.class);
        btnContinueView = view;
        // The debouncing listener ignores rapid repeat taps, so one press runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeNumberActivity target = this.target;
        // Nulling target marks the binding as cleared, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnContinue = null;

        btnContinueView.setOnClickListener(null);
        btnContinueView = null;
    }
}
