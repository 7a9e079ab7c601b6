/*
 * Sends two kinds of signed POST requests for a song, one to accept a CRBT offered in a chat and
 * one to gift a CRBT to a number, and reports each result through a callback. A single shared
 * instance holds the application, account settings and resources used by both calls. Each call
 * first checks login and network, then derives the external, nickname and number fields from the
 * thread's theme when the thread is a stranger thread. Form parameters, including a timestamp and
 * a signature over their concatenation, are built only when the request is sent. The response is
 * decrypted with the account token before its code and desc fields are read.
 */
package app.backend;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrbtService {
    /**
     * Used both as the log tag and as the tag both requests are queued under.
     */
    private static final String TAG = "b";
    private static CrbtService instance;

    private ApplicationController app;
    private ChatMessage pendingMessage;
    private AccountBusiness settings;
    private Resources resources;

    private CrbtService(ApplicationController app) {
        this.app = app;
        settings = app.getAccountBusiness();
        resources = app.getResources();
    }

    /**
     * Lazily creates the one instance under the class lock; only the first caller's application
     * object is kept, and later arguments are ignored.
     */
    public synchronized static CrbtService getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new CrbtService(app);
        }
        return instance;
    }

    /**
     * Serialises the song fields into a JSON string that is sent as the songinfo parameter and
     * also goes into the signature input; on any exception it logs and returns an empty string, so
     * the request still goes out with empty song info.
     */
    private String buildSongJson(MediaModel song) {
        JSONObject songJson = new JSONObject();
        try {
            songJson.put("songid", song.getId());
            songJson.put("songname", song.getName());
            songJson.put("singername", song.getSinger());
            songJson.put("songurl", song.getUrl());
            songJson.put("mediaurl", song.getMedia_url());
            songJson.put("songthumb", song.getImage());
            songJson.put("crbt_code", song.getCrbtCode());
            songJson.put("crbt_price", song.getCrbtPrice());
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            return "";
        }
        return songJson.toString();
    }

    /**
     * onSuccess is called only after the server returns code 200 and the message has been saved;
     * onError receives the server's desc text or a local fallback string.
     */
    public interface AcceptCallback {
        void onSuccess();
        void onError(String message);
    }

    /**
     * On success giftCrbt passes an empty string to onResponse, so callers should not expect a
     * message there.
     */
    public interface ResultCallback {
        void onResponse(String message);
        void onError(String message);
    }

    /**
     * Accepts an offered song for a chat message; on code 200 it marks the message with status 1
     * and saves it, and every failure path ends in exactly one onError call.
     */
    public void acceptCrbt(ChatThread threadMessage, ChatMessage chatMessage, String from,
                           String session, MediaModel song, AcceptCallback callback) {
        // Both checks return before any request is built, and the callback runs synchronously on
        // the caller's thread in these cases.
        if (!settings.isLoggedIn()) {
            callback.onError(resources.getString(R.string.e601_error_but_undefined));
            return;
        }

        if (!NetworkHelper.isNetworkAvailable(app)) {
            callback.onError(resources.getString(R.string.error_internet_disconnect));
            return;
        }

        StrangerMusicInfo musicInfo = threadMessage.getTheme();
        String nickFrom;
        String nickTo;
        String external;
        // Only a stranger thread with a theme fills these fields: nickTo falls back to the account
        // nickname when the theme number is empty, and nickFrom falls back to the display name of
        // the sender. Otherwise all three are empty strings, which still take part in the
        // signature.
        if (musicInfo != null && threadMessage.isStranger()) {
            external = musicInfo.getAppType();
            nickTo = TextUtils.isEmpty(musicInfo.getMsisdn()) ? app.getAccountBusiness().getNickname() : musicInfo.getMsisdn();
            nickFrom = TextUtils.isEmpty(musicInfo.getFriendMsisdn()) ? ListUtils.getDisplayName(from) : musicInfo.getFriendMsisdn();
        } else {
            external = "";
            nickFrom = "";
            nickTo = "";
        }
        // The message is also kept in a field, but each response updates the message captured
        // by its own request, even if a second accept starts before the first response arrives.
        pendingMessage = chatMessage;
        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.CRBT_ACCEPT);
        // method 1: POST
        StringRequest volleyRequest = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "onResponse: " + response);
                // The response body is decrypted with the token current when the response arrives,
                // so a token change between sending and receiving would make the JSON parse below
                // fail.
                String decrypt = SecurityUtils.decryptResponse(response, settings.getToken());
                Logger.logVerbose(TAG, "onResponse: decrypt: " + decrypt);
                try {
                    JSONObject reponse = new JSONObject(decrypt);
                    // A missing or non-numeric code becomes -1, which takes the error branch.
                    int code = reponse.optInt("code", -1);
                    String msg = null;
                    if (reponse.has("desc")) {
                        msg = reponse.getString("desc");
                    }
                    if (code == 200) {
                        // The status is set and saved before onSuccess, so the callback sees the
                        // message already persisted.
                        chatMessage.setStatus(1);
                        app.getMessageBusiness().saveMessage(chatMessage);
                        callback.onSuccess();
                    } else {
                        // An absent or empty desc is replaced by the generic error string, so
                        // onError never gets an empty message here.
                        if (TextUtils.isEmpty(msg)) {
                            msg = resources.getString(R.string.e601_error_but_undefined);
                        }
                        callback.onError(msg);
                    }
                } catch (Exception ex) {
                    // Reached when the decrypted text is not valid JSON or desc cannot be read;
                    // the caller still gets the generic error.
                    Logger.logErrorWithThrowable(TAG, "Exception", ex);
                    callback.onError(resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG,
                        "Error:", error);
                // Transport errors and HTTP failures give the same generic message, without the
                // Volley error's detail.
                callback.onError( resources.getString(R.string.e601_error_but_undefined));
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                // getParams runs when Volley builds the body, so the timestamp and signature
                // reflect send time rather than the time acceptCrbt was called.
                long timeStamp = TimeHelper.currentTimeMillis();
                String songinfo = buildSongJson(song);
                String msisdn = settings.getMsisdn();
                String token = settings.getToken();
                // The signature input is a plain concatenation in fixed order with no separators;
                // for example from "a", msisdn "b", session "c", empty songinfo and empty fields,
                // token "t" and time 1000 give "abct1000". The server must rebuild the same order.
                String security = from + msisdn + session + songinfo + external + nickFrom + nickTo + token + timeStamp;

                HashMap<String, String> params = new HashMap<>();
                params.put("from", from);
                // In an accept, the "to" party is the logged-in account and "from" is the sender
                // passed in.
                params.put("to", settings.getMsisdn());
                params.put("session", session);
                params.put("songinfo", songinfo);
                params.put("external", external);
                params.put("fromnick", nickFrom);
                params.put("tonick", nickTo);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", SecurityUtils.computeSignature(app, security, settings.getToken()));

                return params;
            }

        };
        // Queued under TAG, the same tag the gift request uses.
        RequestManager.getInstance(app).addToRequestQueue(volleyRequest, TAG, false);
    }

    /**
     * Gifts a song from the logged-in account to the given number; success reports an empty string
     * and failures follow the same paths as acceptCrbt.
     */
    public void giftCrbt(ChatThread threadMessage, String to, MediaModel song, ResultCallback callback) {
        if (!settings.isLoggedIn()) {
            callback.onError(resources.getString(R.string.e601_error_but_undefined));
            return;
        }

        if (!NetworkHelper.isNetworkAvailable(app)) {
            callback.onError(resources.getString(R.string.error_internet_disconnect));
            return;
        }

        StrangerMusicInfo musicInfo = threadMessage.getTheme();
        String external;
        String nickname;
        if (musicInfo != null && threadMessage.isStranger()) {
            external = musicInfo.getAppType();
            // Only one nickname is sent here, which falls back to the account nickname when the
            // theme number is empty; no receiver nickname is derived.
            nickname = TextUtils.isEmpty(musicInfo.getMsisdn()) ? app.getAccountBusiness().getNickname() : musicInfo.getMsisdn();
        } else {
            external = "";
            nickname = "";
        }

        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.CRBT_GIFT);
        // method 1: POST
        StringRequest volleyRequest = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "onResponse: " + response);
                String decrypt = SecurityUtils.decryptResponse(response, settings.getToken());
                Logger.logVerbose(TAG, "onResponse: decrypt: " + decrypt);
                try {
                    JSONObject reponse = new JSONObject(decrypt);
                    int code = reponse.optInt("code", -1);
                    String msg = null;
                    if (reponse.has("desc")) {
                        msg = reponse.getString("desc");
                    }
                    if (code == 200) {
                        // No server text is forwarded on success, even if desc is present.
                        callback.onResponse("");
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            msg = resources.getString(R.string.e601_error_but_undefined);
                        }
                        callback.onError(msg);
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(TAG, "Exception", ex);
                    callback.onError(resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "Error:", error);
                callback.onError( resources.getString(R.string.e601_error_but_undefined));
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                long timeStamp = TimeHelper.currentTimeMillis();
                String songinfo = buildSongJson(song);
                String msisdn = settings.getMsisdn();
                String token = settings.getToken();
                // The order differs from acceptCrbt: own number comes first, then the recipient,
                // with no session and a single nickname; for example "b" + "x" + "" + "" + "" +
                // "t" + 1000 gives "bxt1000".
                String security = msisdn + to + songinfo + external + nickname + token + timeStamp;

                HashMap<String, String> params = new HashMap<>();
                // Unlike an accept, "from" here is the logged-in account's own number.
                params.put("from", msisdn);
                params.put("to", to);
                params.put("songinfo", songinfo);
                params.put("external", external);
                params.put("fromnick", nickname);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", SecurityUtils.computeSignature(app, security, settings.getToken()));

                return params;
            }

        };
        RequestManager.getInstance(app).addToRequestQueue(volleyRequest, TAG, false);
    }

}
