/*
 * Counts down per-message timers once a second and shows the time left in the chat rows that
 * display those messages. startCountDown adds a message and starts a java.util.Timer if none is
 * running. Each tick of updateCountDowns takes 1000 ms off every message, marks expired ones
 * through the message business and drops them. It posts view updates for the rest to the main
 * thread. Rows are registered with putHolder under an integer countdown id and matched against
 * each message's countdown id string. The timer stops once the list is empty, either in
 * stopCountDown or on the next tick.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.VoicemailAudioRecorder;
import com.jalrolix.mocha.util.Logger;

import chat.holder.BaseMessageViewHolder;
import enums.MessageEnums;
import holder.ItemHolder;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class CountDownManager {

    private static final String TAG = "b";
    private static CountDownManager instance;
    private ApplicationController controller;
    /**
     * This map is read on the timer thread and written by putHolder and clearHolders without the
     * instance lock, hence the concurrent map.
     */
    private ConcurrentHashMap<BaseMessageViewHolder, Integer> holders = new ConcurrentHashMap<>();
    /**
     * Accessed only inside synchronized methods, so the instance lock guards it.
     */
    private LinkedList<ChatMessage> messages = new LinkedList<>();
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;

    private CountDownManager(ApplicationController controller) {
        this.controller = controller;
        holders = new ConcurrentHashMap<>();
        messages = new LinkedList<>();
    }

    public static synchronized CountDownManager getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new CountDownManager(controller);
        }
        return instance;
    }

    /**
     * Runs on the timer thread. Example: a message at 3000 ms shows 2000, then 1000, and on the
     * third tick reaches 0 and is expired and removed. An expiring message gets no final view
     * update from this method.
     */
    private synchronized void updateCountDowns() {
        long startTime = System.currentTimeMillis();
        if (messages.isEmpty()) {
            Logger.logDebug(TAG, "listMessageCounting empty ->>  force stop timer");
            stopTimer();
        } else {
            // Expired messages are gathered in a separate list and removed after the loop, because
            // removing during the for-each would throw ConcurrentModificationException.
            LinkedList<ChatMessage> messageRemove = new LinkedList<>();
            for (ChatMessage message : messages) {
                int countDown = message.getCountDownMillis() - 1000;
                if (countDown <= 0) {
                    controller.getMessageBusiness().markCountDownExpired(message);
                    messageRemove.add(message);
                } else {
                    message.setCountDownMillis(countDown);
                    updateHolderMessage(message);
                }
            }
            if (!messageRemove.isEmpty()) {
                messages.removeAll(messageRemove);
            }
        }
        long endTime = System.currentTimeMillis();
        Logger.logDebug(TAG, "processTimerTask take: " + (endTime - startTime));
    }

    /**
     * Any earlier timer is cancelled first. The zero delay makes the first tick, and its first
     * 1000 ms decrement, run at once, and later ticks follow every second.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                updateCountDowns();
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Setting timer to null lets startCountDown tell that no timer is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Update countDown holder for each message
     */
    private void updateHolderMessage(final ChatMessage message) {
        // A holder matches when its integer id, written in decimal, equals the message's countdown
        // id, so 42 matches "42" but not "042".
        Logger.logDebug(TAG, "updateHolderMessage : " + message.getCountDownId());
        if (holders.isEmpty()) {
            Logger.logDebug(TAG, "holderMessages empty");
            return;
        }
        Set<Map.Entry<BaseMessageViewHolder, Integer>> holderSet = holders.entrySet();
        for (Map.Entry<BaseMessageViewHolder, Integer> entry : holderSet) {
            int messageCountdownId = entry.getValue();
            if (String.valueOf(messageCountdownId).equals(message.getCountDownId())) {
                ItemHolder holder = entry.getKey();
                // Created lazily on the main looper, since view changes must not run on the timer
                // thread.
                if (handler == null) handler = new Handler(Looper.getMainLooper());
                // The view is captured now, but the runnable reads the remaining time when it
                // runs, which may be after further ticks.
                final View holderView = holder.getView();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holderView != null) {
                            TextView tvCountDownTime =
                                    (TextView) holderView.findViewById(R.id.count_down_time);
                            RelativeLayout layoutUserActionMusic = (RelativeLayout) holderView.findViewById(R.id.layout_user_action_music);
                            RelativeLayout layoutReInvite = (RelativeLayout) holderView.findViewById(R.id.layout_reinvite_music);

                            // Milliseconds become whole seconds by integer division, so 59999 ms
                            // shows as 59 seconds.
                            String timeTxt = VoicemailAudioRecorder.formatClock(true,
                                    message.getCountDownMillis() / 1000);
                            tvCountDownTime.setText(timeTxt);
                            // On sent messages the time text stays invisible, while the layout
                            // choice below still applies.
                            if (message.getDirection() == MessageEnums.MessageDirection.send) {
                                tvCountDownTime.setVisibility(View.INVISIBLE);
                            } else {
                                tvCountDownTime.setVisibility(View.VISIBLE);
                            }
                            if (message.getCountDownMillis() <= 0) {
                                layoutUserActionMusic.setVisibility(View.GONE);
                                layoutReInvite.setVisibility(View.VISIBLE);
                            } else {
                                layoutUserActionMusic.setVisibility(View.VISIBLE);
                                layoutReInvite.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // Every holder found with the id is updated.
            }
        }
    }

    /**
     * A holder maps to only one id, so rebinding a reused holder to a new message replaces its old
     * mapping.
     */
    public void putHolder(BaseMessageViewHolder holder, int idCountDown) {
        // mapper holder and Id countdown
        holders.put(holder, idCountDown);
    }

    /**
     * The map is replaced rather than cleared, so a tick already looping over the old entry set
     * finishes with the old holders.
     */
    public void clearHolders() {
        holders = new ConcurrentHashMap<>();
    }

    /**
     * The message is appended without a duplicate check, so adding it twice makes it drop 2000 ms
     * per tick.
     */
    public synchronized void startCountDown(ChatMessage message) {
        Logger.logDebug(TAG, "startCountDownMessage");
        message.setCountingDown(true);
        messages.add(message);
        // The null check prevents a second timer from starting while one is running.
        if (timer == null) {
            startTimer();
        }
    }

    public synchronized void stopCountDown(ChatMessage message) {
        Logger.logDebug(TAG, "stopCountDownMessage");
        message.setCountingDown(false);
        // remove takes out only the first occurrence of the message.
        messages.remove(message);
        if (messages.isEmpty()) {
            // no messages -> no need countdown
            stopTimer();
        }
    }

}
