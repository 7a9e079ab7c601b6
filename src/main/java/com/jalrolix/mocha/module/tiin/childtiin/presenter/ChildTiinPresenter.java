package com.jalrolix.mocha.module.tiin.childtiin.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.childtiin.fragment.ChildTiinFragment;

import java.util.ArrayList;

import app.talberen.TiinApi;
import app.backend.BackendReporter;
import crash.CrashReporter;
import app.home.model.Article;
import request.SiblingCategoryRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presnter xử lý dữ liệu màn hình danh sách tin tức của một tab
 */

public class ChildTiinPresenter extends BasePresenter implements ChildTiinPresenterContract {
    /**
     * Created once per presenter, so every loadTiinList call reuses the same client.
     */
    TiinApi tiinApi;
    /**
     * Set just before each request and read by both callbacks, so an overlapping request
     * overwrites the start time of the one before it.
     */
    long requestStartTime;
    /**
     * The request URL plus the category id, kept only so that failure reports can say which
     * endpoint failed.
     */
    String requestPath = "";

    public ChildTiinPresenter() {
        tiinApi = new TiinApi(ApplicationController.getInstance());
    }

    /**
     * One callback is shared by every request, so a late reply from an earlier page or category is
     * still delivered to the current view.
     */
    HttpCallback responseCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
            // The end time is taken before the attachment check, so the logged duration does not
            // include any view work.
            long endTime = System.currentTimeMillis();
            // A view that has detached drops the result and skips logging, so requests abandoned
            // that way are never timed.
            if (!isViewAttached()) return;
            if (getView() instanceof ChildTiinFragment) {
                ((ChildTiinFragment) getView()).onLoadComplete(false);
                // Every failure is logged with the timeout code, whatever the real cause of the
                // error.
                LogUploader.getInstance(ApplicationController.getInstance()).logApiTime("TIIN_GET_CATEGORY", (endTime - requestStartTime) + "", requestStartTime + "", ResultCode.ERROR_TIMEOUT.getValue());
                CrashReporter.getInstance().log("Tiin category error:" + error + " | " + requestPath);
                BackendReporter.report(ApplicationController.getInstance(),"TIIN_CATEGORY","Tiin category error:" + error + " | " + requestPath);
            }
        }

        @Override
        public void onSuccess(String response) throws JSONException {
            long endTime = System.currentTimeMillis();
            if (!isViewAttached()) return;
            if (getView() instanceof ChildTiinFragment) {
                // A body that is not a JSON object throws JSONException from here, before
                // loadDataDone runs, so the view is never told that loading finished.
                JSONObject ob = new JSONObject(response);
                Gson gson = new Gson();
                String strData = ob.optString("data");
                // A missing or empty "data" field gives null here, and that null is passed on to
                // bindData unchanged.
                ArrayList<Article> articles = gson.fromJson(strData, new TypeToken<ArrayList<Article>>() {
                }.getType());
                ((ChildTiinFragment) getView()).onDataLoaded(articles);
                ((ChildTiinFragment) getView()).onLoadComplete(true);
                // This is logged as a success even when articles is null; that case is only
                // reported by the block below.
                LogUploader.getInstance(ApplicationController.getInstance()).logApiTime("TIIN_GET_CATEGORY", (endTime - requestStartTime) + "", requestStartTime + "", ResultCode.SUCCESS.getValue());
                if (articles == null) {
                    CrashReporter.getInstance().log("Tiin category error:" + response + " | " + requestPath);
                    BackendReporter.report(ApplicationController.getInstance(),"TIIN_CATEGORY","Tiin category error:" + response + " | " + requestPath);
                }
            }
        }
    };


    @Override
    public void loadTiinList(int category, int page, int size,long timestamp) {
        SiblingCategoryRequest request = new SiblingCategoryRequest();
        request.setCategory(category);
        request.setPage(page);
        request.setSize(size);
        request.setTimestamp(timestamp);
        // The start time is stamped before the request is sent, so the logged duration includes
        // the whole network round trip.
        requestStartTime = System.currentTimeMillis();
        // Category 0 means the latest-news feed; any other value is used as a real category id on
        // the category endpoint.
        if (category == 0) {
            requestPath = tiinApi.buildUrl("/tiinapi/mocha/latestNews") + category;
            tiinApi.getLatestNews(responseCallback, request);
        } else {
            requestPath = tiinApi.buildUrl("/tiinapi/mocha/category") + category;
            tiinApi.getCategory(responseCallback, request);
        }
    }
}
