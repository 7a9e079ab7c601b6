/*
 * Collects string parameters and headers for a network request, ignoring any entry whose key is
 * null or empty and storing null values as empty strings. The companion factory fills a new
 * instance with fixed values, the Android SDK level and fields read through
 * BaseAdsApp.requireInstance(). toString serializes the whole object to JSON with Gson, so both
 * maps appear in its output.
 */
package request2

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.telsalor.apptool.BaseAdsApp
import java.util.HashMap

class RequestParams(
    private val params: HashMap<String, String> = hashMapOf(),
    private val headers: HashMap<String, String> = hashMapOf()
) {
    /**
     * A null value is kept as an empty header value rather than being skipped.
     */
    fun addHeader(name: String?, value: String?) {
        if (name.isNullOrEmpty()) {
            return
        }
        headers.put(name, value.orEmpty())
    }

    /**
     * Any value is stored through toString, so 66 is stored as "66" and null as "".
     */
    fun addParam(key: String?, value: Any?) {
        if (key.isNullOrEmpty()) {
            return
        }
        params.put(key, (value ?: "").toString())
    }

    fun putParam(key: String?, value: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        params.put(key, value.orEmpty())
    }

    /**
     * Returns the backing map itself rather than a copy, so a caller's edits change this object's
     * parameters.
     */
    fun getParams(): HashMap<String, String> {
        return params
    }

    companion object DefaultParamsFactory {
        fun createDefault(): RequestParams {
            val params = RequestParams().apply {
                putParam("client_type", "Android")
                putParam("bundle_id", "com.example.superapp")
                addParam("revision", 66)
                putParam("device_id", BaseAdsApp.requireInstance().installId)
                putParam("device_name", BaseAdsApp.requireInstance().appVersion)
                putParam("language", BaseAdsApp.requireInstance().region)
                putParam("country", BaseAdsApp.requireInstance().osVersion)
                addParam("os_version", Build.VERSION.SDK_INT)
                putParam("appsflyer_id", BaseAdsApp.requireInstance().appsFlyerId)
                putParam("clientType", "Android")
                putParam("uuid", BaseAdsApp.requireInstance().deviceName)
                putParam("deviceId", BaseAdsApp.requireInstance().installId)
                putParam("deviceName", BaseAdsApp.requireInstance().appVersion)
                val token = ""
                if (!TextUtils.isEmpty(token)) {
                    addHeader("Authorization", "Bearer $token")
                }
            }
            return params

        }
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
