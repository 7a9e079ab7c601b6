package presence;

import com.jalrolix.mocha.helper.AppEventDispatcher;

import app.callback2.ChatActionListener;

/**
 * Registers a screen for the contacts' presence changes, which AppEventDispatcher sends to its
 * presence listeners while the screen is shown.
 */
public final class PresenceManager {
    private PresenceManager() {
    }

    public static void addListener(ChatActionListener listener) {
        AppEventDispatcher.getInstance().addPresenceListener(listener);
    }

    public static void removeListener(ChatActionListener listener) {
        AppEventDispatcher.getInstance().removePresenceListener(listener);
    }
}
