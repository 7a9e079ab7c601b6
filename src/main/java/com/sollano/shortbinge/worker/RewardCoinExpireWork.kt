/*
 * Posts a fixed notification warning that free coins expire soon, with no network call, input data
 * or session check. The only condition is that notifications are allowed on Android 13 and later.
 * The JSON payload is attached to the launch intent as "_key_data_push" and also sent to
 * analytics. It shares the "local_push_channel" channel with DailyCheckInWork.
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
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.halotel.superapp.R
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.ui.MainActivity
import org.json.JSONObject
import app.util.AppKeys

class RewardCoinExpireWork(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    companion object {

    }

    override fun doWork(): Result {
        // Returns early only on API 33 and later when POST_NOTIFICATIONS is not granted, and still
        // reports success so the work does not count as failed.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)) {
            return Result.success()
        }

        val title = applicationContext.getString(R.string.your_free_coins_are_expring_soon)
        val message = applicationContext.getString(R.string.your_free_coins_are_expring_soon_des)

        var data = ""
        // If building the JSON fails, data stays empty, and MainActivity receives an empty
        // "_key_data_push" extra.
        data = try {
            val json = JSONObject()
            json.put("channelId", "local_push_channel")
            json.put("title", title)
            json.put("desc", message)
            json.put("srcClass", "RewardCoinExpireWork")
            json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // Unlike DailyCheckInWork, no action or URI is set, so MainActivity must read the payload
        // from the extras.
        val notificationIntent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("_key_source_push", AppKeys.ContentSource.Local.getSource())
            putExtra("_key_data_push", data)
        }

        // With FLAG_IMMUTABLE and no update flag, Android returns an existing matching
        // PendingIntent with its original extras instead of replacing them.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            2,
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "local_push_channel",
                "Local Push Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed ID 3 replaces any earlier expiry notice and does not collide with IDs 1 and 2
        // used by DailyCheckInWork.
        notificationManager.notify(3, notificationBuilder.build())
        AnalyticsTracker.getInstance().trackPushShown(null, data, AppKeys.ContentSource.Local)
        return Result.success()
    }

}
