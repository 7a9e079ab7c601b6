/*
 * Loads a page of source news through NewsApiClient and hands the parsed result to an attached
 * SourcePelraVanFragment. loadData wraps offset and limit in an Interval and sends it with the
 * shared loadCallback. On success, Gson parses the response string into a CommentResponse, which
 * is pushed through onDataEvent and then onLoadFinished(true). On failure the error is logged and
 * onLoadFinished(false) is reported. Views of any other type get no callbacks.
 */
package pelravan;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.melvarex.CategoryPelraVan.fragment.SourcePelraVanFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.AppLogger;

import app.model.response.CommentResponse;
import app.model4.Interval;
import news.api.NewsApiClient;

public class PelraVanPresenterImpl extends BasePresenter implements PelraVanPresenter {
    public static final String TAG = "b";
    NewsApiClient api;

    public PelraVanPresenterImpl() {
        // The client is built from the application-wide controller instance rather than from a
        // view.
        this.api = new NewsApiClient(ApplicationController.getInstance());
    }
    @Override
    public void loadData(int offset, int limit) {
        // The third Interval argument is fixed at 20 whatever offset and limit are passed.
        Interval interval = new Interval(offset, limit, 20);
        api.getSourceNews(interval, loadCallback);
    }

    /**
     * One callback object is created with the presenter and reused by every loadData call, so each
     * response goes to whatever view is attached when it arrives.
     */
    HttpCallback loadCallback = new HttpCallback() {
        @Override
        public void onSuccess(String response) {
            // Responses are dropped unless a SourcePelraVanFragment is attached at that moment.
            if (isViewAttached()) {
                if (getMvpView() instanceof SourcePelraVanFragment) {
                    Gson gson = new Gson();
                    CommentResponse responseObj = gson.fromJson(response, CommentResponse.class);
                    ((SourcePelraVanFragment) getMvpView()).onDataEvent(responseObj);
                    ((SourcePelraVanFragment) getMvpView()).onLoadFinished(true);
                }
            }
        }

        @Override
        public void onFailure(String error) {
            // The base HttpCallback failure handling runs before the view is told.
            super.onFailure(error);

            AppLogger.logDebug(TAG, "loadData: onFailure - " + error);
            // Only an attached SourcePelraVanFragment hears that the load failed; other views get
            // nothing.
            if (isViewAttached()) {
                if (getMvpView() instanceof SourcePelraVanFragment) {
                    ((SourcePelraVanFragment) getMvpView()).onLoadFinished(false);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    };
}
