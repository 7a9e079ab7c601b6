package app.callback2;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

/**
 * Action on a song model.
 */
public interface SongActionListener {
    void onSongAction(AllModel song);
}
