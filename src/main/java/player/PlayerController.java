package player;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;

/**
 * Listener role of media playback from messages.
 */
public class PlayerController {

    /** Told when a media message is to be played. */
    public interface PlaybackListener {
        void onMediaMessageClick(ChatMessage message);

    }
}
