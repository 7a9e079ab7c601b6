/*
 * Receives push messages, parses each one's content string as JSON and, only when the message is
 * addressed to the signed-in number, hands it to an AsyncTask keyed by its code field. Before the
 * task's background step, two codes start a connection check. That check pings the presence
 * connection on its own thread and, if the ping fails or the connection isn't ready, reconnects,
 * and may first show a placeholder new-message notification. The background step waits until the
 * application reports its data ready and supported, and then onPostExecute draws the notification
 * or sends the message that matches the code. The checking flag stops a second check from starting
 * while one is running.
 */
package com.jalrolix.mocha.firebase;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;

import response.PresenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.util.Logger;

import app.notification.NotificationHelper;
import app.contacts.ContactManager;

import java.util.Map;

import org.json.JSONObject;

import push.PushRegistrar;

import bonuspoint.IqPacket;
import bonuspoint.PingPacket;

public class MochaFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MochaFirebaseMessagingService";

    /**
     * checking guards against overlapping connection checks. It is a volatile field written from the
     * ping thread and read on the caller's thread.
     */
    private Thread checkThread;
    private volatile boolean checking;

    /**
     * Cached on each received message, and set in onNewToken only when still null; handleContent
     * reads getApplicationContext instead.
     */
    ApplicationController application;

    public MochaFirebaseMessagingService() {
        checking = false;
    }

    /**
     * Gives the anonymous ping Runnable in checkConnection the tag for its log calls.
     */
    static String getTag() {
        return TAG;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The cast below needs the app's Application class to be ApplicationController; otherwise
        // it throws ClassCastException.
        if (message == null || message.getData() == null) return;

        application = (ApplicationController) getApplication();

        Map dataRemote = message.getData();
        // Runs before the content check, so it happens for every message that has a data map, even
        // one that is then dropped for empty content.
        NotificationSettings.getInstance(getApplication()).resetExpiredNoti();
        String content = (String) dataRemote.get("content");
        Logger.logWarning(TAG, "content: " + content);
        if (TextUtils.isEmpty(content)) return;
        handleContent(content);
    }

    @Override
    public void onNewToken(String token) {
        // The token goes to PushRegistrar, then the app subscribes to a fixed topic, and this
        // happens again on every token refresh.
        super.onNewToken(token);
        Logger.logWarning(TAG, "onNewToken: " + token);
        if (this.application == null)
            this.application = (ApplicationController) getApplication();
        PushRegistrar registrar = PushRegistrar.getInstance(
                this.application
        );
        registrar.handleRegistrationToken(token);
        FirebaseMessaging.getInstance().subscribeToTopic("Mocha_Viettel");
    }

    private void handleContent(String content) {
        JSONObject data = null;
        // A parse failure is only logged, so data stays null and the message is dropped by the
        // check just below.
        try {
            data = new JSONObject(content);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        if (data == null) {
            Logger.logWarning(TAG, "convert content to json error");
            return;
        }
        ApplicationController appControl = (ApplicationController) getApplicationContext();
        AccountBusiness accountBusiness = appControl.getAccountBusiness();
        String msisdn = accountBusiness.getMsisdn();
        // Validity is checked before the addressee, so an invalid account drops every message
        // whatever its content.
        if (!accountBusiness.isValid()) {
            Logger.logInfo(TAG, "account not valid");
            return;
        }
        // A missing receiver or code drops the message, and receiver must equal the account msisdn
        // exactly. For example, receiver "123" against msisdn "123" passes, but "0123" fails, and
        // so does any receiver when msisdn is null.
        String receiver = data.optString("receiver", null);
        String contentType = data.optString("code", null);
        if (TextUtils.isEmpty(contentType) || receiver == null || !receiver.equals(msisdn))
            return;
        ContentTask contentTask = new ContentTask(appControl, data, contentType);
        // The shared thread pool is used because doInBackground can block for a long time. On the
        // default serial executor it would hold up every later AsyncTask.
        contentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    // check connection
    private void restartConnection(ApplicationController application, boolean isNewMessageContentType) {
        // When the flag is true the placeholder notification is shown first, whichever branch
        // follows.
        if (isNewMessageContentType) showFakeNotification(application);
        // In the supported branch the power flags are gathered only for the log, and then the app
        // reconnects by token. The other branch asks the app to reconnect if needed and clears
        // checking itself.
        if (application.isSupported()) {
            boolean ignoringBattery = false;
            boolean powerSaveMode = false;
            boolean deviceIdleMode = false;
            boolean interactiveMode = false;

            // If the power API check fails, all four flags stay false, so the log shows false
            // rather than the device's real state.
            if (DeviceHelper.isSupportedPowerApi()) {
                PowerManager powerManager = (PowerManager) application.getSystemService(POWER_SERVICE);
                ignoringBattery = powerManager.isIgnoringBatteryOptimizations(application.getPackageName());
                //power save mode
                powerSaveMode = powerManager.isPowerSaveMode();
                deviceIdleMode = powerManager.isDeviceIdleMode();
                interactiveMode = powerManager.isInteractive();

            }
            String logThr = "[checking_connection] isReady(): " + application.isDataReady() +
                    "--------" +
                    "ignoringBattery: " + ignoringBattery +
                    " powerSaveMode: " + powerSaveMode + " deviceIdleMode: " + deviceIdleMode + " interactive: " + interactiveMode
                    + " isConnectInternet: " + NetworkHelper.isConnectedToInternet(application);
            Logger.logWarning(TAG, logThr);
            application.logNotificationError(logThr);

            // None of the logged flags changes this call; the reconnect happens whatever they say.
            application.connectByToken(false);
        } else {
            application.reconnectIfNeeded();
            // Callers also clear checking after restartConnection returns, so both branches finish
            // with the flag false.
            checking = false;
            Logger.logWarning(TAG, "[checking_connection] startService");
            application.logNotificationError("[checking_connection] startService");
        }
    }

    private void checkConnection(final ApplicationController application, final boolean isNewMessageContentType) {
        // Returns with no ping and no reconnect at all when PresenceManager reports state 1 or
        // another check is already running.
        if (PresenceManager.getState() == 1 || checking) {
            Logger.logWarning(TAG, "[checking_connection] isChecking: " + checking);
            application.logNotificationError("[checking_connection] isChecking: " + checking);
            return;
        }
        // Set before any work so that a push arriving during this check is turned away; each path
        // below clears it when it finishes.
        checking = true;
        final PresenceManager presenceManager = application.getXmppConnection();
        // The ping is sent only when the app is supported and already connected. Otherwise the
        // reconnect runs at once on the caller's thread.
        if (application.isSupported() && presenceManager != null && presenceManager.isConnected()) {
            Logger.logDebug(TAG, "[checking_connection] running");
            checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PingPacket pingPacket = new PingPacket(IqPacket.IqResultType.RESULT);
                    boolean pingFailed;
                    try {
                        try {
                            // A null reply counts as a failed ping, and so does any Exception
                            // thrown by sendPacket.
                            pingFailed = presenceManager.sendPacket(pingPacket, false) == null;
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(getTag(), "Exception", e);
                            pingFailed = true;
                        }
                    } catch (Throwable throwable) {
                        presenceManager.sendAvailableAfterPingSuccess();
                        application.logNotificationError("sendAvailableAfterPingSuccess");
                        checking = false;
                        checkThread = null;
                        throw throwable;
                    }
                    // Success path: the connection is kept, presence is announced, and the check
                    // state is reset so the next push can check again.
                    if (!pingFailed) {
                        presenceManager.sendAvailableAfterPingSuccess();
                        application.logNotificationError("sendAvailableAfterPingSuccess");
                        checking = false;
                        checkThread = null;
                        return;
                    }
                    // no answer to the ping: drop the connection and reconnect
                    presenceManager.manualDisconnect();
                    Logger.logWarning(getTag(), "[checking_connection] manualDisconnect and reconnect");
                    application.logNotificationError("[checking_connection] manualDisconnect and reconnect");
                    // Here restartConnection runs on the ping thread, so the placeholder
                    // notification and the reconnect calls happen off the caller's thread.
                    restartConnection(application, isNewMessageContentType);
                    checking = false;
                    checkThread = null;
                }
            });
            // Thread priority is only a scheduling hint to the system; it does not make the ping
            // faster or more reliable.
            checkThread.setPriority(Thread.MAX_PRIORITY);
            checkThread.start();
        } else {
            application.logNotificationError("Service not ready, reconnect");
            // No ping is attempted on this path, so a disconnected or unsupported app always goes
            // through restartConnection.
            restartConnection(application, isNewMessageContentType);
            checking = false;
        }
    }

    private void showFakeNotification(ApplicationController application) {
        Logger.logWarning(TAG, "showNotifyFakeNewMessage");
        // Built only from string resources, so the notification carries no detail from the push
        // payload.
        String title = application.getResources().getString(R.string.app_name);
        String text = application.getResources().getString(R.string.you_have_new_msg);
        application.logNotificationError("Show fake new message");
        NotificationHelper.getInstance(application).drawFakeMessagesNotification(application, null, null, title, text);
    }

    /**
     * Carries one parsed push and its code. onPreExecute may start a connection check,
     * doInBackground only waits for the app to be ready, and onPostExecute acts on the payload.
     */
    private class ContentTask extends AsyncTask<Void, Void, Void> {
        private ApplicationController controller;
        private JSONObject data;
        private String code;
        private NotificationHelper notifier;

        public ContentTask(ApplicationController controller, JSONObject data, String code) {
            this.controller = controller;
            this.data = data;
            this.code = code;
            // The helper instance is fetched once at construction and shared by every branch of
            // onPostExecute.
            this.notifier = NotificationHelper.getInstance(controller);
        }

        @Override
        protected void onPreExecute() {
            // Codes 201 and 211 differ only in whether the placeholder notification may be shown
            // during a reconnect. Neither has a branch in onPostExecute, so after the wait they do
            // nothing more; other codes skip the check.
            if ("201".equals(code)) {
                controller.logNotificationError("FCM: " + data.toString());
                checkConnection(controller, true);
            } else if ("211".equals(code)) {
                controller.logNotificationError("FCM: " + data.toString());
                checkConnection(controller, false);
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Polls every 200 ms until isDataReady and isSupported are both true. There is no
            // timeout, and an interrupt is logged while the loop goes on, so the task finishes
            // only once both hold.
            while (!controller.isDataReady() || !controller.isSupported()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            return null;
        }

        // draws the notification that belongs to the push code
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // optString returns an empty string, not null, when a key is absent, so message is
            // never null in the branches below.
            String message = data.optString("content");
            if ("202".equals(code)) {
                String msisdn = data.optString("newuser");
                // Keeps the text before the first "@". For example, "555@host" becomes "555", a
                // value with no "@" stays whole, and a missing key gives an empty string.
                msisdn = msisdn.split("@")[0];
                controller.getContactBusiness().sendAutoMessage(msisdn, message, false);
            } else if ("203".equals(code)) {
                String msisdn = data.optString("smsto");
                msisdn = msisdn.split("@")[0];
                controller.getContactBusiness().sendSmsInvite(msisdn, message);
            } else if ("205".equals(code)) {
                String senderMsisdn = data.optString("msisdn");
                String feedId = data.optString("feed_id");
                String type = data.optString("action");

                // The default of -1 leaves the stored count unchanged when the payload has no
                // unread field.
                int unread = data.optInt("unread", -1);
                if (unread != -1) {
                    controller.getStickerBusiness().setNotifyCount(unread);
                }

                String url = data.optString("url_sub_comment");
                boolean isReply = false;
                // Only comment_type 1 marks a reply; any other value, or no value, leaves isReply
                // false.
                if (data.optInt("comment_type", 0) == 1) {
                    isReply = true;
                }
                String shareContentUrl = data.optString("url");
                String urlImageNotify = data.optString("attach_img");

                if (TextUtils.isEmpty(senderMsisdn)) {
                    return;
                }
                // Only the first entry of a comma-separated list is used. For example, "111,222"
                // gives "111", while ",222" gives an empty string and returns.
                String arrSenderNumber[] = senderMsisdn.split(",");
                senderMsisdn = arrSenderNumber[0];
                if (TextUtils.isEmpty(senderMsisdn)) {
                    return;
                }
                String myNumber = controller.getAccountBusiness().getMsisdn();
                // No notification is drawn when the first sender is the account's own number.
                if (myNumber != null && myNumber.equals(senderMsisdn)) {
                    return;
                }
                notifier.drawMediaNotification(controller, message, senderMsisdn, feedId, type, shareContentUrl, url, isReply, urlImageNotify);
            } else if ("206".equals(code)) {
                if (TextUtils.isEmpty(message)) return;
                notifier.drawHomeTabNotification(controller, message);
            } else if ("207".equals(code)) {
                // The null default means an absent name is caught by the empty check below, and
                // nothing is drawn.
                String feedName = data.optString("name", null);
                String feedId = data.optString("feed_id");
                if (TextUtils.isEmpty(feedName)) return;
                notifier.drawFeedNotification(controller, message, feedName, feedId);
            } else if ("208".equals(code)) {
                String sender = data.optString("msisdn");
                if (TextUtils.isEmpty(message) || TextUtils.isEmpty(sender)) return;
                String appName = data.optString("name");
                // The action field is read as an int here, defaulting to 0, unlike code 205 where
                // it is read as a string.
                int chatMode = data.optInt("action", 0);
                String avatar = data.optString("avatar");
                String sticker = data.optString("appId");
                ContactManager contactManager = ContactManager.getInstance(controller);
                contactManager.setPaused(true);
                notifier.drawChatNotification(controller, message, sender, appName, avatar, sticker, chatMode);

            } else if ("209".equals(code)) {
                String sender = data.optString("msisdn");
                if (TextUtils.isEmpty(message) || TextUtils.isEmpty(sender)) return;
                notifier.drawProfileNotification(controller, message, sender);
            } else if ("210".equals(code)) {
                // Codes 210 and 212 to 215 share one pattern: name (null when absent) and a URL
                // field must both be non-empty, and a type constant tells the variants apart. Code
                // 210 alone reads its URL from url_video and its image from channelAvatar.
                String url_campaign = data.optString("name", null);
                String url_video = data.optString("url_video");
                String imgMainCampaign = data.optString("channelAvatar");
                String imgBigCampaign = data.optString("big_img");
                String id_campaign = data.optString("camp_id");
                if (TextUtils.isEmpty(url_campaign) || TextUtils.isEmpty(url_video)) {
                    return;
                }
                notifier.drawSuperAppNotification(controller, message, url_campaign, url_video, imgMainCampaign, NotificationHelper.typeCampaignVideo, imgBigCampaign, id_campaign);
            } else if ("212".equals(code)) {
                // Same checks as 210, but the URL and image come from url and avatar, passed with
                // typeMusic.
                String url_campaign = data.optString("name", null);
                String url_music = data.optString("url");
                String imgMainCampaign = data.optString("avatar");
                String imgBigCampaign = data.optString("big_img");
                String id_campaign = data.optString("camp_id");
                if (TextUtils.isEmpty(url_campaign) || TextUtils.isEmpty(url_music)) {
                    return;
                }
                notifier.drawSuperAppNotification(controller, message, url_campaign, url_music, imgMainCampaign, NotificationHelper.typeMusic, imgBigCampaign, id_campaign);
            } else if ("213".equals(code)) {
                // Same as 212, except the url value is passed with typeVideo.
                String url_campaign = data.optString("name", null);
                String url_video = data.optString("url");
                String imgMainCampaign = data.optString("avatar");
                String imgBigCampaign = data.optString("big_img");
                String id_campaign = data.optString("camp_id");
                if (TextUtils.isEmpty(url_campaign) || TextUtils.isEmpty(url_video)) {
                    return;
                }
                notifier.drawSuperAppNotification(controller, message, url_campaign, url_video, imgMainCampaign, NotificationHelper.typeVideo, imgBigCampaign, id_campaign);
            } else if ("214".equals(code)) {
                // Same as 212, except the url value is passed with typeNews.
                String url_campaign = data.optString("name", null);
                String url_news = data.optString("url");
                String imgMainCampaign = data.optString("avatar");
                String imgBigCampaign = data.optString("big_img");
                String id_campaign = data.optString("camp_id");
                if (TextUtils.isEmpty(url_campaign) || TextUtils.isEmpty(url_news)) {
                    return;
                }
                notifier.drawSuperAppNotification(controller, message, url_campaign, url_news, imgMainCampaign, NotificationHelper.typeNews, imgBigCampaign, id_campaign);
            } else if ("215".equals(code)) {
                // Same as 212, except the url value is passed as a deeplink with typeDeeplink.
                String url_campaign = data.optString("name", null);
                String deeplink = data.optString("url");
                String imgMainCampaign = data.optString("avatar");
                String imgBigCampaign = data.optString("big_img");
                String id_campaign = data.optString("camp_id");
                if (TextUtils.isEmpty(url_campaign) || TextUtils.isEmpty(deeplink)) {
                    return;
                }
                notifier.drawSuperAppNotification(controller, message, url_campaign, deeplink, imgMainCampaign, NotificationHelper.typeDeeplink, imgBigCampaign, id_campaign);
            }
        }
    }
}
