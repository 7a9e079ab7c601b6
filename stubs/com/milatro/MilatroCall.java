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
 * opens no camera, microphone or network connection: a call never connects, and the byte
 * counters stay at zero.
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
    }

    /** Candidates that arrive before the connection is up wait in the queue. */
    public void addIceCandidate(MilatroIceCandidate candidate, boolean caller) {
        if (candidate == null) {
            return;
        }
        if (!iceConnected) {
            queueIceCandidate.add(candidate);
        }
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
