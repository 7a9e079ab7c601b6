/*
 * Static helpers that decide whether ads may be requested and how wide a banner should be.
 * isAdEnabled needs both the consent manager and remote config to allow ads, and isBannerEnabled
 * adds the user session's check on top of that. getAdaptiveBannerSize reads the top activity's
 * width in pixels, converts it to density-independent pixels and asks the ads SDK for an anchored
 * adaptive banner of that width.
 */
package app.ads3;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.AdSize;
import com.sollano.shortbinge.business.RemoteConfigHelper;
import com.sollano.shortbinge.business.UserSession;
import com.jalrolix.mocha.app.ApplicationController;

import consent.ConsentManager;

public abstract class AdUtils {

    public static boolean isAdEnabled() {
        return ConsentManager.Companion.getInstance(ApplicationController.getInstance()).canRequestAds()
                && RemoteConfigHelper.Companion.getInstance().isAdsEnabled();
    }

    public static AdSize getAdaptiveBannerSize() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no live top activity there is nothing to measure, so a fixed full banner size is
        // returned instead.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return AdSize.FULL_BANNER;
        }
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // On API 30+ measure the current window instead of the whole display
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            widthPixels = bounds.width();
        }
        // Converts pixels to dp and truncates: 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static boolean isBannerEnabled() {
        if (!AdUtils.isAdEnabled()) {
            return false;
        }
        return UserSession.Companion.getInstance().canShowAd();
    }
}
