package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * The app lock: a pass code kept in the app's preferences, whether the lock (and unlocking by
 * fingerprint) is on, how long the app may stay in the background before it locks, and whether it
 * is locked now. An enabled lock starts locked.
 */
public class AppLockManager {
    private static final String PREFS = "app_lock";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PASS_CODE = "pass_code";
    private static final String KEY_FINGERPRINT = "fingerprint";
    private static final String KEY_AUTO_LOCK_TIME = "auto_lock_time";
    private static final long DEFAULT_AUTO_LOCK_TIME = 100L;

    private final SharedPreferences prefs;
    private boolean locked;
    private boolean lockScreenActive;

    public AppLockManager(ApplicationController application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        locked = isEnabled();
    }

    /** Whether a pass code has been stored (whether or not the lock is on). */
    public boolean isPinSet() {
        return prefs.getString(KEY_PASS_CODE, null) != null;
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false) && prefs.getString(KEY_PASS_CODE, null) != null;
    }

    /**
     * Whether message notifications may be bundled in the inbox style, which lists message lines
     * on the lock screen: only while the app lock is off, so a locked app never shows its
     * messages there.
     */
    public boolean isInboxStyleEnabled() {
        return !isEnabled();
    }

    public void setAppLockEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        if (!enabled) locked = false;
    }

    /**
     * Stores a new pass code and turns the lock on.
     */
    public void setPassCode(String passCode) {
        prefs.edit().putString(KEY_PASS_CODE, passCode).putBoolean(KEY_ENABLED, true).apply();
    }

    public boolean checkPassCode(String passCode) {
        String stored = prefs.getString(KEY_PASS_CODE, null);
        return stored != null && stored.equals(passCode);
    }

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean(KEY_FINGERPRINT, false);
    }

    public void setFingerprintEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_FINGERPRINT, enabled).apply();
    }

    public long getAutoLockTime() {
        return prefs.getLong(KEY_AUTO_LOCK_TIME, DEFAULT_AUTO_LOCK_TIME);
    }

    public void setAutoLockTime(long timeInMillis) {
        prefs.edit().putLong(KEY_AUTO_LOCK_TIME, timeInMillis).apply();
    }

    /**
     * The auto-lock delay as shown in the settings: "immediately" under a second, else seconds or
     * minutes.
     */
    public String getAutoLockTimeText() {
        long time = getAutoLockTime();
        if (time < 1000L) return "immediately";
        if (time < 60000L) return (time / 1000L) + " s";
        return (time / 60000L) + " min";
    }

    public boolean isLocked() {
        return locked && isEnabled();
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLockScreenActive() {
        return lockScreenActive;
    }

    public void setLockScreenActive(boolean active) {
        lockScreenActive = active;
    }
}
