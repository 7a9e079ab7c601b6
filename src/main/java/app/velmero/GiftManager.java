/*
 * Sends the gift-claim request to the backend through Volley and reports the outcome to one
 * registered listener. A single shared instance holds the controller, resources, current account
 * and listener. requestGift cancels any pending request under the same tag, signs the call with a
 * value built from the account and a fresh timestamp, decrypts the reply with the account token,
 * and maps it to onSuccess or onError. The requesting flag is raised when a request starts and
 * lowered after either callback runs.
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

public class GiftManager {

    /**
     * Interface lắng nghe kết quả nhận quà.
     */
    public interface GiftResultListener {
        void onSuccess(int id, String msg);

        void onError(int errorCode, String msg);
    }

    /**
     * Volley tag for this manager's requests. It differs from ShakeManager's tag, so cancelling
     * here drops only an earlier gift request.
     */
    private static final String TAG = "a";

    private ApplicationController controller;
    private Resources resources;
    private GiftResultListener listener;
    private AccountBusiness userInfo;

    private static GiftManager instance;

    private boolean requesting = false;

    /**
     * Lazily creates the single instance; the controller from the first call is kept and later
     * arguments are ignored.
     */
    public static synchronized GiftManager getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new GiftManager(controller);
        }
        return instance;
    }

    private GiftManager(ApplicationController controller) {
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
     * request api nhận quà
     */
    public void requestGift() {
        requesting = true;
        // Cancelling first keeps at most one gift request from this manager in flight, since
        // Volley does not deliver callbacks for a cancelled request.
        RequestManager.getInstance(controller).cancelPendingRequests(TAG);
        // Read again on every call and kept in a field, because the response listener and
        // getParams run later and read the token and msisdn from it.
        userInfo = controller.getAccountBusiness();

        Logger.logVerbose(TAG, "requestGift ");

        final String errorDefault = resources.getString(R.string.e601_error_but_undefined);

        // Method 1 is Volley's POST.
        StringRequest request = new StringRequest(1, DomainConfig.getInstance(controller).getFileUrl(AppConstants.ApiEndpoint.GET_GIFT_WOMEN), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "requestGift onResponse: " + response);
                String responseDecrypt = SecurityUtils.decryptResponse(response, userInfo.getToken());
                Logger.logVerbose(TAG, "requestGift decryptResponse: " + responseDecrypt);

                try {
                    JSONObject object = new JSONObject(responseDecrypt);
                    int errorCode = object.optInt("code", -1);
                    JSONObject data = object.optJSONObject("data");

                    // Success needs both code 200 and a data object. For example,
                    // {"code":200,"data":{"id":7,"desc":"ok"}} gives onSuccess(7, "ok"), and
                    // {"code":500} gives onError(500, errorDefault). A reply with no code falls
                    // back to -1 and takes the error path.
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
                // The timestamp is taken when Volley asks for the params, and the same value is
                // both signed and sent, so the two always match.
                long timeStamp = TimeHelper.getCurrentTime();
                HashMap<String, String> params = new HashMap<>();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String isdn = userInfo.getToken();

                // The local named isdn holds the account token. The signing input is msisdn,
                // "Android", revision, that token and the timestamp joined without separators,
                // which generateSecurity then processes with the token.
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
    public void setListener(GiftResultListener listener) {
        this.listener = listener;
    }
}
