/*
 * Gathers helpers used across the app: formatting of durations, counts, file sizes, currency and
 * relative times; copying store prices from a cached package list into top-up and package models;
 * notification permission checks; launching browser, store and email intents; and country
 * detection. Push registration runs as a chain: fetchPushToken asks Firebase for a token,
 * handleFirebaseToken compares it with the one saved in SPUtils and calls
 * ApiClient.registerDevice, and DeviceRegistrationCallback marks the device registered on success.
 * The SPUtils keys "pref_firebase_token" and "pref_log_reg_device" carry that state across
 * launches. refreshTopupPrices applies applyPackagePrice to each package list of a TopupModel.
 */
package app.util

import app.api.ApiClient
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Patterns
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.User
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.jalrolix.mocha.helper.AppConstants
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.TreeMap
import kotlin.math.ln
import kotlin.math.pow

object AppHelper {
    /**
     * Maps the lower bound of each unit to its suffix. formatShortNumber calls floorEntry to get
     * the largest bound not above the number, and that lookup depends on the map being sorted by
     * key.
     */
    private val compactSuffixes: TreeMap<Long, String> = run {
        TreeMap<Long, String>().apply {
            put(1_000L, "k")
            put(1_000_000L, "M")
            put(1_000_000_000L, "G")
            put(1_000_000_000_000L, "T")
            put(1_000_000_000_000_000L, "P")
            put(1_000_000_000_000_000_000L, "E")
        }
    }

    /**
     * Updates each non-null package list of this model in place from the cached store list and
     * returns the same instance. An exception while iterating is printed, and the lists after it
     * keep their old prices.
     */
    @JvmStatic
    fun TopupModel.refreshTopupPrices(list: ArrayList<PackageModel>): TopupModel {
        try {
            listSub?.forEach { it.applyPackagePrice(list) }
            listSubCoin?.forEach { it.applyPackagePrice(list) }
            listIAP?.forEach { it.applyPackagePrice(list) }
            bestOffer?.forEach { it.applyPackagePrice(list) }
            limitedOffer?.forEach { it.applyPackagePrice(list) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Reads the app-level notification switch, not the runtime permission.
     * hasNotificationPermission uses it on versions before Android 13.
     */
    @JvmStatic
    private fun areNotificationsEnabled2(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Truncates to whole seconds and shows hours only when there is at least one. Example:
     * 3_725_000 ms is 3725 s, or 1 h 2 min 5 s, giving "01:02:05"; 65_000 ms gives "01:05".
     */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val totalSecs = (millis / 1000).toInt()
        val hours = totalSecs / 3600
        val minutes = totalSecs % 3600 / 60
        val seconds = totalSecs % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * The grouping is fixed to US style whatever the device locale, so 1234567 always becomes
     * "1,234,567".
     */
    @JvmStatic
    fun formatWithSeparators(n: Long): String {
        return NumberFormat.getNumberInstance(Locale.US).format(n)
    }

    /**
     * Values below 1000 come back as plain digits. Larger values get one decimal and a suffix from
     * k to E.
     */
    @JvmStatic
    fun formatCompactCount(number: Long): String {
        if (number < 1000) return number.toString()
        // The base-1000 logarithm, truncated, picks the suffix. Example: 1_500_000 gives exp 2,
        // printed as "1.5M". Values that would round up to 1000.0 move to the next unit.
        var exp = (ln(number.toDouble()) / ln(1000.0)).toInt()
        // Example: 999_960 first gets exp 1 and would print 999.96 as "1000.0k". Since 999.96 is
        // at least 999.95, exp becomes 2 and the result is "1.0M".
        if (number / 1000.0.pow(exp.toDouble()) >= 999.95) exp++
        val suffixes = arrayOf("k", "M", "G", "T", "P", "E")
        return String.format(
            "%.1f%s",
            number / 1000.0.pow(exp.toDouble()),
            suffixes[exp - 1]
        )
    }

    /**
     * Lowercases the input and compares it with each ContentSource's source value. Null or any
     * unmatched text yields Other, so callers always get a value.
     */
    @JvmStatic
    fun parseStorageBackend(input: String?): AppKeys.ContentSource {
        val v = input?.lowercase()
        return when (v) {
            AppKeys.ContentSource.Backend.source -> AppKeys.ContentSource.Backend
            AppKeys.ContentSource.Firebase.source -> AppKeys.ContentSource.Firebase
            AppKeys.ContentSource.Local.source -> AppKeys.ContentSource.Local
            else -> AppKeys.ContentSource.Other
        }
    }

    /**
     * Both null counts as unchanged, and exactly one null counts as changed. Otherwise only id,
     * name, avatar, accessToken and tokenS are compared, so a change in any other User field is
     * not reported.
     */
    @JvmStatic
    fun isUserChanged(oldU: User?, newU: User?): Boolean {
        if (oldU == null && newU == null) return false
        if (oldU == null || newU == null) return true
        // Null fields on either user count as empty strings, so null and empty are treated alike.
        return (oldU.id ?: "") != (newU.id ?: "")
                || (oldU.name ?: "") != (newU.name ?: "")
                || (oldU.avatar ?: "") != (newU.avatar ?: "")
                || (oldU.accessToken ?: "") != (newU.accessToken ?: "")
                || (oldU.tokenS ?: "") != (newU.tokenS ?: "")
    }

    /**
     * True only on Android 13 or later, when notifications are off and no rationale should be
     * shown. shouldShowRequestPermissionRationale is false both before the first request and after
     * the user chose not to be asked again, so both cases return true.
     */
    @JvmStatic
    fun needsNotificationPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !NotificationManagerCompat.from(activity).areNotificationsEnabled() &&
                !activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * On Android 13+ this checks the runtime permission against the application context. Older versions
     * fall back to the app-level notification setting.
     */
    @JvmStatic
    fun hasNotificationPermission(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            ContextCompat.checkSelfPermission(
                App.getInstance(), Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android < 13
            areNotificationsEnabled2(App.getInstance())
        }

    /**
     * Null or empty input returns false before the pattern is used. Any exception from matching is
     * printed and also yields false.
     */
    @JvmStatic
    fun isValidEmail(target: String?): Boolean {
        return try {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // Keeps all but the last six characters, followed by ***
    @JvmStatic
    fun maskPhone(phone: String): String {
        // Strings shorter than 10 characters come back unchanged. Example: "1234567890" keeps
        // "1234" and becomes "1234***".
        return if (phone.length < 10) {
            phone
        } else {
            phone.substring(0, phone.length - 6) + "***"
        }
    }

    /**
     * Does nothing for a null context or a null or empty URL. The intent first targets Chrome; if
     * no activity resolves for that package, the package is cleared so any app that handles the
     * URL can open it. Exceptions from starting the activity are swallowed.
     */
    @JvmStatic
    fun openInChrome(
        context: Context?,
        url: String?,
    ) {
        if (context != null && !url.isNullOrEmpty()) {
            try {
                Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    setPackage("com.android.chrome")
                }.let {
                    if (it.resolveActivity(context.packageManager) != null) {
                        context.startActivity(it)
                    } else {
                        it.setPackage(null)
                        context.startActivity(it)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Works asynchronously: handleFirebaseToken runs only when the Firebase task completes, so
     * callers get no result. Passing force registers the device again even when it is already
     * marked registered.
     */
    fun fetchPushToken(force: Boolean) {
        val firebaseMessaging = Firebase.messaging
        firebaseMessaging.token.addOnCompleteListener { task -> handleFirebaseToken(force, task) }

    }

    /**
     * A new token is saved and the registered flag is cleared, so the server is told about it. If
     * the task failed, the stored token is kept and still sent when force is set or the flag is
     * false. Only DeviceRegistrationCallback sets the flag back to true.
     */
    private fun handleFirebaseToken(
        force: Boolean,
        task: Task<String>,
    ) {
        var registered = SPUtils.getInstance().getBoolean("pref_log_reg_device")
        var token = SPUtils.getInstance().getString("pref_firebase_token")
        if (task.isSuccessful) {
            if (token != task.result) {
                token = task.result
                SPUtils.getInstance().put("pref_firebase_token", token)
                SPUtils.getInstance().put("pref_log_reg_device", false)
                registered = false
            }
        }
        if (force || !registered) {
            ApiClient.registerDevice(token, DeviceRegistrationCallback())
        }
    }

    /**
     * Listener passed to ApiClient.registerDevice. Only success has an effect, so after a failure
     * the flag stays false and the next fetchPushToken call tries again.
     */
    class DeviceRegistrationCallback : CallbackApiListener {
        override fun onLoading() {

        }

        override fun onLoadedSuccess(data: Any?) {
            // The cast means the success payload is taken as a String or null.
            onRegistered(data as String?)
        }

        override fun onLoadedFailure(error: CommonException) {

        }

        /**
         * Writes the flag to the default preferences, which handleFirebaseToken reads. The
         * registration time goes to the separate "user" preferences.
         */
        fun onRegistered(token: String?) {
            SPUtils.getInstance().put("pref_log_reg_device", true)
            SPUtils.getInstance("user").put("pref_time_reg_device", System.currentTimeMillis())
        }
    }

    /**
     * Finds the first cached package with the same non-empty productId and copies its price, price
     * text, currency, name and discount fields onto this model. With no match, a null list or an
     * empty productId, the model is left unchanged. Returns this for chaining.
     */
    @JvmStatic
    fun PackageModel.applyPackagePrice(
        listCache: ArrayList<PackageModel>?,
        discountPromo: Boolean = false,
    ): PackageModel {
        try {
            val source = listCache?.firstOrNull { !TextUtils.isEmpty(productId) && productId == it.productId }
            source?.let {
                price = it.price
                priceText = it.priceText
                currency = it.currency
                productName = it.productName
                priceDiscount = it.priceDiscount
                priceDiscountText = it.priceDiscountText
                // With discountPromo, the cached package whose productId equals productIdOriginal
                // supplies the discount fields. priceDiscount then holds that original product's
                // regular price and text. If none matches, the discount fields copied above stay.
                if (discountPromo) {
                    var sourceOr: PackageModel? = null
                    if (!TextUtils.isEmpty(productIdOriginal)) {
                        sourceOr = listCache?.firstOrNull { productIdOriginal == it.productId }
                    }
                    sourceOr?.let {
                        priceDiscount = it.price
                        priceDiscountText = it.priceText
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Picks the largest unit with a nonzero count, using 365-day years and 30-day months, and
     * tries weeks before days. Example: 864_000 s is 10 days, so week is 1 and the result is "1 "
     * plus R.string.week; 90 s gives "1 " plus R.string.minute.
     */
    fun formatRelativeTime(seconds: Long, context: Context): String {
        val year = (seconds / (365 * 24 * 60 * 60)).toInt() // Number of years
        if (year > 0) return "$year " + context.getString(if (year == 1) R.string.year else R.string.years)

        val month = (seconds / (30 * 24 * 60 * 60)).toInt() // Number of months
        if (month > 0) return "$month " + context.getString(if (month == 1) R.string.month else R.string.months)

        val day = (seconds / (24 * 60 * 60)).toInt() // Number of days
        val week = day / 7 // Number of weeks
        if (week > 0) return "$week " + context.getString(if (week == 1) R.string.week else R.string.weeks)
        if (day > 0) return "$day " + context.getString(if (day == 1) R.string.day else R.string.days)

        val hour = (seconds / 3600).toInt() // Number of hours
        if (hour > 0) return "$hour " + context.getString(if (hour == 1) R.string.hour else R.string.hours)

        val minute = (seconds / 60).toInt() // Number of minutes
        if (minute > 0) return "$minute " + context.getString(if (minute == 1) R.string.minute else R.string.minutes)

        // Below one minute the raw seconds are shown. Zero and negative values take the plural
        // string.
        return "$seconds " + context.getString(if (seconds == 1L) R.string.second else R.string.seconds)
    }

    /**
     * "Copied Text" is the clip's label, not its content. A toast confirms the copy.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showShort(R.string.msg_text_copied_to_clipboard)
    }

    /**
     * Builds a rectangle whose four corners share one radius. cornerRadii takes an x and a y
     * radius for each corner, hence eight values. The zero defaults give a transparent fill, no
     * border and square corners. setSize sets the drawable's intrinsic width and height.
     */
    fun buildGradientDrawable(
        width: Int,
        height: Int,
        corners: Float = 0f,
        fillColor: Int = 0,
        borderWidth: Int = 0,
        borderColor: Int = 0,
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadii = floatArrayOf(corners, corners, corners, corners, corners, corners, corners, corners)
        drawable.setColor(fillColor)
        // The stroke width comes from borderWidth.
        drawable.setStroke(borderWidth, borderColor)
        drawable.setSize(width, height)
        return drawable
    }

    /**
     * Uses the US currency pattern with the given currency's symbol. Example: 1234.5 with "USD"
     * gives "$1,234.50", while 12.0 gives "$12.00", which the regex trims to "$12". An unknown
     * code makes Currency.getInstance throw, and the result is then the amount and the code joined
     * by a space.
     */
    fun formatCurrency(amount: Double, currencyCode: String): String {
        return try {
            val currency = Currency.getInstance(currencyCode)
            val nf = NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat
            nf.currency = currency
            val symbols = nf.decimalFormatSymbols
            val pattern = (nf.toPattern())

            val raw = DecimalFormat(pattern, symbols).format(amount)
            val clean = if (amount % 1 == 0.0) raw.replace("\\.0+$".toRegex(), "") else raw
            clean
        } catch (e: Exception) {
            "$amount $currencyCode"
        }
    }

    /**
     * Uses binary units, and the highest set bit divided by 10 gives the unit index. Example: 1536
     * has bit 10 as its highest, so exp is 1, the prefix is 'K', and 1536 / 1024 prints as "1.5
     * KB". Index 0, the space, is never reached because values below 1024 return early.
     */
    fun formatFileSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"

        val exp = (63 - bytes.countLeadingZeroBits()) / 10
        val prefix = " KMGTPE"[exp]

        return String.format(
            "%.1f %sB",
            bytes.toDouble() / (1L shl (10 * exp)),
            prefix
        )
    }

    /**
     * Returns the current time in milliseconds, an underscore, then maxLength characters drawn
     * from lowercase letters and digits. Math.random is below 1, so the index stays within 0..35.
     * A maxLength of 0 leaves only the timestamp and the underscore.
     */
    fun generateRandomId(maxLength: Int): String {
        val allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789"

        val sb = StringBuilder()
        repeat(maxLength) {
            val randomIndex = (Math.random() * allowedChars.length).toInt()
            sb.append(allowedChars[randomIndex])
        }
        return System.currentTimeMillis().toString() + "_" + sb.toString()
    }

    /**
     * With a null context or no TelephonyManager, the telephony step is skipped and the locale
     * decides. An exception there is printed and also falls through to the locale. The result is
     * uppercased, so "tz" becomes "TZ".
     */
    fun detectCountryCode(context: Context?): String {
        var countryCode: String? = null
        try {
            val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

            telephonyManager?.let { tm ->
                countryCode = tm.simCountryIso

                // The network country ISO replaces the SIM one when present
                if (!tm.networkCountryIso.isNullOrEmpty()) countryCode = tm.networkCountryIso
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Fallback to Locale if SIM/Network CountryCode is empty
        if (countryCode.isNullOrEmpty()) {
            countryCode = Locale.getDefault().country ?: ""
        }
        // No country found at all falls back to "sw"
        countryCode = if (countryCode.isNullOrEmpty()) {
            "sw"
        } else {
            countryCode
        }

        return countryCode.uppercase(Locale.getDefault())
    }

    /**
     * Opens the Play Store app through a market: URI. If starting it throws, for example when no
     * app handles that scheme, the same listing opens as a web URL instead. An exception from this
     * fallback is not caught and reaches the caller.
     */
    fun openStoreListing(context: Context) {
        try {
            // Try to open the Play Store app
            Uri.parse("market://details?id=${context.packageName}").let {
                Intent(Intent.ACTION_VIEW, it).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                }
            }.also(context::startActivity)
        } catch (e: Exception) {
            // Fallback to browser if Play Store app not installed
            Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}").let {
                Intent(Intent.ACTION_VIEW, it).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also(context::startActivity)
        }
    }

    /**
     * Builds a plain-text body with the OS release, app version, device model, Android ID and
     * session user id. The message goes to the contact email from remote config, through a chooser
     * of apps that handle message/rfc822 and titled with the same device text. Any exception is
     * swallowed.
     */
    fun sendFeedbackEmail(context: Context) {
        try {
            // Collect device & app info
            val deviceInfo = buildString {
                append("\nSent from : \n")
                append("Android : ${Build.VERSION.RELEASE}\n")
                append("Version : 1.0.24 - 66 (${AppConstants.appVersion})\n")
                append("DeviceName : ${DeviceUtils.getModel()}\n")
                append("DeviceId : ${DeviceUtils.getAndroidID()}\n")
                append("ID : ${UserSession.getInstance().userIdString}\n")
            }

            // Recipient email
            val emailTo = RemoteConfigHelper.getInstance().contactEmail

            // Build subject line
            val subject = "[${context.getString(R.string.app_name)} Android]: Feedback"

            // Create email intent
            Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, deviceInfo)
            }.also {
                // Launch chooser for email clients
                context.startActivity(Intent.createChooser(it, deviceInfo))
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Long.MIN_VALUE is mapped to MIN_VALUE + 1 because negating it would overflow. Negative
     * numbers get a "-" prefix before the positive result.
     */
    fun formatShortNumber(number: Long): String {
        if (number == Long.MIN_VALUE) return formatShortNumber(Long.MIN_VALUE + 1)
        if (number < 0) return "-" + formatShortNumber(-number)
        if (number < 1000) return number.toString() //deal with easy case

        // Example: 1_500_000 finds (1_000_000, "M"), truncated is 1_500_000 / 100_000 = 15, and
        // since 1.5 is not whole the result is "1.5M". 12_000_000 gives truncated 120, which is
        // 100 or more, so the decimal is dropped: "12M". 2_000 gives 20, a whole 2.0, so the
        // result is "2k".
        val (divideBy, suffix) = compactSuffixes.floorEntry(number)
        val truncated = number / (divideBy / 10) //the number part of the output times 10
        val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
        return if (hasDecimal) "${truncated / 10.0}${suffix}" else "${truncated / 10}${suffix}"
    }

    // The forms the callers use with the model as first argument.
    @JvmStatic
    @JvmName("refreshTopupPricesOf")
    fun refreshTopupPrices(model: TopupModel, list: ArrayList<PackageModel>): TopupModel = model.refreshTopupPrices(list)

    /**
     * Java-facing form that copies the non-null entries into a new ArrayList and then delegates. A
     * null list leaves the model unchanged.
     */
    @JvmStatic
    @JvmName("applyPackagePriceOf")
    fun applyPackagePrice(model: PackageModel, listCache: List<PackageModel?>?, discountPromo: Boolean = false): PackageModel =
        model.applyPackagePrice(listCache?.filterNotNullTo(ArrayList()), discountPromo)
}
