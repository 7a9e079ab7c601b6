/*
 * A control overlay for a video player that plugs into the player's controller, inflates buttons,
 * labels, a seek bar, a thin bottom progress bar and an unlock panel, and sets their visibility
 * from a view mode and the playback state. Player callbacks (onPlayStateChanged, setProgress)
 * update the widgets, while taps go either to a host ShortControlListener or to the ControlWrapper
 * for togglePlay and seekTo. The shared state is viewMode, the last playerState and one Runnable
 * on the main handler that, 5 s after being posted, collapses the full controls into the
 * bottom-bar state. A setupDefault*View method picks the mode before playback and attach supplies
 * the controller. Until attach is called, playback calls are skipped and times read 0.
 */
package com.sollano.shortbinge.player.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.halotel.superapp.R;
import com.sollano.shortbinge.App;
import com.sollano.shortbinge.business.TaskRewardManager;
import com.sollano.shortbinge.data.model.ChapterModel;
import com.sollano.shortbinge.data.model.TaskModel;
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener;

import app.util.AppHelper;
import app.util.AppLog;

import media.MediaItem;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * Implements IControlComponent, so the player's controller reaches this view through attach,
 * onPlayStateChanged, onPlayerStateChanged, onVisibilityChanged, onLockStateChanged and
 * setProgress. getView returns the view itself, so the overlay is added to the player as it is,
 * with no wrapper.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * Callbacks to the hosting screen. Every call site in this class checks shortControlListener
     * for null first, so while no listener is set, taps, lock handling, retries, errors and
     * completion events are simply dropped.
     */
    public interface ShortControlListener {
        /**
         * Queried on each overlay tap in detail and for-you modes. Returning null makes that tap
         * do nothing at all, not even the control toggling.
         */
        ChapterModel getCurrentChapter();

        void onLockedChapterTapped();

        void onRetryClicked();      // khi player lỗi
        void onBackClicked();

        void onPlaybackCompleted();

        /**
         * Gets the new liked state, which btnLike's selected flag already holds, together with
         * labelLike so the host can rewrite the count text.
         */
        void onLikeToggled(boolean isLiked, AppCompatTextView label);

        void onShareClicked();

        /**
         * Gets the new saved state, which btnSave's selected flag already holds, together with
         * labelSave so the host can rewrite the count text.
         */
        void onSaveToggled(boolean isSaved, AppCompatTextView label);

        /**
         * Called with true from btnList and with false from the bottom episode bar, so the host
         * can tell the two entry points apart.
         */
        void onEpisodeListToggled(boolean doShow);

        void onSettingClicked();

        void onPlayerError();

        /**
         * Called instead of any playback or control handling when the overlay is tapped in
         * recommend, flash-hot or home-auto mode.
         */
        void onContentTapWhileBusy();

        void onUnlockNowClicked();          // Unlock Now
        void onUnlockAdsClicked();

    }


    /**
     * Looked up once in initViews and never reassigned afterwards; the getters further down hand
     * these same views to the host.
     */
    private AppCompatImageView btnBack, btnSetting, btnLike, btnSave, btnList, btnShare, btnPlay;

    // Seekbar và layout seeking
    private SeekBar seekBar;
    private ProgressBar bottomProgress;
    private AppCompatTextView tvPosition, tvDuration, tvPositionSeeking, tvDurationSeeking;
    private View layoutSeeking, layoutControl;

    private ProgressBar progressLoading;
    private AppCompatImageView ivThumb;

    // Labels
    private AppCompatTextView tvTitle, tvDesc, labelLike, labelSave, labelList, labelShare, tvTitleTop, tvEpisode, labelWatchAds, labelWatchAdsToday;

    private View layoutUnlockChapter, btnUnlockNow, btnUnlockAds, layoutEpisodeBottom;


    private Space spaceTop;

    private ShortControlListener shortControlListener;

    /**
     * Set only by attach. While null, getDuration and getCurrentPosition return 0, isVideoPlaying
     * and isVideoPaused both return false, and every togglePlay, seek and progress call is
     * skipped.
     */
    private ControlWrapper videoController;
    private MediaItem mediaItem;
    private boolean isSeeking;
    /**
     * Last value passed to onPlayStateChanged. The overlay, title and play-button tap handlers
     * read it, so in STATE_ERROR a tap becomes a retry instead of a playback toggle.
     */
    private int playerState;
    /**
     * Touch-down coordinates saved by onTouchEvent and compared with the lift-off point against
     * touchSlop.
     */
    private int downX;
    private int downY;
    private int touchSlop;
    /**
     * Read only when the detail layout is applied, either by setupDefaultDetailView or by
     * expanding the controls in detail mode.
     */
    private boolean showSetting = false;
    private boolean controlsShown = true;
    /**
     * True after IDLE until the first PREPARED or BUFFERED uses it up. It decides whether PREPARED
     * shows the full controls and starts the 5 s collapse, or goes straight to the collapsed bar.
     */
    private boolean isFirstPrepare = true;
    private boolean autoHideArmed = true;

    /**
     * Picks which widgets each state and tap handler touches. Only the setupDefault*View methods
     * assign it, and it starts at MODE_DETAIL, value 0.
     */
    private int viewMode = 0;

    /**
     * Instance fields rather than static constants, so they are read through an instance. The
     * values 0 to 4 are compared directly with viewMode.
     */
    public final int MODE_DETAIL = 0;
    public final int MODE_FOR_YOU = 1;
    public final int MODE_RECOMMEND = 2;
    public final int MODE_FLASH_HOT = 3;
    public final int MODE_HOME_AUTO = 4;
    /**
     * Delay before hideProgressRunnable collapses the controls. Each place that posts the runnable
     * first removes it from ThreadUtils' main handler, so the countdown restarts from the latest
     * event.
     */
    private final long AUTO_HIDE_DELAY_MS = 5000L;


    /**
     * Each constructor calls initViews, so the child views and listeners exist as soon as the view
     * is built, whether from code or from XML.
     */
    public TikTokView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Inflates the controller layout into this view, finds each child by id under the inflated
     * root, starts with the unlock panel hidden and btnSave unselected, and wires the click and
     * seek listeners. The setOnClickListener calls on btnBack, btnSetting, btnLike, btnSave,
     * btnList, btnShare, btnPlay, btnUnlockNow, btnUnlockAds and layoutEpisodeBottom have no null
     * checks, so the layout has to contain those ids.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.layout_tiktok_controller, this, true);
        final View layoutTikTokController = findViewById(R.id.layout_tik_tok_controller);
        layoutControl = layoutTikTokController.findViewById(R.id.layout_control);
        btnBack = layoutTikTokController.findViewById(R.id.btn_back);
        btnSetting = layoutTikTokController.findViewById(R.id.btn_setting);
        btnLike = layoutTikTokController.findViewById(R.id.btn_like);
        btnSave = layoutTikTokController.findViewById(R.id.btn_save);
        btnList = layoutTikTokController.findViewById(R.id.btn_list);
        btnShare = layoutTikTokController.findViewById(R.id.btn_share);
        labelLike = layoutTikTokController.findViewById(R.id.label_like);
        labelSave = layoutTikTokController.findViewById(R.id.label_save);
        labelList = layoutTikTokController.findViewById(R.id.label_list);
        labelShare = layoutTikTokController.findViewById(R.id.label_share);

        tvTitle = layoutTikTokController.findViewById(R.id.tv_title);
        tvDesc = layoutTikTokController.findViewById(R.id.tv_desc);

        ivThumb = layoutTikTokController.findViewById(R.id.iv_thumb);
        btnPlay = layoutTikTokController.findViewById(R.id.btn_play);

        seekBar = layoutTikTokController.findViewById(R.id.seek_bar);
        bottomProgress = layoutTikTokController.findViewById(R.id.bottom_progress);
        progressLoading = layoutTikTokController.findViewById(R.id.progress_loading);

        spaceTop = layoutTikTokController.findViewById(R.id.space_top);

        // Unlock chapter
        layoutUnlockChapter = layoutTikTokController.findViewById(R.id.layout_unlock_chapter);
        btnUnlockNow = layoutTikTokController.findViewById(R.id.btn_unlock_now);
        btnUnlockAds = layoutTikTokController.findViewById(R.id.btn_unlock_ads);
        labelWatchAds = layoutTikTokController.findViewById(R.id.label_watch_ads);
        labelWatchAdsToday = layoutTikTokController.findViewById(R.id.label_watch_ads_today);

        tvTitleTop = layoutTikTokController.findViewById(R.id.tv_title_top);
        tvEpisode = layoutTikTokController.findViewById(R.id.tv_episode);

        tvPosition = layoutTikTokController.findViewById(R.id.tv_position);
        tvDuration = layoutTikTokController.findViewById(R.id.tv_duration);
        layoutSeeking = layoutTikTokController.findViewById(R.id.layout_seeking);
        tvPositionSeeking = layoutTikTokController.findViewById(R.id.tv_position_seeking);
        tvDurationSeeking = layoutTikTokController.findViewById(R.id.tv_duration_seeking);

        layoutEpisodeBottom = layoutTikTokController.findViewById(R.id.layout_episode_bottom);

        // The selected flag is the saved state that the save click handler flips. setLabelSave
        // overwrites it with the real value.
        btnSave.setSelected(false);

        // Hides the panel and both unlock buttons until showUnlockPanel is called.
        hideUnlockPanel();

        // Click on the overlay itself, which onTouchEvent triggers only for a near-still tap that
        // no child button took.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending auto-collapse is cancelled first, and the branches below post it
                // again only when they want the controls to hide later.
                ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable);

                if (shortControlListener != null) {
                    // In these modes a tap never controls playback or the controls; the host alone
                    // decides what happens.
                    if (MODE_FLASH_HOT == viewMode || MODE_HOME_AUTO == viewMode || MODE_RECOMMEND == viewMode) {
                        shortControlListener.onContentTapWhileBusy();
                        return;
                    }

                    final ChapterModel chapter = shortControlListener.getCurrentChapter();
                    if (chapter == null) {
                        return;
                    }

                    // Locked chapter: collapse to the bottom-bar state but keep the back button
                    // visible in detail mode so the user can still leave, then let the host start
                    // the unlock flow.
                    if (chapter.isLocked()) {
                        setShowBottomProgress(true);
                        if (btnBack != null && MODE_DETAIL == viewMode) {
                            btnBack.setVisibility(VISIBLE);
                        }
                        shortControlListener.onLockedChapterTapped();
                        return;
                    }
                }

                // Without a listener the mode and chapter checks above are skipped and control
                // falls straight to here. An error state then still short-circuits the tap before
                // any mode handling.
                if (playerState == BaseVideoView.STATE_ERROR) {
                    if (shortControlListener != null) {
                        shortControlListener.onRetryClicked();
                    }
                    return;
                }

                // For-you taps toggle playback directly. If playing, the full controls expand and
                // the pause that follows (STATE_PAUSED) keeps them up with no timer. If paused,
                // the 5 s collapse is armed because playback is about to resume.
                if (MODE_FOR_YOU == viewMode) {
                    final boolean isPlaying = isVideoPlaying();
                    if (isPlaying) {
                        setShowBottomProgress(false);   // Ẩn luôn progress bar khi ở Tiktok mode
                    } else {
                        ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);
                    }

                    if (null != videoController) {
                        videoController.togglePlay();
                    }

                    return;
                }

                // Detail mode treats btnPlay's visibility as the expanded flag.
                // setShowBottomProgress(false) shows btnPlay and true hides it. So this tap
                // switches between the full controls and the bottom bar and does not pause the
                // video.
                final boolean isVideoPaused = btnPlay != null && VISIBLE == btnPlay.getVisibility();

                if (isVideoPaused) {
                    setShowBottomProgress(true);
                } else {
                    setShowBottomProgress(false);
                    ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);
                }
            }
        });

        // The system touch slop in pixels. onTouchEvent treats a gesture that moved less than this
        // on both axes as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shortControlListener != null) {
                    shortControlListener.onBackClicked();
                }
            }
        });

        btnSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shortControlListener != null) shortControlListener.onSettingClicked();
            }
        });

        btnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected flag is the local like state. It flips at once and the new
                // value goes to the host, which can correct it later through setLabelLike.
                final boolean isLiked = btnLike.isSelected();
                btnLike.setSelected(!isLiked);

                if (shortControlListener != null) {
                    shortControlListener.onLikeToggled(!isLiked, labelLike);
                }
            }
        });

        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mỗi lần bấm sẽ là chiều ngược lại với trạng thái hiện tại (selected lưu trong icon)
                final boolean isSelected = btnSave.isSelected(); // false khi khởi tạo
                btnSave.setSelected(!isSelected);

                if (shortControlListener != null) {
                    shortControlListener.onSaveToggled(!isSelected, labelSave);
                }
            }
        });

        btnList.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shortControlListener != null) shortControlListener.onEpisodeListToggled(true);
            }
        });

        btnShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shortControlListener != null) shortControlListener.onShareClicked();
            }
        });

        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Error is checked before togglePlay, so in STATE_ERROR a tap on the retry icon
                // never toggles the dead player.
                if (playerState == BaseVideoView.STATE_ERROR) {
                    if (shortControlListener != null) {
                        shortControlListener.onRetryClicked();
                    }

                    return;
                }

                if (!isVideoPlaying()) {    // Chỉ auto hide khi trước đó đang ở trạng thái pause video
                    ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);
                }

                if (null != videoController) {
                    videoController.togglePlay();
                }
            }
        });

        // SeekBar listener cho chế độ kéo seekbar
        seekBar.setOnSeekBarChangeListener(seekListener);


        // Ads
        btnUnlockNow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shortControlListener != null) {
                    shortControlListener.onUnlockNowClicked();
                }
            }
        });

        btnUnlockAds.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shortControlListener != null) {
                    shortControlListener.onUnlockAdsClicked();
                }
            }
        });

        // A title tap expands or collapses the controls the same way a detail-mode overlay tap
        // does. It is ignored while the player is idle, buffering or in error, or before attach.
        if (null != tvTitle) {
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerState == BaseVideoView.STATE_ERROR ||
                            playerState == BaseVideoView.STATE_IDLE ||
                            playerState == BaseVideoView.STATE_BUFFERING ||
                            videoController == null) {
                        return;
                    }

                    ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable);

                    final boolean isVideoPaused = btnPlay != null && VISIBLE == btnPlay.getVisibility();

                    if (isVideoPaused) {
                        setShowBottomProgress(true);
                    } else {
                        setShowBottomProgress(false);
                        ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);
                    }
                }
            });
        }

        // Episode
        layoutEpisodeBottom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shortControlListener != null) shortControlListener.onEpisodeListToggled(false);
            }
        });
    }

    /**
     * Switches to detail mode and lays out the expanded detail controls: back, top title, episode,
     * save and list with their labels, and setting only if showSetting is set. The share label is
     * INVISIBLE, so it keeps its space. The seek bar and times stay hidden until a state change
     * shows them, so call setShowSetting first.
     */
    public void setupDefaultDetailView() {
        viewMode = MODE_DETAIL;

        // Default
        if (btnBack != null) btnBack.setVisibility(VISIBLE);
        if (tvTitleTop != null) tvTitleTop.setVisibility(VISIBLE);
        if (tvEpisode != null) tvEpisode.setVisibility(VISIBLE);
        if (btnSetting != null) btnSetting.setVisibility(showSetting ? VISIBLE : GONE);

        if (tvTitle != null) tvTitle.setVisibility(GONE);
        if (tvDesc != null) tvDesc.setVisibility(GONE);
        if (btnLike != null) btnLike.setVisibility(GONE);
        if (btnSave != null) btnSave.setVisibility(VISIBLE);
        if (btnList != null) btnList.setVisibility(VISIBLE);
        if (btnShare != null) btnShare.setVisibility(GONE);
        if (labelLike != null) labelLike.setVisibility(GONE);
        if (labelSave != null) labelSave.setVisibility(VISIBLE);
        if (labelList != null) labelList.setVisibility(VISIBLE);
        if (labelShare != null) labelShare.setVisibility(INVISIBLE);

        if (seekBar != null) seekBar.setVisibility(GONE);
        if (tvPosition != null) tvPosition.setVisibility(GONE);
        if (tvDuration != null) tvDuration.setVisibility(GONE);

        if (layoutEpisodeBottom != null) layoutEpisodeBottom.setVisibility(GONE);
    }

    /**
     * Recommend mode hides the top bar, side actions, labels, seek widgets and episode bar.
     * Overlay taps then only reach onContentTapWhileBusy.
     */
    public void setupDefaultRecommendView() {
        viewMode = MODE_RECOMMEND;

        if (btnBack != null) btnBack.setVisibility(GONE);
        if (tvTitleTop != null) tvTitleTop.setVisibility(GONE);
        if (tvEpisode != null) tvEpisode.setVisibility(GONE);
        if (btnSetting != null) btnSetting.setVisibility(GONE);

        if (tvTitle != null) tvTitle.setVisibility(GONE);
        if (tvDesc != null) tvDesc.setVisibility(GONE);
        if (btnLike != null) btnLike.setVisibility(GONE);
        if (btnSave != null) btnSave.setVisibility(GONE);
        if (btnList != null) btnList.setVisibility(GONE);
        if (btnShare != null) btnShare.setVisibility(GONE);
        if (labelLike != null) labelLike.setVisibility(GONE);
        if (labelSave != null) labelSave.setVisibility(GONE);
        if (labelList != null) labelList.setVisibility(GONE);
        if (labelShare != null) labelShare.setVisibility(GONE);

        if (seekBar != null) seekBar.setVisibility(GONE);
        if (tvPosition != null) tvPosition.setVisibility(GONE);
        if (tvDuration != null) tvDuration.setVisibility(GONE);

        if (layoutEpisodeBottom != null) layoutEpisodeBottom.setVisibility(GONE);
    }

    /**
     * For-you mode shows the title, description, save and list with labels, and the bottom episode
     * bar, but no top bar, like or share.
     */
    public void setupDefaultForYouView() {
        viewMode = MODE_FOR_YOU;

        if (btnBack != null) btnBack.setVisibility(GONE);
        if (tvTitleTop != null) tvTitleTop.setVisibility(GONE);
        if (tvEpisode != null) tvEpisode.setVisibility(GONE);
        if (btnSetting != null) btnSetting.setVisibility(GONE);

        if (tvTitle != null) tvTitle.setVisibility(VISIBLE);
        if (tvDesc != null) tvDesc.setVisibility(VISIBLE);
        if (btnLike != null) btnLike.setVisibility(GONE);
        if (btnSave != null) btnSave.setVisibility(VISIBLE);
        if (btnList != null) btnList.setVisibility(VISIBLE);
        if (btnShare != null) btnShare.setVisibility(GONE);
        if (labelLike != null) labelLike.setVisibility(GONE);
        if (labelSave != null) labelSave.setVisibility(VISIBLE);
        if (labelList != null) labelList.setVisibility(VISIBLE);
        if (labelShare != null) labelShare.setVisibility(INVISIBLE);

        if (seekBar != null) seekBar.setVisibility(GONE);
        if (tvPosition != null) tvPosition.setVisibility(GONE);
        if (tvDuration != null) tvDuration.setVisibility(GONE);

        if (layoutEpisodeBottom != null) layoutEpisodeBottom.setVisibility(VISIBLE);
    }

    /**
     * Sets the same visibility as recommend. Only viewMode differs, and that still matters for tap
     * routing and for keeping progressLoading and bottomProgress hidden.
     */
    public void setupDefaultFlashHotView() {
        viewMode = MODE_FLASH_HOT;

        // Default
        if (btnBack != null) btnBack.setVisibility(GONE);
        if (tvTitleTop != null) tvTitleTop.setVisibility(GONE);
        if (tvEpisode != null) tvEpisode.setVisibility(GONE);
        if (btnSetting != null) btnSetting.setVisibility(GONE);

        if (tvTitle != null) tvTitle.setVisibility(GONE);
        if (tvDesc != null) tvDesc.setVisibility(GONE);
        if (btnLike != null) btnLike.setVisibility(GONE);
        if (btnSave != null) btnSave.setVisibility(GONE);
        if (btnList != null) btnList.setVisibility(GONE);
        if (btnShare != null) btnShare.setVisibility(GONE);
        if (labelLike != null) labelLike.setVisibility(GONE);
        if (labelSave != null) labelSave.setVisibility(GONE);
        if (labelList != null) labelList.setVisibility(GONE);
        if (labelShare != null) labelShare.setVisibility(GONE);

        if (seekBar != null) seekBar.setVisibility(GONE);
        if (tvPosition != null) tvPosition.setVisibility(GONE);
        if (tvDuration != null) tvDuration.setVisibility(GONE);

        if (layoutEpisodeBottom != null) layoutEpisodeBottom.setVisibility(GONE);
    }

    /**
     * Same visibility as flash-hot. Home-auto shares the busy tap routing and the hidden spinner
     * and bottom bar.
     */
    public void setupDefaultHomeAutoView() {
        viewMode = MODE_HOME_AUTO;

        // Default
        if (btnBack != null) btnBack.setVisibility(GONE);
        if (tvTitleTop != null) tvTitleTop.setVisibility(GONE);
        if (tvEpisode != null) tvEpisode.setVisibility(GONE);
        if (btnSetting != null) btnSetting.setVisibility(GONE);

        if (tvTitle != null) tvTitle.setVisibility(GONE);
        if (tvDesc != null) tvDesc.setVisibility(GONE);
        if (btnLike != null) btnLike.setVisibility(GONE);
        if (btnSave != null) btnSave.setVisibility(GONE);
        if (btnList != null) btnList.setVisibility(GONE);
        if (btnShare != null) btnShare.setVisibility(GONE);
        if (labelLike != null) labelLike.setVisibility(GONE);
        if (labelSave != null) labelSave.setVisibility(GONE);
        if (labelList != null) labelList.setVisibility(GONE);
        if (labelShare != null) labelShare.setVisibility(GONE);

        if (seekBar != null) seekBar.setVisibility(GONE);
        if (tvPosition != null) tvPosition.setVisibility(GONE);
        if (tvDuration != null) tvDuration.setVisibility(GONE);

        if (layoutEpisodeBottom != null) layoutEpisodeBottom.setVisibility(GONE);
    }

    /**
     * Writes the count in compact form and sets the selected state on both label and button. The
     * like click handler flips that button state on the next tap.
     */
    public void setLabelLike(long favoriteCount, boolean isFavorite) {
        if (labelLike != null) {
            labelLike.setText(AppHelper.formatCompactCount(favoriteCount));
            labelLike.setSelected(isFavorite);
        }

        if (btnLike != null) {
            btnLike.setSelected(isFavorite);
        }
    }

    /**
     * Writes the bookmark count in compact form and sets the selected state on both label and
     * button. The save click handler flips that button state on the next tap.
     */
    public void setLabelSave(long bookmarkCount, boolean isBookmark) {
        if (labelSave != null) {
            labelSave.setText(AppHelper.formatCompactCount(bookmarkCount));
            labelSave.setSelected(isBookmark);
        }

        if (btnSave != null) {
            btnSave.setSelected(isBookmark);
        }
    }

    /**
     * Only stores the flag. It takes effect the next time the detail layout is applied.
     */
    public void setShowSetting(boolean show) {
        this.showSetting = show;
    }

    public void setShortControlListener(ShortControlListener listener) {
        this.shortControlListener = listener;
    }


    /**
     * A one-off hide. Expanding the controls in detail mode, a locked tap or an error in detail
     * mode makes the back button visible again.
     */
    public void hideBackButton() {
        if (btnBack != null) {
            btnBack.setVisibility(GONE);
        }
    }

    /**
     * With requireAds set, shows fixed texts and removes the ads button with GONE. Otherwise fills
     * the today-count text from TaskRewardManager's limited task, if any, and leaves the ads
     * button INVISIBLE, so it still takes layout space. btnUnlockNow is shown in both cases. The
     * format string gets total claimed and max per day as arguments.
     */
    public void showUnlockPanel(boolean requireAds) {
        if (layoutUnlockChapter != null) {
            layoutUnlockChapter.setVisibility(VISIBLE);
        }

        if (requireAds) {
            if (labelWatchAds != null) {
                labelWatchAds.setText(R.string.label_watch_1_ad_to_unlock);
            }

            if (labelWatchAdsToday != null) {
                labelWatchAdsToday.setText(R.string.unlock_all_episodes);
            }

            if (btnUnlockAds != null) {
                btnUnlockAds.setVisibility(GONE);
            }
        } else {
            // When no limited task exists, labelWatchAdsToday keeps whatever text it already had.
            final TaskModel task = TaskRewardManager.Companion.getInstance().getLimitedTask();
            if (task != null) {
                final boolean isShowUnlockAds = task.isShowUnlockAds();

                if (labelWatchAdsToday != null) {
                    // The string is formatted through App's instance context rather than this
                    // view's context.
                    final Context context = App.Companion.getInstance();
                    labelWatchAdsToday.setText(context.getString(R.string.label_watch_ads_today, task.getTotalClaimed(), task.getMaxPerDay()));
                }
            }

            if (btnUnlockAds != null) {
                btnUnlockAds.setVisibility(INVISIBLE);
            }
        }

        if (btnUnlockNow != null) {
            btnUnlockNow.setVisibility(VISIBLE);
        }
    }

    /**
     * Reverses showUnlockPanel by hiding the panel and both buttons.
     */
    public void hideUnlockPanel() {
        if (layoutUnlockChapter != null) {
            layoutUnlockChapter.setVisibility(GONE);
        }

        if (btnUnlockAds != null) {
            btnUnlockAds.setVisibility(GONE);
        }

        if (btnUnlockNow != null) {
            btnUnlockNow.setVisibility(GONE);
        }
    }

    /**
     * The controller's show/hide signal and animation are ignored. This overlay manages its
     * widgets itself through setShowBottomProgress.
     */
    @Override
    public void onVisibilityChanged(boolean isLocked, Animation anim) {

    }

    /**
     * Only logs the value; no widget reacts to it.
     */
    @Override
    public void onPlayerStateChanged(int state) {
        AppLog.infoWithTag(getClass().getCanonicalName(), "onPlayerStateChanged: " + state);
    }

    /**
     * Records playState in playerState for the tap handlers, then sets the thumbnail, spinner,
     * play button, progress widgets and collapse timer for that state. Every branch logs the
     * current video id, which is 0 when no MediaItem is set. States not listed still update
     * playerState but change no widget.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        playerState = playState;

        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                // IDLE marks a new or reset source. isFirstPrepare goes back to true, and both
                // bars, the seek bar and the time texts reset to zero and are hidden.
                isFirstPrepare = true;
                AppLog.error("STATE_IDLE: " + getVideoId());

                if (null != ivThumb) {
                    ivThumb.setVisibility(VISIBLE);
                }

                if (progressLoading != null) {
                    // The spinner appears only in detail and for-you; every other mode keeps it
                    // hidden.
                    if (MODE_DETAIL == viewMode || MODE_FOR_YOU == viewMode) {
                        progressLoading.setVisibility(VISIBLE);
                    } else {
                        progressLoading.setVisibility(GONE);
                    }
                }

                // Đang khởi tạo thì ẩn tạm
                if (bottomProgress != null) {
                    bottomProgress.setVisibility(GONE);
                    bottomProgress.setProgress(0);
                    bottomProgress.setSecondaryProgress(0);
                }

                if (seekBar != null) {
                    seekBar.setVisibility(GONE);
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                }

                if (btnPlay != null) {
                    btnPlay.setSelected(false);
                    btnPlay.setVisibility(GONE);
                }

                if (tvPosition != null) {
                    tvPosition.setVisibility(GONE);
                    tvPosition.setText("00:00");
                }

                if (tvDuration != null) {
                    tvDuration.setVisibility(GONE);
                    tvDuration.setText("--:--");
                }
                break;

            case BaseVideoView.STATE_PREPARING:
                AppLog.error("STATE_PREPARING: " + getVideoId());

                if (btnPlay != null) {
                    // Puts back the play icon, which STATE_ERROR replaces with the retry icon.
                    btnPlay.setImageResource(R.drawable.ic_btn_play);
                }

                break;

            case BaseVideoView.STATE_PREPARED:
                AppLog.error("STATE_PREPARED: " + getVideoId());

                // Video đã sẵn sàng: ẩn loading
                if (ivThumb != null) {
                    ivThumb.setVisibility(GONE);
                }

                // Both duration texts are filled once here from the controller, so they read 0 if
                // attach has not happened yet.
                if (tvDuration != null) tvDuration.setText(AppHelper.formatDuration(getDuration()));
                if (tvDurationSeeking != null) tvDurationSeeking.setText(AppHelper.formatDuration(getDuration()));

                if (progressLoading != null) progressLoading.setVisibility(GONE);

                // On the first prepare after IDLE, show the full controls, keep only the thin bar
                // in for-you, and arm the 5 s collapse. Later PREPARED events, including one after
                // a BUFFERED has already used up the flag, collapse at once with no timer, and
                // only in detail and for-you.
                if (isFirstPrepare) {
                    isFirstPrepare = false;

                    autoHideArmed = true;
                    setShowBottomProgress(false);

                    if (MODE_FOR_YOU == viewMode) {    // Ở ForYou tab luôn hiển thị progress bar
                        // setShowBottomProgress(false) has just shown the seek bar and times. This
                        // turns them back off and shows bottomProgress, so for-you keeps only the
                        // thin bar and the play button.
                        if (bottomProgress != null) bottomProgress.setVisibility(VISIBLE);
                        if (seekBar != null) seekBar.setVisibility(GONE);

                        if (tvPosition != null) tvPosition.setVisibility(GONE);

                        if (tvDuration != null) tvDuration.setVisibility(GONE);
                    }

                    ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);
                } else {
                    autoHideArmed = false;

                    if (MODE_DETAIL == viewMode || MODE_FOR_YOU == viewMode) {
                        setShowBottomProgress(true);
                        ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable);
                    }
                }

                break;

            case BaseVideoView.STATE_START_ABORT:
                AppLog.error("STATE_START_ABORT: " + getVideoId());

                if (btnPlay != null) {
                    btnPlay.setImageResource(R.drawable.ic_btn_play);
                }
                break;

            // For-you shows just the play button. Other modes expand the full controls, which also
            // shows btnPlay. The timer is cancelled in both cases, so paused controls stay up.
            case BaseVideoView.STATE_PAUSED:
                AppLog.error("STATE_PAUSED: " + getVideoId());

                if (btnPlay != null) btnPlay.setSelected(false);

                if (MODE_FOR_YOU == viewMode) {
                    if (btnPlay != null) btnPlay.setVisibility(VISIBLE);
                } else {
                    setShowBottomProgress(false);
                }

                ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable);
                break;

            // Hides every progress readout and calls stopProgress. BUFFERED and PLAYING call
            // startProgress again, which resumes the setProgress updates.
            case BaseVideoView.STATE_BUFFERING:
                AppLog.error("STATE_BUFFERING: " + getVideoId());

                if (progressLoading != null) {
                    if (MODE_DETAIL == viewMode || MODE_FOR_YOU == viewMode) {
                        progressLoading.setVisibility(VISIBLE);
                    } else {
                        progressLoading.setVisibility(GONE);
                    }
                }

                if (bottomProgress != null) bottomProgress.setVisibility(GONE);
                if (seekBar != null) seekBar.setVisibility(GONE);

                if (tvPosition != null) tvPosition.setVisibility(GONE);

                if (tvDuration != null) tvDuration.setVisibility(GONE);

                // The selected flag reflects whether the player still reports playing while it
                // buffers.
                if (btnPlay != null) btnPlay.setSelected(isVideoPlaying());

                if (videoController != null) {
                    videoController.stopProgress();
                }
                break;

            case BaseVideoView.STATE_BUFFERED:
                AppLog.error("STATE_BUFFERED: " + getVideoId());

                if (ivThumb != null) {
                    ivThumb.setVisibility(GONE);
                }

                if (progressLoading != null) progressLoading.setVisibility(GONE);

                // If buffering ends before any PREPARED has used the flag, go straight to the
                // collapsed bar with no timer.
                if (isFirstPrepare) {
                    isFirstPrepare = false;
                    setShowBottomProgress(true);
                }

                if (btnPlay != null) {
                    btnPlay.setImageResource(R.drawable.ic_btn_play);
                    btnPlay.setSelected(isVideoPlaying());
                }

                if (videoController != null) {
                    videoController.startProgress();
                }
                break;

            // Every change into playing restarts the 5 s collapse, so controls shown during a
            // pause disappear shortly after playback resumes.
            case BaseVideoView.STATE_PLAYING:
                AppLog.error("STATE_PLAYING: " + getVideoId());

                // Đang phát: ẩn loading
                if (ivThumb != null) {
                    ivThumb.setVisibility(GONE);
                }

                if (progressLoading != null) progressLoading.setVisibility(GONE);
                if (btnPlay != null) btnPlay.setSelected(true);

                ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);

                if (videoController != null) {
                    videoController.startProgress();
                }
                break;

            // Collapses the controls and cancels the timer before the host is told about
            // completion.
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                AppLog.error("STATE_PLAYBACK_COMPLETED: " + getVideoId());

                if (btnPlay != null) btnPlay.setSelected(false);

                setShowBottomProgress(false);
                ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable);

                if (shortControlListener != null) {
                    shortControlListener.onPlaybackCompleted();
                }
                break;

            case BaseVideoView.STATE_ERROR:
                AppLog.error("STATE_ERROR: " + getVideoId());

                // The collapse runs first and hides btnPlay. btnPlay is then made visible again
                // below with the retry icon; swapping the order would leave it hidden.
                setShowBottomProgress(false);

                if (viewMode == MODE_DETAIL && btnBack != null) {
                    btnBack.setVisibility(VISIBLE); // Khi có lỗi, hiển thị back button
                }

                // Loading off
                if (progressLoading != null) progressLoading.setVisibility(GONE);

                // Ẩn tạm các thành phần của seekbar
                if (bottomProgress != null) bottomProgress.setVisibility(GONE);

                if (seekBar != null) seekBar.setVisibility(GONE);

                if (tvPosition != null) tvPosition.setVisibility(GONE);

                if (tvDuration != null) tvDuration.setVisibility(GONE);

                // On error the play button turns into a retry button; taps on it and on the view
                // then route to onRetryClicked via playerState == STATE_ERROR.
                if (btnPlay != null) {
                    btnPlay.setVisibility(VISIBLE);
                    btnPlay.setImageResource(R.drawable.ic_player_retry);
                }

                if (shortControlListener != null) {
                    shortControlListener.onPlayerError();
                }
                break;
        }
    }

    /**
     * Posted on the main thread AUTO_HIDE_DELAY_MS after the latest event. When it runs, it
     * collapses the overlay to the bottom-bar state.
     */
    private final Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setShowBottomProgress(true);
        }
    };

    /**
     * With true (collapsed), hides btnPlay, the seek bar and times, shows bottomProgress in detail
     * and for-you, and in detail also hides the top bar and side actions. With false (expanded),
     * shows btnPlay, hides bottomProgress, shows the seek bar and times in detail and for-you, and
     * in detail restores the setupDefaultDetailView layout. The flag is also stored in
     * controlsShown.
     */
    private void setShowBottomProgress(boolean showBottomProgress) {
        controlsShown = showBottomProgress;

        if (showBottomProgress) {
            if (btnPlay != null) btnPlay.setVisibility(GONE);

            if (MODE_DETAIL == viewMode || MODE_FOR_YOU == viewMode) {
                if (bottomProgress != null) bottomProgress.setVisibility(VISIBLE);
            }
            
            if (seekBar != null) seekBar.setVisibility(GONE);

            if (tvPosition != null) tvPosition.setVisibility(GONE);

            if (tvDuration != null) tvDuration.setVisibility(GONE);

            if (MODE_DETAIL == viewMode) {
                if (btnBack != null) btnBack.setVisibility(GONE);
                
                if (tvTitleTop != null) tvTitleTop.setVisibility(GONE);
                if (tvEpisode != null) tvEpisode.setVisibility(GONE);
                if (btnSetting != null) btnSetting.setVisibility(GONE);

                if (btnLike != null) btnLike.setVisibility(GONE);
                if (btnSave != null) btnSave.setVisibility(GONE);
                if (btnList != null) btnList.setVisibility(GONE);
                if (btnShare != null) btnShare.setVisibility(GONE);
                
                if (labelLike != null) labelLike.setVisibility(GONE);
                if (labelSave != null) labelSave.setVisibility(GONE);
                if (labelList != null) labelList.setVisibility(GONE);
                if (labelShare != null) labelShare.setVisibility(GONE);
            }
        } else {
            if (btnPlay != null) btnPlay.setVisibility(VISIBLE);

            if (bottomProgress != null) bottomProgress.setVisibility(GONE);

            if (MODE_DETAIL == viewMode || MODE_FOR_YOU == viewMode) {
                if (seekBar != null) seekBar.setVisibility(VISIBLE);
                
                if (tvPosition != null) tvPosition.setVisibility(VISIBLE);
                
                if (tvDuration != null) tvDuration.setVisibility(VISIBLE);
            }

            if (MODE_DETAIL == viewMode) {
                if (btnBack != null) btnBack.setVisibility(VISIBLE);
                
                if (tvTitleTop != null) tvTitleTop.setVisibility(VISIBLE);
                if (tvEpisode != null) tvEpisode.setVisibility(VISIBLE);
                if (btnSetting != null) btnSetting.setVisibility(showSetting ? VISIBLE : GONE);

                
                if (btnLike != null) btnLike.setVisibility(GONE);
                if (btnSave != null) btnSave.setVisibility(VISIBLE);
                if (btnList != null) btnList.setVisibility(VISIBLE);
                if (btnShare != null) btnShare.setVisibility(GONE);

                if (labelLike != null) labelLike.setVisibility(GONE);
                if (labelSave != null) labelSave.setVisibility(VISIBLE);
                if (labelList != null) labelList.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE, so the share label's slot keeps the side column
                // aligned, matching setupDefaultDetailView.
                if (labelShare != null) labelShare.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Handles drag-to-seek on seekBar. While the thumb is held, isSeeking stops setProgress from
     * moving it, the controller's progress and fade-out are stopped, the collapse timer is
     * cancelled and layoutSeeking shows the target time. Nothing is sought until release.
     */
    private final android.widget.SeekBar.OnSeekBarChangeListener seekListener =
            new android.widget.SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) return;

                    // Maps the thumb to a time. For example, a duration of 120000 with max 1000
                    // and progress 250 gives 30000, which is shown as the pending position.
                    long newPosition = (getDuration() * progress) / seekBar.getMax();
                    if (tvPositionSeeking != null) tvPositionSeeking.setText(AppHelper.formatDuration(newPosition));
                }

                @Override
                public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                    isSeeking = true;

                    ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable);

                    if (videoController != null) {
                        videoController.stopProgress();
                        videoController.stopFadeOut();
                    }

                    // Shows the current position before the thumb moves, so the seeking label
                    // never starts empty.
                    if (tvPositionSeeking != null) tvPositionSeeking.setText(AppHelper.formatDuration(getCurrentPosition()));
                    if (layoutSeeking != null) layoutSeeking.setVisibility(VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                    if (layoutSeeking != null) layoutSeeking.setVisibility(GONE);

                    if (videoController != null) {
                        // Same mapping as onProgressChanged, but the duration is read straight
                        // from the controller and cast to int for seekTo.
                        long seekPosition = (videoController.getDuration() * seekBar.getProgress()) / seekBar.getMax();
                        videoController.seekTo((int) seekPosition);
                        videoController.startProgress();
                        videoController.startFadeOut();

                        // Releasing the thumb resumes a paused video, so a seek made while paused
                        // ends in playback.
                        if (isVideoPaused()) {
                            videoController.togglePlay();
                        }
                    }

                    // Cleared only after seekTo, so setProgress starts moving the thumb again from
                    // the new position.
                    isSeeking = false;

                    // Arms the 5 s collapse after the drag, since the controls were kept up for
                    // its whole length.
                    ThreadUtils.getMainHandler().removeCallbacks(hideProgressRunnable); ThreadUtils.runOnUiThreadDelayed(hideProgressRunnable, AUTO_HIDE_DELAY_MS);
                }
            };

    /**
     * Only logs the lock state; no widget changes.
     */
    @Override
    public void onLockStateChanged(boolean b) {
        AppLog.infoWithTag(getClass().getCanonicalName(), "onLockStateChanged: " + b);
    }

    /**
     * Receives duration and position from the controller and returns early during a drag so it
     * doesn't fight the thumb. A duration of 0 or less disables both bars and leaves their
     * progress unchanged. The buffer fill and position text are updated in every case that gets
     * past the drag check.
     */
    @Override
    public void setProgress(int duration, int position) {
        if (isSeeking) {
            return;
        }

        if (duration > 0) {
            if (seekBar != null) {
                seekBar.setEnabled(true);
                // Multiplying by 1.0 makes the division floating-point, so a position below the
                // duration isn't truncated to 0. For example, 30000 of 120000 on max 1000 gives
                // 250.
                final int progress = (int) (1.0 * position / duration * seekBar.getMax());
                seekBar.setProgress(progress);
            }

            if (bottomProgress != null) {
                bottomProgress.setEnabled(true);
                final int progress = (int) (1.0 * position / duration * bottomProgress.getMax());
                bottomProgress.setProgress(progress);
            }

        } else {
            if (seekBar != null) {
                seekBar.setEnabled(false);
            }

            if (bottomProgress != null) {
                bottomProgress.setEnabled(false);
            }
        }

        // Buffered percent, 0 without a controller, scaled by 10 below. For example, 40 gives a
        // secondary progress of 400.
        int percent = videoController != null ? videoController.getBufferedPercentage() : 0;
        if (percent >= 95) {
            // 解决缓冲进度不能100%问题
            if (seekBar != null) {
                seekBar.setSecondaryProgress(seekBar.getMax());
            }

            if (bottomProgress != null) {
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            }

        } else {
            if (seekBar != null) {
                seekBar.setSecondaryProgress(percent * 10);
            }

            if (bottomProgress != null) {
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }

        // Luôn cập nhật thời gian trong mọi trường hợp
        if (tvPosition != null) {
            // Uses the controller's current position rather than the position argument passed in.
            tvPosition.setText(AppHelper.formatDuration(getCurrentPosition()));
        }
    }

    /**
     * Direct access to child views so the host can change text, images or visibility. Such changes
     * can be overwritten by the next setupDefault*View, setShowBottomProgress or state change.
     */
    public AppCompatImageView getBtnBack() {
        return btnBack;
    }

    public AppCompatImageView getBtnSetting() {
        return btnSetting;
    }

    public AppCompatImageView getBtnLike() {
        return btnLike;
    }

    public AppCompatImageView getBtnSave() {
        return btnSave;
    }

    public AppCompatImageView getBtnList() {
        return btnList;
    }

    public AppCompatImageView getBtnShare() {
        return btnShare;
    }

    public AppCompatImageView getBtnPlay() {
        return btnPlay;
    }

    public ProgressBar getBottomProgress() {
        return bottomProgress;
    }

    public ProgressBar getProgressLoading() {
        return progressLoading;
    }

    public AppCompatImageView getIvThumb() {
        return ivThumb;
    }

    public AppCompatTextView getTvTitle() {
        return tvTitle;
    }

    public AppCompatTextView getTvDesc() {
        return tvDesc;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public Space getSpaceTop() {
        return spaceTop;
    }

    public View getViewUnlockChapter() {
        return layoutUnlockChapter;
    }

    public View getBtnUnlockNow() {
        return btnUnlockNow;
    }

    public View getBtnUnlockAds() {
        return btnUnlockAds;
    }

    public AppCompatTextView getLabelLike() {
        return labelLike;
    }

    public AppCompatTextView getLabelSave() {
        return labelSave;
    }

    public AppCompatTextView getLabelWatchAds() {
        return labelWatchAds;
    }

    public AppCompatTextView getLabelWatchAdsToday() {
        return labelWatchAdsToday;
    }

    /**
     * Returns 0 when no MediaItem is set.
     */
    private long getFilmId() {
        return mediaItem == null ? 0 : mediaItem.getFilmId();
    }

    /**
     * Returns 0 when no MediaItem is set. The value only feeds the state logs in
     * onPlayStateChanged.
     */
    private long getVideoId() {
        return mediaItem == null ? 0 : mediaItem.getVideoId();
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * Read by getVideoId for the logs, by getFilmId and by getMediaItem; it has no effect on
     * playback here.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public View getLayoutControl() {
        return layoutControl;
    }

    /**
     * Returns 0 before attach. It feeds the duration labels and the drag-preview time.
     */
    public long getDuration() {
        return videoController == null ? 0 : videoController.getDuration();
    }

    public long getCurrentPosition() {
        return videoController == null ? 0 : videoController.getCurrentPosition();
    }

    /**
     * Stores the controller wrapper that every playback, progress and seek call in this class goes
     * through.
     */
    @Override
    public void attach(ControlWrapper videoController) {
        this.videoController = videoController;
    }

    /**
     * Both this and isVideoPaused return false without a controller, so isVideoPaused is not
     * simply the negation of isVideoPlaying.
     */
    public boolean isVideoPlaying() {
        return videoController != null ? videoController.isPlaying() : false;
    }

    public boolean isVideoPaused() {
        return videoController != null ? !videoController.isPlaying() : false;
    }

    /**
     * Consumes ACTION_DOWN so the rest of the gesture arrives here. On ACTION_UP it calls
     * performClick only when the finger moved less than touchSlop on both axes. For example, with
     * a slop of 16, a move of 10 px right and 20 px down is not a tap. All other events return
     * false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                if (Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop) {
                    this.performClick();
                }
        }

        return false;
    }
}
