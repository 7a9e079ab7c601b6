package app.callback2;

import java.util.ArrayList;

/**
 * A screen that follows the contact list: contacts added, removed or renamed, presence changes of
 * some numbers, roster changes and the end of the first contact load (with its state).
 */
public interface ContactChangeListener {
    default void onContactChange() {
    }

    default void onPresenceChange(ArrayList phoneNumbers) {
    }

    default void onRosterChange() {
    }

    default void initListContactComplete(int state) {
    }
}
