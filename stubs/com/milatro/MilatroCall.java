package com.milatro;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the call SDK's media engine (the WebRTC peer connection behind a voice or video
 * call). It keeps the call's settings, the signalling it is handed and the statistics log, but
 * opens no camera, microphone or network connection. Its session descriptions carry no media:
 * the caller's offer is made at the start, the callee answers the offer it is handed, and once
 * both sides' descriptions are known (on the callee, also a candidate of the caller's, which the
 * app holds back until the call is answered) the (empty) connection reports itself connected, with
 * a local and a remote stream that hold no tracks. The byte counters stay at zero.
 */
public class MilatroCall {
    public MilatroCallListener listener;
    public boolean iceConnected;
    public final List<MilatroIceCandidate> queueIceCandidate = new ArrayList<>();

    private final List<MilatroSignalingStats> signalingStats = new ArrayList<>();
    private LinkedList iceServers = new LinkedList();
    private MilatroSessionDescription remoteDescription;
    private String audioCodec;
    private String videoCodec;
    private boolean caller;
    private boolean videoEnabled;
    private boolean microphoneMute;
    private boolean started;

    public MilatroCall(MilatroCallListener listener) {
        this.listener = listener;
    }

    public void setListener(MilatroCallListener listener) {
        this.listener = listener;
    }

    public void setPreferedAudioCodec(String codec) {
        this.audioCodec = codec;
    }

    public void setPreferedVideoCodec(String codec) {
        this.videoCodec = codec;
    }

    public void setIceServers(LinkedList iceServers) {
        this.iceServers = iceServers == null ? new LinkedList() : iceServers;
    }

    public void init(Context context) {
    }

    public void startCall(boolean caller, boolean isCallOut, boolean isVideoCall, int audioChannels,
                          String constraints, int iceTimeout, String bundlePolicy, String rtcpMuxPolicy,
                          String iceTransportsType) {
        this.caller = caller;
        this.videoEnabled = isVideoCall;
        this.started = true;
        addSignalingStatistics(new MilatroSignalingStats("startCall", "caller: " + caller
                + " callOut: " + isCallOut + " video: " + isVideoCall + " iceTimeout: " + iceTimeout));
        MilatroCallListener l = listener;
        if (l != null) {
            l.onLocalStreamCreated(new MilatroStream(null));
            if (caller) {
                l.onSetSdpSuccess(true, new MilatroSessionDescription(MilatroSessionDescription.Type.OFFER, EMPTY_SDP));
            }
        }
        connectWhenReady();
    }

    /** A session description with no media lines. */
    private static final String EMPTY_SDP = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n";

    /** Both descriptions known: the connection is up, and the other side's (empty) stream came. */
    private void connectWhenReady() {
        MilatroCallListener l = listener;
        if (!started || iceConnected || remoteDescription == null || l == null || !caller && queueIceCandidate.isEmpty()) {
            return;
        }
        iceConnected = true;
        queueIceCandidate.clear();
        l.onAddStream(new MilatroStream(null));
        l.onChangeConnectionState(MilatroCallListener.MilatroConnectionState.CONNECTED);
    }

    /** Candidates that arrive before the connection is up wait in the queue. */
    public void addIceCandidate(MilatroIceCandidate candidate, boolean caller) {
        if (candidate == null) {
            return;
        }
        if (!iceConnected) {
            queueIceCandidate.add(candidate);
        }
        connectWhenReady();
    }

    public void removeIceCandidate(MilatroIceCandidate[] candidates, boolean caller) {
        if (candidates == null) {
            return;
        }
        for (MilatroIceCandidate candidate : candidates) {
            for (int i = queueIceCandidate.size() - 1; i >= 0; i--) {
                if (MilatroIceCandidate.compare(queueIceCandidate.get(i), candidate)) {
                    queueIceCandidate.remove(i);
                }
            }
        }
    }

    public void setRemoteDescription(MilatroSessionDescription description) {
        this.remoteDescription = description;
        MilatroCallListener l = listener;
        if (started && !caller && l != null && description != null
                && description.type == MilatroSessionDescription.Type.OFFER) {
            l.onSetSdpSuccess(false, new MilatroSessionDescription(MilatroSessionDescription.Type.ANSWER, EMPTY_SDP));
        }
        connectWhenReady();
    }

    public void renderStream(MilatroStream stream, boolean local) {
    }

    public synchronized void addSignalingStatistics(MilatroSignalingStats stats) {
        if (stats != null) {
            signalingStats.add(stats);
        }
    }

    public void setMicrophoneMute(boolean mute) {
        this.microphoneMute = mute;
    }

    public void enableVideo(boolean enable) {
        this.videoEnabled = enable;
    }

    /** There is no camera to switch; the handler hears that the switch failed. */
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (handler != null) {
            handler.onCameraSwitchError("no camera");
        }
    }

    public void restartICE() {
        addSignalingStatistics(new MilatroSignalingStats("restartICE", ""));
    }

    public void stopCall() {
        started = false;
        iceConnected = false;
        remoteDescription = null;
        queueIceCandidate.clear();
    }

    public void onActivityResume() {
    }

    /** Nothing was sent or received. */
    public void getStats(AudioStatsListener statsListener) {
        if (statsListener != null) {
            statsListener.onAudioStats(new MilatroStream.MilatroAudioStats(System.currentTimeMillis(), 0, 0, 0, 0));
        }
    }

    public EglBase.Context getEglBaseContext() {
        return null;
    }

    /** The call's settings and its signalling log, for the call report. */
    public synchronized JSONObject getWebrtcInternalDumpObj() {
        JSONObject dump = new JSONObject();
        try {
            dump.put("caller", caller);
            dump.put("started", started);
            dump.put("audioCodec", audioCodec);
            dump.put("videoCodec", videoCodec);
            dump.put("video", videoEnabled);
            dump.put("microphoneMute", microphoneMute);
            dump.put("iceServers", iceServers.size());
            dump.put("remoteDescription", remoteDescription != null ? remoteDescription.description : null);
            JSONArray events = new JSONArray();
            for (MilatroSignalingStats stats : signalingStats) {
                events.put(stats.toString());
            }
            dump.put("signaling", events);
        } catch (JSONException e) {
            return dump;
        }
        return dump;
    }
}
