package com.milatro;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;

/**
 * A WebRTC media stream of a call (the local one or the remote one) with the EGL context its
 * video is rendered with.
 */
public class MilatroStream {
    private final EglBase.Context eglBaseContext;
    private MediaStream mediaStream;

    public MilatroStream(EglBase.Context eglBaseContext) {
        this.eglBaseContext = eglBaseContext;
    }

    public EglBase.Context getEglBaseContext() {
        return eglBaseContext;
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    public void setMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }

    /** Byte counters of a call at one moment (timeStamp in ms), read from the peer connection stats. */
    public static class MilatroAudioStats {
        public final double timeStamp;
        public final long audioBytesReceived;
        public final long videoBytesReceived;
        public final long audioBytesSent;
        public final long videoBytesSent;

        public MilatroAudioStats(double timeStamp, long audioBytesReceived, long videoBytesReceived,
                                 long audioBytesSent, long videoBytesSent) {
            this.timeStamp = timeStamp;
            this.audioBytesReceived = audioBytesReceived;
            this.videoBytesReceived = videoBytesReceived;
            this.audioBytesSent = audioBytesSent;
            this.videoBytesSent = videoBytesSent;
        }
    }
}
