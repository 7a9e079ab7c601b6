/*
 * Loads one page of home events through NewsApiClient and reports the result to the attached view
 * when it is an EventFragment. loadData sends the page number with a fixed page size of 10. The
 * shared httpCallback parses success data as a ProfileResponse, then tells the fragment to bind
 * and that loading finished; on failure it logs the message and reports an unsuccessful finish.
 */
package app.melvarex.presenter;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.melvarex.EventNews.fragment.EventFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.Logger;

import app.model.response.ProfileResponse;
import app.model4.Bounds;
import news.api.NewsApiClient;

public class EventNewsPresenter extends BasePresenter implements EventNewsView {
    public static final String TAG = "a";
    NewsApiClient apiService;

    public EventNewsPresenter() {
        apiService = new NewsApiClient(ApplicationController.getInstance());
    }

    @Override
    public void loadData(int pageEvent) {
        Bounds bounds = new Bounds(pageEvent, 10);
        apiService.getHomeEvent(bounds, httpCallback);
    }


    /**
     * One callback instance serves every request, and each result is dropped if no EventFragment
     * view is attached when it arrives.
     */
    HttpCallback httpCallback = new HttpCallback() {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            Logger.logDebug(TAG, "loadData: onFailure - " + message);

            if (isViewAttached() && getMvpView() instanceof EventFragment) {
                ((EventFragment) getMvpView()).onLoadFinished(false);
            }
        }

        @Override
        public void onSuccess(String data) {
            if (isViewAttached() && getMvpView() instanceof EventFragment) {
                Gson gson = new Gson();
                ProfileResponse model = gson.fromJson(data, ProfileResponse.class);
                android.support.v4.media.a_2.a(model);

                ((EventFragment) getMvpView()).bindData(null);
                ((EventFragment) getMvpView()).onLoadFinished(true);
            }
        }
    };
}
