/*
 * Shows a success message after a gift is redeemed. The close icon and the detail button both only
 * dismiss it. Their listeners are set in initViews because the binder supplies just the view
 * fields.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.base4.BaseDialog;

@SuppressLint("NonConstantResourceId")
public class CongratulationDialog extends BaseDialog {

    public CongratulationDialog(Context context) {
        super(context, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_congratulation_redeem;
    }

    @BindView(R.id.img_out_popup)
    ImageView imgOutPopup;

    @BindView(R.id.btn_detail)
    Button btnDetail;

    @Override
    protected void initViews() {
        imgOutPopup.setOnClickListener(this::onOutPopupClick);
        btnDetail.setOnClickListener(this::onDetailClick);
    }

    private void onOutPopupClick(View v) {
        dismiss();
    }

    private void onDetailClick(View v) {
        // The detail button does nothing beyond closing the dialog, the same as the close icon.
        dismiss();
    }
}
