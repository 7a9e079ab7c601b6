/*
 * Second step of the number change: shows where the code was sent, takes a six-digit code and
 * hands it to ChangeNumberActivity to verify. onCreateView binds the views, creates the Handler,
 * wires the pin listener, starts a 60-second countdown, fills the number and notice texts, and
 * registers the application's SMS observer. While resumed the fragment listens to
 * MySMSBroadcastReceiver, so an incoming code fills the pin field and stops the countdown. At zero
 * the notice gains a resend link whose dialog calls back into onItemClick2, which asks the
 * activity for a new code.
 */
package com.jalrolix.mocha.fragment.changenumber;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChangeNumberActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.MySMSBroadcastReceiver;
import com.jalrolix.mocha.helper.ChatActionController;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.ui.view.PinEntryEditText;

import app.callback2.ClickItemListener;

public class InputOTPFragment extends Fragment implements ClickItemListener, MySMSBroadcastReceiver.SmsListener {

    Unbinder binding;
    @BindView(R.id.tvDesInfo)
    TextView tvDesInfo;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.password_note_sms)
    TextView passwordNoteSms;
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText txtPinEntry;

    private ChangeNumberActivity activity;
    private ApplicationController app;
    /**
     * Created in onCreateView. It schedules the one-second countdown ticks and is emptied by
     * onSmsCodeReceived and onDestroy.
     */
    private Handler handler;
    private Resources resources;
    private String otpCode;
    /**
     * Remaining countdown in milliseconds: reset to 60000 by startCountdown and reduced by 1000 on
     * each tick.
     */
    private long countdownMillis;
    /**
     * setupResendLink overwrites both bounds with the start and end of the clickable resend text.
     */
    private int spanStart = 85;
    private int spanEnd = 0;
    /**
     * Holds this while resumed and null while paused. showResendConfirm passes whatever it holds
     * at that moment as the dialog's click callback.
     */
    private ClickItemListener listener;

    private void showNumberInfo() {
        PhoneNumberUtil phoneUtil = app.getPhoneNumberUtil();
        // Parses the activity's msisdn using the activity's country code as the default region.
        Phonenumber.PhoneNumber phoneNumber = PhoneNumberHelper.getInstance().parseNumber(phoneUtil, activity.getMsisdn(), activity.getCountryCode());
        StringBuilder sb = new StringBuilder();
        // A valid number is shown as "(+country) national", so country code 44 with national
        // number 7911123456 shows "(+44) 7911123456". Any other number is shown as the raw msisdn.
        if (PhoneNumberHelper.getInstance().isValidNumber(phoneUtil, phoneNumber)) {
            sb.append("(+")
                    .append(String.valueOf(phoneNumber.getCountryCode()))
                    .append(") ")
                    .append(String.valueOf(phoneNumber.getNationalNumber()));
            tvNumber.setText(sb.toString());
        } else {
            tvNumber.setText(activity.getMsisdn());
        }
        // The response code picks the notice text. 200 uses a fixed string, 201 and 202 put the
        // msisdn into their format, and any other code leaves the layout's text.
        int resp = activity.getResponseCode();
        if (resp == 200) {
            tvDesInfo.setText(resources.getString(R.string.login_header_notice_2));
        } else if (resp == 201) {
            tvDesInfo.setText(String.format(resources.getString(R.string.msg_gen_otp_code_201), activity.getMsisdn()));
        } else if (resp == 202) {
            tvDesInfo.setText(String.format(resources.getString(R.string.msg_gen_otp_code_202), activity.getMsisdn()));
        }

    }

    public static InputOTPFragment newInstance() {
        return new InputOTPFragment();
    }

    private void setupPinEntry() {
        txtPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // Only a full six-character entry is stored and sent for verification. Shorter
                // entries are ignored.
                if (str.toString().length() == 6) {
                    otpCode = str.toString();
                    activity.verifyOtp();
                }
            }
        });
    }

    private void setupResendLink() {
        ClickableSpan clickResend = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showResendConfirm();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // The notice formatted with "0", plus a space, is the plain prefix, and its length is
        // where the link begins. With a 40-character prefix and a 12-character request_again, both
        // spans cover 40 to 52.
        String redundantText = String.format(resources.getString(R.string.login_sms_notice), "0") + " ";
        String link = redundantText + resources.getString(R.string.request_again);
        SpannableString spannableString = new SpannableString(link);
        spanStart = redundantText.length();
        spanEnd = link.length();
        spannableString.setSpan(clickResend, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red)),
                spanStart,
                spanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordNoteSms.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        passwordNoteSms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showResendConfirm() {
        String des = resources.getString(R.string.msg_confirm_resend_code);
        String title = resources.getString(R.string.title_confirm_resend_code);
        String ok = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String desFormat = String.format(des, tvNumber.getText().toString());
        // 129 is the request code echoed back to onItemClick2, so the two values must match for
        // the resend to run.
        DialogManager.getInstance().showDialog(activity, title, desFormat, ok, cancel, listener, null, 129);
    }

    private void startCountdown() {
        countdownMillis = 60000L;
        // Shows 60 at once; the first tick runs one second later.
        String text = String.format(resources.getString(R.string.login_sms_notice), String.valueOf(60)) + " " + resources.getString(R.string.request_again);
        passwordNoteSms.setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First tick: 59000 ms gives 59. The sixtieth tick reaches 0, installs the resend
                // link and stops reposting.
                countdownMillis -= 1000;
                int secondsLeft = (int) (countdownMillis / 1000.0);
                String text = String.format(resources.getString(R.string.login_sms_notice), String.valueOf(secondsLeft)) + " " + resources.getString(R.string.request_again);
                // After the view is unbound this field is null, so the tick updates nothing and
                // does not repost, which ends the loop.
                if (passwordNoteSms != null) {
                    passwordNoteSms.setText(text);
                    if (secondsLeft == 0) {
                        setupResendLink();
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        }, 1000);
    }

    public String getOtpCode() {
        // Rereads the pin field on each call and overwrites any code stored from the listener or
        // an SMS.
        otpCode = txtPinEntry.getText().toString().trim();
        return otpCode;
    }

    @Override
    public boolean onSmsCodeReceived(String otp) {
        otpCode = otp;
        // The receiver may call in off the main thread, so the view is updated via runOnUiThread.
        // Clearing the handler stops the countdown, so the resend link does not appear after an
        // SMS code arrives.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtPinEntry.setText(otpCode);
                handler.removeCallbacksAndMessages(null);
            }
        });
        return true;
    }

    @Override
    public boolean isListenerReady() {
        return true;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (ChangeNumberActivity) getActivity();
        this.app = (ApplicationController) this.activity.getApplication();
        this.resources = app.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_otp_change_number, container, false);
        binding = ButterKnife.bind(this, rootView);
        // A Handler built with no arguments binds to the current thread's looper, here the main
        // thread, so the countdown Runnable can touch views.
        handler = new Handler();
        setupPinEntry();
        startCountdown();
        showNumberInfo();
        // Runs each time the view is created, alongside the per-resume listener registration.
        app.registerSmsOtpObserver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so none runs after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener = null;
        // Codes that arrive while the fragment is paused are not delivered to it.
        MySMSBroadcastReceiver.removeListener(this);
        ChatActionController.hideKeyboardForView(txtPinEntry, activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        listener = this;
        MySMSBroadcastReceiver.addListener(this);
    }

    @Override
    public void onItemClick2(View view, Object data, int requestCode) {
        // Only the resend dialog's request code acts; it requests a new code with false, unlike
        // the true sent from InputNumberFragment.
        if (requestCode == 129) {
            activity.requestOtp(false);
        }
    }
}
