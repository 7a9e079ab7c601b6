package com.jalrolix.mocha.common.utils;

import android.content.Context;

import app.base.LanguageManager;

/**
 * Static helpers only; abstract so it is never instantiated.
 */
public abstract class ContextHelper {

    /**
     * Returns whatever language LanguageManager resolves for this context.
     */
    public static String getDeviceLanguage(Context context) {
        return LanguageManager.INSTANCE.resolveDeviceLanguage(context);
    }
}
