/*
 * Loads a page of most-viewed news through NewsApiClient and pushes the parsed CommentResponse to
 * an attached MostNewsFragment. loadData wraps the paging arguments in an Interval and hands over
 * the shared callback, whose failure and success paths both end by calling onLoadDataFinished.
 */
package melvarex;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.melvarex.MostNews.fragment.MostNewsFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.AppLogger;

import app.model.response.CommentResponse;
import app.model4.Interval;
import news.api.NewsApiClient;

public class MelvaRexPresenter extends BasePresenter implements MelvaRexContract {
    public static final String TAG = "b";
    NewsApiClient newsService;

    public MelvaRexPresenter() {
        newsService = new NewsApiClient(ApplicationController.getInstance());
    }

    @Override
    public void loadData(int page, int count, long lastTime) {
        // page, count and lastTime pass through unchanged, with 20 as the fixed third Interval
        // argument.
        Interval request = new Interval(page, count, 20, lastTime);

        newsService.getMostViewNews(request, callback);
    }

    /**
     * Field initializers run before the constructor body, so this is set before any loadData call.
     * Results are dropped unless the view is attached and is a MostNewsFragment.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String errorMessage) {
            super.onFailure(errorMessage);
            AppLogger.logDebug(TAG, "loadData: onFailure - " + errorMessage);
            if (isViewAttached() && getMvpView() instanceof MostNewsFragment) {
                ((MostNewsFragment) getMvpView()).onLoadDataFinished(false);
            }
        }

        @Override
        public void onSuccess(String result) {
            // Parsing happens only for an attached MostNewsFragment, and onLoadNewsResult runs
            // before onLoadDataFinished(true).
            if (isViewAttached() && getMvpView() instanceof MostNewsFragment) {
                Gson mGson = new Gson();
                CommentResponse response = mGson.fromJson(result, CommentResponse.class);
                ((MostNewsFragment) getMvpView()).onLoadNewsResult(response);
                ((MostNewsFragment) getMvpView()).onLoadDataFinished(true);
            }
        }
    };
}
