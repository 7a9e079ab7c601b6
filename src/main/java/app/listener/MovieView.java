/*
 * A BaseView with callbacks to show one Movie and to show a loading state.
 */
package app.listener;

import com.jalrolix.mocha.model.tabMovie.Movie;

public interface MovieView extends BaseView {
    void showMovie(Movie movie);
    void showLoading();
}
