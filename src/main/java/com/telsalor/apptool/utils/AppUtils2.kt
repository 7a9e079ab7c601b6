/*
 * Provides small shared helpers: view visibility toggles, checks on whether an activity is still
 * usable and whether a connection exists, timestamp formatting, and extensions on Intent and
 * Configuration that BaseActivity calls. Every helper is a top-level function with no shared
 * state, and the JVM class name lets Java call them as static AppUtils2 methods.
 */
@file:JvmName("AppUtils2")

package com.telsalor.apptool.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import java.text.SimpleDateFormat

/**
 * Extension function to hide a View by setting its visibility to GONE.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Extension function to show a View by setting its visibility to VISIBLE.
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Returns true only for a non-null activity that is neither destroyed nor finishing; each failed
 * check returns false at once.
 */
fun isActivityAlive(activity: Activity?): Boolean {
    if (activity == null)
        return false

    if (activity.isDestroyed)
        return false

    if (activity.isFinishing)
        return false

    return true
}

/**
 * On API 23 and above, the active network must report NET_CAPABILITY_INTERNET. Older releases only
 * check that the active NetworkInfo is connected. A null context, no active network or any thrown
 * exception all give false.
 */
fun isInternetAvailable(context: Context?): Boolean {
    if (context == null) return false

    return try {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Kiểm tra theo API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false == true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

// Lint: This method requires the caller to hold the permission ACCESS_NETWORK_STATE.
// isNetworkConnected() should never crash.
fun isNetworkConnected(activity: Activity?): Boolean {
    if (activity == null || activity.isFinishing || activity.isDestroyed)
        return false
    return try {
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
    } catch (e: Exception) {
        true
    }
}

/**
 * Both timestamp formatters use the device's default time zone and locale. This one gives 17
 * digits including milliseconds, and formatTimestamp gives 14 digits without them.
 */
fun Long.formatTimestampMillis(): String {
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS")
    return simpleDateFormat.format(this)
}

fun Long.formatTimestamp(): String {
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    return simpleDateFormat.format(this)
}

fun Intent?.logIntent(message: String?) {
}

fun Configuration?.logConfiguration() {
}
