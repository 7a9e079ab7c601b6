/*
 * Bottom sheet for topping up, with two payment routes. The card route shows a form, checks that
 * the number and serial fields are both filled, and passes them to a CardInfoListener. The Visa
 * route builds a web address from a configured base plus the encrypted phone number, opens it full
 * screen and closes the sheet. onCreate must run first: it sets the layout, then initViews locates
 * the views and picks the title and card-button visibility, then bindListeners routes all four
 * clicks to onClick.
 */
package com.jalrolix.mocha.ui.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import crypto.RSAEncrypt;

public class ChargerCardDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "a";
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private EditText cardNumberEdit;
    private EditText cardSeriEdit;
    private RoundTextView chargeButton;
    private TextView paymentCardText;
    private CardInfoListener listener;
    private RelativeLayout cardLayout;
    private LinearLayout selectPaymentView;
    private RoundLinearLayout visaButton;
    private RoundLinearLayout mobileCardButton;
    private TextView cardTitleView;
    private TextView closeView;

    /**
     * Takes the hosting activity both as the sheet's context and for toasts, and reads the
     * application controller from it for account, config and resource lookups; cancelable decides
     * whether back or an outside tap can close the sheet.
     */
    public ChargerCardDialog(BaseSlidingFragmentActivity activity, boolean cancelable) {
        super(activity);
        this.activity = activity;
        app = (ApplicationController) activity.getApplicationContext();
        setCancelable(cancelable);
    }

    private void initViews() {
        cardNumberEdit = findViewById(R.id.edt_card_number);
        cardSeriEdit = findViewById(R.id.edt_card_seri);
        chargeButton = findViewById(R.id.btn_charger);
        paymentCardText = findViewById(R.id.tvPaymentCard);
        cardLayout = findViewById(R.id.layout_card);
        selectPaymentView = findViewById(R.id.view_select_payment);
        visaButton = findViewById(R.id.round_visa);
        mobileCardButton = findViewById(R.id.round_card_mobile);
        cardTitleView = findViewById(R.id.tvw_info_card_title);
        closeView = findViewById(R.id.tvw_close_charger_card);
        String titleMsg;
        // The mobile-card option is offered only when the account business reports a Vietnamese
        // phone; otherwise it is removed from the layout and a different payment title is used.
        if (app.getAccountBusiness().isVietnamesePhone()) {
            mobileCardButton.setVisibility(View.VISIBLE);
            titleMsg = app.getResources().getString(R.string.title_avno_visa);
        } else {
            titleMsg = app.getResources().getString(R.string.title_avno_visa_not_vn);
            mobileCardButton.setVisibility(View.GONE);
        }
        paymentCardText.setText(titleMsg);
    }

    private void bindListeners() {
        chargeButton.setOnClickListener(this);
        visaButton.setOnClickListener(this);
        mobileCardButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Reads both fields as typed, with no trimming. The checks run in order, so when both fields
     * are empty one combined toast appears instead of two. onSubmit is called only when both
     * fields are non-empty and a listener is set. The sheet stays open afterwards, so closing it
     * is left to the listener.
     */
    private void submitCard() {
        String cardNumber = cardNumberEdit.getText().toString();
        String sériCard = cardSeriEdit.getText().toString();
        if (TextUtils.isEmpty(cardNumber) && TextUtils.isEmpty(sériCard)) {
            activity.showToastResAsync(R.string.avno_toast_empty_card_info);
            resetField(cardNumberEdit);
            resetField(cardSeriEdit);
        } else if (TextUtils.isEmpty(cardNumber)) {
            activity.showToastResAsync(R.string.avno_toast_empty_card_number);
            resetField(cardNumberEdit);
        } else if (TextUtils.isEmpty(sériCard)) {
            activity.showToastResAsync(R.string.avno_toast_empty_card_seri);
            resetField(cardSeriEdit);
        } else if (listener != null) {
            listener.onSubmit(cardNumber, sériCard);
        }
    }

    private void resetField(View view) {
    }

    /**
     * Returns this so it can be chained after the constructor; the listener is read only when the
     * charge button is pressed, so it may be set before or after the sheet is shown.
     */
    public ChargerCardDialog setListener(CardInfoListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_charger: {
                submitCard();
            }
            break;
            case R.id.round_visa: {
                // An empty or missing config value stops here with an error toast; the early
                // return leaves the sheet open.
                String address = app.getValtelixBusiness().getConfig("avno.payment.wapsite");
                if (TextUtils.isEmpty(address)) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                    return;
                }
                RSAEncrypt encryptHelper = RSAEncrypt.getInstance(app);
                String phoneEncode = encryptHelper.encrypt(app, app.getAccountBusiness().getPhoneNumber());
                // The encrypted number is URI-encoded so that any reserved characters it holds
                // stay inside the search query value and do not split the address.
                String url = address + "?search=" + Uri.encode(phoneEncode);
                Logger.logVerbose(TAG, "URL: " + url);
                WebHelper.openFullscreenWebView(app, activity, url);
                // Dismissed only after the web view has been asked to open, so the sheet closes on
                // the Visa route and on no other path through this case.
                dismiss();
            }
            break;
            case R.id.round_card_mobile: {
                // Swaps the payment choice for the card form inside the same sheet; nothing is
                // dismissed, and the form becomes the target of the charge button.
                selectPaymentView.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                String cardTitle = app.getResources().getString(R.string.avno_card_info_title);
                cardTitleView.setText(cardTitle);
            }
            break;
            case R.id.tvw_close_charger_card: {
                dismiss();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initViews, because every findViewById there
        // depends on it.
        setContentView(R.layout.bottom_sheet_charger_card);
        Window window = getWindow();
        if (window != null) {
            // Stretches the sheet window to the full screen width while its height follows the
            // content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
        bindListeners();
    }

    public interface CardInfoListener {
        void onSubmit(String number, String seri);
    }
}
