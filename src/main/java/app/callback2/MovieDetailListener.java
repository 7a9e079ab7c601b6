package app.callback2;

/**
 * Movie item clicks, long clicks and numbered actions.
 */
public interface MovieDetailListener {
    void onMovieClick(Object data, int position);

    void onMovieLongClick(Object data, int position);

    void onMovieAction(Object data, int action);
}
