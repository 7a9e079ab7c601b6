/*
 * Records a voicemail while the user holds a progress wheel and hands the finished file to a
 * VoicemailSendListener. A long press checks the microphone permission, and below Android 13 also
 * storage, then starts two recorders: VoicemailRecorder writes the file and VoicemailAudioRecorder
 * supplies the elapsed time. A worker thread advances the wheel and stopwatch every 100 ms and
 * stops and sends on its own once 120 s have passed. Touch events decide the outcome: releasing
 * inside the wheel sends, releasing outside deletes the file, and a cancelled gesture sends. The
 * volatile recording flag is shared between the UI thread and the worker.
 */
package app.chat;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.VoicemailAudioRecorder;
import com.jalrolix.mocha.ui.CusKeyboardController;
import com.jalrolix.mocha.ui.ProgressWheel;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.util.Logger;

import app.voicemail.VoicemailRecorder;

import functions.PermissionResultConsumer;

import permissions.PermissionManager;
import permissions.PermissionResult;

import java.io.File;

public class VoicemailRecordPanel {
    private static final String TAG = VoicemailRecordPanel.class.getSimpleName();
    private CusKeyboardController host;
    private ChatActivity activity;
    private Resources resources;
    private Handler handler;
    private VoicemailAudioRecorder audioRecorder;
    private VoicemailRecorder voicemailFileRecorder;
    private ApplicationController app;
    private TextView stopwatchText;
    private TextView noticeText;
    private ImageView micImage;
    private TextView introText;
    private RelativeLayout progressLayout;
    private ProgressWheel progressWheel;
    private int wheelDiameter;
    /**
     * Wheel size used on landscape phones, equal to a third of the screen's short side; see
     * initSizes.
     */
    private int expandedSize;
    private int iconWidth;
    private int iconHeight;
    private int compactMicHeight;
    private int compactMicWidth;
    private PermissionManager permissionManager;

    /**
     * Set when a recording is handed to the listener and cleared on every touch-down. The click
     * listener checks it so it does not overwrite the intro text right after a send.
     */
    private boolean sent = false;
    /**
     * Volatile because the worker thread polls it to end its loop while stopRecording clears it
     * from another thread.
     */
    private volatile boolean recording = false;
    private VoicemailSendListener sendListener;

    /**
     * Receives the absolute file path, the duration as an int number of elapsed seconds and the
     * file name.
     */
    public interface VoicemailSendListener {
        void onVoicemailReady(String filePath, int duration, String fileName);
    }

    public VoicemailRecordPanel(ChatActivity activity, VoicemailSendListener sendListener, CusKeyboardController host) {
        this.activity = activity;
        app = (ApplicationController) activity.getApplication();
        resources = activity.getResources();
        // Carries UI updates posted from the worker thread; a Handler built this way binds to the
        // looper of the thread running the constructor.
        handler = new Handler();

        this.sendListener = sendListener;
        this.host = host;
        initSizes();

        permissionManager = new PermissionManager(activity);
        permissionManager.setLogging(false);
    }

    /**
     * Shown when the microphone permission is denied with no rationale to show. The positive
     * button opens this app's system details page so the user can grant it there.
     */
    private void showSettingsPrompt() {
        Logger.logVerbose(TAG, "Permission denied, can't enable the camera");
        MessageDialog dlg = new MessageDialog(activity, true);
        dlg.setMessage(resources.getString(R.string.need_permission_micro));
        dlg.setPositiveListener(new ResultCallback() {
            @Override
            public void onResult(Object id) {
                Intent appSettings = new Intent();
                appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.setData(Uri.fromParts("package", app.getPackageName(), null));
                activity.startActivity(appSettings);

            }
        });
        dlg.show();
    }

    /**
     * Pauses any playing session media and flags a pause request, which stopRecording later undoes
     * through resumeIfPaused. Both recorders are created fresh here and replace those from the
     * previous recording.
     */
    private void startRecording(final ProgressWheel progressWheel) {
        if (app.getSessionManager() != null) {
            if (app.getSessionManager().isPlaying()) {
                Logger.logVerbose(TAG, "Media is playing");
                app.getSessionManager().setPausedWhilePreparing(true);
                app.getSessionManager().pauseMusic();
            }
            app.getSessionManager().setPausedRequested(true);
        }
        introText.setText(resources
                .getString(R.string.record_voicemail_intro_recoding_1));
        recording = true;
        micImage.setPressed(true);
        stopwatchText.setText("00:00");
        progressWheel.setPressed(true);
        noticeText.setText(resources.getString(R.string.send_voicemail_notice_release));
        // Keeps the screen on while recording; stopRecording clears the flag.
        activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        voicemailFileRecorder = new VoicemailRecorder();
        voicemailFileRecorder.startRecording();
        audioRecorder = new VoicemailAudioRecorder();
        audioRecorder.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // i counts loop ticks of about 100 ms each and is not the recorder's clock.
                int i = 0;
                while (recording) {
                    i += 100;
                    // recording is capped at 120000 ms, mapped onto the full 360 degrees of the wheel
                    if (audioRecorder
                            .getElapsedMillis() <= 120000L) {
                        Logger.logDebug(TAG, "Update-Progressbar");
                        progressWheel
                                .setProgress(i * 360 / 120000);
                        progressWheel.refreshProgress();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The stopwatch only updates while its text is non-empty. resetUi
                                // clears it, so an update posted late cannot bring back a time
                                // after a reset.
                                if (!TextUtils.isEmpty(stopwatchText.getText())) {
                                    stopwatchText.setText(audioRecorder.getFormattedTime());
                                }
                            }
                        });
                    } else {
                        // Past 120000 ms the worker ends the recording itself. stopRecording
                        // clears recording, so the loop exits after this pass's sleep.
                        stopRecording();
                        resetUi();
                        sendRecording();
                    }
                    // The sleep paces the loop. An interrupt is only logged, and looping continues
                    // while recording is still set.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        Logger.logErrorWithThrowable(TAG, "Exception", ex);
                    }
                }
            }
        }).start();
    }

    /**
     * Example: a short side of 1080 px gives expandedSize 360 and compactMicHeight 90.
     * compactMicWidth is then 90*7/9 = 70, which keeps the mic icon at a 7:9 width-to-height
     * ratio.
     */
    private void initSizes() {
        wheelDiameter = (int) resources.getDimension(R.dimen.reeng_progress_wheel_diameter);
        int screeenShortSide = app.getScreenShortSide();
        expandedSize = screeenShortSide / 3;

        iconWidth = (int) resources.getDimension(R.dimen.progress_voice_mail_icon_w);
        iconHeight = (int) resources.getDimension(R.dimen.progress_voice_mail_icon_h);
        compactMicHeight = expandedSize / 4;
        compactMicWidth = compactMicHeight * 7 / 9;
    }

    private void showRecordFailure() {
        activity.showToastResAsync(R.string.record_voicemail_fail);
    }

    /**
     * Checks run in order. A failed recording shows a toast and resets the UI, and a missing file
     * only shows the toast. A duration that is 0 after the int cast deletes the file without a
     * message. Otherwise sent is set and the listener receives the file.
     */
    private void sendRecording() {
        if (!voicemailFileRecorder.isRecordingOk()) {
            Logger.logDebug(TAG, "!voicemailRecorder.isRecordSuccess()");
            showRecordFailure();
            resetUi();
        } else {
            File f = voicemailFileRecorder.getOutputFile();
            if (f == null) {
                showRecordFailure();
                return;
            }

            int duration = (int) audioRecorder.getElapsedSeconds();
            if (duration < 1) {
                deleteRecording();
                return;
            }
            sent = true;
            sendListener.onVoicemailReady(f.getAbsolutePath(), (int) audioRecorder.getElapsedSeconds(), f.getName());
        }
    }

    /**
     * Wires the wheel's long-press, click and touch listeners. ACTION_DOWN must come before the
     * move and up cases because it captures the bounds they test.
     */
    public void bindViews(View rootView) {
        stopwatchText = (TextView) rootView
                .findViewById(R.id.voicemail_send_stopwatch);
        noticeText = (TextView) rootView
                .findViewById(R.id.send_voicemail_notice);
        micImage = (ImageView) rootView
                .findViewById(R.id.voicemail_send_mic);
        introText = (TextView) rootView
                .findViewById(R.id.tvw_voicemail_intro);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_voicemail_layout);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_voicemail);
        progressWheel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.logVerbose(TAG, "long click");
                // Below API 33 both storage and microphone permissions are required. From 33 on
                // only the microphone is checked.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !permissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        || !permissionManager.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    // Requesting permission does not start recording; after a grant the user has
                    // to long-press again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionManager.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new PermissionResultConsumer<PermissionResult>() {
                            @Override
                            public void accept(PermissionResult permissionResult) {
                                // Only the RECORD_AUDIO result drives the response. A denial with
                                // no rationale to show opens the settings prompt, and every other
                                // outcome is only logged.
                                if (Manifest.permission.RECORD_AUDIO.equals(permissionResult.name)) {
                                    if (permissionResult.granted) {
                                        Logger.logVerbose(TAG, "permission.granted: " + permissionResult);
                                    } else if (permissionResult.shouldShowRationale) {
                                        Logger.logVerbose(TAG, "Denied permission without ask never again");
                                    } else {
                                        showSettingsPrompt();
                                    }
                                }
                            }
                        });
                    } else {
                        // The storage result is requested here but no branch reacts to it.
                        permissionManager.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe(new PermissionResultConsumer<PermissionResult>() {
                            @Override
                            public void accept(PermissionResult permissionResult) {
                                if (Manifest.permission.RECORD_AUDIO.equals(permissionResult.name)) {
                                    if (permissionResult.granted) {
                                        Logger.logVerbose(TAG, "permission.granted: " + permissionResult);
                                    } else if (permissionResult.shouldShowRationale) {
                                        Logger.logVerbose(TAG, "Denied permission without ask never again");
                                    } else {
                                        showSettingsPrompt();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    startRecording(progressWheel);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        progressWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap resets the intro text unless this gesture has just sent a voicemail.
                if (!sent) {
                    introText.setText(resources
                            .getString(R.string.record_voicemail_intro_recoding_0));
                }
            }
        });

        // Applies orientation sizing now that the views are bound; before this, updateLayout
        // returns early.
        updateLayout(host.getOrientation());
        progressWheel.setOnTouchListener(new View.OnTouchListener() {
            // The wheel's frame, captured at ACTION_DOWN in its parent's coordinates.
            private Rect bounds;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean inBounds = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the wheel, so adding its left and top
                        // moves them into the parent's coordinates used by bounds. For example,
                        // left 100 plus x 30 gives 130.
                        if (!bounds.contains(v.getLeft()
                                + (int) event.getX(), v.getTop()
                                + (int) event.getY())) {
                            inBounds = false;
                        }
                        // Dragging outside while recording turns the wheel red and swaps the
                        // prompts. Moving back inside restores the normal colors and texts.
                        if (!inBounds) {
                            if (recording) {
                                introText.setText(resources
                                        .getString(R.string.record_voicemail_intro_recoding_2));
                                noticeText.setText(resources.getString(R.string.send_voicemail_notice_hold));
                                progressWheel.setContourColor(ContextCompat.getColor(activity, R.color.red));
                                progressWheel.setBarColor(ContextCompat.getColor(activity, R.color.red));
                            }
                        } else {
                            if (recording) {
                                introText.setText(resources
                                        .getString(R.string.record_voicemail_intro_recoding_1));
                                noticeText.setText(resources.getString(R.string.send_voicemail_notice_release));
                                progressWheel.setContourColor(ContextCompat.getColor(activity, R.color.bg_mocha));
                                progressWheel.setBarColor(ContextCompat.getColor(activity, R.color.bg_mocha));
                            }
                        }
                        break;
                    // A cancelled gesture still stops and sends whatever was recorded.
                    case MotionEvent.ACTION_CANCEL:
                        if (recording) {
                            stopRecording();
                            sendRecording();
                            resetUi();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        progressWheel.setBackgroundResource(R.drawable.progress_wheel_background_pressed);
                        v.setPressed(true);
                        bounds = new Rect(v.getLeft(), v.getTop(),
                                v.getRight(), v.getBottom());
                        // Clears sent so the tap at the end of this gesture can reset the intro
                        // text.
                        sent = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recording) {
                            stopRecording();

                            // Releasing outside the captured bounds discards the file; releasing
                            // inside sends it.
                            if (!bounds.contains(v.getLeft() + (int) event.getX(),
                                    v.getTop() + (int) event.getY())) {
                                deleteRecording();
                            } else {
                                sendRecording();
                            }
                            resetUi();
                        }
                        // These resets run on every release, whether or not a recording was
                        // active.
                        noticeText.setText(R.string.send_voicemail_notice_hold);
                        introText.setText(resources
                                .getString(R.string.record_voicemail_intro_recoding_0));
                        progressWheel.setBackgroundResource(R.drawable.selector_progress_wheel);
                        progressWheel.setContourColor(ContextCompat.getColor(activity, R.color.bg_mocha));
                        progressWheel.setBarColor(ContextCompat.getColor(activity, R.color.bg_mocha));
                        break;
                }
                // Returning false lets the view's own touch handling still detect clicks and long
                // presses.
                return false;
            }
        });
    }

    /**
     * audioRecorder must already exist, so this is only valid after startRecording. It may run on
     * the worker thread, so the window flag is cleared through the handler.
     */
    public void stopRecording() {
        audioRecorder.stop();
        recording = false;
        if (voicemailFileRecorder != null) {
            voicemailFileRecorder.stopRecording();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        // Resumes the media that startRecording paused.
        if (app.getSessionManager() != null) {
            app.getSessionManager().resumeIfPaused();
        }
    }


    /**
     * A phone in landscape uses the screen-derived expandedSize, the compact mic and smaller text.
     * Tablets and other orientations use the fixed dimension resources and 14 sp text. Nothing
     * changes until bindViews has bound these views.
     */
    public void updateLayout(int orientation) {
        if (progressLayout == null || progressWheel == null || micImage == null
                || stopwatchText == null || noticeText == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        RelativeLayout.LayoutParams wheelParams = (RelativeLayout.LayoutParams) progressWheel.getLayoutParams();
        LinearLayout.LayoutParams micParams = (LinearLayout.LayoutParams) micImage.getLayoutParams();
        if (DeviceHelper2.isTablet(app)
                || orientation != Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = wheelDiameter;
            layoutParams.width = wheelDiameter;
            wheelParams.height = wheelDiameter;
            wheelParams.width = wheelDiameter;

            micParams.height = iconHeight;
            micParams.width = iconWidth;

            stopwatchText.setTextSize(14f);
            noticeText.setTextSize(14f);
            introText.setTextSize(14f);
        } else {
            layoutParams.height = expandedSize;
            layoutParams.width = expandedSize;
            wheelParams.height = expandedSize;
            wheelParams.width = expandedSize;

            micParams.height = compactMicHeight;
            micParams.width = compactMicWidth;

            stopwatchText.setTextSize(11f);
            noticeText.setTextSize(10f);
            introText.setTextSize(11f);
        }
    }

    /**
     * Deletes only the current file recorder's output when it exists; before any recording it does
     * nothing.
     */
    public void deleteRecording() {
        if (voicemailFileRecorder == null) {
            return;
        }
        File f = voicemailFileRecorder.getOutputFile();
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void release() {
    }

    /**
     * The work is posted through the handler so the worker thread can call this. It is skipped
     * when the wheel is not bound.
     */
    public void resetUi() {
        if (progressWheel != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopwatchText.setText("");
                    noticeText.setText(activity.getString(R.string.send_voicemail_notice_hold));
                    introText.setText(resources.getString(R.string.record_voicemail_intro_recoding_0));
                    progressWheel.setProgress(0);
                    progressWheel.setPressed(false);
                    progressWheel.setContourColor(ContextCompat.getColor(activity, R.color.bg_mocha));
                    progressWheel.setBarColor(ContextCompat.getColor(activity, R.color.bg_mocha));
                    progressWheel.setBackgroundResource(R.drawable.selector_progress_wheel);
                    micImage.setPressed(false);
                }
            });
        }
    }
}
