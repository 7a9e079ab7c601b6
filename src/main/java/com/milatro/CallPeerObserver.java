/*
 * Forwards WebRTC peer connection events for one call to that call's listener, translated into the
 * call's own types, and records signaling events as statistics on the call. When ICE reports
 * CONNECTED, it marks the call connected and flushes the candidates the call has queued, then
 * tells the listener of the new state. Most handlers do nothing unless the call has a listener;
 * ICE gathering changes are recorded either way, and several callbacks are left empty.
 */
package com.milatro;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public class CallPeerObserver implements PeerConnection.Observer {
    /**
     * The call whose listener, candidate queue and statistics these handlers read and change.
     */
    private com.milatro.MilatroCall call;

    public CallPeerObserver(com.milatro.MilatroCall call) {
        this.call = call;
    }

    @Override
    public void onSignalingChange(final PeerConnection.SignalingState signalingState) {
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {

        new StringBuilder().append("+++++++++++++++++++++++ onIceConnectionChange ").append(iceConnectionState.toString());//log
        {
            // With no listener the state change is dropped entirely, including setting
            // iceConnected and draining the queue.
            if (call.listener != null) {
                // Each WebRTC state maps to the state of the same name; NEW is the fallback for
                // any value not listed.
                MilatroCallListener.MilatroConnectionState callState = MilatroCallListener.MilatroConnectionState.NEW;
                if (iceConnectionState == PeerConnection.IceConnectionState.NEW) {
                    callState = MilatroCallListener.MilatroConnectionState.NEW;
                } else if (iceConnectionState == PeerConnection.IceConnectionState.CHECKING) {
                    callState = MilatroCallListener.MilatroConnectionState.CHECKING;
                } else if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                    callState = MilatroCallListener.MilatroConnectionState.CONNECTED;
                } else if (iceConnectionState == PeerConnection.IceConnectionState.COMPLETED) {
                    callState = MilatroCallListener.MilatroConnectionState.COMPLETED;
                } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                    callState = MilatroCallListener.MilatroConnectionState.FAILED;
                } else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    callState = MilatroCallListener.MilatroConnectionState.DISCONNECTED;
                } else if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {
                    callState = MilatroCallListener.MilatroConnectionState.CLOSED;
                }

                if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                    // The flag is set before draining, and candidates are taken from index 0 so
                    // they are applied in the order they were queued.
                    call.iceConnected = true;
                    while (!call.queueIceCandidate.isEmpty()) {

                        MilatroIceCandidate candidate = call.queueIceCandidate.get(0);
                        call.queueIceCandidate.remove(0);
                        call.addIceCandidate(candidate, false);
                    }
                }
                call.listener.onChangeConnectionState(callState);

                // The stat records the translated state name, e.g. CONNECTED, not the raw WebRTC
                // value.
                call.addSignalingStatistics(new MilatroSignalingStats("onIceConnectionChange", callState.name()));
            }
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(final PeerConnection.IceGatheringState iceGatheringState) {
        new StringBuilder().append("+++++++++++++++++++++++ onIceGatheringChange ").append(iceGatheringState.toString());//log

        // Recorded even when the call has no listener.
        call.addSignalingStatistics(new MilatroSignalingStats("onIceGatheringChange", iceGatheringState.toString()));
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        if (call.listener != null) {
            MilatroIceCandidate candidate = new MilatroIceCandidate(iceCandidate.sdpMid, iceCandidate.sdpMLineIndex, iceCandidate.sdp);
            call.listener.onCreateIceCandidate(candidate);

            call.addSignalingStatistics(new MilatroSignalingStats("onIceCandidate", iceCandidate.toString()));
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Reads the listener once into a local so the null check and the call use the same
        // reference; the raw WebRTC array is passed through.
        MilatroCallListener listener = call.listener;
        if (listener != null) listener.onIceCandidatesRemoved(iceCandidates);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        if (call.listener != null) {
            // Each added stream gets a new wrapper built on the call's EGL base context.
            MilatroStream stream = new MilatroStream(call.getEglBaseContext());
            stream.setMediaStream(mediaStream);
            call.listener.onAddStream(stream);
        }
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
    }


}
