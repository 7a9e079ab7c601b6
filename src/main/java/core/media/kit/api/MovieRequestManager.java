/*
 * Extends the movie API base class: detail and watch-later reuse inherited calls, with Relay
 * adapting their callbacks, while the other three methods build GET requests by hand. Those
 * requests carry the account's JID number as msisdn and a timeout of 30. Results reach the caller
 * through onSuccess, onError and onComplete, and parseMovies turns the "result" field into a movie
 * list.
 */
package core.media.kit.api;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.model.tabMovie.Movie;

import core.media.kit.api.callback.ApiCallback;
import core.media.kit.api.callback.DataCallback;
import core.media.kit.model.movie.MovieInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The movie requests of the film detail screen: film detail and watch-later go through the movie
 * API; related films, a series' episodes and the watch report use the same movie service
 * ("/serviceapi/valtelix/api/..."), whose lists come back under "result".
 */
public class MovieRequestManager extends MovieApi {

    /**
     * The inherited call reports untyped data through ApiDataCallback; Relay casts it to Movie for
     * the screen's callback.
     */
    public void getMovieDetail(String filmId, boolean needEncryption, ApiCallback<Movie> callback) {
        getDetailFilm(filmId, needEncryption, new Relay<Movie>(callback));
    }

    public void addWatchLater(Movie movie, ApiCallback<String> callback) {
        insertWatchLater(movie, new Relay<String>(callback));
    }

    public void getRelatedFilms(String filmId, ApiCallback<ArrayList<Movie>> callback) {
        // Asks the server for related films of filmId with a limit of 20. A null callback still
        // sends the request, but its results are dropped.
        HttpRequest.Builder b = get(getDomainValtelixMovies(), "/serviceapi/valtelix/api/getFilmRelated");
        b.putParameter("filmid", filmId);
        b.putParameter("limit", "20");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // The server's message is not passed on; callers receive an empty message string.
                if (callback != null) callback.onSuccess("", parseMovies(response));
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onError(message);
            }

            @Override
            public void onCompleted() {
                if (callback != null) callback.onComplete();
            }
        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Same request shape as getRelatedFilms but without a limit, keyed by the group and the film.
     * The MovieInfo argument of onSuccess is passed as null.
     */
    public void getEpisodes(String groupId, String filmId, DataCallback<ArrayList<Movie>> callback) {
        HttpRequest.Builder b = get(getDomainValtelixMovies(), "/serviceapi/valtelix/api/getFilmOfGroup");
        b.putParameter("id_group", groupId);
        b.putParameter("filmid", filmId);
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (callback != null) callback.onSuccess("", parseMovies(response), null);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onError(message);
            }

            @Override
            public void onCompleted() {
                if (callback != null) callback.onComplete();
            }
        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Reports how far a film was watched; nobody waits on the answer.
     */
    public void logWatched(MovieInfo info) {
        // Without a movie there is no film id to report, so nothing is sent.
        if (info == null || info.getMovie() == null) return;
        Movie movie = info.getMovie();
        HttpRequest.Builder b = get(getDomainValtelixMovies(), "/serviceapi/valtelix/api/insertLogWatched");
        b.putParameter("id_film", movie.getId());
        b.putParameter("id_group", movie.getIdGroup());
        b.putParameter("duration", info.getDuration());
        b.putParameter("current_time", info.getCurrentTime());
        b.putParameter("played_time", info.getPlayedTime());
        b.putParameter("buffer_time", info.getBufferTime());
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        // Only onSuccess is overridden, so failure and completion fall to HttpCallback's defaults.
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }
        }).setTimeOut(30);
        b.execute();
    }

    private ArrayList<Movie> parseMovies(String response) throws JSONException {
        // optString gives an empty string when "result" is absent, and Gson returns null for empty
        // input, which becomes an empty list below. A response that is not JSON throws
        // JSONException out of onSuccess.
        ArrayList<Movie> movies = gson.fromJson(new JSONObject(response).optString("result"),
                new TypeToken<ArrayList<Movie>>() {
                }.getType());
        return movies != null ? movies : new ArrayList<>();
    }

    /**
     * Hands a movie API result on to the screen's callback.
     */
    private static class Relay<T> implements ApiDataCallback<Object> {
        private final ApiCallback<T> callback;

        Relay(ApiCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onData(String key, Object data) {
            // With no callback, the result is dropped.
            if (callback == null) return;
            try {
                // The cast is unchecked under erasure, so a wrong type fails later, where the
                // caller uses the value, not here. A JSONException thrown by the caller's own
                // onSuccess is turned into onError.
                callback.onSuccess(key, (T) data);
            } catch (JSONException e) {
                callback.onError(e.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            if (callback != null) callback.onError(error);
        }

        @Override
        public void onComplete() {
            if (callback != null) callback.onComplete();
        }
    }
}
