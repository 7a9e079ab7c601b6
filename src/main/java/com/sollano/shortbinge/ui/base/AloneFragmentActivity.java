/*
 * Opens a screen that shows a single fragment picked by class name at run time. A Launcher holds
 * an optional arguments bundle, and start writes the fragment's class name, that bundle and a
 * full-screen flag into the intent. Every static and Factory entry point only builds a Launcher.
 * When the screen is created, BaseActivity's onCreate takes the bare container from
 * createViewBinding and then calls initData, which reads the extras back, builds the fragment
 * through the fragment manager's factory and puts it into that container.
 */
package com.sollano.shortbinge.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.halotel.superapp.R;

/**
 * Shows one fragment, named by its class, on a screen of its own: AloneFragmentActivity.with(context)
 * (or from / launcher) .withArgs(bundle).start(FragmentClass.class, fullScreen).
 */
public class AloneFragmentActivity extends BaseActivity<ViewBinding, Object> {
    /**
     * Launcher.start writes these keys and initData reads them, so both sides must use the same
     * strings.
     */
    private static final String KEY_FRAGMENT = "alone_fragment_class";
    private static final String KEY_ARGS = "alone_fragment_args";
    private static final String KEY_FULL_SCREEN = "alone_fragment_full_screen";

    /** Starts the screen: the fragment's arguments first, then the fragment class. */
    public static class Launcher {
        private final Context context;
        /**
         * Stays null unless withArgs is called, and then the fragment gets null arguments.
         */
        private Bundle args;

        Launcher(Context context) {
            this.context = context;
        }

        /**
         * Returns the same Launcher so calls can chain; calling it again replaces the bundle
         * rather than merging the two.
         */
        public Launcher withArgs(Bundle args) {
            this.args = args;
            return this;
        }

        public Launcher withArguments(Bundle args) {
            return withArgs(args);
        }

        public Launcher setBundle(Bundle args) {
            return withArgs(args);
        }

        public void start(Class<?> fragmentClass) {
            start(fragmentClass, false);
        }

        /** Opens the fragment; fullScreen hides the status bar. */
        public void start(Class<?> fragmentClass, boolean fullScreen) {
            Intent intent = new Intent(context, AloneFragmentActivity.class);
            // Only the name goes into the intent, and the fragment is rebuilt from it, so the
            // class must be one the fragment factory can build (for the default factory, a public
            // no-argument constructor).
            intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
            if (args != null) intent.putExtra(KEY_ARGS, args);
            intent.putExtra(KEY_FULL_SCREEN, fullScreen);
            // A context that is not an Activity, such as the application, can only start an
            // activity in a new task.
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public void launch(Class<?> fragmentClass, boolean fullScreen) {
            start(fragmentClass, fullScreen);
        }

        public void startFragment(Class<?> fragmentClass, boolean fullScreen) {
            start(fragmentClass, fullScreen);
        }
    }

    /** Makes a Launcher. */
    public static class Factory {
        public Launcher with(Context context) {
            return new Launcher(context);
        }

        public Launcher from(Context context) {
            return new Launcher(context);
        }
    }

    /**
     * Both fields point to one shared Factory.
     */
    public static final Factory Companion = new Factory();
    public static final Factory launcher = Companion;

    public static Launcher with(Context context) {
        return new Launcher(context);
    }

    public static Launcher from(Context context) {
        return new Launcher(context);
    }

    public static Launcher launcher(Context context) {
        return new Launcher(context);
    }

    public static Launcher forActivity(Context context) {
        return new Launcher(context);
    }

    @Override
    protected ViewBinding createViewBinding() {
        // The container is built in code, not inflated; its id is what findFragmentById and
        // replace look for, and what lets the fragment be restored into it.
        final FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        return new ViewBinding() {
            @NonNull
            @Override
            public View getRoot() {
                return container;
            }
        };
    }

    @Override
    public void initData(Intent intent, boolean isNewIntent) {
        // A new intent sent to a running screen is ignored, so the fragment already shown stays.
        if (isNewIntent) return;
        if (intent.getBooleanExtra(KEY_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // After recreation the fragment manager has already restored the fragment, and adding
        // another would stack two.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        String className = intent.getStringExtra(KEY_FRAGMENT);
        Fragment fragment;
        try {
            // When the class is missing or cannot be built, instantiate throws; the screen then
            // logs the error and closes.
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), className);
        } catch (RuntimeException e) {
            Log.e(getLogTag(), "cannot show " + className, e);
            finish();
            return;
        }
        fragment.setArguments(intent.getBundleExtra(KEY_ARGS));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
