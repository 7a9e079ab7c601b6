package com.jalrolix.mocha.common.utils;

import android.content.Context;

import app.base.LanguageManager;

/**
 * Static helpers only; abstract so it is never instantiated.
 */
public abstract class ContextHelper {

    /**
     * The name says device info, but the value returned is whatever language LanguageManager
     * resolves for this context.
     */
    public static String getDeviceInfo(Context context) {
        return LanguageManager.INSTANCE.resolveDeviceLanguage(context);
    }
}
