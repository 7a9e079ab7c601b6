/*
 * Loads a page of event news for a given id and offset through the news API client and passes the
 * parsed result to the attached view. loadData only starts the request. The shared callback field
 * receives the outcome later. Only when a view is attached and it is an EventDetailFragment does
 * the callback bind the data and report whether loading succeeded.
 */
package eventdetail;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.melvarex.EventDetailNews.fragment.EventDetailFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.AppLogger;

import app.model.response.CommentResponse;
import app.model4.Interval;
import news.api.NewsApiClient;

public class EventDetailPresenter extends BasePresenter implements EventDetailContract {
    public static final String TAG = "a";
    NewsApiClient requester = new NewsApiClient(ApplicationController.getInstance());
    @Override
    public void loadData(int Id, int offSet) {
        // The third Interval argument is always 20. The response arrives in callback, not here.
        requester.getEventNews(new Interval(Id,offSet,20),callback);
    }

    HttpCallback callback = new HttpCallback() {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onFailure(String ex) {
            super.onFailure(ex);
            AppLogger.logDebug(TAG,"loadData: onFailure - "+ex);

            // When the view is detached or of another type, a failure is only logged.
            if(isViewAttached() && getMvpView() instanceof EventDetailFragment){
                ((EventDetailFragment) getMvpView()).onLoadFinished(false);
            }
        }

        @Override
        public void onSuccess(String result) {
            // When no matching view is attached, the response is dropped without being parsed. A
            // null parse result is bound as null data, and the load is still reported as finished
            // successfully.
            if(isViewAttached() && getMvpView() instanceof EventDetailFragment)
            {
                // the news of the parsed response are bound to the view
                CommentResponse mCommentResponse = new Gson().fromJson(result,CommentResponse.class);
                ((EventDetailFragment) getMvpView()).bindData(mCommentResponse != null ? mCommentResponse.getData() : null);
                ((EventDetailFragment) getMvpView()).onLoadFinished(true);
            }
        }
    };
}
