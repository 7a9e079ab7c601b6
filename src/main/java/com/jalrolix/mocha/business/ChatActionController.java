package com.jalrolix.mocha.business;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the chat action that waits to be sent again (its target) and whether a send is going on,
 * and tells the chat screens registered with addListener when either changes.
 */
public class ChatActionController {

    /** The action was handed on for sending. */
    public static final int STATE_SENT = 1;
    /** The action was handed on again after a failed try. */
    public static final int STATE_RESENT = 2;

    public interface ActionCallback {
        void onOptionSelected(int targetState);

        void onCanceled();
    }

    public interface CancelCallback {
        void onCanceled();
    }

    public interface SimpleAction {
        void run();
    }

    /**
     * A chat screen told when a send starts or ends.
     */
    public interface ActionListener {
        default void onSendingStateChanged(boolean sending) {
        }
    }

    /**
     * A chat screen told which target a pending action is being sent to again.
     */
    public interface ListenTogetherListener {
        default void onResendTargetChanged(String target) {
        }
    }

    private static final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    final Context context;
    private String resendTarget;

    public ChatActionController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public boolean hasPendingResend() {
        return !TextUtils.isEmpty(resendTarget);
    }

    public String getResendTarget() {
        return resendTarget;
    }

    public void setSendingState(boolean sending) {
        for (Object listener : listeners) {
            if (listener instanceof ActionListener) {
                ((ActionListener) listener).onSendingStateChanged(sending);
            }
        }
    }

    /**
     * Drops the pending action and ends the send.
     */
    public void finishResend() {
        resendTarget = null;
        setSendingState(false);
    }

    /**
     * Sends the pending action to the target again; the callback is told the resulting state, or
     * that there was nothing to send to.
     */
    public void resendTo(String target, ActionCallback callback, boolean retry) {
        if (TextUtils.isEmpty(target)) {
            if (callback != null) callback.onCanceled();
            return;
        }
        resendTarget = target;
        setSendingState(true);
        for (Object listener : listeners) {
            if (listener instanceof ListenTogetherListener) {
                ((ListenTogetherListener) listener).onResendTargetChanged(target);
            }
        }
        if (callback != null) callback.onOptionSelected(retry ? STATE_RESENT : STATE_SENT);
    }

    /**
     * The message shown for a state that resendTo gave; name is who it went to, if known.
     */
    public String buildOptionMessage(int targetState, String name, boolean retry) {
        String message = targetState == STATE_RESENT || retry ? "Sent again" : "Sent";
        return TextUtils.isEmpty(name) ? message : message + ": " + name;
    }
}
