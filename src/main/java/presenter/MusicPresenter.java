package presenter;

import com.jalrolix.mocha.database.model.SongModel;

import api.ApiCall;
import functions.PermissionResultConsumer;

/**
 * One shared hub between the upload-song rows and the upload screen: a row's upload button calls
 * uploadSong, and the screen's listener (the last one set) receives the song. Without a listener
 * the tap is ignored.
 */
public class MusicPresenter implements ApiCall {

    private static final MusicPresenter INSTANCE = new MusicPresenter();

    private volatile PermissionResultConsumer<SongModel> listener;

    private MusicPresenter() {
    }

    public static MusicPresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void setOnItemClickListener(PermissionResultConsumer<SongModel> listener) {
        this.listener = listener;
    }

    public void uploadSong(SongModel song) {
        PermissionResultConsumer<SongModel> current = listener;
        if (current != null && song != null) {
            current.accept(song);
        }
    }
}
