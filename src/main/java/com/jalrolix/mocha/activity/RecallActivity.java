package com.jalrolix.mocha.activity;

/**
 * Holds the EventBus event that CallBusiness posts when a call starts, so that a recall screen
 * still open can close. Only the members that the callers use are here.
 */
public class RecallActivity {

    /** Posted on the default EventBus when a call begins. It carries no data. */
    public static class RecallEvent {
    }
}
