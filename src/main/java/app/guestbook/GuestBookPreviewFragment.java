/*
 * Plays a full-screen preview of the manager's current guest book: a pager of its pages that
 * advances every five seconds, a mute toggle, and footer buttons to go back, save, vote and share.
 * onCreateView binds views, hides the toolbar and calls loadArguments, which reads vote state and
 * the current book. If there is no current book, it shows a toast and goes back after one second.
 * A vote count of -1 means unknown and triggers a vote-detail request, whose callback fills the
 * footer. Save and share run as AsyncTasks that load the current page's image off the main thread.
 * onResume and onPause start and stop the page timer; onDestroyView cancels requests and frees the
 * player and audio focus; onDetach cancels the tasks.
 */
package app.guestbook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import app.image.ImageCacheManager;
import image.ImageLoader;
import app.model.PageData;
import app.model.ThreadContent;
import com.jalrolix.mocha.activity.GuestBookPreviewActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ReengViewPager;
import com.jalrolix.mocha.util.AppLogger;
import app.backend.GuestBookManager;
import app.adapter.PreviewPagerAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GuestBookPreviewFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "d";
    private View backView;
    private ImageView muteIcon;
    private View saveView;
    private View voteView;
    private View shareView;
    private TextView voteText;
    private ImageView voteIcon;
    private ReengViewPager viewPager;
    private String bookId;
    private GuestBookPreviewActivity activity;
    private ApplicationController application;
    private Resources resources;
    private MediaPlayer mediaPlayer;
    /**
     * Built when the fragment is constructed; used to post the delayed back navigation when no
     * book is available.
     */
    private Handler handler = new Handler();
    private boolean muted = false;
    /**
     * Written both by the pager listener on the main thread and by PageChangeTask on the timer
     * thread.
     */
    private int currentPage;
    private AudioManager audioManager;
    private GuestBookManager guestBookManager;
    private ThreadContent guestBook;
    private PreviewPagerAdapter pagerAdapter;
    private ArrayList previewList;
    private int pageCount;
    /**
     * Set when the user starts dragging, so onPageSelected can tell a swipe from a page change
     * made by the timer.
     */
    private boolean userSwiped;
    private PageChangeTask pageTimerTask;
    private Timer timer;
    private SaveImageTask saveTask;
    private ShareImageTask shareTask;
    /**
     * -1 means not loaded yet; voted is 1 once the user has voted.
     */
    private int voted = -1;
    private int totalVote = -1;

    /**
     * Both outcomes end in updateVoteView, which re-enables the vote button that loadVoteState
     * disabled; on failure the last known values stay.
     */
    private GuestBookManager.VoteDetailCallback voteCallback = new GuestBookManager.VoteDetailCallback() {
        @Override
        public void onLoaded(int totalVote, int voted) {
            GuestBookPreviewFragment.this.voted = voted;
            GuestBookPreviewFragment.this.totalVote = totalVote;
            updateVoteView();
        }

        @Override
        public void onFailure(int errorCode) {
            activity.showToastResAsync(R.string.request_send_error);
            updateVoteView();
        }
    };

    /**
     * A transient loss pauses the player, a gain resumes it, and a permanent loss stops it; any
     * other focus change is only logged.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focuschange) {
            AppLogger.logDebug(TAG, "OnAudioFocusChangeListener: " + focuschange);
            if (focuschange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } else if (focuschange == AudioManager.AUDIOFOCUS_GAIN) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }

            } else if (focuschange == AudioManager.AUDIOFOCUS_LOSS) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        }
    };

    /**
     * With an unknown total, the vote button is disabled, greyed and shows 0 until voteCallback
     * answers; a known total, such as one restored from arguments, is shown without a request.
     */
    private void loadVoteState() {
        setupPager();

        updateMuteIcon();

        if (totalVote < 0) {
            voteView.setEnabled(false);
            voteIcon.setColorFilter(ContextCompat.getColor(application, R.color.onmedia_bg_button));
            voteText.setText("0");
            guestBookManager.requestVoteDetail(bookId, voteCallback);
        } else {
            updateVoteView();
        }
    }

    /**
     * Picks one of two drawable resources by the muted flag.
     */
    private void updateMuteIcon() {
        if(muted) {
            muteIcon.setImageResource(2131234214);
        } else {
            muteIcon.setImageResource(2131234225);
        }
    }

    /**
     * Always enables the button, shows 0 while the total is unknown, and uses the highlight color
     * only when voted is exactly 1.
     */
    private void updateVoteView() {
        voteView.setEnabled(true);
        if (totalVote >= 0) {
            voteText.setText(String.valueOf(totalVote));
        } else {
            voteText.setText("0");
        }
        if (voted == 1) {
            voteIcon.setColorFilter(ContextCompat.getColor(application, R.color.guest_book_vote));
        } else {
            voteIcon.setColorFilter(ContextCompat.getColor(application, R.color.onmedia_bg_button));
        }
    }

    private void bindViews(View rootView, ViewGroup container, LayoutInflater inflater) {
        muteIcon = rootView.findViewById(R.id.guest_book_preview_image_mute);
        viewPager = rootView.findViewById(R.id.guest_book_preview_image_viewpager);

        View footerView = rootView.findViewById(R.id.guest_book_preview_image_footer);
        backView = footerView.findViewById(R.id.guest_book_footer_preview_back);
        saveView = footerView.findViewById(R.id.guest_book_footer_preview_save);
        voteView = footerView.findViewById(R.id.guest_book_footer_preview_vote);
        shareView = footerView.findViewById(R.id.guest_book_footer_preview_share);
        voteText = footerView.findViewById(R.id.guest_book_footer_preview_vote_text);
        voteIcon = footerView.findViewById(R.id.guest_book_footer_preview_vote_icon);
    }

    /**
     * Saved state takes precedence over the arguments; a missing key reads as -1. bookId is then
     * replaced by the current book's title whenever a book exists. Views and application must
     * already be set, since the steps below use them.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("book_id");
            voted = savedInstanceState.getInt("vote_detail_voted", -1);
            totalVote = savedInstanceState.getInt("vote_detail_total_vote", -1);
        } else if (getArguments() != null) {
            voted = getArguments().getInt("vote_detail_voted", -1);
            totalVote = getArguments().getInt("vote_detail_total_vote", -1);
        }

        guestBookManager = GuestBookManager.getInstance(application);
        guestBook = guestBookManager.getCurrentBook();
        if (guestBook != null) {
            bookId = guestBook.getTitle();
            handleNoSong();
            loadVoteState();
        } else {
            activity.showToastResAsync(R.string.request_send_error);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            }, 1000);
        }
    }

    /**
     * Cancels any running save first, so at most one save task is in flight.
     */
    private void startSaveTask(PageData page) {
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        saveTask = new SaveImageTask(page);
        saveTask.execute();
    }

    /**
     * Same single-task rule as startSaveTask, for sharing.
     */
    private void startShareTask(PageData page) {
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
        shareTask = new ShareImageTask(page);
        shareTask.execute();
    }

    /**
     * A second vote only shows a toast. On success the count is raised locally without a new
     * fetch: a total of 4 becomes 5, and an unknown -1 becomes 0.
     */
    private void vote() {
        if (voted == 1) {
            activity.showToastResAsync(R.string.guest_book_you_voted);
        } else {
            activity.showLoadingRes(null, R.string.waiting);
            guestBookManager.voteBook(bookId, new GuestBookManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingDialog();
                    voted = 1;
                    totalVote++;
                    updateVoteView();
                }

                @Override
                public void onFailure(int errorCode) {
                    activity.dismissLoadingDialog();
                    activity.showToastResAsync(R.string.request_send_error);
                }
            });
        }
    }

    /**
     * Mutes the whole music stream, not just this player, using adjustStreamVolume where
     * DeviceHelper reports support and setStreamMute otherwise.
     */
    private void mute() {
        if (DeviceHelper.isVolumeControlSupported()) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        muted = true;
        updateMuteIcon();
    }

    /**
     * Writes -1 for both vote values so loadArguments treats them as unknown and requests them.
     */
    public static GuestBookPreviewFragment newInstance() {
        GuestBookPreviewFragment fragment = new GuestBookPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vote_detail_voted", -1);
        bundle.putInt("vote_detail_total_vote", -1);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleNoSong() {
        muteIcon.setVisibility(View.GONE);
        guestBook.getExtra();
        AppLogger.logDebug(TAG, "song not found");
    }

    /**
     * Also sets the session manager's page-editing flag to true before giving up audio focus.
     */
    private void releaseAudioFocus() {
        application.getSessionManager().setPageEditing(true);
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Unmutes first so the music stream is not left muted after the preview closes, then stops,
     * releases and drops the player before hiding the mute icon.
     */
    private void stopPlayback() {
        if(muted) {
            unmute();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        muteIcon.setVisibility(View.GONE);
        releaseAudioFocus();
    }

    private void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The page count comes from the book's children and controls both auto-scroll and wrap-around;
     * an offscreen limit of 2 keeps two pages on each side of the current one alive.
     */
    private void setupPager() {
        previewList = guestBook.getChildren();
        pageCount = previewList.size();
        pagerAdapter = new PreviewPagerAdapter(application, previewList);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);

        startAutoScroll();
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        voteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        muteIcon.setOnClickListener(this);

        // A drag sets userSwiped; the next onPageSelected records the new position and restarts
        // the timer, so the next automatic change comes a full five seconds after the swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (userSwiped) {
                    AppLogger.logDebug(TAG, "onPageSelected");
                    userSwiped = false;
                    currentPage = position;
                    startAutoScroll();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    userSwiped = true;
                }
            }
        });
    }

    /**
     * Always stops the running timer first; with fewer than two pages nothing is scheduled.
     * stopAutoScroll leaves pageTimerTask null, so a fresh task and Timer are made each time,
     * since a cancelled TimerTask cannot be scheduled again. The first change comes after 5000 ms
     * and repeats every 5000 ms.
     */
    private void startAutoScroll() {
        stopAutoScroll();
        if (pageCount < 2) {
            return;
        }
        if (pageTimerTask == null) {
            pageTimerTask = new PageChangeTask();
        }
        timer = new Timer();
        currentPage = viewPager.getCurrentItem();
        timer.schedule(pageTimerTask, 5000, 5000);
    }

    private void stopAutoScroll() {
        if (pageTimerTask != null) {
            pageTimerTask.cancel();
            pageTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void unmute() {
        if (DeviceHelper.isVolumeControlSupported()) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        muted = false;
        updateMuteIcon();
    }

    /**
     * The audio manager comes from the application context, so it does not hold the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GuestBookPreviewActivity) activity;
        application = (ApplicationController) this.activity.getApplicationContext();
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        resources = this.activity.getResources();
    }

    /**
     * Save and share use the pager's current index into previewList, cast to PageData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guest_book_footer_preview_back:
                activity.onBackPressed();
                break;
            case R.id.guest_book_footer_preview_share:
                startShareTask((PageData) previewList.get(viewPager.getCurrentItem()));
                break;
            case R.id.guest_book_preview_image_mute:
                if(muted) {
                    unmute();
                } else {
                    mute();
                }
                break;
            case R.id.guest_book_footer_preview_vote:
                vote();
                break;
            case R.id.guest_book_footer_preview_save:
                AppLogger.logDebug(TAG, "click save preview: " + viewPager.getCurrentItem());
                startSaveTask((PageData) previewList.get(viewPager.getCurrentItem()));
                break;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AppLogger.logDebug(TAG, "onCompletion");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run before loadArguments, because loadArguments reaches handleNoSong and
        // loadVoteState, which use the views.
        View rootView = inflater.inflate(R.layout.fragment_guest_book_preview, container, false);
        bindViews(rootView, container, inflater);
        activity.getToolBar().setVisibility(View.GONE);
        loadArguments(savedInstanceState);
        setListeners();
        return rootView;
    }

    /**
     * Cancels the vote-detail and vote requests by tag before the views go away.
     */
    @Override
    public void onDestroyView() {
        guestBookManager.cancelRequest("getVoteDetail");
        guestBookManager.cancelRequest("vote");
        stopPlayback();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
        super.onDetach();
    }

    /**
     * Returning false lets MediaPlayer go on to call onCompletion after the error.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AppLogger.logInfo(TAG, "media player error " + what + " -i1 " + extra);
        muteIcon.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onPause() {
        stopAutoScroll();
        super.onPause();
    }

    /**
     * Audio focus is requested before playback starts, and the mute icon is shown only once there
     * is audio.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AppLogger.logDebug(TAG, "onPrepared");
        requestAudioFocus();
        mediaPlayer.start();
        muteIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        startAutoScroll();
        super.onResume();
    }

    /**
     * Only the book id is written; the vote values are not, so a restore reads -1 for them and
     * fetches them again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("book_id", bookId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on the Timer's thread. It moves to the next page and wraps to the first: with 3 pages,
     * currentPage goes 0, 1, 2 and then 3, which resets to 0. The pager is changed on the main
     * thread.
     */
    private class PageChangeTask extends TimerTask {

        @Override
        public void run() {
            AppLogger.logDebug(TAG, "ChangePageTimerTask");
            if (currentPage < pageCount) {
                currentPage = currentPage + 1;
            }
            if (currentPage == pageCount) {
                currentPage = 0;
            }
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                viewPager.setCurrentItem(currentPage, true);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentPage, true);
                    }
                });
            }
        }
    }

    /**
     * An empty icon URL or an image that fails to load returns false, which shows an error toast.
     * A loaded bitmap is passed to the activity's share method with a title and then recycled.
     */
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {
        private PageData page;

        public ShareImageTask(PageData page) {
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            activity.showLoadingRes(null, R.string.waiting);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (TextUtils.isEmpty(page.getIconUrl())) {
                return false;
            }
            String path = WebHelper.getInstance(application).getThumbFileUrl(page.getIconUrl());
            Bitmap bitmap = ImageLoader.getInstance(application).loadBitmap(path);
            if (bitmap != null) {
                activity.shareBitmapFacebook(bitmap, resources.getString(R.string.guest_book_share_facebook_title));
                bitmap.recycle();
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            activity.dismissLoadingDialog();
            if (!success) {
                activity.showToastResAsync(R.string.request_send_error);
            }
        }
    }

    /**
     * Same loading steps as ShareImageTask, but the bitmap is saved through ImageCacheManager
     * instead of shared.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        private PageData page;

        public SaveImageTask(PageData page) {
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            activity.showLoadingRes(null, R.string.waiting);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (TextUtils.isEmpty(page.getIconUrl())) {
                return false;
            }
            String path = WebHelper.getInstance(application).getThumbFileUrl(page.getIconUrl());
            Bitmap bitmap = ImageLoader.getInstance(application).loadBitmap(path);
            if (bitmap != null) {
                // The current time in milliseconds makes each saved file name unique, as
                // memory_<millis>.jpg.
                String iconName = "memory_" + System.currentTimeMillis() + ".jpg";
                ImageCacheManager.saveBitmapAndNotify(activity, iconName, bitmap, application);
                bitmap.recycle();
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            activity.dismissLoadingDialog();
            if (!success) {
                activity.showToastResAsync(R.string.request_send_error);
            }
        }
    }
}
