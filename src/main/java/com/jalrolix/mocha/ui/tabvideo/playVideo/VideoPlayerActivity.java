package com.jalrolix.mocha.ui.tabvideo.playVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailFragment;

/**
 * The player screen of the video tab: plays the video it is given with its related videos below
 * (VideoDetailFragment, on a player of its own), a film given as a video with its series' episodes
 * (MovieDetailFragment), or the movie it is given (its detail and player, FilmDetailFragment), and
 * closes when that is closed.
 */
public class VideoPlayerActivity extends BaseSlidingFragmentActivity {
    private static final String EXTRA_MOVIE = "MOVIE";
    private static final String EXTRA_VIDEO = "VIDEO";

    public static void start(Context context, Movie movie) {
        Intent starter = new Intent(context, VideoPlayerActivity.class);
        starter.putExtra(EXTRA_MOVIE, movie);
        context.startActivity(starter);
    }

    public static void start(Context context, Video video) {
        Intent starter = new Intent(context, VideoPlayerActivity.class);
        starter.putExtra(EXTRA_VIDEO, video);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Object video = getIntent().getSerializableExtra(EXTRA_VIDEO);
        if (video instanceof Video) {
            if (savedInstanceState == null) {
                replaceFragment(((Video) video).isMovie() ? MovieDetailFragment.newInstance((Video) video, null, false)
                        : VideoDetailFragment.newInstance((Video) video, null, false), android.R.id.content, false, false);
            }
            return;
        }
        Object movie = getIntent().getSerializableExtra(EXTRA_MOVIE);
        if (!(movie instanceof Movie)) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            playMovie((Movie) movie);
        }
    }
}
