package app.callback2;

import com.milatro.MilatroStream;

/**
 * Call events: state codes, connection lifecycle, duration updates, streams, mute and hold.
 */
public interface MilatroCallListener2 {
    void onCallStateChanged(int state);

    void onCallConnected();

    void onCallEnded();

    void onCallFailed();

    void onCallRinging();

    void onCallDurationChanged(long duration);

    void onLocalStreamCreated(MilatroStream localStream);

    void onAddStream(MilatroStream remoteStream);

    void onMuteChanged(boolean mute);

    void onCallHold();

    void onUserStatusChanged(String status, boolean hold);
}
