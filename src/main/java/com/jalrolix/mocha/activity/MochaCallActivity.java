package com.jalrolix.mocha.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.CallBusiness;
import com.milatro.MilatroCallListener;
import com.milatro.MilatroStream;

import java.util.Locale;

import app.callback2.MilatroCallListener2;

/**
 * The call screen. CallBusiness opens it for an outgoing call (type_fragment 1) and for a ringing
 * incoming call (type_fragment 2) with the other party's number in "jidnumber"; the notification's
 * Answer action opens it with "is_accept_call". It shows who is called and how the call stands,
 * answers an incoming call and hangs up, and closes when the call ends.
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

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBusiness callBusiness;
    private TextView statusView;
    private ImageButton answerButton;
    private boolean connected;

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
        if (acceptNow) {
            callBusiness.acceptCall(this, true);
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
        super.onDestroy();
    }

    @Override
    public void onCallStateChanged(int state) {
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
    public void onCallRinging() {
    }

    @Override
    public void onCallDurationChanged(long duration) {
        handler.post(() -> statusView.setText(formatDuration(duration)));
    }

    @Override
    public void onLocalStreamCreated(MilatroStream localStream) {
    }

    @Override
    public void onAddStream(MilatroStream remoteStream) {
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public void onCallHold() {
    }

    @Override
    public void onUserStatusChanged(String status, boolean hold) {
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    private static String formatDuration(long seconds) {
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }
}
