/*
 * Fills one search result row from a Movie with its title, episode counts, subtitle and narrative
 * badges, duration, view count and poster, and passes taps on the row and on its more button to
 * the listener. The matching binding class injects the views before bindData runs. Every view
 * except the root may be missing from the layout, so each one is null-checked. bindData stores the
 * movie in a field that both click handlers read later, so a tap before any Movie is bound does
 * nothing.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.image2.ImageBusiness;

import app.listener.BaseView;
import app.listener.MovieView;
import app.listener.SearchView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.helper.TextHelper;

import app.adapter2.BaseRecyclerAdapter;

public class MoviesDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_current_episode)
    @Nullable
    TextView tvCurrentEpisode;
    @BindView(R.id.tv_total_episode)
    @Nullable
    TextView tvTotalEpisode;
    @BindView(R.id.tv_subtitle)
    @Nullable
    TextView tvSubtitle;
    @BindView(R.id.tv_narrative)
    @Nullable
    TextView tvNarrative;
    @BindView(R.id.tv_view)
    @Nullable
    TextView tvView;
    @BindView(R.id.tv_duration)
    @Nullable
    TextView tvDuration;
    /**
     * The last Movie given to bindData, null until then. Each bind replaces it, so a recycled row
     * always acts on the movie it currently shows.
     */
    private Movie movie;
    /**
     * Receives the click callbacks. Each handler checks its concrete type with instanceof before
     * calling, so the type decides which taps do anything.
     */
    private BaseView listener;

    public MoviesDetailHolder(View view, Activity activity, BaseView listener, int second) {
        super(view);
        this.listener = listener;
    }

    /**
     * Any object that is not a Movie is ignored, which leaves the views and the stored movie as
     * the previous bind set them. position and id are not read.
     */
    public void bindData(Object o, int position, String id) {
        if (o instanceof Movie) {
            movie = (Movie) o;

            if (tvTitle != null) {
                tvTitle.setText(movie.getName());
            }
            if (tvCurrentEpisode != null) {
                tvCurrentEpisode.setText(tvCurrentEpisode.getResources().getString(R.string.episode_movies, String.valueOf(movie.getCurrentEpisode())));
                // The text is set even when the view is hidden. For example, currentEpisode 0
                // leaves the view GONE, while 3 shows the episode string formatted with "3".
                tvCurrentEpisode.setVisibility(movie.getCurrentEpisode() > 0 ? View.VISIBLE : View.GONE);
            }
            if (tvTotalEpisode != null) {
                // Unlike the current episode, the total is passed to the format string as a
                // number, not converted to text first.
                tvTotalEpisode.setText(tvTotalEpisode.getResources().getString(R.string.total_episodes, movie.getTotalEpisodes()));
                tvTotalEpisode.setVisibility(movie.getTotalEpisodes() > 0 ? View.VISIBLE : View.GONE);
            }

            if (tvSubtitle != null) {
                tvSubtitle.setVisibility(movie.isSubtitleFilm() ? View.VISIBLE : View.GONE);
            }

            if (tvNarrative != null) {
                tvNarrative.setVisibility(movie.isNarrativeFilm() ? View.VISIBLE : View.GONE);
            }

            // Records whether the duration is shown, because the view-count block below uses it to
            // decide whether to draw a leading dot.
            boolean hasDuration = false;
            // Both branches are needed: without the else, a recycled row whose new movie has no
            // duration would keep showing the old duration.
            if (tvDuration != null && movie.getDurationMinutes() > 0) {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(tvDuration.getResources().getString(R.string.total_duration_minutes, movie.getDurationMinutes()));
                hasDuration = true;
            } else if (tvDuration != null) {
                tvDuration.setVisibility(View.GONE);
            }

            // When the view count is not positive, tvView is hidden, so a recycled row never keeps
            // the previous movie's count.
            if (tvView != null && movie.getIsView() > 0) {
                tvView.setVisibility(View.VISIBLE);
                String viewsFormat;
                // A count of exactly 1 picks the singular string and anything higher picks the
                // plural. For example, 1 uses R.string.view, while 1500 uses R.string.video_views
                // with the number formatted by TextHelper.
                if (movie.getIsView() <= 1) {
                    viewsFormat = tvView.getContext().getString(R.string.view);
                } else {
                    viewsFormat = tvView.getContext().getString(R.string.video_views);
                }
                String view = TextHelper.formatNumber(movie.getIsView());
                tvView.setText(String.format(viewsFormat, view));
                // the dot separator is only shown when the duration is displayed before the views
                tvView.setCompoundDrawablesRelativeWithIntrinsicBounds(hasDuration ? tvView.getContext().getResources().getDrawable(R.drawable.ic_dot) : null, null, null, null);
            } else if (tvView != null) {
                tvView.setVisibility(View.GONE);
            }

            // Runs even when ivCover is null; ImageBusiness decides what happens in that case.
            ImageBusiness.displayPosterImage(movie.getPosterPath(), ivCover);
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        // Row taps act only when the listener is a MovieView; any other listener type ignores
        // them.
        if (listener instanceof MovieView) {
            if (movie != null) {
                ((MovieView) listener).showMovie(movie);
            }
        }
    }

    @OnClick(R.id.iv_more)
    public void onClickItemMore() {
        // The more button acts only for a SearchView listener. It passes the bound movie to
        // showError, which is declared on BaseView.
        if (listener instanceof SearchView) {
            if (movie != null) {
                listener.showError(movie);
            }
        }
    }
}
