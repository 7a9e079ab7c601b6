/*
 * Collects request parameters and HTTP headers in two string maps, which callers read back through
 * getParams and getHeaders. The companion factory fills a new instance with fields that describe
 * the client and device. createCommonParams also sets a bearer Authorization header when a token
 * exists, while createBaseParams never does. On insertion, null values become empty text or 0, and
 * null or empty keys are dropped. Helpers derive the data and sign fields and build multipart and
 * plain-text request bodies.
 */
package request

import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.jalrolix.mocha.helper.AppConstants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * The getters return these same mutable maps, so changes that callers make through them change
 * this instance.
 */
open class RequestParams(@JvmField val params: HashMap<String, String> = HashMap(), @JvmField val headers: HashMap<String, String> = HashMap()) {
    companion object RequestFactory {
        fun createFilePart(file: File): MultipartBody.Part {
            // The part is always named upload_file and carries the file's own name as its
            // filename.
            val requestBody = file.absoluteFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            return MultipartBody.Part.createFormData("upload_file", file.name, requestBody)
        }

        fun createTextBody(value: String): RequestBody {
            return RequestBody.create("text/plain".toMediaTypeOrNull(), value);
        }

        fun createCommonParams(): RequestParams {
            val params = RequestParams()

            params.addStringParam("client_type", "Android")
            params.addStringParam("bundle_id", "com.example.superapp")
            params.addStringParam("revision", AppConstants.REVISION)
            params.addStringParam("device_id", DeviceUtils.getAndroidID())
            params.addStringParam("device_name", DeviceUtils.getModel())
            params.addStringParam("language", UserSession.getInstance().getTrackingSource())
            params.addStringParam("country", UserSession.getInstance().getDeviceId())
            // The SDK version is an Int, so it is stored through addObjectParam's toString.
            params.addObjectParam("os_version", DeviceUtils.getSDKVersionCode())
            // The review state is sent as "1" or "0".
            params.addLongParam("is_review", if (App.getInstance().isRevisionReviewEnabled()) 1L else 0L)
            params.addStringParam("appsflyer_id", App.getInstance().appsFlyerId)

            val token = UserSession.getInstance().getAccessToken()
            // When the token is null or empty, no Authorization header is added.
            if (!TextUtils.isEmpty(token)) {
                params.addHeader("Authorization", "Bearer $token")
            }

            return params
        }

        fun createBaseParams(): RequestParams {
            val params = RequestParams()

            params.addStringParam("client_type", "Android")
            params.addStringParam("bundle_id", "com.example.superapp")
            params.addStringParam("revision", AppConstants.REVISION)
            params.addStringParam("device_id", DeviceUtils.getAndroidID())
            params.addStringParam("device_name", DeviceUtils.getModel())
            params.addStringParam("language", UserSession.getInstance().getTrackingSource())
            params.addStringParam("country", UserSession.getInstance().getDeviceId())
            params.addObjectParam("os_version", DeviceUtils.getSDKVersionCode())
            params.addLongParam("is_review", if (App.getInstance().isRevisionReviewEnabled()) 1L else 0L)
            params.addStringParam("appsflyer_id", App.getInstance().appsFlyerId)

            return params
        }
    }

    fun addStringParam(key: String?, value: String?) {
        if (StringUtils.isEmpty(key)) {
            return
        }
        // A null value is stored as empty text, and an existing key is overwritten.
        params[key!!] = value ?: ""
    }

    fun addObjectParam(key: String?, value: Any?) {
        if (StringUtils.isEmpty(key)) {
            return
        }
        params[key!!] = value?.toString() ?: ""
    }

    fun addLongParam(key: String?, value: Long?) {
        if (StringUtils.isEmpty(key)) {
            return
        }
        // Null becomes 0, so addLongParam("is_review", null) stores "0".
        params[key!!] = (value ?: 0).toString()
    }

    fun addHeader(key: String?, value: String?) {
        if (StringUtils.isEmpty(key)) {
            return
        }

        headers[key!!] = value ?: ""
    }

    fun addEncodedData(data: String?) {
        // URL-encode, with spaces written as %20 instead of '+'
        val encodedData = EncodeUtils.urlEncode(data)
        // A literal plus in the input is already encoded as %2B, so only the encoded spaces
        // change. For example, "a b+c" becomes "a%20b%2Bc".
        addStringParam("data", encodedData.replace("+", "%20"))
    }

    fun addSign(input: String?) {
        // Stores the MD5 of input as a hex string. Hex digits need no URL escaping, so the
        // encoding step leaves that string as it is.
        addStringParam("sign", EncodeUtils.urlEncode(EncryptUtils.encryptMD5ToString(input)))
    }

    fun getHeaders(): HashMap<String, String> {
        return headers
    }

    fun getParams(): HashMap<String, String> {
        return params
    }

    override fun toString(): String {
        // The JSON holds both maps, including any Authorization header.
        return GsonUtils.toJson(this)
    }

}
