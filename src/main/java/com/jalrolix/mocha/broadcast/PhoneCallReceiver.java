/*
 * Tracks phone call state from PHONE_STATE broadcasts to pause the app's session during calls and
 * to detect missed calls. Ringing records the incoming number and off-hook marks the call
 * answered; both suspend calls in the friend business and pause a running session. At idle, a
 * ringing call that was never answered and has a number is reported as missed, then the flags
 * reset and the session is told the call ended. The per-call flags are kept in CallStateManager,
 * not in this receiver.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import call.CallStateManager;

/**
 * broadcast receiver for phone state change
 */

public class PhoneCallReceiver extends BroadcastReceiver {

    private final static String TAG = PhoneCallReceiver.class.getSimpleName();
    private ApplicationController application;

    public PhoneCallReceiver() {
    }

    /**
     * Shared by the ringing and off-hook states. setCallInProgress is set even when no session is
     * running, so the session manager learns of the call either way.
     */
    private void updateCallState(ApplicationController application) {
        if (application != null) {
            application.getFriendBusiness().setCallSuspended(true);
        }
        if (application != null && application.getSessionManager() != null) {
            if (application.getSessionManager().isRunning()) {
                application.getSessionManager().pause();
            }
            application.getSessionManager().setCallInProgress(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Logger.logDebug(TAG, "onCallStateChanged: state: " + stateStr);
        if (TextUtils.isEmpty(stateStr)) {
            return;
        }

        application = (ApplicationController) context.getApplicationContext();

        if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // The number extra can be absent when the app lacks the permission to read it; a null
            // number later stops the missed-call report.
            CallStateManager.getInstance(application).setIncomingNumber(
                    intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            CallStateManager.getInstance(application).setRinging(true);
            updateCallState(application);
        } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Off-hook follows ringing for an answered call, or arrives alone for an outgoing
            // call. Either way it sets the answered flag, which blocks a missed-call report at
            // idle.
            CallStateManager.getInstance(application).setCallReceived(true);
            updateCallState(application);
        } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // must check if ring and there is no call, that is miss call
            Logger.logDebug(TAG, "EXTRA_STATE_IDLE: " + CallStateManager.getInstance(application).getIncomingNumber() +
                    " ,ring: " + CallStateManager.getInstance(application).isRinging() +
                    " ,callReceived: " + CallStateManager.getInstance(application).isCallReceived());
            // Ringing then idle is a missed call. Ringing, then off-hook, then idle is not.
            if (CallStateManager.getInstance(application).isRinging()
                    && !CallStateManager.getInstance(application).isCallReceived()) {
                if (application != null
                        && !TextUtils.isEmpty(CallStateManager.getInstance(application).getIncomingNumber())) {
                    application.getFriendBusiness().onMissCall(CallStateManager.getInstance(application).getIncomingNumber());
                }
                // Ringing is cleared only in this branch. After an answered call it stays true
                // until the next ringing or a later idle that passes this check.
                CallStateManager.getInstance(application).setRinging(false);
            }
            // The number and the answered flag are reset on every idle, so the next call starts
            // with neither set.
            CallStateManager.getInstance(application).setIncomingNumber(null);
            CallStateManager.getInstance(application).setCallReceived(false);

            if (application != null && application.getSessionManager() != null) {
                application.getSessionManager().onCallEnded();
            }

            if (application != null) {
                application.getFriendBusiness().setCallSuspended(false);
            }
        }
    }

}
