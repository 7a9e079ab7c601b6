/*
 * Reads identifiers and attributes of the device on demand from system settings, telephony, Build
 * fields, the package manager and network interfaces. These give a stable device id, the
 * ANDROID_ID, a country code, package info, a JSON summary, a local IP address and a display name.
 * Only getOrCreateDeviceId keeps anything, storing a generated id in the "device_info"
 * preferences. Most functions catch failures and return an empty string, null or a locale fallback
 * in place of throwing. getDeviceName and isTablet catch nothing.
 */
package com.telsalor.apptool.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.telsalor.apptool.BaseAdsApp
import org.json.JSONObject
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.LinkedList
import java.util.Locale
import java.util.UUID

object DeviceInfo {

    /**
     * If an exception is caught before deviceId is assigned, the result is an empty string. The
     * stored id is written with apply(), so the write to disk completes asynchronously after this
     * returns.
     */
    fun getOrCreateDeviceId(context: Context): String {
        var deviceId = ""
        try {
            // A random UUID is generated once and kept in preferences when ANDROID_ID is missing
            // or the rejected value, so the id stays the same across calls.
            val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Kiểm tra xem android_id có hợp lệ hay không
            deviceId = if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") { // 9774d56d682e549c là một ID cũ đã bị lỗi
                val prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
                prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
                    prefs.edit().putString("device_id", it).apply()
                }
            } else {
                androidId
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceId
    }

    /**
     * Unlike getOrCreateDeviceId, this never falls back to a generated id. The rejected value,
     * null or any exception all give an empty string, so callers must handle "".
     */
    fun getAndroidId(context: Context): String {
        return try {
            var androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Ignore the known invalid android_id value
            if (androidId == "9774d56d682e549c" || androidId == null) {
                androidId = ""
            }
            androidId
        } catch (e: SecurityException) {
            e.printStackTrace()
            ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Tries the SIM country first, then the network country, each uppercased with the default
     * locale (for example "us" becomes "US"). It falls back to the default Locale's country when
     * both are empty, the context is null or the telephony lookup throws. That fallback is itself
     * empty when the locale has no country.
     */
    fun getCountryCode(context: Context?): String {
        try {
            val telephonyManager =
                context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

            telephonyManager?.let {
                // Thử lấy từ SIM Country
                val simCountry = it.simCountryIso
                if (simCountry.isNullOrEmpty().not()) {
                    StringBuilder().append("CountryCode from simCountryIso: ").append(simCountry)
                    val countryCode = simCountry?.uppercase(Locale.getDefault()).orEmpty()
                    return countryCode
                }

                // Fallback: lấy từ Network Country
                val networkCountry = it.networkCountryIso
                if (networkCountry.isNullOrEmpty().not()) {
                    StringBuilder().append("CountryCode from networkCountryIso: ").append(networkCountry)
                    val countryCode = networkCountry?.uppercase(Locale.getDefault()).orEmpty()
                    return countryCode
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Final fallback: lấy từ Locale
        val country = Locale.getDefault().country.orEmpty()
        StringBuilder().append("CountryCode from Locale.getDefault: ").append(country)
        val fallbackCountry = country.uppercase(Locale.getDefault())

        return fallbackCountry
    }

    /**
     * From API 33, the PackageInfoFlags overload replaces the int-flags one; flags of 0 request no
     * extra fields. Only NameNotFoundException is caught and turned into null, so other exceptions
     * reach the caller.
     */
    fun getPackageInfo2(context: Context): PackageInfo? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds a flat JSON object from Build fields plus os_version written as "SDK_INT|RELEASE"
     * (for example "33|13"). It also stores the app's installId under "android_id", its deviceName
     * under "udid", and is_tablet as 1 or 0. Any exception while building returns an empty string.
     */
    fun getDeviceInfoJson(): String {
        return try {
            val deviceJson = JSONObject()

            deviceJson.put("model", Build.MODEL)
            deviceJson.put("manufacturer", Build.MANUFACTURER)
            deviceJson.put("brand", Build.BRAND)
            deviceJson.put(
                "os_version",
                "${Build.VERSION.SDK_INT}|${Build.VERSION.RELEASE}"
            )
            deviceJson.put(
                "android_id",
                BaseAdsApp.requireInstance().installId
            )
            deviceJson.put(
                "udid",
                BaseAdsApp.requireInstance().deviceName
            )
            deviceJson.put("is_tablet", if (isTablet()) 1 else 0)
            deviceJson.toString()
        } catch (e: Exception) {
            e.printStackTrace()

            ""
        }
    }

    /**
     * Scans only interfaces that are up and not loopback, and returns the first address of the
     * requested family. It returns "" when none matches or enumeration fails.
     */
    fun getIpAddress(useIPv4: Boolean): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            val addresses = LinkedList<InetAddress>()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                val linkAddresses = networkInterface.getInetAddresses()
                while (linkAddresses.hasMoreElements()) {
                    // addFirst reverses the enumeration order, so addresses from the last-listed
                    // interface are tried first.
                    addresses.addFirst(linkAddresses.nextElement())
                }
            }
            for (address in addresses) {
                // Is this an address we care about?
                if (!address.isLoopbackAddress) {
                    val sAddr = address.getHostAddress()
                    // An address counts as IPv4 when its text has no colon, since IPv6 text always
                    // contains one.
                    val isIPv4 = sAddr != null && sAddr.indexOf(':') < 0
                    if (useIPv4) {
                        if (isIPv4) return sAddr
                    } else {
                        if (!isIPv4) {
                            if (sAddr == null) return ""
                            // For example, "fe80::1%wlan0" becomes "FE80::1"; an address without a
                            // zone suffix is only uppercased.
                            val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                            return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                0,
                                delim
                            )
                                .uppercase(Locale.getDefault())
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The prefix test is case-sensitive. With manufacturer "abc", model "abc X1" gives "Abc X1",
     * and model "X1" also gives "Abc X1" by prefixing the capitalized manufacturer. With
     * manufacturer "Abc", model "abc X1" gives "Abc abc X1".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = false)) {
            model.capitalize()
        } else {
            "${manufacturer.capitalize()} $model"
        }
    }

    /**
     * As a member extension, this takes precedence over the standard library capitalize inside
     * this object. It uppercases only the first character, leaving the rest unchanged, and returns
     * "" for an empty string.
     */
    private fun String.capitalize(): String {
        return if (isNullOrEmpty()) {
            ""
        } else {
            val firstChar = this[0]
            if (Character.isUpperCase(firstChar)) {
                this
            } else {
                "${Character.toUpperCase(firstChar)}${
                    substring(
                        1
                    )
                }"
            }
        }
    }

    fun isTablet(): Boolean {
        // Reads the system-wide configuration, so true means the screen size class is LARGE or
        // XLARGE, independent of this app's own resources.
        return (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
