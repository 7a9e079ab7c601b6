/*
 * Receives Firebase push messages and token refreshes for the app. When a data payload's body maps
 * to a NoticeModel, it is shown as a floating notice, stored in the local notice table and posted
 * on the EventBus. Otherwise any notification payload is summarised as JSON for push analytics. A
 * deep link with host updateApp then opens the store listing or a given URL, and unless the notice
 * came from SHORT_DRAMA, the data "content" field is parsed and passed to NotificationTask, which
 * dispatches on its "code"; codes 201 and 211 first run checkConnection, which uses isChecking and
 * checkThread to allow one XMPP ping check at a time.
 */
package com.sollano.shortbinge.firebase

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.PowerManager
import android.text.TextUtils
import app.api.ApiClient
import app.contacts.ContactManager
import app.notification.NotificationHelper
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import bonuspoint.IqPacket
import bonuspoint.PingPacket
import com.blankj.utilcode.util.SPUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.halotel.superapp.R
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.NoticeModel
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.business.NotificationSettings
import com.jalrolix.mocha.helper.DeviceHelper
import com.jalrolix.mocha.helper.NetworkHelper
import com.jalrolix.mocha.util.Logger
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2
import floating.FloatingViewController
import app.database.NoticeSqlStore
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import push.PushRegistrar
import response.PresenceManager
import app.scope.AppScope

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Set when a connection check starts and cleared when it ends: in the ping thread's finally
     * block, in checkConnection's not-connected branch, or in reconnectService's unsupported
     * branch. While it is true, further 201/211 requests only log. It is written both from the
     * thread that starts the task and from the ping thread.
     */
    private var isChecking = false
    /**
     * Holds the ping thread only while it runs; the thread sets this back to null at the end of
     * its own work.
     */
    private var checkThread: Thread? = null

    /**
     * Runs only when the PresenceManager state is not 1 and no check is in progress. If the app is
     * supported and the XMPP connection reports connected, a separate thread sends a PingPacket
     * and waits for the reply. Otherwise it reconnects at once on the calling thread. fakeNotify
     * is passed through unchanged to reconnectService.
     */
    private fun checkConnection(app: ApplicationController, fakeNotify: Boolean) {
        if (PresenceManager.getState() != 1 && !isChecking) {
            isChecking = true
            val conn = app.xmppConnection
            if (app.isSupported && conn != null && conn.isConnected()) {
                Logger.logDebug(TAG, "[checking_connection] running")
                checkThread = Thread(Runnable {
                    val packet = PingPacket(IqPacket.IqResultType.GET)
                    var needReconnect = false
                    try {
                        val result = app.xmppConnection.sendPacketAndWaitResult(packet, false)
                        // A null reply counts as a failed ping, the same as an exception in the
                        // catch below.
                        needReconnect = result == null
                    } catch (e: Exception) {
                        Logger.logErrorWithThrowable(TAG, "Exception", e)
                        needReconnect = true
                    } finally {
                        if (needReconnect) {
                            app.xmppConnection.manualDisconnect()
                            Logger.logWarning(TAG, "[checking_connection] manualDisconnect and reconnect")
                            app.logNotificationError("[checking_connection] manualDisconnect and reconnect")
                            reconnectService(app, fakeNotify)
                        } else {
                            app.xmppConnection.sendAvailableAfterPingSuccess()
                            app.logNotificationError("sendAvailableAfterPingSuccess")
                        }
                        isChecking = false
                        checkThread = null
                    }
                })
                // The thread is not started until the next line and only clears checkThread once
                // it finishes, so both assertions see the instance just created.
                checkThread!!.priority = Thread.MAX_PRIORITY
                checkThread!!.start()
            } else {
                app.logNotificationError("Service not ready, reconnect")
                reconnectService(app, fakeNotify)
                // No thread was started on this path, so the flag has to be cleared here or every
                // later 201/211 would only log.
                isChecking = false
            }
        } else {
            Logger.logWarning(TAG, "[checking_connection] isChecking: $isChecking")
            app.logNotificationError("[checking_connection] isChecking: $isChecking")
        }
    }

    /**
     * Parses the legacy "content" string and returns without action on invalid JSON, an invalid
     * account, an empty "code" or a "receiver" that differs from the account msisdn. For example,
     * {"receiver":"A","code":"206","content":"Hi"} only goes on when the account msisdn is "A".
     */
    private fun handleJsonContent(content: String) {
        val jsonData: JSONObject? = try {
            JSONObject(content)
        } catch (e: Exception) {
            Logger.logErrorWithThrowable(TAG, "Exception", e)
            null
        }

        if (jsonData == null) {
            Logger.logWarning(TAG, "convert content to json error")
            return
        }
        val app = applicationContext as ApplicationController
        val account = app.accountBusiness
        val myMsisdn = account.getMsisdn()
        if (!account.isValidAccount()) {
            Logger.logInfo(TAG, "account not valid")
            return
        }

        val receiver = jsonData.optString("receiver", null)
        // optString with a null fallback gives null for a missing key, so a payload without "code"
        // or "receiver" stops at the check below.
        val type = jsonData.optString("code", null)

        if (TextUtils.isEmpty(type) || receiver == null || receiver != myMsisdn) {
            return
        }

        // THREAD_POOL_EXECUTOR runs tasks in parallel, so one task waiting in its readiness loop
        // does not hold back later notifications.
        NotificationTask(app, jsonData, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Works in three phases. onPreExecute starts a connection check for codes 201 and 211.
     * doInBackground waits until the app data is ready and the app is supported. onPostExecute
     * dispatches on the code to a NotificationHelper draw call or a contact action. Each branch
     * reads its own JSON fields and returns without acting when a required one is empty.
     */
    private inner class NotificationTask(private val app: ApplicationController, private val jsonData: JSONObject, private val type: String) : AsyncTask<Void?, Void?, Void?>() {
        private val notificationHelper = NotificationHelper.getInstance(app)
        override fun onPreExecute() {
            // Codes 201 and 211 differ only in fakeNotify: 201 makes reconnectService show the
            // placeholder new-message notification, while 211 does not.
            if ("201" == type) {
                app.logNotificationError("FCM: $jsonData")
                checkConnection(app, true)
            } else if ("211" == type) {
                app.logNotificationError("FCM: $jsonData")
                checkConnection(app, false)
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // There is no time limit. The task and its pool thread stay in this loop, polling
            // every 200 ms, until both flags are true. An interrupt is logged, and the loop keeps
            // going.
            while (!app.isDataReady || !app.isSupported) {
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e)
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // optString without a fallback gives "" for a missing key, so the emptiness checks
            // below also cover a missing "content".
            val content = jsonData.optString("content")

            if ("202" == type) {
                // Only the part before the first "@" is used. When the field is missing, optString
                // gives "", and split then yields [""]. dropLastWhile removes that, so the empty
                // list is skipped.
                val newuser = jsonData.optString("newuser").split("@".toRegex()).toTypedArray()
                val username = newuser.dropLastWhile { it.isEmpty() }
                if (username.isEmpty()) return
                app.contactBusiness.sendAutoMessage(username[0], content, false)

            } else if ("203" == type) {
                // This uses the same split as code 202, applied to "smsto": for "a@b", the invite
                // goes to "a".
                val smsTo = jsonData.optString("smsto").split("@".toRegex()).toTypedArray()
                val username = smsTo.dropLastWhile { it.isEmpty() }
                if (username.isEmpty()) return
                app.contactBusiness.sendSmsInvite(username[0], content)

            } else if ("205" == type) {
                val msisdn = jsonData.optString("msisdn")
                val feedId = jsonData.optString("feed_id")
                val idAction = jsonData.optString("action")
                // -1 marks a missing "unread", and in that case the stored notify count is left
                // unchanged; 0 or more overwrites it.
                val unread = jsonData.optInt("unread", -1)
                val urlSubComment = jsonData.optString("url_sub_comment")
                // Only comment_type 1 sets isComment; any other value, or a missing key, gives
                // false.
                val isComment = 1 == jsonData.optInt("comment_type", 0)
                val url = jsonData.optString("url")
                val attachImg = jsonData.optString("attach_img")
                if (unread != -1) {
                    app.stickerBusiness.setNotifyCount(unread)
                }
                if (!TextUtils.isEmpty(msisdn)) {
                    // "msisdn" may be a comma-separated list, and only its first entry is used.
                    // For "A,B,", the split gives ["A","B",""], trailing empties are dropped, and
                    // value[0] is "A".
                    val msisdns = msisdn.split(",".toRegex()).toTypedArray()
                    val value = msisdns.dropLastWhile { it.isEmpty() }
                    if (TextUtils.isEmpty(value[0])) return
                    val myMsisdn = app.accountBusiness.getMsisdn()
                    // When the first msisdn is the current account's own number, no media
                    // notification is drawn.
                    if (myMsisdn != null && myMsisdn == value[0]) {
                        return
                    }
                    notificationHelper.drawMediaNotification(app, content, value[0], feedId, idAction, url, urlSubComment, isComment, attachImg)
                }

            } else if ("206" == type) {
                if (TextUtils.isEmpty(content)) {
                    return
                }
                notificationHelper.drawHomeTabNotification(app, content)

            } else if ("207" == type) {
                // The null fallback makes a missing "name" fail the emptiness check below rather
                // than passing "" on.
                val avatarFeed = jsonData.optString("name", null)
                val urlFeed = jsonData.optString("feed_id")

                if (TextUtils.isEmpty(avatarFeed)) {
                    return
                }
                notificationHelper.drawFeedNotification(app, content, avatarFeed, urlFeed)

            } else if ("208" == type) {
                val msisdn = jsonData.optString("msisdn")

                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(msisdn)) {
                    return
                }

                val name = jsonData.optString("name")
                // "action" defaults to 0 when absent; it is passed to drawChatNotification
                // together with the avatar and appId fields.
                val action = jsonData.optInt("action", 0)
                val number = jsonData.optString("avatar")
                val appId = jsonData.optString("appId")
                val myContactManager = ContactManager.getInstance(app)
                myContactManager.setPaused(true)
                notificationHelper.drawChatNotification(app, content, msisdn, name, number, appId, action)

            } else if ("209" == type) {
                val msisdn = jsonData.optString("msisdn")
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(msisdn)) {
                    return
                }
                notificationHelper.drawProfileNotification(app, content, msisdn)

            } else if ("210" == type) {
                // Codes 210 and 212–215 all call drawSuperAppNotification and differ in the type
                // constant and the link field. Code 210 reads url_video and channelAvatar, while
                // the others read url and avatar. In every one of these branches, name and link
                // are required, and big_img and camp_id may be empty.
                val avatarUser = jsonData.optString("name", null)
                val urlVideo = jsonData.optString("url_video")
                val urlImage = jsonData.optString("channelAvatar")
                val coverImage = jsonData.optString("big_img")
                val idCamp = jsonData.optString("camp_id")

                if (TextUtils.isEmpty(avatarUser) || TextUtils.isEmpty(urlVideo)) {
                    return
                }
                notificationHelper.drawSuperAppNotification(app, content, avatarUser, urlVideo, urlImage, NotificationHelper.typeCampaignVideo, coverImage, idCamp)

            } else if ("212" == type) {
                val avatarUser = jsonData.optString("name", null)
                val urlAudio = jsonData.optString("url")
                val urlImage = jsonData.optString("avatar")
                val coverImage = jsonData.optString("big_img")
                val idCamp = jsonData.optString("camp_id")

                if (TextUtils.isEmpty(avatarUser) || TextUtils.isEmpty(urlAudio)) {
                    return
                }
                notificationHelper.drawSuperAppNotification(app, content, avatarUser, urlAudio, urlImage, NotificationHelper.typeMusic, coverImage, idCamp)

            } else if ("213" == type) {
                val avatarUser = jsonData.optString("name", null)
                val urlVideo = jsonData.optString("url")
                val urlImage = jsonData.optString("avatar")
                val coverImage = jsonData.optString("big_img")
                val idCamp = jsonData.optString("camp_id")

                if (TextUtils.isEmpty(avatarUser) || TextUtils.isEmpty(urlVideo)) {
                    return
                }
                notificationHelper.drawSuperAppNotification(app, content, avatarUser, urlVideo, urlImage, NotificationHelper.typeVideo, coverImage, idCamp)

            } else if ("214" == type) {
                val avatarUser = jsonData.optString("name", null)
                val url = jsonData.optString("url")
                val urlImage = jsonData.optString("avatar")
                val coverImage = jsonData.optString("big_img")
                val idCamp = jsonData.optString("camp_id")

                if (TextUtils.isEmpty(avatarUser) || TextUtils.isEmpty(url)) {
                    return
                }
                notificationHelper.drawSuperAppNotification(app, content, avatarUser, url, urlImage, NotificationHelper.typeNews, coverImage, idCamp)

            } else if ("215" == type) {
                val avatarDeeplink = jsonData.optString("name", null)
                val url = jsonData.optString("url")
                val urlImage = jsonData.optString("avatar")
                val coverImage = jsonData.optString("big_img")
                val idCamp = jsonData.optString("camp_id")

                if (TextUtils.isEmpty(avatarDeeplink) || TextUtils.isEmpty(url)) {
                    return
                }
                notificationHelper.drawSuperAppNotification(app, content, avatarDeeplink, url, urlImage, NotificationHelper.typeDeeplink, coverImage, idCamp)
            } else if ("201" == type) {}
        }
    }

    /**
     * When fakeNotify is true, the placeholder notification is shown first. A supported app logs
     * its power and network state and reconnects through connectByToken(false); on that path, the
     * caller clears isChecking. Otherwise, reconnectIfNeeded is called and isChecking is cleared
     * here.
     */
    private fun reconnectService(app: ApplicationController, fakeNotify: Boolean) {
        if (fakeNotify) {
            showFakeNewMessage(app)
        }
        if (app.isSupported) {
            var ignoringBatteryOptimizations = false
            var powerSaveMode = false
            var deviceIdleMode = false
            var interactive = false
            // The PowerManager checks read here exist only from Marshmallow on, so on older
            // devices all four flags stay false in the log line.
            if (DeviceHelper.isAtLeastMarshmallow()) {
                val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
                ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(app.packageName)
                powerSaveMode = powerManager.isPowerSaveMode
                deviceIdleMode = powerManager.isDeviceIdleMode
                interactive = powerManager.isInteractive
            }
            val d = "[checking_connection] isReady(): " + app.isDataReady + "--------ignoringBattery: " + ignoringBatteryOptimizations + " powerSaveMode: " + powerSaveMode + " deviceIdleMode: " + deviceIdleMode + " interactive: " + interactive + " isConnectInternet: " + NetworkHelper.isConnectInternet(app)
            Logger.logWarning(TAG, d)
            app.logNotificationError(d)
            app.connectByToken(false)
        } else {
            app.reconnectIfNeeded()
            isChecking = false
            Logger.logWarning(TAG, "[checking_connection] startService")
            app.logNotificationError("[checking_connection] startService")
        }
    }

    /**
     * @param token The new token.
     */
    private fun sendRegistrationToken(token: String) {
        AppLog.debugAll(TAG, "sendRegistrationTokenToServer($token)")

        // The stored token is compared with the new one. A change saves the token and resets
        // pref_log_reg_device to false. Registration is sent whenever that flag is false, so a
        // failed call is retried on the next token callback even with the same token. Example:
        // stored "t1" with the flag true and new "t1" sends nothing, while new "t2" stores "t2",
        // clears the flag and calls registerDevice.
        var needToRegisterDeviceToServer = false
        val currentToken = SPUtils.getInstance().getString("pref_firebase_token")
        var isRegisterDeviceSuccess = SPUtils.getInstance().getBoolean("pref_log_reg_device")
        if (currentToken != token) {
            SPUtils.getInstance().put("pref_firebase_token", token)
            // Tiến hành log lên server, cập nhật lại trạng thái
            isRegisterDeviceSuccess = false
            SPUtils.getInstance().put("pref_log_reg_device", isRegisterDeviceSuccess)
        }

        if (!isRegisterDeviceSuccess) {
            needToRegisterDeviceToServer = true
        }

        // Nếu cần đẩy lên server
        if (needToRegisterDeviceToServer) {
            ApiClient.registerDevice(token, object : CallbackApiListener<String?> {
                override fun onLoading() {}

                override fun onLoadedSuccess(data: String?) {
                    // The success flag goes to the default SPUtils store and the timestamp to the
                    // "user" store. A failure leaves the flag false, so registration is tried
                    // again next time.
                    SPUtils.getInstance().put("pref_log_reg_device", true)
                    SPUtils.getInstance("user").put("pref_time_reg_device", System.currentTimeMillis())
                }

                override fun onLoadedFailure(error: CommonException) {}
            })
        }
    }

    /**
     * Draws a generic notification with the app name as title and the you_have_new_msg text,
     * passing null for the two arguments that follow app.
     */
    private fun showFakeNewMessage(app: ApplicationController) {
        Logger.logWarning(TAG, "showNotifyFakeNewMessage")
        val appName = app.resources.getString(R.string.app_name)
        val newMessage = app.resources.getString(R.string.you_have_new_msg)
        app.logNotificationError("Show fake new message")
        NotificationHelper.getInstance(app).drawFakeMessagesNotification(app, null, null, appName, newMessage)
    }

    /**
     * Called when message is received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLog.debugAll(TAG, "From: " + remoteMessage.from)
        // The data-payload values are held in the variables below so that the analytics summary
        // and the deep-link step can still use them when no NoticeModel was built.
        val app = application as ApplicationController
        // Check if message contains a data payload.
        var isProcessedByNewSystem = false
        var isFromDrama = false
        var idNotice: String? = ""
        var type: String? = ""
        var title: String? = ""
        var url: String? = ""
        var deepLink: String? = ""
        var image: String? = ""
        var desc: String? = ""

        if (remoteMessage.getData().isNotEmpty()) {
            val data = remoteMessage.data
            // A missing key gives "". A present key maps through the nullable map read, which is
            // why these variables are String?.
            val body = if (data.containsKey("body")) data["body"] else ""
            idNotice = if (data.containsKey("id")) data["id"] else ""
            type = if (data.containsKey("type")) data["type"] else ""
            title = if (data.containsKey("title")) data["title"] else ""
            url = if (data.containsKey("url")) data["url"] else ""
            deepLink = if (data.containsKey("deepLink")) data["deepLink"] else ""
            image = if (data.containsKey("image")) data["image"] else ""
            desc = if (data.containsKey("desc")) data["desc"] else ""
            if (data.containsKey("timestamp")) {
                data["timestamp"]
            }

            if (!TextUtils.isEmpty(body)) {
                // A body that is not a valid JSON object gives no notify_from, and the rest of
                // onMessageReceived still runs.
                val bodyJson: JSONObject? = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e)
                    null
                }
                val notifyFrom = bodyJson?.optString("notify_from")
                var notice: NoticeModel? = null
                try {
                    // Gson parses the same body separately from bodyJson. If it throws, notice
                    // stays null, and the message falls through to the analytics and legacy paths.
                    notice = Gson().fromJson(body, NoticeModel::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (notice != null) {
                    // body passed the emptiness check above, so the assertion holds here.
                    FloatingViewController.showNotice(this, notice, body!!)
                    // The notice's own deepLink replaces the data-payload value. If that field is
                    // null, the deep-link step below is skipped.
                    deepLink = notice.deepLink
                    // The insert and the count event run in the app coroutine scope and may finish
                    // after this method returns, while the notice event on the next line is posted
                    // right away.
                    AppScope.coroutineScope().launch {
                        NoticeSqlStore(app.reengSQLiteHelper).insert2(notice)
                        EventBus.getDefault().post(TabHomeFragmentV2.NotifyCountEvent())
                    }
                    EventBus.getDefault().post(notice)
                    // Only a notify_from of exactly "SHORT_DRAMA" stops processing after the
                    // deep-link step. A body that JSONObject cannot parse gives a null notifyFrom,
                    // so processing does not stop there.
                    isFromDrama = notifyFrom == "SHORT_DRAMA"
                    isProcessedByNewSystem = true
                }
            }
        }

        // Analytics are recorded only when no notice was built from the body and the message
        // carries a notification payload.
        if (!isProcessedByNewSystem) {
            val notification = remoteMessage.notification
            if (notification != null) {
                var notificationDataString = ""
                try {
                    val notificationData = JSONObject()
                    notificationData.put("channelId", notification.channelId)
                    notificationData.put("title", notification.title)
                    notificationData.put("body", notification.body)
                    notificationData.put("link", notification.link?.toString())
                    notificationData.put("imageUrl", notification.imageUrl?.toString())
                    notificationData.put("color", notification.color)
                    notificationData.put("clickAction", notification.clickAction)
                    notificationData.put("icon", notification.icon)
                    notificationData.put("tag", notification.tag)
                    notificationData.put("sound", notification.sound)
                    notificationData.put("srcClass", MyFirebaseMessagingService::class.java.simpleName)
                    notificationData.put("from", remoteMessage.from)
                    notificationData.put("googleMessageId", remoteMessage.messageId)
                    
                    // Non-empty data-payload values are put after the notification fields, so for
                    // example a data "title" replaces the notification title under the same key.
                    if (!idNotice.isNullOrEmpty()) notificationData.put("id", idNotice)
                    if (!type.isNullOrEmpty()) notificationData.put("type", type)
                    if (!title.isNullOrEmpty() == true) notificationData.put("title", title)
                    if (!url.isNullOrEmpty()) notificationData.put("url", url)
                    if (!deepLink.isNullOrEmpty()) notificationData.put("deepLink", deepLink)
                    if (!image.isNullOrEmpty()) notificationData.put("image", image)
                    if (!desc.isNullOrEmpty()) notificationData.put("desc", desc)
                    
                    notificationDataString = notificationData.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // If building the JSON threw, the last value assigned to notificationDataString is
                // tracked, which may be "".
                AnalyticsTracker.getInstance().trackPushShown(null, notificationDataString, AppKeys.ContentSource.Firebase)
            }
        }
        
        if (!deepLink.isNullOrEmpty()) {
            try {
                // The substring test ignores case, but the action needs the parsed host to equal
                // "updateApp". For example, a link with host updateApp and "?url=..." opens that
                // URL in Chrome, and one without a url parameter opens the store listing.
                if (deepLink.contains("updateApp", ignoreCase = true)) {
                    val uri = Uri.parse(deepLink)
                    uri?.let {
                        if ("updateApp" == it.host) {
                            val urlToOpen = it.getQueryParameter("url")
                            if (urlToOpen.isNullOrEmpty()) {
                                AppHelper.openStoreListing(applicationContext)
                            } else {
                                AppHelper.openInChrome(applicationContext, urlToOpen)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Drama notices skip the reset of expired notifications and the legacy content path below.
        if (isFromDrama) {
            return
        }

        if (remoteMessage.getData() == null) return
        val data = remoteMessage.data
        
        // This reset runs for every message that gets this far, whether or not it has a "content"
        // field.
        NotificationSettings.getInstance(application).resetExpiredNoti()
        
        val content = data["content"]
        Logger.logWarning(TAG, "content: $content")
        if (!TextUtils.isEmpty(content)) {
            handleJsonContent(content!!)
        }
    }

    /**
     * Each token refresh is sent three ways: the device registration check, the PushRegistrar and
     * a subscription to the Mocha_Viettel topic, which is repeated on every refresh.
     */
    override fun onNewToken(token: String) {
        AppLog.debugAll(TAG, "Refreshed token: $token")
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToken(token)

        // The registrar is given ApplicationController.getInstance() rather than this service's
        // own application reference.
        PushRegistrar.getInstance(ApplicationController.getInstance()).handleRegistrationToken(token)

        FirebaseMessaging.getInstance().subscribeToTopic("Mocha_Viettel")
    }



    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
