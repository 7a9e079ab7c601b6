package com.jalrolix.mocha.helper;

import android.content.Context;

import app.callback2.NetworkChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NetworkHelper plus a watcher: on each connectivity change the network receiver calls init,
 * and the registered listeners hear when the connection comes or goes.
 */
public final class ChatHelper extends NetworkHelper {

    /** Implemented by screens that follow the chat connection. */
    public interface Listener {
    }

    private static final ChatHelper INSTANCE = new ChatHelper();
    private static final CopyOnWriteArrayList<NetworkChangeListener> networkListeners = new CopyOnWriteArrayList<>();
    private static volatile ChatHelperListener listener;

    private Boolean lastConnected;
    private int lastType = -1;

    private ChatHelper() {
    }

    public static ChatHelper getInstance() {
        return INSTANCE;
    }

    public static void addNetworkChangeListener(NetworkChangeListener networkListener) {
        if (networkListener != null && !networkListeners.contains(networkListener)) {
            networkListeners.add(networkListener);
        }
    }

    /** The screen now following the connection; null when it leaves. */
    public static void setListener(ChatHelperListener chatListener) {
        listener = chatListener;
    }

    /** Reads the network state again and tells the listeners when it changed. */
    public synchronized void init(Context context) {
        boolean connected = isNetworkAvailable(context);
        int type = getConnectedType(context);
        if (lastConnected == null || lastConnected != connected || lastType != type) {
            lastConnected = connected;
            lastType = type;
            for (NetworkChangeListener l : networkListeners) {
                l.onNetworkChanged(connected, type);
            }
            ChatHelperListener current = listener;
            if (current instanceof NetworkChangeListener) {
                ((NetworkChangeListener) current).onNetworkChanged(connected, type);
            }
        }
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** The network type and operator, for logs and reports. */
    public static String getInfo(Context context) {
        return getNetworkType(context) + "|" + getNetworkOperator(context);
    }

    /** Actions of the chat screen on a message or on its text. */
    public interface ChatHelperListener {
        void sendTextMessage(String text);

        void shareMessageToFacebook(com.jalrolix.mocha.database.model.ChatMessage message);

        void onPinUpdated(boolean hidePinned);

        void onAdapterRefresh(int position);

        void onResetChat();

        void downloadMessage(com.jalrolix.mocha.database.model.ChatMessage message);

        void onCopyMessage(com.jalrolix.mocha.database.model.ChatMessage message);

        void toggleExpanded();

        void hideOverlay();

        void onMediaUpdated(String filePath, String fileType, int sizeKb, int duration);

        void onLeaveRoomSuccess();
    }

    /** Told when a sticker is sent from the chat. */
    public interface SendStickerListener {
    }
}
