package selfcare;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.model.BannerAppApiResponse;
import com.jalrolix.mocha.model.loyalty.response.SCHistoryTransferModel;
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel;
import com.jalrolix.mocha.model.loyalty.response.SCInfoPromotionModel;
import com.jalrolix.mocha.model.loyalty.response.SCRankModel;
import com.jalrolix.mocha.model.loyalty.response.SCRedeemModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestAirTimeInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCAccountData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCBanner;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCDataPlus;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCGift;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCIShare;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCPackage;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCPostageDetail;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCProvince;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCService;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCStore;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCSubAccountInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCSubMainInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCUpoint;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCVas;
import com.jalrolix.mocha.restful.GsonRequest;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;

import app.network.request.BaseRestfulRequest;
import app.backend.SecurityUtils;
import app.common.util.AppUtils2;

import okhttp3.MediaType;

/**
 * Client for the self-care, loyalty and coin endpoints. Every call builds its own timestamp and
 * signature, then queues one request through the base class, so calls are independent and may be
 * made in any order. Every call also needs a current account. If getCurrentAccount() returns null,
 * the userInfo dereference throws before anything is queued.
 */
public class SelfCareApi extends BaseRestfulRequest {
    /**
     * JSON media type for request bodies. No method in this class uses it; all bodies here are
     * form parameters or query strings.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public SelfCareApi(Context context) {
        super(context);
    }

    /**
     * Sub type stored in shared preferences under "SC_SUB_TYPE". When nothing has been stored yet
     * it reads as 1. Only some endpoints send this value; others hard-code "1".
     */
    private int getSubType() {
        return ApplicationController.getInstance().getSharedPreferences2().getInt("SC_SUB_TYPE", 1);
    }

    /**
     * Shared host for almost every endpoint here. loadAccountDetail is the exception and uses the
     * account domain.
     */
    private String getBaseUrl() {
        return WebHelper.getInstance(ApplicationController.getInstance())
                .getFileDomain();
    }

    /**
     * Lists districts for one province. provinceId goes into the query unchanged and is not part
     * of the signature, so changing it does not change the security value.
     */
    public void loadDistricts(String provinceId, Response.Listener<RestSCProvince> listener, Response.ErrorListener errorListener) {
        // One timestamp serves both the signature and the timestamp parameter. Reading the clock
        // twice could give two different values, and the server would then rebuild a different
        // signature.
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        // Signature input is phone + "Android" + revision + token + timestamp, with no separators,
        // keyed with the same token. The order must match what the server concatenates. For
        // example, with phone P, revision R, token T and time 123 the input is "PAndroidRT123".
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getDistrictFromProvince";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("provinceId", provinceId);
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        // GET request whose parameters are all in the URL built above. The third-from-last
        // argument is null.
        GsonRequest<RestSCProvince> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCProvince.class, null, listener, errorListener);
        // Every GET in this class carries the mocha-api header next to the signed query.
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        // The log tag repeats the path so each endpoint can be told apart in request logs.
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getDistrictFromProvince";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Same signing and parameters as loadDistricts, minus provinceId.
     */
    public void loadProvinces(Response.Listener<RestSCProvince> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getProvince";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCProvince> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCProvince.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getProvince";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Lists bundles. The subtype parameter is fixed at "1" here, not read from getSubType(), so a
     * stored sub type does not affect this call.
     */
    public void loadBundles(Response.Listener<RestSCService> listener, Response.ErrorListener errorListener) {
        // /ReengBackendBiz/selfcareVtz/getListBundle
        /*  [msisdn, languageCode, countryCode, timestamp, clientType, revision, security, subtype]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        // Uses the "Android" + revision signature form, like loadDistricts.
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getListBundle";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);
        resfulString.addParam("subtype", "1");

        GsonRequest<RestSCService> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCService.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getListBundle";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Lists registered bundles. subtype is fixed at "1", as in loadBundles.
     */
    public void loadRegisteredBundles(Response.Listener<RestSCVas> listener, Response.ErrorListener errorListener) {
        // /ReengBackendBiz/selfcareVtz/listBundleRegistered
        /*  [msisdn, languageCode, countryCode, timestamp, clientType, revision, security, subtype]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/listBundleRegistered";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);
        resfulString.addParam("subtype", "1");

        GsonRequest<RestSCVas> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCVas.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/listBundleRegistered";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Uses the shorter signature: phone + token + timestamp, with neither the client type nor the
     * revision. The server checks each path against its own form, so the two forms must not be
     * mixed between endpoints.
     */
    public void loadExchangeServices(Response.Listener<RestSCPackage> listener, Response.ErrorListener errorListener) {
        // API: /ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupExchange
        /*  [msisdn, timestamp, clientType, revision, security, language]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();

        // For example, phone P, token T and time 123 sign "PT123".
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupExchange";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        // This family sends "language" rather than the languageCode and countryCode pair.
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCPackage> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCPackage.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupExchange";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Same shape and signature as loadExchangeServices, against the TypeXchange path. The response
     * is read as RestSCGift.
     */
    public void loadExchangeGiftServices(Response.Listener<RestSCGift> listener, Response.ErrorListener errorListener) {
        // API: /ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupTypeXchange
        /*  [msisdn, timestamp, clientType, revision, security, language]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();

        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupTypeXchange";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCGift> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCGift.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupTypeXchange";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Loads usage detail rows for one page. startDate and endDate are sent as raw longs. pageNum
     * and pageSize go straight through, so the caller decides whether pages count from 0 or 1.
     * None of the filter values is signed; only the common fields are.
     */
    public void loadPostageDetails(int type, long startDate, long endDate, int postType, int pageNum, int pageSize, String sort, Response.Listener<RestSCPostageDetail> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getPostageDetailInfo";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("startDate", startDate);
        resfulString.addParam("endDate", endDate);
        resfulString.addParam("postType", postType);
        resfulString.addParam("pageNum", pageNum);
        resfulString.addParam("pageSize", pageSize);
        resfulString.addParam("type", type);
        resfulString.addParam("sort", sort);
        // Unlike loadBundles, this call sends the stored sub type, so it defaults to 1 when
        // nothing has been stored.
        resfulString.addParam("subtype", getSubType());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCPostageDetail> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCPostageDetail.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getPostageDetailInfo";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Loyalty endpoints add the device identifier between revision and token in the signature
     * input: phone + "Android" + revision + deviceId + token + timestamp.
     */
    public void loadRankDefinitions(Response.Listener<SCRankModel> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + AppUtils2.getDeviceIdentifier() + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/loyalty/getRankDefineInfo";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);
        // tenant is sent as an empty value, not left out.
        resfulString.addParam("tenant", "");

        GsonRequest<SCRankModel> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), SCRankModel.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/loyalty/getRankDefineInfo";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Loads the current used services with the short phone + token + timestamp signature.
     */
    public void loadCurrentUsedServices(Response.Listener<RestSCPackage> listener, Response.ErrorListener errorListener) {
        // API: /ReengBackendBiz/selfcare/accounts/wsGetCurrentUsedServices
        /*  [msisdn, timestamp, clientType, revision, security, language]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();

        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetCurrentUsedServices";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCPackage> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCPackage.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetCurrentUsedServices";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Builds the same request as loadCurrentUsedServices: same path, parameters, response type and
     * log tag.
     */
    public void loadUsedServices(Response.Listener<RestSCPackage> listener, Response.ErrorListener errorListener) {
        // API: /ReengBackendBiz/selfcare/accounts/wsGetCurrentUsedServices
        /*  [msisdn, timestamp, clientType, revision, security, language]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();

        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetCurrentUsedServices";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCPackage> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCPackage.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetCurrentUsedServices";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Coin endpoints sign with a different input: account token + "Android" + revision + account
     * key + timestamp. The key is still userInfo.getToken(). The phone number is not part of the
     * signature, although msisdn is still sent.
     */
    public void loadHaloCoinRewardStatus(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String url = getBaseUrl() + "/ReengBackendBiz/halocoin/reward-status";

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        // Account token from the account business object, which may differ from
        // userInfo.getToken(), the key used below.
        String token = app.getAccountBusiness().getAccountToken();


        String security = SecurityUtils.encrypt(app, token
                + "Android" + AppConstants.REVISION + app.getAccountBusiness().getAccountKey() + timestamp, userInfo.getToken());


        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);
        // The response is handed over as a raw string. Any parsing happens in the listener.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), listener, errorListener);
        stringRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/halocoin/reward-status";
        executeString(stringRequest, logRequestTag);
    }

    /**
     * Finds the nearest stores. lat and lng are passed as strings exactly as given, so their
     * format is the caller's. provinceId and districtId are sent alongside them. None of the four
     * is signed.
     */
    public void loadNearestStores(String provinceId, String districtId, String lat, String lng, Response.Listener<RestSCStore> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getNearestStore";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("latitude", lat);
        resfulString.addParam("longitude", lng);
        resfulString.addParam("provinceId", provinceId);
        resfulString.addParam("districtId", districtId);
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCStore> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCStore.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getNearestStore";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Loads sub-account info with the stored sub type and the "Android" + revision signature.
     */
    public void loadSubAccountInfo(Response.Listener<RestSCSubAccountInfo> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getSubAccInfor";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("subtype", getSubType());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCSubAccountInfo> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCSubAccountInfo.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getSubAccInfor";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Same parameters and signing as loadSubAccountInfo, against the getInforMsisdn path.
     */
    public void loadMsisdnInfo(Response.Listener<RestSCSubMainInfo> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getInforMsisdn";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("subtype", getSubType());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCSubMainInfo> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCSubMainInfo.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getInforMsisdn";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Signs phone + phone + token + timestamp, because msisdn and toMsisdn both carry the user's
     * own number. For example, phone P, token T and time 123 sign "PPT123". This request sends no
     * clientType or revision.
     */
    public void loadUPointInfo(Response.Listener<RestSCUpoint> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + userInfo.getPhoneNumber() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/upoint/getUPointInfo";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("toMsisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);

        GsonRequest<RestSCUpoint> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCUpoint.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/upoint/getUPointInfo";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * POST: the URL has no query string and every value goes in setParams. The signature covers
     * phone + packageCode + receiver + token + timestamp, so the package code and receiver are
     * signed in that order. For example, P, code C, receiver Q, token T and time 123 sign
     * "PCQT123".
     */
    public void giftDataToFriend(String packageCode, String receiver, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + packageCode + receiver + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGiftDataToFriend";
        ResfulString resfulString = new ResfulString(url);
        // The request is created before its parameters are set. They must all be set before
        // executeGson queues it.
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        // The package code is sent under the name "command".
        mRequest.setParams("command", packageCode);
        mRequest.setParams("msisdnRecv", receiver);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGiftDataToFriend";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Same as giftDataToFriend against the Xchange path. The same fields are signed in the same
     * order.
     */
    public void giftXchangeToFriend(String packageCode, String receiver, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + packageCode + receiver + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGiftXchangeToFriend";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("command", packageCode);
        mRequest.setParams("msisdnRecv", receiver);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGiftXchangeToFriend";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Tops up airtime for dest. The signature covers phone + dest + amount + token + timestamp.
     */
    public void topUpAirTime(String dest, String amount, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + dest + amount + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsTopUp";
        ResfulString resfulString = new ResfulString(url);
        StringRequest mRequest = new StringRequest(Request.Method.POST, resfulString.toString(), listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        // The amount is sent under the name "serial", while dest goes as desIsdn. The signed order
        // is dest then amount, not the order of these parameters.
        mRequest.setParams("serial", amount);
        mRequest.setParams("desIsdn", dest);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsTopUp";
        executeString(mRequest, logRequestTag);
    }

    /**
     * Registers a value-added service. vasCode and amount are sent but not signed. The signature
     * is the "Android" + revision form.
     */
    public void registerVas(String vasCode, String amount, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/registerVAS";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("command", vasCode);

        mRequest.setParams("countryCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("languageCode", AppUtils2.getDeviceIdentifier());

        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);

        // amount travels in the "content" field.
        mRequest.setParams("content", amount);
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/registerVAS";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * First step of a share transfer. It asks for an OTP for sending amount to destIsndn, and the
     * RestSCIShare response is expected to carry what confirmIshare needs. destIsndn and amount
     * are signed in that order.
     */
    public void requestIshareOtp(String destIsndn, String amount, Response.Listener<RestSCIShare> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + destIsndn + amount + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsIshareGenOtp";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<RestSCIShare> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), RestSCIShare.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("receiveIsdn", destIsndn);
        mRequest.setParams("amount", amount);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsIshareGenOtp";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Second step: sends the OTP (passwork) for transactionId. Both are signed: phone +
     * transactionId + passwork + token + timestamp.
     */
    public void confirmIshare(String transactionId, String passwork, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + transactionId + passwork + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsIshareConfirm";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("transactionId", transactionId);
        mRequest.setParams("otp", passwork);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsIshareConfirm";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Signs state as its decimal text. For example, code C, state 1, token T and time 123 with
     * phone P sign "PC1T123".
     */
    public void doActionAirTimeCredit(String serviceCode, int state, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + serviceCode + state + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsDoActionServiceAirTimeCredit";
        ResfulString resfulString = new ResfulString(url);
        StringRequest mRequest = new StringRequest(Request.Method.POST, resfulString.toString(), listener, errorListener);
        // msisdn here comes from userInfo.getPhoneNumber(), the same value used in the signature,
        // not from AppUtils2.getUserPhone().
        mRequest.setParams("msisdn", userInfo.getPhoneNumber());
        mRequest.setParams("serviceCode", serviceCode);
        // state is sent as actionType.
        mRequest.setParams("actionType", state);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsDoActionServiceAirTimeCredit";
        executeString(mRequest, logRequestTag);
    }

    /**
     * Same as doActionAirTimeCredit against the AirTimeData path.
     */
    public void doActionAirTimeData(String serviceCode, int state, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + serviceCode + state + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsDoActionServiceAirTimeData";
        ResfulString resfulString = new ResfulString(url);
        StringRequest mRequest = new StringRequest(Request.Method.POST, resfulString.toString(), listener, errorListener);
        mRequest.setParams("msisdn", userInfo.getPhoneNumber());
        mRequest.setParams("serviceCode", serviceCode);
        mRequest.setParams("actionType", state);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsDoActionServiceAirTimeData";
        executeString(mRequest, logRequestTag);
    }

    /**
     * price and valume are appended as decimal text with no separator. For example, price 1000 and
     * volume 500 sign "...C1000500T...". The text alone cannot tell where price ends and volume
     * starts, so the server must also check the separate parameters.
     */
    public void buyData(String packageCode, long price, long valume, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + packageCode + price + valume + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsDoBuyData";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("packageCode", packageCode);
        mRequest.setParams("price", price);
        // valume is sent under the name "volume".
        mRequest.setParams("volume", valume);
        mRequest.setParams("language", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsDoBuyData";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Registers an airtime command. sendSms is always "1", and code is sent as "command". code is
     * not signed.
     */
    public void registerAirTime(String code, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/registerAirTime";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("sendSms", "1");
        mRequest.setParams("command", code);

        mRequest.setParams("countryCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("languageCode", AppUtils2.getDeviceIdentifier());

        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/registerAirTime";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Like registerAirTime, with pin added as its own field. Neither command nor pin is signed.
     */
    public void registerHalopesa(String command, String pin, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/registerHalopesa";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("sendSms", "1");
        mRequest.setParams("command", command);
        mRequest.setParams("pin", pin);

        mRequest.setParams("countryCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("languageCode", AppUtils2.getDeviceIdentifier());

        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/registerHalopesa";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Daily check-in. It uses the coin signature form, with the account token and account key.
     */
    public void dailyCheckin(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String url = getBaseUrl() + "/ReengBackendBiz/halocoin/daily-checkin";


        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String token = app.getAccountBusiness().getAccountToken();


        String security = SecurityUtils.encrypt(app, token
                + "Android" + AppConstants.REVISION + app.getAccountBusiness().getAccountKey() + timestamp, userInfo.getToken());


        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), listener, errorListener);
        stringRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/halocoin/daily-checkin";
        executeString(stringRequest, logRequestTag);
    }

    /**
     * Reports a task by code for a reward. code is a query parameter and is not part of the
     * signature.
     */
    public void rewardTask(String code, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String url = getBaseUrl() + "/ReengBackendBiz/halocoin/reward-task";

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String token = app.getAccountBusiness().getAccountToken();


        String security = SecurityUtils.encrypt(app, token
                + "Android" + AppConstants.REVISION + app.getAccountBusiness().getAccountKey() + timestamp, userInfo.getToken());


        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("code", code);
        resfulString.addParam("security", security);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), listener, errorListener);
        stringRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/halocoin/reward-task";
        executeString(stringRequest, logRequestTag);
    }

    /**
     * POST to the loyalty service, signed with the device-identifier form. transferType,
     * pointAmount and datatype are not signed. pointAmount is a double, so its text form is
     * whatever setParams produces for a double.
     */
    public void redeemPoints(String transferType, double pointAmount, String datatype, Response.Listener<SCRedeemModel> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + AppUtils2.getDeviceIdentifier() + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/loyalty/redeemPoint";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<SCRedeemModel> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), SCRedeemModel.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("countryCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("languageCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("security", security);

        mRequest.setParams("transferType", transferType);
        mRequest.setParams("pointAmount", pointAmount);
        mRequest.setParams("datatype", datatype);
        // isSendSms is always 1 for redemptions.
        mRequest.setParams("isSendSms", 1);
        // staffUser is set to the user's own phone.
        mRequest.setParams("staffUser", AppUtils2.getUserPhone());

        // This POST carries the mocha-api header. The other POSTs in this class do not set it.
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/loyalty/redeemPoint";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Donates airtime. The amount goes in "command" and the receiver in "msisdnGift". Neither is
     * signed.
     */
    public void donateAirtime(String amount, String receiver, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/donateAirtime";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("sendSms", "1");
        mRequest.setParams("command", amount);
        mRequest.setParams("msisdnGift", receiver);

        mRequest.setParams("countryCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("languageCode", AppUtils2.getDeviceIdentifier());

        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/donateAirtime";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Like donateAirtime, with a pin field. The pin is not part of the signature.
     */
    public void donateHalopesa(String amount, String pin, String receiver, Response.Listener<AbsResultData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/donateHalopesa";
        ResfulString resfulString = new ResfulString(url);
        GsonRequest<AbsResultData> mRequest = new GsonRequest<>(Request.Method.POST, resfulString.toString(), AbsResultData.class, null, listener, errorListener);
        mRequest.setParams("msisdn", AppUtils2.getUserPhone());
        mRequest.setParams("sendSms", "1");
        mRequest.setParams("command", amount);
        mRequest.setParams("pin", pin);
        mRequest.setParams("msisdnGift", receiver);

        mRequest.setParams("countryCode", AppUtils2.getDeviceIdentifier());
        mRequest.setParams("languageCode", AppUtils2.getDeviceIdentifier());

        mRequest.setParams("timestamp", timestamp);
        mRequest.setParams("clientType", "Android");
        mRequest.setParams("revision", AppConstants.REVISION);
        mRequest.setParams("security", security);
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/donateHalopesa";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * The only call built on getAccountDomain() instead of getBaseUrl(). Switching the host
     * changes which server answers.
     */
    public void loadAccountDetail(Response.Listener<RestSCAccountData> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = WebHelper.getInstance(app).getFileDomain() + "/ReengBackendBiz/selfcareVtz/getAccDetail/v2";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("subtype", getSubType());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCAccountData> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCAccountData.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getAccDetail/v2";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * type is signed after the device identifier: phone + deviceId + type + token + timestamp. It
     * is sent as typebalance.
     */
    public void loadAirTimeInfo(int type, Response.Listener<RestAirTimeInfo> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + AppUtils2.getDeviceIdentifier()
                + type + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetInfoAirTime";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("typebalance", type);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);


        GsonRequest<RestAirTimeInfo> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestAirTimeInfo.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetInfoAirTime";
        executeGson(mRequest, logRequestTag);

    }


    /**
     * Home popups. The signature uses the device-identifier form, and msisdn comes from userInfo
     * rather than AppUtils2.
     */
    public void loadBannersAfterLogin(Response.Listener<BannerAppApiResponse> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";
        ApplicationController applicationController = ApplicationController.getInstance();
        // The application object doubles as the Context passed to encrypt.
        Context context = applicationController;
        UserInfo2 userInfo = applicationController.getAccountBusiness().getCurrentAccount();
        String deviceId = AppUtils2.getDeviceIdentifier();
        String security = SecurityUtils.encrypt(
                context, userInfo.getPhoneNumber() + "Android" +
                        AppConstants.REVISION + deviceId + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/halotel/home/popup/v3";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", userInfo.getPhoneNumber());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);
        resfulString.addParam("language", deviceId);

        GsonRequest<BannerAppApiResponse> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), BannerAppApiResponse.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", applicationController.getAccountBusiness().getMochaApi());
        // The log tag names /v2 while the URL above calls /v3. Searching logs by this tag finds
        // the v2 path string.
        String logRequestTag = "/ReengBackendBiz/halotel/home/popup/v2";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Lists VAS entries with the standard "Android" + revision signature and no subtype.
     */
    public void loadVasList(Response.Listener<RestSCVas> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcareVtz/getListVas";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCVas> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCVas.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcareVtz/getListVas";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * One page of point transfers. date is sent as fromDate and start as toDate. The page size is
     * fixed at 20, so the caller should move offset by 20 per page, assuming it counts rows.
     */
    public void loadPointTransferHistory(String date, String start, int offset, String filterType, Response.Listener<SCHistoryTransferModel> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + AppUtils2.getDeviceIdentifier() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/loyalty/getPointTransferHistory";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);

        resfulString.addParam("fromDate", date);
        resfulString.addParam("toDate", start);
        resfulString.addParam("offset", offset);
        resfulString.addParam("limit", 20);
        resfulString.addParam("type", filterType);
        // pointId is a fixed value sent with every history request.
        resfulString.addParam("pointId", "1000001");

        GsonRequest<SCHistoryTransferModel> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), SCHistoryTransferModel.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/loyalty/getPointTransferHistory";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * The signature puts the literal "100" between phone and token. It must stay identical to what
     * the server expects for this path.
     */
    public void loadBanners(Response.Listener<RestSCBanner> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + "100"
                + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetBanner";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        // Always the first page of at most 10 banners. There is no paging argument.
        resfulString.addParam("offset", "0");
        resfulString.addParam("limit", 10);
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);
        GsonRequest<RestSCBanner> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCBanner.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetBanner";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Loyalty customer info with the device-identifier signature. None of the empty lookup fields
     * is signed.
     */
    public void loadCustomerInfo(Response.Listener<SCHomeLoyaltyModel> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + AppUtils2.getDeviceIdentifier() + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/loyalty/getCustomerInfo";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);
        // empty values are sent for the optional lookup fields
        resfulString.addParam("subId", "");
        resfulString.addParam("idNo", "");
        resfulString.addParam("custId", "");
        resfulString.addParam("vtAccountId", "");
        // isSendSms is "0" here, while redeemPoints sends 1.
        resfulString.addParam("isSendSms", "0");

        GsonRequest<SCHomeLoyaltyModel> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), SCHomeLoyaltyModel.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/loyalty/getCustomerInfo";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Promotion info. It has the same parameters and signature form as loadCustomerInfo, without
     * the lookup fields.
     */
    public void loadPromotionInfo(Response.Listener<SCInfoPromotionModel> listener, Response.ErrorListener errorListener) {
        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber()
                + "Android" + AppConstants.REVISION + AppUtils2.getDeviceIdentifier() + userInfo.getToken() + timestamp, userInfo.getToken());


        String url = getBaseUrl() + "/ReengBackendBiz/loyalty/getInfoPromotion";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("languageCode", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("security", security);

        GsonRequest<SCInfoPromotionModel> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), SCInfoPromotionModel.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/loyalty/getInfoPromotion";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * Short-signature family. It returns data-type services as RestSCGift, like
     * loadExchangeGiftServices.
     */
    public void loadDataServices(Response.Listener<RestSCGift> listener, Response.ErrorListener errorListener) {
        // API: /ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupTypeData
        /*  [msisdn, timestamp, clientType, revision, security, language]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();

        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupTypeData";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCGift> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCGift.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetServicesByGroupTypeData";
        executeGson(mRequest, logRequestTag);
    }

    /**
     * packageCode is signed between phone and token. For example, P, code C, token T and time 123
     * sign "PCT123".
     */
    public void loadDataVolumeLevels(String packageCode, Response.Listener<RestSCDataPlus> listener, Response.ErrorListener errorListener) {
        // API: /ReengBackendBiz/selfcare/accounts/wsGetDataVolumeLevelToBuy
        /*  [msisdn, packageCode, timestamp, clientType, revision, security, language]   */

        String timestamp = System.currentTimeMillis() + "";

        ApplicationController app = ApplicationController.getInstance();
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();

        String security = SecurityUtils.encrypt(app, userInfo.getPhoneNumber() + packageCode + userInfo.getToken() + timestamp, userInfo.getToken());

        String url = getBaseUrl() + "/ReengBackendBiz/selfcare/accounts/wsGetDataVolumeLevelToBuy";
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", AppUtils2.getUserPhone());
        resfulString.addParam("packageCode", packageCode);
        resfulString.addParam("language", AppUtils2.getDeviceIdentifier());
        resfulString.addParam("timestamp", timestamp);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("security", security);

        GsonRequest<RestSCDataPlus> mRequest = new GsonRequest<>(Request.Method.GET, resfulString.toString(), RestSCDataPlus.class, null, listener, errorListener);
        mRequest.setHeader("mocha-api", app.getAccountBusiness().getMochaApi());
        String logRequestTag = "/ReengBackendBiz/selfcare/accounts/wsGetDataVolumeLevelToBuy";
        executeGson(mRequest, logRequestTag);
    }
}
