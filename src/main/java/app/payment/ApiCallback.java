/*
 * Turns Retrofit's untyped callback into two abstract hooks, onSuccess and onFailure with a string
 * code, for a screen that owns the call. Both Retrofit callbacks first re-check the owning
 * Activity or Fragment and drop the result once it is finishing or detached. A body wrapped in Rep
 * goes to onSuccess only when its status is 200 and its code is null or "00". Any other outcome
 * that is not dropped becomes onFailure, with the server's code or a local "-1" or "-2" and a
 * message chosen by debug mode, context availability and connectivity.
 */
package app.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.model.server.res.Rep;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;

/**
 * T is the type of Rep.data handed to the hooks; it is reached by an unchecked cast, so T must
 * match the Rep type of the Call this callback is enqueued on.
 */
public abstract class ApiCallback<T> implements Callback {

    /**
     * May be an Activity, a platform Fragment or an AndroidX Fragment; any other object, or null,
     * is never treated as gone.
     */
    private Object owner;
    /**
     * Set by isOwnerGone on each call; it stays null for other owners, which selects the
     * raw-message branches below.
     */
    private Context context;

    protected ApiCallback(Object owner) {
        this.owner = owner;
        // Called only to capture the context early; the result is ignored.
        isOwnerGone();
    }

    // Resolves the owner's context and reports whether the owner can no longer take results.
    private boolean isOwnerGone() {
        if (owner == null) {
            return false;
        }

        if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            context = activity;
            return activity.isFinishing();
        }

        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            context = fragment.getActivity();
            // A Fragment counts as gone when it is not added, detached or being removed;
            // getActivity() can return null in those states.
            return !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving();
        }

        if (owner instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) owner;
            context = fragment.getContext();
            return !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving();
        }

        return false;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A cancelled call is dropped, so no failure is reported.
        if (call.isCanceled()) {
            return;
        }

        if (isOwnerGone()) {
            return;
        }

        String message;
        if (AppConstants.DEBUG) {
            if (t == null) {
                message = "Unknown error";
            } else {
                message = t.getMessage();
            }
            // If building the short trace throws, the getMessage text set above stays as the
            // message.
            try {
                // Get first 3 lines of stack trace
                String stackTrace = StringUtils2.stackTraceOf(t);
                String[] lines = stackTrace.split("\n");
                // Example: a 10-line trace keeps the first three lines joined by newlines and adds
                // an ellipsis; a 2-line trace keeps both lines with no ellipsis.
                int maxLines = 3;
                if (lines.length < maxLines) {
                    maxLines = lines.length;
                }
                StringBuilder shortStackTrace = new StringBuilder();
                for (int i = 0; i < maxLines; i++) {
                    shortStackTrace.append(lines[i]);
                    if (i != maxLines - 1) {
                        shortStackTrace.append('\n');
                    }
                }
                if (lines.length > maxLines) {
                    shortStackTrace.append("\u2026");
                }

                message = shortStackTrace.toString();
            } catch (Exception ignored) {
            }
        } else if (context == null) {
            // Without a context the localized strings cannot be loaded, so the raw exception text
            // is used.
            message = t == null ? "Unknown error" : t.getMessage();
        } else if (!StringUtils2.isNetworkConnected(context)) {
            // Lost connectivity is reported as code "-2" with the offline text instead of the
            // generic one.
            onFailure("-2", context.getString(ResourceIds.bp_no_internet_connection), null);
            return;
        } else {
            message = context.getString(ResourceIds.bp_loading_failed_try_again_later);
        }

        onFailure("-1", message, null);
    }

    @Override
    public void onResponse(Call call, Response result) {
        if (isOwnerGone()) {
            return;
        }

        // Retrofit fills body() only for 2xx responses, so an HTTP error leaves rep null and falls
        // through to the branch below.
        Rep rep = (Rep) result.body();

        if (result.isSuccessful() && rep != null && rep.response != null) {
            if (rep.response.status == 200) {
                String code = rep.response.code;
                // A null code counts as success, just like "00".
                if (code == null || "00".equals(code)) {
                    onSuccess((T) rep.data, rep.response.message);

                    return;
                }
            }

            // A status other than 200, or any other code, passes the server's code, message and
            // data through, so a failure can still carry data.
            onFailure(rep.response.code, rep.response.message, (T) rep.data);

            return;
        }

        String message;
        // Debug builds and context-less owners show the HTTP reason phrase from the response.
        if (AppConstants.DEBUG) {
            message = result.message();
        } else if (context == null) {
            message = result.message();
        } else if (!StringUtils2.isNetworkConnected(context)) {
            onFailure("-2", context.getString(ResourceIds.bp_no_internet_connection), null);
            return;
        } else {
            message = context.getString(ResourceIds.bp_loading_failed_try_again_later);
        }

        onFailure("-1", message, null);
    }

    public abstract void onSuccess(T data, String message);

    public abstract void onFailure(String code, String message, T data);

}
