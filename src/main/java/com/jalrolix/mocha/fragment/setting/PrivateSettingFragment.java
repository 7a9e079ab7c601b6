/*
 * Shows the privacy settings: switches for seen status, showing one's birthday and birthday
 * reminders, plus rows that hand off to the host through PrivateSettingListener. The seen switch
 * is written straight to privacyBusiness. The two birthday switches are first sent to
 * UserInfoManager and stored only on success. When offline or on a server error, the switch is
 * flipped back with its listener briefly removed so the revert does not start another save, then a
 * new handler is attached for the next tap. Tapping a row toggles its switch, which then takes the
 * same path as tapping the switch itself.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import app.backend.UserInfoManager;

public class PrivateSettingFragment extends BaseSettingFragment
		implements View.OnClickListener {

	private static final String TAG = "f";
	/**
	 * Code that MainSettingFragment passes to its host's openSettingFunction to open this screen.
	 */
	public static final int TYPE_SETTING_PRIVATE = 15;
	private PrivateSettingListener listener;
	private AccountBusiness settingBusiness;
	/**
	 * Holds the seen and reminder flags; the show-birthday flag is kept in settingBusiness
	 * instead.
	 */
	private NotificationSettings privacyBusiness;

	private ConstraintLayout lockAppView;
	private ConstraintLayout blockListView;
	private ConstraintLayout enableSeenView;
	private ConstraintLayout showBirthdayView;
	private ConstraintLayout remindBirthdayView;
	private SwitchButton enableSeenToggle;
	private SwitchButton showBirthdayToggle;
	private SwitchButton remindBirthdayToggle;
	private TextView lockAppText;

	public static PrivateSettingFragment newInstance() {
		return new PrivateSettingFragment();
	}

	@Override
	protected void initView(View root) {
		// bindViews also sets the switches from the stored state; doing that before
		// setClickListeners keeps those setChecked calls from firing the save handlers.
		bindViews(root);
		setClickListeners();

		setToolbarTitle(R.string.title_privacy);
	}

	/**
	 * Binds views from the XML layout to corresponding class fields.
	 *
	 * @param root the root view of the inflated layout
	 */
	private void bindViews(View root) {
		lockAppView = root.findViewById(R.id.setting_lock_app);
		enableSeenView = root.findViewById(R.id.setting_enable_seen);
		showBirthdayView = root.findViewById(R.id.setting_show_birthday);
		remindBirthdayView = root.findViewById(R.id.setting_remind_friend_birthday);
		blockListView = root.findViewById(R.id.setting_block_list);
		enableSeenToggle = root.findViewById(R.id.setting_enable_seen_toggle);
		showBirthdayToggle = root.findViewById(R.id.setting_show_birthday_toggle);
		remindBirthdayToggle = root.findViewById(R.id.setting_remind_friend_birthday_toggle);
		lockAppText = root.findViewById(R.id.setting_lock_app_tv);

		updateSwitchStates();
	}

	/**
	 * Updates switch toggle states based on current settings.
	 */
	private void updateSwitchStates() {
		// Uses privacyBusiness and settingBusiness, which onAttach sets before the view is built.
		enableSeenToggle.setChecked(privacyBusiness.isEnableSeen());
		showBirthdayToggle.setChecked(settingBusiness.isShowBirthday());
		remindBirthdayToggle.setChecked(privacyBusiness.isBirthdayReminder());
		// The lock-app description mentions fingerprint only when isFingerprintAvailable returns
		// true.
		lockAppText.setText(getString(
				isFingerprintAvailable()
						? R.string.lock_app_title_desc_with_fingerprint
						: R.string.lock_app_title_desc_new
		));
	}

	/**
	 * Checks whether fingerprint authentication is available.
	 *
	 * @return true if fingerprint is supported, false otherwise
	 */
	private boolean isFingerprintAvailable() {
		try {
			// The flag is checked first, so the hardware is never queried when the feature is off;
			// any exception from the lookup counts as unavailable.
			return AppConstants.AppConfigFlags.FINGERPRINT_ENABLED
					&& getActivity() != null
					&& FingerprintManagerCompat.from(getActivity()).isHardwareDetected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Both handler arguments are ignored, because each apply method reads the switch's current
	 * state itself.
	 */
	private void onEnableSeenToggled(SwitchButton button, boolean isChecked) {
		applyEnableSeenSetting();
	}

	private void onShowBirthdayToggled(SwitchButton button, boolean isChecked) {
		applyShowBirthdaySetting();
	}

	private void onRemindBirthdayToggled(SwitchButton button, boolean isChecked) {
		applyRemindBirthdaySetting();
	}

	/**
	 * Attached after an offline revert; it saves the same way as the original handler, so the next
	 * tap tries again.
	 */
	private void onShowBirthdayReverted(SwitchButton button, boolean previous) {
		applyShowBirthdaySetting();
	}

	private void onRemindBirthdayReverted(SwitchButton button, boolean previous) {
		applyRemindBirthdaySetting();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		settingBusiness = application.getAccountBusiness();
		privacyBusiness = NotificationSettings.getInstance(application);

		try {
			listener = (PrivateSettingListener) context;
		} catch (ClassCastException e) {
			Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
			throw new ClassCastException(
					context.toString() + " must implement OnFragmentSettingListener");
		}
	}

	private void applyEnableSeenSetting() {
		boolean checked = enableSeenToggle.isChecked();
		privacyBusiness.setEnableSeen(checked);
	}

	private void applyShowBirthdaySetting() {
		// Encoded as 1 or 0 for the server call. For example, switching on gives 1; on failure the
		// switch is set to 1 != 1, that is false, which restores the old state.
		int isShowBirthday = showBirthdayToggle.isChecked() ? 1 : 0;
		if (!NetworkHelper.isConnected(activity)) {
			activity.showMessageAsync(getString(R.string.error_internet_disconnect),
					Toast.LENGTH_SHORT);

			// Removing the listener before setChecked keeps the revert from calling
			// applyShowBirthdaySetting again.
			showBirthdayToggle.setOnCheckedChangeListener(null);
			showBirthdayToggle.setChecked(isShowBirthday != 1);
			showBirthdayToggle.setOnCheckedChangeListener(this::onShowBirthdayReverted);
		} else {
			// The loading dialog stays up until onError or onSuccess dismisses it.
			activity.showLoadingRes("", R.string.waiting);

			UserInfoManager.PermissionListener settingPrivacyListener = new UserInfoManager
					.PermissionListener() {
				@Override
				public void onError(int errorCode) {
					// The screen may be gone by now (turned, recreated): its activity, which the
					// fragment keeps, gives the text, as the detached fragment cannot.
					activity.dismissLoadingDialog();
					Logger.logDebug(TAG, "onError: " + errorCode);
					activity.showMessageAsync(activity.getString(R.string.e490_illegal_state_exception),
							Toast.LENGTH_SHORT);

					// Same revert as the offline case; the handler attached afterwards is this
					// listener's retry, which starts a fresh applyShowBirthdaySetting.
					showBirthdayToggle.setOnCheckedChangeListener(null);
					showBirthdayToggle.setChecked(isShowBirthday != 1);
					showBirthdayToggle.setOnCheckedChangeListener(this::retry);
				}

				private void retry(SwitchButton button, boolean isChecked) {
					applyShowBirthdaySetting();
				}

				@Override
				public void onSuccess() {
					activity.showToastResAsync(R.string.change_setting_success);
					activity.dismissLoadingDialog();
					// The stored flag changes only after the server accepts, so a failed request
					// leaves both the flag and the switch at their old value.
					settingBusiness.setShowBirthday(isShowBirthday == 1);
				}
			};
			UserInfoManager.getInstance(application).setPermission(
					settingBusiness.getCurrentUserInfo(), isShowBirthday, settingPrivacyListener);
		}
	}

	private void applyRemindBirthdaySetting() {
		// Follows the same steps as applyShowBirthdaySetting, but calls setRemindFriendBirthday
		// and stores the result in privacyBusiness.
		int isRemindBirthday = remindBirthdayToggle.isChecked() ? 1 : 0;
		if (!NetworkHelper.isConnected(activity)) {
			activity.showMessageAsync(getString(R.string.error_internet_disconnect),
					Toast.LENGTH_SHORT);

			remindBirthdayToggle.setOnCheckedChangeListener(null);
			remindBirthdayToggle.setChecked(isRemindBirthday != 1);
			remindBirthdayToggle.setOnCheckedChangeListener(this::onRemindBirthdayReverted);
		} else {
			activity.showLoadingRes("", R.string.waiting);

			UserInfoManager.PermissionListener settingPrivacyListener = new UserInfoManager
					.PermissionListener() {
				@Override
				public void onError(int errorCode) {
					activity.dismissLoadingDialog();
					Logger.logDebug(TAG, "onError: " + errorCode);
					activity.showMessageAsync(activity.getString(R.string.e490_illegal_state_exception),
							Toast.LENGTH_SHORT);

					remindBirthdayToggle.setOnCheckedChangeListener(null);
					remindBirthdayToggle.setChecked(isRemindBirthday != 1);
					remindBirthdayToggle.setOnCheckedChangeListener(this::retry);
				}

				private void retry(SwitchButton button, boolean isChecked) {
					applyRemindBirthdaySetting();
				}

				@Override
				public void onSuccess() {
					activity.showToastResAsync(R.string.change_setting_success);
					activity.dismissLoadingDialog();
					privacyBusiness.setBirthdayReminder(isRemindBirthday == 1);
				}
			};
			UserInfoManager.getInstance(application).setRemindFriendBirthday(
					settingBusiness.getCurrentUserInfo(), isRemindBirthday, settingPrivacyListener);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.setting_lock_app) {
			// The lock-app row only reports onBackAction to the host and opens nothing here.
			listener.onBackAction();
		} else if (id == R.id.setting_enable_seen) {
			// Rows toggle their switch through setChecked, which fires the attached listener, so a
			// row tap and a direct switch tap take the same save path.
			enableSeenToggle.setChecked(!enableSeenToggle.isChecked());
		} else if (id == R.id.setting_show_birthday) {
			showBirthdayToggle.setChecked(!showBirthdayToggle.isChecked());
		} else if (id == R.id.setting_remind_friend_birthday) {
			remindBirthdayToggle.setChecked(!remindBirthdayToggle.isChecked());
		} else if (id == R.id.setting_block_list) {
			listener.onBlockListClicked();
		}
	}

	/**
	 * Sets click and toggle listeners for interactive views.
	 */
	private void setClickListeners() {
		// Row taps go to onClick; switch changes go to the per-switch handlers, which a later
		// revert may replace with retry handlers.
		lockAppView.setOnClickListener(this);
		enableSeenView.setOnClickListener(this);
		showBirthdayView.setOnClickListener(this);
		remindBirthdayView.setOnClickListener(this);
		blockListView.setOnClickListener(this);

		enableSeenToggle.setOnCheckedChangeListener(this::onEnableSeenToggled);
		showBirthdayToggle.setOnCheckedChangeListener(this::onShowBirthdayToggled);
		remindBirthdayToggle.setOnCheckedChangeListener(this::onRemindBirthdayToggled);
	}

	// ------------------------------------------------------------------------
	// SUPERCLASS METHOD IMPLEMENTATIONS
	// ------------------------------------------------------------------------

	@Override
	public String getTrackingName() {
		return "private setting fragment";
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_private_setting_v5;
	}

	/**
	 * Listener interface for handling user actions related to privacy settings.
	 */
	public interface PrivateSettingListener {
		/**
		 * Called when the block-list row is tapped.
		 */
		void onBlockListClicked();
		void onBackAction();
	}
}
