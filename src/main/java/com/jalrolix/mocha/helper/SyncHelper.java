package com.jalrolix.mocha.helper;

/**
 * Listener roles of contact / answer synchronisation.
 */
public class SyncHelper {

    /** Told when a synchronisation finishes. */
    public interface SyncCallback {
    }

    /** Told when a synchronised answer is tapped. */
    public interface OnClickSyncAnswerListener {
    }
}
