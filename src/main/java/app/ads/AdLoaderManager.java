/*
 * Keeps one process-wide ad-loading state, reached through getInstance. loadAds asks the AdLoader
 * for a batch of five ads, but only when a loader is set and not already loading. hasAds reports
 * whether a loader exists, the ads list is non-empty, and the last load is still fresh by
 * comparing lastLoadTime with the clock.
 */
package app.ads;

import android.os.Handler;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdLoaderManager {

    private List ads = new ArrayList();
    private boolean loading = false;
    private int retryCount = 0;
    private AdLoader adLoader;
    private Handler handler = new Handler();

    private long requestTime = 0;
    private long lastLoadTime = 0;

    // Loaded ads are considered stale after 45 minutes
    private boolean isExpired() {
        long now = System.currentTimeMillis();
        long lastLoad = this.lastLoadTime;

        // 2700000 ms is 45 × 60 × 1000. A lastLoadTime of 0 means nothing has loaded yet, so that
        // state never counts as expired.
        return lastLoad > 0L && now - lastLoad > 2700000L;
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadAds();
            // Removing the task's own callbacks after loadAds drops any further queued runs of
            // this Runnable from the handler.
            handler.removeCallbacks(refreshTask);
        }
    };

    private AdLoaderManager() {
    }

    public static AdLoaderManager getInstance() {
        return AdLoaderManager.InstanceHolder.instance;
    }

    public boolean hasAds() {
        return adLoader != null && ads.size() > 0 && !this.isExpired();
    }

    public void loadAds() {
        if (adLoader != null && !adLoader.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAds(adRequest, 5);
        }
    }

    /**
     * The JVM initializes this holder class only on first access, so the single instance is
     * created lazily without explicit locking.
     */
    private abstract static class InstanceHolder {
        private static final AdLoaderManager instance = new AdLoaderManager();
    }
}
