package core.media.kit.api.callback;

import core.media.kit.model.movie.MovieInfo;

import org.json.JSONException;

/**
 * Like ApiCallback, for lists that come with the movie they belong to (an episode list and its
 * film).
 */
public interface DataCallback<T> {
    void onSuccess(String message, T result, MovieInfo movieInfo) throws JSONException;

    void onError(String error);

    void onComplete();
}
