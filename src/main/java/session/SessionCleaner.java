package session;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.sollano.shortbinge.player.widget.videoview.ExoMediaPlayer;

/**
 * Ends a watching session of the short-drama feed: once its player is released, the chapters
 * it kept in the players' disk cache are dropped (off the main thread).
 */
public final class SessionCleaner {
    private SessionCleaner() {
    }

    public static void clean(Context context) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        ThreadUtils.getIoPool().execute(() -> ExoMediaPlayer.clearCache(app));
    }
}
