/*
 * Listener for a call session: state codes, connect, ring, hold, end and failure, duration ticks,
 * mute, the remote user's status, and the local and remote media streams. All eleven abstract
 * methods must be implemented, while the six defaults below may be left empty.
 */
package app.callback2;

import com.milatro.MilatroStream;

public interface MilatroCallListener2 {
    void onCallStateChanged(int state);

    void onCallConnected();

    void onCallEnded();

    void onCallFailed();

    void onCallRinging();

    void onCallDurationChanged(long duration);

    /**
     * The local stream arrives through its own callback, separate from the remote stream passed to
     * onAddStream.
     */
    void onLocalStreamCreated(MilatroStream localStream);

    void onAddStream(MilatroStream remoteStream);

    void onMuteChanged(boolean mute);

    void onCallHold();

    void onUserStatusChanged(String status, boolean hold);

    // Events CallBusiness also sends; a listener that has no use for them ignores them.
    default void onVideoStateChanged() {
    }

    default void onCallBusy() {
    }

    default void onCallError(String msgError, boolean isFromCall) {
    }

    default void onCallStats(long id) {
    }

    default void onHeadsetStateChanged(boolean isPluggedIn) {
    }

    default void onConnectStateChanged() {
    }
}
