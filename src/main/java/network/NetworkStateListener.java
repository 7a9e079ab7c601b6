package network;

/**
 * Told by NetworkStateNotifier when the device gains or loses its connection.
 */
public interface NetworkStateListener extends NetworkListener {
    void onNetworkStateChanged(boolean isConnected);
}
