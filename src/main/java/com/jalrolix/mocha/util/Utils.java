package com.jalrolix.mocha.util;

/**
 * The app's general helpers under the name some screens use (dpToPx, isEmpty, formatPhoneNumber):
 * they are ListUtils'.
 */
public final class Utils extends ListUtils {

    private Utils() {
    }
}
