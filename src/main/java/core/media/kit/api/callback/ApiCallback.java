package core.media.kit.api.callback;

import org.json.JSONException;

/**
 * Result of a movie API request: the parsed data with the server message, or an error; then
 * onComplete in both cases.
 */
public interface ApiCallback<T> {
    void onSuccess(String msg, T result) throws JSONException;

    void onError(String msg);

    void onComplete();
}
