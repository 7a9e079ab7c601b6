package adapter;

/**
 * Listener roles of the chat message list.
 */
public class MessageAdapter {

    /** Told of actions on the message list. */
    public interface OnMessageListener {
    }

    /** Told when the message list changes size or selection. */
    public interface Listener {
        void onListSizeChanged(int height);

        void onListSelected(java.util.ArrayList list);

        void scheduleRefresh(boolean now);

        void onNoOp();
    }
}
