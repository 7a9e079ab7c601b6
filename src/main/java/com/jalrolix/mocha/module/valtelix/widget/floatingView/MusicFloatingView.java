/*
 * Runs a started, unbound service that places a draggable music bubble over other apps through
 * FloatingViewController and keeps it in step with MusicPlayer events. The first start builds the
 * bubble, restores its saved position from PrefsStore and registers as a playback listener. Later
 * events refresh the spinning cover image and the play icon. Listening time is gathered in the
 * application-wide MediaLogModel and sent through ValtelixApi when song data changes. Closing the
 * bubble, a stop request or a tap stops the service, and onDestroy unregisters the listener and
 * releases the bubble.
 */
package com.jalrolix.mocha.module.valtelix.widget.floatingView;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.android.exoplayer2.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.module.valtelix.ValtelixPlayerActivity;
import com.jalrolix.mocha.module.valtelix.model.MediaLogModel;
import app.comment.MusicPlayer;
import app.image2.ImageBusiness;
import app.image2.PrefsStore;
import app.valtelix.api.ValtelixApi;

public class MusicFloatingView extends Service implements FloatingViewListener , MusicPlayer.PlaybackListener {
    private ImageView avatarImage, playButton;
    /**
     * Media shown in the bubble, set by updateCurrentMedia and read by sendPlayLog, so it still
     * names the previous song while that song's log is sent.
     */
    private MediaModel currentMedia ;
    private ApplicationController application ;
    private FloatingViewController floatingViewController ;
    private PrefsStore preferences ;
    /**
     * Built once in onCreate and shared by every start, stop and clear of the cover spin; in
     * RotateAnimationCustom a true running flag holds the angle.
     */
    private RotateAnimationCustom rotateAnimation;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped through intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (ApplicationController) getApplicationContext() ;
        preferences = PrefsStore.open(this);
        if (rotateAnimation == null) {
            // One full turn around the view's centre every 5000 ms at constant speed, repeated
            // without end, reused for each new song.
            rotateAnimation = new RotateAnimationCustom(0.0F, 360.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(5000L);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.INFINITE);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the playback listener and releases the bubble before the service goes away.
        releaseFloatingView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start request builds the floating view
        if (startId == 1) {
            // Screen size and density drive the bubble's margin and default position below.
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            LayoutInflater inflate = LayoutInflater.from(this);
            View floatView = inflate.inflate(com.halotel.superapp.R.layout.layout_valtelix_floating, null, false);
            this.avatarImage = (ImageView)floatView.findViewById(com.halotel.superapp.R.id.imvChatHead);
            this.playButton = (ImageView)floatView.findViewById(com.halotel.superapp.R.id.btnPlay);
            // A tap hands over to the full player screen and closes the bubble.
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MusicFloatingView.this, ValtelixPlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MusicFloatingView.this.startActivity(intent);
                    MusicFloatingView.this.stopSelfService();
                }
            });
            this.floatingViewController = new FloatingViewController(this, this);
            this.floatingViewController.setFixedTrashIcon(com.halotel.superapp.R.drawable.ic_trash_fixed);
            this.floatingViewController.setActionTrashIcon(com.halotel.superapp.R.drawable.ic_trash_action);
            this.floatingViewController.setSafeInsetRect((Rect) intent.getParcelableExtra("cutout_safe_area"));
            FloatingViewController.FloatingParams param = new FloatingViewController.FloatingParams();
            // 16 dp in pixels; at density 2.0 this is 32.
            param.overMargin = (int)(16.0F * dm.density);
            int w = this.getResources().getDimensionPixelOffset(com.halotel.superapp.R.dimen.floating_size);
            int x = this.preferences.getInt("KEY_FLOATING_VIEW_POS_X", -w);
            // The default y sits (48 + 8 × density) px plus 300 px above the bottom: at height
            // 1920 and density 2.0 that is 1920 − 64 − 300 = 1556. A position saved by
            // onPositionChanged wins over both defaults.
            int y = this.preferences.getInt("KEY_FLOATING_VIEW_POS_Y", dm.heightPixels - (int)(48.0F + 8.0F * dm.density) - 300);
            // Snaps the bubble to the nearer side, placed its own width past that edge: with width
            // 1080 and w 150 the cut is 465, so a saved x of 300 becomes −150 and 600 becomes
            // 1080.
            param.floatingViewX = x < dm.widthPixels / 2 - w / 2 ? -w : dm.widthPixels;
            param.floatingViewY = y;
            this.floatingViewController.addViewToWindow(floatView, param);
            // Fills the avatar and play views just found from the current session, then registers
            // for later playback events.
            this.updateCurrentMedia();
            MusicPlayer.addListener(this);
            return super.onStartCommand(intent, flags, startId);
        } else {
            // Later start requests leave the existing bubble untouched.
            return START_NOT_STICKY;
        }
    }
    private void releaseFloatingView() {
        MusicPlayer.removeListener(this);
        if (this.floatingViewController != null) {
            this.floatingViewController.release();
            this.floatingViewController = null;
        }
        stopSelfService();
    }
    private void updateCurrentMedia() {
        // When the session has no current media nothing is drawn or logged, so the previous cover
        // and log record stay in place.
        this.currentMedia = this.application.getSessionManager().getCurrentModel();
        if (this.currentMedia != null) {
            ImageBusiness.preloadImage(this.currentMedia.getImage(), 2131234051, this.avatarImage);
            this.startIconAnimation();
            this.updatePlayIcon(this.application.getSessionManager().getPlayState());
            // A fresh log record is started for the new song and stored application-wide, where
            // onProgressChanged2 fills in play time and duration; a non-numeric media id makes
            // Long.parseLong throw here.
            MediaLogModel model = new MediaLogModel();
            model.setId(Long.parseLong(this.currentMedia.getId()));
            model.setItemType(this.currentMedia.getType());
            model.setState("success");
            model.setDeviceId(DeviceUtils.getAndroidID());
            ApplicationController.setMediaLogModel(model);
        }

    }

    private void sendPlayLog() {
        MediaLogModel model = ApplicationController.getMediaLogModel();
        // Songs with no recorded play time are not reported; timePlay is only set once
        // onProgressChanged2 sees more than 10 seconds.
        if (model.getTimePlay() <= 0L) {
            return;
        }
        // Runs before onSongData replaces currentMedia, so the report carries the previous song's
        // id, parsed as int, and its type.
        new ValtelixApi().logListen(Integer.parseInt(this.currentMedia.getId()), this.currentMedia.getType(), false, model);
    }

    /**
     * Holds the cover at its current angle, because a true running flag freezes the animation's
     * elapsed time.
     */
    private void startRotation() {
        if (this.rotateAnimation != null) {
            this.rotateAnimation.setRunning(true);
        }
    }

    /**
     * Lets the cover spin again by clearing the flag that freezes elapsed time.
     */
    private void stopRotation() {
        if (this.rotateAnimation != null) {
            this.rotateAnimation.setRunning(false);
        }
    }

    /**
     * Restarts the spin on the avatar; the flag is left true, so the spin stays held until
     * stopRotation clears it.
     */
    private void startIconAnimation() {
        this.clearIconAnimation();
        if (this.rotateAnimation != null) {
            this.rotateAnimation.setRunning(true);
        }

        if (this.avatarImage != null) {
            this.avatarImage.clearAnimation();
            this.avatarImage.startAnimation(this.rotateAnimation);
        }

    }
    /**
     * Stops the service from any context; a null context does nothing. Same effect as
     * closeFloatingView.
     */
    public static void stopFloating(Context context) {
        if (context == null) {
            return;
        }
        context.stopService(new Intent(context, MusicFloatingView.class));
    }
    /**
     * Removes any animation from the avatar and sets the rotation's flag to true, which also
     * zeroes its stored offset.
     */
    private void clearIconAnimation() {
        if (this.avatarImage != null) {
            this.avatarImage.clearAnimation();
        }

        if (this.rotateAnimation != null) {
            this.rotateAnimation.setRunning(true);
        }

    }

    private void stopSelfService() {
        // Drops any foreground notification, then stopSelf leads to onDestroy and
        // releaseFloatingView.
        this.stopForeground(true);
        this.stopSelf();
    }

    @Override
    public void onClosed() {
        stopSelfService();
    }

    @Override
    public void onPositionChanged(boolean isTrash, int x, int y) {
        // Drops onto the trash are not saved, so the next start uses the last normal position or
        // the defaults.
        if(!isTrash){
            new StringBuilder().append("Current position x:").append(x).append(", y:").append(y);
            preferences.putInt("KEY_FLOATING_VIEW_POS_X", x);
            preferences.putInt("KEY_FLOATING_VIEW_POS_Y", y);
        }
    }

    @Override
    public void onStopRequested() {
        // Ends session playback as well as the bubble, unlike onClosed, which only stops the
        // service.
        this.application.getSessionManager().closeMusic();
        this.stopSelfService();
    }

    @Override
    public void onPreparing(MediaModel mediaModel) {
        this.updatePlayIcon(application.getSessionManager().getPlayState());
    }

    @Override
    public void onSongChanged(MediaModel mediaModel) {

    }

    @Override
    public void onSongData(MediaModel mediaModel) {
        // Reports the outgoing song before updateCurrentMedia swaps currentMedia and the log
        // record; skipped when no song was shown yet.
        if (this.currentMedia != null) {
            this.sendPlayLog();
        }
        this.updateCurrentMedia();
    }

    @Override
    public void onLoadingData() {
        this.updatePlayIcon(application.getSessionManager().getPlayState());
    }

    /**
     * Only state 5 shows the pause icon and lets the cover spin; state 6 shows play and holds the
     * spin; every other value shows play and leaves the spin as it is. playButton is set in
     * onStartCommand, so the bubble must be built first.
     */
    public void updatePlayIcon(int state) {
        switch(state) {
            case 0:
                this.playButton.setImageResource(R.drawable.exo_icon_play);
                break;
            case 1:
                this.playButton.setImageResource(R.drawable.exo_icon_play);
                break;
            case 2:
                this.playButton.setImageResource(R.drawable.exo_icon_play);
                break;
            case 3:
                this.playButton.setImageResource(R.drawable.exo_icon_play);
                break;
            case 4:
            default:
                this.playButton.setImageResource(R.drawable.exo_icon_play);
                break;
            case 5:
                this.playButton.setImageResource(R.drawable.exo_icon_pause);
                this.stopRotation();
                break;
            case 6:
                this.playButton.setImageResource(R.drawable.exo_icon_play);
                this.startRotation();
        }

    }

    @Override
    public void onRepeatChanged(int i) {

    }

    @Override
    public void onBufferUpdate(int percentage) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPausing(MediaModel mediaModel) {
        updatePlayIcon(application.getSessionManager().getPlayState());
    }

    @Override
    public void onProgressChanged2(int progress, int duration) {
        MediaLogModel model = ApplicationController.getMediaLogModel();
        // The second argument in whole seconds: 12500 gives 12 and is stored, 9000 gives 9 and is
        // dropped, since only values over 10 count.
        int timePlay = duration / 1000;
        if (timePlay > 10 && model != null) {
            model.setTimePlay(timePlay);
            // The total length is copied from the player once, only while the record has none.
            if (this.application.getSessionManager().getMediaPlayer() != null && model.getDuration() <= 0) {
                model.setDuration(this.application.getSessionManager().getMediaPlayer().getDuration() / 1000);
            }

            ApplicationController.setMediaLogModel(model);
        }

    }

    @Override
    public void onBufferingState(int currentBufferProgress) {

    }

    @Override
    public void onLoadFailed(String message) {

    }

    /**
     * Closes the floating music bubble if it is showing.
     */
    public static void closeFloatingView(ApplicationController application) {
        // A null application is ignored.
        if (application != null) {
            application.stopService(new Intent(application, MusicFloatingView.class));
        }
    }
}
