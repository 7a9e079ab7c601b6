/*
 * Requests one page of category news through NewsApiClient and delivers the parsed result to an
 * attached ChildNewsFragment. loadNews records the local send time and passes the shared
 * httpCallback to the client. On success the callback parses the JSON with Gson into a
 * CommentResponse, hands it to the fragment, marks loading complete and logs the round-trip time
 * through LogUploader. On failure it marks loading as failed and logs with the timeout result
 * code. saveLastNews writes a news id to the given preferences.
 */
package news.presenter;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.melvarex.ChildNews.fragment.ChildNewsFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.Logger;

import app.common.AppPreferences;
import app.model4.Interval;
import news.api.NewsApiClient;
import app.model.response.CommentResponse;

public class NewsPresenter extends BasePresenter implements NewsContract {

    public final static String LOG_TAG = "a";

    /**
     * Written by loadNews just before each request and read by the callback to compute elapsed
     * time. Only the latest request's start time is kept.
     */
    long lastRequestTime;

    /**
     * A single callback instance serves every request this presenter makes.
     */
    HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
            long respTime = System.currentTimeMillis();
            Logger.logDebug(LOG_TAG, "loadData: onFailure - " + s);

            // Nothing is delivered or logged unless a view is attached and it is a
            // ChildNewsFragment.
            if (isViewAttached() && getMvpView() instanceof ChildNewsFragment) {
                ((ChildNewsFragment) getMvpView()).onLoadComplete(false);
                // Duration and start are logged as strings. For example, a request sent at 1000
                // that fails at 1350 logs "350" with start "1000". Every failure uses the timeout
                // result code.
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("NEWS_GET_NEWS_BY_CATEGORY",
                        (respTime - lastRequestTime) + "", lastRequestTime + "",
                        ResultCode.ERROR_TIMEOUT.getCode());
            }
        }

        @Override
        public void onSuccess(String response) {
            long respTime = System.currentTimeMillis();

            // Parsing happens only when a ChildNewsFragment is attached, so a detached view costs
            // no Gson work.
            if (isViewAttached() && getMvpView() instanceof ChildNewsFragment) {
                CommentResponse commentResponse = new Gson().fromJson(response, CommentResponse.class);

                ((ChildNewsFragment) getMvpView()).onDataLoaded(commentResponse);
                ((ChildNewsFragment) getMvpView()).onLoadComplete(true);

                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("NEWS_GET_NEWS_BY_CATEGORY",
                        (respTime - lastRequestTime) + "", lastRequestTime + "",
                        ResultCode.SUCCESS.getCode());
            }
        }
    };

    NewsApiClient newsService;

    public NewsPresenter() {
        newsService = new NewsApiClient(ApplicationController.getInstance());
    }


    @Override
    public void loadNews(int newsId, int cateId, long curRequestTime) {
        this.lastRequestTime = System.currentTimeMillis();
        // The page size is fixed at 20. The caller's time goes into the Interval, while
        // lastRequestTime holds the local send time used only for logging.
        newsService.getCateNews(new Interval(newsId, cateId, 20, curRequestTime), httpCallback);
    }

    @Override
    public void saveLastNews(AppPreferences pref, int newsId) {
        // A null preferences object is ignored and nothing is stored.
        if (pref != null) {
            pref.putInt("PREF_LAST_NEWS", newsId);
        }
    }
}
