/*
 * Runs a music floating head as two WindowManager overlays: a draggable view with the current
 * track's image and a play or pause icon, and a remove target shown while the head is held.
 * onCreate builds an endless rotation. The first onStartCommand adds both windows and only then
 * registers with MusicPlayer, so callbacks arrive after the views exist. Callbacks reread the play
 * state to swap the icon and toggle rotation, rebind media on new song data, and stop the service
 * when the player closes. onDestroy unregisters, cancels the snap timers and removes both windows.
 */
package com.jalrolix.mocha.module.valtelix.widget.floatingView;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import app.comment.MusicPlayer;
import app.common.DimenUtils;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;

public class ValtelixFloatingViewService extends Service implements MusicPlayer.PlaybackListener {
    protected final String tag = getClass().getSimpleName();
    private WindowManager windowManager;
    private RelativeLayout chatHeadView, removeView;
    private ImageView chatHeadImage, removeImage, playButton;
    private ApplicationController appController;
    private RotateAnimationCustom rotateAnimation;
    private MediaModel currentMedia;

    /**
     * Created in setupDragHelper, after the head window has been added.
     */
    private TaskManager dragHelper;
    /**
     * Kept as fields so onDestroy can cancel them.
     */
    private CountDownTimer hideTimer, showTimer;
    /**
     * Delay in milliseconds between touching the head and showing the remove target.
     */
    protected final int removeDelayMs = 300;
    /**
     * Display size in pixels, measured in addViews and refreshed on configuration change. It feeds
     * edge snapping, the drag start and remove target placement.
     */
    private Point screenSize = new Point();
    private boolean isLeftSide = true;
    /**
     * The remove image's layout-params size, saved on touch and restored on release.
     * showRemoveView also centres on it.
     */
    private int removeWidth = 0, removeHeight = 0;

    @Override
    public void onPreparing(MediaModel mediaModel) {
        // These callbacks read the play state from the session manager rather than the event, so
        // the icon follows the player's current state.
        updatePlayIcon(appController.getSessionManager().getPlayState());
    }

    @Override
    public void onLoadingData() {
        updatePlayIcon(appController.getSessionManager().getPlayState());
    }

    @Override
    public void onPausing(MediaModel mediaModel) {
        updatePlayIcon(appController.getSessionManager().getPlayState());
    }

    public void onPlaying() {

    }

    @Override
    public void onSongChanged(MediaModel songModel) {

    }

    @Override
    public void onBufferUpdate(int percent) {

    }

    @Override
    public void onClosed() {
        // The player closing tears the overlay down through stopFloating, which ends in onDestroy.
        stopFloating();
    }

    @Override
    public void onLoadFailed(String error) {

    }

    @Override
    public void onSongData(MediaModel songModel) {
        bindCurrentMedia();
    }

    @Override
    public void onRepeatChanged(int repeatMode) {

    }

    @Override
    public void onProgressChanged2(int currentPos, int duration) {

    }

    @Override
    public void onBufferingState(int playerState) {

    }

    /**
     * A service is constructed on the main thread, so this handler and its delayed runnable run
     * there and may touch the views.
     */
    Handler handler = new Handler();
    /**
     * Posted on touch with removeDelayMs delay. It makes the target visible, then moves it to the
     * bottom centre.
     */
    Runnable showRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            removeView.setVisibility(View.VISIBLE);
            showRemoveView();
        }
    };

    private void stopFloating() {
        resetAnimations();
        // Drops any foreground notification, then stopSelf leads to onDestroy, which removes the
        // windows.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        ValtelixLog.logTrace(tag, "MusicFloatingView.onBind()");
        // Returns null, so the service cannot be bound and only start requests build the overlay.
        return null;
    }

    /**
     * Interpolação basicamente usando o cálculo do amortecimento de uma mola.
     * Amortecimento 0,055 e velocidade 0,08
     */
    private double bounceOffset(long elapsedTime, long initialValue) {
        // Amplitude decays by exp(-0.055) per tick while the cosine's period is about 78.5 ticks,
        // so the value crosses zero near tick 20 and overshoots the other way. For example,
        // initialValue 400 at tick 10 gives 400 × 0.577 × 0.697 ≈ 161. By tick 100 the amplitude
        // is under 0.5% of the start.
        return initialValue * Math.exp(-0.055 * elapsedTime) * Math.cos(0.08 * elapsedTime);
    }

    private int getEdgeMarginPx() {
        // Converts 25 dp to pixels, rounded up. At density 2.75 that is 68.75, so 69 px.
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        float distanceDp = 25.0f;
        return (int) Math.ceil(distanceDp * scale);
    }

    private void addViews() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for such windows. Older releases
        // get TYPE_PRIORITY_PHONE.
        int window_type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window_type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        removeView = (RelativeLayout) inflater.inflate(R.layout.layout_valtelix_floating_remove, null);
        // Not focusable, so key input keeps going to the app underneath. Top-left gravity makes x
        // and y offsets from the screen's top-left corner.
        WindowManager.LayoutParams removeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                window_type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        removeParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Hidden until a held touch shows it, and added before the head so the drag listener can
        // use it.
        removeView.setVisibility(View.GONE);
        removeImage = removeView.findViewById(R.id.imvRemove);
        windowManager.addView(removeView, removeParams);

        chatHeadView = (RelativeLayout) inflater.inflate(R.layout.layout_valtelix_floating, null);
        chatHeadImage = chatHeadView.findViewById(R.id.imvChatHead);
        playButton = chatHeadView.findViewById(R.id.btnPlay);
        // Binding needs chatHeadImage and playButton, which are found just above.
        bindCurrentMedia();
        // Must be read before setupDragHelper, which hands the size to the drag helper.
        windowManager.getDefaultDisplay().getSize(screenSize);
        // Init
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                window_type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Starts a fifth of 60 dp past the left edge and 200 px from the top. For example, if 60
        // dp is 165 px, x is -33.
        params.x = (-1) * (DimenUtils.dpToPx(60) / 5);
        params.y = 200;
        windowManager.addView(chatHeadView, params);
        setupDragHelper();

    }

    private void bindCurrentMedia() {
        currentMedia = appController.getSessionManager().getCurrentModel();
        if (currentMedia != null) {
            // Only runs when a model exists. A null model leaves the image, rotation and icon
            // unchanged.
            ImageBusiness.preloadImage(currentMedia.getImage(), 2131234051, chatHeadImage);
            startChatHeadAnimation();
            updatePlayIcon(appController.getSessionManager().getPlayState());
        }
    }

    private void animateToLeftEdge(final int initialX) {
        if (windowManager == null) {
            return;
        }
        final int nDuration = 500;
        final int nDelay = 5;
        // For example, with a 1080 px screen and initialX 300, initialValue is 740. The first tick
        // puts x at -740, and the ticks then swing x toward 0.
        final int initialValue = screenSize.x - initialX - 40;
        hideTimer = new CountDownTimer(nDuration, nDelay) {

            // This is the head's own LayoutParams object, mutated in place and pushed on each
            // tick.
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

            @Override
            public void onTick(long t) {
                // millisUntilFinished counts down from 500, so this is the number of 5 ms ticks
                // elapsed, from 0 to about 100.
                long elapsedTime = (nDuration - t) / nDelay;
                mParams.x = 0 - (int) bounceOffset(elapsedTime, initialValue);

                // Covers ticks that land after onDestroy has cleared the manager.
                if (windowManager != null) {
                    windowManager.updateViewLayout(chatHeadView, mParams);
                }
            }

            @Override
            public void onFinish() {
                // Rest position is 20 px past the left edge.
                mParams.x = -20;
                if (windowManager != null) {
                    windowManager.updateViewLayout(chatHeadView, mParams);
                }
            }
        }.start();
    }

    private void animateToRightEdge(final int initialX) {
        if (windowManager == null) {
            return;
        }
        final int nDuration = 500;
        final int nDelay = 5;

        showTimer = new CountDownTimer(nDuration, nDelay) {

            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

            @Override
            public void onTick(long t) {
                long elapsedTime = (nDuration - t) / nDelay;
                // x starts at screenSize.x + initialX - width and settles on screen width minus
                // head width.
                mParams.x = screenSize.x + (int) bounceOffset(elapsedTime, initialX) - chatHeadView.getWidth();
                if (windowManager != null) {
                    windowManager.updateViewLayout(chatHeadView, mParams);
                }
            }

            @Override
            public void onFinish() {
                // Rest position leaves the head 5 px past the right edge.
                mParams.x = screenSize.x - chatHeadView.getWidth() + 5;
                if (windowManager != null) {
                    windowManager.updateViewLayout(chatHeadView, mParams);
                }
            }
        }.start();
    }

    private void setupDragHelper() {
        dragHelper = new TaskManager(chatHeadView, new TaskManager.DragBoundsProvider() {
            @Override
            public float getLeftBound(float originViewLeft) {
                // Integer division, so a 150 px wide head gives -30 before conversion to float.
                return -chatHeadView.getWidth() / 5;
            }

            @Override
            public float getTopBound(float originViewTop) {
                return originViewTop - chatHeadView.getHeight() - getEdgeMarginPx();
            }

            @Override
            public float getRightBound(float originViewRight) {
                // Uses the same fifth as the left bound. For a 150 px head this is originViewRight
                // - 120.
                return originViewRight - chatHeadView.getWidth() + chatHeadView.getWidth() / 5;
            }

            @Override
            public float getBottomBound(float originViewBottom) {
                return 0;
            }
        });
        // Passes the full screen width and height measured in addViews.
        dragHelper.setInitialX(screenSize.x);
        dragHelper.setInitialY(screenSize.y);
        dragHelper.setDragEventListener(new TaskManager.DragEventListener() {
            @Override
            public void onReleased(float releaseRawX, float releaseRawY) {
                ValtelixLog.logInfo(tag, "State: onReleased + x: " + releaseRawX + " y: " + releaseRawY);
                // Cancels a pending show, hides the target and puts the saved size back on the
                // remove image.
                handler.removeCallbacks(showRemoveRunnable);
                removeView.setVisibility(View.GONE);
                removeImage.getLayoutParams().width = removeWidth;
                removeImage.getLayoutParams().height = removeHeight;
            }

            @Override
            public void onTouched(float releaseRawX, float releaseRawY) {
                ValtelixLog.logInfo(tag, "State: onTouched + x: " + releaseRawX + " y: " + releaseRawY);
                // Saved before the delayed show so showRemoveView can centre on this size and
                // onReleased can restore it.
                removeWidth = removeImage.getLayoutParams().width;
                removeHeight = removeImage.getLayoutParams().height;
                // The delayed show is removed on release, so a very short touch does not show
                // the target.
                handler.postDelayed(showRemoveRunnable, removeDelayMs);
            }

            @Override
            public void onLongClick(float releaseRawX, float releaseRawY) {
                ValtelixLog.logInfo(tag, "State: onLongClick + x: " + releaseRawX + " y: " + releaseRawY);
            }

            @Override
            public void onMoved(float diffX, float dffY) {
                ValtelixLog.logInfo(tag, "State: onMoved + diffY: " + diffX + " diffY: " + dffY);
            }

            @Override
            public void onClick(float releaseRawX, float releaseRawY) {
                ValtelixLog.logInfo(tag, "State: onClick");
            }

            @Override
            public void onTouchOutside() {
                ValtelixLog.logInfo(tag, "State: onTouchOutside");
            }

            @Override
            public void onAnimationCompleted() {
                ValtelixLog.logInfo(tag, "State: onAnimationCompleted");
            }
        });
    }

    private void startRotation() {
        if (rotateAnimation != null) rotateAnimation.setRunning(true);
    }

    private void stopRotation() {
        if (rotateAnimation != null) rotateAnimation.setRunning(false);
    }

    private void snapToNearestEdge(final int releaseX) {
        // A release at or left of the middle goes left. On a 1080 px screen, 540 snaps left and
        // 541 snaps right.
        if (releaseX <= screenSize.x / 2) {
            isLeftSide = true;
            animateToLeftEdge(releaseX);
        } else {
            isLeftSide = false;
            animateToRightEdge(releaseX);
        }
    }

    private void showRemoveView() {

        ValtelixLog.logTrace(tag, "Show layout remove");
        if (windowManager == null) {
            return;
        }
        WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) removeView.getLayoutParams();
        // Centred on the saved width, for example (1080 - 200) / 2 = 440. Vertically it sits
        // removeHeight, the 25 dp margin and another 20 dp above the screen bottom.
        int currentX = (screenSize.x - removeWidth) / 2;
        int y = (screenSize.y - (removeHeight + getEdgeMarginPx())) - DimenUtils.dpToPx(20);

        mParams.x = currentX;
        mParams.y = y;
        windowManager.updateViewLayout(removeView, mParams);

    }

    private void startChatHeadAnimation() {
        // Clears and re-arms the rotation before starting it, so each rebind restarts the rotation
        // on the image.
        resetAnimations();
        if (chatHeadImage != null)
            chatHeadImage.clearAnimation();

        if (rotateAnimation != null) rotateAnimation.setRunning(true);
        if (chatHeadImage != null)
            chatHeadImage.startAnimation(rotateAnimation);
    }

    private void resetAnimations() {
        if (chatHeadImage != null)
            chatHeadImage.clearAnimation();
        // Leaves the rotation marked as running. stopRotation is the path that sets it false.
        if (rotateAnimation != null) rotateAnimation.setRunning(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //If the view is not already added to the WindowManager, then it's user action unreachable
        //so we don't need to bother re-positioning it
        if (windowManager == null) {
            return;
        }

        //This call for update screenSize
        windowManager.getDefaultDisplay().getSize(screenSize);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //fix Y
            ValtelixLog.logTrace(tag, "MusicFloatingView.onConfigurationChanged -> landscap");
            // For example, in landscape with screen height 1080, head height 150 and margin 69,
            // any y above 861 is pulled back to 861.
            if ((params.y + (chatHeadView.getHeight() + getEdgeMarginPx())) > screenSize.y) {
                params.y = screenSize.y - (chatHeadView.getHeight() + getEdgeMarginPx());
                windowManager.updateViewLayout(chatHeadView, params);
            }

            //update x in snap side left
            if (params.x > screenSize.x) {
                // screenSize.x is past the midpoint, so this always takes the right-edge branch.
                // The head animates from twice the screen width minus its width back to
                // screenSize.x minus its width.
                snapToNearestEdge(screenSize.x);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ValtelixLog.logTrace(tag, "MusicFloatingView.onConfigurationChanged -> portrait");

            //update x in snap side left
            if (params.x > screenSize.x) {
                snapToNearestEdge(screenSize.x);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ValtelixLog.logTrace(tag, "MusicFloatingView.onCreate()");
        // The application must be an ApplicationController; any other application class fails this
        // cast.
        appController = (ApplicationController) getApplicationContext();

        rotateAnimation = new RotateAnimationCustom(
                0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        // One full turn every 5 s at constant speed, repeating without end, about the image's
        // centre.
        rotateAnimation.setDuration(5000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.INFINITE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no playback callback touches views that are about to be removed.
        MusicPlayer.removeListener(this);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
        // A non-null head means addViews ran and set windowManager.
        if (chatHeadView != null) windowManager.removeView(chatHeadView);
        if (removeView != null) windowManager.removeView(removeView);
        windowManager = null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ValtelixLog.logTrace(tag, "MusicFloatingView.onStartCommand() -> startId=" + startId);
        // only the first start request builds the overlay
        if (startId == 1) {
            addViews();
            MusicPlayer.addListener(this);
            // The first start returns the Service default, START_STICKY. Later starts only log and
            // return START_NOT_STICKY.
            return super.onStartCommand(intent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    public void updatePlayIcon(int playingState) {
        // playButton is set only in addViews, so this needs the overlay built. State 5 shows pause
        // and stops rotation, 6 shows play and starts it, and any other state only shows play.
        switch (playingState) {
            case 0:
            case 1:
            case 2:
            case 3:
                playButton.setImageResource(com.google.android.exoplayer2.R.drawable.exo_icon_play);
                break;
            case 5:
                playButton.setImageResource(com.google.android.exoplayer2.R.drawable.exo_icon_pause);
                stopRotation();
                break;
            case 6:
                playButton.setImageResource(com.google.android.exoplayer2.R.drawable.exo_icon_play);
                startRotation();
                break;
            default:
                playButton.setImageResource(com.google.android.exoplayer2.R.drawable.exo_icon_play);
                break;
        }
    }
}
