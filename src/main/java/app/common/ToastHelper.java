/*
 * Static toast shortcuts that all end in ToastUtil.show. A resource message is first turned into
 * text through the context, or becomes the empty string when the context is null.
 */
package app.common;

import android.content.Context;

import app.ui.common.ToastUtil;

public abstract class ToastHelper {
    public static void showToastResource(Context context, int message) {
        ToastUtil.show(context, context != null ? context.getString(message) : "");
    }

    public static void showToast(Context context, String message) {
        ToastUtil.show(context, message);
    }

    /** The name the tab launcher uses for showToastWithDuration. */
    public static void show(Context context, String message, int duration) {
        showToastWithDuration(context, message, duration);
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        ToastUtil.show(context, message);
    }
}
