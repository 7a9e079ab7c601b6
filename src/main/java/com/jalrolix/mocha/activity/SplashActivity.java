/*
 * Sends the launch on to HomeActivity once the account has loaded. If AccountBusiness already
 * reports it loaded, onCreate goes on at once. Otherwise the activity registers with EventBus and
 * waits for InitReengAccountEvent, delivered on the main thread. onReengAccountLoaded opens Home
 * whether or not the user is logged in; only the log line differs. A tab config change also opens
 * Home, and a force-update change hands this activity to ListenerHelper.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.business.ListenerHelper;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.util.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseSlidingFragmentActivity implements BlockBusiness.BlockListener {

    private static final String TAG = "SplashActivity";
    ApplicationController application;

    /**
     * Empty marker event; EventBus matches the subscriber method by this type alone.
     */
    public static class InitReengAccountEvent {
    }

    private void gotoHomeActivity() {
        AppLogger.logVerbose(TAG, "postDelayed gotoHomeActivity");
        Intent i = new Intent(SplashActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes Home the root of a new task and removes this splash from
        // the old one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getWindow().setExitTransition(null);

    }

    @Override
    public void onStickyBannerConfigChanged() {
    }

    @Override
    public void onConfigRefreshed() {
    }

    @Override
    public void onForceUpdateConfigChanged() {
        ListenerHelper.setListener(SplashActivity.this);
    }

    @Override
    public void onConfigTabChanged() {
        AppLogger.logVerbose(TAG, "onconfigtabchange");
        gotoHomeActivity();
    }

    public void onReengAccountLoaded() {
        AppLogger.logVerbose(TAG, "onLoadedReengAccount");
        if (application.getAccountBusiness().isLoggedIn()) {
            AppLogger.logVerbose(TAG, "goto home");
            gotoHomeActivity();

        } else {
            AppLogger.logVerbose(TAG, "login anonymous");
            gotoHomeActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (ApplicationController) getApplication();
        AppLogger.logVerbose(TAG, "isLoad ReengAccount Done: " + application.getAccountBusiness().isAccountLoaded());
        if (application.getAccountBusiness().isAccountLoaded()) {
            onReengAccountLoaded();
        } else {
            // The isRegistered check matters because EventBus throws when the same subscriber
            // registers twice.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.logVerbose(TAG, "ondestroy");
        // Removes the config listener and the EventBus subscription so neither calls a destroyed
        // activity.
        AppEventDispatcher.getInstance().removeConfigListener(SplashActivity.this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitReengAccountEvent(InitReengAccountEvent event) {
        AppLogger.logVerbose(TAG, "onInitReengAccountEvent");
        onReengAccountLoaded();
    }
}
