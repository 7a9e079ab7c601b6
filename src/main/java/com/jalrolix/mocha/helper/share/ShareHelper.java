package com.jalrolix.mocha.helper.share;

import android.text.TextUtils;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.util.ListUtils;

import app.backend.BackendReporter;

/**
 * The actions behind the video and movie screens' VIP offers and promotion banners: sending a
 * service command (fakemo), registering by SMS, and opening an offer's link.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Sends a service command for the given channel, after the user confirms the text when there
     * is one.
     */
    public static void handleCommand(ApplicationController app, BaseSlidingFragmentActivity activity,
                                     String confirmText, String command, String channel) {
        if (activity == null || TextUtils.isEmpty(command)) return;
        BackendReporter.confirmAndSend(app, activity, confirmText, command, channel);
    }

    /** A banner's inline command: the same as {@link #handleCommand}. */
    public static void processFakeMo(ApplicationController app, BaseSlidingFragmentActivity activity,
                                     String confirmText, String command, String channel) {
        handleCommand(app, activity, confirmText, command, channel);
    }

    /** Registers by SMS: opens the messaging app with the token ready to send to the short code. */
    public static void openRegister(ApplicationController app, BaseSlidingFragmentActivity activity,
                                    String shortCode, String token, String channel) {
        if (activity == null || TextUtils.isEmpty(shortCode)) return;
        AppNavigator.sendSms(activity, shortCode, token);
    }

    /** Opens an offer's link: in the app when it is a deep link, else in the web view. */
    public static void openLink(ApplicationController app, BaseSlidingFragmentActivity activity,
                                String title, String url, String channel) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        ListUtils.openLink(app, activity, url);
    }
}
