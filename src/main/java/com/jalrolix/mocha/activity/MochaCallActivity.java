package com.jalrolix.mocha.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.CallBusiness;
import com.milatro.MilatroCallListener;
import com.milatro.MilatroStream;
import com.milatro.VideoViewTextureView;

import org.jivesoftware.smack.model.CallData;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

import java.util.Locale;

import app.callback2.MilatroCallListener2;

/**
 * The call screen. CallBusiness opens it for an outgoing call (type_fragment 1) and for a ringing
 * incoming call (type_fragment 2) with the other party's number in "jidnumber"; the notification's
 * Answer action opens it with "is_accept_call". It shows who is called and how the call stands,
 * answers an incoming call, mutes the microphone, turns the speaker on and off and hangs up, and
 * closes when the call ends. The state line follows the call (calling, ringing, connecting, then the
 * running time); a second line tells when the microphone is muted or the call is held. A video
 * call's own camera and the other side's video go into two video views as their streams come.
 */
public class MochaCallActivity extends BaseSlidingFragmentActivity implements MilatroCallListener2 {

    /** A change of the media connection, posted by MilatroCallManager while a call runs. */
    public static class CallStateEvent {
        private final MilatroCallListener.MilatroConnectionState state;

        public CallStateEvent(MilatroCallListener.MilatroConnectionState state) {
            this.state = state;
        }

        public MilatroCallListener.MilatroConnectionState getState() {
            return state;
        }
    }

    private static final int TYPE_OUTGOING = 1;
    private static final int TYPE_INCOMING = 2;
    private static final int REQUEST_MICROPHONE = 41;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBusiness callBusiness;
    private TextView statusView;
    private TextView flagsView;
    private ImageButton answerButton;
    private ImageButton muteButton;
    private VideoViewTextureView localVideoView;
    private VideoViewTextureView remoteVideoView;
    private VideoTrack localVideoTrack;
    private VideoTrack remoteVideoTrack;
    private boolean connected;
    private boolean muted;
    private boolean held;
    private String userStatus;
    private int pendingType;
    private String pendingNumber;
    private CallData pendingOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ApplicationController app = (ApplicationController) getApplication();
        callBusiness = app.getFriendBusiness();

        Bundle extras = getIntent().getExtras();
        String number = extras != null ? extras.getString("jidnumber") : null;
        int type = extras != null ? extras.getInt("type_fragment", TYPE_OUTGOING) : TYPE_OUTGOING;
        boolean acceptNow = extras != null && extras.getBoolean("is_accept_call", false);

        setContentView(buildContent(app, number, type == TYPE_INCOMING && !acceptNow));
        CallBusiness.addCallStateListener(this);
        onMuteChanged(callBusiness.isMicMuted());
        if (extras != null && extras.getBoolean("first_start_mocha_call_activity") && savedInstanceState == null) {
            startCallWhenPermitted(type, number, extras.getParcelable("sdp_call_data"));
        }
        if (acceptNow) {
            callBusiness.acceptCall(this, true);
        }
    }

    /**
     * The call goes on once the microphone may be used: an outgoing call is set up with the
     * server, an incoming one prepares its media with the caller's offer. Without the permission
     * the call ends.
     */
    private void startCallWhenPermitted(int type, String number, CallData offer) {
        pendingType = type;
        pendingNumber = number;
        pendingOffer = offer;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            callBusiness.handleAllowedPermission(type, number, offer);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_MICROPHONE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBusiness.handleAllowedPermission(pendingType, pendingNumber, pendingOffer);
        } else {
            callBusiness.handleDeclinePermission();
        }
    }

    private View buildContent(ApplicationController app, String number, boolean showAnswer) {
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        TextView nameView = new TextView(this);
        nameView.setTextSize(24);
        nameView.setGravity(Gravity.CENTER);
        nameView.setText(number == null ? "" : app.getMessageBusiness().getDisplayName(number));
        root.addView(nameView);

        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText(R.string.call_state_calling);
        root.addView(statusView);

        flagsView = new TextView(this);
        flagsView.setGravity(Gravity.CENTER);
        flagsView.setVisibility(View.GONE);
        root.addView(flagsView);

        // The other side's video fills the frame, the own camera sits in its corner; both show
        // only once their stream has come.
        FrameLayout videoFrame = new FrameLayout(this);
        remoteVideoView = new VideoViewTextureView(this);
        remoteVideoView.setVisibility(View.GONE);
        videoFrame.addView(remoteVideoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        localVideoView = new VideoViewTextureView(this);
        localVideoView.setMirror(true);
        localVideoView.setVisibility(View.GONE);
        int corner = padding * 4;
        videoFrame.addView(localVideoView, new FrameLayout.LayoutParams(corner, corner, Gravity.END | Gravity.TOP));
        root.addView(videoFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, padding, 0, 0);
        answerButton = new ImageButton(this);
        answerButton.setImageResource(android.R.drawable.ic_menu_call);
        answerButton.setContentDescription(getString(R.string.answer));
        answerButton.setVisibility(showAnswer ? View.VISIBLE : View.GONE);
        answerButton.setOnClickListener(v -> {
            answerButton.setVisibility(View.GONE);
            callBusiness.acceptCall(this, false);
        });
        buttons.addView(answerButton);
        muteButton = new ImageButton(this);
        muteButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
        muteButton.setContentDescription(getString(R.string.call_mute));
        muteButton.setOnClickListener(v -> callBusiness.toggleMicMute());
        buttons.addView(muteButton);
        ImageButton speakerButton = new ImageButton(this);
        speakerButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        speakerButton.setContentDescription(getString(R.string.call_speaker));
        speakerButton.setSelected(callBusiness.isSpeakerphoneOn());
        speakerButton.setOnClickListener(v -> {
            callBusiness.toggleSpeaker();
            v.setSelected(callBusiness.isSpeakerphoneOn());
        });
        buttons.addView(speakerButton);
        ImageButton endButton = new ImageButton(this);
        endButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        endButton.setContentDescription(getString(R.string.decline));
        // An incoming call that was never answered is declined; any other call is ended.
        endButton.setOnClickListener(v -> callBusiness.handleDeclineCall(!connected && answerButton.getVisibility() == View.VISIBLE));
        buttons.addView(endButton);
        root.addView(buttons);
        return root;
    }

    @Override
    protected void onDestroy() {
        CallBusiness.removeCallStateListener(this);
        handler.removeCallbacksAndMessages(null);
        releaseSink(localVideoTrack, localVideoView);
        releaseSink(remoteVideoTrack, remoteVideoView);
        localVideoTrack = null;
        remoteVideoTrack = null;
        super.onDestroy();
    }

    /**
     * The view stops receiving the track's frames (a track already disposed has let go of its
     * sinks) and its renderer is released.
     */
    private static void releaseSink(VideoTrack track, VideoViewTextureView view) {
        if (track == null) return;
        try {
            track.removeSink(view);
        } catch (IllegalStateException ignored) {
        }
        view.release();
    }

    /**
     * CallBusiness's state codes: 100 calling, 180 ringing, 198/199 answered and connecting, 200
     * connected.
     */
    @Override
    public void onCallStateChanged(int state) {
        if (state == 200) {
            onCallConnected();
            return;
        }
        handler.post(() -> {
            if (state == 180) {
                statusView.setText(R.string.call_state_ringing);
            } else if (state == 198 || state == 199) {
                answerButton.setVisibility(View.GONE);
                statusView.setText(R.string.call_state_connecting);
            } else if (state == 100) {
                statusView.setText(R.string.call_state_calling);
            }
        });
    }

    /** CallBusiness moved the call on (notifyConnectStateChange): show where it stands now. */
    @Override
    public void onConnectStateChanged() {
        onCallStateChanged(callBusiness.getCallState());
    }

    @Override
    public void onCallConnected() {
        handler.post(() -> {
            connected = true;
            answerButton.setVisibility(View.GONE);
            statusView.setText(formatDuration(0));
        });
    }

    @Override
    public void onCallEnded() {
        handler.post(this::finish);
    }

    @Override
    public void onCallFailed() {
        handler.post(this::finish);
    }

    @Override
    public void onCallBusy() {
        handler.post(this::finish);
    }

    /** The call could not be set up (the server refused it): the screen says why and closes. */
    @Override
    public void onCallError(String msgError, boolean isFromCall) {
        handler.post(() -> {
            showToast(msgError, Toast.LENGTH_LONG);
            finish();
        });
    }

    @Override
    public void onCallRinging() {
        onCallStateChanged(180);
    }

    @Override
    public void onCallDurationChanged(long duration) {
        handler.post(() -> statusView.setText(formatDuration(duration)));
    }

    @Override
    public void onLocalStreamCreated(MilatroStream localStream) {
        handler.post(() -> showVideo(localStream, localVideoView));
    }

    @Override
    public void onAddStream(MilatroStream remoteStream) {
        handler.post(() -> showVideo(remoteStream, remoteVideoView));
    }

    @Override
    public void onMuteChanged(boolean mute) {
        handler.post(() -> {
            muted = mute;
            muteButton.setSelected(mute);
            showFlags();
        });
    }

    @Override
    public void onCallHold() {
        onUserStatusChanged(getString(R.string.call_state_on_hold), true);
    }

    /** The other side's status (shown under the state) and whether the call is held for it. */
    @Override
    public void onUserStatusChanged(String status, boolean hold) {
        handler.post(() -> {
            held = hold;
            userStatus = status;
            showFlags();
        });
    }

    private void showFlags() {
        StringBuilder text = new StringBuilder();
        if (muted) text.append(getString(R.string.call_muted));
        if (held || userStatus != null && !userStatus.isEmpty()) {
            if (text.length() > 0) text.append(" · ");
            text.append(userStatus != null && !userStatus.isEmpty() ? userStatus : getString(R.string.call_state_on_hold));
        }
        flagsView.setText(text);
        flagsView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A video call's stream goes into its view: the view shows, and the stream's video track
     * draws into it (a voice call's stream has no video track and leaves the view hidden).
     */
    private void showVideo(MilatroStream stream, VideoViewTextureView view) {
        if (stream == null || !callBusiness.isVideoCallActive()) return;
        view.setVisibility(View.VISIBLE);
        MediaStream media = stream.getMediaStream();
        if (media != null && !media.videoTracks.isEmpty()) {
            VideoTrack track = media.videoTracks.get(0);
            view.init(stream.getEglBaseContext());
            track.addSink(view);
            if (view == localVideoView) {
                localVideoTrack = track;
            } else {
                remoteVideoTrack = track;
            }
        }
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    private static String formatDuration(long seconds) {
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }
}
