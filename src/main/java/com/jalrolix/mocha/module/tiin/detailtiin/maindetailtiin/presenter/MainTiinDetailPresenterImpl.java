/*
 * Implements the detail presenter: loadSiblingCategory stamps a start time and sends a
 * sibling-category request through the API client, and one shared callback handles the reply. On
 * success the callback parses the "data" array of the response into articles, passes them through
 * the seen-id cache, appends them to the fragment and hides its loading indicator. On failure it
 * only hides the indicator. Both paths log the elapsed time since the stamped start, and both
 * return early when no view is attached. The seen-id cache is created lazily and dropped when the
 * view is destroyed.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.fragment.MainTiinDetailFragment;
import com.jalrolix.mocha.util.SeenIdsCache;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.home.model.Article;

import app.talberen.TiinApi;

import org.json.JSONException;
import org.json.JSONObject;

import request.SiblingCategoryRequest;

public class MainTiinDetailPresenterImpl extends BasePresenter implements MainTiinDetailPresenter {
    private TiinApi apiClient;
    private SeenIdsCache seenIdCache;
    /**
     * Start time of the latest sibling request. Each new request overwrites it, so overlapping
     * requests all measure their logged duration from the most recent call.
     */
    long lastRequestTime ;
    /**
     * This single callback instance is reused by every sibling request.
     */
    HttpCallback siblingCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            long timeEnd = System.currentTimeMillis();
                if (!isViewAttached()) {
                    return;
                }
                // Only a MainTiinDetailFragment view is updated and logged; any other attached
                // view type is ignored.
                if ( getView() instanceof MainTiinDetailFragment) {
                    ((MainTiinDetailFragment) getView()).setLoadingVisible(false);
                   LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_SIBLING_CATEGORY", timeEnd - lastRequestTime + "", lastRequestTime + "", ResultCode.ERROR_TIMEOUT.getValue());

                }

        }

        @Override
        public void onSuccess(String data) throws JSONException {
            long timeEnd = System.currentTimeMillis();
                if (!isViewAttached()) {
                    return;
                }
                if ( getView() instanceof MainTiinDetailFragment) {
                    JSONObject jsonObject = new JSONObject(data);

                    String loadCategory = jsonObject.optString("data");
                    Gson gson = new Gson();
                    // TypeToken keeps the ArrayList<Article> element type for Gson, which a plain
                    // class literal would lose to erasure.
                    Type classtype = new TypeToken<ArrayList<Article>>() {
                    }.getType();
                    ArrayList<Article> articleList = gson.fromJson(loadCategory, classtype);
                    // The filtered list replaces the parsed one before it is appended, so only the
                    // filter's result reaches the fragment.
                    articleList=getSeenIdCache().filterSeenItems(articleList);
                    ((MainTiinDetailFragment) getView()).appendRelatedItems(articleList);
                    ((MainTiinDetailFragment) getView()).setLoadingVisible(false);
                   LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_SIBLING_CATEGORY", timeEnd-lastRequestTime+"", lastRequestTime+"", ResultCode.SUCCESS.getValue());

                }

        }
    };

    public MainTiinDetailPresenterImpl() {
        this.apiClient = new TiinApi(ApplicationController.getInstance());
    }

    @Override
    public void markCategorySeen(String idCategory) {

        getSeenIdCache().addSeenId(idCategory);
    }

    @Override
    public void loadSiblingCategory(int idCategory, int wid, int limit) {
        lastRequestTime = System.currentTimeMillis();
        apiClient.getSiblings(siblingCallback, new SiblingCategoryRequest(wid,limit, idCategory));
    }

    @Override
    public void onDestroyView() {
        // Dropping the cache here means the next getSeenIdCache call builds a fresh one under the
        // same key.
        seenIdCache = null;
    }

    public SeenIdsCache getSeenIdCache() {
        if (seenIdCache == null) {
            seenIdCache = new SeenIdsCache("cache_ids_tiin_seen");
        }
        return seenIdCache;
    }
}
