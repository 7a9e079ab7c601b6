/*
 * Shows and edits the app's notification preferences held in the NotificationSettings singleton.
 * Each preference has a SwitchButton whose row click flips the switch and whose check change
 * writes the setting. initView binds the views and loads the stored values into the switches
 * before attaching listeners, so loading saves nothing. The master switch either sends the user to
 * the system app settings when notifications are blocked there, or opens a dialog to choose how
 * long to mute, and the mute end is shown via formatOffTime. While the fragment is started, an
 * enabled NotiEvent from the EventBus turns notifications back on. Dependent controls are enabled
 * only when both the app setting and the system permission allow notifications.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import listener.DialogListeners;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.dialog.LockTimePickerDialog;

import work.SettingNotiScheduler;

public class SettingNotificationFragment extends BaseSettingFragment
        implements View.OnClickListener,
        SwitchButton.OnCheckedChangeListener {
    private static final String TAG = "SettingNotificationFragment";
    //ui
    @BindView(R.id.txtStateNotification)
    AppCompatTextView tvNotificationOnOff;

    @BindView(R.id.tvNotificationDescription)
    AppCompatTextView tvNotificationDes;

    @BindView(R.id.tvTitleQuickReply)
    AppCompatTextView tvTitleQuickReply;

    @BindView(R.id.txtQuickReplyUnlock)
    AppCompatTextView tvQuickReplyUnlock;

    @BindView(R.id.txtQuickReplyUnlockDes)
    AppCompatTextView tvQuickReplyUnlockDes;

    @BindView(R.id.tvQuickReplyDes)
    AppCompatTextView tvQuickReplyDescription;

    @BindView(R.id.txtAllowPreviewMessage)
    AppCompatTextView tvAllowPreviewMessage;

    @BindView(R.id.txtAllowPreviewMessageDes)
    AppCompatTextView tvAllowPreviewMessageDes;

    @BindView(R.id.txtNotifyNewUser)
    AppCompatTextView tvNotifyNewUser;

    @BindView(R.id.txtNotifyNewUserDes)
    AppCompatTextView tvNofityNewUserDes;

    @BindView(R.id.txtSettingRingtone)
    AppCompatTextView tvSettingRingtone;

    @BindView(R.id.txtSettingRingtoneDes)
    AppCompatTextView tvSettingRingtoneDes;

    @BindView(R.id.txtSettingVibrate)
    AppCompatTextView tvSettingVibrate;

    @BindView(R.id.txtSettingVibrateDes)
    AppCompatTextView tvSettingVibrateDes;

    /**
     * These switches and the rows and layouts below are looked up by id in bindViews rather than
     * bound by annotation.
     */
    private SwitchButton notifyToggle;
    private SwitchButton previewMsgToggle;
    private SwitchButton quickReplyToggle;
    private SwitchButton quickReplyUnlockToggle;
    private SwitchButton notifyNewUserToggle;
    private SwitchButton ringtoneToggle;
    private SwitchButton vibrateToggle;

    /**
     * These are clickable rows; onClick maps each row to its switch.
     */
    private ConstraintLayout onOffLayout;
    private ConstraintLayout previewMsgLayout;
    private ConstraintLayout quickReplyLayout;
    private ConstraintLayout quickReplyUnlockLayout;
    private ConstraintLayout notifyNewUserLayout;
    private ConstraintLayout ringtoneLayout;
    private ConstraintLayout vibrateLayout;
    private LinearLayoutCompat detailLayout;

    /**
     * Set in onAttach; every read and write of a preference goes through it.
     */
    private NotificationSettings settings;

    /**
     * Taken from the activity in onAttach, and used for the on/off labels and for formatOffTime.
     */
    private Resources resources;

    //UI

    private void setControlsEnabled(boolean enabled) {
        // Enables or greys out the dependent rows, switches and labels together; the master switch
        // and its row are never touched here, so notifications can still be switched back on.
        previewMsgLayout.setEnabled(enabled);
        quickReplyLayout.setEnabled(enabled);
        quickReplyUnlockLayout.setEnabled(enabled);
        notifyNewUserLayout.setEnabled(enabled);

        ringtoneLayout.setEnabled(enabled);
        vibrateLayout.setEnabled(enabled);

        vibrateToggle.setEnabled(enabled);
        ringtoneToggle.setEnabled(enabled);

        quickReplyToggle.setEnabled(enabled);
        notifyNewUserToggle.setEnabled(enabled);
        previewMsgToggle.setEnabled(enabled);

        tvTitleQuickReply.setEnabled(enabled);
        tvQuickReplyDescription.setEnabled(enabled);
        tvQuickReplyUnlock.setEnabled(enabled);
        tvQuickReplyUnlockDes.setEnabled(enabled);
        tvAllowPreviewMessage.setEnabled(enabled);
        tvAllowPreviewMessageDes.setEnabled(enabled);
        tvNotifyNewUser.setEnabled(enabled);
        tvNofityNewUserDes.setEnabled(enabled);
        tvSettingRingtone.setEnabled(enabled);
        tvSettingRingtoneDes.setEnabled(enabled);
        tvSettingVibrate.setEnabled(enabled);
        tvSettingVibrateDes.setEnabled(enabled);
    }


    private void bindSettings() {
        // The switches take their stored values here, while no check listener is attached yet, and
        // the enabled states are then derived from those values.
        onOffLayout.setVisibility(View.VISIBLE);
        notifyToggle.setChecked(settings.isNotiOn());
        previewMsgToggle.setChecked(settings.isPreviewMsg());
        quickReplyToggle.setChecked(settings.isMsgInPopup());
        notifyNewUserToggle.setChecked(settings.isNotifyNewFriend());
        ringtoneToggle.setChecked(settings.isRingtone());
        vibrateToggle.setChecked(settings.isVibrate());

        updateNotificationState();
        updateQuickReplyState();
    }

    private void updateQuickReplyState() {
        // Quick reply needs previews on, the app switch on and system notifications allowed, and
        // its unlock option also needs quick reply itself on. For example, previews on,
        // notifications on and quick reply off leave quick reply enabled but unlock disabled.
        if (settings.isPreviewMsg() && settings.isNotiOn()
                && NotificationManagerCompat.from(app).areNotificationsEnabled()) {
            quickReplyLayout.setEnabled(true);
            quickReplyToggle.setEnabled(true);
            tvTitleQuickReply.setEnabled(true);
            tvQuickReplyDescription.setEnabled(true);

            if (settings.isMsgInPopup()) {
                quickReplyUnlockLayout.setEnabled(true);
                quickReplyUnlockToggle.setEnabled(true);
                tvQuickReplyUnlock.setEnabled(true);
                tvQuickReplyUnlockDes.setEnabled(true);
            } else {
                quickReplyUnlockLayout.setEnabled(false);
                quickReplyUnlockToggle.setEnabled(false);
                tvQuickReplyUnlock.setEnabled(false);
                tvQuickReplyUnlockDes.setEnabled(false);
            }
        } else {
            quickReplyLayout.setEnabled(false);
            quickReplyUnlockLayout.setEnabled(false);

            quickReplyToggle.setEnabled(false);
            tvTitleQuickReply.setEnabled(false);
            tvQuickReplyDescription.setEnabled(false);

            quickReplyUnlockLayout.setEnabled(false);
            quickReplyUnlockToggle.setEnabled(false);

            tvQuickReplyUnlock.setEnabled(false);
            tvQuickReplyUnlockDes.setEnabled(false);
        }
    }

    private void updateNotificationState() {
        // Both the app switch and the system permission must allow notifications.
        // setControlsEnabled(true) would enable the quick reply rows regardless of their own
        // rules, so updateQuickReplyState runs straight after it to apply the narrower conditions.
        if (settings.isNotiOn()
                && NotificationManagerCompat.from(app).areNotificationsEnabled()) {
            setControlsEnabled(true);
            updateQuickReplyState();
            tvNotificationOnOff.setText(resources.getString(R.string.setting_on_notify));
            tvNotificationDes.setVisibility(View.GONE);
        } else {
            setControlsEnabled(false);
            // Off in the app while the system allows notifications means the user muted them here,
            // so the mute end time is shown; when the system blocks notifications only the off
            // label is shown.
            if (NotificationManagerCompat.from(app).areNotificationsEnabled()) {
                tvNotificationDes.setVisibility(View.VISIBLE);
                tvNotificationDes.setText(formatOffTime(settings.getNotiUntilTime(), System.currentTimeMillis(), resources));
                tvNotificationOnOff.setText(resources.getString(R.string.setting_off_noti));
            } else {
                tvNotificationDes.setVisibility(View.GONE);
                tvNotificationOnOff.setText(resources.getString(R.string.setting_off_noti));
            }
        }
    }

    private void bindViews(View view) {
        detailLayout = (LinearLayoutCompat) view.findViewById(R.id.layout_setting_detail_notify);
        onOffLayout = (ConstraintLayout) view.findViewById(R.id.setting_on_off_notify);

        previewMsgLayout = (ConstraintLayout) view.findViewById(R.id.setting_preview_msg);
        quickReplyLayout = (ConstraintLayout) view.findViewById(R.id.setting_quick_reply);
        quickReplyUnlockLayout = (ConstraintLayout) view.findViewById(R.id.setting_quick_reply_unlock);

        notifyNewUserLayout = (ConstraintLayout) view.findViewById(R.id.setting_notify_new_user);

        ringtoneLayout = (ConstraintLayout) view.findViewById(R.id.setting_ringtone_new_message);
        vibrateLayout = (ConstraintLayout) view.findViewById(R.id.setting_on_vibrate);

        notifyToggle = (SwitchButton) view.findViewById(R.id.setting_on_off_notify_toggle);
        previewMsgToggle = view.findViewById(R.id.setting_preview_msg_toggle);
        quickReplyToggle = view.findViewById(R.id.setting_quick_reply_toggle);
        quickReplyUnlockToggle = view.findViewById(R.id.setting_quick_reply_unlock_toggle);
        notifyNewUserToggle = view.findViewById(R.id.setting_notify_new_user_toggle);
        ringtoneToggle = view.findViewById(R.id.setting_ringtone_new_message_toggle);
        vibrateToggle = view.findViewById(R.id.setting_on_vibrate_toggle);

        // Called last, so every view above is assigned before values are loaded into it.
        bindSettings();
    }

    /**
     * Picks a label from the calendar distance between untilTime and nowTime. The same day shows
     * only HH:mm, and the next day within the same month uses the tomorrow string. Other days of
     * the same month and other months of the same year add dd/MM, and any other year adds
     * dd/MM/yyyy. For example, with now on 10 March, an until time of 11 March 08:30 gives the
     * tomorrow string with 08:30. With now on 31 March, an until time of 1 April 08:30 falls in
     * the different-month branch and gives "08:30, 01/04".
     */
    public static String formatOffTime(long untilTime, long nowTime, Resources resources) {

        SimpleDateFormat hourMinutesFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");
        SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");

        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTimeInMillis(nowTime);
        Calendar untilTimeCalendar = Calendar.getInstance();
        untilTimeCalendar.setTimeInMillis(untilTime);

        int nowTimeDay = nowTimeCalendar.get(Calendar.DAY_OF_YEAR);
        int untilTimeDay = untilTimeCalendar.get(Calendar.DAY_OF_YEAR);

        int nowTimeMonth = nowTimeCalendar.get(Calendar.MONTH);
        int untilTimeMonth = untilTimeCalendar.get(Calendar.MONTH);

        int nowTimeYear = nowTimeCalendar.get(Calendar.YEAR);
        int untilTimeYear = untilTimeCalendar.get(Calendar.YEAR);

        if (untilTimeYear == nowTimeYear) {
            if (untilTimeMonth == nowTimeMonth) {
                if (untilTimeDay == nowTimeDay)
                    return resources.getString(R.string.setting_off_time_until_inday, hourMinutesFormat.format(untilTime));
                else if (untilTimeDay - nowTimeDay == 1)
                    return resources.getString(R.string.setting_off_time_until_tomorrow, hourMinutesFormat.format(untilTime));
                else
                    return resources.getString(R.string.setting_off_time_until_inday, hourMinutesFormat.format(untilTime) + ", " + dayMonthFormat.format(untilTime));
            } else
                return resources.getString(R.string.setting_off_time_until_inday, hourMinutesFormat.format(untilTime) + ", " + dayMonthFormat.format(untilTime));
        }
        // Reached whenever the years differ, whether the until time is in a later or an earlier
        // year.
        return resources.getString(R.string.setting_off_time_until_inday, hourMinutesFormat.format(untilTime) + ", " + dayMonthYearFormat.format(untilTime));
    }

    public static SettingNotificationFragment newInstance() {
        return new SettingNotificationFragment();
    }

    //Action


    private void saveNotifyNewUser() {
        boolean isOn = notifyNewUserToggle.isChecked();
        settings.setNotifyNewFriend(isOn);
    }

    /**
     * Sets both the switch and the stored setting, passing -1 as the second argument, the same
     * value the master switch passes when the user turns it on.
     */
    private void enableNotifications() {
        notifyToggle.setChecked(true);
        settings.setNotiOn(true, -1);
        updateNotificationState();
    }

    private void onNotifyToggled() {
        // When the system blocks notifications the app switch can't take effect. The app's system
        // settings page is opened instead, and the switch is put back to the stored value with its
        // listener detached so that restoring it doesn't re-enter this method.
        if (!NotificationManagerCompat.from(app).areNotificationsEnabled()) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                notifyToggle.setOnCheckedChangeListener(null);
                notifyToggle.setChecked(settings.isNotiOn());
                notifyToggle.setOnCheckedChangeListener(this);
                return;
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                if (activity != null) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        }

        // Turning the switch off first asks how long to mute, and the stored setting changes only
        // when an option is chosen.
        if (!notifyToggle.isChecked()) {
            final LockTimePickerDialog dialogNotAvaiable = LockTimePickerDialog.newInstance(2,-1, R.string.setting_off_notify, R.string.cancel_dialog_notifi);
            dialogNotAvaiable.setListener(new DialogListeners.ActionSheetListener() {
                        @Override
                        public void onOptionSelected(int optionSelected) {
                            // Only options 0 to 3 are stored as the mute choice; work is scheduled
                            // only when the chosen option maps to a positive remaining time.
                            if (optionSelected >= 0 && optionSelected < 4) {
                                settings.setNotiOn(false, optionSelected);
                                updateNotificationState();
                                long remainingTime = settings.getNotiDuration(optionSelected);
                                if (remainingTime > 0)
                                    SettingNotiScheduler.scheduleSettingNotiWork(remainingTime);
                            }
                        }

                        @Override
                        public void onConfirm() {
                            // Puts the switch back on with the listener detached so this method
                            // isn't re-entered; the stored setting is left unchanged.
                            notifyToggle.setOnCheckedChangeListener(null);
                            notifyToggle.setChecked(true);
                            notifyToggle.setOnCheckedChangeListener(SettingNotificationFragment.this);
                        }
                    }

            );
            // Back presses and outside touches don't dismiss the dialog.
            dialogNotAvaiable.setCancelable(false);
            dialogNotAvaiable.show(getChildFragmentManager(), "Dialog radio select ");

        } else {
            // Turning the switch on is stored at once, with no dialog.
            settings.setNotiOn(true, -1);
            updateNotificationState();
        }
    }

    private void saveRingtone() {
        boolean isOn = ringtoneToggle.isChecked();
        settings.setRingtone(isOn);
        // Ringtone and vibrate changes are pushed to the app's notification config straight away.
        app.updateNotificationConfig();
    }

    private void savePreview() {
        boolean isOn = previewMsgToggle.isChecked();
        settings.setPreviewMsg(isOn);
        // Previews gate quick reply, so the quick reply enabled states are recomputed.
        updateQuickReplyState();
    }

    private void saveQuickReply() {
        boolean isOn = quickReplyToggle.isChecked();
        settings.setMsgInPopup(isOn);
        // Quick reply gates its unlock option, so the states are recomputed after saving.
        updateQuickReplyState();
    }

    private void saveVibrate() {
        boolean isOn = vibrateToggle.isChecked();
        settings.setVibrate(isOn);
        app.updateNotificationConfig();
    }

    private void setListeners() {
        // Rows and switches share this fragment as their listener: a row click flips its switch,
        // and the switch's change then reaches onCheckedChanged, which saves it.
        onOffLayout.setOnClickListener(this);
        previewMsgLayout.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        quickReplyUnlockLayout.setOnClickListener(this);

        notifyNewUserLayout.setOnClickListener(this);
        ringtoneLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);

        notifyToggle.setOnCheckedChangeListener(this);
        vibrateToggle.setOnCheckedChangeListener(this);
        ringtoneToggle.setOnCheckedChangeListener(this);
        quickReplyToggle.setOnCheckedChangeListener(this);
        notifyNewUserToggle.setOnCheckedChangeListener(this);
        previewMsgToggle.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView(View view) {
        // setListeners must come after bindViews, which assigns every view it attaches to and
        // loads the stored values.
        bindViews(view);
        setToolbarTitle(R.string.notification);
        setListeners();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Dispatches by the switch's view id; each save method reads the switch's current state
        // rather than the isChecked argument.
        switch (view.getId()) {
            case R.id.setting_notify_new_user_toggle:
                saveNotifyNewUser();
                break;
            case R.id.setting_on_off_notify_toggle:
                onNotifyToggled();
                break;
            case R.id.setting_on_vibrate_toggle:
                saveVibrate();
                break;
            case R.id.setting_preview_msg_toggle:
                savePreview();
                break;
            case R.id.setting_quick_reply_toggle:
                saveQuickReply();
                break;
            case R.id.setting_ringtone_new_message_toggle:
                saveRingtone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched on attach, which comes before view creation in the fragment lifecycle, so
        // bindSettings and updateNotificationState can read them.
        settings = NotificationSettings.getInstance(app);
        resources = activity.getResources();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_notify_new_user:
                notifyNewUserToggle.setChecked(!notifyNewUserToggle.isChecked());
                break;
            case R.id.setting_on_off_notify:
                notifyToggle.setChecked(!notifyToggle.isChecked());
                break;
            case R.id.setting_on_vibrate:
                vibrateToggle.setChecked(!vibrateToggle.isChecked());
                break;
            case R.id.setting_preview_msg:
                previewMsgToggle.setChecked(!previewMsgToggle.isChecked());
                break;
            case R.id.setting_quick_reply:
                quickReplyToggle.setChecked(!quickReplyToggle.isChecked());
                break;
            case R.id.setting_quick_reply_unlock:
                quickReplyUnlockToggle.setChecked(!quickReplyUnlockToggle.isChecked());
                break;
            case R.id.setting_ringtone_new_message:
                ringtoneToggle.setChecked(!ringtoneToggle.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, because the system notification permission may have changed
        // while the screen was away, for example after onNotifyToggled opened the system settings
        // page.
        updateNotificationState();
        updateQuickReplyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingNotiEvent(NotiEvent event) {
        // Only an enabled event acts; a disabled one is ignored.
        if (event.isEnabled()) {
            enableNotifications();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fragment receives NotiEvent only between onStart and onStop.
        EventBus.getDefault().register(this);
        // Each start schedules the re-enable work with whatever mute time is left.
        long remainingTime = NotificationSettings.getInstance(app).getNotiRemainingTime();
        SettingNotiScheduler.scheduleSettingNotiWork(remainingTime);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public String getTitle() {
        return "Notification setting fragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification_setting_v5;
    }

    /**
     * Delivered over the EventBus to onSettingNotiEvent; only an enabled value of true turns
     * notifications on.
     */
    public static class NotiEvent {
        boolean enabled;

        public NotiEvent(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
