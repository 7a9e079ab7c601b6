package com.jalrolix.mocha.holder.content;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.image2.DateTimeUtils;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.LuckyWheelConstants;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.androidtagview.TagContainerLayout;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.callback2.DebouncedClickListener;
import app.callback2.MovieDetailListener;

import tabmovie.TabData;

/**
 * Recycler row for movies, videos, watched history and Content items. Only layout_root is
 * required; each optional view is null-checked, so one holder serves several layouts.
 */
public class MovieDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.iv_like)
    @Nullable
    View ivLike;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    @Nullable
    TextView tvDesc;
    @BindView(R.id.button_option)
    @Nullable
    View btnOption;
    @BindView(R.id.tv_total_view)
    @Nullable
    TextView tvTotalView;
    @BindView(R.id.tv_duration)
    @Nullable
    TextView tvDuration;
    @BindView(com.facebook.share.R.id.progress_bar)
    @Nullable
    ProgressBar progressBar;
    @BindView(R.id.tag_view)
    @Nullable
    TagContainerLayout tagContainerLayout;

    @BindView(R.id.layout_root)
    View viewRoot;
    private Object item;
    private Resources resources;
    /**
     * Chooses the poster path over the banner image path for the cover; set it before bind,
     * because it is only read there.
     */
    private boolean usePoster = false;
    /**
     * When equal to "-5", "-7" or "-8", Movie items use the tagged layout, which never shows a
     * duration in the description.
     */
    private String filter = null;

    public MovieDetailHolder(View view, Activity activity, MovieDetailListener listener) {
        super(view);
        resources = activity.getResources();
        bindListeners(listener);
    }

    public MovieDetailHolder(View view, Activity activity, MovieDetailListener listener, int sizeItemVideoContent) {
        super(view);
        resources = activity.getResources();
        bindListeners(listener);
        // A positive value forces the root width in pixels; zero or negative keeps the width from
        // the XML.
        if (sizeItemVideoContent > 0) {
            ViewGroup.LayoutParams params = viewRoot.getLayoutParams();
            params.width = sizeItemVideoContent;
            viewRoot.setLayoutParams(params);
            viewRoot.requestLayout();
        }
    }

    private void bindMovie(Movie movie) {
        if (tvTitle != null) {
            tvTitle.setText(movie.getName());
        }
        // Tracks whether the description line is shown, so the view count gets a leading dot
        // separator only when something comes before it.
        boolean hasViewInfo = false;
        int totalEpisodes = movie.getTotalEpisodes();
        if (tvDesc != null) {
            int totalDuration = movie.getDurationMinutes();
            // Serials with more than one episode show the episode count in place of the duration.
            // A single-episode serial falls through to the duration check.
            if (movie.isSerial() && totalEpisodes > 1) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_episodes, totalEpisodes));
                hasViewInfo = true;
            } else if (totalDuration <= 0) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_duration_minutes, totalDuration));
                hasViewInfo = true;
            }
        }
        if (tvTotalView != null) {
            int views = movie.getIsView();
            if (views > 0) {
                tvTotalView.setVisibility(View.VISIBLE);
                String textView = views == 1 ? resources.getString(R.string.view) :
                        resources.getString(R.string.video_views);
                String viewsFormatted = ListUtils.formatViewCount(views);
                tvTotalView.setText(String.format(textView, viewsFormatted));
                // The drawable goes in the start slot, which puts the dot before the view count
                // and follows RTL layouts.
                Drawable mDrawableRight = hasViewInfo ? resources.getDrawable(R.drawable.ic_dot) : null;
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawableRight, null, null, null);
            } else {
                tvTotalView.setVisibility(View.GONE);
            }
        }
        if (tvDuration != null) {
            int duration = movie.getDurationInt();
            if (duration > 0) {
                tvDuration.setText(DateTimeUtils.formatSeconds(duration));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        }
        if (tagContainerLayout != null) {
            // Called before rebuilding the tags, presumably to clear the previous row's tags on a
            // recycled view.
            tagContainerLayout.removeAllTags();
            // Colors are added in step with tags, so index i in listColors styles tag i. Keep both
            // lists in the same order.
            ArrayList listColors = new ArrayList<>();
            List<String> tags = new ArrayList<>();

            // With several episodes, a current episode equal to the total shows the full-set tag;
            // a lower one shows "episode N". A current episode of 0 adds no episode tag.
            if (totalEpisodes > 1 && movie.getCurrentEpisode() > 0) {
                if (totalEpisodes == movie.getCurrentEpisode()) {
                    tags.add(resources.getString(R.string.movies_full_set));
                    listColors.add(LuckyWheelConstants.colorsSet4);
                } else {
                    tags.add(resources.getString(R.string.episode_movies, String.valueOf(movie.getCurrentEpisode())));
                    listColors.add(LuckyWheelConstants.colorsSet1);
                }
            }
            if (movie.isSubtitleFilm()) {
                tags.add(resources.getString(R.string.subtitle));
                listColors.add(LuckyWheelConstants.colorsSet2);
            }
            if (movie.isNarrativeFilm()) {
                tags.add(resources.getString(R.string.narrative));
                listColors.add(LuckyWheelConstants.colorsSet3);
            }
            // The tag row is hidden rather than left empty when no tag applies.
            if (tags.isEmpty()) {
                tagContainerLayout.setVisibility(View.GONE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                tagContainerLayout.setTags(tags, listColors);
            }
        }
        if (usePoster)
            ImageBusiness.displayPosterImage(movie.getPosterPath(), ivCover);
        else ImageBusiness.displayBannerDefault(movie.getImagePath(), ivCover);
    }

    private void bindWatched(MovieWatched watched) {
        if (tvTitle != null) {
            tvTitle.setText(watched.getName());
        }
        if (tvDesc != null) {
            tvDesc.setVisibility(View.GONE);
        }
        if (tvTotalView != null) {
            tvTotalView.setVisibility(View.GONE);
        }
        // Duration is read once and used for both the duration text and the progress bar maximum,
        // so watch progress is measured in the same unit.
        int duration = watched.getDurationInt();
        if (tvDuration != null) {
            if (duration > 0) {
                tvDuration.setText(DateTimeUtils.formatSeconds(duration));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        }
        if (progressBar != null) {
            // A zero duration hides the bar, so setMax(0) is never called.
            if (duration > 0) {
                progressBar.setMax(duration);
                progressBar.setProgress(watched.getTimeSeekInt());
                progressBar.setVisibility(View.VISIBLE);
            }
            else progressBar.setVisibility(View.GONE);
        }
        if (tagContainerLayout != null) {
            tagContainerLayout.setVisibility(View.GONE);
        }

        if (usePoster)
            ImageBusiness.displayPosterImage(watched.getPosterPath(), ivCover);
        else ImageBusiness.displayBannerDefault(watched.getImagePath(), ivCover);
    }

    private void bindVideo(Video video) {
        if (tvTitle != null) {
            // The group name takes priority over the video title. The text is set to empty when
            // both are blank, so a recycled row never shows the previous title.
            if (video.getFilmGroup() != null && !TextUtils.isEmpty(video.getFilmGroup().getGroupName())) {
                tvTitle.setText(video.getFilmGroup().getGroupName());
            } else if (!TextUtils.isEmpty(video.getTitle())) {
                tvTitle.setText(video.getTitle());
            } else {
                tvTitle.setText("");
            }
        }
        boolean hasViewInfo = false;
        long totalEpisodes = video.getTotalEpisodes();
        if (tvDesc != null) {
            int totalDuration = video.getDurationMinutes();
            // Unlike movies, videos have no serial flag; any total above one shows the episode
            // count.
            if (totalEpisodes > 1) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_episodes, totalEpisodes));
                hasViewInfo = true;
            } else if (totalDuration <= 0) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_duration_minutes, totalDuration));
                hasViewInfo = true;
            }
        }
        if (tvTotalView != null) {
            long views = video.getTotalView();
            if (views > 0) {
                tvTotalView.setVisibility(View.VISIBLE);
                String textView = views == 1 ? resources.getString(R.string.view) :
                        resources.getString(R.string.video_views);
                String viewsFormatted = ListUtils.formatViewCount(views);
                tvTotalView.setText(String.format(textView, viewsFormatted));
                Drawable mDrawableRight = hasViewInfo ? resources.getDrawable(R.drawable.ic_dot) : null;
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawableRight, null, null, null);
            } else {
                tvTotalView.setVisibility(View.GONE);
            }
        }
        if (tvDuration != null) {
            // Videos never show the duration badge here.
            tvDuration.setVisibility(View.GONE);
        }
        if (tagContainerLayout != null) {
            tagContainerLayout.removeAllTags();
            ArrayList listColors = new ArrayList<>();
            List<String> tags = new ArrayList<>();

            // A missing film group becomes an empty string, so the isNotEmpty check below skips
            // the tag without a null check of its own.
            String currentVideo = video.getFilmGroup() != null ? video.getFilmGroup().getCurrentVideo() : "";
            if (ListUtils.isNotEmpty(currentVideo)) {
                tags.add(currentVideo);
                listColors.add(LuckyWheelConstants.colorsSet1);
            }
            if (video.isSubtitleFilm()) {
                tags.add(resources.getString(R.string.subtitle));
                listColors.add(LuckyWheelConstants.colorsSet2);
            }
            if (video.isNarrativeFilm()) {
                tags.add(resources.getString(R.string.narrative));
                listColors.add(LuckyWheelConstants.colorsSet3);
            }
            if (tags.isEmpty()) {
                tagContainerLayout.setVisibility(View.GONE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                tagContainerLayout.setTags(tags, listColors);
            }
        }
        if (usePoster)
            ImageBusiness.displayPosterImage(video.getPosterPath(), ivCover);
        else ImageBusiness.displayBannerDefault(video.getImagePath(), ivCover);
    }

    private void bindContentItem(Content content) {
        if (tvTitle != null) {
            tvTitle.setText(content.getName());
        }
        long totalEpisodes = content.getTotalEpisodes();
        boolean hasViewInfo = false;
        if (tvDesc != null) {
            int totalDuration = content.getDurationMinutes();
            if (totalEpisodes > 1) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_episodes, totalEpisodes));
                hasViewInfo = true;
            } else if (totalDuration <= 0) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_duration_minutes, totalDuration));
                hasViewInfo = true;
            }
        }
        if (tvTotalView != null) {
            long views = content.getTotalViews();
            if (views > 0) {
                tvTotalView.setVisibility(View.VISIBLE);
                String textView = views == 1 ? resources.getString(R.string.view) :
                        resources.getString(R.string.video_views);
                String viewsFormatted = ListUtils.formatViewCount(views);
                tvTotalView.setText(String.format(textView, viewsFormatted));
                Drawable mDrawableRight = hasViewInfo ? resources.getDrawable(R.drawable.ic_dot) : null;
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawableRight, null, null, null);
            } else {
                tvTotalView.setVisibility(View.GONE);
            }
        }
        if (tvDuration != null) {
            int duration = content.getDurationInt();
            if (duration > 0) {
                tvDuration.setText(DateTimeUtils.formatSeconds(duration));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        }
        if (tagContainerLayout != null) {
            tagContainerLayout.removeAllTags();
            ArrayList listColors = new ArrayList<>();
            List<String> tags = new ArrayList<>();

            String currentVideo = content.getChapter();
            // The full-set check compares the total with the numeric chapter, while the episode
            // tag shows the chapter string as given.
            if (totalEpisodes > 1 && ListUtils.isNotEmpty(currentVideo)) {
                if (totalEpisodes == content.getChapterInt()) {
                    tags.add(resources.getString(R.string.movies_full_set));
                    listColors.add(LuckyWheelConstants.colorsSet4);
                } else {
                    tags.add(resources.getString(R.string.episode_movies, currentVideo));
                    listColors.add(LuckyWheelConstants.colorsSet1);
                }
            }
            if (content.isSubtitleFilm()) {
                tags.add(resources.getString(R.string.subtitle));
                listColors.add(LuckyWheelConstants.colorsSet2);
            }
            if (content.isNarrativeFilm()) {
                tags.add(resources.getString(R.string.narrative));
                listColors.add(LuckyWheelConstants.colorsSet3);
            }
            if (tags.isEmpty()) {
                tagContainerLayout.setVisibility(View.GONE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                tagContainerLayout.setTags(tags, listColors);
            }
        }
        // Both branches use getImage(), so usePoster has no effect on Content items.
        if (usePoster)
            ImageBusiness.displayPosterImage(content.getImage(), ivCover);
        else ImageBusiness.displayBannerDefault(content.getImage(), ivCover);
    }

    /**
     * Like bindMovie, except the description shows only the episode count for multi-episode
     * serials and is otherwise hidden, never a duration.
     */
    private void bindTaggedMovie(Movie movie) {
        if (tvTitle != null) {
            tvTitle.setText(movie.getName());
        }
        boolean hasViewInfo = false;
        int totalEpisodes = movie.getTotalEpisodes();
        if (tvDesc != null) {
            if (movie.isSerial() && totalEpisodes > 1) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(resources.getString(R.string.total_episodes, totalEpisodes));
                hasViewInfo = true;
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }
        if (tvTotalView != null) {
            int views = movie.getIsView();
            if (views > 0) {
                tvTotalView.setVisibility(View.VISIBLE);
                String textView = views == 1 ? resources.getString(R.string.view) :
                        resources.getString(R.string.video_views);
                String viewsFormatted = ListUtils.formatViewCount(views);
                tvTotalView.setText(String.format(textView, viewsFormatted));
                Drawable mDrawableRight = hasViewInfo ? resources.getDrawable(R.drawable.ic_dot) : null;
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawableRight, null, null, null);
            } else {
                tvTotalView.setVisibility(View.GONE);
            }
        }
        if (tvDuration != null) {
            int duration = movie.getDurationInt();
            if (duration > 0) {
                tvDuration.setText(DateTimeUtils.formatSeconds(duration));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        }
        if (tagContainerLayout != null) {
            tagContainerLayout.removeAllTags();
            ArrayList listColors = new ArrayList<>();
            List<String> tags = new ArrayList<>();

            if (totalEpisodes > 1 && movie.getCurrentEpisode() > 0) {
                if (totalEpisodes == movie.getCurrentEpisode()) {
                    tags.add(resources.getString(R.string.movies_full_set));
                    listColors.add(LuckyWheelConstants.colorsSet4);
                } else {
                    tags.add(resources.getString(R.string.episode_movies, String.valueOf(movie.getCurrentEpisode())));
                    listColors.add(LuckyWheelConstants.colorsSet1);
                }
            }
            if (movie.isSubtitleFilm()) {
                tags.add(resources.getString(R.string.subtitle));
                listColors.add(LuckyWheelConstants.colorsSet2);
            }
            if (movie.isNarrativeFilm()) {
                tags.add(resources.getString(R.string.narrative));
                listColors.add(LuckyWheelConstants.colorsSet3);
            }
            if (tags.isEmpty()) {
                tagContainerLayout.setVisibility(View.GONE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                tagContainerLayout.setTags(tags, listColors);
            }
        }
        if (usePoster)
            ImageBusiness.displayPosterImage(movie.getPosterPath(), ivCover);
        else ImageBusiness.displayBannerDefault(movie.getImagePath(), ivCover);
    }

    /**
     * The like, option and root clicks all report the item at its current adapter position, not
     * the position passed to bind.
     */
    private void bindListeners(MovieDetailListener listener) {
        if (viewRoot != null) {
            viewRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (item != null && listener != null) {
                        listener.onClickMovieItem(item, getAdapterPosition());
                    }
                }
            });
        }
        if (btnOption != null) {
            btnOption.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (item != null && listener != null) {
                        listener.onClickMoreMovieItem(item, getAdapterPosition());
                    }
                }
            });
        }
        if (ivLike != null) {
            ivLike.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (item != null && listener != null) {
                        listener.onClickLikeMovieItem(item, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * An item matching no branch, or a wrapper with the wrong payload, keeps the previous row's
     * views; only the item field changes.
     */
    @Override
    public void bind(Object item, int position) {
        this.item = item;
        if (item instanceof Content) {
            bindContentItem((Content) item);
        } else if (item instanceof TabHomeModel) {
            TabHomeModel tabHomeModel = (TabHomeModel) item;
            if (tabHomeModel.getObject() instanceof Content) {
                bindContentItem((Content) tabHomeModel.getObject());
            }
        } else if (item instanceof Video) {
            bindVideo((Video) item);
        } else if (item instanceof Movie) {
            if (filter != null &&
                    (filter.equals("-5") ||
                            filter.equals("-7") ||
                            filter.equals("-8"))) {
                bindTaggedMovie((Movie) item);
            } else bindMovie((Movie) item);
        } else if (item instanceof TabData) {
            TabData tabData = (TabData) item;
            if (tabData.getData() instanceof Movie) {
                bindMovie((Movie) tabData.getData());
            }
        } else if (item instanceof MovieWatched) {
            bindWatched((MovieWatched) item);
        }
    }

    /**
     * Returns this, so it can be chained with setFilter after construction.
     */
    public MovieDetailHolder setUsePoster(boolean canUse) {
        this.usePoster = canUse;
        return this;
    }

    public MovieDetailHolder setFilter(String filter) {
        this.filter = filter;
        return this;
    }
}
