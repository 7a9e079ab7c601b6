/*
 * Fetches the signed, encrypted user profile from the profile endpoint and caches it with its
 * fetch time. It also keeps the user id in shared preferences so the id outlives the process. The
 * listen-together log request needs that id: logListenTogether sends the log at once when an id is
 * known, and otherwise fetches the profile first and sends only after that succeeds. Both requests
 * go through the shared RequestManager queue under this class's tag.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.AppLogger;

import org.json.JSONObject;

import app.backend.SecurityUtils;

/**
 * ValtelixProfileBusiness.java
 * category support class get userinfo valtelix
 */
public class ValtelixProfileBusiness {

    private static final String TAG = "w";
    /**
     * Set with TimeHelper.now() on every code-200 response, even when the data parses to null.
     */
    private long lastUpdateTime;
    private UserInfo userInfo;
    private ApplicationController app;
    private NotificationSettings valtelixDb;
    /**
     * Profile id as a string: read from preferences at construction (empty if never stored) and
     * overwritten after each successful profile fetch.
     */
    private String userId;
    private SharedPreferences prefs;
    private AccountBusiness accountBusiness;

    public ValtelixProfileBusiness(ApplicationController applicationController) {
        this.app = applicationController;
        this.accountBusiness = app.getAccountBusiness();
        this.valtelixDb = NotificationSettings.getInstance(app);
        prefs = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        userId = prefs.getString("PREF_VALTELIX_USER_ID", "");
    }

    public interface GetUserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onFailure(boolean expired);
    }

    /**
     * The msisdn is hashed for the URL. The signature is the hash of a signature over msisdn +
     * token + current time, keyed with the token, and all three go into the endpoint's format
     * string in that order. expired is not read here but is passed unchanged to every onFailure
     * call.
     */
    public void requestValtelixProfile(GetUserInfoCallback callback, boolean expired) {
        long currentTime = System.currentTimeMillis();
        String hash = SecurityUtils.hash(accountBusiness.getMsisdn());
        String signature = SecurityUtils.hash(SecurityUtils.sign(this.app,
                (accountBusiness.getMsisdn() + accountBusiness.getToken() + currentTime),
                accountBusiness.getToken()));
        String url = String.format(DomainConfig.getInstance(this.app).getFileUrl(AppConstants.ApiEndpoint.GET_PROFILE_V2), hash, currentTime, signature);
        AppLogger.logDebug(TAG, "getUserInfo url:" + url);
        // 0: GET
        StringRequest request = new StringRequest(0, url,
                response -> {
                    AppLogger.logVerbose( TAG, "doRequestGetValtelixProfile response" + response);
                    // The body is decrypted with the account token; an empty result counts as a
                    // failure.
                    response = SecurityUtils.decrypt(response, this.app.getAccountBusiness().getToken());
                    if (!TextUtils.isEmpty(response)) {
                        AppLogger.logVerbose(TAG, "doRequestGetValtelixProfile onResponse: decrypt: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 counts as success; a missing code reads as -1.
                            if (jsonObject.optInt("code", -1) == 200) {
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                UserInfo userInfo = gson.fromJson(data, UserInfo.class);
                                this.userInfo = userInfo;
                                lastUpdateTime = TimeHelper.now();
                                AppLogger.logVerbose(TAG, "userInfo = " + userInfo);
                                if (userInfo != null) {
                                    // Stored in preferences so later logListenTogether calls can
                                    // skip this fetch.
                                    userId = String.valueOf(this.userInfo.getId());
                                    prefs.edit().putString("PREF_VALTELIX_USER_ID", userId).apply();
                                    if (callback != null) {
                                        callback.onSuccess(userInfo);
                                    }
                                } else if (callback != null) {
                                    callback.onFailure(expired);
                                }
                            } else if (callback != null) {
                                callback.onFailure(expired);
                            }
                        } catch (Exception e) {
                            AppLogger.logErrorWithThrowable(TAG, "Exception", e);
                           if (callback != null) {
                                callback.onFailure(expired);
                            }
                        }
                    } else if (callback != null){
                        callback.onFailure(expired);
                    }
                }, volleyError -> {
            AppLogger.logErrorWithThrowable(TAG,"VolleyError", volleyError);
            if (callback != null) {
                callback.onFailure(expired);
            }
        });
        RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * The security value signs the fields in the order they are sent: action type 1, item type,
     * item id, channel, user id, password and msisdn, followed by the token and then the
     * timestamp. Responses and errors are only logged.
     */
    private void sendLogListenTogether(int type, String id) {
        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.LOG_LISTEN_TOGETHER);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String password = "VALTELIX_PASSWORD_PLACEHOLDER";
        String channel = "valtelix";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("actionType", "1");
        resfulString.addParam("itemType", String.valueOf(type));
        resfulString.addParam("itemId", id);
        resfulString.addParam("channel", channel);
        resfulString.addParam("userId", userId);
        resfulString.addParam("password", password);
        resfulString.addParam("msisdn", accountBusiness.getMsisdn());
        resfulString.addParam("timestamp", timestamp);
        String security = SecurityUtils.sign(app,
                ("1" + type + id + channel + userId + password + accountBusiness.getMsisdn() + accountBusiness.getToken() + timestamp),
                accountBusiness.getToken());
        resfulString.addParam("security", security);

        AppLogger.logDebug(TAG, "handleLogListenTogether request------------------->");
        // 0: GET
        StringRequest request = new StringRequest(0, resfulString.toString(),
                response -> AppLogger.logDebug(TAG, "handleLogListenTogether response -------------------> " + response)
                , error -> AppLogger.logInfo(TAG, "VolleyError: " + error));
        AppLogger.logVerbose(TAG, "url: " + url);
        RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
    }

    /**
     * Null or invalid media is ignored. Without a stored user id the profile is fetched first, and
     * the log is sent only from onSuccess, after the id has been stored; a failed fetch drops the
     * log.
     */
    public void logListenTogether(final MediaModel media) {
        if (media != null && media.isValid()) {
            if (!TextUtils.isEmpty(userId)) {
                sendLogListenTogether(media.getType(), media.getId());
            } else {
                requestValtelixProfile(new GetUserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        sendLogListenTogether(media.getType(), media.getId());
                    }

                    @Override
                    public void onFailure(boolean expired) {

                    }
                }, false);
            }
        }
    }
}
