/*
 * Shows the call and message settings screen, fills its switches from NotificationSettings and
 * writes changes back as the user taps rows or switches. onAttach fetches the account and settings
 * objects, and initView then finds the views, loads their state and wires the listeners, so the
 * view code relies on onAttach having run first. Reply-SMS and keyboard-send changes are stored
 * locally at once. The auto and receive SMS-out switches go through UserInfoManager, are stored
 * only when that call succeeds and are rolled back otherwise. Font size is picked in a dialog and
 * kept as a 1-based number.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import ui.dialog.ConfirmFragment;
import ui.dialog.LockTimePickerDialog;

import listener.DialogListeners;

import app.backend.UserInfoManager;

public class SettingCallAndMessageFragment extends BaseSettingFragment implements View.OnClickListener {

    private AppCompatTextView fontSizeLabel;
    private AppCompatTextView fontSizeValue;
    
    /**
     * Assigned in onAttach and read from initViews onward, so nothing here may use them before the
     * fragment is attached.
     */
    private AccountBusiness userBusiness;
    private NotificationSettings settingBusiness;

    // Layouts
    private ConstraintLayout replySmsLayout;
    private ConstraintLayout autoSmsOutLayout;
    private ConstraintLayout receiveSmsOutLayout;
    private ConstraintLayout keyboardSendLayout;
    private ConstraintLayout fontSizeLayout;
    private ConstraintLayout deleteDataLayout;

    // Toggle buttons
    private SwitchButton replySmsToggle;
    private SwitchButton autoSmsOutToggle;
    private SwitchButton receiveSmsOutToggle;
    private SwitchButton keyboardSendToggle;

    // Set while a switch is being rolled back, so its change listener does not act on it.
    private boolean isRollingBack;

    public static SettingCallAndMessageFragment newInstance() {
        return new SettingCallAndMessageFragment();
    }

    @Override
    public String getFragmentTag() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_message_setting_v5;
    }

    @Override
    protected void initView(View view) {
        initViews(view);
        setToolbarTitle(R.string.setting_call_and_message);
        // Listeners are attached only after refreshSettingState has set the switches, so filling
        // them from stored values does not fire the change listeners and start saves or server
        // calls.
        setClickListeners();
    }

    private void initViews(View view) {
        // Initialize layouts
        this.deleteDataLayout = view.findViewById(R.id.setting_delete_data);
        this.replySmsLayout = view.findViewById(R.id.setting_reply_sms);
        this.autoSmsOutLayout = view.findViewById(R.id.setting_auto_smsout);
        this.receiveSmsOutLayout = view.findViewById(R.id.setting_receive_smsout);
        this.keyboardSendLayout = view.findViewById(R.id.setting_keyboard_send);
        this.fontSizeLayout = view.findViewById(R.id.setting_font_size);

        // Initialize toggles
        this.replySmsToggle = view.findViewById(R.id.setting_reply_sms_toggle);
        this.autoSmsOutToggle = view.findViewById(R.id.setting_auto_smsout_toggle);
        this.receiveSmsOutToggle = view.findViewById(R.id.setting_receive_smsout_toggle);
        this.keyboardSendToggle = view.findViewById(R.id.setting_keyboard_send_toggle);

        // Initialize text views
        this.fontSizeLabel = view.findViewById(R.id.setting_font_size_label);
        this.fontSizeValue = view.findViewById(R.id.tvFontSizeInfor);

        refreshSettingState();
    }

    /**
     * When SMS settings are available, only the reply row's visibility depends on the account;
     * otherwise all three SMS rows are hidden. The last lines hide the reply and receive rows in
     * every case, so auto SMS-out is the only SMS row that can stay visible, and only when
     * isSmsSettingAvailable is true.
     */
    private void refreshSettingState() {
        if (this.userBusiness.isSmsSettingAvailable()) {
            this.replySmsLayout.setVisibility(mApplication.getAccountBusiness().isReplySmsAvailable() ? View.VISIBLE : View.GONE);
        } else {
            // hide sms settings
            this.autoSmsOutLayout.setVisibility(View.GONE);
            this.replySmsLayout.setVisibility(View.GONE);
            this.receiveSmsOutLayout.setVisibility(View.GONE);
        }

        // Update toggle states
        this.replySmsToggle.setChecked(this.settingBusiness.isReplySms());
        this.autoSmsOutToggle.setChecked(this.settingBusiness.isAutoSmsOut());
        this.receiveSmsOutToggle.setChecked(this.settingBusiness.isReceiveSmsOut());
        this.keyboardSendToggle.setChecked(this.settingBusiness.isSetupKeyboardSend());

        // Update font size value
        updateFontSizeLabel();
        
        // Reply SMS and receive SMS out settings are always hidden
        this.replySmsLayout.setVisibility(View.GONE);
        this.receiveSmsOutLayout.setVisibility(View.GONE);
    }

    private void updateFontSizeLabel() {
        int fontSize = this.settingBusiness.getFontSize();
        // Maps stored 1 to small, 2 to medium and every other value, 0 or 3 included, to large;
        // for example a stored 2 shows the medium string.
        String fontSizeText = fontSize == 1 ? getString(R.string.setting_font_size_small) : fontSize == 2 ? getString(R.string.setting_font_size_medium) : getString(R.string.setting_font_size_large);
        this.fontSizeValue.setText(fontSizeText);
    }

    /**
     * Rows and the reply switch share onClick, which dispatches on view id. The keyboard-send,
     * auto and receive SMS-out switches act through checked-change listeners instead, so a row tap
     * that flips one of them reaches the same save path as a change on the switch itself.
     */
    private void setClickListeners() {
        // Set listeners for all layouts
        this.replySmsLayout.setOnClickListener(this);
        this.autoSmsOutLayout.setOnClickListener(this);
        this.receiveSmsOutLayout.setOnClickListener(this);
        this.keyboardSendLayout.setOnClickListener(this);
        this.fontSizeLayout.setOnClickListener(this);

        // Set listeners for toggles
        this.replySmsToggle.setOnClickListener(this);
        this.autoSmsOutToggle.setOnClickListener(this);
        this.receiveSmsOutToggle.setOnClickListener(this);
        this.deleteDataLayout.setOnClickListener(this);

        this.keyboardSendToggle.setOnCheckedChangeListener((button, isChecked) -> this.onKeyboardSendToggled(button, isChecked));
        this.autoSmsOutToggle.setOnCheckedChangeListener((button, isChecked) -> this.onAutoSmsOutToggled(button, isChecked));
        this.receiveSmsOutToggle.setOnCheckedChangeListener((button, isChecked) -> this.onReceiveSmsOutToggled(button, isChecked));
    }

    /**
     * Skips flips made by rollBackToggle; any other change, from a row tap or the switch, starts
     * the server update with the new state.
     */
    private void onAutoSmsOutToggled(SwitchButton button, boolean isChecked) {
        if (this.isRollingBack) return;
        updateAutoSmsOut();
    }

    private void onReceiveSmsOutToggled(SwitchButton button, boolean isChecked) {
        if (this.isRollingBack) return;
        updateReceiveSmsOut();
    }

    /**
     * The flag is cleared as soon as setChecked returns, so only listener calls made during that
     * setChecked are skipped.
     */
    private void rollBackToggle(SwitchButton toggle, boolean checked) {
        this.isRollingBack = true;
        toggle.setChecked(checked);
        this.isRollingBack = false;
    }

    /**
     * No rollback guard is needed here because nothing in this class flips this switch back; it
     * saves whatever the switch now shows.
     */
    private void onKeyboardSendToggled(SwitchButton button, boolean isChecked) {
        saveKeyboardSend();
    }

    /**
     * Sets both business objects before initView runs, because refreshSettingState reads them
     * while the views are being filled.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.userBusiness = mApplication.getAccountBusiness();
        this.settingBusiness = NotificationSettings.getInstance(mApplication);
    }

    /**
     * Row ids flip their switch, and the font, delete-data and reply-switch ids open a dialog or
     * save directly. Any other id, including taps on the auto and receive SMS-out switches, falls
     * to default, since those switches act through their change listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_reply_sms:
                // The reply switch has no change listener, so the row saves explicitly;
                // saveReplySms reads the switch, so the flip has to come first.
                this.replySmsToggle.setChecked(!this.replySmsToggle.isChecked());
                saveReplySms();
                break;

            case R.id.setting_auto_smsout:
                this.autoSmsOutToggle.setChecked(!this.autoSmsOutToggle.isChecked());
                break;

            case R.id.setting_receive_smsout:
                this.receiveSmsOutToggle.setChecked(!this.receiveSmsOutToggle.isChecked());
                break;

            case R.id.setting_keyboard_send:
                this.keyboardSendToggle.setChecked(!this.keyboardSendToggle.isChecked());
                break;

            case R.id.setting_delete_data:
                ConfirmFragment confirmFragment = ConfirmFragment.newInstance(getString(R.string.delete_data), getString(R.string.msg_confirm_delete_data), 0, R.string.delete, R.string.official_action_back);
                confirmFragment.setSelectListener(new DialogListeners.ActionSheetListener() {
                    @Override
                    public void onSelected(int i) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                confirmFragment.show(this.getChildFragmentManager(), "");
                break;

            case R.id.setting_font_size:
                // The dialog takes a 0-based preselected index, so a stored size of 2 preselects
                // position 1; picking position 0 then stores 1 and the label reads small.
                LockTimePickerDialog fontSizeDialog = LockTimePickerDialog.newInstance(4, this.settingBusiness.getFontSize() - 1, R.string.setting_font_title_dialog);
                fontSizeDialog.setSelectListener(new DialogListeners.ActionSheetListener() {

                    @Override
                    public void onSelected(int position) {
                        SettingCallAndMessageFragment.this.settingBusiness.setFontSize(position + 1);
                        updateFontSizeLabel();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                fontSizeDialog.show(this.getChildFragmentManager(), "Dialog radio select ");
                break;

            // Unlike the row case, the switch is not flipped here; only its current state is
            // saved.
            case R.id.setting_reply_sms_toggle:
                saveReplySms();
                break;

            default:
                break;
        }
    }

    /**
     * Stores the switch state locally only; this setting has no server call and no rollback.
     */
    private void saveKeyboardSend() {
        boolean isEnabled = this.keyboardSendToggle.isChecked();
        this.settingBusiness.setSetupKeyboardSend(isEnabled);
    }

    private void saveReplySms() {
        boolean isEnabled = this.replySmsToggle.isChecked();
        this.settingBusiness.setReplySms(isEnabled);
    }

    /**
     * Reads the switch after it has flipped, so receiveSmsOutState is the requested new value; for
     * example turning the switch on sends true and, on success, stores true.
     */
    private void updateReceiveSmsOut() {
        final boolean receiveSmsOutState = this.receiveSmsOutToggle.isChecked();
        // With no network the toggle is flipped back without acting on the change listener.
        if (!ChatHelper.isNetworkAvailable(mActivity)) {
            this.mActivity.showMessageAsync(getString(R.string.error_internet_disconnect), Toast.LENGTH_SHORT);
            rollBackToggle(this.receiveSmsOutToggle, !receiveSmsOutState);
            return;
        }
        // The stored value changes only on success; on error the switch is rolled back without
        // starting another request.
        this.mActivity.showLoadingRes("", R.string.waiting);
        UserInfoManager.ReceiveSmsListener listener = new UserInfoManager.ReceiveSmsListener() {
            @Override
            public void onError(int code) {
                // Both callbacks close the loading dialog that was opened before the request.
                mActivity.dismissLoadingDialog();
                mActivity.showMessageAsync(getString(R.string.e601_error_but_undefined), Toast.LENGTH_SHORT);
                // roll back state switch button
                rollBackToggle(receiveSmsOutToggle, !receiveSmsOutState);
            }

            @Override
            public void onSuccess() {
                mActivity.showToastResAsync(R.string.change_setting_success);
                mActivity.dismissLoadingDialog();
                settingBusiness.setReceiveSmsOut(receiveSmsOutState);
            }
        };
        UserInfoManager.getInstance(mApplication).setReceiveSmsOut(receiveSmsOutState, listener);
    }

    /**
     * Same flow as updateReceiveSmsOut, for the auto SMS-out switch: the new state is read after
     * the flip, and when offline an error is shown and the switch is rolled back. Otherwise a
     * loading dialog covers the UserInfoManager call.
     */
    private void updateAutoSmsOut() {
        final boolean autoSmsOutState = this.autoSmsOutToggle.isChecked();
        if (!ChatHelper.isNetworkAvailable(mActivity)) {
            this.mActivity.showMessageAsync(getString(R.string.error_internet_disconnect), Toast.LENGTH_SHORT);
            rollBackToggle(this.autoSmsOutToggle, !autoSmsOutState);
            return;
        }
        this.mActivity.showLoadingRes("", R.string.waiting);
        UserInfoManager.AutoSmsListener autoSmsListener = new UserInfoManager.AutoSmsListener() {
            @Override
            public void onError(int code) {
                // Rolls back to the opposite of the captured state, which is the value before the
                // flip, and leaves the stored setting unchanged.
                mActivity.dismissLoadingDialog();
                mActivity.showMessageAsync(getString(R.string.e601_error_but_undefined), Toast.LENGTH_SHORT);
                // roll back state switch button
                rollBackToggle(autoSmsOutToggle, !autoSmsOutState);
            }

            @Override
            public void onSuccess() {
                mActivity.showToastResAsync(R.string.change_setting_success);
                mActivity.dismissLoadingDialog();
                // The stored setting follows the switch only after the server has accepted the
                // change.
                settingBusiness.setAutoSmsOut(autoSmsOutState);
            }
        };
        UserInfoManager.getInstance(mApplication).setAutoSmsOut(autoSmsOutState, autoSmsListener);
    }
}
