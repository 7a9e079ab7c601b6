package api;

import com.jalrolix.mocha.database.model.SongModel;

import functions.PermissionResultConsumer;

/**
 * Where a song list reports the song the user chose to upload: the screen registers one
 * listener and receives each chosen song.
 */
public interface ApiCall {
    void setOnItemClickListener(PermissionResultConsumer<SongModel> listener);
}
