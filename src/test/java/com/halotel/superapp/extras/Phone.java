package com.halotel.superapp.extras;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** What the extras tests do as a user on the phone: start the app, follow screens, wait, read. */
final class Phone {
    private Phone() {
    }

    /** From the manifest's launcher to the home screen. */
    static HomeActivity startToHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launch);
        for (int step = 0; step < 10 && !(activity instanceof HomeActivity); step++) {
            Intent next = next(activity);
            if (next == null) {
                idle(2);
            } else {
                activity = open(next);
            }
        }
        idle(2);
        return (HomeActivity) activity;
    }

    /**
     * From the launcher through the sign-in with the number and the code the stand-in sent, to
     * the home screen, signed in and connected to the chat server.
     */
    static HomeActivity signIn(String localNumber) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        HomeActivity home = startToHome();
        home.openLogin("login_start");
        Activity login = follow(home);
        ((EditText) login.findViewById(R.id.etNumber)).setText("0" + localNumber);
        ((CompoundButton) login.findViewById(R.id.cbTerm)).setChecked(true);
        login.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> login.findViewById(R.id.etOtp) != null);
        JsonObject otp = Store.find(Backend.server().store().list("chat", "otps"), "key", localNumber);
        ((EditText) login.findViewById(R.id.etOtp)).setText(otp.get("code").getAsString());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(login)) != null);
        HomeActivity signedIn = (HomeActivity) open(started[0]);
        waitFor(() -> ApplicationController.getInstance().getXmppConnection().isConnected());
        return signedIn;
    }

    /** A stored signed-in account, the app started to its home screen (start banner closed) and the chat connected. */
    static HomeActivity signedInHome(String msisdn) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Backend.signIn(msisdn);
        HomeActivity home = startToHome();
        for (int step = 0; step < 3 && !texts(screen(home)).contains("Close"); step++) {
            idle(1);
        }
        if (texts(screen(home)).contains("Close")) {
            tapText(home, "Close");
        }
        waitFor(() -> ApplicationController.getInstance().getXmppConnection().isConnected());
        return home;
    }

    static void tab(Activity home, int position) {
        ((BottomNavigationBar) home.findViewById(R.id.home_fragment_bottom_navigation_bar)).selectTab(position);
        idle(2);
    }

    /** The dialog on top when one of this activity's shows, else the activity's window. */
    static View screen(Activity activity) {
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

    static List<String> texts(Activity activity) {
        return texts(screen(activity));
    }

    /** Taps the shown view with the text (or its nearest clickable parent). */
    static void tapText(Activity activity, String text) {
        tapFound(activity, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), text);
    }

    /** Taps the shown view described by the text (an image button). */
    static void tapDescribed(Activity activity, String description) {
        tapFound(activity, v -> description.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()),
                description);
    }

    static void tap(Activity activity, int id) {
        view(activity, id).performClick();
        idle(1);
    }

    static View view(Activity activity, int id) {
        View view = find(screen(activity), v -> v.getId() == id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on the screen");
        }
        return view;
    }

    private static void tapFound(Activity activity, java.util.function.Predicate<View> match, String what) {
        View view = find(screen(activity), match);
        if (view == null) {
            throw new AssertionError("no \"" + what + "\" on the screen: " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(1);
    }

    private static View find(View view, java.util.function.Predicate<View> match) {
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

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The screen the app started last from this activity (or from the application), opened. */
    static Activity follow(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        if (!waitFor(() -> (started[0] = next(from)) != null)) {
            throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        }
        Activity activity = open(started[0]);
        idle(1);
        return activity;
    }

    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    static List<String> texts(View view) {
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

    /** The first view of the class under the root. */
    static <T extends View> T find(View root, Class<T> type) {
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
}
