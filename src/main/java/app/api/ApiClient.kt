/*
 * Builds Retrofit clients for a short-video backend and wraps each remote call in a helper that
 * checks connectivity, signs the request, runs it and reports the outcome through a callback
 * listener. The public helpers share one path: read keys and a base URL from RemoteConfigHelper,
 * read user id, language and IP from UserSession and App, fill a RequestParams, encrypt a
 * pipe-joined field string with 3DES, add it with a sign string, then subscribe to a ShortDramaApi
 * call built by createApi. Network work runs on the RxJava io scheduler and results arrive on the
 * Android main thread. There, most success handlers choose between onLoadedSuccess and
 * onLoadedNoInfo and then record timing with LogUploader. Three key pairs are used (video, payment
 * and base), and the fields inside each encrypted string differ per endpoint. The only state kept
 * across calls is the lazily created HTTP cache.
 */
package app.api

import com.sollano.shortbinge.data.api.response.result
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as RxCallAdapterFactory
import analytics.AnalyticsEvent
import android.text.TextUtils
import io.reactivex.rxjava3.schedulers.Schedulers as IoScheduler
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DeviceUtils
import app.util.EncryptUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BalanceResponse
import com.sollano.shortbinge.data.api.response.ConfigTabResponse
import com.sollano.shortbinge.data.api.response.ConsumptionResponse
import com.sollano.shortbinge.data.api.response.HomeResponse
import com.sollano.shortbinge.data.api.response.ListMoviesByCateResponse
import com.sollano.shortbinge.data.api.response.ListMoviesForYouResponse
import com.sollano.shortbinge.data.api.response.ListRankingResponse
import com.sollano.shortbinge.data.api.response.ListRelateMoviesResponse
import com.sollano.shortbinge.data.api.response.MovieDetailResponse
import com.sollano.shortbinge.data.api.response.MyListResponse
import com.sollano.shortbinge.data.api.response.RefreshTokenResponse
import com.sollano.shortbinge.data.api.response.RewardHistoryResponse
import com.sollano.shortbinge.data.api.response.RewardResponse
import com.sollano.shortbinge.data.api.response.SuggestionResponse
import com.sollano.shortbinge.data.api.response.TopupResponse
import com.sollano.shortbinge.data.api.response.TransactionHistoryResponse
import com.sollano.shortbinge.data.api.response.TransactionResponse
import com.sollano.shortbinge.data.api.response.UnlockAdsInfoResponse
import com.sollano.shortbinge.data.api.response.UnlockChapterResponse
import com.sollano.shortbinge.data.api.response.UpdateAppInfoResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.eventBus.UpdateListProduct
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.HttpResponseApiListener
import com.jalrolix.mocha.helper.AppConstants
import retrofit2.converter.gson.GsonConverterFactory as ConverterFactories
import events.EventHub
import io.reactivex.rxjava3.disposables.Disposable as FloatingViewController
import retrofit2.Converter as BodyConverter
import retrofit2.Retrofit as ServiceFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainScheduler
import request.RequestParams
import app.image4.LogUploader
import app.util.AppLog
import app.util.SubscriptionState
import app.util.AppKeys.ActionType
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
/**
 * Fixes the generic BaseResponse to a String payload for the calls that return no richer model:
 * tracking, view logging, upload, user actions, reward claims and device registration.
 */
private typealias BaseResponse = com.sollano.shortbinge.data.api.response.BaseResponse<String>

object ApiClient {
    // Built on first access and then shared by every OkHttpClient that createHttpClient makes, so
    // all clients read and write one on-disk cache under the app cache directory; 52428800 bytes
    // is 50 × 1024 × 1024.
    private val httpCache: Cache by lazy { Cache(App.getInstance().cacheDir, 52428800L) }

    // Makes a new HttpLoggingInterceptor for each client and routes every line it would print to
    // AppLog.logInterceptor instead of the default logger.
    private fun createLoggingInterceptor(): Interceptor {
        val logging = HttpLoggingInterceptor { message ->
            AppLog.logInterceptor(message)
        }
        // At level NONE the interceptor passes requests through and emits no lines; switching to
        // BASIC, HEADERS or BODY makes it send request and response lines to AppLog, with BODY
        // also buffering bodies.
        logging.level = HttpLoggingInterceptor.Level.NONE
        return logging
    }

    // Copies the outgoing request, adds a Bearer Authorization header when the session holds a
    // token, and continues the chain with the copy. The token is read each time a request passes
    // through, not when the client is built, so a token stored after createApi still reaches later
    // requests of that client.
    private fun addAuthorizationHeader(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // add Authorization to header
        val token = UserSession.instance.getAccessToken()
        // TextUtils.isEmpty treats null and "" alike, so with no token the request goes out with
        // no Authorization header at all rather than a bare "Bearer ".
        if (!TextUtils.isEmpty(token)) {
            // header() replaces any Authorization value already on the request instead of adding a
            // second header line.
            requestBuilder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(requestBuilder.build())
    }

    // Wraps addAuthorizationHeader as an OkHttp application interceptor; it is placed first in
    // createHttpClient so every later interceptor sees the header.
    private fun createAuthInterceptor(): Interceptor {
        return Interceptor { chain: Interceptor.Chain -> addAuthorizationHeader(chain) }
    }

    // Builds an OkHttpClient with the shared cache, one timeout in seconds for connect, read and
    // write, certificate pins from remote config, redirects followed, and interceptors in a fixed
    // order: auth header, logging, the optional caller interceptor, then the response hook.
    // Application interceptors run in the order they are added, so the hook at the end sees the
    // request with Authorization already set and the response before Retrofit converts it.
    fun createHttpClient(interceptor: Interceptor?, timeoutSeconds: Long, listener: HttpResponseApiListener?): OkHttpClient {
        // create certificate pinner from the remote pinning config
        val pinnerBuilder = CertificatePinner.Builder()
        // Any exception while reading or adding pins is printed and swallowed; the loop stops at
        // the failing entry, so only pins added before it reach the pinner, and the client is
        // still built and used.
        try {
            for (pinning in RemoteConfigHelper.getInstanceMonitor().pinningConfigs) {
                // Entries with a null or empty hostname are skipped, which means the !! on the
                // next line never meets a null hostname.
                if (!TextUtils.isEmpty(pinning.hostname)) {
                    val hostname = pinning.hostname!!
                    // A null pin is passed on as an empty string; the entry is not skipped the way
                    // an empty hostname is.
                    val pin = pinning.pin ?: ""
                    pinnerBuilder.add(hostname, pin)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // create http client with a 50 MB cache
        val builder = OkHttpClient.Builder().cache(httpCache).connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS).certificatePinner(pinnerBuilder.build()).addInterceptor(createAuthInterceptor()).addInterceptor(createLoggingInterceptor()).followRedirects(true)
        // A caller-supplied interceptor goes after auth and logging; createApi always passes null,
        // so only direct callers of createHttpClient add one here.
        if (interceptor != null) {
            builder.addInterceptor(interceptor)
        }
        // pass each response on to the caller's listener
        builder.addInterceptor(Interceptor { chain ->
            val response = chain.proceed(chain.request())
            // peekBody copies up to Long.MAX_VALUE bytes, in practice the whole body, without
            // consuming the original, so the Gson converter can still read it afterwards. The
            // listener gets the request, status code, message and body text for every response,
            // including error statuses, on the OkHttp thread rather than the main thread.
            listener?.onHttpResponse(response.request, response.code, response.message, response.peekBody(Long.MAX_VALUE).string())
            // The response is returned unchanged so the chain continues the same way whether or
            // not a listener was given.
            response
        })
        return builder.build()
    }

    // Creates a ShortDramaApi proxy bound to baseUrl, using the RxJava 3 call adapter and, by
    // default, the Gson converter. Every call builds a new Retrofit instance and a new
    // OkHttpClient through createHttpClient; only the HTTP cache is shared between them. baseUrl
    // must be non-null: the default null argument fails on the !! before any client is made. With
    // a null listener the response hook still runs but reports to no one.
    @JvmStatic
    fun createApi(baseUrl: String? = null, listener: HttpResponseApiListener? = null, timeoutSeconds: Long = 30, converterFactory: BodyConverter.Factory = ConverterFactories.create()): ShortDramaApi {
        // RxJava3CallAdapterFactory.create() returns reactive types that run the HTTP call
        // synchronously on whatever thread subscribes, which is why every helper below adds
        // subscribeOn(io).
        val builder = ServiceFactory.Builder().addCallAdapterFactory(RxCallAdapterFactory.create()).addConverterFactory(converterFactory)
        return builder.baseUrl(baseUrl!!).client(createHttpClient(null, timeoutSeconds, listener)).build().create(ShortDramaApi::class.java)
    }

    // Requests one page of the for-you list at offset and limit from the video backend. The
    // contract shared by the helpers: with no connection, onLoadedNoNetwork is called, null is
    // returned and onLoading is never called. Otherwise onLoading runs on the caller's thread, the
    // request starts, and the returned subscription can be disposed to stop later callbacks. The
    // result reaches onForYouLoaded on the main thread, and any error reaches onLoadedFailure
    // wrapped in CommonException.
    @JvmStatic
    fun getForYouList(offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        // The connectivity check runs on the calling thread before any config or session read, so
        // an offline call costs nothing beyond the callback.
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        // Captured once and reused as the timestamp param, inside the sign string and as the start
        // of the logged duration, so all three refer to the same instant.
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        // The same lang value is sent as the language param and placed in the encrypted string, so
        // the plain and encrypted copies always agree.
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        // is_check_v is 1 when NetworkUtils reports an active VPN at this moment and 0 otherwise;
        // it is a plain param and not part of the encrypted string.
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        // The pipe-joined fields are client key, user id, platform, app version, language, offset,
        // limit, IP and secret, encrypted with the video secret. For offset 0 and limit 20 the
        // plain text is videoClientKey|userId|Android|appVer|lang|0|20|ip|secretKey; reordering,
        // adding or dropping a field changes the encrypted value the server receives.
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        // The sign input wraps the encrypted string with the client key, the IP, the same
        // startCallApi millis used for the timestamp param, and the secret; addSign decides how it
        // is added to the request.
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        // subscribeOn(io) puts the network call on the io pool and observeOn(main) delivers both
        // the success and error lambdas on the Android main thread, so listener methods can update
        // views directly.
        return api.getListFilmForYou(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesForYouResponse ->
            onForYouLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Measures wall-clock time from request start to delivery, calls onLoadedNoInfo for a null or
    // empty result and onLoadedSuccess otherwise, then records the call as "get-list-film-for-you"
    // with the server code. Example: a start at 1000 ms and delivery at 1350 ms logs a duration of
    // 350.
    private fun onForYouLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesForYouResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        // CollectionUtils.isEmpty is true for both null and an empty collection, so a missing
        // result and an empty page take the same no-info path.
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-for-you", userId, response.code, duration)
    }

    // Loads the home screen sections. Unlike the list calls it also sends the language as a
    // header, and its encrypted string has no paging fields:
    // videoClientKey|userId|Android|appVer|lang|ip|secretKey. Failures are written to AppLog
    // before the listener hears of them.
    fun getHome(listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        // Language travels twice in this request: once as a form param and once as a request
        // header.
        params.addHeader("language", lang)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getHomeV3(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: HomeResponse ->
            onHomeLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            AppLog.errorWithThrowable("onLoadedFailure", throwable)
            // The throwable is logged first and then wrapped, so AppLog keeps the original stack
            // even if the listener drops the CommonException.
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Besides the usual success or no-info choice and the "get-home" log, copies a positive server
    // timestamp into App.lastSessionTime; a null, zero or negative timestamp leaves the previous
    // value in place. Example: timestamp 0 is ignored, timestamp 1700 is stored.
    private fun onHomeLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: HomeResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val serverTime = response.timestamp
        if (serverTime != null && serverTime > 0) {
            App.getInstance().lastSessionTime = serverTime
        }
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-home", userId, response.code, duration)
    }

    // Exchanges the stored refresh token for a new result. It differs from the video calls: it
    // uses createBaseParams instead of createCommonParams and the base clientKey and secretKey
    // with config.baseUrl. Its encrypted string is clientKey|refreshToken|ip|secretKey, with no
    // user id, platform or language. The result is only handed to the listener; nothing in this
    // code writes it back to UserSession.
    @JvmStatic
    fun refreshToken(listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val start = System.currentTimeMillis()
        val config = RemoteConfigHelper.getInstanceMonitor()
        val clientKey = config.clientKey
        val secretKey = config.secretKey
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)
        // Read once before the request, so the token sent is whatever the session held at call
        // time, even if it changes while the call is in flight.
        val refreshToken = session.getRefreshToken()
        val params: RequestParams = RequestParams.createBaseParams()
        params.addLongParam("timestamp", start)
        params.addStringParam("language", lang)
        val encodedData: String = EncryptUtils.encrypt3DES(secretKey, clientKey
                + "|" + refreshToken
                + "|" + ipAddress
                + "|" + secretKey)
        // Built with the base key pair; the layout matches the video sign string, so only the keys
        // and the encrypted payload differ.
        val signKey = clientKey + "|" + encodedData + "|" + ipAddress + "|" + start + "|" + secretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)
        val api: ShortDramaApi = createApi(config.baseUrl, responseListener)
        return api.refreshToken(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: RefreshTokenResponse ->
            val endTime = System.currentTimeMillis()
            val calculatedDuration = endTime - start
            val model = response.result
            // Only null counts as no info here; any non-null model is delivered, and the call is
            // then logged as "refresh-token".
            if (model == null) {
                if (listener != null) listener.onLoadedNoInfo()
            } else {
                if (listener != null) listener.onLoadedSuccess(model)
            }

            // write log
            LogUploader.getInstance().recordLog("refresh-token", userId, response.code, calculatedDuration)
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Fetches the detail of one film by id. filmId is both a plain param and a field of the
    // encrypted string, placed between language and IP: film 42 gives
    // videoClientKey|userId|Android|appVer|lang|42|ip|secretKey before encryption.
    @JvmStatic
    fun getFilmDetail(filmId: Long, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("film_id", filmId)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + filmId
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getFilmDetail(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: MovieDetailResponse ->
            onFilmDetailLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Copies a positive server timestamp into App.lastSessionTime as onHomeLoaded does, then
    // treats only a null model as no info since the detail is a single object, and logs
    // "get-film-detail".
    private fun onFilmDetailLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: MovieDetailResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val serverTime = response.timestamp
        if (serverTime != null && serverTime > 0) {
            App.getInstance().lastSessionTime = serverTime
        }
        val model = response.result
        if (model == null) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-film-detail", userId, response.code, duration)
    }

    // Fetches films related to filmId, with the same encrypted layout as getFilmDetail. filmId is
    // nullable here; string concatenation writes a null id into the encrypted string as the text
    // null.
    fun getRelatedFilmsByFilm(filmId: Long?, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("film_id", filmId)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + filmId
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getListFilmRelate(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListRelateMoviesResponse ->
            onRelatedFilmsLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Uses the null-or-empty rule of the list handlers and logs under "get-list-film-relate".
    private fun onRelatedFilmsLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListRelateMoviesResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-relate", userId, response.code, duration)
    }

    // Pages through one category. After language the encrypted fields are category, offset and
    // limit: category 7, offset 40, limit 20 gives ...|lang|7|40|20|ip|secretKey. The result goes
    // to onFilmsByCateLoaded.
    @JvmStatic
    fun getFilmsByCate(cateId: Long, offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("cate_id", cateId)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + cateId
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getListFilmByCate(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onFilmsByCateLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // A null or empty category page goes to onLoadedNoInfo, anything else to onLoadedSuccess;
    // either way the call is logged as "get-list-film-by-cate" with the response code and
    // duration.
    private fun onFilmsByCateLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-by-cate", userId, response.code, duration)
    }

    // Sends the same params and encrypted string as getFilmsByCate to a second ShortDramaApi
    // category endpoint. Its handler logs under the same "get-list-film-by-cate" name, so
    // LogUploader records do not tell the two endpoints apart.
    @JvmStatic
    fun getFilmsByCateList(cateId: Long, offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("cate_id", cateId)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + cateId
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getListFilmByCateYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onFilmsByCateListLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Same branches and log name as onFilmsByCateLoaded, written with ?. calls instead of explicit
    // null checks; the behaviour is identical.
    private fun onFilmsByCateListLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-by-cate", userId, response.code, duration)
    }

    // Pages through a condition-based list; cond_id takes the place of cate_id in both the params
    // and the encrypted string: ...|lang|condId|offset|limit|ip|secretKey.
    @JvmStatic
    fun getFilmsByCondition(condId: Long, offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("cond_id", condId)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + condId
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        // The result goes to onFilmsByConditionLoaded; the error lambda reports through the
        // explicit null check on the listener.
        return api.getListFilmByCondition(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onFilmsByConditionLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Sends the same request as getFilmsByCondition to the second condition endpoint, with results
    // going to onFilmsByConditionListLoaded.
    @JvmStatic
    fun getFilmsByConditionList(condId: Long, offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) listener.onLoadedNoNetwork()
            return null
        }
        if (listener != null) listener.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("cond_id", condId)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + condId
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getListFilmByConditionYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onFilmsByConditionListLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Null or empty results are no info; the call is logged as "get-list-film-by-condition", the
    // same name used by onFilmsByConditionListLoaded.
    private fun onFilmsByConditionLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-by-condition", userId, response.code, duration)
    }

    // Same rule as onFilmsByConditionLoaded, including the shared log name.
    private fun onFilmsByConditionListLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-by-condition", userId, response.code, duration)
    }

    // Loads a page of the user's saved list. It calls getTrackingSource() without the true
    // argument most video reads pass, sends no is_check_v flag, and encrypts
    // ...|lang|offset|limit|ip|secretKey. Both listeners default to null, so it can be fired with
    // no callbacks.
    @JvmStatic
    fun getMyList(offset: Int, limit: Int, listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        // The no-argument form is used here, and the same value goes into both the language param
        // and the encrypted string.
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        // The result goes to onMyListLoadedAlt, while getMyListPaged routes its result to
        // onMyListLoaded.
        return api.getMyList(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: MyListResponse ->
            onMyListLoadedAlt(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Sends the same request as getMyList to the second saved-list endpoint. Both handlers log
    // "get-my-list", so the two appear alike in LogUploader.
    @JvmStatic
    fun getMyListPaged(offset: Int, limit: Int, listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getMyListYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: MyListResponse ->
            onMyListLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Handler for getMyListPaged: null or empty list is no info, otherwise the list is delivered;
    // logs "get-my-list".
    private fun onMyListLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: MyListResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-my-list", userId, response.code, duration)
    }

    // Handler for getMyList with the same branches and log name as onMyListLoaded.
    private fun onMyListLoadedAlt(startTime: Long, listener: CallbackApiListener?, userId: String, response: MyListResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-my-list", userId, response.code, duration)
    }

    // Loads a page of watch history with the same params and encrypted layout as getMyList; the
    // response type is also MyListResponse.
    @JvmStatic
    fun getMyHistory(offset: Int, limit: Int, listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getMyHistory(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: MyListResponse ->
            onMyHistoryLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Sends the same request as getMyHistory to the second history endpoint, handled by
    // onMyHistoryLoadedAlt.
    @JvmStatic
    fun getMyHistoryPaged(offset: Int, limit: Int, listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getMyHistoryYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: MyListResponse ->
            onMyHistoryLoadedAlt(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Handler for getMyHistory: null or empty means no info; logs "get-my-history".
    private fun onMyHistoryLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: MyListResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-my-history", userId, response.code, duration)
    }

    // Handler for getMyHistoryPaged; same branches and the same "get-my-history" log name as
    // onMyHistoryLoaded.
    private fun onMyHistoryLoadedAlt(startTime: Long, listener: CallbackApiListener?, userId: String, response: MyListResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-my-history", userId, response.code, duration)
    }

    // Fetches ranking lists without paging. It takes no HttpResponseApiListener, so createApi gets
    // only the base URL, and its handler writes no LogUploader record.
    @JvmStatic
    fun getRankingYoutube(listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.getRankingYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListRankingResponse ->
            onRankingLoaded(startCallApi, listener, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Chooses between no info and success by emptiness alone; no duration is computed and nothing
    // is logged.
    private fun onRankingLoaded(startTime: Long, listener: CallbackApiListener?, response: ListRankingResponse) {
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }
    }

    // Pages through the list returned by ShortDramaApi.getListFilmRecommend and forwards the
    // response listener; the result goes to onNewestLoaded.
    @JvmStatic
    fun getNewest(offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getListFilmRecommend(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onNewestLoaded(startCallApi, listener, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Reports no info only when both explore and trendingNow are null or empty; with a null result
    // both ?. reads give null, which also counts as empty. Example: explore empty and trendingNow
    // holding 3 items delivers the whole model to onLoadedSuccess. Both suggestion helpers use
    // this handler and log "suggestion-search".
    private fun onSuggestionLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: SuggestionResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model?.explore) && CollectionUtils.isEmpty(model?.trendingNow)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("suggestion-search", userId, response.code, duration)
    }

    // Chooses the callback by whether the result is null or empty; unlike most handlers it writes
    // no LogUploader record.
    private fun onNewestLoaded(startTime: Long, listener: CallbackApiListener?, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }
    }

    // Loads search suggestions, paged by offset and limit, with no response listener on the
    // client.
    @JvmStatic
    fun getSuggestionSearch(offset: Int, limit: Int, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.getSuggestionSearch(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: SuggestionResponse ->
            onSuggestionLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Sends the same request as getSuggestionSearch to the second suggestion endpoint and shares
    // onSuggestionLoaded with it.
    @JvmStatic
    fun getSuggestionSearchYoutube(offset: Int, limit: Int, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.getSuggestionSearchYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: SuggestionResponse ->
            onSuggestionLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // the first argument is the page size, the second the offset
    @JvmStatic
    fun search(limit: Int, offset: Int, keySearch: String, listener: CallbackApiListener?): FloatingViewController? {
        // Searches for keySearch. The query sits in the encrypted string before offset and limit:
        // a search for "cat" at offset 0 with limit 10 gives ...|lang|cat|0|10|ip|secretKey before
        // encryption. No response listener is attached.
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        // The raw query goes out as q and is also embedded in the encrypted string, both from the
        // same keySearch.
        params.addStringParam("q", keySearch)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + keySearch
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.searchMoviesYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onSearchLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Null or empty results are no info; the call is logged as "search", the same name
    // onSearchFilmsLoaded uses.
    private fun onSearchLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("search", userId, response.code, duration)
    }

    // the first argument is the page size, the second the offset
    @JvmStatic
    fun searchFilms(limit: Int, offset: Int, keySearch: String, listener: CallbackApiListener?): FloatingViewController? {
        // Sends the same request as search, including its limit-then-offset parameter order, to
        // the second search endpoint.
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addStringParam("q", keySearch)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + keySearch
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.searchMovies(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onSearchFilmsLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Same branches as onSearchLoaded and the same "search" log name.
    private fun onSearchFilmsLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("search", userId, response.code, duration)
    }

    // Sends the same request as getRankingYoutube to the second ranking endpoint; again no
    // response listener and no LogUploader record.
    @JvmStatic
    fun getRankings(listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.getRanking(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListRankingResponse ->
            onRankingListLoaded(startCallApi, listener, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Same emptiness rule as onRankingLoaded, with no timing log.
    private fun onRankingListLoaded(startTime: Long, listener: CallbackApiListener?, response: ListRankingResponse) {
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }
    }

    // Pages through recommendations. Like getNewest it forwards the response listener; unlike
    // getNewest, its handler writes a log record.
    @JvmStatic
    fun getRecommendations(offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("offset", offset)
        params.addObjectParam("limit", limit)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + offset
                + "|" + limit
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getListFilmRecommendYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesByCateResponse ->
            onRecommendationsLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Null or empty results are no info; the call is logged as "get-list-film-recommend".
    private fun onRecommendationsLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: ListMoviesByCateResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-list-film-recommend", userId, response.code, duration)
    }

    // Asks the backend to unlock the next chapter of a film. auto_next mirrors
    // config.isAutoPlayEnabled, and next_chapter is sent as a plain param; the encrypted string
    // includes filmId but neither auto_next nor next_chapter.
    fun unlockNextChapter(filmId: Long?, nextChapter: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        // Encoded as the strings "1" and "0", not as a boolean, and read from remote config at
        // call time.
        params.addStringParam("auto_next", if (config.isAutoPlayEnabled) "1" else "0")
        params.addLongParam("film_id", filmId)
        params.addObjectParam("next_chapter", nextChapter)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + filmId
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.unlockNext(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: UnlockChapterResponse ->
            onUnlockNextLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Passes the whole UnlockChapterResponse, not its result, to onLoadedSuccess and never calls
    // onLoadedNoInfo, so the listener has to read the response code and result itself; logged as
    // "unlock-next".
    private fun onUnlockNextLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: UnlockChapterResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("unlock-next", userId, response.code, duration)
    }

    // Fetches the settings for unlocking by ads; the request has no is_check_v flag and no paging
    // fields.
    @JvmStatic
    fun getUnlockAdsInfo(listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getUnlockAdsInfoV2(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: UnlockAdsInfoResponse ->
            onUnlockAdsInfoLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Hands response.result straight to onLoadedSuccess, null included, and logs
    // "unlock-ads-info".
    private fun onUnlockAdsInfoLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: UnlockAdsInfoResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response.result)

        // write log
        LogUploader.getInstance().recordLog("unlock-ads-info", userId, response.code, duration)
    }

    // Fetches the tab configuration. The encrypted string uses session.getUserId() rather than
    // userIdString, and the timestamp param is added after the sign string is built, both from the
    // same startCallApi value.
    @JvmStatic
    fun getConfigTabs(listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val session = UserSession.instance
        val lang = session.getTrackingSource(true)
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey

        // params
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getConfigTab(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ConfigTabResponse ->
            onConfigTabsLoaded(listener, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Treats a null or empty tab list as no info; no timing is logged.
    private fun onConfigTabsLoaded(listener: CallbackApiListener?, response: ConfigTabResponse) {
        val model = response.result
        if (model == null || model.isEmpty()) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }
    }

    // Handles getTabContent responses: same server-time rule as onHomeLoaded, null or empty result
    // means no info, and no LogUploader record.
    private fun onHomeLoadedAlt(startTime: Long, listener: CallbackApiListener?, response: HomeResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val serverTime = response.timestamp
        if (serverTime != null && serverTime > 0) {
            App.getInstance().lastSessionTime = serverTime
        }
        val model = response.result
        if (model == null || model.isEmpty()) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }
    }

    // Asks the video backend for app update info. On success with a non-null result it sets
    // isBackend on that object before delivering it; no timing is logged.
    fun checkAppUpdate(listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val start = System.currentTimeMillis()
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", start)
        params.addStringParam("language", lang)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + start + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getUpdateAppInfo(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: UpdateAppInfoResponse ->
            val result = response.result
            if (result == null) {
                if (listener != null) listener.onLoadedNoInfo()
            } else {
                // The flag is set on the result object itself, so the listener receives it already
                // set.
                result.isBackend = true
                if (listener != null) listener.onLoadedSuccess(result)
            }
        }, { throwable: Throwable ->
            if (listener != null) listener.onLoadedFailure(CommonException(throwable))
        })
    }

    // Loads the content of one home tab. tab_id is a plain param and not part of the encrypted
    // string, which has the same layout as getHome. As in getHome, language is also sent as a
    // header, and errors go to AppLog before the listener.
    fun getTabContent(tabId: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addHeader("language", lang)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)
        params.addObjectParam("tab_id", tabId)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        // The response goes to onHomeLoadedAlt, which stores server time like onHomeLoaded but
        // records no timing log.
        return api.getHomeV4Youtube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: HomeResponse -> onHomeLoadedAlt(startCallApi, listener, response) }, { throwable: Throwable ->
            AppLog.errorWithThrowable("onLoadedFailure", throwable)
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Lists purchasable products from the payment backend. Payment calls use paymentClientKey and
    // secretKeyPayment with config.paymentBaseUrl, and read the user id through getUserId(). No
    // language param is sent, though getTrackingSource() is still a field of the encrypted string.
    // sourceScreen goes out as source_screen and is later carried by the UpdateListProduct event.
    @JvmStatic
    fun getProductList(sourceScreen: String?, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        // Same sign layout as the video calls, but with the payment key pair on both ends.
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("source_screen", sourceScreen)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, responseListener)
        return api.listProducts(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: TopupResponse ->
            onTopupLoaded(startCallApi, listener, sourceScreen, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // The steps run in a fixed order. TopupOfferManager is updated first, even with a null model.
    // The listener is told next, and then an UpdateListProduct event carrying sourceScreen is
    // posted on EventHub whether or not products came back. Finally the call is logged as
    // "list-product". The event is therefore posted only after the listener has returned.
    private fun onTopupLoaded(startTime: Long, listener: CallbackApiListener?, sourceScreen: String?, userSession: UserSession, response: TopupResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        TopupOfferManager.instance.updateTopup(model)
        if (model == null) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }
        EventHub.getDefault().post(UpdateListProduct(sourceScreen))

        // write log
        LogUploader.getInstance().recordLog("list-product", userSession.userIdString, response.code, duration)
    }

    // Pages through payment transactions. Its encrypted string puts limit before offset, the
    // reverse of the video list calls: limit 20 with offset 40 gives
    // ...|trackingSource|20|40|ip|paymentSecretKey before encryption.
    @JvmStatic
    fun getPaymentHistory(offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + limit
                + "|" + offset
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey

        // params
        params.addLongParam("timestamp", startCallApi)
        // The plain params also go in limit-then-offset order, matching the encrypted string.
        params.addObjectParam("limit", limit)
        params.addObjectParam("offset", offset)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, responseListener)
        return api.getPaymentHistory(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: TransactionHistoryResponse ->
            onPaymentHistoryLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Null or empty history is no info; the call is logged as "payment-history" with the session's
    // userIdString.
    private fun onPaymentHistoryLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: TransactionHistoryResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            listener?.onLoadedNoInfo()
        } else {
            listener?.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("payment-history", userSession.userIdString, response.code, duration)
    }

    // Fetches the continue-watching list. It is signed with the payment key pair, yet the request
    // is sent to config.videoBaseUrl; both listeners default to null.
    fun getContinueWatching(listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey
        params.addLongParam("timestamp", startCallApi)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.getContinueWatching(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ListMoviesForYouResponse ->
            onContinueWatchingLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Hands the whole ListMoviesForYouResponse to onLoadedSuccess without an emptiness check and
    // logs "continue-watching".
    private fun onContinueWatchingLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: ListMoviesForYouResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("continue-watching", userSession.userIdString, response.code, duration)
    }

    // Reads the user's balance from the payment backend with only the standard identity fields in
    // the encrypted string.
    @JvmStatic
    fun getBalance(listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey
        params.addLongParam("timestamp", startCallApi)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, responseListener)
        return api.getBalanceV2(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BalanceResponse ->
            onBalanceLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Only a null balance counts as no info; logged as "get-balance".
    private fun onBalanceLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: BalanceResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (model == null) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("get-balance", userSession.userIdString, response.code, duration)
    }

    // Pages through consumption records with the same limit-then-offset encrypted layout as
    // getPaymentHistory.
    @JvmStatic
    fun getConsumptionHistory(offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + limit
                + "|" + offset
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey
        params.addLongParam("timestamp", startCallApi)
        params.addObjectParam("limit", limit)
        params.addObjectParam("offset", offset)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, responseListener)
        return api.getConsumptionHistory(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: ConsumptionResponse ->
            onConsumptionLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Null or empty records are no info; logged as "consumption-history".
    private fun onConsumptionLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: ConsumptionResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("consumption-history", userSession.userIdString, response.code, duration)
    }

    // Posts a key/value tracking event to config.trackingUrl. It never calls onLoading, and when
    // offline it also writes an AppLog error. The timestamp param is a formatted string while the
    // sign string uses the raw millis, and the event key and value are plain params outside the
    // encrypted string.
    fun trackEvent(eventKey: String?, eventValue: String?, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            AppLog.error("Tracking is failure. No network.")
            listener?.onLoadedNoNetwork()
            return null
        }

        // get RemoteConfig
        val startCallApi = System.currentTimeMillis()
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()
        val params: RequestParams = RequestParams.createCommonParams()
        // The formatted time and the signed millis both come from startCallApi, so they describe
        // the same instant.
        params.addStringParam("timestamp", TimeUtils.millis2String(startCallApi, "yyyyMMddHHmmssSSS"))
        params.addStringParam("language", lang)
        // bundle_id is a fixed literal, not read from the running app's package.
        params.addStringParam("bundle_id", "com.example.superapp")
        params.addStringParam("user_id", userId)
        params.addStringParam("action_key", eventKey)
        params.addStringParam("action_value", eventValue)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        // postToUrl takes the tracking URL as an argument next to the params and headers; success
        // goes to onSuccessNotifyC.
        return api.postToUrl(config.trackingUrl, params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse ->
            onSuccessNotifyC(listener, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Sends one playback analytics record. A null event is reported as no info before the network
    // check, so a null event produces no network callback. Otherwise the event's fields, plus
    // session, IP and network-type values, are added as params, while the encrypted string holds
    // only the standard identity fields. No response listener is attached.
    @JvmStatic
    fun logView(analyticsEvent: AnalyticsEvent?, listener: CallbackApiListener?): FloatingViewController? {
        if (analyticsEvent == null) {
            listener?.onLoadedNoInfo()
            return null
        }
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val startCallApi = System.currentTimeMillis()
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource(true)

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addStringParam("user_id", userId)
        // date repeats startCallApi, the same millis sent as timestamp.
        params.addLongParam("date", startCallApi)
        params.addStringParam("cdr", analyticsEvent.cdr)
        params.addStringParam("state", analyticsEvent.state)
        // vip carries the enum name of SubscriptionState.SUB or SubscriptionState.NO_SUB, chosen
        // by session.isSubscribed() at send time.
        params.addStringParam("vip", if (session.isSubscribed()) SubscriptionState.SUB.name else SubscriptionState.NO_SUB.name)
        params.addStringParam("source", analyticsEvent.source)
        params.addStringParam("channel", analyticsEvent.channel)
        params.addStringParam("ip_address", ipAddress)
        params.addStringParam("user_agent", analyticsEvent.userAgent)
        params.addStringParam("video_id", analyticsEvent.videoId)
        params.addStringParam("film_id", analyticsEvent.filmId)
        params.addStringParam("media_link", analyticsEvent.mediaLink)
        params.addStringParam("page_link", analyticsEvent.pageLink)
        params.addStringParam("price", analyticsEvent.price)
        params.addObjectParam("volume", analyticsEvent.volume)
        params.addStringParam("domain", analyticsEvent.domain)
        params.addStringParam("time_log", analyticsEvent.timeLog)
        params.addStringParam("lag_arr", analyticsEvent.lagArr)
        params.addStringParam("play_arr", analyticsEvent.playArr)
        params.addStringParam("bandwidth_arr", analyticsEvent.bandwidthArr)
        params.addStringParam("network_arr", analyticsEvent.networkArr)
        params.addStringParam("error_desc", analyticsEvent.errorDesc)
        // network_type is the enum name from NetworkUtils.getNetworkType at send time, not a value
        // stored in the event.
        params.addStringParam("network_type", NetworkUtils.getNetworkType().name)
        params.addStringParam("ads_info", analyticsEvent.adsInfo)
        params.addStringParam("recommend_type", analyticsEvent.recommendType)
        params.addLongParam("duration", analyticsEvent.duration)
        params.addStringParam("uuid", analyticsEvent.uuid)
        params.addStringParam("cate_id", analyticsEvent.cateId)
        params.addStringParam("film_language", analyticsEvent.filmLanguage)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, null)
        return api.logView(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse ->
            listener?.onLoadedSuccess(response)
            // These side effects run only after a successful START record: history observers are
            // notified and watchVideoEnabled is cleared. The listener is called first, and a
            // failed request triggers neither effect.
            if (analyticsEvent.state == "START") {
                App.getInstance().listenerUtils.notifyChangeHistory()
                UserSession.instance.watchVideoEnabled = false
            }
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Uploads the file at filePath as a multipart request together with the signed params; the
    // client has no response listener and the default 30-second timeout.
    fun uploadFile(filePath: String?, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)
        // The file part and the text parts are built before the request starts, on the caller's
        // thread.
        val part: MultipartBody.Part = RequestParams.createFilePart(File(filePath))
        // every form field is sent as a multipart text body
        val parts = params.params.mapValues { RequestParams.createTextBody(it.value) }

        // call API
        val api: ShortDramaApi = createApi(RemoteConfigHelper.getInstanceMonitor().videoBaseUrl)
        // Success passes the raw BaseResponse through onSuccessNotify; errors are wrapped like
        // every other call.
        return api.uploadKqi(parts, params.headers, part).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse -> onSuccessNotify(listener, response) }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Reports one action type for several saved items in a single request. Each item becomes a
    // JSON object with action_type, film_id and video_id. The array's JSON text is sent as action
    // and embedded in the encrypted string after language. It calls no onLoading and uses an
    // explicit 30-second timeout with no response listener.
    fun sendUserActionBatch(items: List<MyListModel>, actionType: ActionType, isIndivisual: Boolean, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        val actionArray = JsonArray()
        var isActionAll = "0"
        // When isIndivisual is true only items[0] is sent and is_action_all becomes "1", so items
        // needs at least one element or items[0] throws. Example: three items with isIndivisual
        // false give a three-object array and is_action_all "0".
        if (isIndivisual) {
            val child = JsonObject()
            child.addProperty("action_type", actionType.toString())
            // The ?. reads make film_id or video_id a JSON null when filmInfo or chapterStart is
            // missing; the object is still added.
            child.addProperty("film_id", items[0].filmInfo?.filmId)
            child.addProperty("video_id", items[0].chapterStart?.videoId)
            actionArray.add(child)
            isActionAll = "1"
        } else {
            for (item in items) {
                val child = JsonObject()
                child.addProperty("action_type", actionType.toString())
                child.addProperty("film_id", item.filmInfo?.filmId)
                child.addProperty("video_id", item.chapterStart?.videoId)
                actionArray.add(child)
            }
        }
        // Compact JSON, so for one item with film 12 and video 345 the text is
        // [{"action_type":…,"film_id":12,"video_id":345}], where the first value is
        // actionType.toString(). The same text is both the action param and a field of the
        // encrypted string.
        val action = actionArray.toString()
        params.addStringParam("action", action)
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addStringParam("is_action_all", isActionAll)
        // action_type is also sent at top level through addObjectParam, in addition to the copy
        // inside each array element.
        params.addObjectParam("action_type", actionType)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + action
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(RemoteConfigHelper.getInstanceMonitor().videoBaseUrl, null, 30)
        // A timeout of 30 matches createApi's default; the response goes to onSuccessNotifyAlt.
        return api.userActionRmdV2(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse -> onSuccessNotifyAlt(listener, response) }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Builds exactly the same action array, params and encrypted string as sendUserActionBatch,
    // with the same non-empty requirement on items for isIndivisual. It sends them to the second
    // action endpoint and reports through onSuccessNotifyB.
    fun sendUserActionBatchLite(items: List<MyListModel>, actionType: ActionType, isIndivisual: Boolean, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        val actionArray = JsonArray()
        var isActionAll = "0"
        if (isIndivisual) {
            val child = JsonObject()
            child.addProperty("action_type", actionType.toString())
            child.addProperty("film_id", items[0].filmInfo?.filmId)
            child.addProperty("video_id", items[0].chapterStart?.videoId)
            actionArray.add(child)
            isActionAll = "1"
        } else {
            for (item in items) {
                val child = JsonObject()
                child.addProperty("action_type", actionType.toString())
                child.addProperty("film_id", item.filmInfo?.filmId)
                child.addProperty("video_id", item.chapterStart?.videoId)
                actionArray.add(child)
            }
        }
        val action = actionArray.toString()
        params.addStringParam("action", action)
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addStringParam("is_action_all", isActionAll)
        params.addObjectParam("action_type", actionType)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + action
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(RemoteConfigHelper.getInstanceMonitor().videoBaseUrl, null, 30)
        return api.userActionRmdV2Youtube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse -> onSuccessNotifyB(listener, response) }, { throwable: Throwable -> listener?.onLoadedFailure(CommonException(throwable)) })
    }

    // Used by uploadFile. The four onSuccessNotify helpers are identical: each forwards the raw
    // BaseResponse to onLoadedSuccess without checking its code or result.
    private fun onSuccessNotify(listener: CallbackApiListener?, response: BaseResponse) {
        listener?.onLoadedSuccess(response)
    }

    // Used by sendUserActionBatchLite.
    private fun onSuccessNotifyB(listener: CallbackApiListener?, response: BaseResponse) {
        listener?.onLoadedSuccess(response)
    }

    // Used by trackEvent.
    private fun onSuccessNotifyC(listener: CallbackApiListener?, response: BaseResponse) {
        listener?.onLoadedSuccess(response)
    }

    // Used by sendUserActionBatch.
    private fun onSuccessNotifyAlt(listener: CallbackApiListener?, response: BaseResponse) {
        listener?.onLoadedSuccess(response)
    }

    // Reports one action on one video. The encrypted string carries action type, film and video
    // after language: for film 12 and video 345 it reads ...|lang| then actionType.toString() then
    // |12|345|ip|secretKey before encryption. No response listener is attached.
    @JvmStatic
    fun userAction(actionType: ActionType, filmId: Long, videoId: Long, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        // action_type is added as an object param, while the encrypted string uses its toString
        // text.
        params.addObjectParam("action_type", actionType)
        params.addLongParam("film_id", filmId)
        params.addLongParam("video_id", videoId)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + actionType
                + "|" + filmId
                + "|" + videoId
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, null)
        return api.userAction(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse ->
            onUserActionLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Sends the same params and encrypted string as userAction to the second action endpoint,
    // handled by onUserActionLoadedAlt.
    @JvmStatic
    fun userActionWithTitle(actionType: ActionType, filmId: Long, videoId: Long, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addObjectParam("action_type", actionType)
        params.addLongParam("film_id", filmId)
        params.addLongParam("video_id", videoId)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + actionType
                + "|" + filmId
                + "|" + videoId
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, null)
        return api.userActionYoutube(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse ->
            onUserActionLoadedAlt(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Delivers the raw response without inspecting it and logs "user-action".
    private fun onUserActionLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: BaseResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("user-action", userId, response.code, duration)
    }

    // Same as onUserActionLoaded, including the "user-action" log name, so the two endpoints share
    // one name in LogUploader.
    private fun onUserActionLoadedAlt(startTime: Long, listener: CallbackApiListener?, userId: String, response: BaseResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("user-action", userId, response.code, duration)
    }

    // Lists reward tasks from the payment backend with only the standard payment identity fields
    // signed.
    @JvmStatic
    fun getTaskList(listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey

        // params
        params.addLongParam("timestamp", startCallApi)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, responseListener)
        return api.listTasks(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: RewardResponse ->
            onRewardListLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Delivers response.result directly, null included, with no no-info branch; logged as
    // "list-task".
    private fun onRewardListLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: RewardResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response.result)

        // write log
        LogUploader.getInstance().recordLog("list-task", userSession.userIdString, response.code, duration)
    }

    // Claims a reward. task_code and state are plain params only; the encrypted string is the
    // standard payment identity string, and no response listener is attached.
    @JvmStatic
    fun claimReward(taskCode: String?, state: Int, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("task_code", taskCode)
        params.addObjectParam("state", state)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, null)
        return api.claimReward(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse ->
            onClaimRewardSuccess(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Delivers the raw response without inspecting it and logs "claim-reward".
    private fun onClaimRewardSuccess(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: BaseResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("claim-reward", userSession.userIdString, response.code, duration)
    }

    // Pages through reward history with the limit-then-offset encrypted layout of the other
    // payment history calls.
    @JvmStatic
    fun getRewardHistory(offset: Int, limit: Int, listener: CallbackApiListener?, responseListener: HttpResponseApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + limit
                + "|" + offset
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = paymentClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + paymentSecretKey
        params.addLongParam("timestamp", startCallApi)
        params.addObjectParam("limit", limit)
        params.addObjectParam("offset", offset)
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, responseListener)
        return api.getRewardHistory(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: RewardHistoryResponse ->
            onRewardHistoryLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Null or empty history is no info; logged as "reward-history".
    private fun onRewardHistoryLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: RewardHistoryResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val model = response.result
        if (CollectionUtils.isEmpty(model)) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(model)
        }

        // write log
        LogUploader.getInstance().recordLog("reward-history", userSession.userIdString, response.code, duration)
    }

    // Unlocks the next chapter after an ad task. It uses the video keys and URL but also sends the
    // reward fields task_code and state; film_id, next_chapter and the task fields are all plain
    // params outside the encrypted string. Both listeners default to null.
    fun unlockNextByAds(filmId: Long?, nextChapter: Int, taskCode: String?, state: Int, listener: CallbackApiListener? = null, responseListener: HttpResponseApiListener? = null): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()

        // get RemoteConfig
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()

        // params
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addStringParam("task_code", taskCode)
        params.addObjectParam("state", state)
        params.addLongParam("film_id", filmId)
        params.addObjectParam("next_chapter", nextChapter)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl, responseListener)
        return api.unlockNextByAds(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: UnlockChapterResponse ->
            onUnlockNextByAdsLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Delivers the whole UnlockChapterResponse and logs "unlock-next-by-ads".
    private fun onUnlockNextByAdsLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: UnlockChapterResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("unlock-next-by-ads", userId, response.code, duration)
    }

    // Sends a purchase outcome for server verification. The purchase fields travel only inside the
    // encrypted string, not as plain params, and each null field becomes empty: transId null with
    // errorDesc "x" gives ...|userId||x|... before encryption. No response listener is attached.
    @JvmStatic
    fun verifyPurchase(state: String?, errorDesc: String?, transId: String?, productInfo: String?, remainMinutes: String?, userData: String?, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val lang = session.getTrackingSource()
        // Field order: client key, user id, transId, errorDesc, state, productInfo, remainMinutes,
        // userData, then platform, app version, tracking source, IP and secret.
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, paymentClientKey
                + "|" + session.getUserId()
                + "|" + (transId ?: "")
                + "|" + (errorDesc ?: "")
                + "|" + (state ?: "")
                + "|" + (productInfo ?: "")
                + "|" + (remainMinutes ?: "")
                + "|" + (userData ?: "")
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + paymentSecretKey)
        val signKey = (paymentClientKey + "|" + encodedData
                + "|" + ipAddress
                + "|" + startCallApi
                + "|" + paymentSecretKey)
        params.addLongParam("timestamp", startCallApi)
        params.addEncodedData(encodedData)
        params.addSign(signKey)
        // is_check_v is added after the sign, from a VPN check made at that moment, and stays
        // outside the encrypted string.
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, null)
        return api.verifyTransactionV2(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BalanceResponse ->
            onVerifyPurchaseLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // Passes the whole BalanceResponse to the listener and logs "verify-transaction".
    private fun onVerifyPurchaseLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: BalanceResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response)

        // write log
        LogUploader.getInstance().recordLog("verify-transaction", userSession.userIdString, response.code, duration)
    }

    // Starts a purchase for packageId with optional voucherInfo. The encrypted string holds the
    // user id, a fixed "3" field, the package, the voucher and the unique device id from
    // DeviceUtils, then platform, version, tracking source, IP and secret. Null package or voucher
    // values become empty fields. Only timestamp, encrypted data, sign and is_check_v go out as
    // plain params.
    @JvmStatic
    fun initiateTransaction(packageId: String?, voucherInfo: String?, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()

        // get RemoteConfig
        val params: RequestParams = RequestParams.createCommonParams()
        val startCallApi = System.currentTimeMillis()
        val session = UserSession.instance
        val config = RemoteConfigHelper.getInstanceMonitor()
        val paymentClientKey = config.paymentClientKey
        val paymentSecretKey = config.secretKeyPayment
        val ipAddress = App.getInstance().ipAddress
        val encodedData: String = EncryptUtils.encrypt3DES(paymentSecretKey, (paymentClientKey
                + "|" + session.getUserId()
                + "|" + "3"
                + "|" + (packageId ?: "")
                + "|" + (voucherInfo ?: "")
                + "|" + DeviceUtils.getUniqueDeviceId()
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + session.getTrackingSource()
                + "|" + ipAddress
                + "|" + paymentSecretKey))
        val signKey = (paymentClientKey + "|" + encodedData
                + "|" + ipAddress
                + "|" + startCallApi
                + "|" + paymentSecretKey)
        params.addLongParam("timestamp", startCallApi)
        params.addEncodedData(encodedData)
        params.addSign(signKey)
        params.addLongParam("is_check_v", if (NetworkUtils.isUsingVPN()) 1L else 0L)

        // call API
        val api: ShortDramaApi = createApi(config.paymentBaseUrl, null)
        return api.initiateTransaction(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: TransactionResponse ->
            onTransactionLoaded(startCallApi, listener, session, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // A null response is reported as no info; a non-null one is delivered whole and logged as
    // "initiate-transaction" with its code.
    private fun onTransactionLoaded(startTime: Long, listener: CallbackApiListener?, userSession: UserSession, response: TransactionResponse?) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        if (response == null) {
            if (listener != null) listener.onLoadedNoInfo()
        } else {
            if (listener != null) listener.onLoadedSuccess(response)
        }

        // write log
        LogUploader.getInstance().recordLog("initiate-transaction", userSession.userIdString, response!!.code, duration)
    }

    // Registers regId with the video backend; regId is a plain param only, and no response
    // listener is attached.
    fun registerDevice(regId: String?, listener: CallbackApiListener?): FloatingViewController? {
        if (!NetworkUtils.isConnected()) {
            listener?.onLoadedNoNetwork()
            return null
        }
        listener?.onLoading()
        val startCallApi = System.currentTimeMillis()
        val config = RemoteConfigHelper.getInstanceMonitor()
        val videoClientKey = config.videoClientKey
        val videoSecretKey = config.secretKeyVideo
        val ipAddress = App.getInstance().ipAddress
        val session = UserSession.instance
        val userId = session.userIdString
        val lang = session.getTrackingSource()
        val params: RequestParams = RequestParams.createCommonParams()
        params.addLongParam("timestamp", startCallApi)
        params.addStringParam("language", lang)
        params.addStringParam("reg_id", regId)
        val encodedData: String = EncryptUtils.encrypt3DES(videoSecretKey, videoClientKey
                + "|" + userId
                + "|" + "Android"
                + "|" + AppConstants.appVer
                + "|" + lang
                + "|" + ipAddress
                + "|" + videoSecretKey)
        val signKey = videoClientKey + "|" + encodedData + "|" + ipAddress + "|" + startCallApi + "|" + videoSecretKey
        params.addEncodedData(encodedData)
        params.addSign(signKey)

        // call API
        val api: ShortDramaApi = createApi(config.videoBaseUrl)
        return api.regDevice(params.params, params.headers).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe({ response: BaseResponse ->
            onRegisterDeviceLoaded(startCallApi, listener, userId, response)
        }, { throwable: Throwable ->
            listener?.onLoadedFailure(CommonException(throwable))
        })
    }

    // The listener receives the response's toString() text rather than the response object; logged
    // as "reg-device".
    private fun onRegisterDeviceLoaded(startTime: Long, listener: CallbackApiListener?, userId: String, response: BaseResponse) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        listener?.onLoadedSuccess(response.toString())

        // write log
        LogUploader.getInstance().recordLog("reg-device", userId, response.code, duration)
    }
}
