package callback;

import com.jalrolix.mocha.database.model.MediaModel;

/**
 * Events of the listen-together music room.
 */
public interface MusicActionListener {
    void onMediaLoaded(MediaModel media);

    void onConfigRoomChange(String message, boolean returnExit);

    void onErrorLeave(int code, String message);
}
