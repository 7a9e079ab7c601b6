/*
 * Settings screen for the hidden-thread PIN and fingerprint unlock. setupViews reads the stored
 * PIN from SharedPreferences2 and enables the PIN and fingerprint controls only when that PIN is
 * non-empty. It also probes fingerprint support, hiding the fingerprint row when no hardware is
 * found. Clicks reach onViewClicked through the view binding and branch by view id: toggling
 * fingerprint use writes PREF_PIN_USE_FINGERPRINT, while the reset action clears the PIN after
 * confirmation and disables the controls. Fingerprint support is probed again in onResume, so a
 * fingerprint enrolled in system settings counts once the user returns.
 */
package com.jalrolix.mocha.fragment.setting.hidethread;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.fragment.setting.BaseSettingFragment;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import ui.dialog.ConfirmFragment;

import listener.DialogListeners;

import app.ui.common.ExplainDialogUtil;

public class HideThreadSettingFragment extends BaseSettingFragment {
    private static final String TAG = "HideThreadSettingFragment";
    @BindView(R.id.tbUseFingerprint)
    SwitchButton tbUseFingerprint;
    @BindView(R.id.llUseFingerprintAsPin)
    ConstraintLayout llUseFingerprintAsPin;
    @BindView(R.id.viewChangePIN)
    LinearLayoutCompat viewChangePin;
    @BindView(R.id.tvChangePIN)
    AppCompatTextView tvChangePin;
    @BindView(R.id.tvTitleResetPin)
    AppCompatTextView tvTitleResetPin;
    @BindView(R.id.llResetPin)
    LinearLayoutCompat llResetPin;
    @BindView(R.id.tvUseFingerprint)
    AppCompatTextView tvUseFingerprint;
    @BindView(R.id.tvHelp)
    AppCompatTextView tvHelp;
    @BindView(R.id.icQuestion)
    AppCompatImageView icQuestion;
    @BindView(R.id.icNextOne)
    AppCompatImageView icNextOne;
    @BindView(R.id.icNextTwo)
    AppCompatImageView icNextTwo;
    /**
     * An empty string means no PIN is set; it drives whether the controls are enabled.
     */
    String savedPin;
    /**
     * Both flags start false. If the probe throws, they keep their previous values, which on the
     * first call means the fingerprint row stays hidden.
     */
    private boolean hasFingerprintHardware = false;
    private boolean hasEnrolledFingerprint = false;
    /**
     * Holds the latest fingerprint registration dialog so onPause can dismiss it.
     */
    private ConfirmDialog pinDialog = null;

    /**
     * Detect fingerprint hardware and enrolled fingerprints
     */
    private void detectFingerprintSupport() {
        try {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(activity);
            hasFingerprintHardware = fingerprintManager.isHardwareDetected();
            hasEnrolledFingerprint = fingerprintManager.hasEnrolledFingerprints();
        } catch (Exception e) {
            // Ignore — device may not support fingerprint
        }
    }

    /**
     * Called from onPause so the dialog does not stay open over a paused screen; any failure while
     * dismissing is swallowed.
     */
    private void dismissPinDialog() {
        try {
            if (null != pinDialog) {
                pinDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Open device security settings so user can register a fingerprint
     */
    private void openSecuritySettings(Object result) {
        try {
            // startActivity throws when no app handles this intent; the catch drops that case.
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (Exception e) {
            // ignore if the settings screen cannot be opened
        }
    }

    public static HideThreadSettingFragment newInstance() {
        return new HideThreadSettingFragment();
    }

    /**
     * Handle fingerprint toggle: does nothing without fingerprint hardware.
     * If enabling without enrolled fingerprints, show a dialog explaining the requirement and revert the toggle off.
     */
    private void onFingerprintToggled() {
        // Treats the switch's current checked state as the state the user asked for. The row click
        // flips the switch itself before calling this method.
        if (!hasFingerprintHardware) return; // safety

        if (tbUseFingerprint.isChecked()) {
            // hasEnrolledFingerprint is refreshed in onResume, so after the user enrolls a
            // fingerprint in Settings and comes back, the same toggle takes the success path.
            if (!hasEnrolledFingerprint) {
                showFingerprintRegisterDialog();
                // The switch is reverted and false is stored, so the preference never claims
                // fingerprint use without an enrolled fingerprint.
                tbUseFingerprint.setChecked(false);
                appController.getSharedPreferences2().edit().putBoolean("PREF_PIN_USE_FINGERPRINT", false).apply();
            } else {
                // fingerprint enrolled -> save preference
                appController.getSharedPreferences2().edit().putBoolean("PREF_PIN_USE_FINGERPRINT", true).apply();
                activity.showToastResAsync(R.string.setup_successfull);
            }
        } else {
            // turned off
            appController.getSharedPreferences2().edit().putBoolean("PREF_PIN_USE_FINGERPRINT", false).apply();
        }
    }

    /**
     * Enable or disable the PIN and fingerprint controls
     */
    private void setFingerprintOptionsEnabled(boolean enable) {
        // Disabled views do not deliver clicks, so with no PIN the change, reset and fingerprint
        // actions cannot start.
        if (enable) {
            tvUseFingerprint.setTextColor(ContextCompat.getColor(activity, R.color.text_message_send));
            tvChangePin.setTextColor(ContextCompat.getColor(activity, R.color.text_message_send));
            tvTitleResetPin.setTextColor(ContextCompat.getColor(activity, R.color.text_message_send));
            tbUseFingerprint.setEnabled(true);
            llUseFingerprintAsPin.setEnabled(true);
            tvChangePin.setEnabled(true);
            llResetPin.setEnabled(true);
            viewChangePin.setEnabled(true);
        } else {
            tvUseFingerprint.setTextColor(ContextCompat.getColor(activity, R.color.text_disable));
            tvChangePin.setTextColor(ContextCompat.getColor(activity, R.color.text_disable));
            tvTitleResetPin.setTextColor(ContextCompat.getColor(activity, R.color.text_disable));
            tbUseFingerprint.setEnabled(false);
            llUseFingerprintAsPin.setEnabled(false);
            tvChangePin.setEnabled(false);
            llResetPin.setEnabled(false);
            viewChangePin.setEnabled(false);
            // Only the disable branch changes the question icon and the two arrow icons, greying
            // them with an SRC_IN tint.
            icQuestion.setEnabled(false);
            icQuestion.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disable), android.graphics.PorterDuff.Mode.SRC_IN);
            icNextOne.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disable), android.graphics.PorterDuff.Mode.SRC_IN);
            icNextTwo.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disable), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Dialog explaining fingerprint registration and linking to Settings
     */
    private void showFingerprintRegisterDialog() {
        pinDialog = new ConfirmDialog(activity, true);
        pinDialog.setTitleText(getString(R.string.popup_fingerprint_register));
        pinDialog.setMessageText(getString(R.string.fingerprint_need_register));
        pinDialog.setNegativeText(getString(R.string.cancel));
        pinDialog.setPositiveText(getString(R.string.title_message_setting));
        // The positive button sends the user to the system security settings to enroll a
        // fingerprint.
        pinDialog.setPositiveListener((result) -> openSecuritySettings(result));
        pinDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hide_conversation_setting_v5;
    }

    @Override
    protected void setupViews(View view) {
        setToolbarTitle(R.string.hide_thread_chat);
        // Reads the PIN with "" as the default, so a missing key counts the same as no PIN.
        savedPin = appController.getSharedPreferences2().getString("PREF_PIN_HIDE_THREAD_CHAT", "");
        setFingerprintOptionsEnabled(!TextUtils.isEmpty(savedPin));

        // detect fingerprint support
        detectFingerprintSupport();

        // hide fingerprint toggle panel entirely if device has no hardware
        if (!hasFingerprintHardware) {
            llUseFingerprintAsPin.setVisibility(View.GONE);
        } else {
            llUseFingerprintAsPin.setVisibility(View.VISIBLE);
            // restore saved preference
            boolean useFp = appController.getSharedPreferences2().getBoolean("PREF_PIN_USE_FINGERPRINT", false);
            // setChecked only restores the saved state; it does not go through
            // onFingerprintToggled, which runs only on clicks.
            tbUseFingerprint.setChecked(useFp);
        }

        // The help text appears only when no PIN exists, the same condition that disables the
        // controls above.
        if (TextUtils.isEmpty(savedPin)) {
            tvHelp.setVisibility(View.VISIBLE);
        } else {
            tvHelp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Dismisses the dialog before the superclass handles the pause.
        dismissPinDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // re-detect fingerprint state
        detectFingerprintSupport();
    }

    @OnClick({R.id.tbUseFingerprint, R.id.llUseFingerprintAsPin, R.id.viewChangePIN, R.id.llResetPin, R.id.icQuestion})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tbUseFingerprint:
                onFingerprintToggled();
                break;
            case R.id.llUseFingerprintAsPin:
                // whole row tappable => toggle switch and mirror behaviour
                tbUseFingerprint.setChecked(!tbUseFingerprint.isChecked());
                onFingerprintToggled();
                break;
            case R.id.viewChangePIN:
                // Only a SettingActivity host opens the PIN reset screen; any other host ignores
                // the tap.
                if (activity instanceof SettingActivity) {
                    activity.showPinSettingsForReset();
                }
                break;
            case R.id.llResetPin:
                ConfirmFragment confirmDialog = ConfirmFragment.newInstance(
                        getString(R.string.reset_pin),
                        getString(R.string.delete_pin_hidden_thread),
                        0,
                        R.string.cancel,
                        R.string.reset
                );
                confirmDialog.setListener(new DialogListeners.ActionSheetListener() {
                    @Override
                    public void onConfirm(int type) {
                        // On confirm, the stored PIN and the in-memory copy are both cleared
                        // before the message business resets its own state. The controls are then
                        // disabled, because isEmpty("") is true.
                        appController.getSharedPreferences2().edit().putString("PREF_PIN_HIDE_THREAD_CHAT", "").apply();
                        savedPin = "";
                        appController.getMessageBusiness().resetHideThreadPin(activity);
                        setFingerprintOptionsEnabled(!TextUtils.isEmpty(savedPin));
                        activity.showToastResAsync(R.string.msg_reset_pin_success);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show(getChildFragmentManager(), "");
                break;
            case R.id.icQuestion:
                // icQuestion.getY() is relative to its parent, so the row's Y and the app bar
                // height are added to place the explanation near the icon. For example, 300 + 150
                // + 20 gives 470.
                float iconOffset = llResetPin.getY() + appBarLayout.getHeight() + icQuestion.getY();
                ExplainDialogUtil.showExplainDialog(appCompatActivity, getString(R.string.reset_pin_des), icQuestion.getX(), iconOffset, icQuestion);
                break;
            default:
                break;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
