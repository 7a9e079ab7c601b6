/*
 * Converts a raw parameter Map into a Bundle of strings and logs it with Firebase Analytics under
 * the given event name.
 */
package com.jalrolix.mocha.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sends a named analytics event with optional text parameters.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void logEvent(Context context, String name, Map params) {
        // A null context or an empty name drops the event without any error.
        if (context == null || name == null || name.isEmpty()) return;
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Keys and values go through String.valueOf, so numbers are sent as text; a null
                // value is stored as a null string.
                bundle.putString(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }
}
