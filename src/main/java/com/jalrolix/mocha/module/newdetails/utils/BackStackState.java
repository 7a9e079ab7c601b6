package com.jalrolix.mocha.module.newdetails.utils;

/**
 * How many article screens are stacked on the article screens (news and Tiin), counted as they
 * are opened and closed.
 */
public final class BackStackState {

    public static int fragmentCount = 1;

    private BackStackState() {
    }
}
