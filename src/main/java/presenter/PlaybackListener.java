/*
 * Loads the three parts of a news detail page and pushes each answer to the NewsDetailFragment
 * that is attached as the MVP view. The article and the related list go through one NewsApiClient,
 * built on first use, and are parsed from JSON into CommentResponse with Gson. The feed goes
 * through WSOnMedia. Each callback looks the page up again when it fires, so an answer that
 * arrives after the view is gone, or while another kind of view is attached, is dropped.
 * onLoadFinished is the signal both the article load and the related load use to end the page's
 * loading state.
 */
package presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.module.newdetails.ChildDetailNews.fragment.NewsDetailFragment;
import com.jalrolix.mocha.restful.WSOnMedia;

import com.google.gson.Gson;

import app.callback2.ConnectionFeedListener;
import app.model.response.CommentResponse;
import news.api.NewsApiClient;
import newsmodel.NewsItem2;

/**
 * Loads a news detail page for NewsDetailFragment: the article through the news API (the page
 * shows its loading and retry states from the answer), the article's feed from OnMedia, and the
 * related news.
 */
public class PlaybackListener extends BasePresenter implements BankScreens {
    private NewsApiClient newsApi;

    /**
     * Built on first use and reused for every later request; it is bound to the application
     * context, so it does not hold on to the page.
     */
    private NewsApiClient getNewsApi() {
        if (newsApi == null) {
            newsApi = new NewsApiClient(ApplicationController.getInstance());
        }
        return newsApi;
    }

    /**
     * Null when no view is attached or the view is not a NewsDetailFragment; every page call below
     * checks this first.
     */
    private NewsDetailFragment getPage() {
        return getMvpView() instanceof NewsDetailFragment ? (NewsDetailFragment) getMvpView() : null;
    }

    @Override
    public void loadNewsDetail(NewsItem2 newsItem) {
        if (newsItem == null) return;
        // The page enters its loading state before the request goes out, and one of the two
        // callbacks below ends it, whatever the outcome.
        if (getPage() != null) getPage().onLoadingStarted(false);
        getNewsApi().getContent(newsItem, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                CommentResponse answer = new Gson().fromJson(response, CommentResponse.class);
                // found is true only when the JSON parsed and its data list has at least one item.
                // Only item 0 is shown as the article: a list of three items binds the first and
                // ignores the rest. An empty answer ends the load exactly like a failed request.
                boolean found = answer != null && !answer.getData().isEmpty();
                if (getPage() != null) {
                    if (found) getPage().onNewsDetailLoaded(answer.getData().get(0));
                    getPage().onLoadFinished(found);
                }
            }

            @Override
            public void onFailure(String message) {
                if (getPage() != null) getPage().onLoadFinished(false);
            }
        });
    }

    /** The feed of the article's link; its first post carries the like and comment counts. */
    @Override
    public void loadFeedInfo(String newsUrl) {
        if (newsUrl == null) return;
        new WSOnMedia(ApplicationController.getInstance()).getDetailUrl(new ConnectionFeedListener.FeedLoadListener() {
            @Override
            public void onFeedLoaded(RestAllFeedsModel feeds) {
                // Only the first post of the feed is bound. A null or empty feed leaves the page's
                // like and comment counts as they were.
                if (getPage() != null && feeds != null && feeds.getData() != null && !feeds.getData().isEmpty()) {
                    getPage().bindFeedModel(feeds.getData().get(0));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, newsUrl, false);
    }

    @Override
    public void loadRelatedNews(NewsItem2 newsItem, int page, long lastId) {
        if (newsItem == null) return;
        getNewsApi().getRelatedNews(newsItem, page, lastId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                CommentResponse answer = new Gson().fromJson(response, CommentResponse.class);
                if (getPage() != null) {
                    // The whole data list goes to the page, even when it is empty, and the load
                    // counts as a success as long as the JSON parsed to an object.
                    if (answer != null) getPage().onRelatedNewsLoaded(answer.getData());
                    getPage().onLoadFinished(answer != null);
                }
            }

            @Override
            public void onFailure(String message) {
                if (getPage() != null) getPage().onLoadFinished(false);
            }
        });
    }
}
