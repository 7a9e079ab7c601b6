/*
 * Settings screen for image and sound options. When the view is built, it reads each option from a
 * shared NotificationSettings object and shows it on a switch, then writes it back each time that
 * switch changes. Tapping a row flips its switch, and onCheckedChanged, which picks the setting by
 * view id, does the saving. Choosing a notification sound opens the system ringtone picker with
 * request code 10, and onActivityResult stores the chosen URI. The settings field is filled in
 * onAttach, so it must be set before initContentViews reads it through updateSwitches.
 */
package app.room.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.fragment.setting.BaseSettingFragment;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.v5.widget.SwitchButton;

public class ImageSoundSettingFragment extends BaseSettingFragment implements View.OnClickListener,
        SwitchButton.OnCheckedChangeListener {

    private static final String TAG = "z0";

    private ConstraintLayout systemSoundLayout;
    private ConstraintLayout selectSoundLayout;
    private ConstraintLayout imageQualityLayout;
    private ConstraintLayout showMediaLayout;
    private ConstraintLayout autoPlayStickerLayout;
    private ConstraintLayout playMusicInRoomLayout;

    private SwitchButton systemSoundToggle;
    private SwitchButton imageQualityToggle;
    private SwitchButton showMediaToggle;
    private SwitchButton autoPlayStickerToggle;
    private SwitchButton playMusicInRoomToggle;

    /**
     * Shared settings object taken in onAttach; every save method and updateSwitches reads or
     * writes through it.
     */
    private NotificationSettings settings;
    /**
     * Title of the current notification sound, refreshed after the view is built and again after a
     * new sound is picked.
     */
    private String ringtoneTitle;
    public static ImageSoundSettingFragment newInstance() {
        return new ImageSoundSettingFragment();
    }

    private void saveAutoPlaySticker() {
        boolean isOn = autoPlayStickerToggle.isChecked();
        settings.setAutoPlaySticker(isOn);
    }

    private void saveShowMedia() {
        boolean isOn = showMediaToggle.isChecked();
        settings.setShowMedia(isOn);
    }

    private void savePlayMusicInRoom() {
        boolean isOn = playMusicInRoomToggle.isChecked();
        // The switch state is passed to setOffMusic as is, with no inversion, and updateSwitches
        // reads it back from isOffMusic.
        settings.setOffMusic(isOn);
    }

    private void saveImageQuality() {
        boolean isOn = imageQualityToggle.isChecked();
        settings.setImageHd(isOn);
    }

    private void pickRingtone() {
        // This local variable shadows the settings field and is fetched again with the context
        // rather than taken from the field.
        final NotificationSettings settings = NotificationSettings.getInstance(context);
        Intent intentRingtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The picker is limited to notification sounds, marks the stored sound as the current
        // choice and offers the system default notification sound as its default entry.
        intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, context.getResources().getString(R.string.setting_select_sound_summary));
        intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, settings.getNotificationSound());
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri);
        // Request code 10 must match the check in onActivityResult, or the picked sound is never
        // saved.
        startActivityForResult(intentRingtone, 10);
    }

    private void saveSystemSound() {
        boolean isOn = systemSoundToggle.isChecked();
        // The sound picker row is enabled only while system sound is on; updateSwitches applies
        // the same rule when the screen is first shown.
        selectSoundLayout.setEnabled(isOn);
        settings.setSystemSound(isOn);
    }

    private void setListeners() {
        systemSoundLayout.setOnClickListener(this);
        selectSoundLayout.setOnClickListener(this);
        imageQualityLayout.setOnClickListener(this);
        showMediaLayout.setOnClickListener(this);
        autoPlayStickerLayout.setOnClickListener(this);
        playMusicInRoomLayout.setOnClickListener(this);

        systemSoundToggle.setOnCheckedChangeListener(this);
        imageQualityToggle.setOnCheckedChangeListener(this);
        showMediaToggle.setOnCheckedChangeListener(this);
        autoPlayStickerToggle.setOnCheckedChangeListener(this);
        playMusicInRoomToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_image_sound_setting_v5;
    }

    @Override
    public String getTitle() {
        return "";
    }

    private void initViews(View view) {
        beforeInitViews();

        systemSoundLayout = (ConstraintLayout) view.findViewById(R.id.setting_system_sound);
        selectSoundLayout = (ConstraintLayout) view.findViewById(R.id.setting_select_sound);
        imageQualityLayout = (ConstraintLayout) view.findViewById(R.id.setting_image_quality);
        showMediaLayout = (ConstraintLayout) view.findViewById(R.id.setting_show_media);
        autoPlayStickerLayout = (ConstraintLayout) view.findViewById(R.id.setting_auto_play_sticker);
        playMusicInRoomLayout = (ConstraintLayout) view.findViewById(R.id.setting_playmusic_in_room);

        systemSoundToggle = (SwitchButton) view.findViewById(R.id.setting_system_sound_toggle);
        imageQualityToggle = (SwitchButton) view.findViewById(R.id.setting_image_quality_toggle);
        showMediaToggle = (SwitchButton) view.findViewById(R.id.setting_show_media_toggle);
        autoPlayStickerToggle = (SwitchButton) view.findViewById(R.id.setting_auto_play_sticker_toggle);
        playMusicInRoomToggle = (SwitchButton) view.findViewById(R.id.setting_playmusic_in_room_toggle);

        // Switches are set here, before initContentViews calls setListeners, so loading the stored
        // values cannot reach onCheckedChanged and write them back.
        updateSwitches();
    }

    private void updateSwitches() {
        // Both sound rows are hidden, so while this holds the system sound switch and the picker
        // row cannot be tapped, although their state is still loaded below.
        systemSoundLayout.setVisibility(View.GONE);
        selectSoundLayout.setVisibility(View.GONE);

        systemSoundToggle.setChecked(settings.isSystemSound());
        selectSoundLayout.setEnabled(settings.isSystemSound());

        imageQualityToggle.setChecked(settings.isImageHd());

        showMediaToggle.setChecked(settings.isShowMedia());

        autoPlayStickerToggle.setChecked(settings.isAutoPlaySticker());

        playMusicInRoomToggle.setChecked(settings.isOffMusic());

        loadRingtoneTitle();
    }

    private void loadRingtoneTitle() {
        ringtoneTitle = NotificationSettings.getInstance(context).getNotificationSoundTitle();
    }

    private void beforeInitViews() {
    }

    @Override
    protected void initContentViews(View rootView) {
        initViews(rootView);
        setListeners();
        // The title on screen comes from this resource, not from getTitle, which returns an empty
        // string.
        setTitle(R.string.setting_image_and_sound);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Switches are told apart by view id, and an unlisted id falls to default and is ignored.
        // Each save method reads the switch again instead of using isChecked.
        switch (view.getId()) {
            case R.id.setting_image_quality_toggle:
                saveImageQuality();
                break;
            case R.id.setting_system_sound_toggle:
                saveSystemSound();
                break;
            case R.id.setting_show_media_toggle:
                saveShowMedia();
                break;
            case R.id.setting_auto_play_sticker_toggle:
                saveAutoPlaySticker();
                break;
            case R.id.setting_playmusic_in_room_toggle:
                savePlayMusicInRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logDebug(TAG, "onActivityResult requestCode: " + requestCode);
        // Only the ringtone request, code 10, with RESULT_OK and non-null data is handled; a
        // cancelled pick leaves the stored sound unchanged.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picked URI is null when the picker's silent entry is chosen, and it is
                    // stored as is.
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    NotificationSettings.getInstance(context).setNotificationSound(uri);
                    loadRingtoneTitle();
                    AppLogger.logDebug(TAG, "onActivityResult: -data!=null-->uri:" + uri);
                }
            }
        }
        // The superclass is called for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach precedes view creation in the fragment lifecycle, so settings is ready when
        // updateSwitches runs. It is fetched with application, not with the context passed in.
        settings = NotificationSettings.getInstance(application);
    }

    @Override
    public void onClick(View v) {
        // Tapping a row only flips its switch; the value is saved by onCheckedChanged, not here.
        // The select-sound row has no switch and opens the ringtone picker instead.
        switch (v.getId()) {
            case R.id.setting_image_quality:
                imageQualityToggle.setChecked(!imageQualityToggle.isChecked());
                break;
            case R.id.setting_system_sound:
                systemSoundToggle.setChecked(!systemSoundToggle.isChecked());
                break;
            case R.id.setting_select_sound:
                pickRingtone();
                break;
            case R.id.setting_show_media:
                showMediaToggle.setChecked(!showMediaToggle.isChecked());
                break;
            case R.id.setting_auto_play_sticker:
                autoPlayStickerToggle.setChecked(!autoPlayStickerToggle.isChecked());
                break;
            case R.id.setting_playmusic_in_room:
                playMusicInRoomToggle.setChecked(!playMusicInRoomToggle.isChecked());
                break;
            default:
                break;
        }
    }
}
