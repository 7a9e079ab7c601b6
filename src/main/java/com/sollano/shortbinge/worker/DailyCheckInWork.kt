/*
 * Posts a local reminder notification for today's check-in task, unless the user is logged out or,
 * on Android 13 and later, the notification permission is missing. If SharedPreferences hold a
 * task cached on the current day of the year, that task is used. Otherwise doWork asks ApiClient
 * for the task list and blocks on a latch until one of the terminal callbacks fires. The input
 * value "type" picks the notification text and its ID. Each return reports success, so no path
 * asks WorkManager to retry.
 */
package com.sollano.shortbinge.worker

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ApiClient
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.RewardModel
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.ui.MainActivity
import app.image4.DeepLinkRouter
import org.json.JSONObject
import app.util.AppKeys
import app.util.AppLog
import java.util.Calendar
import java.util.concurrent.CountDownLatch

class DailyCheckInWork(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    companion object {

        fun cancelDailyReminder() {
            // Cancels any work enqueued under the unique name "remind_series_day", using the
            // application instance so no worker context is needed.
            WorkManager.getInstance(App.instance).cancelUniqueWork("remind_series_day")
        }

    }

    override fun doWork(): Result {
        AppLog.debug("DailyCheckInWork run")
        // The permission check applies only from API 33, where POST_NOTIFICATIONS exists; before
        // that, only the access token matters.
        if (!UserSession.getInstance().hasAccessToken() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            return Result.success()
        }
        AppLog.debug("DailyCheckInWork pass")
        // Use the cached check-in task if it was saved today
        if (SPUtils.getInstance().getInt("day_save") == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            val saveItem = SPUtils.getInstance().getString("task_check_in_to_day")
            AppLog.debug("DailyCheckInWork data = $saveItem")
            // An empty cached string falls through to the network fetch, but a non-empty one
            // always ends the work here, even if nothing is shown.
            if (!TextUtils.isEmpty(saveItem)) {
                //xử lý hiển thị
                val item = GsonUtils.fromJson(saveItem, TaskModel::class.java)
                // A claimedState of 2 suppresses the notification; a cached task that fails to
                // parse to null does too.
                if (item != null && item.claimedState != 2) {
                    val type = inputData.getInt("type", 0)
                    showCheckInNotification(item, type)
                }
                return Result.success()
            }
        }
        // doWork waits for the callback to finish, but its outcome never affects the work result.
        val latch = CountDownLatch(1)
        // onLoading does not count the latch down, so the worker thread stays blocked until one of
        // the other four callbacks runs.
        ApiClient.getTaskList(object : CallbackApiListener<RewardModel> {
            override fun onLoading() {
            }

            override fun onLoadedSuccess(data: RewardModel?) {
                // The finally block releases the latch even if showing or saving throws; without
                // it, latch.await would never return.
                try {
                data?.listCheckIn?.forEach {
                    // Only entries flagged isToday are shown and cached; if several are flagged,
                    // each is shown and the last one saved stays in the cache.
                    if (!it.isToday) {
                        return@forEach
                    }
                    val type = inputData.getInt("type", 0)
                    if (it.claimedState != 2) {
                        showCheckInNotification(it, type)
                    }
                    //lưu data
                    SPUtils.getInstance().put("task_check_in_to_day", GsonUtils.toJson(it))
                    SPUtils.getInstance().put("day_save", Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                }
                } finally {
                    latch.countDown()
                }
            }

            override fun onLoadedNoInfo() {
                latch.countDown()
            }

            override fun onLoadedNoNetwork() {
                latch.countDown()
            }

            override fun onLoadedFailure(exception: CommonException) {
                latch.countDown()
            }
        }, null)
        latch.await()
        return Result.success()
    }

    private fun showCheckInNotification(taskModel: TaskModel, type: Int) {
        // Besides the claimedState check made by the callers, this also drops tasks not flagged
        // isToday.
        if (!taskModel.isToday || taskModel.claimedState == 2) {
            return
        }
        val calendar = Calendar.getInstance()
        val hour = SPUtils.getInstance().getInt("hour_compare")
        val message: String
        val title: String
        // Type 1 gives the streak wording; any other value, including the default 0, gives the
        // claim-now wording. Both put taskModel.coin into the message.
        when (type) {
            1 -> {
                message = applicationContext.getString(R.string.dont_break_your_streak_message, taskModel.coin)
                title = applicationContext.getString(R.string.dont_break_your_streak)
            }

            else -> {
                title = applicationContext.getString(R.string.claim_your_reward_now)
                message = applicationContext.getString(R.string.claim_your_reward_now_message, taskModel.coin)

            }
        }

        var data = ""
        // The JSON is used here only for analytics; if building it fails, an empty string is
        // tracked instead.
        data = try {
            val json = JSONObject()
            json.put("channelId", "local_push_channel")
            json.put("title", title)
            json.put("desc", message)
            json.put("deepLink", DeepLinkRouter.getInstance().rewardDeepLink())
            json.put("srcClass", "DailyCheckInWork")
            json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The reward URI with ACTION_VIEW tells MainActivity where to go, and the source extra
        // marks the launch as coming from a local push.
        val notificationIntent = Intent(applicationContext, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            this.data = DeepLinkRouter.getInstance().buildUri("reward")
            putExtra("_key_source_push", AppKeys.ContentSource.Local.getSource())
        }

        // Request code 1 keeps this PendingIntent apart from the one RewardCoinExpireWork makes
        // with code 2.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            1,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, "local_push_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels are required from API 26, and creating an existing channel again with the same
        // ID does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "local_push_channel",
                "Local Push Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The ID is type + 1: type 0 gives ID 1 and type 1 gives ID 2, so a new reminder of the
        // same type replaces the old one while the two types can be shown together.
        notificationManager.notify(type + 1, notificationBuilder.build())
        AnalyticsTracker.getInstance().trackPushShown(null, data, AppKeys.ContentSource.Local)
    }


}
