/*
 * Static helpers shared by screens across the app. Many methods are alternate names that delegate
 * to one implementation, so a change to the target changes every alias. The helpers cover
 * null-or-empty checks, WeakReference liveness, dp and dimension conversion, count and duration
 * formatting, phone and name text, flags from the server configuration, device state, files and
 * bitmaps, Volley request setup, and routing links to the in-app router, the app's web view or
 * other apps. Apart from constants, the only state is the install id, which is cached in a static
 * field after its first read. The constructor is protected so the class can be extended.
 */
package com.jalrolix.mocha.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.saving.model.SavingStatistics;
import com.jalrolix.mocha.module.search.activity.SearchAllActivity;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * Small helpers shared across screens: empty checks, sizes in dp, number and count formatting,
 * opening links, web views and other apps, call-history labels, and the device's install id.
 */
public class ListUtils {

    private static final String TAG = "ListUtils";
    /**
     * Preference file and key holding the install id; renaming either gives existing installs a
     * new id.
     */
    private static final String PREF_NAME = "com.jalrolix.reeng.app";
    private static final String PREF_UUID = "pref_device_uuid";
    /** Timeout of a Volley request before it fails, with no retry. */
    private static final int REQUEST_TIMEOUT_MS = 30000;

    /**
     * Null until the first getUuid call; that method is synchronized, so only one thread can
     * create and store the id.
     */
    private static String uuid;

    protected ListUtils() {
    }

    // ---- empty checks ----

    public static boolean isEmpty(CharSequence text) {
        // Only null or zero length count as empty; a text of spaces counts as not empty here.
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean notEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNotEmptyString(String text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmptyText(String text) {
        return !isEmpty(text);
    }

    public static boolean isTextNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean hasText(String text) {
        return !isEmpty(text);
    }

    public static boolean hasValue(String text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    public static boolean isTextEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameSubtab(SubtabInfo a, SubtabInfo b) {
        if (a == null || b == null) {
            // Two nulls count as the same; a null and a non-null do not.
            return a == b;
        }
        // Same numeric id and equal subtab ids, where two null subtab ids also match.
        return a.getId() == b.getId() && Objects.equals(a.getSubtabId(), b.getSubtabId());
    }

    // ---- references ----

    public static boolean isAlive(WeakReference<?> ref) {
        // A reference whose object has been garbage-collected counts as dead, just like a null
        // reference.
        return ref != null && ref.get() != null;
    }

    public static boolean isAvailable(WeakReference<?> ref) {
        return isAlive(ref);
    }

    public static boolean isNotNull(WeakReference<?> ref) {
        return isAlive(ref);
    }

    public static boolean isValidReference(WeakReference<?> ref) {
        return isAlive(ref);
    }

    public static boolean isReferenceSet(WeakReference<?> ref) {
        return isAlive(ref);
    }

    public static boolean isReferenceAlive(WeakReference<?> ref) {
        return isAlive(ref);
    }

    // ---- sizes ----

    public static int dpToPx(double dp) {
        // Uses the system density rather than a Context's, and rounds to the nearest pixel: 1.5 dp
        // at density 3 is 4.5, which rounds to 5.
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Resources res) {
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPixels(float dp) {
        return dpToPx(dp);
    }

    public static int convertDpToPx(int dp) {
        return dpToPx(dp);
    }

    public static int getDimension(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionPixel(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionPixelSize(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionSize(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    public static int getDimenPixels(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    public static int getDimenPx(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins are changed; other views are skipped
        // silently. requestLayout makes the new margins take effect.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    // ---- lists ----

    public static void disableItemAnimator(RecyclerView recyclerView) {
        // With no item animator, item updates appear without change animations.
        recyclerView.setItemAnimator(null);
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        // setHasFixedSize tells RecyclerView that item changes do not alter the list's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
    }

    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, a list placed inside another scrolling view leaves scrolling
        // to that parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    // ---- numbers and counts ----

    public static String formatNumber(long number) {
        return TextHelper.formatNumber(number);
    }

    /** A phone number as shown to the user. */
    public static String formatNumber(String number) {
        return formatPhoneNumber(number);
    }

    /** 999, 1.2K, 3.4M, 1.1B. */
    public static String shortenNumber(long count) {
        // Below 1000 the count is printed as is, and a negative count becomes "0".
        if (count < 1000) {
            return String.valueOf(Math.max(0, count));
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        // The loop divides by 1000 until the value is under 1000 or the unit is B, so larger
        // counts stay in B: 2,500,000,000,000 gives 2500B.
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Floors to one decimal instead of rounding: 1,299 becomes 1.299, then floor(12.99) / 10 =
        // 1.2, so "1.2K". A trailing ".0" is dropped, so 1,000,000 gives "1M".
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + units[unit];
    }

    public static String formatCount(long count) {
        return shortenNumber(count);
    }

    public static String formatViewCount(long count) {
        return shortenNumber(count);
    }

    public static String formatFollowCount(long count) {
        return shortenNumber(count);
    }

    /** mm:ss of a duration in seconds. */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        // Minutes are not folded into hours: 3725 seconds gives "62:05", and a negative value
        // gives "00:00".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String getDurationString(int seconds) {
        return formatDuration(seconds);
    }

    /** A seek bar progress (0 to 100) as a position in a media of the given duration. */
    public static int progressToPosition(int progress, int duration) {
        // The long product avoids int overflow: progress 50 of 50,000,000 would need 5,000,000,000
        // in an int; here it gives 25,000,000.
        return (int) ((long) progress * duration / 100);
    }

    // ---- phone numbers and names ----

    public static boolean isValidNumber(String number) {
        // After trimming, an optional leading + and then 6 to 15 digits; spaces or dashes inside
        // the number fail.
        return number != null && number.trim().matches("\\+?\\d{6,15}");
    }

    public static String formatPhoneNumber(String number) {
        // Null becomes an empty string; otherwise the text is only trimmed. Every number and name
        // alias below returns this.
        return number == null ? "" : number.trim();
    }

    public static String getDisplayNumber(String number) {
        return formatPhoneNumber(number);
    }

    public static String getFormatNumber(String number) {
        return formatPhoneNumber(number);
    }

    public static String formatMsisdn(String number) {
        return formatPhoneNumber(number);
    }

    public static String getDefaultName(String number) {
        return formatPhoneNumber(number);
    }

    public static String getDisplayName(String number) {
        return formatPhoneNumber(number);
    }

    public static String getDisplayNameForMsisdn(String number) {
        return formatPhoneNumber(number);
    }

    /** A name as shown in lists: trimmed, empty for none. */
    public static String formatName(String name) {
        return name == null ? "" : TextHelper.formatDisplayName(name.trim());
    }

    public static String normalizeText(String text) {
        return TextHelper.normalize(text);
    }

    public static String getMsisdn(ApplicationController app) {
        return app.getAccountBusiness().getJidNumber();
    }

    // ---- settings from the server configuration ----

    private static boolean configOn(ApplicationController app, String key) {
        // A flag is on only when its value is exactly "1". A null app, or any other value
        // including null, reads as off.
        return app != null && "1".equals(app.getValtelixBusiness().getConfigValue(key));
    }

    public static boolean isRestrictedMode(ApplicationController app) {
        return configOn(app, "restricted.mode");
    }

    public static boolean isServiceHidden(ApplicationController app) {
        return configOn(app, "service.hidden");
    }

    public static boolean isVoiceSmsHidden(ApplicationController app) {
        return configOn(app, "voice.sms.hidden");
    }

    public static boolean isLongPhoneFormat(ApplicationController app) {
        return configOn(app, "phone.long.format");
    }

    public static boolean isOldMember(ApplicationController app) {
        // Unlike configOn, there is no null check here, so app must not be null.
        return !app.getAccountBusiness().isNewUser();
    }

    public static boolean isMusicOfflineMarked(long flag) {
        return flag == 1;
    }

    // ---- device ----

    /** An id made once per install and kept in the preferences. */
    public static synchronized String getUuid() {
        // The first call reads the preference and, if none is stored, creates a random UUID and
        // saves it. apply writes in the background while the cached value is returned at once.
        // Later calls never touch the preferences.
        if (uuid == null) {
            SharedPreferences prefs = ApplicationController.getInstance()
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            uuid = prefs.getString(PREF_UUID, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(PREF_UUID, uuid).apply();
            }
        }
        return uuid;
    }

    public static String getDeviceUuid() {
        return getUuid();
    }

    public static int getPendingIntentFlags() {
        return PendingIntent.FLAG_IMMUTABLE;
    }

    public static int getPendingIntentUpdateFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the registration passes an explicit export flag; older versions use the call
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(context, receiver, filter);
    }

    public static boolean isLockScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** Whether the system lets the app show a full-screen incoming call. */
    public static boolean shouldShowFullScreenCall(Context context) {
        // The full-screen permission check exists only from API 34; earlier versions allow it, so
        // they return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return nm != null && nm.canUseFullScreenIntent();
        }
        return true;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which is
            // turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static void openApp(BaseSlidingFragmentActivity activity, String packageName) {
        AppLaunchHelper.openApp(activity, packageName);
    }

    public static void openPackage(BaseSlidingFragmentActivity activity, String packageName) {
        AppLaunchHelper.openApp(activity, packageName);
    }

    // ---- files ----

    public static boolean fileExists(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The path when it names a readable file, otherwise "false". */
    public static String validateFilePath(String path, Context context, boolean allowRemote) {
        // Failure is the literal string "false", not null, so callers have to compare against it.
        if (TextUtils.isEmpty(path)) {
            return "false";
        }
        // http and https addresses are returned unchanged without any check, but only when
        // allowRemote is set.
        if (allowRemote && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        File file = new File(path);
        // A readable file comes back as its absolute path.
        return file.exists() && file.canRead() ? file.getAbsolutePath() : "false";
    }

    public static String prepareUploadFile(String path, Context context, boolean allowRemote) {
        return validateFilePath(path, context, allowRemote);
    }

    // ---- bitmaps ----

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap returns that bitmap instead of drawing a
        // new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is raised to at least 1 for
        // createBitmap to accept it.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
        // where the mask is opaque, so the two draws must stay in this order.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // ---- requests ----

    /** One try with the app's timeout, no response cache. */
    public static void prepareRequest(Request<?> request) {
        // A retry count of 0 means one attempt of up to 30 seconds, then failure.
        request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley neither stores nor reuses a response for this request.
        request.setShouldCache(false);
    }

    public static void configureRequest(Request<?> request) {
        prepareRequest(request);
    }

    // ---- links and web views ----

    public static String encodeUrl(String url) {
        // Characters in the allowed list stay as they are, so a formed URL keeps its structure
        // while spaces and non-ASCII characters are percent-encoded. Keeping % leaves existing
        // escapes as they are.
        return url == null ? null : Uri.encode(url.trim(), ":/?&=#%@+,;~");
    }

    /** The address without its #fragment, so two views of one page compare equal. */
    public static String cleanUrl(String url) {
        if (url == null) return null;
        int hash = url.indexOf('#');
        // For example, "page#top" becomes "page"; a URL with no # is returned as it is.
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    public static String formatUrl(String url) {
        return TextHelper.normalizeUrl(url);
    }

    public static String formatCurrentUrl(String url) {
        return TextHelper.normalizeUrl(url);
    }

    public static String buildLoadUrl(String url) {
        return encodeUrl(TextHelper.normalizeUrl(url));
    }

    private static boolean isAppLink(String url) {
        // The prefixes are matched case-sensitively on the untrimmed string.
        return url != null && (url.startsWith("halotel:") || url.startsWith("melrotor:")
                || url.startsWith("mcinsider:"));
    }

    /** App links go to DeepLinkRouter; returns whether it took the link. */
    public static boolean openDeepLink(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        // A non-app link returns false without calling the router; so does a link the router
        // declines, which lets callers fall back to the web view.
        return isAppLink(url) && DeepLinkRouter.getInstance().openUrl(activity, url, false);
    }

    public static void openLink(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        if (!openDeepLink(app, activity, url)) {
            // The fallback opens the web view with an empty title and orientation and with every
            // flag off.
            openWithParams(app, activity, url, "", "", "", "", "", "");
        }
    }

    public static void openLink(BaseSlidingFragmentActivity activity, String url) {
        openLink(ApplicationController.getInstance(), activity, url);
    }

    public static void openLink(ApplicationController app, BaseSlidingFragmentActivity activity, String url,
                                String orientation, String close, String expand, boolean onMedia) {
        if (!openDeepLink(app, activity, url)) {
            openWebView(app, activity, url, orientation, close, expand, onMedia);
        }
    }

    public static void openUrl(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        openLink(app, activity, url);
    }

    public static void openUrl(ApplicationController app, BaseSlidingFragmentActivity activity, String url,
                               String orientation, String close, String expand, boolean onMedia) {
        openLink(app, activity, url, orientation, close, expand, onMedia);
    }

    public static void openWebView(ApplicationController app, Activity activity, String url,
                                   String orientation, String close, String expand, boolean onMedia) {
        // onMedia is passed as "1" or "". Full screen is always off. close and expand pass through
        // unchanged.
        openWithParams(app, activity, url, "", orientation, "", onMedia ? "1" : "", close, expand);
    }

    /** Opens the app's web view; the "1" flags switch full screen and on-media mode on. */
    public static void openWithParams(ApplicationController app, Activity activity, String url, String title,
                                      String orientation, String fullscreen, String onMedia, String close,
                                      String expand) {
        // A missing or finishing activity is skipped, so nothing is started on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows an error toast instead of opening a blank page.
            android.widget.Toast.makeText(activity, R.string.e601_error_but_undefined,
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, WebViewNewActivity.class);
        intent.putExtra("data", TextHelper.normalizeUrl(url));
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_orientation", orientation);
        // Only the exact string "1" turns a flag on; the extras go to the web view as booleans.
        intent.putExtra("webview_fullscreen", "1".equals(fullscreen));
        intent.putExtra("webview_on_media", "1".equals(onMedia));
        intent.putExtra("webview_close", close);
        intent.putExtra("webview_expand", expand);
        activity.startActivity(intent);
    }

    public static void openWebApp(ApplicationController app, Activity activity, String url, String title,
                                  String orientation, String fullscreen, String onMedia, String close,
                                  String expand) {
        openWithParams(app, activity, url, title, orientation, fullscreen, onMedia, close, expand);
    }

    /** Opens a link found in a chat text: app links in the app, web links in the web view. */
    public static void handleSmartText(ApplicationController app, BaseSlidingFragmentActivity activity, String text) {
        if (text == null) {
            return;
        }
        String link = text.trim();
        if (isAppLink(link) || Patterns.WEB_URL.matcher(link).matches()) {
            openLink(app, activity, link);
        }
    }

    /**
     * For a web view's shouldOverrideUrlLoading: app links and non-web schemes (tel:, sms:,
     * mailto:, market:) leave the web view; returns whether the URL was taken.
     */
    public static boolean overrideUrlLoading(Activity activity, WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The router is used only when the activity is a BaseSlidingFragmentActivity. From any
        // other activity an app link reaches the ACTION_VIEW step below.
        if (isAppLink(url) && activity instanceof BaseSlidingFragmentActivity) {
            return DeepLinkRouter.getInstance().openUrl((BaseSlidingFragmentActivity) activity, url, false);
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load http and https pages itself.
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.logWarning(TAG, "no app for " + url);
        }
        // Returns true even when no app can handle the URL, so the WebView never tries to load a
        // scheme it cannot show.
        return true;
    }

    public static boolean handleOverrideUrl(Activity activity, WebView view, String url) {
        return overrideUrlLoading(activity, view, url);
    }

    public static boolean handleWebUrl(Activity activity, WebView view, String url) {
        return overrideUrlLoading(activity, view, url);
    }

    public static void shareLink(ApplicationController app, Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // A chooser with no title lets the user pick the app to share with.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Records the campaign of a deep link that came in through an ad link. */
    public static void trackCampaignLink(String link, String campaignId) {
        Logger.logInfo(TAG, "campaign " + campaignId + " link " + link);
    }

    /** Opens the search screen; the source is the id of the screen that asked. */
    public static void openSearch(Activity activity, int source) {
        // The "POSITION" extra carries the source id to the search screen.
        activity.startActivity(new Intent(activity, SearchAllActivity.class).putExtra("POSITION", source));
    }

    public static void startSearchActivity(Activity activity, int source) {
        openSearch(activity, source);
    }

    // ---- call history ----

    public static int getCallIcon(int callDirection, int callState) {
        // Only callDirection picks the icon: 0 gives the new-call icon and any other value the
        // audio-call icon.
        return callDirection == 0 ? R.drawable.ic_new_call : R.drawable.ic_mocha_call_audio;
    }

    public static int getCallStatusIcon(int callDirection, int callState) {
        return getCallIcon(callDirection, callState);
    }

    /**
     * The history's media type as CallBusiness stores it: a call out (2) goes through the phone
     * network; in-app voice (1) and video (3) calls are free.
     */
    public static String getCallTypeText(Resources res, int callOut) {
        // Only 2 gives the call-out label; any other value, including unknown ones, gives the
        // free-call label.
        return res.getString(callOut == 2 ? R.string.call_option_out : R.string.call_option_free);
    }

    public static String getCallStatusText(Resources res, int callOut) {
        return getCallTypeText(res, callOut);
    }

    // ---- charts ----

    /** Fills the saving pie: calls out, data and SMS out. */
    public static void setupPieChart(Context context, SavingStatistics statistics, PieChart pieChart, boolean animate) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The order of the entries sets the colors: the first color goes to calls out, the second
        // to data and the third to SMS, so reordering one list means reordering the other.
        entries.add(new PieEntry(statistics.getCallOutSavingInt()));
        entries.add(new PieEntry(statistics.getDataSavingInt()));
        entries.add(new PieEntry(statistics.getSmsOutSavingInt()));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xFB, 0x8C, 0x00));
        dataSet.setDrawValues(false);
        pieChart.setData(new PieData(dataSet));
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        if (animate) {
            // A one-second vertical animation; invalidate redraws the chart whether or not it
            // animates.
            pieChart.animateY(1000);
        }
        pieChart.invalidate();
    }
}
