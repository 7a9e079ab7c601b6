/*
 * Shows the one-time-code entry screen for a phone number, submits the entered or SMS-read code in
 * the background and holds a 60-second countdown before a resend is allowed. The phone number,
 * country code and an int stored under "code" come from the fragment arguments or saved state, are
 * shown formatted in tvPhoneNumber and are reused by the submit task and the resend request. One
 * Handler drives the countdown by reposting a runnable each second, and the same Handler is
 * cleared when an SMS code arrives. restoredState and loginSucceeded carry a successful login
 * across a saved-state window so the activity's onLoginSuccess is called from onResume rather than
 * while state is saved.
 */
package com.jalrolix.mocha.fragment.login;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.sollano.shortbinge.App;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.MySMSBroadcastReceiver;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.ResponseJsonHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.view.PinEntryEditText;
import com.jalrolix.mocha.util.Logger;

import java.util.HashMap;
import java.util.Map;

import app.callback2.ClickItemListener;
import app.image2.DateTimeUtils;
import response.LoginResponse2;

public class LoginFragment extends Fragment implements ClickItemListener, MySMSBroadcastReceiver.SmsListener {

    private static final String TAG = "LoginFragment";
    Unbinder unbinder;
    /**
     * Bundle keys shared by newInstance, onCreateView and onSaveInstanceState; the first holds the
     * phone number, the second the country code, the third the int code.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "code";
    @BindView(R.id.etOtp)
    PinEntryEditText etOtp;

    private String phoneNumber;
    private String countryCode;
    private int code;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    private ApplicationController application;
    private LoginActivity activity;
    private FragmentInteractionListener listener;
    private ClickItemListener dialogCallback;
    private Resources res;
    /**
     * Last code delivered by SMS; written on the receiver's thread and then read in the UI-thread
     * runnable.
     */
    private String otp = "";
    private int resendLimit = 85;
    private int retryCount = 0;

    private Handler handler;
    /**
     * Remaining countdown time, starting at 60000 and lowered by 1000 per tick; onResume restarts
     * the ticks from this value.
     */
    private long countdownMillis;

    @BindView(R.id.tvEnterNumber)
    AppCompatTextView tvEnterNumber;
    @BindView(R.id.tvEnterNumberDes)
    AppCompatTextView tvEnterNumberDes;
    @BindView(R.id.tvNotReceivedOtp)
    TextView tvNotReceivedOtp;
    @BindView(R.id.tvResendOtp)
    TextView tvResendOtp;
    @BindView(R.id.tv_error)
    AppCompatTextView tvError;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    /**
     * True between onSaveInstanceState and the next onResume; onResume clears it, and while it is
     * true onPostExecute does not notify the listener and onStop keeps pending countdown ticks.
     */
    private boolean restoredState = false;
    /**
     * Set on a 200 login response so onResume can deliver a success that arrived while state was
     * saved.
     */
    private boolean loginSucceeded = false;


    public LoginFragment() {
    }

    /**
     * Packs phone number, country code and the int code into the arguments so the fragment can be
     * recreated with them.
     */
    public static LoginFragment newInstance(String param1, String param2,int param3) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a LoginActivity, or this cast throws before the listener check below
        // runs.
        this.activity = (LoginActivity) activity;
        this.application = (ApplicationController) this.activity.getApplicationContext();
        this.res = activity.getResources();
        this.activity.setTitle(getResources().getString(R.string.enter_code).toUpperCase());
        super.onAttach(activity);
        try {
            // Rethrown with a clearer message so a host that lacks the interface fails at attach
            // time rather than at the first login success.
            listener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without an explicit Looper, so it posts to the thread running onCreate, which
        // lets the countdown runnables touch views.
        handler = new Handler();
        activity.dismissLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments win over saved state; since newInstance always sets arguments, the saved-state
        // branch is used only for instances built without them.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(ARG_PARAM1);
            countryCode = getArguments().getString(ARG_PARAM2);
            code = getArguments().getInt(ARG_PARAM3);
        } else if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString(ARG_PARAM1);
            countryCode = savedInstanceState.getString(ARG_PARAM2);
            code = savedInstanceState.getInt(ARG_PARAM3);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Kept so onDestroyView can release the view references; views must be bound before
        // setupView uses them.
        unbinder = ButterKnife.bind(this, view);

        setupView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the callback cleared, a resend dialog shown while paused gets no click handler;
        // onResume restores it.
        dialogCallback = null;
        // SMS codes are accepted only between onResume and onPause.
        MySMSBroadcastReceiver.removeListener(this);
        KeyboardUtils2.hideKeyboardForView(etOtp, activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogCallback = this;
        // Re-registers for SMS codes each time the screen returns to the foreground.
        MySMSBroadcastReceiver.addListener(this);
        if (restoredState) {
            // Delivers a success that onPostExecute held back because state had been saved when
            // the response came in.
            if (loginSucceeded && listener != null) {
                listener.onLoginSuccess();
            }
            if (countdownMillis > 0) {
                if (handler != null) {
                    // Any older tick runnable is dropped first so only one countdown chain runs
                    // after the restart.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                if (tvResendOtp != null) {
                                    countdownMillis -= 1000;
                                    // Same tick as in startResendCountdown: with 5000 ms left,
                                    // this tick lowers it to 4000 and shows 4 seconds.
                                    int secondsLeft = (int) (countdownMillis / 1000.0);
                                    String messageStr = "(" + DateTimeUtils.formatDurationString(String.valueOf(secondsLeft)) + ")";
                                    messageStr = activity.getString(R.string.mc_resend_otp) + messageStr;
                                    tvResendOtp.setText(messageStr);
                                    // Count down timer ends
                                    if (secondsLeft == 0) {
                                        // At zero the resend text becomes tappable and the chain
                                        // stops because nothing is reposted.
                                        enableResendButton();
                                    } else {
                                        if (handler != null) {
                                            // Counting down
                                            handler.postDelayed(this, 1000);
                                        }
                                    }
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }

        // Cleared on every resume so later responses notify the listener directly again.
        restoredState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ARG_PARAM1, phoneNumber);
        outState.putString(ARG_PARAM2, countryCode);
        outState.putInt(ARG_PARAM3, code);
        super.onSaveInstanceState(outState);
        // Set after the bundle is written; onPostExecute, onStop and onResume all check this flag.
        restoredState = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // When state was saved, the pending ticks are kept so onResume can continue the countdown;
        // otherwise they are all cancelled.
        if (!restoredState && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onItemClick2(View object, Object item, int position) {
        // 129 is the id passed to the resend confirmation dialog in showResendConfirmation, so
        // this runs when that dialog's callback fires with it.
        if (position == 129) {
            requestOtp();
        }
    }

    @Override
    public boolean isListenerReady() {
        return true;
    }

    /**
     * Focuses the code field, shows the number and starts the countdown and the SMS observer, so
     * views must already be bound.
     */
    private void setupView(View view) {
        etOtp.requestFocus();
        KeyboardUtils2.attachHideKeyboardListener(view, activity);
        // PhoneNumber
        PhoneNumberUtil phoneUtil = application.getPhoneNumberUtil();
        Phonenumber.PhoneNumber phoneNumberProto = PhoneNumberHelper.getInstance().parseNumber(phoneUtil, phoneNumber, countryCode);
        StringBuilder sb = new StringBuilder();
        // For a valid number the text reads "(+country code) national number", e.g. country code
        // 44 and national number 7700900123 give "(+44) 7700900123"; the national number is a
        // long, so a leading zero is not shown.
        if (PhoneNumberHelper.getInstance().isValidNumber(phoneUtil, phoneNumberProto)) {
            sb.append("(").append("+").append(phoneNumberProto.getCountryCode())
                    .append(") ").append(phoneNumberProto.getNationalNumber());
            tvPhoneNumber.setText(sb.toString());
        } else {
            // An unparseable or invalid number is shown exactly as it was passed in.
            tvPhoneNumber.setText(phoneNumber);
        }
        // Otp input
        setupOtpInput();
        application.registerSmsOtpObserver();

    }

    private void setupOtpInput() {
        // The countdown starts as soon as the screen is set up, so resend stays disabled for the
        // first 60 seconds.
        startResendCountdown();
        etOtp.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // A full code from the pin field goes straight to submission with no extra
                // validation here.
                if (str != null) {
                    String otpCode = str.toString();
                    submitOtp(otpCode);
                }
            }
        });
    }

    @Override
    public boolean onSmsCodeReceived(String messageText) {
        // Stored in the field so the UI-thread runnable can read it after this method returns.
        otp = messageText;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (etOtp != null) {
                    setOtpText(otp);
                    // Removing every pending callback stops the resend countdown once a code has
                    // arrived.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        // Always reports the message as handled, whether or not the view was still bound.
        return true;
    }

    private void submitOtp(String otp) {
        // Runs on the shared thread pool, so a submission is not queued behind other serial
        // AsyncTasks.
        new OtpSubmitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otp);
    }

    /**
     * Submits the code for the current phone number and country code, then updates account state
     * and notifies the host on a 200 response or shows the error text otherwise.
     */
    private class OtpSubmitTask extends AsyncTask<String, Void, LoginResponse2> {
        String otpCode;
        int loginMode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoadingRes("", R.string.processing);
            // The mode is read on the UI thread before the background call; 1 marks a number
            // change and is later passed to the push check.
            if (application.getAccountBusiness().isChangingNumber()) {
                loginMode = 1;
            }
        }

        @Override
        protected LoginResponse2 doInBackground(String... params) {
            this.otpCode = params[0];
            ApplicationController applicationController = (ApplicationController) activity.getApplication();
            // The flag passed is true only when the account is not changing its number; the call
            // blocks, which is why it runs off the UI thread.
            return applicationController.getPresenceBusinessRef().submitRegistration(applicationController, phoneNumber, otpCode, countryCode,
                    !application.getAccountBusiness().isChangingNumber(), "code", null, null
            );
        }

        @Override
        protected void onPostExecute(LoginResponse2 loginResponse) {
            super.onPostExecute(loginResponse);
            Logger.logVerbose(TAG, "responseCode: " + loginResponse);
            try {
                // A null response throws inside this try, and the catch only logs it and dismisses
                // the loading dialog.
                if (loginResponse.getCode() == 200) {
                    loginSucceeded = true;
                    Logger.logVerbose(TAG, "E200_OK: " + loginResponse);
                    push.PushRegistrar.getInstance(application).checkRegistration(loginMode == 1); // a changed number forces a new push token
                    // For an already registered account the stored user info is moved to the new
                    // number with an empty password, and both the registered and changing-number
                    // flags are turned off.
                    if (application.getAccountBusiness().isRegistered()) {
                        UserInfo2 userInfo = application.getAccountBusiness().getUserInfo();
                        userInfo.setUsername(phoneNumber);
                        userInfo.setCountryCode(countryCode);
                        userInfo.setPassword("");
                        application.getAccountBusiness().setRegistered(false);
                        application.getAccountBusiness().updateUserInfo(userInfo);
                        application.getAccountBusiness().setChangingNumber(false);
                    }
                    onLoginCompleted();
                    // When state was saved, the call is left to onResume through loginSucceeded.
                    if (listener != null) {
                        // Notify the activity only while the state hasn't been saved
                        if (!restoredState) {
                            listener.onLoginSuccess();
                        }
                    }
                    // tvError may be null if the view was destroyed before the response came back.
                    if (tvError != null) {
                        tvError.setVisibility(View.GONE);
                    }
                    application.logViewContentEvent(activity.getString(R.string.c_login_complete));
                } else {
                    // On a non-200 code the loading dialog is closed and the error text is shown,
                    // leaving the code field open for another try.
                    activity.dismissLoadingDialog();
                    if (tvError != null) {
                        tvError.setVisibility(View.VISIBLE);
                    }
                    application.logViewContentEvent(activity.getString(R.string.c_login_fail));
                }
            } catch (Exception ex) {
                // Any failure while handling the response is logged, and only the loading dialog
                // is closed.
                Logger.logErrorWithThrowable(TAG, "Exception", ex);
                activity.dismissLoadingDialog();
            }
        }
    }

    public void requestOtp() {
        // With no network, only a dialog is shown and the countdown is not restarted.
        if (!NetworkHelper.isNetworkAvailable(application)) {
            activity.showDialogText(res.getString(R.string.error_internet_disconnect), null);
        } else {
            final DomainConfig domainConfig = DomainConfig.getInstance(activity);
            String url = domainConfig.getFileUrl(AppConstants.ApiEndpoint.GEN_OTP_INTERNATIONAL);
            activity.showDialogRes(R.string.ga_category_register, R.string.ga_action_gen_otp, phoneNumber);
            Logger.logVerbose(TAG, "url: " + url);
            StringRequest loginRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.logVerbose(TAG, "response: " + response);
                            // Only a 200 response changes state, by applying the domains in the
                            // response; every other code is just logged and 403 is ignored
                            // silently.
                            int responseCode = ResponseJsonHelper.getCodeFromJson(response);
                            switch (responseCode) {
                                case 200:
                                    DomainConfig.getInstance(activity).applySubscriptionDomains(response);
                                    break;
                                case 501:
                                case 500:
                                    Logger.logDebug(TAG, "E501_INTERNAL_SERVER_ERROR : " + responseCode);
                                    break;
                                case 405:
                                case 550:
                                    Logger.logDebug(TAG, "E501_INTERNAL_SERVER_ERROR : " + responseCode);
                                    break;
                                case 403:
                                    break;
                                default:
                                    Logger.logDebug(TAG, "e601_error_but_undefined : " + responseCode);
                                    break;
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures are only logged; the countdown below has already
                            // restarted by then.
                            Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        }
                    }
            ) {
                // Sent as POST form fields: the phone number, country code and device details
                // built from Build.
                @Override
                public Map<String, String> getParams() {
                    String revision = AppConstants.revision;
                    String platform = "Android";
                    String osVersion = Build.VERSION.RELEASE;
                    String system = Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL;
                    String appVersion = "1.0.24";
                    Map<String, String> params = new HashMap<>();

                    params.put("username", phoneNumber);
                    params.put("countryCode", countryCode);
                    params.put("platform", platform);
                    params.put("os_version", osVersion);
                    params.put("device", system);
                    params.put("revision", revision);
                    params.put("version", appVersion);
                    params.put("clientType", platform);

                    return params;
                }
            };
            // Queued under TAG, which groups this request with others from the fragment.
            RequestManager.getInstance(application).addToRequestQueue(loginRequest, TAG, false);
            // The countdown restarts as soon as the request is queued, without waiting for the
            // reply.
            startResendCountdown();
        }
    }

    private void onLoginCompleted() {
        // Start syncing LimitedEvent
        App.Companion.getInstance().loginByPhone(200L);
    }

    private void showResendConfirmation() {
        // The confirmation message embeds the number as shown in tvPhoneNumber, so it matches the
        // formatted text on screen.
        String okStr = res.getString(R.string.ok);
        String cancelStr = res.getString(R.string.cancel);
        String confirmStr = res.getString(R.string.title_confirm_resend_code);
        String messageStr = String.format(res.getString(R.string.msg_confirm_resend_code), tvPhoneNumber.getText().toString());
        // The last argument 129 is the position that onItemClick2 checks before calling
        // requestOtp.
        DialogManager.getInstance().showDialog(activity, confirmStr, messageStr, okStr, cancelStr, dialogCallback, null, 129);
    }

    private void startResendCountdown() {
        // Skipped when the activity is finishing or the views are unbound, so no tick chain starts
        // then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (tvResendOtp == null) {
            return;
        }
        // Removing the click listener blocks resend until enableResendButton sets one again.
        tvResendOtp.setOnClickListener(null);
        // 60000 ms gives 60 ticks of 1000 ms: the first tick shows 59, and the 60th shows 0 and
        // enables resend.
        countdownMillis = 60000L;
        String messageStr = "(" + DateTimeUtils.formatSeconds(60) + ")";
        messageStr = res.getString(R.string.mc_resend_otp) + messageStr;
        tvResendOtp.setText(messageStr);
        // Each tick reposts itself one second later until it reaches zero, or until the activity
        // finishes or the views are gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    if (tvResendOtp != null) {
                        countdownMillis -= 1000;
                        int secondsLeft = (int) (countdownMillis / 1000.0);
                        String messageStr = "(" + DateTimeUtils.formatDurationString(String.valueOf(secondsLeft)) + ")";
                        messageStr = activity.getString(R.string.mc_resend_otp) + messageStr;
                        tvResendOtp.setText(messageStr);
                        // Count down timer ends
                        if (secondsLeft == 0) {
                            // Ends the chain; the last text shown is the zero duration.
                            enableResendButton();
                        } else {
                            if (handler != null) {
                                // Counting down
                                handler.postDelayed(this, 1000);
                            }
                        }
                    }
                }
            }
        }, 1000);
    }

    private void enableResendButton() {
        // Recolours the text to mark resend as available and routes taps through the confirmation
        // dialog instead of resending directly.
        tvResendOtp.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResendConfirmation();
            }
        });
    }

    private void setOtpText(String otp) {
        etOtp.setText(otp);
        // Moves the cursor to the end of the filled code.
        Selection.setSelection(etOtp.getText(), etOtp.getText().length());
    }

    /**
     * Implemented by the host activity; called once a login returns 200, either directly or
     * deferred to onResume.
     */
    public interface FragmentInteractionListener {
        void onLoginSuccess();
    }
}
