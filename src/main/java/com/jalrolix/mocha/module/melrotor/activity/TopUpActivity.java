/*
 * A screen that tops up the user's own phone number with a card code, guarded by a captcha image.
 * onCreate binds the views and wires the click and editor listeners in setupViews. It then calls
 * loadCaptcha, which asks MelroTorApi for a captcha URL and, in its onComplete callback, calls
 * showCaptcha to draw it. Two flags shared by these methods control timing. captchaRequesting
 * stops overlapping captcha requests. captchaLoaded blocks the renew button and submission until
 * the image has finished loading or failing. submitTopUp checks the inputs and sends the top-up,
 * and its onComplete requests a fresh captcha. The activity also registers with the application's
 * callback handler to hear about connectivity changes, and unregisters in onDestroy.
 */
package com.jalrolix.mocha.module.melrotor.activity;

import com.bumptech.glide.load.DataSource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import model.CaptchaResponse;

import music.MusicStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image2.ImageBusiness;

import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import listener.ContactChangeListener;

import app.callback2.DebouncedClickListener;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class TopUpActivity extends BaseSlidingFragmentActivity implements ContactChangeListener {
    private final String TAG = "TopUpActivity";
    /**
     * Stays empty unless the account has a phone number, in which case it becomes the localized
     * "you" label shown beside it.
     */
    private String ownName = "";
    private String ownNumber = "";
    private MusicStateManager eventListener;
    @BindView(R.id.text_input_card_code)
    TextInputLayout textInputCardCode;
    @BindView(R.id.text_input_captcha)
    TextInputLayout textInputCaptcha;
    private EditText editCardCode;
    private EditText editCaptcha;
    @BindView(R.id.loading_captcha)
    View loadingCaptcha;
    @BindView(R.id.iv_captcha)
    ImageView ivCaptcha;
    @BindView(R.id.iv_renew_captcha)
    View ivRenewCaptcha;
    @BindView(R.id.button_submit)
    View btnSubmit;
    @BindView(R.id.button_back)
    View btnBack;
    @BindView(R.id.tv_receiver_number)
    TextView tvReceiverNumber;
    @BindView(R.id.layout_root)
    View viewRoot;
    private MelroTorApi network;
    /**
     * Set to false when loadCaptcha starts. It becomes true only in showCaptcha, once a blank is
     * drawn or the image load succeeds or fails. Both the renew tap and submitTopUp return early
     * while it is false.
     */
    private boolean captchaLoaded;
    /**
     * True from the start of a captcha request until its onComplete callback runs, so repeat calls
     * to loadCaptcha do nothing in between.
     */
    private boolean captchaRequesting;
    /**
     * The captcha image last loaded; empty until a captcha arrives.
     */
    private String captchaUrl = "";

    /**
     * Creates the API client on first use and reuses that one instance for both captcha and top-up
     * calls.
     */
    private MelroTorApi getNetwork() {
        if (network == null) {
            network = new MelroTorApi();
        }
        return network;
    }

    /**
     * With no URL it draws the white placeholder and counts the captcha as loaded at once.
     * Otherwise it shows the spinner and lets the image loader fetch the URL. Either listener
     * outcome hides the spinner and sets captchaLoaded. Both return false, so the loader still
     * applies its usual handling of the result.
     */
    private void showCaptcha() {
        if (ivCaptcha != null) {
            ivCaptcha.setVisibility(View.VISIBLE);
        }
        // The local copy is what the listener logs, so a later change to captchaUrl does not alter
        // which URL is reported for this load.
        String imageUrl = captchaUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            if (loadingCaptcha != null) {
                loadingCaptcha.setVisibility(View.GONE);
            }
            ImageBusiness.displayResourceFit(ivCaptcha, com.brarevio.R.color.white);
            captchaLoaded = true;
            return;
        }
        if (loadingCaptcha != null) {
            loadingCaptcha.setVisibility(View.VISIBLE);
        }
        ImageBusiness.loadImageWithCallback(ivCaptcha, imageUrl, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                Logger.logDebug(TAG, "onLoadFailed displayCaptcha: " + imageUrl);
                if (loadingCaptcha != null) {
                    loadingCaptcha.setVisibility(View.GONE);
                }
                captchaLoaded = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                             Target target, DataSource dataSource, boolean isFirstResource) {
                Logger.logDebug(TAG, "onResourceReady displayCaptcha: " + imageUrl);
                if (loadingCaptcha != null) {
                    loadingCaptcha.setVisibility(View.GONE);
                }
                captchaLoaded = true;
                return false;
            }
        });
    }

    /**
     * Reads the bound view fields, so it must run after ButterKnife.bind. The receiver line uses
     * ownName and ownNumber as they are set at the top of this method.
     */
    private void setupViews() {
        ownNumber = ApplicationController.getInstance().getAccountBusiness().getPhoneNumber();
        if (ListUtils.isNotEmpty(ownNumber)) {
            ownName = getString(R.string.you);
        }
        if (viewRoot != null) {
            KeyboardUtils2.attachHideKeyboardListener(viewRoot, this);
        }
        if (tvReceiverNumber != null) {
            tvReceiverNumber.setText(getString(R.string.receiver_number, buildReceiverText(ownName, ownNumber)));
        }
        if (textInputCardCode != null) {
            editCardCode = textInputCardCode.getEditText();
        }
        if (textInputCaptcha != null) {
            editCaptcha = textInputCaptcha.getEditText();
        }

        btnBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                submitTopUp();
            }
        });
        ivRenewCaptcha.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Ignores taps while a captcha is still loading, so renew cannot reset the flags
                // in the middle of a load.
                if (!captchaLoaded) return;
                loadCaptcha();
            }
        });
        if (editCaptcha != null) {
            editCaptcha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the Done action submits. Returning false leaves the editor's default
                    // handling of the action in place.
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        hideKeyboard(editCaptcha);
                        submitTopUp();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * With an empty number the result is "". With a number but no name, it is just the formatted
     * number. With both, the name follows in parentheses, for example the formatted number plus "
     * (You)".
     */
    private String buildReceiverText(String ownName, String ownNumber) {
        if (TextUtils.isEmpty(ownNumber)) {
            return "";
        }
        if (TextUtils.isEmpty(ownName)) {
            return TextHelper.formatPhoneNumber(ownNumber);
        }
        return (TextHelper.formatPhoneNumber(ownNumber) + " (" + ownName + ")").trim();
    }

    @Override
    public void onInternetChanged() {
        // Refreshes the captcha only when the device reports a connection. Any request already in
        // flight makes loadCaptcha return at once.
        if (NetworkHelper.isConnected(this)) {
            loadCaptcha();
        }
    }

    /**
     * Hides the old image with INVISIBLE, which keeps its layout space, and paints it white so a
     * stale captcha is never shown while the new one is fetched.
     */
    private void loadCaptcha() {
        if (captchaRequesting) return;
        captchaRequesting = true;
        captchaLoaded = false;
        if (loadingCaptcha != null) {
            loadingCaptcha.setVisibility(View.VISIBLE);
        }
        if (ivCaptcha != null) {
            ivCaptcha.setVisibility(View.INVISIBLE);
        }
        ImageBusiness.displayResourceFit(ivCaptcha, com.brarevio.R.color.white);

        getNetwork().getCaptcha(new MelroTorCallback<CaptchaResponse>() {
            @Override
            public void onResponse(String key, CaptchaResponse response) {
                // A null response or null captcha becomes "", which makes showCaptcha draw the
                // white placeholder instead of loading a URL.
                captchaUrl = response == null || response.getCaptcha() == null ? "" : response.getCaptcha();
            }

            @Override
            public void onError(String error) {
                captchaUrl = "";
                showToast(error, android.widget.Toast.LENGTH_LONG);
            }

            @Override
            public void onComplete() {
                // Cleared before drawing so that a later renew, reconnect or submission can start
                // a new request.
                captchaRequesting = false;
                showCaptcha();
            }
        });
    }

    /**
     * Checks run in order: an empty card code first, then an empty captcha answer, each with a
     * toast and focus on that field. A captcha that is still loading makes the method return
     * silently, with no toast and no request.
     */
    private void submitTopUp() {
        String cardCode = getTrimmedText(editCardCode);
        String captchaCode = getTrimmedText(editCaptcha);
        if (TextUtils.isEmpty(cardCode)) {
            showToastResAsync(R.string.msg_enter_pincode);
            focusEditText(editCardCode);
            return;
        }
        if (TextUtils.isEmpty(captchaCode)) {
            showToastResAsync(R.string.msg_enter_captcha);
            focusEditText(editCaptcha);
            return;
        }
        if (!captchaLoaded) return;

        showLoadingRes("", R.string.processing);
        // The receiver is always the account's own number read in setupViews.
        getNetwork().topUp(ownNumber, cardCode, captchaCode, new MelroTorCallback<Boolean>() {
            @Override
            public void onResponse(String message, Boolean result) {
                hideLoadingDialog();
                showToast(message, android.widget.Toast.LENGTH_LONG);
                // The card is spent: the fields are cleared for another card.
                if (editCardCode != null) editCardCode.setText("");
                if (editCaptcha != null) editCaptcha.setText("");
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                showToast(error, android.widget.Toast.LENGTH_LONG);
            }

            @Override
            public void onComplete() {
                // A captcha answers one submission, so a new one is loaded either way.
                loadCaptcha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4 is used. A non-empty "RESULT_SCAN_QR" extra
        // replaces the card code text.
        if (resultCode == RESULT_OK && requestCode == 4) {
            if (data != null) {
                String qrResult = data.getStringExtra("RESULT_SCAN_QR");
                if (ListUtils.isNotEmpty(qrResult) && editCardCode != null) {
                    editCardCode.setText(qrResult);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_mvt);
        ButterKnife.bind(this);

        setupViews();
        // The first captcha request starts here, after setupViews has set up the fields that
        // showCaptcha updates.
        loadCaptcha();

        eventListener = ApplicationController.getInstance().getCallbackHandler();
        if (eventListener != null) {
            eventListener.addListener(this);
        }
        // Waits 300 ms before asking for the keyboard on the card code field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editCaptcha != null) {
                    KeyboardUtils2.showKeyboard(TopUpActivity.this, editCardCode);
                }
            }
        }, 300);
    }

    private void focusEditText(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * A missing field yields "", so the checks in submitTopUp treat it as an empty input.
     */
    private String getTrimmedText(EditText editText) {
        if (editText != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    private void hideKeyboard(EditText editText) {
        // Skipped while the activity is finishing, so the keyboard helper is not called on a
        // closing screen.
        if (!isFinishing()) {
            KeyboardUtils2.hideKeyboardForView(editText, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so the callback handler no longer refers to
        // this destroyed activity.
        if (eventListener != null) {
            eventListener.removeListener(this);
        }
        super.onDestroy();
    }
}
