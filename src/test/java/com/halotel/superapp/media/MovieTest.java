package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.movie.fragment.FilmDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.playVideo.VideoPlayerActivity;
import com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.BaseRecyclerAdapter;
import app.contacts.HomeTabManager;

/**
 * Movies: the movie module's tabs are the catalogue's categories; a film opens on its page and plays.
 * The video module's film page lists the same films, and one opens in the player screen as a film.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    @Test
    @Config(qualifiers = "h1200dp") // the film's info rows and its related films below them on one screen
    public void aFilmOfACategoryOpensWithItsEpisodesAndRelatedFilmsAndPlaysItsStream() throws Exception {
        Backend.signIn("+255712000001");
        Activity home = AppSteps.startToHome();
        // the movies link opens the movie module (it opened nothing)
        AppSteps.link(home, "halotel://home/movie");
        Activity movies = AppSteps.open(AppSteps.nextStarted(home));
        AppSteps.waitForText(movies, "Safari Road");
        assertTrue(AppSteps.texts(movies).containsAll(List.of("Drama", "Comedy", "Coast Guard: Episode 2", "Safari Road")));

        AppSteps.tapText(movies, "Coast Guard: Episode 2");
        AppSteps.idle(3);
        FilmDetailFragment film = null;
        for (Fragment f : ((FragmentActivity) movies).getSupportFragmentManager().getFragments()) {
            if (f instanceof FilmDetailFragment) {
                film = (FilmDetailFragment) f;
            }
        }
        // the series' episodes in order, and the category's other films
        BaseRecyclerAdapter episodes = (BaseRecyclerAdapter) AppSteps.list(movies, "EpisodeAdapter", 0).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < episodes.getItemCount(); i++) {
            titles.add(((Video) episodes.getItem(i)).getTitle());
        }
        assertEquals(List.of("Coast Guard: Episode 1", "Coast Guard: Episode 2"), titles);
        assertTrue(AppSteps.listTexts(movies, "RelatedFilmAdapter").toString(), AppSteps.listTexts(movies, "RelatedFilmAdapter").contains("Safari Road"));
        // the film's info names its category
        assertTrue(AppSteps.listTexts(movies, "FilmInfoAdapter").toString(), AppSteps.listTexts(movies, "FilmInfoAdapter").contains("Category: Drama"));
        // and its title above its like, comment and share counts
        TextView title = film.getView().findViewById(R.id.tv_title);
        AppSteps.waitForOrFail(() -> title.getText().toString().equals("Coast Guard: Episode 2"), () -> title.getText());
        // the film screen covers the list it was opened from
        assertTrue(film.getView().getBackground() != null);
        // play hands the film's stream from the stand-in to the player
        assertEquals("http://content-vip.example/stream/movie/6202.mp4", film.getCurrentVideo().getOriginalPath());

        // back on the list, a second film shows its own related films (the series' films)
        movies.onBackPressed();
        AppSteps.tapText(movies, "Safari Road");
        AppSteps.waitForOrFail(() -> AppSteps.listTexts(movies, "RelatedFilmAdapter").contains("Coast Guard: Episode 1"),
                () -> AppSteps.listTexts(movies, "RelatedFilmAdapter"));
    }

    @Test
    public void aFilmOfTheVideoModulesFilmPageOpensAsAFilmWithItsEpisodes() throws Exception {
        Backend.signIn("+255712000001");
        Activity home = AppSteps.startToHome();
        DeepLinkRouter.getInstance().startModuleTab((BaseSlidingFragmentActivity) home, HomeTabManager.TabType.tab_video, "", -1);
        Activity videos = AppSteps.open(AppSteps.nextStarted(home));
        AppSteps.waitForText(videos, "Films");
        AppSteps.tapText(videos, "Films");
        AppSteps.waitForText(videos, "Coast Guard: Episode 2");
        AppSteps.tapText(videos, "Coast Guard: Episode 2");
        Activity player = AppSteps.open(AppSteps.nextStarted(videos));
        assertEquals(VideoPlayerActivity.class, player.getClass());
        assertTrue(((FragmentActivity) player).getSupportFragmentManager().getFragments().get(0) instanceof MovieDetailFragment);
        AppSteps.waitForText(player, "Coast Guard: Episode 2");
        assertTrue(AppSteps.byText(player, "Coast Guard: Episode 2").getHeight() > 0);
        // the series' episodes in order, from the movie service
        RecyclerView list = AppSteps.list(player, "EpisodeAdapter", 0);
        AppSteps.waitForOrFail(() -> list.getAdapter().getItemCount() == 2, () -> AppSteps.allTexts(list));
        BaseRecyclerAdapter episodes = (BaseRecyclerAdapter) list.getAdapter();
        assertEquals(List.of("Coast Guard: Episode 1", "Coast Guard: Episode 2"),
                List.of(((Video) episodes.getItem(0)).getTitle(), ((Video) episodes.getItem(1)).getTitle()));
        // a film with no banner offers none
        assertNull(AppSteps.find(player.getWindow().getDecorView(), v -> v.getId() == R.id.btn_banner));
        // the film's stream is handed to the app's player
        StyledPlayerView view = AppSteps.find(player.getWindow().getDecorView(), StyledPlayerView.class);
        assertEquals("http://content-vip.example/stream/movie/6202.mp4",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
