/*
 * Static helpers that hand work to other apps through intents: one checks whether a package is
 * installed, one opens a media URL in whatever app handles it, and one launches an app or falls
 * back to its store page. Most failures along the way are logged and answered with a fallback
 * result or route rather than passed to the caller.
 */
package com.jalrolix.mocha.helper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.util.Logger;

public abstract class AppLaunchHelper {
    private static final String TAG = "p0";

    /**
     * Reports true unless getPackageInfo throws NameNotFoundException; the returned info is
     * discarded, so only whether the lookup succeeds matters.
     */
    public static boolean isPackageInstalled(BaseSlidingFragmentActivity activity, String packageName) {
        boolean found = true;
        try {
            PackageManager manager = activity.getPackageManager();
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logErrorWithThrowable(TAG, "PackageManager.NameNotFoundException", e);
            found = false;
        }
        return found;
    }

    public static void playMedia(BaseSlidingFragmentActivity activity, MediaModel mediaModel, ApplicationController application, boolean isTrackingGA) {
        String url = mediaModel.getUrl();
        // A null or empty URL shows a generic error and returns before anything is logged or
        // tracked, so listen-together logging happens only for media that is about to be opened.
        if (TextUtils.isEmpty(url)) {
            activity.showMessageAsync(activity.getResources().getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
            return;
        }
        application.getRoomBusiness().logListenTogether(mediaModel);
        if (isTrackingGA)
            activity.setPlaybackState(R.string.ga_category_valtelix, R.string.ga_action_interaction, R.string.ga_label_listen_song);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the viewer start in its own task; if no app handles the URI or the
            // start fails for any reason, the catch hands the same URL to WebHelper.openUrl
            // instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "PackageManager.NameNotFoundException", e);
            WebHelper.openUrl(activity, url);
        }
    }

    public static void openApp(BaseSlidingFragmentActivity activity, String packageName) {
        PackageManager manager = activity.getPackageManager();
        try {
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity; throwing here routes that case into the same catch as a real
            // lookup failure, so both end at the store page.
            if (intent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "NameNotFoundException", e);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                Logger.logErrorWithThrowable(TAG, "ActivityNotFoundException", anfe);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }
}
