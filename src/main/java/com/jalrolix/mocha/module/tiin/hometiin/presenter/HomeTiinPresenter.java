/*
 * Loads the Tiin home feed from the network and from a string cached in preferences, and passes
 * the parsed list to a HomeTiinFragment view. Both paths read the JSON "data" field into a list of
 * HomeTiinModel with Gson, show it and set CategoryCache.enabled. loadCachedData records the hash
 * of the cached body, so a later network response with the same body is not shown again. loadData
 * stamps the start time and url that the shared callback uses for timing logs and error reports.
 * Each path returns early unless the attached view is a HomeTiinFragment.
 */
package com.jalrolix.mocha.module.tiin.hometiin.presenter;

import android.text.TextUtils;

import app.backend.BackendReporter;
import app.category.CategoryCache;
import app.home.model.HomeTiinModel;
import app.talberen.TiinApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.hometiin.fragment.HomeTiinFragment;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import crash.CrashReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTiinPresenter extends BasePresenter implements HomeTiinContract {
    public static final String TAG = "a";

    /**
     * startTime is set by loadData and subtracted in the callback to get the request time; both
     * hashes are String.hashCode values, and cachedDataHash stays 0 until loadCachedData reads a
     * non-empty cache.
     */
    long startTime, responseDataHash, cachedDataHash;
    /**
     * Rebuilt on each loadData and used only in the error reports.
     */
    String url = "";
    private TiinApi tiinApi;

    /**
     * One callback instance serves every loadData call, so it reads whatever startTime and url the
     * latest call left.
     */
    private HttpCallback requestCallback = new HttpCallback() {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
            long responseTime = System.currentTimeMillis();
            Logger.logDebug(TAG, "loadData: onFailure - " + s);
            // With no matching view the failure is neither shown nor logged or reported.
            if (!isViewAttached() || !(getView() instanceof HomeTiinFragment)) {
                return;
            }

            ((HomeTiinFragment) getView()).onLoadComplete(false);
            // Every failure is logged with the timeout result code and the elapsed time since
            // loadData.
            LogUploader.getInstance(ApplicationController.getInstance())
                    .createLogEntry("TIIN_GET_HOME", "" + (responseTime - startTime), "" + startTime, ResultCode.ERROR_TIMEOUT.getValue());
            CrashReporter.getInstance().log("Tiin home error:" + s + " | " + url);
            BackendReporter.reportError(ApplicationController.getInstance(), "TIIN_HOME", "Tiin home error:" + s + " | " + url);
        }

        @Override
        public void onSuccess(String s) throws JSONException {
            long responseTime = System.currentTimeMillis();
            if (!isViewAttached() || !(getView() instanceof HomeTiinFragment)) {
                return;
            }
            // Example: if the body is exactly the cached string, both hashes match, so the list
            // already shown from the cache stays and only the loading state ends.
            responseDataHash = s.hashCode();
            // A zero hash also covers an empty body, since "" hashes to 0; such a response is
            // not parsed, but is reported.
            if (responseDataHash == cachedDataHash || responseDataHash == 0) {
                ((HomeTiinFragment) getView()).onLoadComplete(false);
                if (responseDataHash == 0) {
                    CrashReporter.getInstance().log("Tiin home error:" + s + " | " + url);
                    BackendReporter.reportError(ApplicationController.getInstance(), "TIIN_HOME", "Tiin home error:" + s + " | " + url);
                }
                return;
            }
            ArrayList<HomeTiinModel> data = null;
            // A body that is not JSON throws JSONException out of onSuccess, and nothing below
            // runs.
            JSONObject jsonObject = new JSONObject(s);
            // optString gives an empty string when "data" is absent, so data can come back null;
            // that case is still shown and cached, then reported below.
            data = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<HomeTiinModel>>() {
            }.getType());

            ((HomeTiinFragment) getView()).showItems(data);

            ((HomeTiinFragment) getView()).onLoadComplete(false);
            ((HomeTiinFragment) getView()).cacheHomeData(s);
            CategoryCache.enabled = true;

            LogUploader.getInstance(ApplicationController.getInstance())
                    .createLogEntry("TIIN_GET_HOME", "" + (responseTime - startTime), "" + startTime, ResultCode.SUCCESS.getValue());
            // Success is logged first, so an empty or missing list is counted as a success and
            // also reported as an error.
            if (data == null || data.size() == 0) {
                CrashReporter.getInstance().log("Tiin home error:" + s + " | " + url);
                BackendReporter.reportError(ApplicationController.getInstance(), "TIIN_HOME", "Tiin home error:" + s + " | " + url);

            }
        }
    };

    public HomeTiinPresenter() {
        // The presenter owns its own TiinApi for its whole life.
        this.tiinApi = new TiinApi(ApplicationController.getInstance());
    }

    @Override
    public void loadData() {
        // Stamped before the request so the callback's difference covers the full round trip.
        startTime = System.currentTimeMillis();
        // The url is built only for error reports; getHomepage makes the request on its own.
        url = tiinApi.buildUrl("/tiinapi/mocha/homepage");
        this.tiinApi.getHomepage(requestCallback);
    }

    @Override
    public void loadCachedData() {
        if (!isViewAttached() || !(getView() instanceof HomeTiinFragment)) {
            return;
        }
        // Reads the same "home_data_cache" key as a string; an absent or empty value leaves the
        // view untouched.
        String cachedData = (String) AppPreferences.getInstance().get("home_data_cache", String.class);
        if (TextUtils.isEmpty(cachedData)) {
            return;
        }
        Gson gson = new Gson();

        ArrayList<HomeTiinModel> data = null;
        // The hash is stored before parsing, so even a cache that fails to parse still makes an
        // identical network body be skipped.
        cachedDataHash = cachedData.hashCode();
        try {
            JSONObject jsonObject = new JSONObject(cachedData);
            data = gson.fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<HomeTiinModel>>() {
            }.getType());
            // The "create" flag is set only once the cached JSON has parsed.
            AppPreferences.getInstance().put("create", true);
            ((HomeTiinFragment) getView()).showItems(data);
            ((HomeTiinFragment) getView()).onLoadComplete(true);
            CategoryCache.enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
