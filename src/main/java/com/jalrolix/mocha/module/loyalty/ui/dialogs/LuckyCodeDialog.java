/*
 * Shows a lucky code inside the kore_your_lucky_code text and closes on either the dismiss icon or
 * OK. The code is fixed at construction, and both listeners are set in initViews because the
 * binder only fills fields.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.base4.BaseDialog;

@SuppressLint("NonConstantResourceId")
public class LuckyCodeDialog extends BaseDialog {

    private final String code;

    public LuckyCodeDialog(Context context, String code) {
        super(context, true);
        this.code = code;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_code;
    }

    @BindView(R.id.img_dismiss_lucky_code)
    ImageView imgDismissLucky;

    @BindView(R.id.tv_code_lucky)
    TextView tvCodeLucky;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void initViews() {

        Context context = getContext();
        // The code is inserted into the localized template as given, with no trimming or checks.
        tvCodeLucky.setText(String.format(context.getString(R.string.kore_your_lucky_code), code));
        imgDismissLucky.setOnClickListener(this::onDismissClick);
        btnOk.setOnClickListener(this::onOkClick);
    }

    /**
     * Both handlers only dismiss, and neither reports which control was used.
     */
    private void onDismissClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        dismiss();
    }
}
