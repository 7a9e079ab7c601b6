/*
 * Keeps the app's notification and chat preferences in a private SharedPreferences file, and
 * getInstance hands out one shared instance. loadSettings opens the file and copies some values
 * into fields: preview, notifications on, keyboard send, the SMS-out flags, font size, the sound
 * choice and the muted thread list. Their setters update the field and the file together, while
 * the other options are read from or written to the file on every call. Notifications can be muted
 * until a stored time: setNotiOn writes the time, getNotiRemainingTime measures it, and
 * resetExpiredNoti, run at the end of each load, turns notifications back on once it has passed.
 * Muted thread ids are kept as strings and saved as one JSON array.
 */
package com.jalrolix.mocha.business;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class NotificationSettings {
    private final String TAG = NotificationSettings.class.getSimpleName();
    /**
     * Set by the first getInstance call. The constructor is public as well, so other instances can
     * be built directly.
     */
    private static NotificationSettings instance;
    private Context context;
    private SharedPreferences prefs;
    private ArrayList noNotifList;
    /**
     * Filled by its own second parse of the stored list, so it is a separate list object from
     * noNotifList; the add and remove calls below change only noNotifList.
     */
    private ArrayList noNotifListCopy;
    private HashSet threadIdSet = new HashSet();
    /**
     * These starting values last only if the context is null and loadSettings returns before
     * reading the file; otherwise the cached fields it reads are overwritten.
     */
    private boolean previewMsg = true;
    private boolean notiOn = true;
    private boolean systemSound = false;
    private boolean notificationSoundDefault = true;
    private boolean setupKeyboardSend;
    private int fontSize;
    private boolean autoSmsOut = true;
    private boolean receiveSmsOut = true;
    private Uri notificationSound = null;
    private Uri defaultSoundUri;

    public NotificationSettings(Context context) {
        this.context = context;
        loadSettings();
    }

    private void loadSoundSettings() {
        String packageName = context.getPackageName();
        defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + packageName + "/" + R.raw.ring);
        systemSound = prefs.getBoolean("pref_setting_system_sound", false);
        notificationSoundDefault = prefs.getBoolean("pref_setting_notification_sound_default", true);
        String strSoundUri = prefs.getString("pref_setting_notification_sound", null);
        // The default flag wins and gives the system default notification URI. Otherwise a null or
        // empty stored string means silence (null), and any other string is parsed as the chosen
        // URI.
        if (notificationSoundDefault) {
            notificationSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else if (TextUtils.isEmpty(strSoundUri)) {
            notificationSound = null;
        } else {
            notificationSound = Uri.parse(strSoundUri);
        }
    }

    private ArrayList loadNoNotifList() {
        String jsArray = prefs.getString("pref_no_notif_list_id", "");
        ArrayList userNoNotifList = convertStringToList(jsArray);
        // convertStringToList gives null for an empty or unparsable value, so callers always
        // receive a list, possibly empty.
        if (userNoNotifList == null) {
            userNoNotifList = new ArrayList<>();
        }
        return userNoNotifList;
    }

    private void removeFromNoNotifList(int threadId) {
        // ArrayList.remove(Object) drops only the first matching string and changes nothing when
        // the id is absent.
        noNotifList.remove(String.valueOf(threadId));
    }

    private void setNoNotifList(ArrayList noNotifList) {
        this.noNotifList = noNotifList;
    }

    private void setNoNotifListCopy(ArrayList noNotifListCopy) {
        this.noNotifListCopy = noNotifListCopy;
    }

    private void saveNoNotifList(ArrayList userNoNotif) {
        String jsArray = convertListToString(userNoNotif);
        prefs.edit().putString("pref_no_notif_list_id", jsArray).apply();
    }

    private void addToNoNotifList(int threadId) {
        // No duplicate check is made, so adding an id that is already present stores a second
        // copy.
        noNotifList.add(String.valueOf(threadId));
    }

    private String convertListToString(ArrayList userNoNotif) {
        JSONArray jsArray = new JSONArray();
        // The list holds only strings, from String.valueOf ids and parsed JSON elements. Example:
        // the entries 12 and 40 are saved as the text ["12","40"].
        for (String threadId : (ArrayList<String>) userNoNotif) {
            jsArray.put(threadId);
        }
        return jsArray.toString();
    }

    private ArrayList<String> convertStringToList(String jsArrayString) {
        if (jsArrayString != null && jsArrayString.length() > 0) {
            try {
                ArrayList<String> userNoNotif = new ArrayList<>();
                JSONArray jsArray = new JSONArray(jsArrayString);
                int len = jsArray.length();
                for (int i = 0; i < len; i++) {
                    // toString turns each element into text, so a numeric entry 12 and a string
                    // entry "12" both become "12". Any parse error is logged and the method falls
                    // through to return null.
                    userNoNotif.add(jsArray.get(i).toString());
                }
                return userNoNotif;
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "convertStringToListThreadId", e);
            }
        }
        return null;
    }

    public static NotificationSettings getInstance(Context context) {
        // Uses double-checked locking for lazy creation. Only the first caller's context is used;
        // context arguments on later calls are ignored.
        if (instance == null) {
            synchronized (NotificationSettings.class) {
                if (instance == null) {
                    instance = new NotificationSettings(context);
                }
            }
        }
        return instance;
    }

    /**
     * dung list thread id
     */
    private ArrayList getNoNotifList() {
        return noNotifList;
    }

    private boolean getSetupKeyboardSend() {
        // Read from the file once, at load time; isSetupKeyboardSend returns the cached field.
        return prefs.getBoolean("PREF_SETTING_SETUP_KEYBOARD_SEND", false);
    }

    /**
     * load cai dat tu sharepref
     */
    public void loadSettings() {
        if (context == null) return;
        prefs = context.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        setNoNotifList(loadNoNotifList());
        setNoNotifListCopy(loadNoNotifList());
        previewMsg = prefs.getBoolean("pref_preview_msg", true);
        notiOn = prefs.getBoolean("pref_setting_on_noti", true);
        setupKeyboardSend = getSetupKeyboardSend();
        //load smsOut
        autoSmsOut = prefs.getBoolean("pref_setting_auto_smsout", true);
        receiveSmsOut = prefs.getBoolean("pref_setting_receive_smsout", true);
        //load font size
        fontSize = prefs.getInt("pref_setting_font_size", 2);
        loadSoundSettings();
        // This must run after notiOn is loaded above, because it reads that field and may set it
        // back to true once the mute time has passed.
        resetExpiredNoti();
    }

    /**
     * auto send smsOut
     */
    public boolean isAutoSmsOut() {
        return autoSmsOut;
    }

    public boolean isReceiveSmsOut() {
        return receiveSmsOut;
    }

    public boolean isSystemSound() {
        return systemSound;
    }

    public boolean isSetupKeyboardSend() {
        return setupKeyboardSend;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * No range check is made; the value is cached and stored exactly as given.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        prefs.edit().putInt("pref_setting_font_size", fontSize).apply();
    }

    /**
     * tu dong play stick
     */
    public boolean isAutoPlaySticker() {
        // Options like this one are not cached, so each call reads the file and a setter's change
        // is seen at once.
        return prefs.getBoolean("PREF_AUTO_PLAY_STICKER", true);
    }

    public void setAutoPlaySticker(boolean autoPlaySticker) {
        prefs.edit().putBoolean("PREF_AUTO_PLAY_STICKER", autoPlaySticker)
                .apply();
    }

    public boolean isBirthdayReminder() {
        return prefs.getBoolean("pref_birthday_reminder", true);
    }

    /**
     * nhac nhở sinh nhật
     */
    public void setBirthdayReminder(boolean birthdayReminder) {
        prefs.edit().putBoolean("pref_birthday_reminder", birthdayReminder)
                .apply();
    }

    /** As setAutoSmsOut: messages to non-Mocha users go out as SMS. */
    public void setAutoConvertSms(boolean autoConvert) {
        setAutoSmsOut(autoConvert);
    }

    /** As setReceiveSmsOut. */
    public void setAllowReceiveSms(boolean allow) {
        setReceiveSmsOut(allow);
    }

    public void setAutoSmsOut(boolean autoSmsOut) {
        this.autoSmsOut = autoSmsOut;
        prefs.edit().putBoolean("pref_setting_auto_smsout", autoSmsOut).apply();
    }

    /**
     * image mode : HD / SD
     */
    public boolean isImageHd() {
        return prefs.getBoolean("pref_setting_image_hd", true);
    }

    public void setImageHd(boolean imageHd) {
        prefs.edit().putBoolean("pref_setting_image_hd", imageHd).apply();
    }

    /**
     * setting receiveSmsOut
     */
    public void setReceiveSmsOut(boolean receiveSmsOut) {
        this.receiveSmsOut = receiveSmsOut;
        prefs.edit().putBoolean("pref_setting_receive_smsout", receiveSmsOut).apply();
    }

    /**
     * trang thai da doc
     */
    public boolean isEnableSeen() {
        return prefs.getBoolean("pref_enable_seen", true);
    }

    /**
     * dat trang thai da doc
     */
    public void setEnableSeen(boolean enableSeen) {
        prefs.edit().putBoolean("pref_enable_seen", enableSeen).apply();
    }


    public boolean isEnableUnlock() {
        return prefs.getBoolean("pref_enable_unlock", true);
    }

    public boolean isMsgInPopup() {
        // Popup display is reported off whenever notifications are off, whatever the stored popup
        // choice.
        return notiOn && prefs.getBoolean("pref_msg_in_popup", false);
    }

    public void setMsgInPopup(boolean msgInPopup) {
        prefs.edit().putBoolean("pref_msg_in_popup", msgInPopup).apply();
    }

    public void setNotificationSound(Uri uri) {
        // Clearing the default flag makes the next loadSoundSettings use the stored string. A null
        // uri is stored as null and loads back as silence.
        notificationSoundDefault = false;
        prefs.edit().putBoolean("pref_setting_notification_sound_default", notificationSoundDefault).apply();
        notificationSound = uri;
        if (uri == null) {
            prefs.edit().putString("pref_setting_notification_sound", null).apply();
        } else {
            prefs.edit().putString("pref_setting_notification_sound", uri.toString()).apply();
        }

    }

    public boolean isOffMusic() {
        return prefs.getBoolean("pref_setting_off_music", false);
    }

    public void setOffMusic(boolean offMusic) {
        prefs.edit().putBoolean("pref_setting_off_music", offMusic).apply();
    }

    public boolean isPreviewMsg() {
        return previewMsg;
    }

    public void setPreviewMsg(boolean previewMsg) {
        this.previewMsg = previewMsg;
        prefs.edit().putBoolean("pref_preview_msg", previewMsg).apply();
    }

    public boolean isReplySms() {
        return prefs.getBoolean("PREF_REPLY_SMS", true);
    }

    public void setReplySms(boolean replySms) {
        prefs.edit().putBoolean("PREF_REPLY_SMS", replySms).apply();
    }

    public boolean isRingtone() {
        return prefs.getBoolean("pref_ringtone", true);
    }

    public void setRingtone(boolean ringtone) {
        prefs.edit().putBoolean("pref_ringtone", ringtone).apply();
    }

    /**
     * dung rung
     */
    public boolean isVibrate() {
        return prefs.getBoolean("pref_vibrate", true);
    }

    public void setVibrate(boolean vibrate) {
        prefs.edit().putBoolean("pref_vibrate", vibrate).apply();
    }

    /**
     * check co trong danh sach k notif ko
     */
    public boolean isInNoNotifList(int threadId) {
        // Negative ids never count as muted. Ids are compared as text, so threadId 42 matches the
        // stored entry "42".
        if (threadId < 0) return false;
        if (getNoNotifList() == null || getNoNotifList().isEmpty()) {
            return false;
        }
        for (String s : (ArrayList<String>) getNoNotifList()) {
            if (s.equals(String.valueOf(threadId))) return true;
        }
        return false;
    }

    /**
     * thong bao khi co ban be moi
     */
    public void setNotifyNewFriend(boolean notifyNewFriend) {
        prefs.edit().putBoolean("pref_setting_notify_new_friend", notifyNewFriend).apply();
    }

    public boolean isNotifyNewFriend() {
        return prefs.getBoolean("pref_setting_notify_new_friend", true);
    }

    /**
     * sau bao lau dat lai trang thai
     */
    public void resetExpiredNoti() {
        // Expired mute: when notifications are off and the until-time has passed (remaining 0),
        // turn them back on and clear the until-time. Remaining -1 (no until-time) keeps them off.
        if (!notiOn && getNotiRemainingTime() == 0) {
            setNotiOn(true, -1);
        }
    }

    public boolean isNotiOn() {
        return notiOn;
    }

    public void setNotiOn(boolean notiOn, int periodType) {
        this.notiOn = notiOn;
        prefs.edit().putBoolean("pref_setting_on_noti", notiOn).apply();

        // The end time is counted from this clock reading. For example, periodType 1 at time T
        // stores T + 3600000 ms, one hour later. Types 0, 2 and 3 add 15 minutes, 8 hours and 24
        // hours. Type -1 and any unknown type store -1, meaning no end time. The time is written
        // even when notiOn is true, and getNotiRemainingTime ignores it in that case.
        long settingTime = System.currentTimeMillis();
        switch (periodType) {
            case -1:
                prefs.edit().putLong("pref_setting_noti_until_time", -1).apply();
                break;
            case 0:
                prefs.edit().putLong("pref_setting_noti_until_time", settingTime + 900000L).apply();
                break;
            case 1:
                prefs.edit().putLong("pref_setting_noti_until_time", settingTime + 3600000L).apply();
                break;
            case 2:
                prefs.edit().putLong("pref_setting_noti_until_time", settingTime + 28800000L).apply();
                break;
            case 3:
                prefs.edit().putLong("pref_setting_noti_until_time", settingTime + 86400000L).apply();
                break;
            default:
                prefs.edit().putLong("pref_setting_noti_until_time", -1).apply();
                break;
        }
    }

    public long getNotiDuration(int periodType) {
        // Returns -1 if loadSettings never opened the file. Otherwise it uses the same durations
        // as setNotiOn, with -1 for no end time or an unknown type.
        if (prefs == null) {
            return -1;
        }
        switch (periodType) {
            case -1:
                return -1;
            case 0:
                return 900000L;
            case 1:
                return 3600000L;
            case 2:
                return 28800000L;
            case 3:
                return 86400000L;
            default:
                return -1;
        }
    }

    public long getNotiUntilTime() {
        return prefs.getLong("pref_setting_noti_until_time", -1);
    }

    public long getNotiRemainingTime() {
        // Returns -1 while notifications are on or no end time is stored, and 0 once the end time
        // has passed; otherwise it returns the milliseconds left. Example: an end time of T +
        // 3600000 read at T + 600000 gives 3000000.
        if (notiOn) {
            return -1;
        }
        long untilTime = getNotiUntilTime();
        if (untilTime == -1) {
            return -1;
        }
        long remainingTime = untilTime - System.currentTimeMillis();
        if (remainingTime < 0) {
            return 0;
        }
        return remainingTime;
    }

    public void setSetupKeyboardSend(boolean setupKeyboardSend) {
        this.setupKeyboardSend = setupKeyboardSend;
        prefs.edit().putBoolean("PREF_SETTING_SETUP_KEYBOARD_SEND", setupKeyboardSend).apply();
    }

    /**
     * an hien media
     */
    public void setShowMedia(boolean showMedia) {
        // The flag is saved first. Showing media then calls FileUtils2.deleteNomediaFiles, and
        // hiding it calls createNomediaFiles.
        prefs.edit().putBoolean("PREF_SHOW_MEDIA", showMedia).apply();
        if (showMedia) FileUtils2.deleteNomediaFiles(context);
        else FileUtils2.createNomediaFiles(context);
    }

    public boolean isShowMedia() {
        return prefs.getBoolean("PREF_SHOW_MEDIA", false);
    }

    public Uri getNotificationSound() {
        return notificationSound;
    }

    /**
     * uri notif
     */
    public Uri getNotificationSoundUri() {
        // The chosen or system sound is returned only when systemSound is on, and it may be null
        // for silence. Otherwise the bundled ring is returned even if another sound was chosen.
        if (systemSound) {
            return notificationSound;
        } else {
            return defaultSoundUri;
        }
    }

    public void setSystemSound(boolean systemSound) {
        // getNotificationSoundUri reads this field, so its result changes at once.
        this.systemSound = systemSound;
        prefs.edit().putBoolean("pref_setting_system_sound",
                systemSound).apply();
    }

    public void updateNoNotifList(int realThreadId, boolean isNoNotif) {
        // The in-memory list changes first, and then the whole list is rewritten to the file as
        // one JSON array. Removing an id that is absent still rewrites the file.
        if (isNoNotif) {
            addToNoNotifList(realThreadId);
        } else {
            removeFromNoNotifList(realThreadId);
        }
        Logger.logDebug(TAG, "" + convertListToString(noNotifList));
        saveNoNotifList(getNoNotifList());
    }

    /**
     * Tieu de name of notification sound
     */
    public String getNotificationSoundTitle() {
        String title = null;

        // A null sound shows the silent label. Otherwise the title comes from RingtoneManager, and
        // the method returns null when no Ringtone can be made for the URI.
        if (notificationSound == null) {
            title = context.getResources().getString(
                    R.string.setting_select_sound_silent);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(context, notificationSound);
            title = ringtone != null ? ringtone.getTitle(context) : null;
        }
        return title;
    }

    /** Whether the keyboard's enter key sends the message. */
    public boolean isEnterToSend() {
        return isSetupKeyboardSend();
    }
}
