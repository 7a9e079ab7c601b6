/*
 * Shows the pending U-point transfer and drives a two-step server check. First a transfer request
 * returns a session id, then an OTP entered in a dialog is validated against that session. The
 * other user's item arrives in the arguments with the amount in tag and the note in description.
 * The same object is then updated with the result and forwarded to the success screen. Each
 * network call shows the loading dialog, and both callback paths dismiss it before acting on the
 * response.
 */
package com.jalrolix.mocha.module.u_point.give_confirm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.u_point.UpointActivity;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import app.dialog3.OtpConfirmDialog;
import app.dialog3.OtpDialogListener;

import model.item.GuidelineItem;

import org.json.JSONException;
import org.json.JSONObject;

import upoint.UPointApi;

import util.DensityUtil;

public class ConfirmUpointFragment extends TabLayoutFragment {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_phone_number)
    AppCompatTextView tvPhoneNumber;
    @BindView(R.id.tv_your_upoint)
    AppCompatTextView tvYourUpoint;
    @BindView(R.id.tv_note)
    AppCompatTextView tvNote;
    @BindView(R.id.btn_confirm)
    RoundTextView btnConfirm;

    /**
     * Set from the arguments in onActivityCreated. requestOtp does nothing while it is null.
     */
    GuidelineItem userUpoint;
    UPointApi upointService;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_confirm_upoint;
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public void initViews() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public int getSelectedTextColor() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        upointService = new UPointApi(ApplicationController.getInstance());
        if (getArguments() != null) {
            userUpoint = (GuidelineItem) getArguments().getSerializable("user_upoint");
            if (userUpoint != null) {
                tvName.setText(userUpoint.getLabel());
                tvPhoneNumber.setText(DensityUtil.formatPhoneNumber(userUpoint.getCode()));
                // The amount shown is the tag set by the entry screen, followed by the U-point
                // label.
                tvYourUpoint.setText(TextHelper.formatNumber(userUpoint.getTag()) + " " + activity.getString(R.string.label_upoint));
                tvNote.setText(userUpoint.getDescription());
            }
        }
    }

    public static ConfirmUpointFragment newInstance(Bundle bundle) {
        ConfirmUpointFragment confirmUpointFragment = new ConfirmUpointFragment();
        confirmUpointFragment.setArguments(bundle);
        return confirmUpointFragment;
    }

    /**
     * Starts the transfer with the other user's code, the amount and the note. A 200 reply carries
     * the ssId needed for the OTP step. Codes 403 and 404 each get their own message. Any other
     * code, or a transport failure, gets the generic error toast.
     */
    private void requestOtp() {
        if (userUpoint == null) return;
        activity.showLoadingRes("", R.string.loading);
        upointService.transferUPoint(userUpoint.getCode(), userUpoint.getTag(), userUpoint.getDescription(), new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                activity.dismissLoadingDialog();
                JSONObject jsonObject = new JSONObject(data);

                int code = jsonObject.optInt("code");

                if (code == 200) {
                    String sessionId = jsonObject.optString("ssId");
                    showOtpDialog(sessionId);
                } else if (code == 403) {
                    activity.showToastResAsync(R.string.title_limit_current_amount);
                } else if (code == 404) {
                    activity.showToastResAsync(R.string.title_limit_otp_5_time);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    /**
     * With setCancelable(false) the dialog ignores back presses, so it closes only through the
     * listener. An empty OTP is ignored and leaves the dialog open, while a filled one starts
     * validation and then closes it.
     */
    private void showOtpDialog(String sessionId) {
        OtpConfirmDialog dialog = new OtpConfirmDialog();
        dialog.setListener(new OtpDialogListener() {
            @Override
            public void onOtpConfirmed(String otpCode) {
                if (TextUtils.isEmpty(otpCode)) {
                    return;
                }
                // sessionId is captured from the transfer reply, which ties this OTP to that
                // request.
                submitUpoint(sessionId, otpCode);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), this.tag);
    }

    /**
     * Validates the OTP against the session. On code 200 the reply must contain currentUpoint and
     * transDate, because getString throws JSONException when either is absent. Any other code only
     * shows the OTP error message.
     */
    private void submitUpoint(String sessionId, String otpCode) {
        activity.showLoadingRes("", R.string.loading);
        upointService.validateTransfer(sessionId, otpCode, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                activity.dismissLoadingDialog();
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    // Outside UpointActivity a successful validation shows nothing further.
                    if (activity instanceof UpointActivity) {
                        String currentUpoint = jsonObject.getString("currentUpoint");
                        String transDate = jsonObject.getString("transDate");
                        // The item's count and url fields are reused to carry the new balance and
                        // the transaction date to SuccessUpointFragment.
                        userUpoint.setCount(currentUpoint);
                        userUpoint.setUrl(transDate);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_upoint", userUpoint);
                        ((UpointActivity) activity).showSuccessFragment(bundle);
                    }
                } else {
                    activity.showToastResAsync(R.string.title_empty_otp);
                }
            }
        });
    }
}
