package callback;

import android.view.View;
import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * Video and deep-link taps on message content.
 */
public interface ImageDataListener {
    void onVideoClick(ChatMessage message, boolean autoPlay);

    void onVideoContentClick(ChatMessage message, View view);

    void onDeeplinkClick(ChatMessage message, String link);
}
