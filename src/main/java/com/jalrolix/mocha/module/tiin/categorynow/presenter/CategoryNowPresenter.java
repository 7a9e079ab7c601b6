/*
 * Requests one page of articles for a category through TiinApi and hands the parsed result to the
 * attached screen. loadCategoryPage builds a SiblingCategoryRequest and passes the shared
 * loadCallback to getHotTopic. On success the callback reads the response's "data" array into
 * Article objects with Gson, then calls showData and onLoadFinished(true). On failure it calls
 * onLoadFinished(false). Results reach the screen only while a view is attached and that view is a
 * CategoryNowTiinFragment; otherwise they are dropped.
 */
package com.jalrolix.mocha.module.tiin.categorynow.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.categorynow.fragment.CategoryNowTiinFragment;
import com.jalrolix.mocha.util.Logger;

import app.talberen.TiinApi;

import app.home.model.Article;

import request.SiblingCategoryRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNowPresenter extends BasePresenter implements CategoryNowView {


    private HttpCallback loadCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            Logger.logDebug("BasePresenter", "loadData: onFailure - " + message);
            // A failure is reported only through onLoadFinished(false), and showData is not
            // called.
            if (isViewAttached() && getView() instanceof CategoryNowTiinFragment) {
                ((CategoryNowTiinFragment) getView()).onLoadFinished(false);
            }
        }

        @Override
        public void onSuccess(String response) throws JSONException {
            if (isViewAttached() && getView() instanceof CategoryNowTiinFragment) {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(response);
                List<Article> list = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<Article>>() {}.getType());
                ((CategoryNowTiinFragment) getView()).showData(list);
                ((CategoryNowTiinFragment) getView()).onLoadFinished(true);
            }
        }
    };
    private TiinApi tiinApi = new TiinApi(ApplicationController.getInstance());

    @Override
    public void loadCategoryPage(int page, int categoryId) {
        // The page argument goes into the request first and the category id second.
        tiinApi.getHotTopic(loadCallback, new SiblingCategoryRequest(page, categoryId));
    }
}
