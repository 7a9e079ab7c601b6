package com.jalrolix.mocha.util;

/**
 * Text checks.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * True for text with at least one non-blank character.
     */
    public static boolean isValidText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
