/*
 * Full-screen fragment that plays one content item's video over its thumbnail. A tap on the left
 * or right third steps through items of the same kind, a tap in the middle pauses or resumes, and
 * a drag down closes the panel. showDetailAt is the entry point: it picks the item from the feed
 * manager, loads the same-type list into discoveryList, finds currentIndex and calls showDetail.
 * showDetail grows the panel out of sourceView and starts the video 200 ms later. onAttach and
 * then onCreateView must run first, and setSourceView must be called before showDetailAt. Playback
 * callbacks toggle the loading view and thumbnail, advance to the next item on completion, and
 * open one error dialog at a time.
 */
package app.discovery;

import image.ImageLoader;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.onmedia.ContentDiscovery;
import com.jalrolix.mocha.helper.ScreenWatcher;
import com.jalrolix.mocha.ui.VideoViewCustom;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

/**
 * Watches for home and recent-apps keys through ScreenWatcher. The watcher is registered in
 * showDetail and onResume and unregistered in onPause.
 */
public class DiscoveryDetailFragment extends Fragment implements ScreenWatcher.ScreenWatcherListener {

    private static final String TAG = "b";

    private View rootView;

    private View shadowView; //view for creating shadow under detailLayout
    private View detailLayout; //detail content which includes layout_video and layout_info
    private View videoLayout;//shows thumb, video and play button
    private VideoViewCustom videoView;//video content
    private ImageView thumbImage;//thumb
    private View loadingView;//loading progress

    private View infoLayout;//layout show more info
    private TextView readMoreButton;//button read more

    private View shareButton;//button to share story

    private TextView titleView;//short description if available

    private ImageView playPauseButton;//play icon show when video is paused

    /**
     * Set through setNavigator. It may be null, and every use checks for that.
     */
    private DiscoveryFragment listener;//listener for callback, ex: DiscoveryFragment
    private OnMediaActivityNew activity;
    private ApplicationController app;
    private Resources resources;
    private OnMediaFeedManager discoveryManager;

    private int imageWidth;//preview image width
    private int imageHeight;//preview image height
    private Handler handler;//handler for post runnables
    /**
     * Stored in the player's position unit, which is divided by 1000 for the seconds reported
     * elsewhere. onPause fills it; loadVideoDetail and onCompletion2 reset it to 0; the play
     * button seeks to it only when it is non-zero.
     */
    private int savedPosition;//position when video is paused

    /**
     * String resource id set in onAttach. Each showDialogRes call passes it together with an
     * action resource id and the playback position in seconds.
     */
    private int gaCategory;//google analytics category

    private ScreenWatcher screenWatcher;

    /**
     * While true, ACTION_MOVE ignores the drag and the panel stays where it is.
     */
    boolean isLocked = false;
    /**
     * layoutWidth and layoutHeight are the screen's short and long sides, set in initViews. They
     * stand for the panel's full size in the grow animation, the drag limits and the tap zones.
     */
    int layoutHeight = 0;
    int layoutWidth = 0;
    /**
     * Raw list whose elements are cast to ContentDiscovery on read. showDetailAt replaces it with
     * the manager's list for the chosen item's type.
     */
    private ArrayList discoveryList = new ArrayList<>();//contains list discovery maybe current discovery type

    private int currentIndex;//index of current video in discoveryList

    private ContentDiscovery currentDiscovery;//playing discovery

    /**
     * Touch states: ACTION_DOWN sets touchState to stateDrag and ACTION_UP sets it back to
     * stateIdle. ACTION_MOVE moves the panel only in stateDrag.
     */
    int stateIdle = 0;
    int stateDrag = 1;

    int touchState = 0;
    /**
     * When true at ACTION_UP, all tap and drag-release handling is skipped.
     */
    boolean isLongPressed = false;
    /**
     * When true at ACTION_UP, the release only calls resetDetailView. Drag moves are ignored while
     * it is set.
     */
    boolean isAnimating = false;

    /**
     * Raw screen pixels. downX and downY are captured on ACTION_DOWN, and currentX and currentY
     * are refreshed on every touch event.
     */
    float downX = 0, downY = 0, currentX = 0, currentY = 0;

    private View sourceView;

    /**
     * When the error callback gets this what value with extra 0, showLoadFailDialog is chosen;
     * every other error goes to showPlaybackError.
     */
    int errorWhatCode = -38;
    /**
     * Keeps at most one of the two error dialogs open. Only their Ok button clears it.
     */
    private boolean isDialogShowing = false;

    final Handler longPressHandler = new Handler();
    /**
     * Posted 1000 ms after ACTION_DOWN and removed on ACTION_UP and in resetDetailView. If the
     * finger has by then moved more than 10 px from the down point, it clears isLongPressed.
     */
    final Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isNearPoint(downX, downY, currentX, currentY)) {
                isLongPressed = false;
                longPressHandler.removeCallbacks(longPressRunnable);
            }
        }
    };

    /**
     * Puts the panel back after a press. It hides the shadow, share button and title, scales the
     * layout back to 1 over 200 ms, and clears padding and gesture flags. The share click and a
     * release while isAnimating both call it.
     */
    private void resetDetailView() {
        shadowView.setAlpha(0);
        isLongPressed = false;
        isAnimating = false;
        longPressHandler.removeCallbacks(longPressRunnable);
        shareButton.setVisibility(View.GONE);
        detailLayout.animate().scaleX(1).scaleY(1).setDuration(200).start();
        detailLayout.setPadding(0, 0, 0, 0);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Near means both axis distances are at most 10 px. For example, (100,100) and (108,95) differ
     * by 8 and 5, so they are near; (100,100) and (111,100) differ by 11 on x, so they are not.
     */
    private boolean isNearPoint(float p1X, float p1Y, float p2X, float p2Y) {
        return !(Math.abs(p1X - p2X) > 10 || Math.abs(p1Y - p2Y) > 10);
    }

    /**
     * init views
     */
    private void initViews(View v) {
        // Reads app, so onAttach must have run before onCreateView calls this.
        imageWidth = app.getScreenShortSide();
        imageHeight = app.getScreenLongSide();


            /*Set ratio of imageViewAware*/
            float ratioImage = 1f * imageWidth / imageHeight;

            // Caps the thumbnail decode size at 600 px wide and keeps the screen ratio. For a
            // 1080x1920 screen the ratio is 0.5625, so the width becomes 600 and the height
            // round(600 / 0.5625) = 1067.
            if (imageWidth > 600) {
                imageWidth = 600;
                imageHeight = Math.round(imageWidth / ratioImage);
            }

            layoutWidth = app.getScreenShortSide();
            layoutHeight = app.getScreenLongSide();

            shadowView = v.findViewById(R.id.viewShadow);
            detailLayout = v.findViewById(R.id.layoutDiscoveryDetail);

            videoLayout = v.findViewById(R.id.layout_video);
            videoView = v.findViewById(R.id.textureVideo);
            videoView.setScaleType(VideoViewCustom.ScaleType.CENTER_CROP);
            thumbImage = (ImageView) v.findViewById(R.id.img_thumb_content_discovery);
            shareButton = v.findViewById(R.id.btnShare);

            titleView = v.findViewById(R.id.tvTitle);


            playPauseButton = v.findViewById(R.id.btnPlayPause);

            loadingView = v.findViewById(R.id.view_progress_loading_video);

            infoLayout = v.findViewById(R.id.layout_info);
            readMoreButton = v.findViewById(R.id.tvRead);

            // Parks the info layout just below the screen bottom, so the read-more click can slide
            // it up to 0.
            infoLayout.setY(layoutHeight);
            infoLayout.setVisibility(View.VISIBLE);

            // Must come after every findViewById above, because the listeners capture these views.
            setListeners();
            // showDetail and onPrepared2 post their delayed runnables to this handler.
            handler = new Handler();

            Logger.logDebug(TAG, "imageViewAwareTargetSize ratio: " + ratioImage + " width: " + imageWidth + " --- " + imageHeight);

    }

    /**
     * show layout_discovery_detail with anim
     */
    private void showDetail(final ContentDiscovery discovery) {

        // A null item returns before the screen watcher is registered or any view changes.
        if (discovery == null) {
            return;
        }

        Logger.logVerbose(TAG, "doShowDetail, play video");

        screenWatcher.register();


        shadowView.setVisibility(View.VISIBLE);

        detailLayout.setX(0);
        detailLayout.setY(0);

        detailLayout.setScaleX(1);
        detailLayout.setScaleY(1);
        // Kept hidden while the zero-length animation snaps it onto the source tile.
        detailLayout.setVisibility(View.GONE);

        // Maps the full-size panel onto sourceView's rectangle. A 270x480 tile on a 1080x1920
        // layout gives a scale of 0.25 on both axes. Scaling happens around the centre, so the X
        // shift subtracts layoutWidth*(1-scale)/2: with the tile at x=100 that is 100 - 0 - 405 =
        // -305, which puts the 270 px wide scaled panel's left edge at 100. The Y shift also adds
        // the action bar height.
        float scaleX = (float) sourceView.getWidth() / layoutWidth;
        float scaleY = (float) sourceView.getHeight() / layoutHeight;

        int actionBarHeight = (int) getContext().getResources().getDimension(R.dimen.action_bar_height);

        // With duration 0 the layout jumps onto the tile at once. onAnimationEnd then shows it and
        // animates it to full size over 400 ms, which looks like the tile growing.
        detailLayout.animate().scaleX(scaleX).scaleY(scaleY)
                .translationXBy(sourceView.getX() - detailLayout.getX() - layoutWidth * (1 - scaleX) / 2)
                .translationYBy(sourceView.getY() - detailLayout.getY() - layoutHeight * (1 - scaleY) / 2 + actionBarHeight)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        detailLayout.setVisibility(View.VISIBLE);
                        // The view's animator keeps its listener for later animations. Without
                        // clearing it, the 400 ms animation started next would fire this same end
                        // callback again and restart itself, and resetDetailView's animation would
                        // trigger it too.
                        detailLayout.animate().setListener(null);
                        detailLayout.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(400).start();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(0)
                .start();


        // The thumbnail covers the video until buffering ends or one second after the video is
        // prepared.
        thumbImage.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.GONE);
        ImageLoader imageLoader = ImageLoader.getInstance(app);
        imageLoader.displayOnMediaContent(thumbImage, discovery.getImageUrl(), imageWidth, imageHeight);

        // Playback starts 200 ms after the grow animation begins, and only when the item has a
        // non-empty video URL; otherwise the thumbnail stays on screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((discovery != null && !TextUtils.isEmpty(discovery.getVideoUrl()))) {
                    playVideo(discovery.getVideoUrl());
                }
            }
        }, 200);
    }

    /**
     * handle action share discovery
     */
    private void shareDiscovery(ContentDiscovery discovery) {
        // Sends the item's title as subject and its getUrlMelvarex value as text through a
        // plain-text share chooser titled with the title. A null item is only logged.
        if (discovery != null) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    discovery.getTitle());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, discovery.getUrlMelvarex());
            startActivity(Intent.createChooser(sharingIntent, discovery.getTitle()));
        } else Logger.logInfo(TAG, "handleActionShare discovery == null");

    }

    /**
     * set thumb image, play video (if video url is != null)
     */
    private void loadVideoDetail() {
        // Works on currentDiscovery, which must be non-null. savedPosition is reset so the play
        // button cannot seek the new video to the old one's position. The listener gets the item's
        // position in the manager's full list.
        Logger.logVerbose(TAG, "initVideoDetail");
        savedPosition = 0;
        playPauseButton.setVisibility(View.GONE);
        ImageLoader imageLoader = ImageLoader.getInstance(app);
        imageLoader.displayOnMediaContent(thumbImage, currentDiscovery.getImageUrl(), imageWidth, imageHeight);
        thumbImage.setVisibility(View.VISIBLE);
        playVideo(currentDiscovery.getVideoUrl());
        thumbImage.setTransitionName(currentDiscovery.getImageUrl());
        if (listener != null) listener.updateCurrentItem(currentDiscovery.getPosition());
    }

    /**
     * play next video
     */
    private void playNext(boolean isNeedToReplay) {
        // Moves forward within the same-type list only. At the last item it reopens the current
        // video only when isNeedToReplay is set. With 3 items and index 2, a tap on the right
        // (false) does nothing, while completion (true) replays.
        if (currentIndex < discoveryList.size() - 1) {
            currentIndex++;
            currentDiscovery = (ContentDiscovery) discoveryList.get(currentIndex);
            loadVideoDetail();
        } else if (isNeedToReplay) {
            videoView.openVideo();
        }
    }

    /**
     * set onclick, onTouch, onComplete, onError to views and video
     */
    private void setListeners() {

        // Slides the info layout from the bottom edge up to the top over 500 ms.
        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoLayout.setY(layoutHeight);
                infoLayout.animate().translationY(0).setDuration(500).start();
            }
        });

        videoView.setListener(new VideoViewCustom.PlaybackListener() {
            @Override
            public void onBufferingStart() {
                Logger.logVerbose(TAG, "onBufferStart");
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBufferingEnd() {
                Logger.logVerbose(TAG, "onBufferEnd");
                loadingView.setVisibility(View.GONE);
                thumbImage.setVisibility(View.GONE);
            }

            @Override
            public void onPrepared2() {
                Logger.logVerbose(TAG, "onVideoPrepared");
                // Playback starts as soon as the video is prepared, and the loading view,
                // thumbnail and play button are hidden one second later.
                videoView.start();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        thumbImage.setVisibility(View.GONE);
                        playPauseButton.setVisibility(View.GONE);
                    }
                }, 1000);

            }

            @Override
            public void onCompletion2() {
                Logger.logVerbose(TAG, "onVideoEnd");
                savedPosition = 0;
                // Auto-advance happens only while the navigator reports the detail as shown.
                // Keep-screen-on is cleared here, and playVideo sets it again for the next item.
                if (listener != null && listener.isViewDetailShown()) {
                    videoView.setKeepScreenOn(false);
                    Logger.logVerbose(TAG, "auto next");
                    playNext(true);
                }
            }

            @Override
            public void onError() {

            }
        });

        // Chooses one of the two dialogs from the what and extra codes and returns true to report
        // the error as handled.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Logger.logVerbose(TAG, "what: " + what + " extra: " + extra);
                if (what == errorWhatCode && extra == 0) {
                    showLoadFailDialog();
                } else {
                    Logger.logVerbose(TAG, "onError" + what + "/" + extra);
                    showPlaybackError();
                }
                return true;
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the press state before the share chooser opens.
                resetDetailView();
                shareDiscovery(currentDiscovery);
            }
        });

        detailLayout.setOnTouchListener(new View.OnTouchListener() {

            // Per-gesture offsets captured on ACTION_DOWN, held in the listener object so
            // ACTION_MOVE can use them.
            float touchOffsetX = 0, touchOffsetY = 0, infoOffsetX = 0, infoOffsetY = 0;

            @Override
            public boolean onTouch(final View view, MotionEvent event) {

                currentX = event.getRawX();
                currentY = event.getRawY();

                // Masking drops the pointer index bits, so multi-touch variants of an action are
                // handled like the single-touch one.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        isLongPressed = false;
                        longPressHandler.postDelayed(longPressRunnable, 1000);
                        //khi ong tay lan dau cham vao man hinh
                        touchOffsetX = currentX - view.getX();
                        touchOffsetY = currentY - view.getY();
                        infoOffsetX = currentX - infoLayout.getX();
                        infoOffsetY = currentY - infoLayout.getY();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        touchState = stateDrag;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Moves within 10 px of the down point count as a tap, so the panel does
                        // not shake during a tap.
                        if (!isNearPoint(downX, downY, currentX, currentY)) {
                            if (touchState != stateDrag || isLocked) {
                                break;
                            }

                            if (isAnimating) {
                                break;
                            }

                            view.setX(currentX - touchOffsetX);
                            view.setY(currentY - touchOffsetY);

                            // The shadow fades as the panel is dragged down. With layoutHeight
                            // 1920, y=480 gives alpha 480/960 = 0.5 and a shadow of 0.5; from
                            // y=960 on the shadow is 0.
                            float alpha = view.getY() / (layoutHeight / 2);
                            if (alpha > 1) {
                                alpha = 1;
                            }
                            shadowView.setAlpha(1 - alpha);

                            // Y is clamped to [0, layoutHeight] after the fade is computed. X is
                            // not clamped.
                            if (view.getY() <= 0) {
                                view.setY(0);
                            } else if (view.getY() > layoutHeight) {
                                view.setY(layoutHeight);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        {
                            // Releasing the finger cancels any pending long-press check.
                            longPressHandler.removeCallbacks(longPressRunnable);
                        }
                        touchState = stateIdle;
                        //khi ngon tay thoat khoi man hinh
                        if (!isLongPressed) {
                            if (isAnimating) {
                                resetDetailView();
                            } else if (isNearPoint(downX, downY, currentX, currentY)) {

                                // Tap zones by thirds of the width. For a width of 1080, x ≤ 360
                                // goes to the previous item, x ≥ 720 goes to the next, and
                                // anything between toggles pause.
                                if (currentX <= layoutWidth / 3) {
                                    if (videoView != null && videoView.isPlaying()) {
                                        // While playing, the current position in whole seconds is
                                        // reported with the navigation action before the item
                                        // changes.
                                        int position = videoView.getCurrentPosition() / 1000;
                                        Logger.logVerbose(TAG, "previous video: " + position);
                                        activity.showDialogRes(gaCategory, R.string.ga_action_discover_click_previous_video, String.valueOf(position));
                                    }
                                    playPrevious(false);
                                } else if (currentX >= layoutWidth * 2 / 3) {
                                    Logger.logVerbose(TAG, "click next video");

                                    if (videoView != null && videoView.isPlaying()) {
                                        int position = videoView.getCurrentPosition() / 1000;
                                        Logger.logVerbose(TAG, "next video: " + position);
                                        activity.showDialogRes(gaCategory, R.string.ga_action_discover_click_next_video, String.valueOf(position));
                                    }
                                    playNext(false);
                                } else {
                                    if (videoView != null) {
                                        //chuyen thanh dung hoac play
                                        if (videoView.isPlaying()) {
                                            videoView.setKeepScreenOn(false);
                                            playPauseButton.setVisibility(View.VISIBLE);
                                            videoView.pause();
                                        } else {
                                            videoView.setKeepScreenOn(true);
                                            playPauseButton.setVisibility(View.GONE);
                                            videoView.start();
                                        }
                                    }
                                }
                            } else {
                                // A drag release snaps back when the panel is at or above the top.
                                // Below the top but above a quarter of the height it springs back
                                // over 400 ms; farther down, the navigator closes the detail. With
                                // height 1920, a release at y=400 springs back and one at y=600
                                // closes.
                                if (view.getY() <= 0) {
                                    view.setX(0);
                                    view.setY(0);
                                } else if (view.getY() > layoutHeight) {
                                    view.setX(0);
                                    view.setY(layoutHeight);
                                } else if (view.getY() < layoutHeight / 4) {
                                    view.animate().translationX(0).translationY(0).setDuration(400).start();
                                } else {
                                    if (listener != null) {
                                        listener.hideViewDetail();
                                    }
                                }
                            }
                        }
                        break;
                }
                // Every event is consumed, so the layout keeps receiving the rest of the gesture.
                return true;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes only when paused, seeking first to the position saved in onPause if it
                // is non-zero.
                if (videoView != null && !videoView.isPlaying()) {
                    playPauseButton.setVisibility(View.GONE);
                    if (savedPosition != 0) {
                        videoView.seekTo(savedPosition);
                    }
                    videoView.start();
                }
            }
        });
    }

    /**
     * play video with url
     */
    private void playVideo(String videoUrl) {


        // Only sets the source and shows the loading view; onPrepared2 starts playback once the
        // player is ready.
        if (videoView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Uri video = Uri.parse(videoUrl);
            videoView.setVideoURI(video);
            videoView.setKeepScreenOn(true);
            Logger.logVerbose(TAG, "play video: " + videoUrl);
        }
    }

    /**
     * play previous video
     */
    private void playPrevious(boolean isNeedToReplay) {
        // Mirrors playNext. At index 0 a tap (false) does nothing.
        if (currentIndex > 0) {
            currentIndex--;
            currentDiscovery = (ContentDiscovery) discoveryList.get(currentIndex);
            loadVideoDetail();
        } else if (isNeedToReplay) {
            videoView.openVideo();
        }
    }

    /**
     * Skipped while another error dialog is open. Ok clears the flag and leaves through the
     * activity's back handling.
     */
    private void showPlaybackError() {

        if (isDialogShowing) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setMessage("" + getString(R.string.video_load_fail_support2));
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg,
                                        int whichButton) {
                        isDialogShowing = false;
                        activity.onBackPressed();
                    }
                });
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.show();

        isDialogShowing = true;
    }

    /**
     * show dialog when loading video is error
     */
    private void showLoadFailDialog() {

        if (isDialogShowing) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setMessage("" + getString(R.string.video_load_fail_support));
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg,
                                        int whichButton) {
                        isDialogShowing = false;
                        activity.onBackPressed();
                    }
                });
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.show();

        isDialogShowing = true;
    }

    /**
     * Only logs the key press.
     */
    @Override
    public void onRecentAppsPressed() {

        Logger.logVerbose(TAG, "onHomeLongPressed");
    }

    @Override
    public void onHomeKeyPressed() {

        // While playing, reports the home press with the position in seconds.
        if (videoView != null && videoView.isPlaying()) {
            int position = videoView.getCurrentPosition() / 1000;
            Logger.logVerbose(TAG, "home press: " + position);
            activity.showDialogRes(gaCategory, R.string.ga_action_discover_click_home, String.valueOf(position));
        }
    }

    @Override
    public void onPause() {

        // pause video to save position
        if (videoView != null) {
            // The position is saved before pausing so the play button can resume there. The button
            // appears only if playback got past 0, and the thumbnail is shown over the paused
            // frame.
            savedPosition = videoView.getCurrentPosition();
            Logger.logVerbose(TAG, "onPause pause video");

            // Show play button to movie can be restarted
            if (savedPosition > 0) playPauseButton.setVisibility(View.VISIBLE);
            // Show thumbnail
            thumbImage.setVisibility(View.VISIBLE);

            videoView.pause();
        }

        // Unregistered on every pause, so onResume must register the watcher again.
        screenWatcher.unregister();
        super.onPause();
    }

    @Override
    public void onResume() {

        Logger.logVerbose(TAG, "onResume");
        super.onResume();

        // Registers the watcher again after the unregister in onPause.
        screenWatcher.register();
    }

    /**
     * remove video, close detail view with anim
     */
    public void clearDetail() {
        // Closes the panel by shrinking it back onto sourceView over 400 ms, using the layout's
        // real size rather than the screen size. Without a source view it hides at once. Playback
        // stops right away in both cases, without waiting for the animation.
        Logger.logVerbose(TAG, "clear");

        if (videoView != null && videoView.isPlaying()) {
            int position = videoView.getCurrentPosition() / 1000;
            Logger.logVerbose(TAG, "back: " + position);
            // While playing, reports the back action with the position in seconds.
            activity.showDialogRes(gaCategory, R.string.ga_action_discover_back, String.valueOf(position));
        }

        if (sourceView != null) {
            float scaleX = (float) sourceView.getWidth() / detailLayout.getWidth();
            float scaleY = (float) sourceView.getHeight() / detailLayout.getHeight();

            int actionBarHeight = (int) getContext().getResources().getDimension(R.dimen.action_bar_height);

            detailLayout.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationXBy(sourceView.getX() - detailLayout.getX() - detailLayout.getWidth() * (1 - scaleX) / 2)
                    .translationYBy(sourceView.getY() - detailLayout.getY() - detailLayout.getHeight() * (1 - scaleY) / 2 + actionBarHeight)
                    .setDuration(400)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            detailLayout.setVisibility(View.GONE);

                            detailLayout.setScaleX(1);
                            detailLayout.setScaleY(1);

                            // Cleared for the same reason as in showDetail, so later animations do
                            // not run this end handler again.
                            detailLayout.animate().setListener(null);


                            sourceView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        } else {
            detailLayout.setVisibility(View.GONE);
            detailLayout.setScaleX(1);
            detailLayout.setScaleY(1);
            detailLayout.animate().setListener(null);
        }

        if (videoView != null) {
            // Stops playback and clears keep-screen-on before the shrink animation finishes.
            videoView.stopPlayback();
            videoView.setKeepScreenOn(false);
        }

        playPauseButton.setVisibility(View.GONE);

        titleView.setVisibility(View.GONE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.GONE);

        shareButton.setVisibility(View.GONE);

        detailLayout.setPadding(0, 0, 0, 0);

        // Resets the gesture flags so the next showDetail starts clean.
        isLongPressed = false;
        isAnimating = false;
    }

    /**
     * set discoveryList to current discoveryList (includes discoveries of discovery's type)
     * <p/>
     * find and set currentIndex
     * <p/>
     * set corresponding data to current discovery, thumbImage source to view and play video (if available)
     *
     * @param discoveryPosition - index of discovery in all discovery list of manager
     */
    public void showDetailAt(int discoveryPosition) {
        // A negative position does nothing apart from resetting currentIndex to 0. If the item is
        // not found in the type list, currentIndex stays 0. For example, if the type list holds
        // items at manager positions 2, 5 and 7, position 5 gives currentIndex 1.
        currentIndex = 0;
        if (discoveryPosition >= 0) {
            // Needs discoveryManager, which onCreateView sets.
            currentDiscovery = discoveryManager.getContentDiscoveries().get(discoveryPosition);
            discoveryList = discoveryManager.getDiscoveriesByType(currentDiscovery);

            int count = discoveryList.size();
            for (int i = 0; i < count; i++) {
                if (((ContentDiscovery) discoveryList.get(i)).getPosition() == discoveryPosition) {
                    currentIndex = i;
                    break;
                }
            }

            showDetail(currentDiscovery);
        }
    }

    /**
     * showDetail reads this view's size and position without a null check, so it has to be set
     * before showDetailAt.
     */
    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
    }

    public void setNavigator(DiscoveryFragment navigator) {
        this.listener = navigator;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an OnMediaActivityNew, or the cast throws. app and resources
        // come from it and are read later by initViews.
        this.activity = (OnMediaActivityNew) activity;
        app = (ApplicationController) this.activity.getApplication();
        resources = app.getResources();

        gaCategory = R.string.ga_category_discover;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews runs first and needs only app from onAttach. The manager and the screen
        // watcher are created after it, before showDetailAt or onResume use them.
        rootView = inflater.inflate(R.layout.fragment_discovery_detail, container, false);
        initViews(rootView);

        discoveryManager = app.getStickerBusiness();

        screenWatcher = new ScreenWatcher(activity);
        screenWatcher.setListener(this);
        return rootView;
    }
}
