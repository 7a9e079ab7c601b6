/*
 * Shows the app-lock screen in one of several modes held in fragmentType: a settings panel for the
 * lock switch, fingerprint use and auto-lock delay, or a PIN panel used to unlock, to check the
 * old PIN, or to enter and repeat a new one. A full PIN from ViewPIN goes to onPassCodeInputted,
 * which moves fragmentType to the next mode. A task posted on handler7 then clears the digits and
 * calls updateViewState to redraw the panels for that mode. Fingerprint results arrive through the
 * FingerprintDialog callbacks and unlock in the same way. Lock state, PIN and settings are read
 * from and written to AppLockManager, which is flagged active from onCreate to onDestroy.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AppLockManager;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.FingerprintDialog;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.v5.widget.SwitchButton;
import com.jalrolix.mocha.v5.widget.ViewPIN;

import listener.DialogListeners;
import app.ui.common.ExplainDialogUtil;
import app.ui.common.ToastUtil;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import ui.dialog.LockTimePickerDialog;

public class LockAppActivity extends BaseSlidingFragmentActivity
        implements View.OnClickListener, FingerprintDialog.FingerprintCallback {

    private static final String TAG = LockAppActivity.class.getSimpleName();

    private AppCompatTextView toolbarTitleText;
    private AppCompatImageView questionIcon;
    private AppCompatImageView nextIcon;
    private ViewPIN pinView;
    private LinearLayoutCompat settingsLayout;
    private ConstraintLayout passCodeLayout;
    private ConstraintLayout enableLayout;
    private LinearLayoutCompat changePassLayout;
    private ConstraintLayout changeTimeLayout;
    private ConstraintLayout fingerprintLayout;
    private SwitchButton enableToggle;
    private SwitchButton fingerprintToggle;
    private AppCompatTextView autoLockDescText;
    private AppCompatTextView autoLockTitleText;
    private AppCompatTextView resetPinText;
    private AppCompatTextView fingerprintText;
    private AppCompatTextView labelText;
    private ApplicationController application;
    /**
     * Created in onResume and set to null in onPause; carries the delayed clear-and-redraw after
     * PIN input or fingerprint success.
     */
    private Handler handler7;
    // Screen mode: 1 and 6 settings, 2 unlock, 3 old pass, 4 new pass, 5 repeat new pass, 7 unlock from settings
    private int fragmentType;
    /**
     * New PIN typed in mode 4, kept so the repeat typed in mode 5 can be compared with it.
     */
    private String firstPassCode;
    private AppLockManager appLockManager;
    /**
     * Set by input handlers when the mode changed, so the delayed task redraws the panels; left
     * false after a wrong PIN so only the digits are cleared.
     */
    private boolean shouldRefreshUi;
    /**
     * True when the new-PIN flow started from the change-password row and false when it started
     * from the enable row; it picks which success toast mode 5 shows.
     */
    private boolean changingPass = false;
    private ImageView loginLogo;
    private ImageView fingerprintImage;
    /**
     * Both hardware flags are refreshed by checkFingerprintAvailability and forced false when the
     * fingerprint config flag is off.
     */
    private boolean hasFingerprintHardware = false;
    private boolean hasEnrolledFingerprint = false;
    private FingerprintDialog fingerprintDialog;
    private Vibrator vibrator;
    private ConfirmDialog registerDialog = null;
    /**
     * Failed fingerprint matches. From the fifth one on, fingerprint is refused and only the PIN
     * is accepted. It is saved in the instance state so recreation keeps the count.
     */
    private int fingerprintErrorCount = 0;

    /**
     * Refreshes the hardware and enrollment flags and turns the stored fingerprint preference off
     * when either is missing, so the preference cannot stay on with no usable sensor or finger.
     * Runs in onCreate and again in every onResume. Any exception is caught and ignored, leaving
     * the flags as they were.
     */
    private void checkFingerprintAvailability() {
        try {
            if (!AppConstants.AppConfigFlags.fingerprintEnabled) {
                hasFingerprintHardware = false;
                hasEnrolledFingerprint = false;
                appLockManager.setFingerprintEnabled(false);
                return;
            }

            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
            hasFingerprintHardware = fingerprintManager.isHardwareDetected();
            hasEnrolledFingerprint = fingerprintManager.hasEnrolledFingerprints();

            // The preference stays on only if it was already on and both checks pass; this method
            // can switch it off but never on.
            boolean shouldEnableFingerprint = appLockManager.isFingerprintEnabled() && hasFingerprintHardware && hasEnrolledFingerprint;
            appLockManager.setFingerprintEnabled(shouldEnableFingerprint);
        } catch (Exception ex) {
        }
    }

    /**
     * Maps a stored auto-lock delay to a picker row by rounding up to the next bucket: up to 100
     * ms is row 0, up to 5 s row 1, up to 10 s row 2, up to 30 s row 3, and anything longer row 4.
     * For example, 7000 ms gives row 2, which toTimeMillis turns back into 10000 ms.
     */
    private int toTimeIndex(long timeInMillis) {
        if (timeInMillis <= 100L) return 0;
        if (timeInMillis <= 5000L) return 1;
        if (timeInMillis <= 10000L) return 2;
        if (timeInMillis <= 30000L) return 3;
        return 4; // 1 minute
    }

    /**
     * Reverse of toTimeIndex for rows 1 to 4; row 0 and any out-of-range index fall back to 100
     * ms.
     */
    private long toTimeMillis(int timeIndex) {
        switch (timeIndex) {
            case 1:
                return 5000L;
            case 2:
                return 10000L;
            case 3:
                return 30000L;
            case 4:
                return 60000L;
            default:
                return 100L;
        }
    }

    /**
     * Called on each finger that doesn't match. It vibrates two 50 ms pulses with no repeat. From
     * the fifth failure on, it closes the dialog and replaces the PIN label with the
     * too-many-errors text.
     */
    @Override
    public void onFailed() {
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0L, 50L, 250L, 50L, 250L}, -1);
        }
        fingerprintErrorCount++;
        if (fingerprintErrorCount >= 5) {
            // Đóng dialog vân tay
            if (fingerprintDialog != null) fingerprintDialog.release();
            // Hiển thị thông báo lỗi trên màn hình nhập mật khẩu
            if (labelText != null) {
                labelText.setText(R.string.fingerprint_too_many_error);
            }
        }
    }

    /**
     * Help hints from the sensor are ignored.
     */
    @Override
    public void onHelp(int i, CharSequence charSequence) {
    }

    /**
     * On a match the dialog is always released. In mode 2 the app is unlocked and the screen
     * closes. In mode 7, where the settings screen was locked, it unlocks and returns to settings,
     * with the same 300 ms clear-and-redraw as onPassCodeInputted. Other modes only release the
     * dialog.
     */
    @Override
    public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0L, 50L, 250L}, -1);
        }
        if (fingerprintDialog != null) fingerprintDialog.release();
        if (fragmentType == 2) {
            if (appLockManager != null) appLockManager.unlock();
            shouldRefreshUi = true;
            finish();
        } else if (fragmentType == 7) {
            // The mode is changed before the post so that updateViewState draws the settings
            // panel; if handler7 is null after onPause, no redraw is posted.
            fragmentType = 1;
            if (appLockManager != null) appLockManager.unlock();
            shouldRefreshUi = true;
            if (handler7 != null) {
                handler7.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pinView.clearText();
                        if (shouldRefreshUi) {
                            updateViewState();
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Closes the dialog and shows the platform's error text in place of the PIN label; PIN entry
     * stays available.
     */
    @Override
    public void onError(int errorCode, CharSequence errString) {
        if (fingerprintDialog != null) fingerprintDialog.release();
        if (labelText != null) {
            labelText.setText(errString);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the lock manager is fetched before checkFingerprintAvailability uses it,
        // and the views are bound before updateViewState and setListeners touch them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_lock_activity);
        application = (ApplicationController) getApplicationContext();
        appLockManager = application.getCacheBusiness();
        checkFingerprintAvailability();
        restoreState(savedInstanceState);
        setToolBar(findViewById(R.id.tool_bar));
        setStatusBarTransparent(true);
        initData();
        bindViews();

        // Paired with the false set in onDestroy, so the flag covers the whole life of this
        // activity.
        appLockManager.setLockScreenActive(true);
        updateViewState();
        setListeners();
        onLogEvent(TAG);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The fingerprint switch ignores taps itself; taps on its row go through
        // toggleFingerprint, which sets both switch and preference.
        fingerprintToggle.setClickable(false);
    }

    private void initLayout() {

    }

    private void initData() {

    }

    /**
     * Looks up every view the other methods use. The toolbar back arrow calls onBackPressed, so it
     * follows the same per-mode rules as the system back key.
     */
    private void bindViews() {
        findViewById(R.id.icBackToolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pinView = findViewById(R.id.viewPIN);
        fingerprintText = findViewById(R.id.app_lock_setting_fingerprint_tv);
        resetPinText = findViewById(R.id.txtResetPin);
        autoLockTitleText = findViewById(R.id.txtAutoLockTitle);
        toolbarTitleText = findViewById(R.id.txtTitleToolbar);
        toolbarTitleText.setText(R.string.lock_app_title);

        questionIcon = findViewById(R.id.icQuestionLockApp);
        nextIcon = findViewById(R.id.icNext);

        settingsLayout = findViewById(R.id.app_lock_setting_layout);
        passCodeLayout = findViewById(R.id.app_lock_code_layout);

        enableLayout = findViewById(R.id.app_lock_setting_enable_layout);
        changePassLayout = findViewById(R.id.app_lock_setting_change_pass_layout);
        changeTimeLayout = findViewById(R.id.app_lock_setting_change_time_layout);
        fingerprintLayout = findViewById(R.id.app_lock_setting_fingerprint_layout);

        enableToggle = findViewById(R.id.app_lock_setting_enable_toggle);
        fingerprintToggle = findViewById(R.id.app_lock_setting_fingerprint_toggle);

        autoLockDescText = findViewById(R.id.txtAutoLockTitleDes);
        labelText = findViewById(R.id.app_lock_label);
        loginLogo = findViewById(R.id.imv_login_logo);
        fingerprintImage = findViewById(R.id.imv_fingerprint);
        initLayout();
    }

    /**
     * This activity is the click listener for the settings rows, the fingerprint icon and the help
     * icon, so all their taps land in onClick.
     */
    private void setListeners() {
        enableLayout.setOnClickListener(this);
        changeTimeLayout.setOnClickListener(this);
        changePassLayout.setOnClickListener(this);
        fingerprintImage.setOnClickListener(this);
        fingerprintLayout.setOnClickListener(this);
        questionIcon.setOnClickListener(this);

        enableToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                onEnableToggled();
            }
        });

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Submits the PIN as soon as the last cell is filled; shorter input is ignored.
                if (charSequence != null && charSequence.length() == pinView.getItemCount()) {
                    onPassCodeInputted(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        pinView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The Done key submits only a full-length PIN. The listener returns true for every
                // action, so the event is always consumed.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (pinView.getText().length() == pinView.getItemCount()) {
                        onPassCodeInputted(pinView.getText().toString());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Back clears the typed digits, then acts by mode. Settings modes 1 and 6 close the screen
     * normally. Unlock modes 2 and 7 launch the home screen, mark presence as in the background
     * and finish, leaving the app locked. Any other mode (old, new or repeat PIN entry) drops the
     * flow and returns to settings.
     */
    @Override
    public void onBackPressed() {
        pinView.clearText();
        switch (fragmentType) {
            case 1:
            case 6:
                super.onBackPressed();
                break;
            case 2:
            case 7:
                KeyboardUtils2.hideKeyboardForView(pinView, this);
                try {
                    Intent startMain = new Intent();
                    startMain.setAction(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startActivity(startMain);
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    application.getPresenceBusiness().setInBackground(true);
                    finish();
                }
                break;
            default:
                KeyboardUtils2.hideKeyboardForView(pinView, this);
                fragmentType = 1;
                updateViewState();
        }
    }

    /**
     * Handles a full PIN by mode. Mode 4 keeps it and asks for it again (5). Mode 5 saves it and
     * returns to settings if it matches, or shows a wrong-code toast and stays in 5. In other
     * modes the stored PIN is checked: a match in 2 unlocks and finishes, in 3 goes to new-PIN
     * entry, in 7 unlocks back to settings, and in any other mode goes to settings. Every path
     * except the mode 2 unlock ends with the delayed clear.
     */
    private void onPassCodeInputted(String pass) {
        // Reset first, so a wrong PIN only clears the digits and doesn't redraw.
        shouldRefreshUi = false;
        if (fragmentType == 4) {
            firstPassCode = pass;
            fragmentType = 5;
            shouldRefreshUi = true;
        } else if (fragmentType == 5) {
            // Example: with 1234 typed in mode 4 and 1243 in mode 5, the toast appears and the
            // screen stays in mode 5 with firstPassCode still 1234, so only the repeat must be
            // typed again.
            if (pass.equals(firstPassCode)) {
                appLockManager.setPassCode(pass);
                fragmentType = 1;
                shouldRefreshUi = true;
                if (changingPass) {
                    ToastUtil.showSuccess(getApplicationContext(), getString(R.string.lock_app_setting_success_change_pass));
                    passCodeLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils2.hideKeyboardForView(pinView, application);
                        }
                    }, 250);
                } else {
                    ToastUtil.showSuccess(getApplicationContext(), getString(R.string.lock_app_setting_success_new_pass));
                    passCodeLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils2.hideKeyboardForView(pinView, application);
                        }
                    }, 250);
                }
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.lock_app_wrong_code));
            }
        } else if (appLockManager.checkPassCode(pass)) {
            if (fragmentType == 2) {
                runDelayedTask();
                appLockManager.unlock();
                finish();
                // Returns early so no delayed clear is posted on a finishing activity.
                return;
            } else if (fragmentType == 3) {
                fragmentType = 4;
            } else if (fragmentType == 7) {
                fragmentType = 1;
                runDelayedTask();
                appLockManager.unlock();
            } else {
                fragmentType = 1;
                passCodeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils2.hideKeyboardForView(pinView, application);
                    }
                }, 250);
            }
            shouldRefreshUi = true;
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.lock_app_wrong_code));
        }
        AppLogger.logDebug(TAG, "onPassCodeInputted");
        // Relies on handler7, which exists only between onResume and onPause. After 300 ms the
        // digits are cleared, and the panels are redrawn only if shouldRefreshUi was set above.
        handler7.postDelayed(new Runnable() {
            @Override
            public void run() {
                pinView.clearText();
                if (shouldRefreshUi) {
                    updateViewState();
                }
            }
        }, 300);
    }

    /**
     * Turning the switch on doesn't enable anything here; it only opens new-PIN entry (4), and the
     * PIN is stored through setPassCode once it is confirmed in mode 5. Turning it off disables
     * the lock at once and stays in settings. Backing out of PIN entry returns to mode 1, where
     * updateViewState resets the switch from isEnabled().
     */
    private void onEnableToggled() {
        if (enableToggle.isChecked()) {
            fragmentType = 4;
            updateViewState();
        } else {
            appLockManager.setAppLockEnabled(false);
            fragmentType = 1;
            updateViewState();
        }
    }

    /**
     * Redraws everything from fragmentType and the lock manager. The fingerprint logo and icon
     * show only in modes 2 and 7 when hardware exists, the app is locked and fingerprint is on.
     * Mode 1 shows settings; every other mode shows the PIN panel with the label for its step and
     * opens the keyboard after 250 ms.
     */
    private void updateViewState() {
        if (fragmentType == 2 || fragmentType == 7) {
            if (hasFingerprintHardware && appLockManager.isLocked() && appLockManager.isFingerprintEnabled()) {
                loginLogo.setVisibility(View.VISIBLE);
                fingerprintImage.setVisibility(View.VISIBLE);
                labelText.setText(getString(R.string.confirm_fingerprint_or_passcode));
            } else {
                loginLogo.setVisibility(View.GONE);
                fingerprintImage.setVisibility(View.GONE);
            }
        } else {
            loginLogo.setVisibility(View.GONE);
            fingerprintImage.setVisibility(View.GONE);
        }
        // In settings, each dependent row, text and icon is enabled only while the lock is on, so
        // the PIN, delay and fingerprint options can't be used with the lock off.
        if (fragmentType == 1) {
            passCodeLayout.setVisibility(View.GONE);
            toolbarTitleText.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.VISIBLE);
            enableToggle.setChecked(appLockManager.isEnabled());
            changePassLayout.setEnabled(appLockManager.isEnabled());
            changeTimeLayout.setEnabled(appLockManager.isEnabled());
            fingerprintLayout.setEnabled(appLockManager.isEnabled());
            fingerprintText.setEnabled(appLockManager.isEnabled());
            fingerprintToggle.setEnabled(appLockManager.isEnabled());
            autoLockDescText.setEnabled(appLockManager.isEnabled());
            autoLockTitleText.setEnabled(appLockManager.isEnabled());
            resetPinText.setEnabled(appLockManager.isEnabled());
            questionIcon.setEnabled(appLockManager.isEnabled());
            // The disabled tint is applied while the lock is off and cleared when it is on.
            if (!appLockManager.isEnabled()) {
                questionIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.text_disable), PorterDuff.Mode.SRC_IN);
                nextIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.text_disable), PorterDuff.Mode.SRC_IN);
            } else {
                questionIcon.clearColorFilter();
                nextIcon.clearColorFilter();
            }
            autoLockDescText.setText(String.format(getString(R.string.lock_app_setting_change_time_value),
                    appLockManager.getAutoLockTimeText()));
            // Without hardware the fingerprint row is hidden; with hardware the switch shows on
            // only when a finger is enrolled and the preference is on.
            if (hasFingerprintHardware) {
                fingerprintLayout.setVisibility(View.VISIBLE);
                if (hasEnrolledFingerprint && appLockManager.isFingerprintEnabled())
                    fingerprintToggle.setChecked(true);
                else {
                    fingerprintToggle.setChecked(false);
                }
            } else {
                fingerprintLayout.setVisibility(View.GONE);
            }
        } else {
            passCodeLayout.setVisibility(View.VISIBLE);
            toolbarTitleText.setVisibility(View.GONE);

            passCodeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Show bàn phím sau khi UI được vẽ xong
                    if (pinView != null) {
                        pinView.requestFocus();
                        pinView.setFocusable(true);
                        KeyboardUtils2.showKeyboard(getApplicationContext(), pinView);
                    }
                }
            }, 250); // Chờ 250ms đảm bảo UI đã được vẽ xong
            settingsLayout.setVisibility(View.GONE);

            // Label per step: 3 asks for the old PIN, 4 for a new one, 5 for the repeat; unlock
            // modes mention fingerprint when it can be used.
            if (fragmentType == 5) {
                labelText.setText(R.string.lock_app_label_change_new_re);
            } else if (fragmentType == 3) {
                labelText.setText(R.string.lock_app_label_change_old);
            } else if (fragmentType == 4) {
                labelText.setText(R.string.lock_app_label_change_new);
            } else if (fragmentType == 2 || fragmentType == 7) {
                if (hasFingerprintHardware && appLockManager.isLocked() && appLockManager.isFingerprintEnabled()) {
                    labelText.setText(getString(R.string.confirm_fingerprint_or_passcode));
                } else {
                    labelText.setText(R.string.lock_app_label);
                }
            } else {
                labelText.setText(R.string.lock_app_label);
            }
        }
    }

    /**
     * Routes taps by view id. The enable row flips the switch, whose listener does the work. The
     * change-password row starts the flow at the old-PIN check (3) and sets changingPass for the
     * mode 5 toast. The fingerprint icon starts a manual attempt that reports a missing
     * enrollment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_back_btn:
                onBackPressed();
                break;
            case R.id.app_lock_setting_enable_layout:
                enableToggle.setChecked(!enableToggle.isChecked());
                changingPass = false;
                break;
            case R.id.app_lock_setting_change_pass_layout:
                fragmentType = 3;
                changingPass = true;
                updateViewState();
                break;
            case R.id.app_lock_setting_change_time_layout:
                showTimeDialog();
                break;
            case R.id.app_lock_setting_fingerprint_layout:
                toggleFingerprint();
                break;
            case R.id.icQuestionLockApp:
                // Adds the icon's y in its parent, the app bar height and the auto-lock row's y to
                // get the vertical position for the explanation popup.
                float y = questionIcon.getY() + findViewById(R.id.appBar).getHeight() + changeTimeLayout.getY();
                ExplainDialogUtil.showExplainDialog(
                        this,
                        getString(R.string.lock_app_setting_note),
                        questionIcon.getX(),
                        y,
                        questionIcon);
                break;
            case R.id.imv_fingerprint:
                startFingerprintAuth(true);
                break;
        }
    }

    /**
     * Opens the delay picker with the row for the current delay preselected. A pick is stored in
     * milliseconds and the description is refreshed at once, without a full redraw; picking row 3,
     * for example, stores 30000 ms.
     */
    private void showTimeDialog() {
        LockTimePickerDialog lockTimePickerDialog = LockTimePickerDialog.newInstance(
                3,
                toTimeIndex(appLockManager.getAutoLockTime()),
                R.string.lock_app_setting_change_time);
        lockTimePickerDialog.setActionSheetListener(new DialogListeners.ActionSheetListener() {
            @Override
            public void onItemSelected(int index) {
                appLockManager.setAutoLockTime(toTimeMillis(index));
                autoLockDescText.setText(String.format(getString(R.string.lock_app_setting_change_time_value),
                        appLockManager.getAutoLockTimeText()));
            }

            @Override
            public void onDismiss() {

            }
        });
        lockTimePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Offers to open the system security settings, where fingerprints are enrolled; a failed
     * launch is ignored. The dialog is kept in registerDialog so onPause can dismiss it.
     */
    private void showRegisterFingerprintDialog() {
        registerDialog = new ConfirmDialog(this, true);
        registerDialog.setTitle(getString(R.string.popup_fingerprint_register));
        registerDialog.setMessage(getString(R.string.fingerprint_need_register));
        registerDialog.setCancelText(getString(R.string.cancel));
        registerDialog.setConfirmText(getString(R.string.title_message_setting));
        registerDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(Object data) {
                // Chuyển sang màn hình setting để đăng ký vân tay
                try {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        registerDialog.show();
    }

    /**
     * Flips the fingerprint preference based on the switch's current state. Turning it on with no
     * enrolled finger shows the register dialog and keeps both the switch and the preference off.
     * Does nothing without hardware, and in that case updateViewState hides the row anyway.
     */
    private void toggleFingerprint() {
        if (appLockManager == null || !hasFingerprintHardware) return;
        if (!fingerprintToggle.isChecked()) {
            if (!hasEnrolledFingerprint) {
                // Hiển thị dialog hướng dẫn đăng ký vân tay
                showRegisterFingerprintDialog();
                fingerprintToggle.setChecked(false);
                appLockManager.setFingerprintEnabled(false);
                return;
            }
            fingerprintToggle.setChecked(true);
            appLockManager.setFingerprintEnabled(true);
        } else {
            fingerprintToggle.setChecked(false);
            appLockManager.setFingerprintEnabled(false);
        }
    }

    /**
     * A recreated activity gets back its mode and failure count. A fresh start reads the mode from
     * the "fragment" intent extra, defaulting to 2 (unlock), and starts the count at 0. The keys
     * must match onSaveInstanceState.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("fragment");
            fingerprintErrorCount = savedInstanceState.getInt("fingerprint_error");
        } else {
            fragmentType = getIntent().getIntExtra("fragment", 2);
            fingerprintErrorCount = 0;
        }
    }

    /**
     * Opens the fingerprint dialog only when hardware exists, the preference is on, fewer than 5
     * failures were counted and a finger is enrolled. After 5 failures it only shows the error
     * label. isShowToast is true for taps on the icon and false for the automatic start in
     * onResume, so a missing enrollment is reported only on a tap.
     */
    private void startFingerprintAuth(boolean isShowToast) {
        if (!hasFingerprintHardware) return;
        if (!appLockManager.isFingerprintEnabled()) return;
        if (fingerprintErrorCount >= 5) {
            // Không cho xác thực vân tay nữa, chỉ cho nhập mật khẩu
            if (labelText != null) {
                labelText.setText(getString(R.string.fingerprint_too_many_error));
            }
            return;
        }
        // Kiểm tra người dùng đã đăng ký vân tay chưa
        if (hasEnrolledFingerprint) {
            // Gọi dialog xác thực vân tay
            fingerprintDialog = new FingerprintDialog(this, this);
            fingerprintDialog.show();
        } else if (isShowToast) {
            ToastUtil.show(this, getString(R.string.fingerprint_need_register));
        }
    }

    private void dismissRegisterDialog() {
        try {
            if (registerDialog != null) {
                registerDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The handler is created before super.onResume, so it exists for anything that runs after.
     * Availability is checked again, then a locked app in any mode other than 2 switches to mode
     * 7, so the settings screen asks for the PIN first.
     */
    @Override
    public void onResume() {
        handler7 = new Handler();
        super.onResume();
        checkFingerprintAvailability();
        if (fragmentType != 2 && appLockManager.isLocked()) {
            fragmentType = 7;
            updateViewState();
        }
        // Since && binds tighter than ||, fingerprint is tried in every mode 2 resume, but in mode
        // 7 only while the app is locked.
        if (fragmentType == 2
                || fragmentType == 7 && appLockManager.isLocked()) {
            startFingerprintAuth(false);
        }
    }

    /**
     * Clears handler7 so no new delayed refresh is posted while paused, releases the fingerprint
     * dialog and dismisses the register dialog; onResume sets up again what is needed.
     */
    @Override
    protected void onPause() {
        handler7 = null;
        if (fingerprintDialog != null) {
            fingerprintDialog.release();
            fingerprintDialog = null;
        }
        dismissRegisterDialog();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys match those read in restoreState.
        outState.putInt("fragment", fragmentType);
        outState.putInt("fingerprint_error", fingerprintErrorCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug(TAG, "onDestroy");
        // Clears the active-screen flag set in onCreate.
        appLockManager.setLockScreenActive(false);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
