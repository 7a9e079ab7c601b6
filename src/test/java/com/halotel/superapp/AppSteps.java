package com.halotel.superapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * What the tests do as a user of the phone, shared by all of them: start the app from its
 * launcher to the home screen (anonymous or signed in through {@link Backend#signIn}), follow the
 * screens it opens, pick a tab, tap, type, wait for the app's answers and read what it shows.
 */
public final class AppSteps {
    /** Users of stubs/server/data/users.json. */
    public static final String AMINA = "+255712000001";
    public static final String BARAKA = "+255712000002";
    public static final String NEEMA = "+255712000003";

    /** The screens the test opened, with their controllers (to leave or close them). */
    private static final Map<Activity, ActivityController<? extends Activity>> OPENED = new HashMap<>();
    private static final List<Activity> ORDER = new ArrayList<>();

    private AppSteps() {
    }

    // ---- starting and following screens

    /** From the manifest's launcher to the home screen. */
    public static HomeActivity startToHome() {
        OPENED.clear();
        ORDER.clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launch);
        for (int step = 0; step < 10 && !(activity instanceof HomeActivity); step++) {
            Intent next = nextStarted(activity);
            if (next == null) {
                idle(2);
            } else {
                activity = open(next);
            }
        }
        idle(2);
        assertTrue("did not reach home: " + activity.getClass().getName(), activity instanceof HomeActivity);
        return (HomeActivity) activity;
    }

    /**
     * A start with a signed-in account (Backend.signIn): the app builds its data again as it does
     * at a start with an account (contacts from the phone, threads, config); fails when it does not.
     */
    public static ApplicationController signIn(String msisdn) {
        Backend.signIn(msisdn);
        ApplicationController app = ApplicationController.getInstance();
        waitForOrFail(app::isDataReady);
        return app;
    }

    /**
     * A stored signed-in account, the app started to its home screen, the start's popup banner
     * closed as a user does when it shows, and the chat connected.
     */
    public static HomeActivity signedInHome(String msisdn) {
        signIn(msisdn);
        HomeActivity home = startToHome();
        for (int step = 0; step < 3 && !texts(home).contains("Close"); step++) {
            idle(1);
        }
        if (texts(home).contains("Close")) {
            tapText(home, "Close");
        }
        waitFor(() -> ApplicationController.getInstance().getXmppConnection().isConnected());
        return home;
    }

    /** The phone's permissions, as a user who allowed them. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Opens the screen of the intent (created, started, resumed) and lets it load. */
    public static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no screen " + intent.getComponent().getClassName(), e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity activity = controller.setup().get();
        OPENED.put(activity, controller);
        ORDER.add(activity);
        idle(3);
        return activity;
    }

    /** The screen the app started last from this activity (or from the application), or null. */
    public static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app started from this activity (or the application), opened; fails when it starts none. */
    public static Activity follow(Activity from) {
        Intent[] started = new Intent[1];
        if (!waitFor(() -> (started[0] = nextStarted(from)) != null)) {
            throw new AssertionError("no screen was opened from " + from.getClass().getSimpleName());
        }
        return open(started[0]);
    }

    /** The latest screen asked of this activity for a result, of the given class (earlier asks dropped). */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !screen.getName().equals(next.intent.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " was not opened", next);
        return next;
    }

    /** The user leaves the screen (another app comes to the front): it is paused and stopped. */
    public static void leave(Activity activity) {
        OPENED.get(activity).pause().stop();
        idle(1);
    }

    /** The user comes back to a screen that was left (the screens above it closed): it is restarted and resumed. */
    public static void comeBack(Activity activity) {
        OPENED.get(activity).restart().resume();
        idle(1);
    }

    /**
     * Closes the screens the test opened, last first, so that what they registered with the
     * app's long-lived parts (listeners of static lists) goes with them.
     */
    public static void closeAll() {
        for (int i = ORDER.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(ORDER.get(i)).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        OPENED.clear();
        ORDER.clear();
    }

    /** The home screen's bottom tab at the position selected; the screen it opened, else home. */
    public static Activity tab(Activity home, int position) {
        ((BottomNavigationBar) home.findViewById(R.id.home_fragment_bottom_navigation_bar)).selectTab(position);
        idle(3);
        Intent next = nextStarted(home);
        return next == null ? home : open(next);
    }

    /** Opens a link of the app as its screens do (a service, banner or mission link). */
    public static void link(Activity activity, String url) {
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) activity, url);
        idle(2);
    }

    // ---- reading the screen

    /** The dialog on top when one of this activity's shows, else the activity's window. */
    public static View screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts the activity shows, top to bottom, then those of its dialog on top, if one shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView());
        View screen = screen(activity);
        if (screen != activity.getWindow().getDecorView()) {
            texts.addAll(texts(screen));
        }
        return texts;
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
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

    /** The texts of every row of every shown list on the screen, each list scrolled through. */
    public static List<String> allTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View list : lists(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown())) {
            texts.addAll(allTexts((RecyclerView) list));
        }
        return texts;
    }

    /** The texts of every row of the list, scrolled through from the first to the last. */
    public static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(1);
            for (String text : texts(list)) {
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** The texts of the lists on the screen whose adapter has this class name. */
    public static List<String> listTexts(Activity activity, String adapter) {
        List<String> out = new ArrayList<>();
        for (View list : lists(activity.getWindow().getDecorView(), v -> hasAdapter(v, adapter))) {
            collect(list, out);
        }
        return out;
    }

    /** The n-th list (counting from 0, in screen order) whose adapter has this class name, once it has rows. */
    public static RecyclerView list(Activity activity, String adapter, int n) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            found = lists(activity.getWindow().getDecorView(), v -> hasAdapter(v, adapter));
            if (found.size() > n && ((ViewGroup) found.get(n)).getChildCount() > 0) {
                break;
            }
            idle(1);
        }
        return (RecyclerView) found.get(n);
    }

    private static boolean hasAdapter(View view, String adapter) {
        return view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getClass().getSimpleName().equals(adapter);
    }

    /** The views under the root that match, in screen order (not looking inside a match). */
    private static List<View> lists(View view, Predicate<View> match) {
        List<View> out = new ArrayList<>();
        if (match.test(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) view).getChildAt(i), match));
            }
        }
        return out;
    }

    /** The row of the list that shows the text, scrolling down to it as a user does; null when none does. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(1);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).stream().anyMatch(t -> t.contains(text))) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Whether a row of the list shows the text, scrolling through the list as a user does. */
    public static boolean listShows(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            idle(1);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first shown view under the root that matches, or null. */
    public static View find(View view, Predicate<View> match) {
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

    /** The first view of the class under the root (shown or not), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view whose text is this one, or null. */
    public static View byText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown view showing the text: on the dialog on top first, then on the activity; null when none. */
    public static View byText(Activity activity, String text) {
        return onScreen(activity, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first shown view with the resource id on the screen; fails when there is none. */
    public static View view(Activity activity, int id) {
        View view = onScreen(activity, v -> v.getId() == id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on the screen");
        }
        return view;
    }

    private static View onScreen(Activity activity, Predicate<View> match) {
        View found = find(screen(activity), match);
        return found != null ? found : find(activity.getWindow().getDecorView(), match);
    }

    // ---- acting

    /** Taps the view (or its nearest clickable parent) and lets the app answer. */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target == null ? view : target).performClick();
        idle(3);
    }

    /** Taps the view showing the text, once the screen shows it (answers come over the network). */
    public static void tapText(Activity activity, String text) {
        waitForText(activity, text);
        View view = byText(activity, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        tap(view);
    }

    /** Taps the view showing the text under the root. */
    public static void tapText(View root, String text) {
        View view = byText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        }
        tap(view);
    }

    /** Taps the first shown view with the resource id. */
    public static void tap(Activity activity, int id) {
        tap(view(activity, id));
    }

    /** Taps the shown view described by the text (an image button). */
    public static void tapDescribed(Activity activity, String description) {
        View view = onScreen(activity, v -> description.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()));
        if (view == null) {
            throw new AssertionError("no \"" + description + "\" on the screen: " + texts(activity));
        }
        tap(view);
    }

    /** Types the text into the field with the resource id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
        idle(1);
    }

    // ---- waiting

    /** Lets the app run for the given seconds of its clock, giving the network real time too (what arrives is handled). */
    public static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /**
     * Lets the app run (its main looper, and real time for the stand-in's answers and the chat on
     * their own threads) until the condition holds, for 15 seconds of real time at the most.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return condition.getAsBoolean();
            }
            // what arrived meanwhile is handled before the condition is looked at again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return true;
    }

    /** As waitFor; fails when the condition does not come to hold. */
    public static void waitForOrFail(BooleanSupplier condition) {
        waitForOrFail(condition, () -> "");
    }

    /** As waitFor; fails when the condition does not come to hold, the message telling what was there instead. */
    public static void waitForOrFail(BooleanSupplier condition, Supplier<Object> instead) {
        assertTrue("waited in vain; there was: " + instead.get(), waitFor(condition));
    }

    /** Lets the app work until the screen shows the text; whether it does. */
    public static boolean waitForText(Activity activity, String text) {
        return waitFor(() -> byText(activity, text) != null);
    }
}
