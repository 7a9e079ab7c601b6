/*
 * Chat screen lifecycle steps, member and status changes, and actions requested by the chat footer
 * all arrive through one listener. None of its methods has a default body, so every implementer
 * must define all of them, including the footer actions it does not use.
 */
package app.callback2;

import java.util.ArrayList;

public interface ChatLifecycleListener {
    void onCreate();

    void onResume();

    void onMembersChanged(ArrayList newMembers);

    void onEvent(String action, int messageId, String userId) ;

    void onPause();

    void onStart();

    void onStop() ;

    void onDestroy();

    void onUpdate(String eventupdate);

    void onRefresh();

    void onConnected();

    void onStatusChanged(int n);

    // What the chat keyboard / footer (ChatKeyboardController) asks the chat screen to do.
    void onMediaPreviewShown();
    void shareContact();
    void sendVoicemail(String path, int duration, String key);
    void onReplyCleared();
    void onFooterViewsHidden();
    void sendImages(ArrayList paths);
    void sendPath(String path);
    void dismissPopups();
    void onFooterAction(int type);
    void onInteract();
    void sendMessage();
    void requestKeyboard();
}
