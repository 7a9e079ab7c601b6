/*
 * Drives the header of a film detail view inside a given root view. Taps are passed to a
 * HolderListener; the like tap is the one case that also changes the Video itself. bindViews must
 * run first because it looks up the views and attaches the listeners, and bindVideo writes text
 * only into views that have already been found. A video bound before bindViews is still used by
 * taps, but its texts do not appear until bindVideo is called again. LinkTextView link taps are
 * forwarded to the listener as the bare link.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.view.LinkTextView;

public class FilmDetailHolder implements LinkTextView.OnLinkClickListener, LinkTextView.OnTextClickListener {

    /**
     * What the film detail's header reports: close, like, comment, share, watch and link taps.
     */
    public interface HolderListener {
        void onCloseClicked();

        void onLikeUpdated(Video video);

        void onCommentClicked(Video video);

        void onShareClicked(Video video);

        void onWatchVideo(Video video);

        void onLinkClicked(String link);
    }

    private final BaseSlidingFragmentActivity activity;
    private final View rootView;
    /**
     * Optional: every tap checks it for null and does nothing without it.
     */
    private HolderListener listener;
    /**
     * The last value passed to bindVideo, possibly null. Taps read it at the moment of the tap.
     */
    private Video video;

    private ViewGroup frameVideo;
    private TextView tvTitle;
    private TextView btnLike;
    private TextView btnComment;
    private TextView btnShare;
    private TextView btnSave;

    public FilmDetailHolder(BaseSlidingFragmentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void setListener(HolderListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the header's views and wires the like, comment and share taps. A like tap flips
     * the like and its count at once and reports the video.
     */
    public void bindViews() {
        frameVideo = rootView.findViewById(R.id.frVideo);
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnLike = rootView.findViewById(R.id.btn_like);
        btnComment = rootView.findViewById(R.id.btn_comment);
        btnShare = rootView.findViewById(R.id.btn_share);
        btnSave = rootView.findViewById(R.id.btn_save);
        if (btnLike != null) btnLike.setOnClickListener(v -> {
            if (video == null || listener == null) return;
            boolean like = !video.isLike();
            video.setLike(like);
            // The count is clamped at zero, so unliking with a total of 0 gives max(0, -1) = 0,
            // and liking with a total of 4 gives 5. The button text is not refreshed here; it
            // changes only when bindVideo runs again.
            video.setTotalLike(Math.max(0, video.getTotalLike() + (like ? 1 : -1)));
            listener.onLikeUpdated(video);
        });
        if (btnComment != null) btnComment.setOnClickListener(v -> {
            if (video != null && listener != null) listener.onCommentClicked(video);
        });
        if (btnShare != null) btnShare.setOnClickListener(v -> {
            if (video != null && listener != null) listener.onShareClicked(video);
        });
        if (tvTitle != null) tvTitle.setOnClickListener(v -> {
            if (video != null && listener != null) listener.onWatchVideo(video);
        });
    }

    /**
     * The frame sized to the video's aspect ratio.
     */
    public View getFrameVideo() {
        return frameVideo;
    }

    /**
     * Where the player view is put while the film plays inside this screen.
     */
    public ViewGroup getPlayerContainer() {
        return frameVideo;
    }

    public void bindVideo(Video video) {
        this.video = video;
        // A null video is still stored, so later taps are ignored, but the previous texts stay on
        // screen.
        if (video == null) return;
        if (tvTitle != null) tvTitle.setText(video.getTitle());
        // Each label is a string resource, a space and the count; with a like total of 12, for
        // example, the label ends in " 12".
        if (btnLike != null) btnLike.setText(activity.getString(R.string.ls_like) + " " + video.getTotalLike());
        if (btnComment != null) btnComment.setText(activity.getString(R.string.film_comment) + " " + video.getTotalComment());
        if (btnShare != null) btnShare.setText(activity.getString(R.string.share) + " " + video.getTotalShare());
        bindSave(video);
    }

    public void bindSave(Video video) {
        // Can be called on its own to refresh only the save label without rewriting the counts.
        if (btnSave != null && video != null) {
            btnSave.setText(video.isSave() ? R.string.saved : R.string.save);
        }
    }

    @Override
    public void onLinkClicked(String link, int type) {
        // The type argument is ignored, and only the link goes to the listener.
        if (listener != null) listener.onLinkClicked(link);
    }

    @Override
    public void onTextClicked() {
    }
}
