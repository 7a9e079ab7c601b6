/*
 * Manages launcher shortcuts through the platform ShortcutManager, returning early or showing a
 * toast on API levels that lack the needed calls. Pin requests first look up an already pinned
 * shortcut with the same id: an enabled match only triggers an "exists" toast, a disabled one is
 * re-enabled, and only a missing one leads to a new pin request with a broadcast PendingIntent as
 * callback. For home tabs the icon is fetched asynchronously with Glide and the pin request is
 * issued from the load callback. removeShortcut disables an id so a later pin request can revive
 * it through enableShortcut.
 */
package com.jalrolix.mocha.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.contacts.HomeTabManager;
import app.ui.common.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ShortcutHelper {
    /**
     * Six fixed feature shortcut ids; getShortcutId returns these and also tiin_shortcut_id, which
     * is not in this list.
     */
    private static final List PINNED_SHORTCUT_IDS = Arrays.asList("video_shortcut_id",
            "news_shortcut_id",
            "music_shortcut_id",
            "movies_shortcut_id",
            "dating_shortcut_id",
            "onmedia_shortcut_id");

    /**
     * Does nothing below API 25, where ShortcutManager is absent; the ShortcutInfo comes from
     * createShortcutInfo and every exception is swallowed, so the caller gets no sign of success
     * or failure.
     */
    public static void addDynamicShortcut(String intentExtra, Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return;
            }
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            String id = intentExtra;
            ShortcutInfo shortcutInfo = createShortcutInfo(id, context);
            if (shortcutManager != null) {
                shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
            }

        } catch (Exception e) {
        }
    }

    public static void requestPinShortcut(String intentExtra, Context context) {
        try {
            // The manager is fetched only on API 26 and later, where requestPinShortcut and
            // createShortcutResultIntent exist; on older devices it stays null and the else branch
            // shows the toast.
            ShortcutManager shortcutManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? context.getSystemService(ShortcutManager.class) : null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                String id = intentExtra;
                ShortcutInfo pinned = findPinnedShortcut(id, context);
                // each shortcut should be pinned only once
                if (pinned == null) {
                    ShortcutInfo shortcutInfo = createShortcutInfo(id, context);
                    if (shortcutManager != null) {
                        Intent shortcutResultIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                        // The result intent is wrapped in a broadcast PendingIntent with request
                        // code 0, and its IntentSender is the callback the launcher fires once the
                        // user confirms the pin; the flags come from
                        // ListUtils.getPendingIntentFlags.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                context,
                                0,
                                shortcutResultIntent,
                                ListUtils.getPendingIntentFlags());
                        IntentSender intentSender = pendingIntent.getIntentSender();
                        //add shortcut
                        shortcutManager.requestPinShortcut(shortcutInfo, intentSender);
                    }
                } else {
                    if (pinned.isEnabled()) {
                        ToastUtil.show(context, context.getString(R.string.add_short_cut_exists));
                    } else {
                        // refresh shortcut state
                        enableShortcut(id, context);
                    }
                }
            } else {
                ToastUtil.show(context, "Not support pin shortcut");
            }
        } catch (Exception e) {
            // Any failure, including one from the lookup or the pin request, is logged and
            // reported with a toast rather than thrown.
            Logger.logDebug("MochaShortcutManager", "requestPinShortcut failed: " + e);
            ToastUtil.show(context, "Cannot pin shortcut");
        }
    }

    public static void pinTabShortcut(final ConfigTabHomeItem configTabHomeItem, Context context) {
        try {
            ShortcutManager shortcutManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? context.getSystemService(ShortcutManager.class) : null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // The tab item's id is also the id buildShortcutInfo gives the new shortcut, so a
                // tab pinned once is found here on later calls.
                ShortcutInfo pinned = findPinnedShortcut(configTabHomeItem.getId(), context);
                // each shortcut should be pinned only once
                if (pinned == null) {
                    // The icon is loaded as a 200 by 200 bitmap and the pin request runs only in
                    // onResourceReady, after this method has returned; a failed load only logs, so
                    // no pin request is made in that case.
                    Glide.with(context)
                            .asBitmap().load(configTabHomeItem.getImgMore())
                            .apply(new RequestOptions()
                                    .error(R.drawable.ic_home_more_default)
                                    .placeholder(R.drawable.ic_home_more_default))
                            .into(new SimpleTarget(200, 200) {
                                @Override
                                public void onLoadFailed(Drawable drawable) {
                                    super.onLoadFailed(drawable);
                                    Logger.logDebug("MochaShortcutManager", "download Image onLoadFailed");
                                }

                                @Override
                                public void onResourceReady(Object bitmapListener, Transition glideAnimation) {
                                    // The raw target hands the result over as Object; the asBitmap
                                    // load is what makes the cast to Bitmap hold.
                                    onBitmapLoaded((Bitmap) bitmapListener, glideAnimation);
                                }

                                public void onBitmapLoaded(Bitmap bitmap, Transition anim) {
                                    ShortcutInfo shortcutInfo = buildShortcutInfo(configTabHomeItem, context, bitmap);
                                    if (shortcutManager != null) {
                                        Intent shortcutResultIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                                context,
                                                0,
                                                shortcutResultIntent,
                                                ListUtils.getPendingIntentFlags());
                                        IntentSender intentSender = pendingIntent.getIntentSender();
                                        // add shortcut
                                        shortcutManager.requestPinShortcut(shortcutInfo, intentSender);
                                    }
                                }
                            });
                } else {
                    if (pinned.isEnabled()) {
                        ToastUtil.show(context, context.getString(R.string.add_short_cut_exists));
                    } else {
                        // refresh shortcut state
                        enableShortcut(configTabHomeItem.getId(), context);
                    }
                }
            } else {
                // This branch shows a plain Toast on the application context, and exceptions from
                // the branches above are dropped without logging.
                Toast.makeText(ApplicationController.getInstance(), "Not support pin shortcut", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }
    }

    public static boolean isShortcutEnabled(String id, Context context) {
        // Returns true only on API 25 or later, when pinning is supported and a pinned shortcut
        // with this id exists and is enabled; every other case returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutInfo foundShortcutWithId = findPinnedShortcut(id, context);
            if (foundShortcutWithId != null && foundShortcutWithId.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static String getShortcutId(HomeTabManager.TabType tabType) {
        // Maps seven tab types to fixed shortcut ids; any other tab type yields an empty string
        // rather than null.
        switch (tabType) {
            case tab_hot:
                return "onmedia_shortcut_id";
            case tab_video:
                return "video_shortcut_id";
            case tab_news:
                return "news_shortcut_id";
            case tab_tiins:
                return "tiin_shortcut_id";
            case tab_music:
                return "music_shortcut_id";
            case tab_movie:
                return "movies_shortcut_id";
            case tab_stranger:
                return "dating_shortcut_id";
            default:
                return "";
        }
    }

    private static ShortcutInfo createShortcutInfo(String id, Context context) {
        // Only validates the id; no shortcut info is built for plain ids
        Objects.requireNonNull(id);
        return null;
    }

    private static ShortcutInfo buildShortcutInfo(ConfigTabHomeItem configTabHomeItem, Context context, Bitmap bitmap) {
        // The shortcut opens HomeActivity with ACTION_VIEW; setFlags replaces any existing flags
        // with CLEAR_TASK alone.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            // Link and name are URL-encoded as UTF-8 query values, e.g. a name of Music & Video
            // becomes Music+%26+Video, so spaces and ampersands cannot break the query; if
            // encoding threw anyway, the intent would carry no data.
            intent.setData(Uri.parse("exampleapp://wepapp?ref=" + URLEncoder.encode(configTabHomeItem.getLink(), "UTF-8")
                    + "&title=" + URLEncoder.encode(configTabHomeItem.getName(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The shortcut id is the tab item's id, the name gives the short label, the description
        // the long label, and the loaded bitmap the icon.
        return new ShortcutInfo.Builder(context, configTabHomeItem.getId())
                .setShortLabel(configTabHomeItem.getName())
                .setLongLabel(configTabHomeItem.getDesc())
                .setIcon(Icon.createWithBitmap(bitmap))
                .setIntent(intent)
                .build();
    }

    public static void removeShortcut(String intentExtra, Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return;
            }
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                // An app cannot unpin a shortcut itself, so the id is disabled, which greys out a
                // pinned copy, and then dropped from the dynamic set; requestPinShortcut later
                // finds the disabled pin and re-enables it.
                shortcutManager.disableShortcuts(Collections.singletonList(intentExtra));
                shortcutManager.removeDynamicShortcuts(Collections.singletonList(intentExtra));
            }
        } catch (Exception e) {
        }
    }

    public static void checkShortcutSupport(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return;
            }
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        } catch (Exception e) {
        }
    }

    public static void enableShortcut(String mocha_id, Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return;
            }
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                // Re-enables a shortcut disabled by removeShortcut; like the other platform calls
                // here it is skipped below API 25 and any exception is swallowed.
                shortcutManager.enableShortcuts(Collections.singletonList(mocha_id));
            }
        } catch (Exception e) {
        }
    }

    private static ShortcutInfo findPinnedShortcut(String mocha_id, Context context) {
        ShortcutInfo result = null;
        // Has no API check of its own, so callers test the SDK level before calling; it scans
        // pinned shortcuts in order and returns the first with an equal id, or null when none
        // matches or no manager is available.
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            for (ShortcutInfo shortcutInfo : shortcutManager.getPinnedShortcuts()) {
                if (shortcutInfo.getId().equals(mocha_id)) {
                    result = shortcutInfo;
                    break;
                }
            }
        }
        return result;
    }
}
