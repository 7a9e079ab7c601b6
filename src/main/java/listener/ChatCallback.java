package listener;

import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * Message actions of the chat screen: download, call, copy, expand.
 */
public interface ChatCallback {
    void downloadMessage(ChatMessage message);

    void onCallMessage(ChatMessage message);

    void onCopyMessage(ChatMessage message);

    void toggleExpanded();

    void hideOverlay();

    void onMediaUpdated(String filePath, String fileType, int sizeKb, int duration);

    void onLeaveRoomSuccess();
}
