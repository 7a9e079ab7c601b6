package com.jalrolix.mocha.business;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * What state the app is in: which activity is on top and visible, whether the app is in the
 * background and since when, whether the screen is locked, a call is going on or the quick reply
 * popup is showing. Activities report themselves through the application's lifecycle callbacks.
 */
public abstract class ApplicationState implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    private int startedActivities;
    private boolean inBackground = true;
    private long backgroundTime;
    private String topActivityName;
    private boolean activityVisible;
    private boolean popupActive;
    private boolean chatVisible;
    private boolean draftUpdated;

    protected ApplicationState(Context context) {
        this.context = context.getApplicationContext();
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * True once the app's data is loaded.
     */
    public abstract boolean isReady();

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isBackground() {
        return inBackground;
    }

    public boolean isAppInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Marks the quick reply popup as showing or gone.
     */
    public void setActive(boolean active) {
        this.popupActive = active;
    }

    public boolean isShowingPopup() {
        return popupActive;
    }

    /**
     * The quick reply screen went away; draftUpdated tells whether its draft is to be kept.
     */
    public void setChatBackground(Activity activity, boolean draftUpdated) {
        this.chatVisible = false;
        this.draftUpdated = draftUpdated;
    }

    /**
     * The quick reply screen shows its chat; draftUpdated tells whether a draft was typed.
     */
    public void setChatVisible(Activity activity, boolean draftUpdated) {
        this.chatVisible = true;
        this.draftUpdated = draftUpdated;
    }

    public boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public boolean isScreenLocked() {
        return isKeyguardLocked();
    }

    public boolean isDeviceSecure() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isDeviceSecure();
    }

    public boolean isInCall() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return false;
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (inBackground) {
            inBackground = false;
            backgroundTime = 0;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivityName = activity.getClass().getName();
        activityVisible = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityVisible = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) startedActivities--;
        if (startedActivities == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
