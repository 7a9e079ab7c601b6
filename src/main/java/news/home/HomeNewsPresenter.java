/*
 * Loads the home news channel list for a HomeNewsFragment, first from a JSON string kept in
 * preferences and then from the network. loadCachedData stores the hash of that cached string in
 * cachedHash. loadData's success callback compares the response hash against it, and only parses,
 * shows and re-caches the response when it differs or a reload was requested. Both paths deliver
 * through onNewsLoaded, whose flag marks network data. Calling loadCachedData first lets an
 * unchanged response skip the redraw; otherwise cachedHash is still 0.
 */
package news.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.module.melvarex.HomeNews.fragment.HomeNewsFragment;
import com.jalrolix.mocha.module.melvarex.base.BasePresenter;
import com.jalrolix.mocha.util.Logger;

import app.backend.BackendReporter;
import app.common.LoadParams;
import app.model.response.ChannelResponse;
import news.api.NewsApiClient;

public class HomeNewsPresenter extends BasePresenter implements HomeNewsView {
    public static final String TAG = "a";
    /**
     * Network client for the news endpoints, built from the application context in the
     * constructor.
     */
    NewsApiClient cache;
    private int responseHash;
    /**
     * Hash of the preference string last read, or 0 when none was stored; compared with
     * responseHash in onSuccess.
     */
    private int cachedHash;
    /**
     * Start time of the latest loadData call, read by both callbacks to compute the duration; a
     * second call before the first returns overwrites it.
     */
    long lastRequestTime;
    /**
     * Appended to the backend error report in onFailure.
     */
    String errorInfo;

    public HomeNewsPresenter() {
        cache = new NewsApiClient(ApplicationController.getInstance());
    }

    @Override
    public void loadCachedData(LoadParams loadParams) {
        if (isViewAttached()) {
            String cache = (String) AppPreferences.getInstance().get("home_new_v5", String.class);
            // A missing preference entry gives 0, the same as the initial value.
            cachedHash = cache == null ? 0 : cache.hashCode();
            // A missing or empty cache shows nothing, and the cast below needs the attached view
            // to be the fragment.
            if (!TextUtils.isEmpty(cache) && getMvpView() instanceof HomeNewsFragment) {
                Gson gson = new Gson();
                ChannelResponse channelResponse = gson.fromJson(cache, ChannelResponse.class);
                ((HomeNewsFragment) getMvpView()).onNewsLoaded(channelResponse, false);
            }
        }
    }

    @Override
    public void loadData(final boolean isReload) {
        lastRequestTime = System.currentTimeMillis();
        cache.getNewsHome(new HttpCallback() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                long finishRequestTime = System.currentTimeMillis();
                Logger.logDebug(TAG, "loadData: onFailure - " + s);
                // The loading state, the log entry and the backend report all happen only while
                // the fragment is attached; every failure is logged with the ERROR_TIMEOUT code.
                if (isViewAttached() && getMvpView() instanceof HomeNewsFragment) {
                    ((HomeNewsFragment) getMvpView()).onLoadFinished(false);
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry(
                            "NEWS_GET_HOME",
                            "" + (finishRequestTime - lastRequestTime),
                            lastRequestTime + "",
                            ResultCode.ERROR_TIMEOUT.getCode());
                    BackendReporter.reportError(ApplicationController.getInstance(),
                            "NEWS_HOME",
                            "News home error:" + s + " | " + errorInfo);
                }
            }

            @Override
            public void onSuccess(String response) {
                long finishRequestTime = System.currentTimeMillis();
                if (isViewAttached() && getMvpView() instanceof HomeNewsFragment) {
                    responseHash = response.hashCode();
                    // Only refresh when the response differs from the cached one, or on an explicit reload
                    if (responseHash != cachedHash && responseHash != 0 || isReload) {
                        Gson gson = new Gson();
                        ChannelResponse channelResponse = gson.fromJson(response, ChannelResponse.class);
                        ((HomeNewsFragment) getMvpView()).onNewsLoaded(channelResponse, true);
                        ((HomeNewsFragment) getMvpView()).onLoadFinished(true);
                        ((HomeNewsFragment) getMvpView()).saveNewsCache(response);
                        LogUploader.getInstance(ApplicationController.getInstance())
                                .createLogEntry("NEWS_GET_HOME", "" + (finishRequestTime - lastRequestTime),
                                        lastRequestTime + "", ResultCode.SUCCESS.getCode());
                    } else {
                        ((HomeNewsFragment) getMvpView()).onLoadFinished(true);
                    }
                }
            }
        });
    }

}
