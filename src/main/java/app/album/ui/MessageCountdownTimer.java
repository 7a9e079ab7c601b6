/*
 * Tracks chat messages that have an expiry time. Once a second on the main thread, it passes each
 * message whose expire time has passed to the message business layer and then refreshes the open
 * thread. startCountDown adds a message under its id and starts the repeating handler callback if
 * none is queued. stopCountDown removes a message and stops the callback once the map is empty.
 * tick runs inside the callback and stops the timer itself when nothing is left. One shared
 * instance is built from the first ApplicationController passed to getInstance.
 */
package app.album.ui;

import android.os.Handler;
import android.os.Looper;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.util.Logger;

import app.notification.NotificationHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageCountdownTimer {

    private static final String TAG = "b";

    /**
     * Delay in milliseconds between ticks; the first tick also waits this long after startTimer.
     */
    final int interval = 1000;
    /**
     * Bound to the main looper, so tick and the business-layer calls it makes run on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets startCountDown see that a tick callback is already queued, so adding several messages
     * schedules only one repeating callback.
     */
    private boolean timerScheduled = false;
    /**
     * Set only while a tick walks the map; pauseBriefly reads it before the map is changed from
     * outside a tick.
     */
    private boolean isProcessing;
    private ApplicationController controller;

    private ConcurrentHashMap pendingMessages = new ConcurrentHashMap();

    /**
     * Maps each message id to the ChatMessage being counted down. Putting a message whose id is
     * already present replaces the earlier entry.
     */
    private HashMap countdownMessages = new HashMap();

    private static MessageCountdownTimer instance;

    private MessageCountdownTimer(ApplicationController controller) {
        this.controller = controller;
        pendingMessages = new ConcurrentHashMap();
        countdownMessages = new HashMap();
    }

    private void pauseBriefly() {
        try {
            if (isProcessing) {
                // Sleeps briefly while a tick is processing messages.
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two threads calling at once still create a single instance; later calls
     * ignore their argument and return the first instance.
     */
    public static synchronized MessageCountdownTimer getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new MessageCountdownTimer(controller);
        }
        return instance;
    }

    // Handles expired messages; returns false when nothing is left to count down
    private boolean tick() {
        if (countdownMessages.isEmpty()) {
            Logger.logDebug(TAG, "listMessageCounting empty ->>  force stop timer");
            stopTimer();
            return false;
        } else {
            isProcessing = true;
            HashSet messageIdsToRemove = new HashSet();

            Logger.logVerbose(TAG, "size list: " + countdownMessages.size());
            int count = 0;
            for (Map.Entry entry : (Set<Map.Entry>) countdownMessages.entrySet()) {
                ChatMessage message = (ChatMessage) entry.getValue();

                // count only records that some message belongs to the open thread; it is set to 1,
                // not incremented.
                if (message.getThreadId() == NotificationHelper.getCurrentThreadId()) {
                    count = 1;
                }

                // A message without a positive expire time stays in the map and never expires
                // here. For example, with expireTime 10,000 ms and the clock at 10,500 ms,
                // fDuration is -500, so the message is processed and removed.
                if (message.getExpireTime() > 0L) {
                    long fDuration = message.getExpireTime() - System.currentTimeMillis();
                    Logger.logVerbose(TAG, "content: " + message.getContent() + " duration: " + fDuration);

                    if (fDuration <= 0L) {
                        controller.getMessageBusiness().processExpiredMessage(message);
                        messageIdsToRemove.add((Integer) entry.getKey());
                    }
                }
            }

            // Expiries take priority: when any message expired, the thread is refreshed after
            // expiry and the countdown refresh is skipped for this tick.
            if (!messageIdsToRemove.isEmpty()) {
                controller.getMessageBusiness().refreshThreadAfterExpire(NotificationHelper.getCurrentThreadId());
                // Ids are collected during the loop and removed only afterwards, because removing
                // entries from a HashMap while iterating its entry set throws
                // ConcurrentModificationException.
                countdownMessages.keySet().removeAll(messageIdsToRemove);
            } else if (count != 0) {
                controller.getMessageBusiness().refreshThreadCountdown(NotificationHelper.getCurrentThreadId());
            }

            isProcessing = false;
            return true;
        }
    }

    private void startTimer() {
        // Clears any queued callback first, so two repeating callbacks never run at the same time.
        stopTimer();
        Logger.logVerbose(TAG, "startTimer");

        timerScheduled = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timerScheduled = true;
                if (tick()) {
                    // The runnable re-posts itself only while tick returns true. When tick finds
                    // the map empty, it has already called stopTimer, so nothing is queued again.
                    handler.postDelayed(this, interval);
                }
            }
        }, interval);
    }

    private void stopTimer() {
        // Passing null removes every callback and message queued on this handler, including the
        // tick runnable.
        handler.removeCallbacksAndMessages(null);
        timerScheduled = false;
    }

    public void startCountDown(ChatMessage chatMessage) {
        // Messages with an id of zero or less are ignored, because the id is the map key.
        if (chatMessage.getId() <= 0) {
            return;
        }

        pauseBriefly();
        Logger.logDebug(TAG, "startCountDownMessage: " + chatMessage + " | " + chatMessage.toString());

        countdownMessages.put(chatMessage.getId(), chatMessage);
        if (!timerScheduled) {
            startTimer();
        }
    }

    public void stopCountDown(ChatMessage chatMessage) {
        pauseBriefly();
        Logger.logDebug(TAG, "stopCountDownMessage");

        // The countdown flag on the message is cleared even when the message was not in the map.
        chatMessage.setCountingDown(false);
        countdownMessages.remove(Integer.valueOf(chatMessage.getId()));

        if (countdownMessages.isEmpty()) {
            stopTimer();
        }
    }
}
