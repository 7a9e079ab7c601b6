package com.milatro;

import org.webrtc.IceCandidate;

/**
 * Events of one peer call: ICE connection state changes (mapped from WebRTC's states, plus the
 * app's ICE restart and candidate removal states), local ICE candidates to signal, removed
 * candidates and the local description once it is set.
 */
public interface MilatroCallListener {

    enum MilatroConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED,
        RESTARTICE_CONNECTED,
        RESTARTICE_ONFAIL,
        ICE_REMOVE
    }

    void onChangeConnectionState(MilatroConnectionState state);

    void onCreateIceCandidate(MilatroIceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onSetSdpSuccess(boolean isOfferer, MilatroSessionDescription description);

    /** The other side's media arrived. */
    void onAddStream(MilatroStream stream);

    /** The own camera and microphone stream is ready. */
    void onLocalStreamCreated(MilatroStream stream);
}
