/*
 * Builds one Retrofit client for LoyaltyApi and exposes a method per loyalty request, each
 * returning the Observable from that API call. Every request method follows the same recipe: read
 * the clock once, take the current account from ApplicationController, and build rawData from the
 * account id, the literal "Android", CLIENT_VERSION, sometimes the device identifier, the token
 * and the time. It then signs rawData with SecurityUtils.sign keyed by the token and passes phone,
 * platform, version, device id, time and signature to the endpoint. Methods differ in endpoint,
 * extra arguments, whether rawData includes the device identifier, and argument order, which has
 * to match the parameter order LoyaltyApi declares.
 */
package loyalty;

import io.reactivex.rxjava3.core.Observable;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;

import app.common.util.AppUtils2;
import app.loyalty.api.LoyaltyApi;
import app.network.interceptor.HeaderInterceptor;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.backend.SecurityUtils;

public class LoyaltyService{
    /**
     * Created once in the constructor and reused by every request method, so all calls share one
     * OkHttp client and its timeouts.
     */
    private final LoyaltyApi service;

    public LoyaltyService() {
        service = createService();
    }

    /**
     * Connect, read and write timeouts are each 30 seconds, and HeaderInterceptor runs on every
     * request. RxJava3CallAdapterFactory is what lets LoyaltyApi methods return Observable, and
     * GsonConverterFactory turns response bodies into the declared types.
     */
    private LoyaltyApi createService() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor());
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl("https://api.example/ReengBackendBiz/loyalty/")
                .build();

        LoyaltyApi service = retrofit.create(LoyaltyApi.class);
        return service;
    }

    /**
     * Signs with the device identifier included in rawData, unlike most methods here. encodeDate
     * is read once and both concatenated into rawData and sent as its own argument, so the two
     * always agree. The returned Observable is cold under the RxJava3 adapter: the signature is
     * computed now, but the request goes out only when subscribed. Assumes a current account,
     * since getAccountId is called on it without a null check.
     */
    public Observable getAccountInfo() {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        // Example: account id A1, version V, device id D, token T and time 42 give rawData
        // A1AndroidVDT42.
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION + AppUtils2.getDeviceIdentifier()
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchAccountPointInfo(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security);
    }

    /**
     * Same signing as getAccountInfo, with the device identifier in rawData; id is passed right
     * after the phone number.
     */
    public Observable getGiftDetail(Long id) {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION + AppUtils2.getDeviceIdentifier()
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchDetailGiftInfo(
                AppUtils2.getUserPhone(),
                id,
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security);
    }

    /**
     * rawData here leaves out the device identifier, and encodeDate is passed before the device
     * identifier, the reverse of getAccountInfo; both must stay in step with fetchPersonalInfo's
     * parameters.
     */
    public Observable getHistory() {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchPersonalInfo(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                encodeDate,
                AppUtils2.getDeviceIdentifier(),
                security);
    }

    /**
     * Signs like getAccountInfo, device identifier included. page and size are sent last, page
     * first, as decimal strings: size 20 and page 3 become "3" then "20".
     */
    public Observable getHistoryPage(int size, int page) {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION + AppUtils2.getDeviceIdentifier()
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchPointTransferHistory(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security,
                String.valueOf(page),
                String.valueOf(size)
        );
    }

    /**
     * Same rawData and argument order as getHistory: no device identifier in the signed string,
     * time before device id.
     */
    public Observable getGiftCatalog() {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchHome(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                encodeDate,
                AppUtils2.getDeviceIdentifier(),
                security);

    }

    /**
     * rawData omits the device identifier, but the arguments follow getAccountInfo's order, with
     * the device id before the time.
     */
    public Observable getCampaigns() {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchAccountRankInfo(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security);

    }

    /**
     * Same shape as getCampaigns, calling fetchAbout.
     */
    public Observable getVouchers() {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.fetchAbout(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security);
    }

    /**
     * Same shape as getCampaigns, calling submitLuckyCode with no extra arguments.
     */
    public Observable getScore() {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.submitLuckyCode(
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security);
    }

    /**
     * Signs without the device identifier. The user's phone number is passed both first and fifth;
     * "POINT" and 1000001 are fixed values, and point, type and gift amount come from item, which
     * must be non-null.
     */
    public Observable exchangeGift(HomeGift item) {
        long encodeDate = System.currentTimeMillis();
        ApplicationController applicationController = ApplicationController.getInstance();
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String rawData = userInfo.getAccountId() + "Android" + AppConstants.CLIENT_VERSION
                + userInfo.getToken() + encodeDate;
        String security = SecurityUtils.sign(applicationController, rawData, userInfo.getToken());
        return service.redeemPoint(
                AppUtils2.getUserPhone(),
                "POINT",
                item.getPoint(),
                item.getType(),
                AppUtils2.getUserPhone(),
                "Android",
                AppConstants.CLIENT_VERSION,
                AppUtils2.getDeviceIdentifier(),
                encodeDate,
                security,
                1000001,
                item.getAmountGift()
        );
    }

}
