/*
 * Has no default methods, so an implementer must define every callback. The two IQ callbacks pass
 * an IqRequest, whose getParam reads values by name.
 */
package callback;

import bonuspoint.IqRequest;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Incoming messages and state changes of the open thread.
 */
public interface MessageStateListener {
    void onNewIncomingMessage(ChatMessage message, ChatThread thread);

    void onTypingStateUpdate(String number, ChatThread thread);

    void onStatusIgnored(int status);

    void onTimeOutRequest(IqRequest packet);

    void onActionResponse(IqRequest packet);

    void onRosterChange();

    void onContactChanged();

    /**
     * Takes an int thread id, unlike the callbacks that pass a ChatThread.
     */
    void onEncryptionChanged(int threadId);

    void onDetailRefresh(String number);

    void onDeleteThread();

    void onKeyguardGone();
}
