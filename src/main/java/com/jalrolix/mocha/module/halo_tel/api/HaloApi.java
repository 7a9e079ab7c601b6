/*
 * Sends signed requests for the current account to the backend's pay, customer-id, promotion and
 * popup-banner endpoints. Each public method reads the msisdn and token of the current account
 * from the ApplicationController singleton. It joins account, client and time fields into one
 * string and signs it with SecurityUtils, keyed by the token. It then sends the fields and the
 * signature through the request builder inherited from BaseApi. Results reach only the caller's
 * HttpCallback, and no state is kept between calls. A current account must exist before any call,
 * since its fields are read with no null check.
 */
package com.jalrolix.mocha.module.halo_tel.api;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;

import app.backend.SecurityUtils;
import app.common.util.AppUtils2;

public class HaloApi extends BaseApi {
    public static final String PAYMENT_PRIVATE_KEY = "PAYMENT_PRIVATE_KEY_PLACEHOLDER";
    /**
     * Each path is passed together with the domain from getDomainFile; only GET_PROMOTION and
     * GET_POPUP_BANNER are visible outside the class.
     */
    private static final String CHECK_LINK = "/ReengBackendBiz/halopay/checklink";
    private static final String GET_BALANCE_PAYMENT = "/ReengBackendBiz/halopay/get-balance";
    private static final String GET_CUSTOMER_ID = "/ReengBackendBiz/selfcareVtz/getCustId";
    public static final String GET_PROMOTION = "/ReengBackendBiz/halopay/promotion";
    public static final String GET_POPUP_BANNER = "/ReengBackendBiz/halotel/home/popup/v2";

    public HaloApi() {
        super(ApplicationController.getInstance());
    }

    /**
     * Asks the server about customerId of the given type for action, which is sent as funcCode;
     * type and customerId are trimmed and so must be non-null, while action goes out as given.
     */
    public void checkLinkPayment(String customerId, String type, String action, HttpCallback callback) {
        // Epoch milliseconds as text; the same value goes into the signature and the timestamp
        // parameter, so both must come from this single read.
        String timestamp = "" + System.currentTimeMillis();

        ApplicationController controller = ApplicationController.getInstance();
        UserInfo userInfo = controller.getAccountBusiness().getCurrentAccount();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        // The device identifier fills the language parameter and the language slot of the signed
        // string.
        String language = AppUtils2.getDeviceIdentifier();
        String token = userInfo.getToken();
        String clientType = "Android";
        // The signed string joins msisdn, client type, revision, language, token and timestamp in
        // that order; for example, a token "t" and a timestamp of 1000 make it end in "t1000".
        String dataSign22 = msisdn + clientType + revision + language + token + timestamp;
        // the account token is both part of the signed data and the signing key
        String security22 = SecurityUtils.sign(controller, dataSign22, token);

        // The token itself is never sent as a parameter, only the signature derived from it.
        postByParam(getDomainFile(), CHECK_LINK)
                .putParameter("msisdn", msisdn)
                .putParameter("type", type.trim())
                .putParameter("customerId", customerId.trim())
                .putParameter("funcCode", action)
                .putParameter("clientType", "Android")
                .putParameter("revision", revision)
                .putParameter("timestamp", timestamp)
                .putParameter("language", language)
                .putParameter("security", security22)
                .withCallBack(callback)
                .execute();
    }

    /**
     * Posts for the payment balance of the current account, using the same signature recipe as
     * checkLinkPayment and only the signed fields plus the signature.
     */
    public void getBalancePayment(HttpCallback callback) {
        String timestamp = "" + System.currentTimeMillis();

        ApplicationController controller = ApplicationController.getInstance();
        UserInfo userInfo = controller.getAccountBusiness().getCurrentAccount();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String language = AppUtils2.getDeviceIdentifier();
        String token = userInfo.getToken();
        String clientType = "Android";
        String dataSign22 = msisdn + clientType + revision + language + token + timestamp;
        String security22 = SecurityUtils.sign(controller, dataSign22, token);

        postByParam(getDomainFile(), GET_BALANCE_PAYMENT)
                .putParameter("msisdn", msisdn)
                .putParameter("language", language)
                .putParameter("clientType", "Android")
                .putParameter("revision", revision)
                .putParameter("timestamp", timestamp)
                .putParameter("security", security22)
                .withCallBack(callback)
                .execute();
    }

    /**
     * Fetches the customer id with a GET instead of a post, the only method here whose signature
     * leaves out the language value.
     */
    public void getCustomerId(HttpCallback callback) {
        String timestamp = "" + System.currentTimeMillis();
        ApplicationController controller = ApplicationController.getInstance();
        UserInfo userInfo = controller.getAccountBusiness().getCurrentAccount();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        // The device identifier is sent twice, as languageCode and again as countryCode.
        String language = AppUtils2.getDeviceIdentifier();
        String token = userInfo.getToken();
        String clientType = "Android";
        // Order here is msisdn, client type, revision, token, timestamp, with no language between
        // revision and token.
        String dataSign22 = msisdn + clientType + revision + token + timestamp;
        String security22 = SecurityUtils.sign(controller, dataSign22, token);

        get(getDomainFile(), GET_CUSTOMER_ID)
                .putParameter("msisdn", msisdn)
                .putParameter("languageCode", language)
                .putParameter("clientType", "Android")
                .putParameter("revision", revision)
                .putParameter("timestamp", timestamp)
                .putParameter("countryCode", language)
                .putParameter("security", security22)
                .withCallBack(callback)
                .execute();
    }

    /**
     * Fetches popup banners with a GET, signing and sending the same fields as getBalancePayment.
     */
    public void getPopupBanner(HttpCallback callback) {
        String timestamp = "" + System.currentTimeMillis();
        ApplicationController controller = ApplicationController.getInstance();
        UserInfo userInfo = controller.getAccountBusiness().getCurrentAccount();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String language = AppUtils2.getDeviceIdentifier();
        String token = userInfo.getToken();
        String clientType = "Android";
        String dataSign22 = msisdn + clientType + revision + language + token + timestamp;
        String security22 = SecurityUtils.sign(controller, dataSign22, token);

        get(getDomainFile(), GET_POPUP_BANNER)
                .putParameter("msisdn", msisdn)
                .putParameter("language", language)
                .putParameter("clientType", "Android")
                .putParameter("revision", revision)
                .putParameter("timestamp", timestamp)
                .putParameter("security", security22)
                .withCallBack(callback)
                .execute();
    }

    /**
     * Posts for promotions with the same signed fields as getBalancePayment; only the path
     * differs.
     */
    public void getPromotion(HttpCallback callback) {
        String timestamp = "" + System.currentTimeMillis();
        ApplicationController controller = ApplicationController.getInstance();
        UserInfo userInfo = controller.getAccountBusiness().getCurrentAccount();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String language = AppUtils2.getDeviceIdentifier();
        String token = userInfo.getToken();
        String clientType = "Android";
        String dataSign22 = msisdn + clientType + revision + language + token + timestamp;
        String security22 = SecurityUtils.sign(controller, dataSign22, token);

        postByParam(getDomainFile(), GET_PROMOTION)
                .putParameter("msisdn", msisdn)
                .putParameter("language", language)
                .putParameter("clientType", "Android")
                .putParameter("revision", revision)
                .putParameter("timestamp", timestamp)
                .putParameter("security", security22)
                .withCallBack(callback)
                .execute();
    }

}
