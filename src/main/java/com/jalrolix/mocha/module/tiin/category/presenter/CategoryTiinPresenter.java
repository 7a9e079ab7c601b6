/*
 * Fetches article lists for a category screen from TiinApi and hands the parsed results to a
 * CategoryTiinFragment. For events, category and most-viewed, the request method stores its start
 * time in a field and passes a field-held HttpCallback. That callback reads the "data" member of
 * the JSON reply with Gson, pushes it to the view, hides loading and logs the elapsed time through
 * LogUploader. The hashtag request builds its own callback per call and logs nothing. Every
 * onFailure and onSuccess first checks that a view is attached and is a CategoryTiinFragment, and
 * drops the reply otherwise.
 */
package com.jalrolix.mocha.module.tiin.category.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.category.fragment.CategoryTiinFragment;
import app.home.model.Article;
import app.home.model.BaseEntity;
import app.talberen.TiinApi;
import request.SiblingCategoryRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTiinPresenter extends BasePresenter implements CategoryTiinContract {
    /**
     * Built once in the constructor from the application context; all four requests go through it.
     */
    private TiinApi api;
    /**
     * Start time of the latest getEvents call, read by eventCallback for the logged duration.
     * Overlapping calls share it, so every reply is timed from the most recent request.
     */
    long lastEventRequestTime;
    /**
     * Start time of the latest getTiinByCategory call, read only by categoryCallback.
     */
    long lastCategoryRequestTime;
    /**
     * Start time of the latest getMostView call, read only by mostViewCallback.
     */
    long lastMostViewRequestTime;
    /**
     * Handles getEvents replies. Unlike the other two field callbacks, it reads data as one
     * BaseEntity and passes it to onError5 rather than showData.
     */
    HttpCallback eventCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            // The time is taken before the view checks, but the log entry is only written after
            // they pass, so a reply to a detached screen leaves no log.
            long currentTime = System.currentTimeMillis();
            if (!isViewAttached()) {
                return;
            }
            if (!(getView() instanceof CategoryTiinFragment)) {
                return;
            }
            ((CategoryTiinFragment) getView()).hideLoading(false);

            // Every failure is logged as ERROR_TIMEOUT, whatever the message. The second argument
            // is the elapsed milliseconds as text: a request sent at 1000 that fails at 1450 logs
            // "450". The third is the start time.
            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_EVENT",
                    "" + (currentTime - lastEventRequestTime), "" + lastEventRequestTime,
                    ResultCode.ERROR_TIMEOUT.getValue());
        }

        @Override
        public void onSuccess(String rawJson) throws JSONException {

            long currentTime = System.currentTimeMillis();

            if (!isViewAttached()) {
                return;
            }
            if (!(getView() instanceof CategoryTiinFragment)) {
                return;
            }

            Gson gson = new Gson();
            // A malformed reply makes JSONObject throw JSONException, which leaves onSuccess
            // before anything reaches the view or the log.
            JSONObject object = new JSONObject(rawJson);

            BaseEntity listData = gson.fromJson(object.optString("data"), new TypeToken<BaseEntity>() {
            }.getType());
            // the parsed event is handed on to the view
            android.support.v4.media.a_2.a(listData);
            ((CategoryTiinFragment) getView()).onError5(listData);
            ((CategoryTiinFragment) getView()).hideLoading(true);

            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_EVENT",
                    "" + (currentTime - lastEventRequestTime), "" + lastEventRequestTime,
                    ResultCode.SUCCESS.getValue());
        }
    };

    /**
     * Handles getTiinByCategory replies: data is read as a list of Article, shown, and then
     * loading is hidden as successful.
     */
    HttpCallback categoryCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            long currentTime = System.currentTimeMillis();
            if (!isViewAttached()) {
                return;
            }
            if (!(getView() instanceof CategoryTiinFragment)) {
                return;
            }
            ((CategoryTiinFragment) getView()).hideLoading(false);

            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_TIIN_BY_CATEGORY",
                    "" + (currentTime - lastCategoryRequestTime), "" + lastCategoryRequestTime,
                    ResultCode.ERROR_TIMEOUT.getValue());
        }

        @Override
        public void onSuccess(String rawJson) throws JSONException {
            Gson gson = new Gson();
            long currentTime = System.currentTimeMillis();

            if (!isViewAttached()) {
                return;
            }
            if (!(getView() instanceof CategoryTiinFragment)) {
                return;
            }
            JSONObject object = new JSONObject(rawJson);
            // The anonymous TypeToken subclass keeps the ArrayList<Article> type at runtime, so
            // Gson builds Article objects rather than generic maps.
            List<Article> listData = gson.fromJson(object.optString("data"), new TypeToken<ArrayList<Article>>() {
            }.getType());
            ((CategoryTiinFragment) getView()).showData(listData);
            ((CategoryTiinFragment) getView()).hideLoading(true);

            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_TIIN_BY_CATEGORY",
                    "" + (currentTime - lastCategoryRequestTime), "" + lastCategoryRequestTime,
                    ResultCode.SUCCESS.getValue());
        }
    };

    /**
     * Handles getMostView replies. It matches categoryCallback except for the log tag and the
     * start-time field it reads.
     */
    HttpCallback mostViewCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            long currentTime = System.currentTimeMillis();
            if (!isViewAttached()) {
                return;
            }
            if (!(getView() instanceof CategoryTiinFragment)) {
                return;
            }
            ((CategoryTiinFragment) getView()).hideLoading(false);

            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_MOST_VIEW",
                    "" + (currentTime - lastMostViewRequestTime), "" + lastMostViewRequestTime,
                    ResultCode.ERROR_TIMEOUT.getValue());
        }

        @Override
        public void onSuccess(String rawJson) throws JSONException {
            Gson gson = new Gson();
            long currentTime = System.currentTimeMillis();

            if (!isViewAttached()) {
                return;
            }
            if (!(getView() instanceof CategoryTiinFragment)) {
                return;
            }
            JSONObject object = new JSONObject(rawJson);
            List<Article> listData = gson.fromJson(object.optString("data"), new TypeToken<ArrayList<Article>>() {
            }.getType());
            ((CategoryTiinFragment) getView()).showData(listData);
            ((CategoryTiinFragment) getView()).hideLoading(true);

            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_MOST_VIEW",
                    "" + (currentTime - lastMostViewRequestTime), "" + lastMostViewRequestTime,
                    ResultCode.SUCCESS.getValue());
        }
    };

    public CategoryTiinPresenter() {
        // The presenter owns its API client. Each presenter instance makes a new TiinApi.
        api = new TiinApi(ApplicationController.getInstance());
    }

    @Override
    public void getEvents(int categoryId, int page, int size) {
        // Set before the request is sent so eventCallback can measure the round trip.
        lastEventRequestTime= System.currentTimeMillis();
        api.getHotTopicArticles(eventCallback, new SiblingCategoryRequest(page, size, categoryId));
    }

    @Override
    public void getTiinByCategoryAndKey(int categoryId, String key) {
        // On error the loading state is hidden as failed; nothing is logged.
        api.getHashtagDetail(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (!isViewAttached()) {
                    return;
                }
                if (!(getView() instanceof CategoryTiinFragment)) {
                    return;
                }
                ((CategoryTiinFragment) getView()).hideLoading(false);
            }

            @Override
            public void onSuccess(String rawJson) throws JSONException {
                // A fresh callback per call means this reply shares no timing state with other
                // requests. The category id is sent to the API as a decimal string.
                Gson gson = new Gson();
                if (!isViewAttached()) {
                    return;
                }
                if (!(getView() instanceof CategoryTiinFragment)) {
                    return;
                }
                JSONObject object = new JSONObject(rawJson);
                List<Article> listData = gson.fromJson(object.optString("data"), new TypeToken<ArrayList<Article>>() {
                }.getType());
                ((CategoryTiinFragment) getView()).showData(listData);
                ((CategoryTiinFragment) getView()).hideLoading(true);
            }
        }, categoryId + "", key);
    }

    @Override
    public void getMostView(int type, int page, int pageSize, int categoryId) {
        lastMostViewRequestTime = System.currentTimeMillis();
        // This request is built with four arguments, type second, while the other two
        // field-callback requests pass page, size and category id.
        api.getMostView(mostViewCallback, new SiblingCategoryRequest(page, type, pageSize, categoryId));
    }

    @Override
    public void getTiinByCategory(int categoryId, int page, int pageSize) {
        lastCategoryRequestTime = System.currentTimeMillis();
        // Set before sending so categoryCallback can compute the duration it logs.
        api.getCategory(categoryCallback, new SiblingCategoryRequest(page, pageSize, categoryId));
    }
}
