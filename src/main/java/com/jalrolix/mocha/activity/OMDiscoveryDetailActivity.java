/*
 * Plays a full-screen run of discovery videos from the list held by OnMediaFeedManager, starting
 * at the index passed in the launching intent and moving to the next entry each time playback
 * ends. onCreate reads that index, binds the views, installs the playback and touch listeners,
 * works out a capped thumbnail size, and starts the first video after a short delay while the
 * thumbnail is shown. Two touch handlers share isInfoDragging and infoOffset. One slides an info
 * panel up from below the screen. The other drags the whole layout down to close the screen, or
 * pulls the panel up once the layout is pinned at the top. The playback position is saved in
 * onPause and restored in onResume.
 */
package com.jalrolix.mocha.activity;

import image.ImageLoader;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.onmedia.ContentDiscovery;
import com.jalrolix.mocha.ui.TextureVideoView;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.util.AppLogger;

import app.image5.ImageUtils;

public class OMDiscoveryDetailActivity extends BaseSlidingFragmentActivity {

    private static final String TAG 								= "OMDiscoveryDetailActivity";
    private AspectImageView thumbnailImage;
    private View loadingView;
    private TextureVideoView videoView;

    private View nextButton,previousButton;
    private ContentDiscovery currentDiscovery;
    private OnMediaFeedManager onMediaBusiness;
    private ApplicationController applicationController;
    private Handler handler8;

    /**
     * Position in onMediaBusiness.getContentDiscoveries(). It is read from the
     * "index_video_discovery" extra and is -1 when that extra is missing.
     */
    private int currentIndex;
    /**
     * videoPosition and wasPlaying are set together in onPause only while a video is playing;
     * onResume uses them and then clears wasPlaying.
     */
    private int videoPosition;
    private boolean wasPlaying;

    /**
     * Thumbnail request size set in onCreate: the screen's short and long sides, scaled down so
     * the width is at most 600.
     */
    private int imageWidth, imageHeight;
    /**
     * Shared by both touch listeners. It is true from a touch on the info panel until that panel's
     * settle animation ends or is cancelled. While it is true, the background listener ignores
     * ACTION_MOVE.
     */
    boolean isInfoDragging = false;
    private View discoveryDetailLayout;
    private View infoLayout;
    private TextView readButton;
    /**
     * Screen long side in pixels, set in bindViews. It is both the Y of the hidden info panel and
     * the largest Y the background may be dragged to.
     */
    private  int infoOffset = 0;

    /**
     * Moves forward only while currentIndex is below the last index. At the end of the list, or
     * when the next entry is null, currentDiscovery is unchanged and the same video plays again.
     * For example, with 3 entries and index 2, the test 2 < 2 fails and entry 2 is replayed.
     */
    private void showNextDiscovery(){
        //get all discovery
        int max = onMediaBusiness.getContentDiscoveries().size();

        //get index
        if(currentIndex < max - 1){
            currentIndex++;
            //load another
            ContentDiscovery nextDiscovery = onMediaBusiness.getContentDiscoveries().get(currentIndex);
            // The index has already advanced here, so a null entry is skipped over on the next
            // call rather than retried.
            if(nextDiscovery!=null){
                currentDiscovery = nextDiscovery;
            }
        }

        // display
        ImageLoader.getInstance(applicationController).displayOnMediaSized(thumbnailImage, currentDiscovery.getImageUrl(),imageWidth, imageHeight);
        thumbnailImage.setVisibility(View.VISIBLE);
        playVideo(currentDiscovery.getVideoUrl());

        thumbnailImage.setTransitionName(currentDiscovery.getImageUrl());

    }

    private void setupListeners(){
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is first placed at the hidden offset, so it always slides the full
                // distance up from the bottom, even if it was partly visible.
                infoLayout.setY(infoOffset);

                infoLayout.animate().translationY(0).setDuration(500).start();
            }
        });

        videoView.setListener(new TextureVideoView.VideoPlaybackListener() {
            @Override
            public void onVideoReset() {

            }

            @Override
            public void onVideoPrepared() {
                AppLogger.logVerbose(TAG, "onVideoPrepared");
                // The loading view and thumbnail are hidden 500 ms after preparation rather than
                // at once, so the first video frame is drawn before the cover is removed.
                handler8.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        thumbnailImage.setVisibility(View.GONE);
                    }
                },500);
            }

            @Override
            public void onVideoEnd() {
                AppLogger.logVerbose(TAG, "onVideoEnd");
                // Chains playback: each finished video starts the next entry, or replays the last
                // one.
                showNextDiscovery();
            }

            @Override
            public void onVideoStopped() {

            }

            @Override
            public void onError() {

            }
        });

        // for drag info
        infoLayout.setOnTouchListener(new View.OnTouchListener() {
            // The finger-to-view distance is taken on ACTION_DOWN, so the panel moves with the
            // finger without jumping to it.
            float offsetX = 0, offsetY = 0;
            float rawX = 0, rawY = 0;
            int idleState = 0;
            int dragState = 1;
            int touchState = idleState;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                rawX = event.getRawX();
                rawY = event.getRawY();
                int action = event.getAction();
                switch ((action & event.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        offsetX = rawX - view.getX();
                        offsetY = rawY - view.getY();
                        touchState = dragState;
                        isInfoDragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchState = idleState;

                        // Release rule for the panel: at or below one third of infoOffset it
                        // slides back down hidden; above that it opens to 0. With infoOffset 1920
                        // the threshold is 640 (integer division), so a release at Y 700 hides the
                        // panel and a release at Y 500 opens it.
                        if(view.getY() >= infoOffset/3){
                            infoLayout.animate().translationY(infoOffset).setDuration(500).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The flag is cleared on both end and cancel, so dragging the
                                    // background is enabled again even if the animation is
                                    // interrupted.
                                    isInfoDragging = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    isInfoDragging = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                        else{
                            infoLayout.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    isInfoDragging = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    isInfoDragging = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isInfoDragging = true;
                        if(touchState == dragState){
                            // The panel follows the finger vertically and is clamped at the top
                            // edge 0. No lower clamp is applied while moving.
                            view.setY(rawY - offsetY);
                            if(view.getY() < 0){
                                view.setY(0);
                            }
                        }

                        break;
                }
                // Every event is consumed, so the whole gesture stays with the panel.
                return true;
            }
        });

        // for drag background on y
        discoveryDetailLayout.setOnTouchListener(new View.OnTouchListener() {
            // infoOffsetX and infoOffsetY hold the finger-to-panel distance from ACTION_DOWN, so
            // the panel can be moved once the background is pinned at the top.
            float offsetX = 0, offsetY = 0, infoOffsetX = 0, infoOffsetY = 0;
            float rawX = 0, rawY = 0, lastRawY = 1;
            float lastY =1;
            int idleState = 0;
            int dragState = 1;
            int touchState = idleState;
            float statusBarHeight = getResources().getDimension(R.dimen.status_bar_height);

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                rawX = event.getRawX();
                rawY = event.getRawY();
                int action = event.getAction();
                switch ((action & event.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        offsetX = rawX - view.getX();
                        offsetY = rawY - view.getY();
                        infoOffsetX = rawX - infoLayout.getX();
                        infoOffsetY = rawY - infoLayout.getY();
                        lastRawY = rawY;
                        touchState = dragState;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchState = idleState;
                        // Release cases for the background. At or above 0, the panel settles by a
                        // two-thirds threshold; with infoOffset 1920 a panel at Y 1000 opens and
                        // one at 1500 hides. Beyond infoOffset, the background is clamped. At a
                        // quarter or more (480 for 1920), it slides down and the screen closes.
                        // Otherwise it springs back to 0.
                        if(view.getY() <= 0){
                            if(infoLayout.getY() < infoOffset*2/3 ){
                                infoLayout.animate().translationY(0).setDuration(500).start();
                            }
                            else {
                                infoLayout.animate().translationY(infoOffset).setDuration(500).start();
                            }

                            view.setY(0);
                        }else if(view.getY() >infoOffset ){

                            view.setY(infoOffset);


                        }
                        else if(view.getY() >= infoOffset/4){
                            view.animate().translationY(infoOffset).setDuration(500).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Both end and cancel close the screen, so a slide-down that
                                    // gets interrupted still exits.
                                    onBackPressed();
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    onBackPressed();
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                        else{
                            view.animate().translationY(0).setDuration(500).start();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Background drags are ignored while the info panel owns the gesture.
                        if(touchState == dragState && !isInfoDragging){
                            view.setY(rawY - offsetY);

                            lastY = rawY;
                            // Once the background is pushed to the top it stays pinned there, and
                            // further upward movement moves the info panel instead, using the
                            // offset captured on ACTION_DOWN.
                            if(view.getY() <= 0){
                                view.setY(0);
                                infoLayout.setY((rawY - infoOffsetY));

                            }
                            else if(view.getY() > infoOffset){
                                view.setY(infoOffset);
                            }
                        }

                        break;
                }
                return true;
            }
        });

    }

    private void playVideo(String url){
        // The loading view stays up until onVideoPrepared hides it. The previous video is stopped
        // before the new source is set.
        loadingView.setVisibility(View.VISIBLE);

        videoView.stop();
        videoView.setDataSource(url);
        videoView.play();
        videoView.setLooping(false);
        AppLogger.logVerbose(TAG, "play video: " + url);
    }

    private void bindViews(){

        // Must run before setupListeners, whose listeners use these views and infoOffset.
        infoOffset = applicationController.getScreenLongSide();

        discoveryDetailLayout = findViewById(R.id.layoutDiscoveryDetail);
        infoLayout = findViewById(R.id.layout_info);
        readButton = findViewById(R.id.tvRead);


        // The info panel starts hidden just below the screen.
        infoLayout.setY(infoOffset);
        infoLayout.setVisibility(View.VISIBLE);

        thumbnailImage = (AspectImageView) findViewById(R.id.img_thumb_content_discovery);
        videoView = (TextureVideoView) findViewById(R.id.texturevideo);
        videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        nextButton = findViewById(R.id.view_next);
        previousButton = findViewById(R.id.view_previous);
        loadingView = findViewById(R.id.view_progress_loading_video);


    }

    /**
     * Set after bindViews and before setupListeners, which replaces it. Only the setupListeners
     * version, whose onVideoEnd also advances, ends up active.
     */
    private void setupVideoListener(){
        videoView.setListener(new TextureVideoView.VideoPlaybackListener() {
            @Override
            public void onVideoReset() {

            }

            @Override
            public void onVideoPrepared() {
                AppLogger.logVerbose(TAG, "onVideoPrepared");
                handler8.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        thumbnailImage.setVisibility(View.GONE);
                    }
                },500);
            }

            @Override
            public void onVideoEnd() {
                AppLogger.logVerbose(TAG, "onVideoEnd");
                showNextDiscovery();
            }

            @Override
            public void onVideoStopped() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if(videoView!=null) {
            videoView.stop();
            // The stopped video is covered by the thumbnail while the screen closes.
            thumbnailImage.setVisibility(View.VISIBLE);
            AppLogger.logVerbose(TAG, "GONE videoview");
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        setStatusBarTransparent(true);
        applicationController = (ApplicationController) getApplication();
        onMediaBusiness = applicationController.getStickerBusiness();
        handler8 = new Handler();
        supportPostponeEnterTransition();

        // With the default -1, currentDiscovery stays null. The views and listeners are still set
        // up, and then the null check below shows an error and finishes.
        currentIndex = getIntent().getIntExtra("index_video_discovery", -1);
        if (currentIndex >= 0) {
            currentDiscovery = onMediaBusiness.getContentDiscoveries().get(currentIndex);
        }
        bindViews();
        setupVideoListener();
        setupListeners();

        // Example: with short side 1080 and long side 1920 the ratio is 0.5625. Since 1080 is
        // above 600, the width becomes 600 and the height becomes round(600 / 0.5625) = 1067.
        imageWidth = applicationController.getScreenShortSide();
        imageHeight = applicationController.getScreenLongSide();
        float aspectRatio = 1f * imageWidth / imageHeight;

        int max = 600;
        if(imageWidth>max) {
            imageWidth = max;
            imageHeight = Math.round((float)imageWidth/aspectRatio);
        }

        if(currentDiscovery == null){
            showToastResAsync(R.string.e601_error_but_undefined);
            finish();
            return;
        }

        // Video starts 200 ms later while the cropped thumbnail loads. An empty video URL leaves
        // only the thumbnail.
        handler8.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentDiscovery!=null&&!TextUtils.isEmpty(currentDiscovery.getVideoUrl())) {
                    playVideo(currentDiscovery.getVideoUrl());
                }
            }
        },200);

        ImageUtils.loadCropped(this, currentDiscovery.getImageUrl(), thumbnailImage);

    }

    @Override
    protected void onDestroy() {
        // The media player is released and the reference cleared, so the view holds no released
        // player.
        if (videoView != null && videoView.getMediaPlayer() != null) {
            videoView.getMediaPlayer().release();
            videoView.setMediaPlayer(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The position is saved only if a video is actually playing, so a screen paused while idle
        // does not auto-resume.
        if(videoView!=null&&videoView.isPlaying()){
            AppLogger.logVerbose(TAG, "pause video");
            videoPosition = videoView.getMediaPlayer().getCurrentPosition();
            wasPlaying = true;
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying){
            // Playback resumes first and then seeks to the position saved in onPause.
            videoView.play();
            videoView.seekTo(videoPosition);
            wasPlaying = false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


}
