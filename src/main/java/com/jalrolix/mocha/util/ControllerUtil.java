package com.jalrolix.mocha.util;

import com.jalrolix.mocha.app.ApplicationController;

import java.util.Map;

/**
 * setOnlineStatus and trackScreen are empty, so calls to them have no effect; logEvent goes to
 * the app's analytics.
 */
public abstract class ControllerUtil {

    public static void setOnlineStatus(ApplicationController applicationController, boolean stt) {
    }

    public static void trackScreen(ApplicationController applicationController, String name, Map superProps) {
    }

    /** Logs the named event to the app's analytics (Firebase and Facebook); props are not sent. */
    public static void logEvent(ApplicationController applicationController, String name, Map props) {
        if (applicationController != null && name != null) {
            applicationController.logSelectEvent(name);
        }
    }

    /**
     * VALUE holds the display label for each entry, for example "Home MelvaRex" for HOME_NEWS.
     */
    public enum TabType {
        TAB_CHAT("Chat"),
        TAB_CALL("Calls"),
        TAB_CONTACT("Contacts"),
        TAB_GROUP("Groups"),
        SMS("SMS"),
        SMS_OUT("SMS Out"),
        MOCHA_CALL("Mocha Call"),
        CALL_OUT("Call Out"),
        HOME_NEWS("Home MelvaRex"),
        LATEST_NEWS("Latest MelvaRex"),
        VIETTEL("Viettel"),
        NON_VIETTEL("Non-Viettel");

        /**
         * The field is public and not final, so any caller can change the label.
         */
        public String VALUE;

        private TabType(String value) {
            VALUE = value;
        }
    }
}
