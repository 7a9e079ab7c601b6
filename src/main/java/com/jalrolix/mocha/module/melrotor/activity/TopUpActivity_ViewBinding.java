/*
 * Connects the top-up screen's view fields to views looked up by id inside a source view, and
 * releases them on unbind. The input layouts, captcha image and receiver text get typed lookups.
 * The loading indicator, renew icon, buttons and root are stored as plain views.
 */
package com.jalrolix.mocha.module.melrotor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;

public class TopUpActivity_ViewBinding implements Unbinder {
    private TopUpActivity target;

    @UiThread
    public TopUpActivity_ViewBinding(TopUpActivity target, View source) {
        this.target = target;

        target.textInputCardCode = Utils.findRequiredViewAsType(source, R.id.text_input_card_code, "field 'textInputCardCode'", TextInputLayout.class);
        target.textInputCaptcha = Utils.findRequiredViewAsType(source, R.id.text_input_captcha, "field 'textInputCaptcha'", TextInputLayout.class);
        target.loadingCaptcha = Utils.findRequiredView(source, R.id.loading_captcha, "field 'loadingCaptcha'");
        target.ivCaptcha = Utils.findRequiredViewAsType(source, R.id.iv_captcha, "field 'ivCaptcha'", ImageView.class);
        target.ivRenewCaptcha = Utils.findRequiredView(source, R.id.iv_renew_captcha, "field 'ivRenewCaptcha'");
        target.btnSubmit = Utils.findRequiredView(source, R.id.button_submit, "field 'btnSubmit'");
        target.btnBack = Utils.findRequiredView(source, R.id.button_back, "field 'btnBack'");
        target.tvReceiverNumber = Utils.findRequiredViewAsType(source, R.id.tv_receiver_number, "field 'tvReceiverNumber'", TextView.class);
        target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
    }

    @Override
    public void unbind() {
        TopUpActivity target = this.target;
        // A second unbind throws, because the first call already cleared the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textInputCardCode = null;
        target.textInputCaptcha = null;
        target.loadingCaptcha = null;
        target.ivCaptcha = null;
        target.ivRenewCaptcha = null;
        target.btnSubmit = null;
        target.btnBack = null;
        target.tvReceiverNumber = null;
        target.viewRoot = null;
    }
}
