/*
 * Saves the install referrer for an ads campaign. A missing or empty referrer extra becomes
 * "natural", and the value is stored only when the action is the install-referrer action; other
 * actions are just logged.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.util.Logger;

/**
 * receive referrer for ads campaign
 */
public class CustomCampaignReceiver extends BroadcastReceiver {

    private static final String TAG = CustomCampaignReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logVerbose(TAG, "onReceive " + intent.getDataString() + " action = " + intent.getAction());
        String referrer = intent.getStringExtra("referrer");
        Logger.logVerbose(TAG, "onReceive var3 = " + referrer);
        // The default is applied before the action check, so a referrer broadcast without the
        // extra still saves "natural".
        if (TextUtils.isEmpty(referrer)) {
            referrer = "natural";
        }
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            DeviceHelper2.saveReferrer(context, referrer);
        }

    }
}
