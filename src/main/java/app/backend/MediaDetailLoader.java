/*
 * Fetches details for a song or an album with a GET request and uses Gson to turn the response's
 * "data" object into a MediaModel, which it returns through MediaDetailCallback. The single
 * instance is bound to the ApplicationController given on the first getInstance call. Each request
 * is queued under the type string as its tag.
 */
package app.backend;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

public class MediaDetailLoader {
    private static final String TAG = "h";
    private static MediaDetailLoader instance;
    private ApplicationController controller;

    private MediaDetailLoader(ApplicationController controller) {
        this.controller = controller;
    }

    /**
     * The controller argument is used only on the first call; later arguments are ignored.
     */
    public static synchronized MediaDetailLoader getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new MediaDetailLoader(controller);
        }
        return instance;
    }

    /**
     * A type of "GET_SONG" selects the song endpoint, and any other value, including null, selects
     * the album endpoint. A positive mediaId takes priority: mediaId 0 with a non-empty mediaUrl
     * gives "?identify=" plus the encoded URL. With neither, onError("model error") is reported
     * and no request is made. callback may be null only on that path, because the listeners below
     * call it without a check.
     */
    public void getDetail(long mediaId, String mediaUrl, final MediaDetailCallback callback, final String type) {
        String getDetailUrl = "";
        if ("GET_SONG".equals(type)) {
            if (mediaId > 0) {
                getDetailUrl = DomainConfig.getInstance(controller).getValtelixServiceUrl(AppConstants.ServiceEndpoint.SERVICE_GET_SONG) + "?id=" + mediaId;
            } else if (!TextUtils.isEmpty(mediaUrl)) {
                getDetailUrl = DomainConfig.getInstance(controller).getValtelixServiceUrl(AppConstants.ServiceEndpoint.SERVICE_GET_SONG) + "?identify=" + SecurityUtils.encode(mediaUrl);
            }
        } else {
            if (mediaId > 0) {
                getDetailUrl = DomainConfig.getInstance(controller).getValtelixServiceUrl(AppConstants.ServiceEndpoint.SERVICE_GET_ALBUM) + "?id=" + mediaId;
            } else if (!TextUtils.isEmpty(mediaUrl)) {
                getDetailUrl = DomainConfig.getInstance(controller).getValtelixServiceUrl(AppConstants.ServiceEndpoint.SERVICE_GET_ALBUM) + "?identify=" + SecurityUtils.encode(mediaUrl);
            }
        }
        if (TextUtils.isEmpty(getDetailUrl)) {
            if (callback != null) {
                callback.onError("model error");
            }
            return;
        }

        Response.Listener<String> bankListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logDebug(TAG, "getDetail: " + type + " : " + response);
                // An empty or null body is passed back as the error text itself.
                if (TextUtils.isEmpty(response)) {
                    callback.onError(response);
                    return;
                }
                try {
                    // A body that is valid JSON but not an object makes getAsJsonObject throw,
                    // which is reported as "Parser error" plus the message.
                    JsonObject object = JsonParser.parseString(response).getAsJsonObject();
                    if (object.has("data")) {
                        Gson gson = new Gson();
                        MediaModel mediaModel = gson.fromJson(object.get("data"), MediaModel.class);

                        // Gson returns null when "data" is JSON null, which is reported as "model
                        // error".
                        if (mediaModel != null) {
                            callback.onSuccess(mediaModel);
                        } else {
                            callback.onError("model error");
                        }
                    } else {
                        callback.onError("no media");
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    callback.onError("Parser error" + e.getMessage());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                callback.onError("VolleyError" + error.getMessage());
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.GET
                , getDetailUrl, bankListener, errorListener);

        RequestManager.getInstance(controller).addToRequestQueue(stringRequest, type, false);
    }

    public interface MediaDetailCallback {
        void onSuccess(MediaModel mediaModel);

        void onError(String errorCode);
    }

}
