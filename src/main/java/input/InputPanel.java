package input;

import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * Listener role of the chat input panel.
 */
public class InputPanel {

    /** Actions of the chat input panel. */
    public interface Listener {
        void onSendButtonClick();

        void onClearReplyClick();

        void requestLocationShare(ChatMessage message);

        void onCusKeyboardClick();

        void onMediaPicked(String filePath, int duration, String fileName);
    }
}
