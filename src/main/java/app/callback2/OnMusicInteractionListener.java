package app.callback2;

import com.jalrolix.mocha.database.model.StrangerMusicRoom;

/**
 * Music room actions, each passing the affected room.
 */
public interface OnMusicInteractionListener {
    void onMusicPlay(StrangerMusicRoom room);

    void onMusicStop(StrangerMusicRoom room);

    void onMusicOpen(StrangerMusicRoom room);

    void onMusicSkip(StrangerMusicRoom room);
}
