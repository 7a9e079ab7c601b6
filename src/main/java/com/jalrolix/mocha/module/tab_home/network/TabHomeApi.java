/*
 * Fetches the home tab's banners and content lists from the media backend with a signed GET
 * request, caches the parsed result in app preferences and passes it to an optional callback.
 * getHome gathers account, locale and VIP fields and joins them in a fixed order into one string.
 * SecurityUtils signs that string with the account token, and the request sends the same fields
 * plus the signature as query parameters. The response's "data" object is parsed by Gson into
 * TabHomeResponse. The result is stored under one preference key, or that key is removed when
 * parsing yields nothing.
 */
package com.jalrolix.mocha.module.tab_home.network;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.backend.SecurityUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TabHomeApi extends BaseApi {
    private static final String TAG = "TabHomeApi";

    public TabHomeApi() {
        super(ApplicationController.getInstance());
    }

    public void getTabHomeV2(ApiDataCallback listener) {

    }

    /**
     * The listener may be null; the request still runs and only the cached copy is refreshed. The
     * last-fetch time is written before the request is sent, so it also moves forward when the
     * request later fails.
     */
    public void getHome(@Nullable ApiDataCallback listener) {
        long timestamp = TimeHelper.now();
        String domain = getDomainOnMedia();
        AppPreferences.getInstance().put("PREF_LAST_TIME_DATA_TAB_HOME", System.currentTimeMillis());
        UserInfo2 reengAccount = getReengAccount();
        // Token and msisdn start as empty strings and keep them when there is no account, so the
        // request still goes out, unauthenticated.
        String token = "";
        if (reengAccount != null) {
            token = reengAccount.getToken();
        }
        String msisdn = "";
        if (reengAccount != null) {
            msisdn = reengAccount.getMsisdn();
        }
        String clientType = "Android";
        String revision = AppConstants.revision;
        String countryCode = getReengAccountBusiness().getCountryCode();
        String languageCode = getReengAccountBusiness().getLanguageCode();
        String vip = getReengAccountBusiness().isVip() ? "VIP" : "NOVIP";
        String timestampStr = String.valueOf(timestamp);
        // The signed string repeats the query values in this exact order, with the long timestamp
        // giving the same digits as timestampStr. Reordering or adding a field here changes the
        // signature. The uuid and loginStatus parameters are sent but are not part of the signed
        // string.
        String rawData = msisdn + domain + clientType + revision + countryCode + languageCode + vip +
                token + timestamp;
        String security = SecurityUtils.createSecurity(application, rawData, token);
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/getTabHome/v2");
        builder.addParam("msisdn", msisdn);
        builder.addParam("domain", domain);
        builder.addParam("clientType", clientType);
        builder.addParam("revision", revision);
        builder.addParam("countryCode", countryCode);
        builder.addParam("languageCode", languageCode);
        builder.addParam("vip", vip);
        builder.addParam("uuid", ListUtils.getUuid());
        builder.addParam("timestamp", timestampStr);
        builder.addParam("security", security);
        // Anonymous sessions send "0"; any logged-in account sends "1".
        builder.addParam("loginStatus", getReengAccountBusiness().isAnonymousLogin() ? "0" : "1");

        builder.setCallback(new HttpCallback() {
            @Override
            public void onCompleted() {
                Logger.logDebug(TAG, "getHome onCompleted");
            }

            @Override
            public void onFailure(String message) {
                Logger.logDebug(TAG, "getHome onFailure: " + message);

                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onSuccess(String responseString) throws JSONException {
                // A body that is not JSON throws JSONException out of onSuccess. A missing "data"
                // key gives optString "", which Gson parses to null, so the cache is cleared and
                // the listener gets the generic error.
                JSONObject root = new JSONObject(responseString);
                TabHomeResponse response = gson.fromJson(root.optString("data"), new TypeToken<TabHomeResponse>() {
                }.getType());
                if (response == null) {
                    AppPreferences.getInstance().remove("PREF_DATA_TAB_HOME_NEW");
                } else {
                    AppPreferences.getInstance().put("PREF_DATA_TAB_HOME_NEW", response);
                }
                if (listener != null) {
                    if (response != null) {
                        listener.onData("", response);
                    } else {
                        listener.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                }
            }
        });
        // Parameters, callback and timeout are all set on the builder before execute() sends it.
        builder.setTimeout(30L);
        builder.execute();
    }

    /**
     * Gson fills the two lists from "lst_banner" and "lst_data"; a list stays null when its key is
     * absent. The whole object is what getHome stores in preferences.
     */
    public static class TabHomeResponse {

        @SerializedName("lst_banner")
        private ArrayList<Content> listBanners;

        @SerializedName("lst_data")
        private ArrayList<DataHome> listContents;

        public ArrayList<Content> getListBanners() {
            return listBanners;
        }

        public ArrayList<DataHome> getListContents() {
            return listContents;
        }

        public void setListBanners(ArrayList<Content> listBanners) {
            this.listBanners = listBanners;
        }

        public void setListContents(ArrayList<DataHome> listContents) {
            this.listContents = listContents;
        }
    }
}
