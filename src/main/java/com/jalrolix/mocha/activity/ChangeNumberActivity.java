package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import response.LoginResponse2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.fragment.changenumber.InputNumberFragment;
import com.jalrolix.mocha.fragment.changenumber.InputOTPFragment;
import com.jalrolix.mocha.fragment.changenumber.IntroChangeNumberFragment;
import com.jalrolix.mocha.helper.ResponseJsonHelper;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Drives the change-number flow through three steps held in step: 0 shows the intro, 1 asks for
 * the new number, 2 asks for the OTP. The single btnContinue button acts on whichever step is
 * current.
 */
public class ChangeNumberActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = ChangeNumberActivity.class.getSimpleName();
    private ApplicationController applicationController;
    private String msisdn;
    private String countryCode;
    private String otp;
    private int step;
    private int responseCode;
    private Resources resources;
    private String fromNumber;
    private String originalCountryCode;
    InputNumberFragment inputNumberFragment;
    InputOTPFragment inputOtpFragment;
    IntroChangeNumberFragment introFragment;
    @BindView(R.id.btnContinue)
    RoundTextView btnContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_number);
        //create bind view
        ButterKnife.bind(this);
        applicationController = (ApplicationController) getApplication();
        resources = getResources();
        setToolBar(findViewById(R.id.tool_bar));
        showIntroStep();
        setupToolbar();
        // The old number and region are read after the screen is set up and kept unchanged. Later
        // steps compare against them and show them, even after the account switches to the new
        // number.
        fromNumber = String.valueOf(applicationController.getAccountBusiness().getJidNumber());
        originalCountryCode = applicationController.getAccountBusiness().getRegionCode();
    }

    /**
     * Logs in with the new number and the OTP on a background thread. It sends the current jid and
     * token so the server can link the session to the old account.
     */
    private class ChangeNumberTask extends AsyncTask<String, Void, LoginResponse2> {
        public ChangeNumberTask() {
        }

        @Override
        protected LoginResponse2 doInBackground(String... strings) {
            return loginByCode(strings);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(resources.getString(R.string.title_change_number),
                    resources.getString(R.string.title_msg_change_number));
        }

        @Override
        protected void onPostExecute(LoginResponse2 loginResponse) {
            onLoginResponse(loginResponse);
        }

        /**
         * The params array is ignored. Every value comes from the activity fields set by
         * requestOtp and verifyOtp.
         */
        protected LoginResponse2 loginByCode(String[] params) {
            return applicationController.getPresenceBusinessRef().submitRegistration(
                    applicationController,
                    msisdn,
                    otp,
                    countryCode,
                    false,
                    "changenumber",
                    applicationController.getAccountBusiness().getJidNumber(),
                    applicationController.getAccountBusiness().getToken());
        }

        /**
         * Any response code other than 200 counts as failure. A null response throws inside the
         * try, so it is also reported as a generic error.
         */
        protected void onLoginResponse(LoginResponse2 loginResponse) {
            super.onPostExecute(loginResponse);
            AppLogger.logVerbose(TAG, "LoginByCodeAsyncTask changenumber responseCode: " + loginResponse);
            try {
                int responseCode = loginResponse.getResponseCode();

                if (responseCode == 200) {
                    AppLogger.logVerbose(TAG, "E200_OK: " + loginResponse);
                        // The stored user is updated with the new number and region only after the
                        // server returns 200. An earlier update would leave the account pointing
                        // at a number that was never confirmed.
                        UserInfo2 userInfoBO = applicationController.getAccountBusiness().getCurrentUser();
                        userInfoBO.setJidNumber(msisdn);
                        userInfoBO.setRegionCode(countryCode);
                        applicationController.getAccountBusiness().updateUserInfo(userInfoBO);
                        // the region changed, so region-dependent data is reset and reloaded
                        if (!originalCountryCode.equals(countryCode)) {
                            applicationController.getValtelixBusiness().clearCache();
                            applicationController.getAccountBusiness().resetLocalData(applicationController);
                            applicationController.getContactBusiness().reloadContacts();
                            applicationController.getValtelixBusiness().reloadData();
                            applicationController.getAccountBusiness().clearCountryConfig();
                            applicationController.startLoadDataThread();
                            applicationController.getPushBusiness().refreshData();
                        }
                    finishChangeNumber();
                } else {
                    dismissLoadingDialog();
                    showToastResAsync(R.string.e601_error_but_undefined);
                }

            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
                showToastResAsync(R.string.e601_error_but_undefined);
                dismissLoadingDialog();
            }
            // The processing flag is cleared on every path, success, failure or exception. Without
            // this, verifyOtp would refuse all further attempts.
            applicationController.getAccountBusiness().setProcessingChangeNumber(false);
        }
    }

    public interface OnResultListener{
        void onResult(boolean result);
    }

    /**
     * The message shows fromNumber as the old number and the jid as the new one. This runs after
     * updateUserInfo, so the jid already holds the new number. The home screen opens only after
     * processChangeNumber reports back, whatever result it gives.
     */
    private void finishChangeNumber(){
        showMessage(String.format(applicationController.getResources().getString(R.string.title_msg_change_number_from_to), fromNumber, applicationController.getAccountBusiness().getJidNumber()));
        applicationController.getMessageBusiness().processChangeNumber(fromNumber, applicationController.getAccountBusiness().getJidNumber(), new OnResultListener() {
            @Override
            public void onResult(boolean result) {
                dismissLoadingDialog();
                openHomeScreen();
            }
        });
    }

    /**
     * Returns false when the number does not parse as valid, or when it equals the current jid. On
     * success it rewrites countryCode with the region detected for the number. It also rewrites
     * msisdn by formatting the number as E164 and converting it to the local form, so the later
     * OTP and login requests use the normalized values.
     */
    private boolean validatePhoneNumber() {
        PhoneNumberUtil phoneNumberUtil = applicationController.getPhoneNumberUtil();
        Phonenumber.PhoneNumber phoneNumberProtocol = PhoneNumberHelper.getInstance().parseNumber(phoneNumberUtil, msisdn, countryCode);
        if (PhoneNumberHelper.getInstance().isValidNumber(phoneNumberUtil, phoneNumberProtocol)) {
            countryCode = applicationController.getPhoneNumberUtil().getRegionCodeForNumber(phoneNumberProtocol);
            msisdn = PhoneNumberHelper.getInstance().toLocalNumber(phoneNumberUtil.format(phoneNumberProtocol,
                    PhoneNumberUtil.PhoneNumberFormat.E164));
            return !msisdn.equals(applicationController.getAccountBusiness().getJidNumber());
        } else {
            return false;
        }
    }

    private boolean isOtpStepValid() {
        return true;
    }

    private void showInputNumberStep() {
        step =1;
        inputNumberFragment = InputNumberFragment.newInstance();
        replaceFragment(inputNumberFragment, R.id.fragment_container, false, false);
    }

    /**
     * The OTP fragment is replaced only when isResend is true. Otherwise only step and
     * responseCode change and the screen stays as it is.
     */
    private void showOtpStep(int code, boolean isResend) {
        step = 2;
        responseCode = code;
        if(isResend) {
            inputOtpFragment = InputOTPFragment.newInstance();
            replaceFragment(inputOtpFragment, R.id.fragment_container, false, false);
        }
    }

    private void showIntroStep() {
        step = 0;
        introFragment = IntroChangeNumberFragment.newInstance();
        replaceFragment(introFragment, R.id.fragment_container, false, false);
    }

    private void openHomeScreen() {
        Intent intentHome = new Intent(applicationController, HomeActivity.class);
        // Clearing the task makes home the only activity left, so back cannot return to this flow
        // after the number has changed.
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentHome.putExtra("change_number_from", fromNumber);
        applicationController.startActivity(intentHome);
    }

    private void showCancelConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,true);
        confirmDialog.setLabel(resources.getString(R.string.title_popup_change_number));
        confirmDialog.setMsg(resources.getString(R.string.msg_popup_change_number));
        confirmDialog.setNegativeVisible(true);
        confirmDialog.setNegativeLabel(resources.getString(R.string.cancel));
        confirmDialog.setPositiveLabel(resources.getString(R.string.confirm));
        confirmDialog.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object from) {
                requestOtp(true);
            }
        });
        confirmDialog.show();
    }

    @OnClick(R.id.btnContinue)
    public void onViewClicked() {
        // Any step value other than 0, 1 or 2 does nothing.
        switch (this.step) {
            case 0:
                showInputNumberStep();
                break;
            case 1:
                showCancelConfirmDialog();
                break;
            case 2:
                verifyOtp();
                break;
        }
    }

    /**
     * The number and country are read from the fragment only while it is visible. Otherwise the
     * last stored values are validated and sent again.
     */
    public void requestOtp(boolean isResend) {
        if (inputNumberFragment != null && inputNumberFragment.isVisible()) {
            msisdn = inputNumberFragment.getPhoneNumber();
            countryCode = inputNumberFragment.getCountryCode();
        }
        if (!validatePhoneNumber()) {
            showDialogText(getString(R.string.phone_number_invalid), resources.getString(R.string.note_title));
            return;
        }
        if (NetworkHelper.isConnectInternet(applicationController)) {
            String requestUrl = DomainConfig.getInstance(this).getFileUrl(AppConstants.ApiEndpoint.GEN_OTP_INTERNATIONAL);
            AppLogger.logVerbose(TAG, "url: " + requestUrl);
            showLoadingRes("", R.string.loading);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AppLogger.logVerbose(TAG, "response: " + response);
                            dismissLoadingDialog();
                            int code = ResponseJsonHelper.getCodeFromJson(response);
                            // This local msisdn shadows the field. The field is replaced only for
                            // codes 201 and 202, and only when the server returns a non-empty
                            // number.
                            String msisdn = "";
                            try {
                                JSONObject jo = new JSONObject(response);
                                msisdn = jo.optString("msisdn");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (code == 200) {
                                showOtpStep(code, isResend);
                            } else if (code == 201) {
                                // Codes 201 and 202 take the server's number and still move on to
                                // the OTP step.
                                if (!TextUtils.isEmpty(msisdn)) ChangeNumberActivity.this.msisdn = msisdn;
                                showOtpStep(code,isResend);
                            } else if (code == 202) {
                                if (!TextUtils.isEmpty(msisdn)) ChangeNumberActivity.this.msisdn = msisdn;
                                showOtpStep(code,isResend);
                            } else if (code == 501 || code == 500 || code == 405 || code == 550) {
                                showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
                            } else if (code == 403) {
                                // For 403 the server's own description is shown instead of the
                                // generic error.
                                showDialogText(ResponseJsonHelper.getDescFromJson(response), null);
                            } else {
                                showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppLogger.logErrorWithThrowable(TAG, "VolleyError", error);
                    dismissLoadingDialog();
                    showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("username", msisdn);
                    params.put("countryCode", countryCode);
                    params.put("platform", "Android");
                    params.put("os_version", Build.VERSION.RELEASE);
                    params.put("device", Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL);
                    params.put("revision", AppConstants.revision);
                    params.put("version", "1.0.24");
                    params.put("clientType", "Android");
                    return params;
                }
            };
            RequestManager.getInstance(applicationController).addToRequestQueue(stringRequest, TAG, false);
        } else {
            showDialogText(resources.getString(R.string.error_internet_disconnect), null);
        }

    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void verifyOtp() {
        if (inputOtpFragment != null && inputOtpFragment.isVisible()) {
            this.otp = inputOtpFragment.getOtpCode();
        }
        if (!isOtpStepValid()) return;
        // The guard is shared through the account business. It stops a second login while one is
        // running, which double taps or a repeat click would otherwise start.
        if (applicationController.getAccountBusiness().isProcessingChangeNumber()) return;
        applicationController.getAccountBusiness().setProcessingChangeNumber(true);
        // The XMPP connection is closed before the login task starts, so the old session is not
        // kept while the number changes.
        applicationController.getXmppConnection().closeConnection();
        new ChangeNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * setup actionbar => them layout vao day
     */
    public void setupToolbar() {
        View viewToolbar = getToolBar();
        LayoutInflater inflater = LayoutInflater.from(applicationController);
        View mActionBarMess = inflater.inflate(R.layout.ab_detail, null);
        setCustomViewToolBar(mActionBarMess);
        ImageView btnBack = viewToolbar.findViewById(R.id.ab_back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        View mBtnSend = viewToolbar.findViewById(R.id.ab_more_btn);
        mBtnSend.setVisibility(View.GONE);
        EllipsisTextView tvwTitle = (EllipsisTextView)
                viewToolbar.findViewById(R.id.ab_title);
        tvwTitle.setText(resources.getString(R.string.title_change_number));
    }
}
