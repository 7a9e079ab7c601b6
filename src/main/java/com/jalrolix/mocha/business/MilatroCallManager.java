/*
 * Runs one MilatroCall at a time as a singleton. It starts the call with codec and ICE settings,
 * feeds incoming signaling (SDP and ICE candidates) into it, and sends locally made SDP and
 * candidates out through the business object from app.getFriendBusiness(). Signaling that arrives
 * while no call exists waits in pendingCallData until flushQueuedCallData replays it against a
 * running call. Connection-state callbacks drive ICE restarts: on FAILED, timers call
 * restartIceOnFail, which acts only while the network is up and the last state is still FAILED,
 * and CONNECTED or stopCall cancels the schedule. Stats callbacks turn byte counters into bit
 * rates by diffing successive samples. Fields are read and written both from library callbacks and
 * from Timer threads.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.text.TextUtils;

import com.milatro.AudioStatsListener;
import com.milatro.MilatroCall;
import com.milatro.MilatroCallListener;
import com.milatro.MilatroIceCandidate;
import com.milatro.MilatroIceServer;
import com.milatro.MilatroSessionDescription;
import com.milatro.MilatroSignalingStats;
import com.milatro.MilatroStream;
import com.milatro.SuccessCallback;
import com.jalrolix.mocha.activity.MochaCallActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import events.EventDispatcher;
import ice.IceServerData;
import media.SdpMunger;
import app.callback2.NetworkChangeListener;
import org.jivesoftware.smack.model.CallData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.SurfaceViewRenderer;
import bonuspoint.CallModel.CallDirection;

public class MilatroCallManager implements MilatroCallListener, AudioStatsListener, SuccessCallback, NetworkChangeListener {
    private static final String TAG = MilatroCallManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the ApplicationController given on later calls is ignored.
     */
    private static MilatroCallManager instance;
    /**
     * Null before startCallWithOptions and after stopCall; most methods check it before use.
     */
    private MilatroCall call;
    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;
    /**
     * Set on CONNECTED and cleared in stopCall. On FAILED it picks the never-connected branch or
     * the dropped-after-connect branch.
     */
    private boolean connected;
    /**
     * Picks the signaling route. True sends raw SDP or candidate strings through
     * processSendCallOutData. False wraps them as JSON CallData for processSendCallData.
     */
    private boolean isCallOut = false;
    /**
     * Also used in onSetSdpSuccess to reorder outgoing SDP so this codec is preferred.
     */
    private String audioCodec;
    private String videoCodec;

    /**
     * Raw list of CallData received while call is null. flushQueuedCallData drains it first-in
     * first-out, and stopCall clears it.
     */
    private final LinkedList pendingCallData = new LinkedList();

    /**
     * Time of the previous stats sample in seconds. Zero means there is no baseline yet, so the
     * next sample only records counters.
     */
    private double lastStatsTime = 0;
    private long lastAudioBytesReceived = 0;
    private long lastVideoBytesReceived = 0;
    /**
     * Bit rates computed from the last two stats samples; the byte fields above hold the previous
     * sample's totals.
     */
    private long audioReceiveBps = 0;
    private long videoReceiveBps = 0;
    private long lastAudioBytesSent = 0;
    private long lastVideoBytesSent = 0;
    private long audioSendBps = 0;
    private long videoSendBps = 0;

    /**
     * Reason for the latest ICE restart schedule. While it is non-null, CONNECTED is reported as
     * RESTARTICE_CONNECTED. Only stopCall clears it.
     */
    private CallDirection restartReason;
    private boolean restartEnabled = true;
    /**
     * Milliseconds of the last network change. It is zero until the first change and after
     * stopCall, which makes the FAILED-path age check pass whenever its setting is positive.
     */
    private long lastNetworkChangeTime = 0;
    private ApplicationController app;
    /**
     * Number of runs of the current restart task; reset by stopCall and on CONNECTED.
     */
    private int restartCount = 0;
    private Timer restartTimer;
    private boolean restartTimerActive;
    /**
     * Last state reported by the call; null until the first onChangeConnectionState.
     */
    private MilatroCallListener.MilatroConnectionState connectionState;

    private MilatroCallManager(ApplicationController app) {
        this.app = app;
    }

    /**
     * Schedules repeated restartIceOnFail runs, only on the side where isCallFromMe is true, with
     * call direction 1 and a valid restart configuration. Example: delay 2000, period 3000 and
     * loop 3 give runs at 2 s, 5 s and 8 s, after which the task stops the timer. Each run counts
     * toward the loop even when restartIceOnFail does nothing because the state has left FAILED.
     */
    private void scheduleRestartIceTimer() {
        // Only one restart schedule may run at a time. restartTimerActive turns false after the
        // task has run getRestartIceLoop times, or when the timer is cancelled in stopCall or on
        // CONNECTED.
        if (restartTimerActive) {
            return;
        }
        CallBusiness callBusiness = app.getFriendBusiness();
        // The other side never schedules restarts and waits for the restarting side.
        if (!callBusiness.isCallFromMe())
            return;
        // Records a snapshot of every restart setting in the call's signaling statistics before
        // deciding whether to schedule.
        MilatroSignalingStats milatroSignalingStats = new MilatroSignalingStats("restartICETimerOnFail",
                "-------setting:------ isEnableRestartICE: " + callBusiness.isRestartIceEnabled() +
                        " iceTimeout: " + callBusiness.getIceTimeout() +
                        " restartICEDelay: " + callBusiness.getRestartIceDelay() +
                        " restartICEPeriod: " + callBusiness.getRestartIcePeriod() +
                        " restartICELoop: " + callBusiness.getRestartIceLoop() +
                        " zeroBwEndCall: " + callBusiness.getZeroBwEndCall() +
                        " network2failedTime: " + callBusiness.getNetwork2FailedTime() +
                        " isValidRestartICE: " + callBusiness.isValidRestartIce());
        call.addSignalingStatistics(milatroSignalingStats);
        // Direction 1 is the caller, the same test startCallWithOptions uses.
        if (call != null && app.getFriendBusiness().getCallDirection() == 1) {
            if (callBusiness.isValidRestartIce()) {
                TimerTask restartTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the thread that reported FAILED.
                        restartIceOnFail();
                        restartCount++;
                        // The count is compared with ==, so a loop setting below 1 never ends the
                        // task here; only stopCall or CONNECTED cancel it.
                        if (restartCount == callBusiness.getRestartIceLoop()) {
                            restartTimerActive = false;
                            if (restartTimer != null)
                                restartTimer.cancel();
                            // Cancels this task as well as the timer that runs it.
                            cancel();
                        }
                    }
                };
                // Either way a fresh Timer results. restartTimerActive was false, so any previous
                // timer has no live schedule worth keeping.
                if (restartTimer == null) {
                    AppLogger.logVerbose(TAG, "timer = null");
                    restartTimer = new Timer();
                } else {
                    AppLogger.logVerbose(TAG, "timer cancel");
                    restartTimer.cancel();
                    // a cancelled Timer cannot schedule again
                    restartTimer = new Timer();
                }
                // Set before scheduling so that a FAILED arriving in the meantime returns early
                // instead of starting a second schedule.
                restartTimerActive = true;

                // The first run comes after the delay in ms, then one run per period. Fixed-rate
                // scheduling catches up when runs start late.
                restartTimer.scheduleAtFixedRate(restartTask, callBusiness.getRestartIceDelay(), callBusiness.getRestartIcePeriod());

            }
        }
    }

    /**
     * A null input gives an empty list. Every element must be a MilatroIceServer, or the cast
     * throws.
     */
    public static ArrayList toLocalIceServers(LinkedList milatroIceServers) {
        ArrayList localIceServers = new ArrayList();
        if (milatroIceServers != null) {
            for (Object server : milatroIceServers) {
                MilatroIceServer milatroServer = (MilatroIceServer) server;
                // The argument order here is username, password, uri; the MilatroIceServer
                // constructor in toMilatroIceServers takes uri first.
                localIceServers.add(new IceServerData(milatroServer.username, milatroServer.password, milatroServer.uri));
            }
        }
        return localIceServers;
    }

    /**
     * Inverse of toLocalIceServers. A null input gives an empty list, and any element that is not
     * an IceServerData throws ClassCastException.
     */
    public static LinkedList toMilatroIceServers(ArrayList localIceServers) {
        if (localIceServers == null) {
            return new LinkedList();
        }
        LinkedList milatroIceServers = new LinkedList();
        for (Object object : localIceServers) {
            IceServerData iceServerData = (IceServerData) object;
            MilatroIceServer milatroServer = new MilatroIceServer(iceServerData.getUri(), iceServerData.getUsername(), iceServerData.getPassword());
            milatroIceServers.add(milatroServer);
        }
        return milatroIceServers;
    }

    /**
     * Synchronized, so two threads making the first call still end up sharing one instance.
     */
    public synchronized static MilatroCallManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new MilatroCallManager(app);
        }
        return instance;
    }

    /**
     * The result has the same length and order as the JSON array, with one parsed candidate per
     * slot.
     */
    private MilatroIceCandidate[] parseIceCandidates(JSONArray jArrCandidates) {
        int count = jArrCandidates.length();
        MilatroIceCandidate[] candidates = new MilatroIceCandidate[count];
        for (int i = 0; i < count; i++) {
            JSONObject candidate = jArrCandidates.optJSONObject(i);
            candidates[i] = MilatroIceCandidate.parseFromCallData(candidate);
        }
        return candidates;
    }

    /**
     * Missing sdpMid, sdpMLineIndex or sdp throws JSONException, which addCallData catches and
     * logs. The caller must have checked that call is non-null.
     */
    private void processAddCandidate(final JSONObject signalingMsg, final boolean caller) throws JSONException {
        AppLogger.logVerbose(TAG, "+++++ co goi tin signaling ... candidate");
        final String midId = signalingMsg.getString("sdpMid");
        final int midIndex = signalingMsg.getInt("sdpMLineIndex");
        final String sdp = signalingMsg.getString("sdp");
        final MilatroIceCandidate candidate = new MilatroIceCandidate(midId, midIndex, sdp);
        AppLogger.logWarning(TAG, "check_call_connection add callData Candidate");
        call.addIceCandidate(candidate, caller);
    }

    /**
     * Requires a non-null call; removeCallData checks this before calling.
     */
    private void processRemoveCandidate(final MilatroIceCandidate[] candidates,
                                        final boolean caller) {
        AppLogger.logVerbose(TAG, "+++++ processRemoveCandidate");
        call.removeIceCandidate(candidates, caller);
    }

    /**
     * Walks the queue with an Iterator so entries can be removed during the walk. Entries for
     * which cd.f() is false are left alone. A queued entry that fails to parse is printed and
     * skipped, and the walk goes on.
     */
    private void removeQueuedCandidates(MilatroIceCandidate[] candidates) {
        Iterator itr = pendingCallData.iterator();
        while (itr.hasNext()) {
            CallData cd = (CallData) itr.next();
            if (cd.f()) {
                try {
                    JSONObject signalingMsg = new JSONObject(cd.c());
                    MilatroIceCandidate candidate = MilatroIceCandidate.parseFromCallData(signalingMsg);
                    for (int i = 0; i < candidates.length; i++) {
                        if (MilatroIceCandidate.compare(candidate, candidates[i])) {
                            itr.remove();
                            AppLogger.logVerbose(TAG, "remove candidate");
                            // Stops comparing once this entry is gone; a second itr.remove for the
                            // same element would throw IllegalStateException.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the numeric type: 0 to OFFER, 1 to PRANSWER, 2 to ANSWER. Any other number keeps the
     * OFFER default. For example, type 2 with an sdp string becomes an ANSWER set as the remote
     * description.
     */
    private void processSessionDescription(final JSONObject signalingMsg, final boolean caller) throws JSONException {
        int type = signalingMsg.getInt("type");
        final String sdp = signalingMsg.getString("sdp");

        MilatroSessionDescription.Type milatroType = MilatroSessionDescription.Type.OFFER;
        if (type == 0) {
            milatroType = MilatroSessionDescription.Type.OFFER;
            AppLogger.logVerbose("Milatro", "+++++++++++++++++++++++ sdp OFFER received");
        } else if (type == 1) {
            milatroType = MilatroSessionDescription.Type.PRANSWER;
        } else if (type == 2) {
            milatroType = MilatroSessionDescription.Type.ANSWER;
            AppLogger.logVerbose(TAG, "+++++++++++++++++++++++ sdp ANSWER received");
        }
        MilatroSessionDescription sd = new MilatroSessionDescription(milatroType, sdp);
        AppLogger.logWarning(TAG, "check_call_connection add callData SDP");
        call.setRemoteDescription(sd);
    }

    /**
     * Handles candidate removals that arrive before a call exists. The payload is parsed as a JSON
     * array of candidates, and matching queued entries are dropped. Parse errors are logged and
     * swallowed.
     */
    public void removeCallDataFromQueue(CallData data) {
        AppLogger.logVerbose(TAG, "removeCallDataToQueue: " + data.c());
        try {
            MilatroIceCandidate[] candidates = parseIceCandidates(new JSONArray(data.c()));
            if (!pendingCallData.isEmpty())
                removeQueuedCandidates(candidates);
        } catch (Exception ex) {
            AppLogger.logError(TAG, ex);
        }
    }

    public void renderStream(final Context context, MilatroStream stream, boolean shouldRenderLocalStream) {
        // Does nothing without a call; the context argument is not used.
        if (call != null) {
            call.renderStream(stream, shouldRenderLocalStream);
        }
    }

    /**
     * Called by both the fixed-rate restart task and the one-shot delayed task in
     * onChangeConnectionState. It restarts only when the network is available, a call exists and
     * the last state is FAILED, so a run after recovery only logs.
     */
    public void restartIceOnFail() {
        if (call != null) {
            MilatroSignalingStats stats = new MilatroSignalingStats("restartICEOnFail", "restartICEOnFail: " +
                    ChatHelper.isNetworkAvailable(app) + " " + call + " " + connectionState.name());
            call.addSignalingStatistics(stats);
        }
        if (ChatHelper.isNetworkAvailable(app) && call != null
                && connectionState == MilatroConnectionState.FAILED) {
            forceRestartIce();
        }
    }

    public void setLocalRenderer(SurfaceViewRenderer svr) {
        this.localRenderer = svr;
    }

    /**
     * Called right after startCall so a mute chosen before the call began takes effect on the new
     * call.
     */
    public void applyMicrophoneMute() {
        if (call != null) {
            call.setMicrophoneMute(app.getFriendBusiness().isMicMuted());
        }
    }

    public void setRemoteRenderer(SurfaceViewRenderer renderer) {
        this.remoteRenderer = renderer;
    }

    public void setRestartReason(CallDirection restartReason) {
        this.restartReason = restartReason;
    }

    /**
     * Audio-only shortcut: passes false for the video flag.
     */
    public void startCall(final int direction, LinkedList iceServers, boolean isCallOut,
                          final String audioCodec, final String videoCodec) {
        startCallWithOptions(direction, iceServers, isCallOut, false, audioCodec, videoCodec);
    }

    /**
     * Codec preferences and ICE servers are set before init and startCall. The listener
     * registration comes last, so network changes are stamped only for a started call.
     */
    public void startCallWithOptions(final int direction, LinkedList iceServers, boolean isCallOut,
                                     final boolean isVideoCall, final String audioCodec, final String videoCodec) {
        boolean caller = direction == 1;
        AppLogger.logVerbose(TAG, "start call : " + caller + " isCallOut: " + isCallOut + " isModeVideoCall: " + isVideoCall);
        MilatroIceServer server = new MilatroIceServer("turn:203.0.113.10:3478?transport=udp", "0900000000", "PASSWORD_PLACEHOLDER");
        new LinkedList().add(server);
        this.isCallOut = isCallOut;

        // TextUtils.isEmpty treats null as empty. Example: a null codec with isCallOut true gives
        // PCMA, with isCallOut false gives opus; a non-empty value is used unchanged.
        if (TextUtils.isEmpty(audioCodec)) {
            this.audioCodec = isCallOut ? "PCMA" : "opus";
        } else {
            this.audioCodec = audioCodec;
        }

        if (TextUtils.isEmpty(videoCodec)) {
            this.videoCodec = "VP8";
        } else {
            this.videoCodec = videoCodec;
        }

        // The manager is the new call's listener, so the callback methods below receive this
        // call's events.
        call = new MilatroCall(MilatroCallManager.this);

        call.setPreferedAudioCodec(this.audioCodec);
        call.setPreferedVideoCodec(this.videoCodec);

        call.setIceServers(iceServers);
        call.init(app);
        CallBusiness callBusiness = app.getFriendBusiness();

        // ICE timeout, bundle policy, RTCP mux policy and ICE transport type all come from the
        // business object.
        call.startCall(caller, isCallOut, isVideoCall, 1, null, callBusiness.getIceTimeout(), callBusiness.getBundlePolicy(), callBusiness.getRtcpMuxPolicy(), callBusiness.getIceTransportsType());
        applyMicrophoneMute();

        // Lets onNetworkChanged stamp lastNetworkChangeTime, which the FAILED branch compares
        // against network2FailedTime.
        ChatHelper.addNetworkChangeListener(this);
    }

    /**
     * Starts the call, then applies an SDP carried in cd as the remote description, with isCallOut
     * as the caller flag. A bad payload is logged and the call continues without it.
     */
    public void startCallWithData(final int direction, LinkedList iceServers, boolean isCallOut,
                                  final boolean isVideoCall, final String audioCodec, final String videoCodec, CallData cd) {
        startCallWithOptions(direction, iceServers, isCallOut, isVideoCall, audioCodec, videoCodec);
        if (cd != null) {
            try {
                JSONObject signalingMsg = new JSONObject(cd.c());
                processSessionDescription(signalingMsg, isCallOut);
            } catch (Exception ex) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
            }
        }
    }

    /**
     * Restart state is reset before the null check, so no restart timer fires even when there is
     * no call. With no call it returns early, leaving renderers, counters and the queue untouched.
     */
    public void stopCall() {
        AppLogger.logVerbose(TAG, "stop call");
        this.connected = false;
        restartCount = 0;
        restartTimerActive = false;
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if (call == null) {
            AppLogger.logInfo(TAG, "Could not found any call");
            return;
        }
        // Clearing the listener first keeps callbacks raised while the call shuts down from
        // reaching this manager.
        call.setListener(null);
        call.stopCall();

        if (localRenderer != null) {
            localRenderer.release();
        }
        if (remoteRenderer != null) {
            remoteRenderer.release();
        }

        // Zeroing lastStatsTime makes the next call's first stats sample a fresh baseline instead
        // of a diff against this call.
        lastStatsTime = 0;
        lastAudioBytesReceived = 0;
        lastVideoBytesReceived = 0;
        audioReceiveBps = 0;
        videoReceiveBps = 0;
        lastAudioBytesSent = 0;
        lastVideoBytesSent = 0;
        audioSendBps = 0;
        videoSendBps = 0;

        call = null;
        this.isCallOut = false;
        // Drops signaling that was queued for the call that just ended.
        pendingCallData.clear();
        lastNetworkChangeTime = 0;
        restartReason = null;
    }

    public void switchCamera() {
        if (call != null) {
            // The handler's flag turns mirroring of the local preview on when true and off when
            // false. Switch errors are ignored.
            call.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    if (getLocalRenderer() != null) {
                        if (!b)
                            getLocalRenderer().setMirror(false);
                        else
                            getLocalRenderer().setMirror(true);
                    }
                }

                @Override
                public void onCameraSwitchError(String s) {
                }
            });
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable, int connectedType) {
        if (call != null) {
            MilatroSignalingStats stats = new MilatroSignalingStats("onConnectivityChanged",
                    String.format("connectedType: %s, isNetworkAvailable: %b",
                            connectedType, isNetworkAvailable));
            call.addSignalingStatistics(stats);
        }
        lastNetworkChangeTime = System.currentTimeMillis();
    }

    /**
     * Routes by cd.d(): sdp or set-sdp sets the remote description, candidate adds a candidate,
     * and any other kind is ignored. The payload is parsed as JSON before the call check, so
     * invalid JSON is logged and dropped rather than queued. Without a call, every parsable entry
     * is queued whatever its kind.
     */
    public void addCallData(CallData cd, boolean caller) {
        if (cd == null)
            return;
        AppLogger.logVerbose(TAG, "addCallData: " + cd.c());
        try {
            JSONObject signalingMsg = new JSONObject(cd.c());
            if (call != null) {
                if ("sdp".equalsIgnoreCase(cd.d()) || "set-sdp".equalsIgnoreCase(cd.d())) {
                    processSessionDescription(signalingMsg, caller);
                } else if ("candidate".equalsIgnoreCase(cd.d())) {
                    processAddCandidate(signalingMsg, caller);
                }
            } else {
                AppLogger.logVerbose(TAG, "===================== luu data vao queue");
                pendingCallData.add(cd);
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e);
        }
    }

    /**
     * Queues without parsing or checking the call, unlike addCallData.
     */
    public void queueCallData(CallData cd) {
        pendingCallData.add(cd);
    }

    public void enableVideo(boolean enableVideo) {
        if (call != null) {
            call.enableVideo(enableVideo);
        }
    }

    /**
     * Acts only on the isCallFromMe side. It marks the restart completed and posts
     * RESTARTICE_ONFAIL to the event bus and the business object even when call is null.
     */
    public void forceRestartIce() {
        CallBusiness callBusiness = app.getFriendBusiness();
        if (!callBusiness.isCallFromMe())
            return;
        AppLogger.logVerbose(TAG, "forceRestartICE: ");
        if (call != null) {
            call.restartICE();
        }
        callBusiness.setRestartCompleted(true);
        EventDispatcher.getInstance().post(new MochaCallActivity.CallStateEvent(MilatroConnectionState.RESTARTICE_ONFAIL));
        callBusiness.onConnectionStateChange(MilatroConnectionState.RESTARTICE_ONFAIL);
    }

    public SurfaceViewRenderer getLocalRenderer() {
        return localRenderer;
    }

    /**
     * Returns null when there is no call, no dump, empty dump text, or any exception.
     */
    public String getWebrtcInternalDump() {
        try {
            if (call != null && call.getWebrtcInternalDumpObj() != null && !TextUtils.isEmpty(call.getWebrtcInternalDumpObj().toString())) {
                return call.getWebrtcInternalDumpObj().toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onAddStream(MilatroStream milatroStream) {
        CallBusiness.notifyAddStream(milatroStream);
        if (call != null) {
            MilatroSignalingStats stats = new MilatroSignalingStats("onAddStream", "");
            call.addSignalingStatistics(stats);
        }
    }

    @Override
    public void onAudioStats(MilatroStream.MilatroAudioStats audioStats) {
        // Rate is 8 times the byte change divided by the elapsed seconds. Example: timestamps
        // 10000 and 12000 ms give 10.0 and 12.0 s, a delta of 2.0; received audio going from 50000
        // to 75000 bytes gives 8 × 25000 / 2 = 100000 bps. Equal timestamps make delta zero, and
        // the long cast then yields Long.MAX_VALUE for a positive change or 0 for no change.
        double currentTime = audioStats.timeStamp / 1000.0;
        // The first sample after start or stopCall only stores baselines and reports nothing.
        if (Double.compare(lastStatsTime, 0) == 0) {
            lastStatsTime = currentTime;
            lastAudioBytesReceived = audioStats.audioBytesReceived;
            lastVideoBytesReceived = audioStats.videoBytesReceived;
            lastAudioBytesSent = audioStats.audioBytesSent;
            lastVideoBytesSent = audioStats.videoBytesSent;
        } else {
            double delta = currentTime - lastStatsTime;
            long audioRcv = audioStats.audioBytesReceived;
            long videoRcv = audioStats.videoBytesReceived;
            long audioSent = audioStats.audioBytesSent;
            long videoSent = audioStats.videoBytesSent;

            audioReceiveBps = (long) ((8 * (audioRcv - lastAudioBytesReceived)) / delta);
            videoReceiveBps = (long) ((8 * (videoRcv - lastVideoBytesReceived)) / delta);
            audioSendBps = (long) ((8 * (audioSent - lastAudioBytesSent)) / delta);
            videoSendBps = (long) ((8 * (videoSent - lastVideoBytesSent)) / delta);

            lastStatsTime = currentTime;
            lastAudioBytesReceived = audioRcv;
            lastVideoBytesReceived = videoRcv;
            lastAudioBytesSent = audioSent;
            lastVideoBytesSent = videoSent;
            AppLogger.logDebug(TAG, "[check bandwidth]\n" +
                    "AudioSent: " + audioSendBps + " (bps) " + "VideoSent: " + videoSendBps + " (bps)\n" +
                    "AudioRev: " + audioReceiveBps + " (bps) " + "VideoRev: " + videoReceiveBps + " (bps)");
            CallBusiness callBusiness = app.getFriendBusiness();
            callBusiness.onCallStatsReport(audioReceiveBps, videoReceiveBps, lastAudioBytesSent, lastVideoBytesSent);
        }
    }

    @Override
    public void onChangeConnectionState(MilatroConnectionState newState) {
        try {
            connectionState = newState;
            if (call != null) {
                MilatroSignalingStats milatroSignalingStats = new MilatroSignalingStats("onChangeConnectionState", newState.toString());
                call.addSignalingStatistics(milatroSignalingStats);
            }
            CallBusiness callBusiness = app.getFriendBusiness();
            if (restartReason != null && newState == MilatroConnectionState.CONNECTED) {
                callBusiness.onConnectionStateChange(MilatroConnectionState.RESTARTICE_CONNECTED);
            } else {
                callBusiness.onConnectionStateChange(newState);
            }
            if (newState == MilatroConnectionState.CHECKING) {
                // do nothing
            } else if (newState == MilatroConnectionState.CONNECTED) {
                // Stays true for the rest of the call, so every later FAILED takes the
                // after-connect branch.
                connected = true;
                restartCount = 0;
                restartTimerActive = false;
                if (restartTimer != null) {
                    restartTimer.cancel();
                    restartTimer = null;
                }
                if (isCallOut && callBusiness.getCallDirection() == 1) {
                    AppLogger.logDebug(TAG, "----notifyOnConnectStateChange: " + newState);
                    callBusiness.notifyConnectStateChange(181);
                } else {
                    callBusiness.notifyConnectStateChange(200);
                }
            } else if (newState == MilatroConnectionState.FAILED) {
                if (callBusiness.isRestartIceEnabled()) {
                    AppLogger.logVerbose(TAG, "callee state: " + app.getFriendBusiness().getCallDirection());
                    if (!connected) {
                        // A call that never connected schedules the repeating restart at once.
                        restartReason = CallDirection.NOT_CONNECTED;
                        scheduleRestartIceTimer();
                    } else {

                        // Example: network2FailedTime 5000 and a last network change 8000 ms ago
                        // gives 8000 > 5000, so a schedule starts. The time is then stamped so a
                        // FAILED within the next 5000 ms does not pass this check again. A setting
                        // of 0 or below turns this path off.
                        if (callBusiness.getNetwork2FailedTime() > 0 && (System.currentTimeMillis() - lastNetworkChangeTime) > callBusiness.getNetwork2FailedTime()) {
                            AppLogger.logVerbose(TAG, "System.currentTimeMillis() - lastTimeNetworkChange > callBusiness.getNetwork2failedTime()");
                            restartReason = CallDirection.BEFORE_FAILED_5s;
                            scheduleRestartIceTimer();
                            lastNetworkChangeTime = System.currentTimeMillis();
                        }

                        AppLogger.logVerbose(TAG, "callBusiness.getDelayRestartOnFailed():" + callBusiness.getDelayRestartOnFailed());
                        // Zero counts as a delay, so only a negative setting turns off this
                        // one-shot restart. failedCall is captured so the task does nothing if the
                        // call was stopped or replaced before it fires.
                        if (callBusiness.getDelayRestartOnFailed() >= 0) {
                            final MilatroCall failedCall = call;
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Ends this single-use Timer's thread after its one run.
                                    timer.cancel();
                                    if (call == null || call != failedCall)
                                        return;
                                    restartReason = CallDirection.AFTER_FAILED_5s;
                                    restartIceOnFail();
                                }
                            }, callBusiness.getDelayRestartOnFailed());
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "onChangeConnectionState: ", e);
        }
    }

    @Override
    public void onCreateIceCandidate(MilatroIceCandidate milatroIceCandidate) {
        AppLogger.logDebug(TAG, "didGenerateIceCandidate: " + milatroIceCandidate.sdp);
        AppLogger.logDebug(TAG, "didGenerateIceCandidate sdpMid: " + milatroIceCandidate.sdpMid + " LineIndex: " + milatroIceCandidate.sdpMLineIndex);
        app.getFriendBusiness().incrementRetry();
        if (isCallOut) {
            app.getFriendBusiness().processSendCallOutData(milatroIceCandidate.sdp, false);
        } else {
            String[] mess = milatroIceCandidate.sdp.split(" ");
            String type = mess[2];
            String typeIce = mess[7];
            if (type.equals("udp") && typeIce.equals("relay")) {

                try {
                    JSONObject object = new JSONObject();
                    object.put("sdpMid", milatroIceCandidate.sdpMid);
                    object.put("sdpMLineIndex", milatroIceCandidate.sdpMLineIndex);
                    object.put("sdp", milatroIceCandidate.sdp);
                    CallData cd = new CallData("candidate", object.toString());
                    AppLogger.logDebug("CHECK_CALL_DATA: ", object.toString());

                    app.getFriendBusiness().processSendCallData(cd, false);
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", e);
                }
            } else {
                AppLogger.logDebug(TAG, "candidate != relay");
            }

        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        AppLogger.logVerbose(TAG, "onIceCandidatesRemoved");
        if (call != null) {
            MilatroSignalingStats stats = new MilatroSignalingStats("onIceCandidatesRemoved", "");
            call.addSignalingStatistics(stats);
        }
        if (isCallOut) {
            AppLogger.logWarning(TAG, "drop remove-candidate callout ");
            return;
        }
        EventDispatcher.getInstance().post(new MochaCallActivity.CallStateEvent(MilatroConnectionState.ICE_REMOVE));
        JSONArray jCandidates = new JSONArray();
        for (IceCandidate candidate : iceCandidates) {
            try {
                JSONObject object = new JSONObject();
                object.put("sdpMid", candidate.sdpMid);
                object.put("sdpMLineIndex", candidate.sdpMLineIndex);
                object.put("sdp", candidate.sdp);
                jCandidates.put(object);
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
        if (jCandidates.length() > 0) {
            CallData cd = new CallData("remove-candidate", jCandidates.toString());
            app.getFriendBusiness().processSendCallData(cd, false);
        }
    }

    @Override
    public void onLocalStreamCreated(MilatroStream milatroStream) {
        CallBusiness.notifyLocalStreamCreated(milatroStream);
        if (call != null) {
            MilatroSignalingStats stats = new MilatroSignalingStats("onLocalStreamCreated", "");
            call.addSignalingStatistics(stats);
        }
    }

    @Override
    public void onSetSdpSuccess(boolean isOfferer, MilatroSessionDescription description) {
        if (call != null) {
            MilatroSignalingStats stats = new MilatroSignalingStats("onSetSdpSuccess", description.description);
            call.addSignalingStatistics(stats);
        }
        if (!app.getFriendBusiness().isCallActive()) {
            AppLogger.logVerbose(TAG, "!ExistCall -> (chờ result mà ng dùng end luôn thì ko xử lý nữa)");
            return;
        }

        // The SDP is reordered to prefer the audio codec chosen at start, and both routes below
        // send this reordered version.
        String sdp = SdpMunger.preferCodec(description.description, audioCodec, true);

        if (isCallOut) {
            if (!isOfferer) {
                app.getFriendBusiness().processSendCallOutData(sdp, true);
            }
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("sdp", sdp);
                if (description.type == MilatroSessionDescription.Type.OFFER) {
                    object.put("type", 0);
                } else if (description.type == MilatroSessionDescription.Type.ANSWER) {
                    object.put("type", 2);
                }
                CallData cd = new CallData(isOfferer ? "set-sdp" : "sdp", object.toString());
                app.getFriendBusiness().processSendCallData(cd, true);
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        AppLogger.logWarning(TAG, "check_call_connection result ---> " + result);
    }

    public SurfaceViewRenderer getRemoteRenderer() {
        return remoteRenderer;
    }

    public void requestStats() {
        AppLogger.logVerbose(TAG, "getReportQuality");

        // Passes this manager as the callback for the stats request; nothing happens without a
        // call.
        if (call != null)
            call.getStats(this);
    }

    public CallDirection getRestartReason() {
        return restartReason;
    }

    public void resumeCall() {
        if (call != null)
            call.onActivityResume();
    }

    /**
     * Drains the queue first-in first-out while a call exists, with isCallOut as the caller flag.
     * Because the loop checks call each time, it stops instead of re-queuing through addCallData
     * if the call goes away.
     */
    public void flushQueuedCallData() {
        while (!pendingCallData.isEmpty() && call != null) {
            CallData cd = (CallData) pendingCallData.get(0);
            pendingCallData.remove(0);
            addCallData(cd, isCallOut);
        }
    }

    /**
     * Handles candidate removals during a call. The payload must be a JSON array of candidates,
     * and parse errors are logged. Without a call nothing is removed here.
     */
    public void removeCallData(CallData callData, boolean caller) {
        AppLogger.logVerbose(TAG, "removeCallData: " + callData.c());
        try {
            MilatroIceCandidate[] candidates = parseIceCandidates(new JSONArray(callData.c()));
            if (call != null)
                processRemoveCandidate(candidates, caller);
        } catch (Exception ex) {
            AppLogger.logError(TAG, ex);
        }
    }
}
