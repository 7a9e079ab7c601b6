/*
 * Shows a song's lyrics in an expandable bottom sheet, together with its name, singer, artwork,
 * like and play controls and a progress bar. onCreate reads the song from the arguments, and
 * onCreateView finds the views and calls bindSong. bindSong picks one lyric source: a lyric URL
 * loaded by LoadLyricTask, inline lyric text, or a request by song id whose result or error
 * reaches onLyricLoaded or onLyricError; every path ends in showLyric. The owner pushes playback
 * changes through updatePlayState, updateProgress, updateLike and setSong, and receives button
 * presses through LyricActionListener. The sheet is expanded when shown and resized on every
 * layout pass, and pending lyric requests are cancelled on detach.
 */
package music;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.image2.ImageBusiness;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.lyric.LoadLyricTask;
import app.network.RequestManager;
import app.comment.MusicPlayer;

import com.android.volley.VolleyError;
import com.appsflyer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestString;
import com.jalrolix.mocha.module.valtelix.widget.lyric.LrcView;
import com.jalrolix.mocha.ui.ExpandableBottomSheetDialog;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

public class LyricBottomSheetFragment extends BottomSheetDialogFragment {
    public static final String TAG = "j";

    private TextView lyricContentView;
    private TextView songNameView;
    private TextView singerView;
    private LrcView lrcView;
    private View scrollView;
    private ImageView likeButton;
    private RelativeLayout loadingLayout;
    private ImageView avatarView;
    private ImageView playButton;
    private SeekBar seekBar;
    private MediaModel song;
    /**
     * Source of progress and play state; while it is null, updatePlayState does nothing.
     */
    private MusicPlayer playerControl;
    /**
     * Set only by newInstance and not stored in the arguments bundle; each click handler checks it
     * for null before forwarding.
     */
    private LyricActionListener actionListener;

    /**
     * Forwards the sheet's three buttons to the owner; the sheet itself changes no playback or
     * like state.
     */
    public interface LyricActionListener {
        void onLikeClicked();
        void onCloseClicked();
        void onPlayClicked();
    }

    /**
     * Any exception while rendering the lyric falls back to the default text, so a malformed
     * response still leaves the sheet readable.
     */
    private void onLyricLoaded(RestString result) {
        String lyric = result.getData();
        if (!TextUtils.isEmpty(lyric)) {
            try {
                showLyric(lyric);
            } catch (Exception e) {
                ValtelixLog.logException(TAG, e);
                showLyric("");
            }
        } else {
            showLyric("");
        }
    }

    /**
     * A failed request shows the default lyric text instead of leaving the earlier content in
     * place.
     */
    private void onLyricError(VolleyError volleyError) {
        showLyric("");
    }

    /**
     * Runs when the dialog is shown. It finds the container the material bottom sheet library
     * creates and forces it fully open; a missing container returns quietly, and other failures
     * are logged.
     */
    private static void expandBottomSheet(ExpandableBottomSheetDialog dialog, DialogInterface dialogInterface) {
        try {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) return;
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            dialog.setExpanded(true);
        } catch (Exception e) {
            Logger.logDebugWithThrowable("PollDetailFragmentV2", "show: Can not expand", e);
        }
    }

    private void onLikeClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClicked();
        }
    }

    private void onPlayClick(View v) {
        if (actionListener != null) {
            actionListener.onPlayClicked();
        }
    }

    private void onCloseClick(View v) {
        if (actionListener != null) {
            actionListener.onCloseClicked();
        }
    }

    /**
     * Returning true consumes every touch on the seek bar, so the bar only displays progress and
     * cannot be dragged.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Runs on every global layout. The height is the larger of 470 dp and half the activity
     * height; for example, at density 3 on a 2000 px activity, 470 dp is 1410 px and half is 1000
     * px, so 1410 px is used. With peek height 0, the collapsed state shows nothing.
     */
    private void adjustSheetHeight() {
        ExpandableBottomSheetDialog dialog = (ExpandableBottomSheetDialog) getDialog();
        if (dialog == null) return;

        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            int maxHeight = ScreenUtils2.getActivityHeight(getActivity()) / 2;
            int defaultHeight = ListUtils.dpToPx(470.0f);
            layoutParams.height = Math.max(defaultHeight, maxHeight);

            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    }

    /**
     * Each view is null-checked so that setSong can run before the view exists. Lyric sources are
     * tried in this order: URL, then inline text, then song id.
     */
    private void bindSong() {
        if (song == null) return;

        if (songNameView != null) {
            songNameView.setText(song.getName());
        }

        if (singerView != null) {
            singerView.setText(song.getSinger());
        }

        if (avatarView != null) {
            ImageBusiness.displaySongPlayer(avatarView, song.getImage(), ListUtils.dpToPx(19.0f));
        }

        if (likeButton != null) {
            likeButton.setSelected(song.isLike());
        }

        if (!TextUtils.isEmpty(song.getLyricUrl())) {
            new LoadLyricTask(this).execute(song.getLyricUrl());
        } else if (!TextUtils.isEmpty(song.getLyric())) {
            showLyric(song.getLyric());
        } else if (!TextUtils.isEmpty(song.getId())) {
            // The id must be numeric; otherwise Long.parseLong throws NumberFormatException before
            // any request is sent.
            new ValtelixApi().getLyric(Long.parseLong(song.getId()),
                    response -> onLyricLoaded(response),
                    error -> onLyricError(error));
        }

        // Play state is refreshed after each bind so the play icon and loading overlay match the
        // newly bound song.
        updatePlayState();
    }

    /**
     * playerControl, like the listener, is kept only in a field and not in the arguments bundle.
     */
    public static LyricBottomSheetFragment newInstance(MediaModel song, MusicPlayer playerControl,
                                       LyricActionListener listener) {
        LyricBottomSheetFragment dialog = LyricBottomSheetFragment.newInstance(song, listener);
        dialog.playerControl = playerControl;
        return dialog;
    }

    public static LyricBottomSheetFragment newInstance(MediaModel song, LyricActionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_SONG", song);

        LyricBottomSheetFragment fragment = new LyricBottomSheetFragment();
        fragment.actionListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    public LrcView getLrcView() { return lrcView; }

    public TextView getLyricTextView() { return lyricContentView; }

    /**
     * Always hides the timed LrcView and shows the plain text view. Non-empty input is parsed as
     * HTML and scrolled back to its first line, with the catch covering a failed scroll; empty or
     * null input shows the default lyric string.
     */
    public void showLyric(String lyric) {
        if (lrcView != null) {
            lrcView.setVisibility(View.GONE);
        }

        if (lyricContentView != null) {
            lyricContentView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(lyric)) {
                lyricContentView.setText(Html.fromHtml(lyric));
                try {
                    scrollView.scrollTo(0, 0);
                } catch (Exception e) {
                    ValtelixLog.logException(TAG, e);
                }
            } else {
                lyricContentView.setText(com.halotel.superapp.R.string.lyric_default);
            }
        }
    }

    /**
     * Maps the player's state code onto the loading overlay and play icon. Codes 5 and 6 hide the
     * overlay and set the stop and play icons respectively, 9 hides the overlay without changing
     * the icon, and every other code shows the overlay.
     */
    public void updatePlayState() {
        if (playerControl == null) return;

        seekBar.setProgress(playerControl.getProgress());
        int state = playerControl.getPlayState();

        switch (state) {
            case 9:
                loadingLayout.setVisibility(View.INVISIBLE);
                break;
            case 5:
                loadingLayout.setVisibility(View.INVISIBLE);
                playButton.setImageResource(com.halotel.superapp.R.drawable.ic_music_stop);
                break;
            case 6:
                loadingLayout.setVisibility(View.INVISIBLE);
                playButton.setImageResource(com.halotel.superapp.R.drawable.ic_music_play);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setSong(MediaModel song) {
        this.song = song;
        bindSong();
    }

    /**
     * Replaces the held song but refreshes only the like button, leaving the lyric and other views
     * as they are.
     */
    public void updateLike(MediaModel song) {
        this.song = song;
        likeButton.setSelected(song.isLike());
    }

    /**
     * percent drives the seek bar and time is forwarded to the LrcView; each view is skipped while
     * it is null.
     */
    public void updateProgress(int percent, long time) {
        if (seekBar != null) {
            seekBar.setProgress(percent);
        }
        if (lrcView != null) {
            lrcView.updateTime(time);
        }
    }

    public void setPlayerControl(MusicPlayer playerControl) {
        this.playerControl = playerControl;
        updatePlayState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) return;

        // The timeline and current-line colors of the LrcView come from resources once an activity
        // is available.
        lrcView.setTimelineTextColor(getActivity().getResources().getColor(com.halotel.superapp.R.color.v5_text_description));
        lrcView.setCurrentColor(getActivity().getResources().getColor(com.halotel.superapp.R.color.v5_text));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            song = (MediaModel) args.getSerializable("KEY_SONG");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ExpandableBottomSheetDialog dialog = new ExpandableBottomSheetDialog(getActivity(), getTheme());
        // The show listener opens the sheet fully as soon as it appears instead of at its default
        // height.
        dialog.setOnShowListener(dialogInterface -> expandBottomSheet(dialog, dialogInterface));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.halotel.superapp.R.layout.fragment_lyric, container, false);
        if (rootView == null) return null;

        lyricContentView = (TextView) rootView.findViewById(R.id.content);
        lyricContentView.setMovementMethod(
                new ScrollingMovementMethod());

        songNameView = (TextView) rootView.findViewById(com.halotel.superapp.R.id.tvLyricSongName);
        singerView = (TextView) rootView.findViewById(com.halotel.superapp.R.id.tvLyricSongSinger);
        lrcView = (LrcView) rootView.findViewById(com.halotel.superapp.R.id.lyric_view);
        scrollView = rootView.findViewById(com.halotel.superapp.R.id.scroll_view);

        likeButton = (ImageView) rootView.findViewById(com.halotel.superapp.R.id.ivLyricLike);
        likeButton.setOnClickListener(this::onLikeClick);

        avatarView = (ImageView) rootView.findViewById(com.halotel.superapp.R.id.ivLyricAvatar);

        playButton = (ImageView) rootView.findViewById(com.halotel.superapp.R.id.btnLyricPlay);
        playButton.setOnClickListener(this::onPlayClick);

        loadingLayout = (RelativeLayout) rootView.findViewById(com.halotel.superapp.R.id.rlLyricLoading);

        LinearLayout closeButton = (LinearLayout) rootView.findViewById(com.halotel.superapp.R.id.llCloseLyricDialog);
        closeButton.setOnClickListener(this::onCloseClick);

        seekBar = (SeekBar) rootView.findViewById(com.halotel.superapp.R.id.seekBarLyric);
        // The handler consumes every touch, so the bar reflects playback only.
        seekBar.setOnTouchListener(LyricBottomSheetFragment::consumeTouch);

        bindSong();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (lrcView != null) {
            // Resets the LrcView's time to 0 before the fragment is destroyed.
            lrcView.setTime(0L);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cancels any pending getLyric request by its path so that no response arrives after the
        // fragment has left its activity.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getLyric");
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener runs adjustSheetHeight on each layout pass of this view, reapplying the
        // height and the expanded state.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                this::adjustSheetHeight);
    }
}
