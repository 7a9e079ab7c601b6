/*
 * Shakes a view, an activity's content or a fragment's activity with a back-and-forth translate
 * animation and, optionally, a vibration of the same length. Every entry point ends in shakeView,
 * which takes a ShakeOptions holding duration, x and y offsets in pixels, cycle count and a
 * vibrate flag. A null options value is replaced by builder defaults of 800 ms, 5 dp each way, 6
 * cycles and vibration on.
 */
package com.jalrolix.mocha.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;

public abstract class ShakeHelper {

    private static ShakeOptions defaultOptions = null;

    /**
     * defaultOptions is only read here, so while it stays null each call builds a fresh default
     * set.
     */
    private static ShakeOptions getDefaultOptions(Context context) {
        if (defaultOptions == null) {
            return new ShakeOptions.ShakeOptionsBuilder(context).build();
        } else {
            return defaultOptions;
        }
    }

    /**
     * One entry per cycle, each an even share of the duration: 800 ms over 6 cycles gives six 133
     * ms entries. cycles must be positive, since the division throws at zero.
     */
    private static long[] buildVibrationPattern(ShakeOptions options) {
        long[] pattern = new long[options.cycles];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = options.duration / options.cycles;
        }
        return pattern;
    }

    public static void shakeActivity(Activity activity, ShakeOptions options) {
        // The decor view's first child is shaken, so the whole window content moves.
        ViewGroup group = (ViewGroup) activity.getWindow().getDecorView();
        View content = group.getChildAt(0);
        shakeView(content, options);
    }

    public static void shakeView(View view, ShakeOptions options) {
        if (options == null) {
            options = getDefaultOptions(view.getContext());
        }
        Animation shakeAnimation = new TranslateAnimation(-options.xOffset, options.xOffset, -options.yOffset, options.yOffset);
        shakeAnimation.setDuration(options.duration);
        // CycleInterpolator repeats the motion cycles times within the duration.
        shakeAnimation.setInterpolator(new CycleInterpolator(options.cycles));
        view.startAnimation(shakeAnimation);

        if (options.vibrate) {
            Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrator reads the pattern as alternating off and on times starting with a wait; -1
            // plays it once without repeating.
            vibrator.vibrate(buildVibrationPattern(options), -1);
        }

    }

    public static void shakeFragment(Fragment fragment, ShakeOptions options) {
        shakeActivity(fragment.getActivity(), options);
    }

    public static class ShakeOptions {

        private int duration;
        private int xOffset;
        private int yOffset;
        private int cycles;
        private boolean vibrate;

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setXOffset(int xOffset) {
            this.xOffset = xOffset;
        }

        public void setYOffset(int yOffset) {
            this.yOffset = yOffset;
        }

        public void setCycles(int cycles) {
            this.cycles = cycles;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        private ShakeOptions() {

        }

        public static class ShakeOptionsBuilder {

            private Context context;
            private ShakeOptions options;

            public ShakeOptionsBuilder(Context context) {
                this.context = context;
                this.options = new ShakeOptions();
                options.setDuration(800);
                options.setXOffset(dpToPx(5));
                options.setYOffset(dpToPx(5));
                options.setCycles(6);
                options.setVibrate(true);
            }

            /**
             * Converts using the context's display metrics; at density 2, 5 dp becomes 10 px.
             */
            private int dpToPx(int dp) {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
            }

            /**
             * Returns the builder's own instance, not a copy, so later builder setter calls also
             * change options already built.
             */
            public ShakeOptions build() {
                return this.options;
            }

            public ShakeOptionsBuilder setYOffsetDp(int value) {
                options.setYOffset(dpToPx(value));
                return this;
            }

            public ShakeOptionsBuilder setVibrate(boolean value) {
                options.setVibrate(value);
                return this;
            }

        }

    }
}
