package app.callback2;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

/**
 * Action on a song model.
 */
public interface SongActionListener {
    void onSongAction(AllModel song);

    /** The song's download state changed (state, size and file kept on the model). */
    default void onSongUpdated(AllModel song) {
    }
}
