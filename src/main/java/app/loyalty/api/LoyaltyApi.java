/*
 * Declares the loyalty backend's HTTP endpoints as a Retrofit interface whose calls come back as
 * RxJava 3 Observables, so each request is made when its Observable is subscribed. Every method
 * carries the same identity and signing query parameters (msisdn, clientType, revision,
 * languageCode, timestamp, security) plus any endpoint-specific values. Retrofit leaves out a
 * query parameter whose argument is null. Results are either a raw ApiResponse or a typed model
 * such as Redeem, LuckyCode, or a list wrapped in ApiResponse.
 */
package app.loyalty.api;

import api.ApiResponse;
import io.reactivex.rxjava3.core.Observable;

import com.jalrolix.mocha.module.loyalty.models.HistoryRedeem;
import com.jalrolix.mocha.module.loyalty.models.ListPoints;
import com.jalrolix.mocha.module.loyalty.models.LuckyCode;
import com.jalrolix.mocha.module.loyalty.models.Redeem;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoyaltyApi {

    @GET("getAbout")
    Observable<ApiResponse> fetchAbout(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security
    );

    /**
     * Although this is a POST, every value still goes in the query string rather than the body.
     * Several Java parameter names differ from their keys: type is sent as transferType, value as
     * pointAmount, and time as datatype. pointAmount accepts any Number and is written out through
     * its string form, so 10 is sent as "10" and 10.5 as "10.5".
     */
    @POST("redeemPoint")
    Observable<Redeem> redeemPoint(
            @Query("msisdn") String msisdn,
            @Query("transferType") String type,
            @Query("pointAmount") Number value,
            @Query("datatype") String time,
            @Query("staffUser") String staffUser,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security,
            @Query("pointId") Integer pointId,
            @Query("amountGift") Integer amountGift
    );

    @GET("getAccountRankInfo")
    Observable<ApiResponse> fetchAccountRankInfo(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security
    );


    /**
     * offset and limit are passed as strings, so the caller converts any numeric paging position
     * before calling.
     */
    @GET("getPointTransferHistoryV2")
    Observable<ApiResponse<List<HistoryRedeem>>> fetchPointTransferHistory(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security,
            @Query("offset") String offset,
            @Query("limit") String limit

    );

    /**
     * Here timestamp comes before languageCode in the parameter order, as it also does in
     * fetchPersonalInfo. One is Long and the other is String, so passing them in the usual order
     * fails to compile instead of silently swapping them.
     */
    @GET("getHome")
    Observable<ApiResponse> fetchHome(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("timestamp") Long timestamp,
            @Query("languageCode") String languageCode,
            @Query("security") String security

    );

    /**
     * giftId comes second, right after msisdn, and it is the only value here beyond the shared
     * signing set.
     */
    @GET("getDetailGiftInfo")
    Observable<ApiResponse> fetchDetailGiftInfo(
            @Query("msisdn") String msisdn,
            @Query("giftId") Long giftId,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security
    );

    /**
     * Sent as a POST with only the shared parameters; the reply is parsed straight into LuckyCode
     * instead of an ApiResponse wrapper.
     */
    @POST("luckyCode")
    Observable<LuckyCode> submitLuckyCode(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security
    );


    // API lấy personal info
    @GET("getPersonalInfomation")
    Observable<ApiResponse> fetchPersonalInfo(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("timestamp") Long timestamp,
            @Query("languageCode") String languageCode,
            @Query("security") String security
    );

    /**
     * Returns the account's point entries as a typed list inside ApiResponse, unlike the raw
     * ApiResponse endpoints above.
     */
    @GET("getAccountPointInfo")
    Observable<ApiResponse<List<ListPoints>>> fetchAccountPointInfo(
            @Query("msisdn") String msisdn,
            @Query("clientType") String clientType,
            @Query("revision") String revision,
            @Query("languageCode") String languageCode,
            @Query("timestamp") Long timestamp,
            @Query("security") String security
    );
}
