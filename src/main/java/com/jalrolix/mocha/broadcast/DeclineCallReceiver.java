package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.mocha.app.ApplicationController;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * broadcast receiver for declined calls, resets the declined flag
 */
public class DeclineCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Decline action of the incoming-call notification: the ringing call is ended. The
        // action and extras are not inspected.
        Reference<ApplicationController> applicationRef = new WeakReference<>((ApplicationController) context.getApplicationContext());
        if (applicationRef.get() != null) {
            applicationRef.get().getFriendBusiness().handleDeclineCall(false);
        }
    }
}
