package com.halotel.superapp.selfcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the self-care tests do as a user: start the app, pick a tab, tap, type, read the screen. */
final class UserSteps {
    static final String AMINA = "+255712000001";
    static final String BARAKA = "+255712000002";
    static final String NEEMA = "+255712000003";

    private UserSteps() {
    }

    /** Signs in and starts the app from its launcher until the home screen shows. */
    static Activity home(String msisdn) throws Exception {
        Backend.signIn(msisdn);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        for (int step = 0; step < 10 && !activity.getClass().getSimpleName().equals("HomeActivity"); step++) {
            Activity next = follow(activity);
            if (next == null) {
                idle(2);
            } else {
                activity = next;
            }
        }
        idle(2);
        // the start's popup banner, when it shows, is closed as a user does
        for (int step = 0; step < 3 && !texts(activity).contains("Close"); step++) {
            idle(1);
        }
        if (texts(activity).contains("Close")) {
            tapText(activity, "Close");
        }
        return activity;
    }

    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(2);
        return activity;
    }

    /** The screen the app opened last, started; null when it opened none. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : start(next);
    }

    static void tab(Activity home, int position) {
        ((BottomNavigationBar) home.findViewById(R.id.home_fragment_bottom_navigation_bar)).selectTab(position);
        idle(3);
    }

    /** Opens a link of the app as its screens do (a service, banner or mission link). */
    static void link(Activity activity, String url) {
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) activity, url);
        idle(2);
    }

    /** Lets the app run for the given seconds of its clock, giving the network real time too. */
    static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the app run until the condition holds (at most 15 seconds of real time). */
    static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(1);
        }
    }

    /** The dialog on top when one shows, else the activity's window. */
    static View screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static Activity owner(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(screen(activity), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view showing the text (or its nearest clickable parent). */
    static void tapText(Activity activity, String text) {
        View view = find(screen(activity), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(2);
    }

    /** Taps the first shown view with the resource id. */
    static void tap(Activity activity, int id) {
        view(activity, id).performClick();
        idle(2);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
        idle(1);
    }

    static View view(Activity activity, int id) {
        View view = find(screen(activity), v -> v.getId() == id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on the screen");
        }
        return view;
    }

    private interface Match {
        boolean test(View view);
    }

    private static View find(View view, Match match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
