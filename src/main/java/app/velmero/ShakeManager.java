/*
 * Sends the shake-game request to the backend through Volley and hands the result to a single
 * registered listener. One shared instance keeps the controller, resources, listener and the
 * account read at each request. requestShake drops any pending shake request, signs the call with
 * the msisdn, client type, revision, token and a fresh timestamp, decrypts the reply with the
 * token, and reports either an id and description or an error code and message. The requesting
 * flag, exposed through isRequesting, is true from the start of a request until either callback
 * finishes.
 */
package app.velmero;

import android.content.res.Resources;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.backend.SecurityUtils;

public class ShakeManager {

    /**
     * Interface lắng nghe kết quả shake.
     */
    public interface ShakeResultListener {
        void onSuccess(int id, String msg);

        void onError(int errorCode, String msg);
    }

    /**
     * Tag for this manager's queued requests. It is separate from GiftManager's, so a shake
     * cancels only earlier shake requests.
     */
    private static final String TAG = "b";

    private ApplicationController controller;
    private Resources resources;
    private ShakeResultListener listener;

    private AccountBusiness userInfo;

    private static ShakeManager instance;

    private boolean requesting = false;

    /**
     * Creates the instance on first use and keeps the controller from that first call; later
     * arguments are not used.
     */
    public static synchronized ShakeManager getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new ShakeManager(controller);
        }
        return instance;
    }

    private ShakeManager(ApplicationController controller) {
        this.controller = controller;
        resources = this.controller.getResources();
    }

    private void notifyError(int errorCode, String msg) {
        if (listener != null) {
            listener.onError(errorCode, msg);
        }
    }

    private void notifySuccess(int id, String desc) {
        if (listener != null) {
            listener.onSuccess(id, desc);
        }
    }

    /**
     * Lets callers skip starting a new shake while one is outstanding, since it stays true until
     * the current request's response or error handler has run.
     */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Request api shake.
     */
    public void requestShake() {
        requesting = true;
        // After this cancel only the new request can report back, because Volley does not call
        // listeners of a cancelled request.
        RequestManager.getInstance(controller).cancelPendingRequests(TAG);
        // Stored in a field because the response handler and getParams run later and need this
        // account's token and msisdn.
        userInfo = controller.getAccountBusiness();
        Logger.logVerbose(TAG, "requestShake ");

        final String errorDefault = resources.getString(R.string.e601_error_but_undefined);

        // Method 1 is Volley's POST, sent to the shake endpoint URL resolved by DomainConfig.
        StringRequest request = new StringRequest(1, DomainConfig.getInstance(controller).getFileUrl(AppConstants.ApiEndpoint.GAME_SHAKE), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "requestShake onResponse: " + response);
                String responseDecrypt = SecurityUtils.decryptResponse(response, userInfo.getToken());
                Logger.logVerbose(TAG, "requestShake decryptResponse: " + responseDecrypt);

                try {
                    JSONObject object = new JSONObject(responseDecrypt);
                    int errorCode = object.optInt("code", -1);
                    JSONObject data = object.optJSONObject("data");

                    // Both code 200 and a data object are required. For example,
                    // {"code":200,"data":{"id":3,"desc":"win"}} gives onSuccess(3, "win"), while
                    // {"code":403,"desc":"limit"} gives onError(403, "limit"). A missing desc
                    // falls back to errorDefault.
                    if (errorCode == 200 && data != null) {
                        String msg = data.optString("desc");
                        int id = data.optInt("id");
                        notifySuccess(id, msg);
                    } else {
                        String desc = object.optString("desc", errorDefault);
                        notifyError(errorCode, desc);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    // A JSON parse failure is reported as code -1 with the default error text, the
                    // same as a network error.
                    notifyError(-1, errorDefault);
                }
                requesting = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                notifyError(-1, errorDefault);
                requesting = false;
            }
        }) {

            @Override
            public Map getParams() {
                // A single timestamp value is both signed and sent, so the server sees the same
                // number in both places.
                long timeStamp = TimeHelper.getCurrentTime();
                HashMap<String, String> params = new HashMap<>();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String isdn = userInfo.getToken();

                // The local named isdn holds the account token. The pieces are concatenated with
                // no separators before generateSecurity transforms the string using the token.
                String security = msisdn + "Android" + revision + isdn + timeStamp;
                security = SecurityUtils.generateSecurity(controller, security, userInfo.getToken());

                params.put("msisdn", userInfo.getMsisdn());
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * Gán listener.
     */
    public void setListener(ShakeResultListener listener) {
        this.listener = listener;
    }
}
