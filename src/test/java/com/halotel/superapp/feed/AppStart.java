package com.halotel.superapp.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.Backend;
import com.jalrolix.mocha.app.ApplicationController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * For the feed, news and rooms tests: the app started from its launcher to the home screen as a
 * signed-in user, the screens it opens followed, and what they show read back.
 */
public final class AppStart {

    private static final String HOME = "com.jalrolix.mocha.activity.HomeActivity";
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private AppStart() {
    }

    /**
     * Signs in as the user, lets the app load the signed-in user's data as its start with a saved
     * account does (the app was made before the test signed in), starts the launcher and follows
     * the screens it opens to the home screen.
     */
    public static Activity homeAs(String msisdn) throws Exception {
        Backend.signIn(msisdn);
        ApplicationController app = ApplicationController.getInstance();
        app.reinitBusinessObjects();
        for (int i = 0; i < 100 && !app.isDataReady(); i++) {
            Thread.sleep(50);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        for (int step = 0; step < 10 && !HOME.equals(activity.getClass().getName()); step++) {
            Intent next = nextStarted(activity);
            if (next == null) {
                idle(2);
                continue;
            }
            activity = start(next);
        }
        idle(2);
        return activity;
    }

    public static Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        STARTED.add(controller);
        Activity activity = controller.setup().get();
        idle(3);
        return activity;
    }

    /**
     * Closes the screens the test opened, last first, so that what they registered with the
     * app's long-lived parts (listeners of static lists) goes with them.
     */
    public static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        STARTED.clear();
    }

    /** The texts of every row of every list on the screen, each list scrolled through. */
    public static List<String> allTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            texts.addAll(allTexts(list));
        }
        return texts;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.isShown()) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts of every row of the list, scrolled through from the first to the last. */
    public static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(1);
            for (String text : texts(list)) {
                if (!texts.contains(text)) texts.add(text);
            }
        }
        return texts;
    }

    /** The screen that the activity (or the app) opened last, started; null when it opened none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = nextStarted(from);
        return next == null ? null : start(next);
    }

    public static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper for the given seconds of simulated time (answers of the stand-in arrive). */
    public static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first visible text view showing exactly the text, or null. */
    public static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or its nearest clickable parent, and lets the app answer. */
    public static void click(View view) {
        View target = view;
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target == null ? view : target).performClick();
        idle(3);
    }
}
