package com.halotel.superapp.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.Backend;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app as the account tests drive it: a signed-in start, screens, taps and what they show. */
final class AccountApp {

    private AccountApp() {
    }

    /**
     * A start with a signed-in account: the account is stored and the app builds its data again
     * as it does at a start with an account (contacts from the phone, threads, config).
     */
    static ApplicationController signedInStart(String msisdn) throws Exception {
        Backend.signIn(msisdn);
        ApplicationController app = ApplicationController.getInstance();
        waitFor(app::isDataReady);
        return app;
    }

    /** From the manifest's launcher to the home screen. */
    static HomeActivity home() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        for (int step = 0; step < 10 && !(activity instanceof HomeActivity); step++) {
            Intent next = nextStarted(activity);
            if (next == null) {
                idle(2);
            } else {
                activity = start(next);
            }
        }
        idle(2);
        assertTrue("did not reach home", activity instanceof HomeActivity);
        return (HomeActivity) activity;
    }

    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(1);
        return activity;
    }

    /** The screen the app opened last (from this activity or the application). */
    static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started last; fails when it started none. */
    static Activity follow(Activity from) throws Exception {
        Intent next = nextStarted(from);
        assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), next);
        return start(next);
    }

    /** The latest screen asked of this activity for a result, of the given class (earlier asks dropped). */
    static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !screen.getName().equals(next.intent.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " was not opened", next);
        return next;
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the app's threads and the main looper run until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, () -> "");
    }

    /** As waitFor; when it fails, the message tells what was there instead. */
    static void waitFor(BooleanSupplier condition, java.util.function.Supplier<Object> instead) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(1);
        }
        assertTrue("waited in vain; there was: " + instead.get(), condition.getAsBoolean());
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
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

    /** Taps the shown text (the nearest clickable view holding it). */
    static void tap(View root, String text) {
        View view = byText(root, text);
        assertNotNull("no \"" + text + "\" on the screen: " + texts(root), view);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("\"" + text + "\" can't be tapped", view);
        view.performClick();
        idle(1);
    }

    /** The first shown view whose text is this one, or null. */
    static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
