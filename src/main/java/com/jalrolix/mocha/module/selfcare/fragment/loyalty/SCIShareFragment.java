/*
 * Runs a two-step transfer form. The user enters a recipient number and an amount, typed or picked
 * from four presets, and the submit button stays enabled only while both pass validation.
 * Submitting asks for confirmation and then requests an OTP. A successful OTP request opens an OTP
 * dialog wired to a ShareConfirmListener, which hands the entered code back to confirmShare
 * together with the transaction id from that response. The fragment is registered with EventBus
 * from onStart to onStop, so a sticky ContactEvent is applied when it becomes visible again.
 */
package com.jalrolix.mocha.module.selfcare.fragment.loyalty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.module.selfcare.fragment.BaseSelfCareFragment;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCIShare;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog2;
import com.jalrolix.mocha.ui.dialog.OtpIshareDialog;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.common.util.AppUtils2;

import events.ContactEvent;
import events.SelfCareEvent;

import selfcare.SelfCareApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCIShareFragment extends BaseSelfCareFragment {
    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.imvBanner)
    RoundedImageView imvBanner;
    @BindView(R.id.view_banner)
    RelativeLayout viewBanner;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvPhoneTitle)
    AppCompatTextView tvPhoneTitle;
    @BindView(R.id.view_phone)
    LinearLayout viewPhone;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.btn_contact)
    ImageView btnContact;
    @BindView(R.id.txt_phone_error)
    AppCompatTextView txtPhoneError;
    @BindView(R.id.tvSelectTitle)
    AppCompatTextView tvSelectTitle;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.layout_select)
    LinearLayout layoutSelect;
    @BindView(R.id.txt_20)
    AppCompatTextView txt20;
    @BindView(R.id.txt_50)
    AppCompatTextView txt50;
    @BindView(R.id.txt_100)
    AppCompatTextView txt100;
    @BindView(R.id.txt_500)
    AppCompatTextView txt500;
    @BindView(R.id.edt_value)
    EditText edtValue;
    @BindView(R.id.btnSubmit)
    AppCompatTextView btnSubmit;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nestedScrollview;
    Unbinder unbinder;
    /**
     * Assigned only after a successful OTP request; the result handler and the listener both
     * assume it holds the dialog opened for the current transaction.
     */
    OtpIshareDialog shareDialog;

    /**
     * Arguments are stored with setArguments so they survive recreation; nothing in this class
     * reads them.
     */
    public static SCIShareFragment newInstance(Bundle args) {
        SCIShareFragment fragment = new SCIShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are unbound in onDestroyView, so bound fields do not outlive a destroyed view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // ButterKnife sets the bound view fields back to null here, which is why the response
            // callbacks check btnSubmit for null before touching it.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    // Receives the number picked in the contact chooser, then consumes the sticky event
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEvent event) {
        if (event != null) {
            // Setting the text runs the phone watcher, so a picked number is validated like a
            // typed one.
            if (!TextUtils.isEmpty(event.getPhoneNumber())) {
                edtPhone.setText(event.getPhoneNumber());
            }
            // Without removal, EventBus would deliver the event again on each later register in
            // onStart and overwrite what the user has typed since.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky ContactEvent right away, including one
        // posted while another activity was in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so no event reaches a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts disabled; only the two text watchers below turn it on.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
        edtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Fires when focus leaves this field; the call is skipped if the other field
                    // already holds focus, so it runs only once focus is outside both fields.
                    if (!edtPhone.isFocused() && !edtValue.isFocused()) {
                        activity.runDelayedTask();
                    }
                }
            }
        });
        edtValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!edtPhone.isFocused() && !edtValue.isFocused()) {
                        activity.runDelayedTask();
                    }
                }
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An invalid number marks the field red, shows the error text and disables submit
                // whatever the amount is.
                if (AppUtils2.isValidPhoneNumber(editable.toString())) {
                    viewPhone.setBackgroundResource(R.drawable.bg_sc_gray_stroke_border_2dp);
                    txtPhoneError.setVisibility(View.GONE);
                    // Amount rule: one to three characters and at most 500. The length test runs
                    // first, so a four-character entry is rejected without parsing. For example,
                    // 500 enables submit, while 501 and 1000 do not.
                    if (edtValue.getText().length() > 0
                            && edtValue.getText().length() < 4
                            && Integer.parseInt(edtValue.getText().toString()) <= 500) {
                        btnSubmit.setEnabled(true);
                        btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
                    } else {
                        btnSubmit.setEnabled(false);
                        btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
                    }
                } else {
                    viewPhone.setBackgroundResource(R.drawable.bg_sc_red_stroke_border_2dp);
                    txtPhoneError.setVisibility(View.VISIBLE);
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
                }

            }
        });
        edtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same combined rule as the phone watcher, but this path leaves the phone field's
                // border and error text unchanged.
                if (AppUtils2.isValidPhoneNumber(edtPhone.getText().toString())
                        && edtValue.getText().length() > 0
                        && edtValue.getText().length() < 4
                        && Integer.parseInt(edtValue.getText().toString()) <= 500) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
                }

            }
        });
    }

    @Override
    public String getLogTag() {
        // Constant tag, as the base class's field initializer requires.
        return "SCMyShareFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_i_share;
    }

    @OnClick({R.id.btnBack, R.id.btnSubmit, R.id.txt_20, R.id.txt_50, R.id.txt_100, R.id.txt_500, R.id.btn_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btnSubmit:
                showConfirmDialog();
                break;
            // Each preset writes its amount into edtValue, which runs the amount watcher. It then
            // restyles the chips so only the chosen one is filled with white text and the other
            // three are outlined.
            case R.id.txt_20:
                edtValue.setText("20");
                txt20.setBackgroundResource(R.drawable.bg_sc_orange_conner_2dp);
                txt20.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                txt50.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt50.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt100.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt100.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt500.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt500.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                break;
            case R.id.txt_50:
                edtValue.setText("50");
                txt20.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt20.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt50.setBackgroundResource(R.drawable.bg_sc_orange_conner_2dp);
                txt50.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                txt100.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt100.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt500.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt500.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                break;
            case R.id.txt_100:
                edtValue.setText("100");
                txt20.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt20.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt50.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt50.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt100.setBackgroundResource(R.drawable.bg_sc_orange_conner_2dp);
                txt100.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                txt500.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt500.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                break;
            case R.id.txt_500:
                edtValue.setText("500");
                txt20.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt20.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt50.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt50.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt100.setBackgroundResource(R.drawable.bg_sc_orange_stroke_conner_2dp);
                txt100.setTextColor(ContextCompat.getColor(getContext(), R.color.sc_primary));
                txt500.setBackgroundResource(R.drawable.bg_sc_orange_conner_2dp);
                txt500.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case R.id.btn_contact:
                Intent intentContact = new Intent(activity, ChooseContactActivity.class);
                // A number delivered afterwards as a ContactEvent is applied by onMessageEvent
                // once this fragment starts again.
                intentContact.putExtra("action_type", 49);
                activity.startActivityWithIntent(intentContact, true);
                break;
        }
    }

    private void showConfirmDialog() {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext());
        confirmDialog.show();
        confirmDialog.setTitleText(getString(R.string.confirm));
        // The amount is formatted first and the phone number second, so the string resource must
        // take its placeholders in that order.
        confirmDialog.setMessage(String.format(getString(R.string.sc_are_you_sure_want_to_transfer), edtValue.getText().toString(), edtPhone.getText().toString()));
        confirmDialog.setNoText(getString(R.string.cancel));
        confirmDialog.setYesText(getString(R.string.ok));
        confirmDialog.setListener(new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onNo() {
                confirmDialog.dismiss();
            }

            @Override
            public void onYes() {
                submitTransfer();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void submitTransfer() {
        activity.runDelayedTask();
        // Both values are the raw field texts, sent unchanged as strings.
        String displayValue = edtValue.getText().toString();
        String destinationNumber = edtPhone.getText().toString();

        // Submit is disabled while the OTP request is in flight to block duplicate submissions;
        // a non-null response or a network error restores it.
        btnSubmit.setText(activity.getString(R.string.sc_processcing));
        btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
        btnSubmit.setEnabled(false);

        SelfCareApi selfCareApi = new SelfCareApi(activity);
        // Arguments go as number, then amount. The two method references receive the parsed
        // response or the Volley error.
        selfCareApi.requestIshareOtp(destinationNumber, displayValue,
                this::handleShareResponse, this::onTransferError);
    }

    private void handleShareResponse(RestSCIShare response) {

        // Error code 0 opens the OTP dialog; any other code shows the server's message in a fail
        // toast. In both cases the button is restored afterwards.
        if (response != null) {
            if ("0".equals(response.getErrorCode())) {
                shareDialog = new OtpIshareDialog(activity);
                shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The listener keeps this response so the transaction id is read from it when the
                // user submits the code.
                shareDialog.setListener(new ShareConfirmListener(this, response));
                shareDialog.show();
            } else {
                showFailToast(response.getUserMsg());
            }
            // btnSubmit is null once the view has been unbound, for example if the user left the
            // screen before the response arrived.
            if (btnSubmit != null) {
                btnSubmit.setText(activity.getString(R.string.sc_transfer));
                btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
                btnSubmit.setEnabled(true);
            }
        }
        // Posted for every response, null included.
        EventBus.getDefault().post(new SelfCareEvent(4));
    }

    private void onTransferError(VolleyError error) {
        // On a network error the button is restored so the user can retry.
        if (btnSubmit != null) {
            btnSubmit.setText(activity.getString(R.string.sc_transfer));
            btnSubmit.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
            btnSubmit.setEnabled(true);
        }
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Called from ShareConfirmListener with the transaction id from the OTP request and the code
     * typed into the OTP dialog.
     */
    final void confirmShare(String transactionId, String otp) {
        // The loading dialog stays up until one of the two callbacks below dismisses it.
        activity.showLoading("","");
        SelfCareApi api = new SelfCareApi(activity);
        api.confirmIshare(transactionId, otp, this::handleTransferResult, this::onTransferFailure);
    }

    private void handleTransferResult(AbsResultData response) {
        // Dismissed first so that every outcome, including a null response, clears the loading
        // state.
        activity.dismissLoadingDialog();
        if (response != null) {
            // Code 0 succeeds and code 1 shows the server's message, and both close the OTP
            // dialog. Any other code keeps the dialog open and shows its error, so the code can be
            // entered again.
            if ("0".equals(response.getErrorCode())) {
                showSuccessToast(response.getUserMsg());
                EventBus.getDefault().post(new SelfCareEvent(4));
                shareDialog.closeDialog();
            } else if ("1".equals(response.getErrorCode())) {
                activity.showMessage(response.getUserMsg());
                shareDialog.closeDialog();
            } else {
                shareDialog.showError();
            }
        }
    }

    private void onTransferFailure(VolleyError volleyError) {
        // Only the loading dialog is cleared; the OTP dialog stays open so the user can submit
        // again.
        activity.dismissLoadingDialog();
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }
}
