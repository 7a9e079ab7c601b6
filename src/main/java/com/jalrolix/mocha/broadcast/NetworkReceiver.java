package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.util.Logger;

import crash.CrashReporter;

/**
 * broadcast receiver for network states
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.logVerbose(TAG, "onReceive timestamp: " + System.currentTimeMillis());
        final ApplicationController application = (ApplicationController) context.getApplicationContext();
        // Runs on every connectivity change, whether connected or not.
        application.getCallbackHandler().refresh();
        ChatHelper.getInstance().init(context);
        boolean hasNetworkConnect = ChatHelper.isConnected(application);
        // Reporting is disabled when offline, when location is disabled or when there is no Valtelix
        // business. The connected branch only logs and does not enable it again.
        if (hasNetworkConnect && application.getValtelixBusiness() != null
                && application.getValtelixBusiness().isLocationEnabled()) {
            Logger.logVerbose(TAG, "onReceive getMyLocation");
        } else {
            CommonApi.getInstance().setReportingEnabled(false);
        }
        CrashReporter.getInstance().log("onNetworkConnectivityChanged: hasconnect: " + hasNetworkConnect);
    }
}
