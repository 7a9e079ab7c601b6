/*
 * Loads pages of news related to a NewsItem2 through NewsApiClient, and each load method sends one
 * request that reports to the shared relateCallback. Each load stamps the loadStartTime field with
 * the current clock, which the callback uses to time the request. The callback acts only while a
 * view is attached and that view is a MainNewsDetailFragment. Seen ids go to a lazily built
 * SeenIdsCache that detachView drops and getSeenCache rebuilds on demand.
 */
package app.news.relate;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment.MainNewsDetailFragment;
import com.jalrolix.mocha.module.newdetails.view.NewsDetailMvpView;
import com.jalrolix.mocha.util.SeenIdsCache;

import app.model.response.CommentResponse;
import app.model4.PageWindow;
import newsmodel.NewsItem2;
import news.api.NewsApiClient;

public class NewsRelatePresenter implements NewsRelateContract{
    public static final int errorCode = 0;
    private SeenIdsCache relateCache;
    private NewsApiClient relateApi;
    private NewsDetailMvpView view;
    /**
     * Holds the start of the most recent load call; a later load overwrites it, so the failure log
     * times the request sent last.
     */
    long loadStartTime;
    public NewsRelatePresenter() {
        relateApi = new NewsApiClient(ApplicationController.getInstance());
    }

    @Override
    public void detachView() {
        // After this, callbacks find no view and do nothing, and the next getSeenCache call
        // rebuilds the cache.
        view = null;
        if (relateCache != null) {
            relateCache = null;
        }
    }


    @Override
    public void loadRelate(NewsItem2 n, int currentPage, long loadStartTime) {
        // The field records the current time, while the loadStartTime argument is what is passed
        // on to the API.
        this.loadStartTime = System.currentTimeMillis();
        relateApi.getCateRelatedNews(n, currentPage , loadStartTime, relateCallback);
    }


    @Override
    public void loadRelateByTag(NewsItem2 n, int currentPage, long loadStartTime) {
        this.loadStartTime = System.currentTimeMillis();
        relateApi.getCateRelatedOld(new PageWindow(n.getPid(), n.getCid(), currentPage, loadStartTime), relateCallback);
    }


    @Override
    public void addSeenId(String id) {
        // Goes through getSeenCache, so it still works after detachView has cleared the cache.
        getSeenCache().addSeenId(id);
    }

    @Override
    public void attachView(NewsDetailMvpView view) {
        this.view = view;
    }

    @Override
    public void loadRecent(NewsItem2 n, int currentPage, long loadStartTime) {
        this.loadStartTime = System.currentTimeMillis();
        relateApi.getCateRelatedOldCM(new PageWindow(n.getPid(),n.getCid(), currentPage, loadStartTime), relateCallback);
    }

    @Override
    public void loadMore(NewsItem2 n, int currentPage, long loadStartTime) {
        this.loadStartTime =  System.currentTimeMillis();
        relateApi.getCateRelatedEvent(new PageWindow(n.getPid(), n.getEventId(), n.getCid(), currentPage, loadStartTime), relateCallback);

    }

    /**
     * One callback instance serves every load method, so it cannot tell which request answered.
     */
    HttpCallback relateCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            long endTime = System.currentTimeMillis();
            // On any failure with a MainNewsDetailFragment attached, navigation is told false and
            // a NEWS_GET_RELATE_MOST entry is logged with the elapsed ms, the start time and the
            // timeout result code.
            if (isViewAttached()) {
                if (view instanceof MainNewsDetailFragment) {
                    ((MainNewsDetailFragment) view).handleNavigation(false);
                    // For example, a load started at 1000 ms that fails at 1450 ms logs a duration
                    // of 450 and a start of 1000.
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("NEWS_GET_RELATE_MOST", (endTime - loadStartTime) + "", loadStartTime + "", ResultCode.ERROR_TIMEOUT.getValue());
                }
            }
        }

        @Override
        public void onSuccess(String responseStr) {
            long endTime = System.currentTimeMillis();
            if (isViewAttached()) {
                if (view instanceof MainNewsDetailFragment) {
                    android.support.v4.media.a_2.a(new Gson().fromJson(responseStr, CommentResponse.class));
                    getSeenCache();
                    throw null;
                }
            }
        }
    };

    public SeenIdsCache getSeenCache() {
        // Created on first use under the key cache_ids_news_seen.
        if (relateCache == null)
            relateCache = new SeenIdsCache("cache_ids_news_seen");
        return relateCache;
    }

    public boolean isViewAttached() {
        return view != null;
    }


}
