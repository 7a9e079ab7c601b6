/*
 * Receives SMS Retriever API results and passes a six-digit code to listeners kept in a static
 * list. A successful retrieval extracts the first run of six digits and calls dispatchSms; a
 * timeout calls checkListeners. The list is touched only inside static synchronized methods, so
 * registration, removal and dispatch all lock on the class.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Broadcast receiver that listens for incoming SMS messages
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Created lazily by addListener or removeListener. Null and empty both mean no one is waiting.
     */
    private static ArrayList<SmsListener> listeners;

    /**
     * Every listener is called, but only the last one's return value is kept. With A returning
     * true and then B returning false, the result is false.
     */
    public static synchronized boolean dispatchSms(String code) {
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        boolean isCallBackExecuting = false;
        for (SmsListener listener : listeners) {
            isCallBackExecuting = listener.onSmsCodeReceived(code);
        }
        return isCallBackExecuting;
    }

    /**
     * notifies the listeners that waiting for the SMS timed out
     * @return the result of the last listener
     */
    public static synchronized boolean checkListeners() {
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        boolean isCallBackExecuting = false;
        for (SmsListener listener : listeners) {
            isCallBackExecuting = listener.isListenerReady();
        }
        return isCallBackExecuting;
    }

    public static synchronized void addListener(SmsListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // contains uses equals, so adding the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing from a null list first creates an empty one, so the later checks see an empty list
     * rather than null.
     */
    public static synchronized void removeListener(SmsListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = null;
            String message;
            try {
                extras = intent.getExtras();
                // A broadcast with no extras throws NullPointerException here, and the catch below
                // swallows it.
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if(status != null) {
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            // Get SMS message contents
                            message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                            // The pattern is unanchored, so six digits are taken from anywhere:
                            // "code 12345678" yields "123456".
                            Pattern p = Pattern.compile("(\\d{6})");
                            //Extract the verification code from the message
                            if (message != null) {
                                Matcher m = p.matcher(message);
                                // If no six-digit run is found, listeners are still called, with
                                // an empty string.
                                String verificationCode = "";
                                if (m.find()) {
                                    verificationCode = m.group(1);
                                }
                                dispatchSms(verificationCode);
                            }

                            break;
                        case CommonStatusCodes.TIMEOUT:
                            // Waiting for SMS timed out
                            checkListeners();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public interface SmsListener {
        boolean onSmsCodeReceived(final String code);
        boolean isListenerReady();
    }
}
