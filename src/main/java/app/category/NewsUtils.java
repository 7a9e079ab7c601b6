/*
 * Static helpers for the news tab. They load a bundled category list from an asset JSON with Gson,
 * decide whether a saved category timestamp belongs to an earlier calendar day, and report an
 * article click to the server. Others set titles with inline icon markers, toggle visibility, size
 * views to a 16:9 box of the screen width and offer a copy-link dialog. The class is abstract with
 * only static members, and the only state the helpers share is the log tag.
 */
package app.category;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.newdetails.view.TextViewWithImages;
import com.jalrolix.mocha.module.tiin.maintiin.presenter.TabTiinPresenterImpl;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.util.AppLogger;

import app.common.AppPreferences;
import app.common.AppSession;
import app.home.model.Article;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class NewsUtils {
    /**
     * Class.toString prefixes the name, so the tag reads "class app.category.NewsUtils".
     */
    private static final String TAG = NewsUtils.class.toString();

    /**
     * Returns "" when the context has no asset manager; a missing or unreadable asset escapes as
     * its original exception through rethrow.
     */
    private static String readCategoryJson(Context context) {
        String json = "";
        try {
            if (context.getAssets() != null) {
                String filePath = "data/CategoryTiin.json";
                InputStream is = context.getAssets().open(filePath);
                // The buffer is sized from available() and filled by one read call, and the bytes
                // are decoded with the platform default charset.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return json;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Compares the calendar year and then the day of year in the default time zone, not elapsed
     * hours: a time saved at 23:59 and checked at 00:01 the next day is stale after two minutes. A
     * missing key reads as 0, whose year is before the current one, so it counts as stale.
     */
    public static boolean isCategoryStale(Context context) {
        long timeSaved = AppPreferences.create(context).getLong("TIME_CATEGORY", 0);
        long timeNow = System.currentTimeMillis();

        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(timeSaved);
        int savedDayOfYear = saved.get(Calendar.DAY_OF_YEAR);
        int savedYear = saved.get(Calendar.YEAR);

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeNow);
        int nowDayOfYear = current.get(Calendar.DAY_OF_YEAR);
        int nowYear = current.get(Calendar.YEAR);

        // Same day stored → still fresh
        if (nowYear > savedYear) return true;
        // A saved time in a later year than the clock reports is treated as fresh.
        if (nowYear < savedYear) return false;
        return nowDayOfYear > savedDayOfYear;
    }

    /**
     * Returns null for a null context, an empty asset, or any read or parse failure, so callers
     * must null-check. The IOException rethrown by readCategoryJson is caught here as an Exception
     * and logged.
     */
    public static ArrayList loadCategories(Context context) {
        if (context == null) return null;
        try {
            String json = readCategoryJson(context);
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeToken subclass keeps the element type
                // TabTiinPresenterImpl.Category for Gson despite the raw ArrayList return type.
                return new Gson().fromJson(json, new TypeToken<ArrayList<TabTiinPresenterImpl.Category>>() {
                }.getType());
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "getListCategoryTiin", e);
        }
        return null;
    }

    public static void logCategoryView(Article article) {
        WSOnMedia client = new WSOnMedia(ApplicationController.getInstance());
        // Sends the article URL, the literal MC_TIIN and the session's pending text. Both outcomes
        // are only logged, so the caller gets no result.
        client.logClickLink(article.getUrl(), "MC_TIIN", AppSession.getInstance().getPendingText(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(getTag(), "callApiLogView response: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logErrorWithThrowable(getTag(), "VolleyError", error);
            }
        });
    }

    /**
     * Only a TextViewWithImages is changed. Types 1, 2 and 4 append a bracketed img marker and
     * turn the icon flag on, and any other type sets the plain title with the flag off. Other
     * views, including null, are left alone.
     */
    public static void setTitleWithIcon(View view, String title, int type) {
        if (view == null) return;
        try {
            if (view instanceof TextViewWithImages) {
                TextViewWithImages txt = (TextViewWithImages) view;
                if (type == 1) {
                    txt.setHaveIcon(true);
                    txt.setText(title + " [img src=ic_type_image/]");
                } else if (type == 2) {
                    txt.setHaveIcon(true);
                    txt.setText(title + " [img src=ic_v5_new_video/]");
                } else if (type == 4) {
                    txt.setHaveIcon(true);
                    txt.setText(title + " [img src=ic_live/]");
                } else {
                    txt.setHaveIcon(false);
                    txt.setText(title);
                }
                txt.setSelected(true);
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "Exception", e);
            // If the icon path throws, the error is logged and, when the view is a TextView, the
            // plain title is set instead.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setSelected(true);
                textView.setText(title);
            }
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view == null) return;
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the container to the full display width and a 16:9 height; the container must already
     * have layout params.
     */
    public static void setAspectRatioLayout(Activity context, ViewGroup video_container) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = video_container.getLayoutParams();
        params.width = width;
        // Integer arithmetic truncates: a 1080-pixel width gives 9720 / 16 = 607.
        params.height = width * 9 / 16;
        video_container.setLayoutParams(params);
    }

    /**
     * Applies the same 16:9 sizing as setAspectRatioLayout, to an image.
     */
    public static void setImageAspectRatio(Activity activity, ImageView image) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = width * 9 / 16;
        image.setLayoutParams(params);
    }

    /**
     * Shows the link with a copy action and a cancel action, and each listener dismisses the
     * dialog itself.
     */
    public static void showCopyLinkDialog(BaseSlidingFragmentActivity activity, String link) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, false);
        confirmDialog.setTitleText("Link bài gốc");
        confirmDialog.setMessageText(link);
        confirmDialog.setPositiveText("Sao chép link");
        confirmDialog.setNegativeText("Hủy");
        confirmDialog.setNegativeListener(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object data) {
                // The link is copied to the clipboard before the dialog closes.
                TextHelper.copyToClipboard(activity, link);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged. The RuntimeException
        // return type only lets callers write throw rethrow(e); the method never returns.
        throw (T) thrown;
    }
}
