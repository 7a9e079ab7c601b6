/*
 * Fetches tiin article data for a child detail page and hands the results to the attached
 * ChildTiinDetailFragment. Each load method stamps a start time in its own field, then passes a
 * request and a matching HttpCallback to TiinApi. That callback computes the elapsed time from the
 * same field and records a timing entry with LogUploader. Results reach the view only while it is
 * attached and is a ChildTiinDetailFragment, so responses arriving after detach are dropped.
 * Start-time fields are shared per request kind, so two overlapping calls of one kind log against
 * the later start.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.fragment.ChildTiinDetailFragment;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.lang.reflect.Type;
import java.util.List;

import app.home.model.Article;
import model.TiinDetail;
import app.home.model.BaseEntity;
import app.talberen.TiinApi;
import app.backend.BackendReporter;
import request.SiblingCategoryRequest;
import crash.CrashReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildTiinDetailPresenter extends BasePresenter implements ChildTiinDetailContract {

    /**
     * Single API client, built on the application context in the constructor and reused for every
     * request.
     */
    TiinApi tiinRequest;
    /**
     * URL of the last article requested by loadTiinDetail; it is only used to label detail error
     * reports.
     */
    String detailUrl = "";
    /**
     * Request start times in epoch milliseconds, each set by its load method and read by its
     * callback to compute duration.
     */
    long detailStartTime;
    long relateStartTime;
    long siblingStartTime;
    long relatedArticleStartTime;

    public ChildTiinDetailPresenter() {
        tiinRequest = new TiinApi(ApplicationController.getInstance());
    }

    HttpCallback relateListener = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        // Any failure is logged with the timeout result code, whatever the error text; the entry
        // is skipped if the view is gone.
        @Override
        public void onFailure(String errorString) {
            super.onFailure(errorString);
            long relateEndTime = System.currentTimeMillis();
            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_RELATE", "" + (relateEndTime - relateStartTime), "" + relateStartTime, ResultCode.ERROR_TIMEOUT.getCode());
            }
        }

        @Override
        public void onSuccess(String Response) throws JSONException {
            long relateEndTime = System.currentTimeMillis();

            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                // The payload's "data" member is parsed as an article list. optString yields an
                // empty string when the member is missing, which Gson turns into null, so the view
                // may receive null. Malformed JSON throws JSONException out of onSuccess.
                JSONObject jsonObject = new JSONObject(Response);

                String dataRes = jsonObject.optString("data");
                Type listType = new TypeToken<List<Article>>() {
                }.getType();
                List<Article> articles=new Gson().fromJson(dataRes,listType);
                ((ChildTiinDetailFragment) getView()).onMoreTagsLoaded(articles);
                // Timing entry holds duration then start, both as strings: start 1000 and end 1350
                // log "350" and "1000".
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_RELATE", "" + (relateEndTime - relateStartTime), "" + relateStartTime, ResultCode.SUCCESS.getCode());
            }
        }

    };
    /**
     * Same parsing as relateListener, but the list goes to onCommentsLoaded and is logged under
     * the sibling key.
     */
    HttpCallback siblingListener = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String errorString) {
            super.onFailure(errorString);
            long siblingEndTime = System.currentTimeMillis();
            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_SIBLING", "" + (siblingEndTime - siblingStartTime), "" + siblingStartTime, ResultCode.ERROR_TIMEOUT.getCode());

            }
        }

        @Override
        public void onSuccess(String Response) throws JSONException {
            long siblingEndTime = System.currentTimeMillis();
            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                JSONObject jsonObject = new JSONObject(Response);
                String dataRes = jsonObject.optString("data");
                Type listType = new TypeToken<List<Article>>() {
                }.getType();
                List<Article> articles = new Gson().fromJson(dataRes, listType);
                ((ChildTiinDetailFragment) getView()).onCommentsLoaded(articles);
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_SIBLING", "" + (siblingEndTime - siblingStartTime), "" + siblingStartTime, ResultCode.SUCCESS.getCode());
            }

        }

    };
    /**
     * Callback for loadTiinDetail; unlike the others, it logs timing and reports errors even when
     * no view is attached.
     */
    private HttpCallback detailListener = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String errorString) {
            super.onFailure(errorString);
            long endTime = System.currentTimeMillis();
            AppLogger.logDebug("BasePresenter", "loadData: onFailure - " + errorString);
            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_DETAIL", "" + (endTime - detailStartTime), "" + detailStartTime, ResultCode.ERROR_TIMEOUT.getCode());
            // Failures go to both the crash log and the backend reporter, tagged with detailUrl so
            // the failing article can be identified.
            CrashReporter.getInstance().log("Tiin detail error:" + errorString + " | " + detailUrl);
            BackendReporter.reportError(ApplicationController.getInstance(), "TIIN_DETAIL", "Tiin detail error:" + errorString + " | " + detailUrl);
            // With a view attached, the retry layout is shown and the view is handed null tags.
            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                ((ChildTiinDetailFragment) getView()).setRetryLayoutVisible(true);
                ((ChildTiinDetailFragment) getView()).onTagsLoaded(null);
            }
        }

        @Override
        public void onSuccess(String Response) {

            long endTime = System.currentTimeMillis();
            LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_DETAIL", "" + (endTime - detailStartTime), "" + detailStartTime, ResultCode.SUCCESS.getCode());
            // The whole raw response is written to the crash log before parsing.
            CrashReporter.getInstance().log("Tiin detail :" + Response + " | " + detailUrl);
            // The response is mapped to TiinDetail as a whole; a null result is passed on to the
            // view as null.
            TiinDetail tiinDetail=new Gson().fromJson(Response,TiinDetail.class);
            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                ((ChildTiinDetailFragment) getView()).onTagsLoaded(tiinDetail == null ? null : tiinDetail.getData());
            }
        }
    };

    /**
     * Callback for loadRelatedArticle; its failure entry uses the same TIIN_GET_RELATE key as
     * relateListener.
     */
    HttpCallback relatedArticleListener = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String errorString) {
            super.onFailure(errorString);
            long relatedArticleEndTime = System.currentTimeMillis();
            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_GET_RELATE", "" + (relatedArticleEndTime - relatedArticleStartTime), "" + relatedArticleStartTime, ResultCode.ERROR_TIMEOUT.getCode());
            }
        }

        @Override
        public void onSuccess(String Response) throws JSONException {
            long relatedArticleEndTime = System.currentTimeMillis();

            if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                JSONObject jsonObject = new JSONObject(Response);
                String dataRes = jsonObject.optString("data");
                // Here "data" is parsed as a single BaseEntity rather than as a list.
                Type listType = new TypeToken<BaseEntity>() {
                }.getType();
                BaseEntity tiinDetail = new Gson().fromJson(dataRes, listType);
                ChildTiinDetailFragment fragment = (ChildTiinDetailFragment) getView();
                throw null;
            }
        }
    };


    @Override
    public void loadRelateTiins(int catId) {
        // The start time is set before the call, so the callback's elapsed time covers the whole
        // request.
        relateStartTime = System.currentTimeMillis();
        tiinRequest.getRelated(relateListener, new SiblingCategoryRequest(catId));
    }

    @Override
    public void loadSiblingTiins(int catId, int page, int count) {
        siblingStartTime = System.currentTimeMillis();
        // The constructor order is page, count, then category id.
        tiinRequest.getSiblings(siblingListener, new SiblingCategoryRequest(page, count, catId));
    }

    @Override
    public void loadDetailUrl(String id) {
        // This request has no start time or timing entry, and its results come through an
        // ApiDataCallback instead of an HttpCallback.
        tiinRequest.getDetailUrl(id, false, new ApiDataCallback() {
            @Override
            public void onData(String tag, Object data) {
                handleFeed(tag, (RestAllFeedsModel) data);
            }

            public void handleFeed(String tag, RestAllFeedsModel response) {
                if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                    // Only the first feed of a non-empty list is shown. setFetching(true) follows
                    // whether or not a feed arrived, while onError sets it to false.
                    if (response != null && ActivityUtils2.isNotEmpty(response.getData())) {
                        ((ChildTiinDetailFragment) getView()).onFeedLoaded(response.getData().get(0));
                    }
                    ((ChildTiinDetailFragment) getView()).setFetching(true);
                }
            }

            @Override
            public void onError(String tag) {
                if (isViewAttached() && getView() instanceof ChildTiinDetailFragment) {
                    ((ChildTiinDetailFragment) getView()).setFetching(false);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadRelatedArticle(int id, int page, int count) {
        relatedArticleStartTime = System.currentTimeMillis();

        // Same request type as the others, filled through setters with id, page and count.
        SiblingCategoryRequest siblingCategoryRequest = new SiblingCategoryRequest();
        siblingCategoryRequest.setId(id);
        siblingCategoryRequest.setPage(page);
        siblingCategoryRequest.setCount(count);
        tiinRequest.getThematic(relatedArticleListener, siblingCategoryRequest);
    }

    @Override
    public void loadTiinDetail(int id, String cmtTime) {
        detailStartTime = System.currentTimeMillis();
        // Stored before the request so a failure report names this article; the request itself
        // goes through getArticle.
        detailUrl = tiinRequest.buildUrl("/tiinapi/mocha/article" + id);
        // cmtTime is passed to getArticle unchanged.
        tiinRequest.getArticle(detailListener, new SiblingCategoryRequest(id), cmtTime);

    }
}
