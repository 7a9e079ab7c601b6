/*
 * Binds LoginFragment's seven view fields to views in its layout and routes taps on the back icon
 * to the fragment's onViewClicked. Every lookup is required, so a missing id fails in the
 * constructor rather than leaving a null field. The back view is also kept here so unbind() can
 * remove its click listener after the fragment's fields are cleared. unbind() works once; a second
 * call throws.
 */
package com.jalrolix.mocha.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.view.PinEntryEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment fragment;
    /**
     * Holds the back view apart from the fragment's field so its listener can be detached during
     * unbind.
     */
    private View ivBackView;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment fragment, View view) {
        this.fragment = fragment;

        View ivBack = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        fragment.ivBack = Utils.castView(ivBack, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = ivBack;
        // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not run
        // onBackPressed twice.
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
        fragment.tvPhoneNumber = Utils.findRequiredViewAsType(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
        fragment.etOtp = Utils.findRequiredViewAsType(view, R.id.etOtp, "field 'etOtp'", PinEntryEditText.class);
        fragment.tvNotReceivedOtp = Utils.findRequiredViewAsType(view, R.id.tvNotReceivedOtp, "field 'tvNotReceivedOtp'", TextView.class);
        fragment.tvResendOtp = Utils.findRequiredViewAsType(view, R.id.tvResendOtp, "field 'tvResendOtp'", TextView.class);
        fragment.tvError = Utils.findRequiredViewAsType(view, R.id.tv_error, "field 'tvError'", AppCompatTextView.class);
        fragment.tvEnterNumber = Utils.findRequiredViewAsType(view, R.id.tvEnterNumber, "field 'tvEnterNumber'", AppCompatTextView.class);
        fragment.tvEnterNumberDes = Utils.findRequiredViewAsType(view, R.id.tvEnterNumberDes, "field 'tvEnterNumberDes'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        LoginFragment target = fragment;
        // The first unbind nulls the fragment reference, so a repeated call lands here and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            this.fragment = null;
            target.ivBack = null;
            target.tvPhoneNumber = null;
            target.etOtp = null;
            target.tvNotReceivedOtp = null;
            target.tvResendOtp = null;
            target.tvError = null;

            target.tvEnterNumber = null;
            target.tvEnterNumberDes = null;

            // Removing the listener drops the anonymous class's hold on the fragment once the
            // views outlive it.
            ivBackView.setOnClickListener(null);
            ivBackView = null;
        }
    }
}
