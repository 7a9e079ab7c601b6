/*
 * Handles the inline reply action of message notifications. createReplyIntent builds the broadcast
 * with notification and thread ids, and onReceive takes the typed text and hands it to a
 * background task. The task waits for login and data readiness and loads the chat thread off the
 * main thread. onPostExecute then sends the text, saves the thread and clears its notification.
 * The application is held through a weak reference, so nothing happens if it has been collected.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.notification.MessageNotifier;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.util.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.message.TextMessage;

public class ReplyNotificationReceiver extends BroadcastReceiver {

    /**
     * These keys are not final; createReplyIntent and onReceive must keep using the same values.
     */
    private static String EXTRA_NOTIFICATION_ID = "noticiation_id";
    private static String EXTRA_THREAD_ID = "thread_id";
    private static final String TAG = ReplyNotificationReceiver.class
            .getSimpleName();

    /**
     * Lets the inner task log under this class's tag.
     */
    static String getTag() {
        return TAG;
    }

    public ReplyNotificationReceiver() {
    }

    public static Intent createReplyIntent(Context context, int notificationId,
                                           int threadId) {
        Intent intent = new Intent(context, ReplyNotificationReceiver.class);
        // onReceive ignores any action other than REPLY_ACTION, so this action is required.
        intent.setAction(MessageNotifier.REPLY_ACTION);
        intent.putExtra(ReplyNotificationReceiver.EXTRA_NOTIFICATION_ID,
                notificationId);
        intent.putExtra(ReplyNotificationReceiver.EXTRA_THREAD_ID, threadId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MessageNotifier.REPLY_ACTION.equals(intent.getAction())) {
            CharSequence message = MessageNotifier.getReplyText(intent);
            // A null result means no reply text was found, and nothing is sent.
            if (message != null) {
                // The thread id defaults to 0 and the notification id to -1. The notification id
                // is only logged, because the notification is cleared later by thread.
                int threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0);
                int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
                Logger.logDebug(TAG, "onReceive: --- REPLY_ACTION: " + threadId +
                        " notifyId: " + notificationId + " message: " + message);
                ReplyMessageTask task = new ReplyMessageTask(
                        (ApplicationController) context.getApplicationContext(),
                        message.toString(), threadId);
                // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of
                // queueing it behind them on the serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Logger.logDebug(TAG, "onReceive: --- message null");
            }

        } else {
            Logger.logDebug(TAG, "onReceive: --- action: " + intent.getAction());
        }
    }

    private class ReplyMessageTask extends AsyncTask<Void, Void, ChatThread> {
        /**
         * Raw type: get() returns Object, so each use casts it to ApplicationController.
         */
        private WeakReference controllerRef;
        private String message;
        private int threadId;

        private ReplyMessageTask(ApplicationController application,
                                 String message, int threadId) {
            controllerRef = new WeakReference(application);
            this.threadId = threadId;
            this.message = message;
        }

        /**
         * Type 0 threads are addressed by the other person's number, all others by group id. An empty receiver
         * means nothing is sent.
         */
        private void sendReply(ApplicationController application, String text, final ChatThread thread) {
            String myNumber = application.getAccountBusiness().getAccountName();
            String receiver;
            if (thread.getThreadType() == 0) {
                receiver = thread.getSoloNumber();
            } else {
                receiver = thread.getGroupId();
            }
            if (!TextUtils.isEmpty(receiver)) {
                ChatMessage chatMessage = new TextMessage(thread, myNumber, receiver, text);
                chatMessage.setStatus(1);
                application.getMessageBusiness().sendMessage(thread, thread.getThreadType(), chatMessage);
                chatMessage.setSendState(-1);
                application.getMessageBusiness().postMessage(chatMessage, thread);
            } else {
                Logger.logInfo(getTag(), "send message receiver is null");
            }
        }


        @Override
        protected ChatThread doInBackground(Void... params) {
            Logger.logDebug(getTag(), "ReplyMessageAsyncTask: " + threadId + " message: " + message);
            if (!TextUtils.isEmpty(message)) {
                try {
                    Reference<ApplicationController> applicationRef = controllerRef;
                    ApplicationController application = applicationRef
                            .get();
                    if (application != null) {
                        // do not send if not logged in
                        if (!application.getAccountBusiness().isLoggedIn()) {
                            return null;
                        }
                        // Polls every 200 ms with no limit, holding a pool thread until data is
                        // ready. An interrupt is logged and polling goes on.
                        while (!application.isDataReady()) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ex) {
                                Logger.logErrorWithThrowable(getTag(),
                                        "Exception", ex);
                            }
                        }
                        // If this yields null, onPostExecute skips sending.
                        return application.getMessageBusiness().getThreadById(threadId);
                    }

                } catch (Exception e) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final ChatThread thread) {
            super.onPostExecute(thread);
            final ApplicationController application = (ApplicationController) controllerRef
                    .get();
            // The weak reference is read again because the application may have been collected
            // during the background work.
            if (thread != null && application != null) {
                Logger.logDebug(getTag(), "ReplyMessageAsyncTask onPostExecute: " + thread.getThreadId()
                        + " --- " + thread.getName());
                sendReply(application, message, thread);
                // After sending, the thread is saved and its notification goes: the reply answers it.
                application.getMessageBusiness().updateThread(thread, thread.getMessageList());
                MessageNotifier.getInstance(application).clearThread(thread);
            }
        }
    }
}
