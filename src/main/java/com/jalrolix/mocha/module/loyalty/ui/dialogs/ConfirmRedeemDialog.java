/*
 * Asks the user to confirm redeeming a gift, showing its points and name in both the title and the
 * message. The close icon and the back button only dismiss. The confirm button dismisses and then
 * calls the listener, which DetailItemFragment uses to start the redeem.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;

import app.base4.BaseDialog;

@SuppressLint("NonConstantResourceId")
public class ConfirmRedeemDialog extends BaseDialog {

    /**
     * Must be non-null, because the confirm path calls it without a check.
     */
    private final OnRedeemConfirmedListener listener;
    /**
     * Must be set before initViews, which reads its points and name.
     */
    HomeGift gift;

    public ConfirmRedeemDialog(Context context,
                               OnRedeemConfirmedListener listener,
                               HomeGift gift) {
        super(context, true);
        this.gift = gift;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_redeem;
    }

    @BindView(R.id.img_out_popup)
    ImageView imgOutPopup;

    @BindView(R.id.tv_title_point_gifts)
    TextView tvTitlePoint;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ln_back_confirm)
    LinearLayout lnBackConfirm;

    @BindView(R.id.tv_confirm_content)
    TextView tvConfirmContent;

    @Override
    protected void initViews() {
        Context context = getContext();

        // Both templates take the points first and the name second, so 200 and the gift's name
        // fill the two slots in that order.
        tvTitlePoint.setText(String.format(context.getString(R.string.kore_s_s),
                String.valueOf(gift.getPoint()),
                gift.getName()));

        tvConfirmContent.setText(String.format(context.getString(R.string.kore_are_you_sure_you_want_to_redeem),
                String.valueOf(gift.getPoint()), gift.getName()));

    }

    @OnClick({R.id.img_out_popup, R.id.btn_back, R.id.btn_confirm_redeem})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.img_out_popup:
                dismiss();
                break;
            case R.id.btn_confirm_redeem:
                // The dialog is dismissed before the listener runs, so it is already closed even
                // if the listener throws.
                dismiss();
                listener.onRedeemConfirmed();
                break;
            default:
                break;
        }
    }

    /**
     * Fired only from the confirm button, never from the close or back paths.
     */
    public interface OnRedeemConfirmedListener {
        void onRedeemConfirmed();
    }
}
