/*
 * Declares the backend's endpoints for Retrofit, which builds the implementation and resolves each
 * relative path against the client's base URL. Nearly every method takes a field map and a header
 * map, so the caller supplies authentication and device values on each call. Most methods return
 * an RxJava Observable that sends the request when subscribed. loginOpenId is a suspend function,
 * and logout and deleteAccount return raw Calls. Many routes come in pairs, a plain path and a
 * /youtube path, with matching parameters and response types.
 */
package app.api

import io.reactivex.rxjava3.core.Observable as ApiCall
import com.sollano.shortbinge.data.api.response.BalanceResponse
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.api.response.ConfigTabResponse
import com.sollano.shortbinge.data.api.response.ConsumptionResponse
import com.sollano.shortbinge.data.api.response.HomeResponse
import com.sollano.shortbinge.data.api.response.ListMoviesByCateResponse
import com.sollano.shortbinge.data.api.response.ListMoviesForYouResponse
import com.sollano.shortbinge.data.api.response.ListRankingResponse
import com.sollano.shortbinge.data.api.response.ListRelateMoviesResponse
import com.sollano.shortbinge.data.api.response.LoginResponse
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
import retrofit2.Response as ApiResult
import retrofit2.Call as ResponseCall
import retrofit2.http.Url as DynamicUrl
import retrofit2.http.FieldMap as Field
import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.GET as HttpGet
import retrofit2.http.HeaderMap as Header
import retrofit2.http.POST as HttpPost
import retrofit2.http.Multipart
import retrofit2.http.Part as MultipartPart
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Retrofit throws at call time if a field, query or header map holds a null key or value, so
 * callers must drop absent values before building a map.
 */
interface ShortDramaApi {

    /**
     * A GET has no form body, so the map goes into the query string: {page=1} is sent as ?page=1.
     */
    @HttpGet("shortdrama/video/get-home/v4/youtube")
    fun getHomeV4Youtube(
        @QueryMap fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<HomeResponse>

    /**
     * This POST has no FormEncoded or body parameter, so its fields travel as URL query
     * parameters, not as a form body.
     */
    @HttpPost("shortdrama/video/get-config-tab/youtube")
    fun getConfigTab(
        @QueryMap fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ConfigTabResponse>

    /**
     * The category, recommend, search and condition lists, in both plain and /youtube routes, all
     * parse into ListMoviesByCateResponse, so one list handler can serve every one of them.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-by-cate/youtube")
    fun getListFilmByCateYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-recommend/youtube")
    fun getListFilmRecommendYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    /**
     * Retrofit form-URL-encodes FieldMap keys and values, so a search text with spaces or
     * non-ASCII letters needs no escaping by the caller.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/search/youtube")
    fun searchMoviesYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-by-condition/youtube")
    fun getListFilmByConditionYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>


    @FormEncoded
    @HttpPost("shortdrama/video/suggestion-search")
    fun getSuggestionSearch(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<SuggestionResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/suggestion-search/youtube")
    fun getSuggestionSearchYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<SuggestionResponse>

    /**
     * My-list and history routes, in both variants, return MyListResponse, so saved and watched
     * films share one model.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/get-my-list/youtube")
    fun getMyListYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<MyListResponse>

    /**
     * Ranking has two routes: this one under shortdrama, and getRanking under a ValtelixWSRestful
     * path on the same base URL. Both parse as ListRankingResponse.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/ranking/youtube")
    fun getRankingYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListRankingResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-my-history/youtube")
    fun getMyHistoryYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<MyListResponse>

    /**
     * User actions answer with the generic BaseResponse, whose payload is a String rather than a
     * film or list model.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/user-action/youtube")
    fun userActionYoutube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    /**
     * The version is part of the path, so this v2 route and the plain user-action route are
     * separate endpoints that the caller picks between.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/user-action-rmd/v2/youtube")
    fun userActionRmdV2Youtube(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    @FormEncoded
    @HttpPost("shortdrama/video/get-film-detail")
    fun getFilmDetail(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<MovieDetailResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-relate")
    fun getListFilmRelate(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListRelateMoviesResponse>

    /**
     * unlockNext and unlockNextByAds use different paths but return the same
     * UnlockChapterResponse, so one result handler can cover both.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/unlock-next")
    fun unlockNext(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<UnlockChapterResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/unlock-ads-info/v2")
    fun getUnlockAdsInfoV2(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<UnlockAdsInfoResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/user-action")
    fun userAction(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    @FormEncoded
    @HttpPost("shortdrama/video/user-action-rmd/v2")
    fun userActionRmdV2(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    /**
     * Unlike getHomeV4Youtube, which sends its fields as a GET query, this home route is a form
     * POST. Both parse into HomeResponse.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/get-home/v3")
    fun getHomeV3(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<HomeResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-my-history")
    fun getMyHistory(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<MyListResponse>

    /**
     * Headers here are a read-only Map rather than a HashMap, so an immutable mapOf can be passed.
     */
    @FormEncoded
    @HttpPost("shortdrama/video/continue-watching")
    fun getContinueWatching(
        @Field fields: HashMap<String, String>,
        @Header headers: Map<String, String>
    ): ApiCall<ListMoviesForYouResponse>

    /**
     * verifyTransactionV2 also returns BalanceResponse, so a verified purchase and a balance fetch
     * are read through the same model.
     */
    @FormEncoded
    @HttpPost("shortdrama/payment/get-balance-v2")
    fun getBalanceV2(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BalanceResponse>

    /**
     * Each PartMap entry becomes a part named by its key. The file part carries its own name and
     * headers, so MultipartPart takes no name. JvmSuppressWildcards keeps Kotlin from compiling
     * the map value as a wildcard type, which Retrofit rejects.
     */
    @HttpPost("shortdrama/video/upload-kqi")
    @Multipart
    fun uploadKqi(
        @PartMap  parameters: Map<String, @JvmSuppressWildcards RequestBody>,
        @Header headers: Map<String, String>,
        @MultipartPart file: MultipartBody.Part,
    ): ApiCall<BaseResponse<String>>

    @FormEncoded
    @HttpPost("shortdrama/video/search")
    fun searchMovies(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-recommend")
    fun getListFilmRecommend(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-by-cate")
    fun getListFilmByCate(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-for-you")
    fun getListFilmForYou(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesForYouResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-my-list")
    fun getMyList(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<MyListResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/unlock-next-by-ads")
    fun unlockNextByAds(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<UnlockChapterResponse>

    @FormEncoded
    @HttpPost("shortdrama/login/refresh-token")
    fun refreshToken(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<RefreshTokenResponse>

    @FormEncoded
    @HttpPost("shortdrama/payment/initiate-transaction")
    fun initiateTransaction(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<TransactionResponse>

    @FormEncoded
    @HttpPost("shortdrama/payment/verify-transaction-v2")
    fun verifyTransactionV2(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BalanceResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/logview")
    fun logView(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    /**
     * The Url argument replaces the path, which is why HttpPost is left empty, as Retrofit
     * requires. A full URL ignores the base URL, while a relative one is resolved against it.
     */
    @FormEncoded
    @HttpPost("")
    fun postToUrl(
        @DynamicUrl url: String,
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    @FormEncoded
    @HttpPost("shortdrama/video/reg-device")
    fun regDevice(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    @FormEncoded
    @HttpPost("shortdrama/video/get-update-app-info")
    fun getUpdateAppInfo(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<UpdateAppInfoResponse>

    /**
     * As a suspend function returning Response, it must be called from a coroutine. HTTP error
     * statuses come back inside the Response instead of being thrown, but network failures still
     * throw. Its fields accept any read-only Map.
     */
    @FormEncoded
    @HttpPost("shortdrama/login/loginOpenid")
    suspend fun loginOpenId(
        @Field fields: Map<String, String>,
        @Header headers: HashMap<String, String>,
    ): ApiResult<LoginResponse>

    /**
     * Although this path has no shortdrama prefix, it is still appended to the client's base URL.
     */
    @FormEncoded
    @HttpPost("ValtelixWSRestful/ws/common/ranking")
    fun getRanking(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListRankingResponse>

    @FormEncoded
    @HttpPost("shortdrama/video/get-list-film-by-condition")
    fun getListFilmByCondition(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ListMoviesByCateResponse>

    @FormEncoded
    @HttpPost("shortdrama/payment/list-product")
    fun listProducts(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<TopupResponse>

    // Reward
    @FormEncoded
    @HttpPost("shortdrama/payment/list-task")
    fun listTasks(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<RewardResponse>

    /**
     * A claim answers only with BaseResponse<String>, carrying no task or balance model.
     */
    @FormEncoded
    @HttpPost("shortdrama/payment/claim-reward")
    fun claimReward(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<BaseResponse<String>>

    /**
     * Reward, payment and consumption history each have their own route and response class. Any
     * paging or filter values are whatever the caller puts in the field map.
     */
    @FormEncoded
    @HttpPost("shortdrama/payment/reward-history")
    fun getRewardHistory(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<RewardHistoryResponse>

    @FormEncoded
    @HttpPost("shortdrama/payment/payment-history")
    fun getPaymentHistory(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<TransactionHistoryResponse>

    @FormEncoded
    @HttpPost("shortdrama/payment/consumption-history")
    fun getConsumptionHistory(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ApiCall<ConsumptionResponse>

    /**
     * logout and deleteAccount return a plain Call with the raw ResponseBody. Nothing is sent
     * until execute or enqueue is called, and the body must be closed after reading to free the
     * connection.
     */
    @FormEncoded
    @HttpPost("shortdrama/login/logout")
    fun logout(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ResponseCall<ResponseBody>

    /**
     * No JSON model is parsed here, so the caller checks the status code or reads the body text
     * itself.
     */
    @FormEncoded
    @HttpPost("shortdrama/login/delete-account")
    fun deleteAccount(
        @Field fields: HashMap<String, String>,
        @Header headers: HashMap<String, String>
    ): ResponseCall<ResponseBody>
}
