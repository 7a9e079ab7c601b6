/*
 * Animates up to three trailing dots after a base text, cycling every interval. setText(text,
 * interval) stores the text, shows it plain, and restarts a java.util.Timer. The timer's
 * background thread advances dotIndex through 0..3 and posts the text update to the main thread.
 * The cycle continues until stopTimer cancels the timer.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrolix.mocha.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingTextView extends TextView {
    private static final String TAG = "LoadingTextView";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Text can only be changed on the main thread, so the timer thread hands each update to this
     * handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int dotIndex = 0;
    private String baseText;
    private long animationInterval = 400l;

    public LoadingTextView(Context context) {
        super(context);
    }

    static String getLogTag() {
        return TAG;
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    private void startTimer() {
        // Cancelling first prevents a second setText call from leaving two timers both advancing
        // dotIndex.
        stopTimer();
        Logger.logDebug(TAG, "start timer");
        dotIndex = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.logDebug(getLogTag(), "Timer running --");
                dotIndex += 1;
                // The index wraps from 3 back to 0, so the fourth tick shows the base text without
                // dots.
                if (dotIndex > 3) {
                    dotIndex = 0;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dotIndex == 0) {
                            setText(baseText);
                        } else if (dotIndex == 1) {
                            setText(baseText + " .");
                        } else if (dotIndex == 2) {
                            setText(baseText + " ..");
                        } else {
                            setText(baseText + " ...");
                        }

                    }
                });
            }
        };
        // The first tick comes after one interval. With the default 400 ms the text shows " ." at
        // 400 ms, " .." at 800 ms, " ..." at 1200 ms and plain text at 1600 ms.
        timer.schedule(timerTask, animationInterval, animationInterval);
    }

    /**
     * Cancelling the Timer drops future ticks, but an update already posted to the handler still
     * runs once. baseText is kept.
     */
    public void stopTimer() {
        Logger.logDebug(TAG, "stop timer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setText(String text, long interval) {
        baseText = text;
        animationInterval = interval;
        setText(text);
        startTimer();
    }
}
