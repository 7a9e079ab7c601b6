/*
 * Builds one line of text per user action and hands it on. Each public log method joins its
 * arguments and the VALUE codes of the enums into space-separated key=value pairs. It then passes
 * that line to report, which logs it and gives the same string to the optional callback. The enums
 * carry only those lowercase codes, and nothing is kept between calls.
 */
package com.jalrolix.mocha.common.api;

import com.jalrolix.mocha.util.Logger;

/**
 * Tracking client for user actions (events, shared links, video views, deep link clicks) and the
 * codes those reports carry. No tracking server is configured, so each report is written to the
 * log under the "ApiClient" tag.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";

    /** Told when a report has been handed on. */
    public interface TrackingCallback {
        /**
         * Gets exactly the line that was logged.
         */
        void onTracked(String report);
    }

    /**
     * Each enum's VALUE is the code written into a report, not the constant's name; for example,
     * CLICK_BANNER is written as click_banner.
     */
    public enum EventType {
        CLICK_CONTENT("click_content"), CLICK_BANNER("click_banner");

        public final String VALUE;

        EventType(String value) {
            VALUE = value;
        }
    }

    /**
     * Screen.TAB_HOME and TabType.TAB_HOME carry the same code, tab_home.
     */
    public enum Screen {
        TAB_HOME("tab_home");

        public final String VALUE;

        Screen(String value) {
            VALUE = value;
        }
    }

    public enum ContentType {
        MOVIE("movie"), VIDEO("video"), BANNER("banner");

        public final String VALUE;

        ContentType(String value) {
            VALUE = value;
        }
    }

    public enum TabType {
        TAB_HOME("tab_home");

        public final String VALUE;

        TabType(String value) {
            VALUE = value;
        }
    }

    public enum TrackingSource {
        ON_MEDIA("on_media"), BUTTON_DEEPLINK_CHAT("button_deeplink_chat"),
        VIDEO_HOT_CLICK("video_hot_click"), VIDEO_HOT_EXIT("video_hot_exit");

        public final String VALUE;

        TrackingSource(String value) {
            VALUE = value;
        }
    }

    public enum FuncType {
        FUNC_MOVIE("movie"), FUNC_MUSIC("music"), FUNC_NEWS("news"), FUNC_SECURITY("security"),
        FUNC_SELFCARE("selfcare"), FUNC_SOCIAL("social"), FUNC_STRANGER("stranger"), FUNC_TIIN("tiin"),
        FUNC_VIDEO("video"), FUNC_MY_VIETTEL("my_account"), FUNC_HALO_PESA("halo_pesa");

        public final String VALUE;

        FuncType(String value) {
            VALUE = value;
        }
    }

    public enum FuncName {
        FUNC_CALL_OUT("call_out"), FUNC_DATA_CHALLENGE("data_challenge"), FUNC_DATA_PACKAGE("data_package"),
        FUNC_DEEPLINK("deeplink"), FUNC_FIND_FRIEND("find_friend"), FUNC_INVITE_FRIEND("invite_friend"),
        FUNC_LUCKY_WHEEL("lucky_wheel"), FUNC_MY_VIETTEL("my_account"), FUNC_PRIVILEGE("privilege"),
        FUNC_QR_CODE("qr_code"), FUNC_SMS_OUT("sms_out"), FUNC_SPOINT("spoint"), FUNC_UPOINT("upoint"),
        FUNC_WAP("wap");

        public final String VALUE;

        FuncName(String value) {
            VALUE = value;
        }
    }

    /**
     * eventType and screen must not be null, because their VALUE is read. contentJson goes in as
     * given: (CLICK_BANNER, TAB_HOME, "{}") gives event=click_banner screen=tab_home content={}.
     */
    public void logEvent(EventType eventType, Screen screen, String contentJson, TrackingCallback callback) {
        report("event=" + eventType.VALUE + " screen=" + screen.VALUE + " content=" + contentJson, callback);
    }

    /**
     * url is written as given, so a null url appears as the text null.
     */
    public void logShareLink(String url, TrackingSource source, TrackingCallback callback) {
        report("share_link=" + url + " source=" + source.VALUE, callback);
    }

    public void logVideoEvent(String link, TrackingSource source, TrackingCallback callback) {
        report("video=" + link + " source=" + source.VALUE, callback);
    }

    public void trackDeepLinkClick(String deepLink, TrackingSource source, TrackingCallback callback) {
        report("deeplink=" + deepLink + " source=" + source.VALUE, callback);
    }

    /**
     * The callback, if any, runs on the caller's thread right after logging, with the same line.
     */
    private void report(String report, TrackingCallback callback) {
        Logger.logInfo(TAG, report);
        if (callback != null) {
            callback.onTracked(report);
        }
    }
}
