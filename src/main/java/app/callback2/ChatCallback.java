package app.callback2;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.model.DataAwardPopup;

/**
 * Chat screen callbacks for message, thread, count and scroll position changes.
 */
public interface ChatCallback {
    void onMessageCount(int count);

    void onThreadUpdated(String threadId, ChatThread updatedThread);

    void onAwardPopup(DataAwardPopup data);

    void onMessageSent(ChatMessage message, ChatThread thread);

    void onMessageReceived(ChatMessage message, ChatThread thread) ;

    void onNewCount(int count) ;

    void onNumberChanged(String newNumber) ;

    void onPositionChanged(int newPosition) ;

    /**
     * isDelete and dataUpdate qualify the change applied to the message at position.
     */
    void onMessageUpdated(int position, ChatMessage message, boolean isDelete, String dataUpdate) ;

    void onRefresh() ;

    void onScrollTo(int position) ;
}
