/*
 * Runs in two stages: start() uses the plain JUnit runner and only checks the chain by name, and
 * it launches the nested Screen class through JUnitCore only once every class there loads, so
 * Robolectric never starts on a partial build. Screen's failures come back in a Result rather than
 * being thrown, so they are printed as traces and folded into one assertion. Screen starts from
 * the launcher intent and follows each started activity hop by hop, idling the main looper between
 * hops. It then waits for the feed, walks the view tree for texts and draws the decor view into a
 * bitmap.
 */
package com.halotel.superapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric from the manifest's application class
 * and launcher activity through to the home screen, prints the activity reached and the texts on
 * the screen, and saves a PNG of it (target/start-screen.png). While a class of the start chain is
 * out of the build it names those classes and fails.
 */
public class StartApp {

    /**
     * Checked in order; every missing name is collected first, so one failure message lists them
     * all.
     */
    static final String[] START_CHAIN = {
            "com.jalrolix.mocha.app.ApplicationController",
            "com.sollano.shortbinge.App",
            "com.telsalor.apptool.BaseAdsApp",
            "com.jalrolix.mocha.activity.SplashActivity",
            "com.jalrolix.mocha.activity.HomeActivity",
            "app.fragment.HomeMainFragment",
    };
    /**
     * Compared with the runtime class name of the activity reached, both by the hop loop and by
     * the final assertion.
     */
    static final String HOME = "com.jalrolix.mocha.activity.HomeActivity";

    @Test
    public void start() {
        List<String> out = new ArrayList<>();
        for (String name : START_CHAIN) {
            try {
                // initialize=false loads the class without running its static initializers, so the
                // check leaves no app state behind.
                Class.forName(name, false, StartApp.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                out.add(name);
            }
        }
        if (!out.isEmpty()) {
            fail("The start chain is not in the build yet; out of the build: " + out);
        }
        // Each trace is printed because a failing nested run does not fail this test;
        // wasSuccessful turns the whole result into this test's one assertion.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        assertTrue("the app did not reach the home screen", result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void launcherToHome() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertTrue("the manifest has no launcher activity", launch != null);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // At most 10 steps. Each step either builds the next started activity or, when none is
            // recorded, idles the main looper 2 s so that delayed starts can fire, and that idle
            // step still counts. For example, if nothing is ever started, the loop idles 10 times
            // (20 s of looper time) and ends on the launcher activity.
            for (int step = 0; step < 10 && !HOME.equals(activity.getClass().getName()); step++) {
                System.out.println("reached " + activity.getClass().getName());
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    // Starts made through the application context are recorded on the
                    // application's shadow, not on the activity's.
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    continue;
                }
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // the home tab's feed arrives from the stand-in on background threads: wait for it
            View list = activity.findViewById(R.id.swipe_refresh_layout);
            // If the home layout has no such view, feed stays null and the wait below is skipped.
            View feed = list == null ? null : list.findViewById(R.id.rv);
            // Up to 50 rounds, about 5 s. Each round sleeps for real so background threads can
            // deliver, then runs 100 ms of looper time so their posted results reach the list.
            for (int wait = 0; wait < 50 && feed != null && ((ViewGroup) feed).getChildCount() == 0; wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("activity reached: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView().getRootView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("texts on the screen: " + texts);
            File png = new File("target/start-screen.png");
            // Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
            // as a root never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screen saved to " + png.getAbsolutePath());
            // The texts and the PNG are produced before this check, so they show where the start
            // stopped even when home was not reached.
            assertTrue("did not reach " + HOME, HOME.equals(activity.getClass().getName()));
        }

        private static void collectTexts(View view, List<String> texts) {
            // A view that is invisible or gone is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    texts.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
