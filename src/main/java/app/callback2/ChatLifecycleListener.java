package app.callback2;

import java.util.ArrayList;

/**
 * Lifecycle and membership events forwarded from a chat screen.
 */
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
}
