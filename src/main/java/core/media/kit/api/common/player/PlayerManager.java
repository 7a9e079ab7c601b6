package core.media.kit.api.common.player;

import com.jalrolix.mocha.app.ApplicationController;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the film players by tag, so the detail screen, its full-screen dialog and the background
 * service share one player for the same film.
 */
public final class PlayerManager {
    private static final Map<String, PlayerController> PLAYERS = new HashMap<>();

    private PlayerManager() {
    }

    public static synchronized PlayerController getPlayer(String tag) {
        PlayerController controller = PLAYERS.get(tag);
        if (controller == null) {
            controller = new PlayerController(ApplicationController.getInstance());
            PLAYERS.put(tag, controller);
        }
        return controller;
    }

    public static synchronized void releasePlayer(String tag) {
        PlayerController controller = PLAYERS.remove(tag);
        if (controller != null) controller.release();
    }
}
