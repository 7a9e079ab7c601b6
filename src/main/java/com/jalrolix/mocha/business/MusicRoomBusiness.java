package com.jalrolix.mocha.business;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;

/**
 * Listen-together music room listener role.
 */
public class MusicRoomBusiness {

    /** Events of the listen-together music room. */
    public interface RoomListener {
        void onMediaDeleteRequest(MediaModel model);

        void onPlayMedia(ChatMessage message);

        void onMusicBarChanged();

        void onUpdateStateRoom();

        void onRoomStateEmpty();
    }
}
