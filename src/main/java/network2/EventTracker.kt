/*
 * Sends one-off event log records as form posts. sendLog checks connectivity, the action key and
 * the configured log URL, then fills a parameter set with app, device and action fields and picks
 * a base URL. It then gets a Retrofit service from createService, whose OkHttp client comes from
 * createClient, and enqueues the post without waiting. Each sendLog call that passes its checks
 * builds a new service and client.
 */
package network2

import android.os.Build
import android.text.TextUtils
import android.webkit.URLUtil
import app.analytics2.AppConfig
import connectivity.NetworkMonitor
import com.telsalor.apptool.BaseAdsApp
import com.telsalor.apptool.utils.formatTimestampMillis
import com.telsalor.apptool.utils.DebugLog
import com.jalrolix.mocha.helper.WebHelper
import java.net.URL
import java.util.HashMap
import java.util.concurrent.TimeUnit
import network.NetworkOptions
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import request2.RequestParams
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object EventTracker {
    @JvmStatic
    fun createService(
        baseUrl: String? = null,
        options: NetworkOptions? = null,
        timeout: Long = 30,
        converterFactory: Converter.Factory = GsonConverterFactory.create(),
    ): ApiService {
        var builder = Retrofit.Builder().addConverterFactory(converterFactory);
        // Retrofit needs a base URL even though postEvent passes an absolute one through @Url; a
        // null or non-http(s) baseUrl falls back to the empty string.
        builder = builder.baseUrl(if (URLUtil.isNetworkUrl(baseUrl)) baseUrl!! else "")
        builder = builder.client(createClient(null, timeout, options))
       return builder.build().create(ApiService::class.java)
    }
    fun createClient(
        interceptor: Interceptor?,
        timeout: Long,
        options: NetworkOptions?
    ): OkHttpClient {
        // The response cache uses the app's cache directory with a 50 MB limit, and one timeout in
        // seconds covers connect, read and write.
        return OkHttpClient.Builder()
            .cache(Cache(BaseAdsApp.requireInstance().cacheDir, 50 * 1024 * 1024))
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .apply {
                // Application interceptors run in the order added: auth, logging, the optional
                // caller interceptor, then the body peek, which sits closest to the network call.
                addInterceptor(createAuthInterceptor()) // Interceptor Auth
                addInterceptor(createLoggingInterceptor()) // Interceptor Logging
                followRedirects(true)
                if (interceptor != null) {
                    addInterceptor(interceptor)
                }
                addInterceptor(BodyPeekInterceptor(options))
            }
            .build()
    }

    private fun createLoggingInterceptor(): Interceptor {
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            logMessage(
                message
            )
        })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }


    private fun logMessage(message: String) {
        DebugLog.log(message)
    }

   private fun createAuthInterceptor(): Interceptor {
       return Interceptor { chain: Interceptor.Chain ->
           val originalRequest = chain.request()
           val newRequest = originalRequest.newBuilder()
               .apply {
                   var accessToken = ""
                   if(!TextUtils.isEmpty(accessToken)) {
                       header("Authorization", "Bearer $accessToken")
                   }
               }
               .build()
           chain.proceed(newRequest)

       }
    }

    /**
     * Joins six fields with underscores; for example, BRAND x and MODEL y give x_y_1.0.24_66_
     * followed by the OS version, an underscore and the region.
     */
    private fun buildDeviceInfo(): String {
        val brand = Build.BRAND
        val model = Build.MODEL
        val appVersion = "1.0.24"
        val versionCode = "66"
        val osVersion = BaseAdsApp.requireInstance().osVersion
        val region = BaseAdsApp.requireInstance().region
        return "${brand}_${model}_${appVersion}_${versionCode}_${osVersion}_${region}"
    }

    @JvmStatic
   fun sendLog(actionKey: String?, actionValue: String?, content: String?) {
        // Each guard returns silently, so nothing is sent when there is no connection, the action
        // key is null or empty, or the log URL is empty.
        if (!NetworkMonitor.getIsConnected()) return
        if (actionKey.isNullOrEmpty()) return
        val logUrl: String = AppConfig.apiLogDebug
        if (logUrl.isEmpty()) {
            return
        }
        val params = RequestParams().apply {
            putParam("app-code", "ACMEAPP")
            putParam("client-type", "Android")
            putParam("device_id", BaseAdsApp.requireInstance().installId)
            putParam("device_info", buildDeviceInfo())
            putParam("tv_info", "")
            putParam("action_key", actionKey)
            putParam("action_value", actionValue ?: "")
            val now: Long = System.currentTimeMillis()
            val time: String = now.formatTimestampMillis()
            // The formatted current time always leads; content abc becomes time|abc, while null or
            // empty content leaves the time alone.
            putParam("content", if (content.isNullOrEmpty()) time else "$time|$content")
        }
       val headers = HashMap<String, String>()
       val fileDomain = WebHelper.getInstance(BaseAdsApp.requireInstance()).getFileDomain()
       // The file domain wins if it is an http(s) URL; otherwise the log URL is cut to its scheme
       // and host with path /. If neither is a network URL, nothing is sent.
       val baseUrl = if (URLUtil.isNetworkUrl(fileDomain)) fileDomain
           else if (URLUtil.isNetworkUrl(logUrl)) URL(URL(logUrl), "/").toString() else return
       val testApiService =  createService(baseUrl)

       // logUrl goes in as the full @Url, which Retrofit resolves against the base URL, and the
       // headers map stays empty.
       val call = testApiService.postEvent(logUrl, params.getParams(), headers)


       // enqueue runs the post on OkHttp's dispatcher threads, so sendLog returns before the
       // request completes.
       call.enqueue(object : Callback<ResponseBody> {
           override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
               // Failures are ignored.
           }

           override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
               // The response is not used.
           }
       })


    }
}
