package com.halotel.superapp.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.sollano.shortbinge.business.UserSession;
import com.sollano.shortbinge.data.api.response.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The app as these tests drive it: from the launcher to the home screen, its tabs and screens. */
final class App {

    private App() {
    }

    /** Runs the app from its launcher activity to the home screen. */
    static Activity home() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launch);
        for (int step = 0; step < 10 && !activity.getClass().getSimpleName().equals("HomeActivity"); step++) {
            Intent next = next(activity);
            if (next == null) {
                idle(2);
            } else {
                activity = open(next);
            }
        }
        idle(2);
        return activity;
    }

    /** The home screen's bottom tab at the index selected; the screen it opened, if any. */
    static Activity tab(Activity home, int index) throws Exception {
        BottomNavigationBar bar = home.findViewById(R.id.home_fragment_bottom_navigation_bar);
        bar.selectTab(index);
        idle(3);
        Intent next = next(home);
        return next == null ? home : open(next);
    }

    /**
     * The short-drama side signs the user in the way its login answer does: the user record under
     * "pref_user" and the session holding it, the access token being the user's token.
     */
    static void signInDrama(String msisdn) {
        JsonObject account = Backend.server().store().user(msisdn);
        User user = new User();
        user.setId(Store.localNumber(account.get("msisdn").getAsString()));
        user.setMsisdn(account.get("msisdn").getAsString());
        user.setAccessToken(account.get("token").getAsString());
        user.setName(account.get("name").getAsString());
        SPUtils.getInstance("user").put("pref_user", new Gson().toJson(user));
        SPUtils.getInstance("user").put("PREF_LAST_TIME_REFRESH_TOKEN", System.currentTimeMillis());
        UserSession.Companion.getInstance().login(user, "test");
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> SCREENS =
            new java.util.HashMap<>();

    static Activity open(Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        SCREENS.put(screen.get(), screen);
        idle(2);
        return screen.get();
    }

    /** The user leaves the screen (another app comes to the front): it is paused and stopped. */
    static void leave(Activity activity) {
        SCREENS.get(activity).pause().stop();
        idle(1);
    }

    /** The screen the activity (or the app) started last, or null. */
    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the app work until the screen shows the text (answers come over the network), up to 20 s. */
    static void waitFor(Activity activity, String text) {
        for (int i = 0; i < 40 && find(activity.getWindow().getDecorView(), text) == null; i++) {
            idle(1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Clicks the view showing the text (or its nearest clickable parent) and lets the app answer. */
    static void click(Activity activity, String text) {
        waitFor(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(3);
    }

    /** The first view of this type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the list on the screen whose adapter has this class name. */
    static List<String> listTexts(Activity activity, String adapter) {
        List<String> out = new ArrayList<>();
        listTexts(activity.getWindow().getDecorView(), adapter, out);
        return out;
    }

    private static void listTexts(View view, String adapter, List<String> out) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getClass().getSimpleName().equals(adapter)) {
            collect(view, out);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listTexts(((ViewGroup) view).getChildAt(i), adapter, out);
            }
        }
    }

    /** The n-th list (counting from 0, in screen order) whose adapter has this class name. */
    static androidx.recyclerview.widget.RecyclerView list(Activity activity, String adapter, int n) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            found.clear();
            lists(activity.getWindow().getDecorView(), adapter, found);
            if (found.size() > n && ((ViewGroup) found.get(n)).getChildCount() > 0) {
                break;
            }
            idle(1);
        }
        return (androidx.recyclerview.widget.RecyclerView) found.get(n);
    }

    private static void lists(View view, String adapter, List<View> out) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getClass().getSimpleName().equals(adapter)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), adapter, out);
            }
        }
    }

    /** The texts the screen shows. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lets the app's work run: the main looper for this long, with time for answers to arrive. */
    static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
