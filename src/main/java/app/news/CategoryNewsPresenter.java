/*
 * Loads a page of news for a category through NewsApiClient. A single shared callback parses the
 * reply and passes it to the attached view, but only when that view is a CategoryNewsFragment.
 * Success delivers the parsed CommentResponse and then onLoadFinished(true). Failure logs the
 * message and calls onLoadFinished(false).
 */
package app.news;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.melvarex.CategoryNews.fragment.CategoryNewsFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.AppLogger;

import app.model.response.CommentResponse;
import app.model4.Interval;
import news.api.NewsApiClient;

import com.jalrolix.mocha.common.api.http.HttpCallback;

public class CategoryNewsPresenter extends BasePresenter implements CategoryNewsContract {

    /**
     * This is the tag used for debug logging in the failure callback.
     */
    public static final String TAG = "a";
    NewsApiClient newsService;

    public CategoryNewsPresenter() {
        // The client is built from the application singleton, so this presenter can be created
        // without arguments.
        newsService = new NewsApiClient(ApplicationController.getInstance());
    }

    @Override
    public void loadData(int offset, int count, long catId) {
        // Offset, count and category id go into an Interval, whose third argument is fixed at 20.
        newsService.getCateNews(new Interval(offset, count, 20, catId), loadCallback);
    }

    /**
     * One callback instance serves every loadData call, so overlapping requests all report to the
     * same current view.
     */
    HttpCallback loadCallback = new HttpCallback() {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            AppLogger.logDebug(TAG, "loadData: onFailure - " + message);
            // When no view is attached, or it is not a CategoryNewsFragment, the failure is only
            // logged.
            if (isViewAttached() && getMvpView() instanceof CategoryNewsFragment) {
                ((CategoryNewsFragment) getMvpView()).onLoadFinished(false);
            }
        }

        @Override
        public void onSuccess(String response) {
            if (isViewAttached() && getMvpView() instanceof CategoryNewsFragment) {
                // The parsed result is passed to onDataEvent; a malformed response throws here
                // before onLoadFinished runs.
                CommentResponse data = new Gson().fromJson(response, CommentResponse.class);
                ((CategoryNewsFragment)getMvpView()).onDataEvent(data);
                ((CategoryNewsFragment)getMvpView()).onLoadFinished(true);
            }
        }
    };
}
