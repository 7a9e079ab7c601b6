package app.callback2;

/**
 * Taps on a movie card. The card holders report onClickMovieItem / onClickMoreMovieItem /
 * onClickLikeMovieItem; screens implement either the onMovie* names or the onItem* names, so
 * every method has a default that forwards to the other naming:
 * click -> onMovieClick -> onItemClick, more -> onMovieAction -> onItemMenu,
 * like -> onMovieLongClick.
 */
public interface MovieDetailListener {
    default void onMovieClick(Object data, int position) {
        onItemClick(data, position);
    }

    default void onMovieLongClick(Object data, int position) {
    }

    default void onMovieAction(Object data, int action) {
        onItemMenu(data, action);
    }

    default void onItemClick(Object data, int position) {
    }

    default void onItemMenu(Object data, int position) {
    }

    default void onClickMovieItem(Object data, int position) {
        onMovieClick(data, position);
    }

    default void onClickMoreMovieItem(Object data, int position) {
        onMovieAction(data, position);
    }

    default void onClickLikeMovieItem(Object data, int position) {
        onMovieLongClick(data, position);
    }
}
