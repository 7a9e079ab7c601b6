/*
 * Drives a PIN screen for hidden chat threads, where a full entry in the PIN view is submitted
 * after 300 ms to handlePinEntered, which branches on the "type_pin" argument. Type 0 takes a new
 * PIN twice, and type 1 checks the old PIN, then takes and confirms a new one. Types 2 and 3
 * compare the entry's hash with the one stored under "PREF_PIN_HIDE_THREAD_CHAT". The fields pin,
 * pinConfirmPending and pinStep carry state between entries. A fingerprint dialog, offered for
 * types 2 and 3, ends the same way through the FingerprintCallback methods: types 0, 2 and 3
 * finish by posting a HideThreadEvent and closing the activity with RESULT_OK, while type 1 shows
 * a success toast and goes back.
 */
package com.jalrolix.mocha.fragment.setting.hidethread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.ui.dialog.FingerprintDialog;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.v5.widget.ViewPIN;

import app.chat.thread.ThreadListFragment;
import app.ui.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import hashing.HashUtil;

/**
 * Implements the fingerprint dialog's callbacks so that a match, a failed read or an error comes
 * back here; ButterKnife fills the annotated fields in onCreateView and clears them in
 * onDestroyView.
 */
public class PINSettingFragment extends Fragment implements FingerprintDialog.FingerprintCallback {
    Unbinder unbinder;
    @BindView(R.id.txtTitleToolbar)
    AppCompatTextView tvTitleToolbar;
    @BindView(R.id.tvTitlePin)
    AppCompatTextView tvTitlePIN;
    @BindView(R.id.ivUseFingerprint)
    CircleImageView ivUseFingerprint;
    @BindView(R.id.tvNotePin)
    AppCompatTextView tvNotePin;
    @BindView(R.id.viewPIN)
    ViewPIN viewPIN;
    @BindView(R.id.icBackToolbar)
    AppCompatImageView icBackToolbar;
    private StringBuilder pinBuilder = new StringBuilder();
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    /**
     * Read from the "type_pin" argument in onCreateView; values 0 to 3 select a branch in
     * handlePinEntered, and any other value makes an entry do nothing there.
     */
    private int pinType;
    /**
     * True once the first copy of a new PIN is held in pin, so handleNewPin treats the next entry
     * as the confirmation.
     */
    private boolean pinConfirmPending = false;
    /**
     * The first, unhashed entry of a new PIN, kept only in memory until a confirming entry matches
     * it.
     */
    private String pin;
    private int pinStep = 0; // 0: verify old pin, 1: enter new pin, 2: confirm new pin
    private Handler handler = new Handler();
    /**
     * Shake settings built in onCreateView with no vertical offset and vibration on, used when a
     * type 3 entry is wrong.
     */
    private ShakeHelper.ShakeOptions pinDialogBuilder;
    private FingerprintDialog fingerprintDialog;
		private boolean hasFingerprintHardware = false;
		private boolean hasEnrolledFingerprints = false;
    /**
     * Counts failed fingerprint reads; it is never reset here, so from 5 on, tryFingerprintAuth
     * only shows the too-many-errors toast.
     */
    private int failedFingerprintCount = 0;
    /**
     * Re-read from "PREF_PIN_USE_FINGERPRINT" on every resume, defaulting to false.
     */
    boolean useFingerprint;
		private Vibrator vibrator;
    private ChatThread thread;

    /**
     * Opens the dialog only when hardware exists, the preference is on and fewer than 5 reads have
     * failed; with no enrolled fingerprint it shows a hint only if showHintIfMissing is true, as
     * for the icon tap but not for the automatic attempt in onResume.
     */
    private void tryFingerprintAuth(boolean showHintIfMissing) {
        if (!hasFingerprintHardware || !useFingerprint) return;

        if (failedFingerprintCount < 5) {
            if (hasEnrolledFingerprints) {
                fingerprintDialog = new FingerprintDialog(activity, this);
                fingerprintDialog.show();
            } else if (showHintIfMissing) {
                activity.showToastResAsync(R.string.fingerprint_need_register);
            }
        } else {
            activity.showToastResAsync(R.string.fingerprint_too_many_error);
        }
    }

    /**
     * Sets only the type, so thread stays null after onCreateView reads the arguments.
     */
    public static PINSettingFragment newInstance(int type) {
        PINSettingFragment fragment = new PINSettingFragment();
        Bundle args = new Bundle();
        args.putInt("type_pin", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the thread as a Serializable argument; type 3 sends it in the HideThreadEvent, and
     * types 2 and 3 use its display name as the toolbar title when its thread type is 0.
     */
    public static PINSettingFragment newInstanceForThread(int type, ChatThread thread) {
        PINSettingFragment fragment = new PINSettingFragment();
        Bundle args = new Bundle();
        args.putInt("type_pin", type);
        args.putSerializable("thread", thread);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the full entry from either the text watcher or the IME Done action. Example for
     * type 1: the correct old PIN moves pinStep from 0 to 1, a different new PIN moves it to 2 and
     * sets pinConfirmPending, and the same PIN entered again reaches handleNewPin, which saves its
     * hash and goes back.
     */
    private void handlePinEntered(String pin) {
        if (pinType == 0) {
            handleNewPin(pin);
        } else if (pinType == 2) {
            // The empty check keeps an empty hash from matching the "" default that is returned
            // when no PIN has been saved.
            String pinHashed = HashUtil.hash(pin);
            String pinSavedKey = app.getSharedPreferences2().getString("PREF_PIN_HIDE_THREAD_CHAT", "");
            if (!TextUtils.isEmpty(pinHashed) && pinHashed.equals(pinSavedKey)) {
                EventBus.getDefault().post(new ThreadListFragment.HideThreadEvent(pinType));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                showWrongPinMessage();
                pinBuilder = new StringBuilder();
            }
        } else if (pinType == 3) {
            String pinHashed = HashUtil.hash(pin);
            String pinSavedKey = app.getSharedPreferences2().getString("PREF_PIN_HIDE_THREAD_CHAT", "");
            if (!TextUtils.isEmpty(pinHashed) && pinHashed.equals(pinSavedKey)) {
                EventBus.getDefault().post(new ThreadListFragment.HideThreadEvent(pinType, thread));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // Only this branch shakes the screen; type 2 just shows the message.
                ShakeHelper.shakeFragment(this, pinDialogBuilder);
                showWrongPinMessage();
                pinBuilder = new StringBuilder();
            }
        } else if (pinType == 1) {
            if (pinStep == 0) {
                String pinHashed = HashUtil.hash(pin);
                // An empty hash is reported as an undefined error, and pinStep stays where it is.
                if (TextUtils.isEmpty(pinHashed)) {
                    ToastUtil.show(getContext(), getString(R.string.e601_error_but_undefined));
                    return;
                }
                String pinSaved = app.getSharedPreferences2().getString("PREF_PIN_HIDE_THREAD_CHAT", "");
                if (pinHashed.equals(pinSaved)) {
                    pinStep = 1;
                    tvTitlePIN.setText(activity.getString(R.string.enter_new_pin));
                    tvNotePin.setText(activity.getString(R.string.des_note_pin));
                } else {
                    tvNotePin.setText(activity.getString(R.string.incorrect_re_enter_pin));
                }
                pinBuilder = new StringBuilder();
            } else if (pinStep == 1) {
                String pinHashed = HashUtil.hash(pin);
                if (TextUtils.isEmpty(pinHashed)) {
                    ToastUtil.show(getContext(), getString(R.string.e601_error_but_undefined));
                    return;
                }
                String pinSaved = app.getSharedPreferences2().getString("PREF_PIN_HIDE_THREAD_CHAT", "");
                // Rejects a new PIN equal to the current one; pinStep stays 1, so the next entry
                // is again taken as the new PIN.
                if (pinHashed.equals(pinSaved)) {
                    ToastUtil.show(getContext(), getString(R.string.msg_duplicate_pin));
                } else {
                    pinStep = 2;
                    // Stored unhashed so handleNewPin can compare the confirming entry by plain
                    // string equality.
                    this.pin = pin;
                    pinConfirmPending = true;
                    tvTitlePIN.setText(R.string.reenter_new_pin);
                    tvNotePin.setText("");
                }
                pinBuilder = new StringBuilder();
            } else if (pinStep == 2) {
                // pinConfirmPending was set at step 1, so this always takes the confirmation path
                // in handleNewPin.
                handleNewPin(pin);
            }
        }
    }

    /**
     * Two-pass flow shared by types 0 and 1. Without a pending confirmation, the entry is
     * remembered and the title asks for it again. With one, a match saves the hash and ends the
     * flow, and a mismatch keeps the first entry and asks again.
     */
    private void handleNewPin(String newPin) {
        if (pinConfirmPending) {
            if (newPin.equals(pin)) {
                String pinHashed = HashUtil.hash(newPin);
                // apply() writes in the background, and the stored value is the hash, not the
                // plain PIN.
                app.getSharedPreferences2().edit().putString("PREF_PIN_HIDE_THREAD_CHAT", pinHashed).apply();
                if (pinType == 1) {
                    ToastUtil.showSuccess(getContext(), getString(R.string.msg_change_pin_success));
                    activity.onBackPressed();
                } else {
                    EventBus.getDefault().post(new ThreadListFragment.HideThreadEvent(pinType));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                // pin and pinConfirmPending stay set, so every later entry is compared with the
                // same first entry.
                tvTitlePIN.setText(activity.getString(R.string.incorrect_re_enter_pin));
                pinBuilder = new StringBuilder();
            }
        } else {
            pin = newPin;
            pinConfirmPending = true;
            tvTitlePIN.setText(activity.getString(R.string.reenter_new_pin));
            tvNotePin.setText("");
            pinBuilder = new StringBuilder();
        }
    }

    /**
     * Replaces the note with wrong-PIN text followed by a tappable reset link, which opens
     * SettingActivity with "fragment" 24 and "reset_pin" true.
     */
    private void showWrongPinMessage() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("fragment", 24);
                intent.putExtra("reset_pin", true);
                activity.startActivityWithIntent(intent, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        String s1 = activity.getString(R.string.enter_wrong_pin) + " ";
        String s2 = activity.getString(R.string.forget_pin_reset);
        String full = s1 + s2;
        SpannableString spannable = new SpannableString(full);
        // Both spans run from the end of s1, which includes its trailing space, to the end of the
        // text; with a 10-character s1 and a 5-character s2 they cover indices 10 to 15.
        spannable.setSpan(clickableSpan, s1.length(), s1.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(activity, R.color.bg_mocha)),
                s1.length(), s1.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNotePin.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not react to taps.
        tvNotePin.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotePin.setVisibility(View.VISIBLE);
    }

		/**
		 * An exception from the fingerprint manager leaves both flags at their earlier values,
		 * false on first use, and then the dialog is not offered.
		 */
		private void detectFingerprintSupport() {
        try {
            FingerprintManagerCompat fm = FingerprintManagerCompat.from(activity);
            hasFingerprintHardware = fm.isHardwareDetected();
            hasEnrolledFingerprints = fm.hasEnrolledFingerprints();
        } catch (Exception ignored) {
        }
    }
    /**
     * Builds the same reset link as showWrongPinMessage, led by the forgot-PIN description; types
     * 2 and 3 show it when their view is first built.
     */
    private void showForgotPinHint() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("fragment", 24);
                intent.putExtra("reset_pin", true);
                activity.startActivityWithIntent(intent, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        String s1 = activity.getString(R.string.des_forget_pin) + " ";
        String s2 = activity.getString(R.string.forget_pin_reset);
        String full = s1 + s2;
        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(clickableSpan, s1.length(), s1.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(activity, R.color.bg_mocha)),
                s1.length(), s1.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNotePin.setText(spannable);
        tvNotePin.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotePin.setVisibility(View.VISIBLE);
    }

		@Override
		public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // In the Vibrator pattern format this waits 0 ms, vibrates 50 ms, then pauses 250 ms, and
        // -1 means no repeat.
        if (vibrator != null) vibrator.vibrate(new long[]{0, 50, 250}, -1);
				if (fingerprintDialog != null) fingerprintDialog.release();

				// A fingerprint match has the same result as a correct PIN, and it posts the event
				// with the thread when pinType is 3.
				EventBus.getDefault().post(pinType == 3
						? new ThreadListFragment.HideThreadEvent(pinType, thread)
						: new ThreadListFragment.HideThreadEvent(pinType));
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}

		@Override
		public void onFailed() {
        // Two 50 ms pulses, which tell a failed read apart from the single pulse of a success.
        if (vibrator != null) vibrator.vibrate(new long[]{0, 50, 250, 50, 250}, -1);
        failedFingerprintCount++;
        // Releases the dialog but keeps the field; onPause clears it later.
        if (failedFingerprintCount >= 5) {
            if (fingerprintDialog != null) fingerprintDialog.release();
            if (tvNotePin != null) tvNotePin.setText(R.string.fingerprint_too_many_error);
        }
		}

		@Override
		public void onError(int errMsgId, CharSequence errString) {
				// An error ends this attempt and shows the reported text in the note;
				// failedFingerprintCount does not change.
				if (fingerprintDialog != null) fingerprintDialog.release();
				if (tvNotePin != null) tvNotePin.setText(errString);
			}

		@Override
		public void onHelp(int helpMsgId, CharSequence helpString) {

		}

		@Override
 		public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs a BaseSlidingFragmentActivity host; app stays null when no activity is
        // returned, and onResume reads preferences from it.
        activity = (BaseSlidingFragmentActivity) getActivity();
        if (activity == null) return;
        app = (ApplicationController) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Shows the keyboard without resizing the layout while this screen is open;
            // onDestroyView switches the window back to ADJUST_RESIZE.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pin_setting_v5, container, false);
        unbinder = ButterKnife.bind(this, v);
        if (getArguments() != null) {
            // With no arguments, pinType stays 0, which selects the new-PIN flow.
            pinType = getArguments().getInt("type_pin");
            thread = (ChatThread) getArguments().getSerializable("thread");
        }
				// onResume sets this visibility again from the user preference for types 2 and 3,
				// and hides the icon for other types.
				if (!AppConstants.AppConfigFlags.fingerprintEnabled){
					ivUseFingerprint.setVisibility(View.GONE);
				}else{
					ivUseFingerprint.setVisibility(View.VISIBLE);
				}
        KeyboardUtils2.showKeyboard(getActivity(), viewPIN);
        pinDialogBuilder = new ShakeHelper.ShakeOptions.ShakeOptionsBuilder(activity).setYOffsetDp(0).setVibrate(true).build();
        if (pinType == 0) {
            tvTitlePIN.setText(activity.getString(R.string.enter_new_pin));
            tvNotePin.setText(activity.getString(R.string.des_note_pin));
        } else if (pinType == 3 || pinType == 2) {
            // Thread type 0 shows the thread's display name as the title; any other type, or no
            // thread, shows a generic enter-PIN title.
            String title = (thread != null && thread.getThreadType() == 0) ? thread.getDisplayName() : activity.getString(R.string.enter_pin);
            tvTitleToolbar.setText(title);
            tvTitlePIN.setText(R.string.enter_pin);
            tvNotePin.setVisibility(View.VISIBLE);
            showForgotPinHint();
        } else if (pinType == 1) {
            tvTitlePIN.setText(activity.getString(R.string.enter_old_pin));
        }
        viewPIN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Acts only when the length equals the PIN view's item count, so partial input is
                // ignored.
                if (s == null || s.length() != viewPIN.getItemCount()) return;
                // The submit runs 300 ms later, and the getView check skips it if the view has
                // been destroyed by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            viewPIN.finishInput();
                            handlePinEntered(s.toString());
                        }
                    }
                }, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // IME Done submits the PIN once every digit is entered
        viewPIN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, including Done pressed before all
                // digits are in.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        && viewPIN.getText().length() == viewPIN.getItemCount()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                viewPIN.finishInput();
                                handlePinEntered(viewPIN.getText().toString());
                            }
                        }
                    }, 300);
                }
                return true;
            }
        });
			// May be null; each callback checks it before vibrating.
			vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            return v;
        }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; onFailed and onError check tvNotePin against null before using
        // it.
        unbinder.unbind();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        KeyboardUtils2.hideKeyboard(getActivity());
    }
		@Override
			public void onPause() {
				// Releases the dialog when the screen is paused; onResume may open a new one.
				if (fingerprintDialog != null) {
					fingerprintDialog.release();
					fingerprintDialog = null;
				}
				super.onPause();
		}
		@Override
		public void onResume() {
				super.onResume();
				// Preference and hardware state are refreshed on every resume, so changes made on
				// other screens apply when the user returns here.
				useFingerprint = app.getSharedPreferences2().getBoolean("PREF_PIN_USE_FINGERPRINT", false);
				detectFingerprintSupport();
				if (pinType == 3 || pinType == 2) {
						// The automatic attempt passes false, so no hint appears here when no
						// fingerprint is enrolled.
						tryFingerprintAuth(false);
						if (useFingerprint) {
								ivUseFingerprint.setVisibility(View.VISIBLE);
						}else{
								ivUseFingerprint.setVisibility(View.GONE);
						}
				}else{
						ivUseFingerprint.setVisibility(View.GONE);
				}
		}

    /**
     * Called through the debouncing listeners that the view binding sets.
     */
    @OnClick({R.id.icBackToolbar, R.id.ivUseFingerprint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBackToolbar:
                getActivity().onBackPressed();
                break;
						case R.id.ivUseFingerprint:
							tryFingerprintAuth(true);
							break;
        }
    }
}
