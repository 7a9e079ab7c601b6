/*
 * Plays a chat message's video in a VideoView, either straight from the message's stored file path
 * or from the path handed to onDownloadSuccess. onCreate reads the thread and message ids from the
 * intent, looks both up, and then either asks the business layer to download the message file or
 * starts playback. loadVideo attaches the player and seek bar listeners. onPrepared then starts
 * playback, fills the time labels, starts the once-a-second progress runnable and starts the timer
 * that hides the controls. The handler14 Handler is shared by the progress runnable and by
 * off-main-thread playback starts, and onPause stops playback and removes pending progress ticks
 * and the timer.
 */
package com.jalrolix.mocha.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ProgressWheel;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.AppLogger;

import upload.DownloadListener;
import upload.DownloadRequest;

/**
 * The activity is its own listener for player completion, preparation and errors, for seek bar
 * changes and for download progress and results, so all of these callbacks share the fields below.
 */
public class VideoMochaActivity extends BaseSlidingFragmentActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnErrorListener,
        DownloadListener {
    private static final String TAG = "VideoMochaActivity";
    /**
     * startHideControlsTimer sets this to true; the timer's first tick keeps the bars visible and
     * clears it, so the next tick 8 seconds later hides them.
     */
    boolean showControls = true;
    private String videoPath;
    private VideoView myVideoView;
    private SeekBar seekbarVideo;
    private RelativeLayout topBar, bottomBar;
    private ImageView swit;
    private ProgressLoading videoLoadingView;
    private ImageButton back;
    private ImageView fullBtn;
    private TextView tvCurrentS, tvTotalS;
    /**
     * Replaced on every startHideControlsTimer call; runs for one hour in 8-second ticks, giving
     * 450 ticks in all.
     */
    private CountDownTimer controlsHiddenTimer;
    private ProgressWheel progressWheel;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run where VideoView may be
     * touched.
     */
    private Handler handler14;
    /**
     * Stays null until onPrepared formats the duration; the progress runnable and seek bar
     * callbacks reuse it for the total-time label.
     */
    private String totalVideoTimeText;
    /**
     * Both are -1 when the intent lacks the matching extra.
     */
    private int threadId, messageId;
    private ChatThread thread;
    private ChatMessage chatMessage;
    private ThreadBusiness messageBusiness;
    private ApplicationController applicationController;
    /**
     * Only loadVideo writes this, setting it to false; the hide timer treats a true value like
     * showControls and keeps the bars visible.
     */
    private boolean isLoadCancelled = false;
    private boolean fullscreen = false;
    /**
     * Display height captured in initViews; onTouchEvent measures its top and bottom dead bands
     * from it.
     */
    private int heightReal;
    /**
     * Reschedules itself only while the video is playing, so a pause, a completion or stopPlayback
     * ends the loop; updateProgress starts it again.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            if (!myVideoView.isPlaying()) {
                return;
            }

            int totalDuration = myVideoView.getDuration();
            long startTime = myVideoView.getCurrentPosition();
            tvCurrentS.setText(ActivityUtils2.milliSecondsToTimer(startTime));
            tvTotalS.setText(totalVideoTimeText);
            int progress = ActivityUtils2.getProgressPercentage(startTime, totalDuration);
            seekbarVideo.setProgress(progress);
            handler14.postDelayed(this, 1000);
        }
    };

    public VideoMochaActivity() {
    }

    /**
     * Any exception is logged and swallowed, so playback simply does not start and the loading
     * view may stay shown.
     */
    private void loadVideo() {
        try {
            // Resets the flag so the hide timer stops forcing the controls visible for this load.
            isLoadCancelled = false;
            myVideoView.setVideoPath(videoPath); // video path
            videoLoadingView.setVisibility(View.VISIBLE);
            myVideoView.requestFocus();
            myVideoView.start();

            myVideoView.setOnPreparedListener(this);
            myVideoView.setOnCompletionListener(this);
            myVideoView.setOnErrorListener(this);
            seekbarVideo.setOnSeekBarChangeListener(this);
            // Hides the download progress wheel once playback is requested.
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Requires setContentView to have run first; every view lookup depends on it.
     */
    private void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_loading);
        seekbarVideo = (SeekBar) findViewById(R.id.v_p_seekbar);
        myVideoView = (VideoView) findViewById(R.id.video);
        topBar = (RelativeLayout) findViewById(R.id.video_topbar);
        bottomBar = (RelativeLayout) findViewById(R.id.video_bot_bar);
        videoLoadingView = (ProgressLoading) findViewById(R.id.video_progress);
        tvCurrentS = (TextView) findViewById(R.id.v_p_text);
        tvTotalS = (TextView) findViewById(R.id.v_p_fulltime);
        swit = (ImageView) findViewById(R.id.btnSwitch);
        fullBtn = (ImageView) findViewById(R.id.v_p_full);
        back = (ImageButton) findViewById(R.id.btn_back);
        // Read once here, so later rotations do not change the touch dead bands.
        heightReal = getWindowManager().getDefaultDisplay().getHeight();
        // The full-screen switch starts hidden; its click listener only matters if something shows
        // it.
        swit.setVisibility(View.GONE);
    }

    /**
     * Swaps the window flags, asks for landscape and stretches the VideoView to the display size
     * with all margins zeroed.
     */
    private void fullScreen() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fullscreen = true;
        updateOrientation();
        swit.setImageResource(R.drawable.m_btn_smallscreen);
        DisplayMetrics metrics = new DisplayMetrics();

        // Metrics are read at the time of the call, so the size reflects the display as it is
        // reported right now.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();
        layoutParams.width = metrics.widthPixels - 0;
        layoutParams.height = metrics.heightPixels - 0;

        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;

        AppLogger.logVerbose(TAG, "VideoPlayerActivity.fullScreen() p " + metrics.widthPixels + "/ " + metrics.heightPixels);
        if (topBar != null) {
            topBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        }
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        }
        myVideoView.setLayoutParams(layoutParams);
        myVideoView.getParent().requestLayout();

    }

    /**
     * Both extras must be present; otherwise the activity finishes and chatMessage stays null,
     * which makes onCreate return before any playback.
     */
    private void readIntentData() {
        threadId = getIntent().getIntExtra("thread_id", -1);
        messageId = getIntent().getIntExtra("id", -1);
        if (threadId != -1 && messageId != -1) {
            // messageBusiness must already be set, which is why onCreate assigns it before calling
            // this method.
            thread = messageBusiness.getThreadById(threadId);
            chatMessage = messageBusiness.getMessageById(messageId, thread);
        } else {
            finish();
        }
    }

    /**
     * Shows the bars at once and cancels any earlier timer, so only one timer ever drives
     * visibility.
     */
    private void startHideControlsTimer() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        fullBtn.setVisibility(View.VISIBLE);
        showControls = true;
        if (controlsHiddenTimer != null) {
            controlsHiddenTimer.cancel();
        }
        controlsHiddenTimer = new CountDownTimer(3600000, 8000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // After the first tick clears showControls, every later tick hides the bars,
                // including bars a tap showed, unless isLoadCancelled is true.
                if (isLoadCancelled || showControls) {
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    // The play/pause button stays hidden while the loading view is still showing.
                    if (videoLoadingView.getVisibility() != View.VISIBLE) {
                        fullBtn.setVisibility(View.VISIBLE);
                    }
                    showControls = false;
                } else {
                    topBar.setVisibility(View.INVISIBLE);
                    bottomBar.setVisibility(View.INVISIBLE);
                    fullBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        controlsHiddenTimer.start();
    }

    /**
     * Orientation follows the fullscreen flag, so that flag must be set before this call.
     */
    private void updateOrientation() {
        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void createHandler() {
        this.handler14 = new Handler();
    }

    /**
     * fullBtn acts as play/pause and does nothing until onPrepared has set isPrepared.
     */
    private void setClickListeners() {
        fullBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPrepared && myVideoView != null) {
                    if (myVideoView.isPlaying()) {
                        myVideoView.pause();
                        fullBtn.setBackgroundResource(R.drawable.v_p_play);
                    } else {
                        // The bar shows 0 until the first progress tick, one second later, redraws
                        // it from the real position, since start() resumes where playback paused.
                        seekbarVideo.setProgress(0);
                        myVideoView.start();
                        fullBtn.setBackgroundResource(R.drawable.v_p_pause);
                        updateProgress();
                    }
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
    }

    /**
     * Generic load-failure dialog; pressing OK closes the activity.
     */
    private void showLoadFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("" + getString(R.string.video_load_fail_support2));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    /**
     * Shown only for the error with what -38 and extra 0; pressing OK also closes the activity.
     */
    private void showLoadFailSupportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("" + getString(R.string.video_load_fail_support));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    /**
     * Download callbacks may arrive off the main thread, so loadVideo is either run directly on
     * the main thread or posted to handler14, which was created on it.
     */
    private void startPlaybackOnMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            loadVideo();
        } else {
            if (handler14 == null) {
                handler14 = new Handler();
            }
            handler14.post(new Runnable() {
                public void run() {
                    loadVideo();
                }
            });
        }
    }

    /**
     * Restores portrait and the non-fullscreen flags, keeps the full display width and sets the
     * height to 200 dp; with a density of 2.0 that is 400 pixels.
     */
    private void exitFullScreen() {

        fullscreen = false;
        updateOrientation();
        swit.setImageResource(R.drawable.m_btn_fullscreen);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (topBar != null) {
            topBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        }
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = (int) (200 * metrics.density);

        AppLogger.logVerbose(TAG, "VideoPlayerActivity.smallScreen() p " + metrics.widthPixels + "/ " + metrics.heightPixels);
        myVideoView.setLayoutParams(layoutParams);
        myVideoView.getParent().requestLayout();

    }

    /**
     * The fullscreen flag decides the direction, so both branches keep it up to date.
     */
    private void toggleFullScreen() {
        if (!fullscreen) {
            fullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * Maps a 0–100 percentage to degrees with integer arithmetic: 50 gives 180, and 33 gives
     * 11880/100, which is 118.
     */
    @Override
    public void onDownloadProgress(DownloadRequest downloadRequest, long currentBytes, long totalBytes, int progress) {
        int angle = progress * 360 / 100;
        progressWheel.setProgress(angle);
    }

    @Override
    public void onDownloadError(DownloadRequest downloadRequest, int resultCode, String message) {

    }

    /**
     * The downloaded file's path replaces any earlier path before playback starts.
     */
    @Override
    public void onDownloadSuccess(DownloadRequest downloadRequest) {
        AppLogger.logDebug(TAG, "onDownloadSuccess: fileUri" + downloadRequest.getFilePath());
        videoPath = downloadRequest.getFilePath();
        startPlaybackOnMainThread();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logDebug(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
        setActivityForResult(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first leaves fullscreen; only a second press runs the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (fullscreen) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cancelling the timer keeps the controls visible at the end, and UpdateSongTime stops by
     * itself because the video is no longer playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        fullBtn.setBackgroundResource(R.drawable.v_p_play);
        seekbarVideo.setProgress(100);
        fullBtn.setVisibility(View.VISIBLE);

        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

        if (controlsHiddenTimer != null) {
            controlsHiddenTimer.cancel();
        }
    }

    /**
     * The order matters: views exist before listeners are set, the handler exists before anything
     * posts to it, and messageBusiness is set before readIntentData uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        applicationController = (ApplicationController) getApplicationContext();
        setContentView(R.layout.activity_mocha_playvideo);
        setStatusBarTransparent(true);
        initViews();
        setClickListeners();
        createHandler();
        onLogEvent(TAG);
        messageBusiness = applicationController.getMessageBusiness();
        readIntentData();
        // Reached when readIntentData finished the activity or the message lookup returned null.
        if (chatMessage == null) {
            return;
        }
        // statuses 5 and 2 need the file downloaded before playback
        if (chatMessage.getStatus() == 5 ||
                chatMessage.getStatus() == 2) {
            applicationController.getMochaBusiness().downloadMessageFile(chatMessage);
        } else {
            videoPath = chatMessage.getFilePath();
            startPlaybackOnMainThread();
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug(TAG, "onDestroy: ");
        super.onDestroy();
    }

    /**
     * Returning true marks the error as handled, so the player does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // for what = -38
        if (what == -38 && extra == 0) {
            showLoadFailSupportDialog();
            return true;
        }
        AppLogger.logVerbose(TAG, "onError"+ what +"/"+ extra);
        showLoadFailDialog();
        return true;
    }

    /**
     * Removal of the media listener pairs with the addition in onResume. stopPlayback ends this
     * playback, and nothing on resume reloads the video.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppEventDispatcher.getInstance().removeMediaListener(this);
        if (myVideoView != null) {
            myVideoView.stopPlayback();
        }
        handler14.removeCallbacks(UpdateSongTime);
        if (controlsHiddenTimer != null) {
            controlsHiddenTimer.cancel();
        }
    }

    /**
     * Set once in onPrepared and never cleared; it gates the play/pause button.
     */
    boolean isPrepared = false;

    /**
     * Runs after loadVideo attaches this listener and the player finishes preparing. It starts
     * progress ticks and the hide timer, then drops the loading view.
     */
    @Override
    public void onPrepared(MediaPlayer mp) { // video player prepared
        AppLogger.logDebug(TAG, "onPrepared: ");
        isPrepared = true;
        mp.start();
        totalVideoTimeText = TimeUtil.formatDuration(myVideoView.getDuration());
        fullBtn.setBackgroundResource(R.drawable.v_p_pause);
        tvCurrentS.setText("00:00 ");
        tvTotalS.setText(totalVideoTimeText);
        updateProgress();
        startHideControlsTimer();
        videoLoadingView.setVisibility(View.GONE);
    }

    /**
     * Only user drags update the labels. With progress 25 and a 200000 ms duration, now is 50000
     * ms. progress times total stays within int only for durations up to about 21.4 million ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int total = myVideoView.getDuration();
            int now = (progress * total) / 100;
            tvCurrentS.setText(ActivityUtils2.milliSecondsToTimer(now));
            tvTotalS.setText(totalVideoTimeText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventDispatcher.getInstance().addMediaListener(this);
    }

    @Override
    protected void onStop() {
        AppLogger.logDebug(TAG, "onDestroy: ");
        super.onStop();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The pending tick is removed before seeking so a stale position is not drawn, and
     * updateProgress then reschedules one.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler14.removeCallbacks(UpdateSongTime);
        if (myVideoView != null) {
            int total = myVideoView.getDuration();
            int now = ActivityUtils2.progressToTimer(
                    seekBar.getProgress(), total);
            myVideoView.seekTo(now);
            updateProgress();
        }
    }

    /**
     * Ignores lift events in the top and bottom 10% of heightReal. With 1920 pixels, only taps
     * between y 192 and 1728 toggle the bars.
     */
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {//Toggle show hide menu
        int height = heightReal;
        if (event.getAction() == MotionEvent.ACTION_UP) { // Touch end event
            int edge = (int) (height * 0.1);
            if (event.getY() < edge) {// Touch up
                // Returning false lets touches in the dead bands go to default handling instead of
                // toggling the bars.
                return false;
            }
            if (event.getY() > (int) (height * 0.9)) { //Touch down
                return false;
            }
            // This toggle uses GONE, while the hide timer uses INVISIBLE; either counts as hidden.
            if (topBar.getVisibility() != View.VISIBLE) { //topbar is hidden

                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                fullBtn.setVisibility(View.VISIBLE);
                return true;

            } else {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);

                fullBtn.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Removing before posting keeps at most one pending UpdateSongTime, so repeated calls never
     * double the tick rate; the first tick comes one second later.
     */
    public void updateProgress() {
        handler14.removeCallbacks(UpdateSongTime);
        // Update Seekbar bar
        if (myVideoView != null)
            handler14.postDelayed(UpdateSongTime, 1000);
    }
}
