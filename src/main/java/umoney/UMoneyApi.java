/*
 * Sends wallet requests for the current account to the backend domain read at construction. Each
 * public method reads the current account and takes the current millisecond timestamp. It joins a
 * fixed sequence of fields with the token and timestamp into one plain string and passes it, with
 * the token, to SecurityUtils.buildSecurity. The result goes out as the security parameter next to
 * the fields themselves. The get and post overrides add a mocha-api header, so all five calls
 * carry it. Keep the field order in each plain string as written, since the signature is computed
 * over that exact concatenation.
 */
package umoney;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;

import app.backend.SecurityUtils;
import umoney.model.TopUpRequest;
import umoney.model.UMoneyRegisterRequest;

public class UMoneyApi extends BaseApi {
    /**
     * Read once in the constructor via getDomainFile and not re-read afterwards.
     */
    private String domain;
    /**
     * Used by the get and post overrides to fetch the mocha-api header value.
     */
    private ApplicationController applicationController;

    public UMoneyApi(ApplicationController applicationController) {
        super(applicationController);
        this.domain = getDomainFile();
        this.applicationController = applicationController;
    }

    public void getUMoneyInfo(HttpCallback httpCallback) {
        // A user must be logged in: if getCurrentAccount returns null, the getMsisdn call below
        // throws NullPointerException.
        UserInfo2 userInfo = application.getReengAccountBusiness().getCurrentAccount();
        // The same timestamp string is both signed and sent, so they always match.
        String timestamp = System.currentTimeMillis() + "";
        // Plain string is msisdn, "Android", revision, token, timestamp; with msisdn "M", revision
        // "R", token "T" and timestamp "12345" it is "MAndroidRT12345".
        String plainText = userInfo.getMsisdn() + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp;
        get(domain, "/ReengBackendBiz/umoney/info")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.buildSecurity(application, plainText, userInfo.getToken()))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("languageCode", getReengAccountBusiness().getLanguageCode())
                .setCallback(httpCallback)
                .execute();
    }

    /**
     * Signs and sends the same fields as getUMoneyInfo; only the path differs.
     */
    public void getBccsInfo(HttpCallback httpCallback) {
        UserInfo2 userInfo = application.getReengAccountBusiness().getCurrentAccount();
        String timestamp = System.currentTimeMillis() + "";
        String plainText = userInfo.getMsisdn() + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp;
        get(domain, "/ReengBackendBiz/umoney/bccs/info")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.buildSecurity(application, plainText, userInfo.getToken()))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("languageCode", getReengAccountBusiness().getLanguageCode())
                .setCallback(httpCallback).execute();
    }

    /**
     * Same signing and parameters as getUMoneyInfo, against the balance path.
     */
    public void getBalance(HttpCallback httpCallback) {
        UserInfo2 userInfo = application.getReengAccountBusiness().getCurrentAccount();
        String timestamp = System.currentTimeMillis() + "";
        String plainText = userInfo.getMsisdn() + "Android" + AppConstants.REVISION + userInfo.getToken() + timestamp;
        get(domain, "/ReengBackendBiz/umoney/balance")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.buildSecurity(application, plainText, userInfo.getToken()))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("languageCode", getReengAccountBusiness().getLanguageCode())
                .setCallback(httpCallback)
                .execute();
    }

    public void topUp(HttpCallback httpCallback, TopUpRequest request) {
        UserInfo2 userInfo = application.getReengAccountBusiness().getCurrentAccount();
        String timestamp = System.currentTimeMillis() + "";
        // Amount, role, note, PAN code, PIN code, receiver and account are signed in this order
        // between revision and token. serviceType and subType are sent below but are not part of
        // the signed string.
        String plainText = userInfo.getMsisdn() + "Android" + AppConstants.REVISION + request.getAmount() + request.getRoleId() + request.getActionNote() + request.getPanCode() + request.getPinCode() + request.getMsisdnReceiver() + request.getAccountId() + userInfo.getToken() + timestamp;
        post(domain, "/ReengBackendBiz/umoney/topup")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.buildSecurity(application, plainText, userInfo.getToken()))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("amount", request.getAmount())
                .addParam("roleId", request.getRoleId())
                .addParam("actionNote", request.getActionNote())
                .addParam("pancode", request.getPanCode())
                .addParam("pincode", request.getPinCode())
                .addParam("msisdnReceiv", request.getMsisdnReceiver())
                .addParam("accountId", request.getAccountId())
                .addParam("languageCode", getReengAccountBusiness().getLanguageCode())
                .addParam("serviceType", request.getServiceType())
                .addParam("subType", request.getSubType())
                .setCallback(httpCallback)
                .execute();
    }

    public void registerUMoney(HttpCallback httpCallback, UMoneyRegisterRequest request) {
        UserInfo2 userInfo = application.getReengAccountBusiness().getCurrentAccount();
        String timestamp = System.currentTimeMillis() + "";
        // Signs service code, birthday, gender, paper type and paper number. Name, transDesc and
        // the fixed countryCode are sent but not signed.
        String plainText = userInfo.getMsisdn() + "Android" + AppConstants.REVISION + request.getServiceCode() + request.getBirthday() + request.getGender() + request.getPaperType() + request.getPaperNum() + userInfo.getToken() + timestamp;
        post(domain, "/ReengBackendBiz/umoney/reg")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.buildSecurity(application, plainText, userInfo.getToken()))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("serviceCode", request.getServiceCode() + "")
                .addParam("name", request.getName())
                .addParam("birthday", request.getBirthday())
                .addParam("gender", request.getGender() + "")
                .addParam("paperType", request.getPaperType())
                .addParam("paperNum", request.getPaperNum())
                .addParam("transDesc", request.getTransDesc())
                .addParam("countryCode", "LA")
                .addParam("languageCode", getReengAccountBusiness().getLanguageCode())
                .setCallback(httpCallback)
                .execute();
    }

    /**
     * Every GET built through this class passes here, and the header value is read from the
     * account business on each call rather than cached.
     */
    @Override
    protected HttpRequest.Builder get(String domain, String path) {
        HttpRequest.Builder builder = super.get(domain, path);
        builder.addHeader("mocha-api", applicationController.getReengAccountBusiness().getMochaApi());
        return builder;
    }

    /**
     * Same header for POST requests, so topUp and registerUMoney carry it too.
     */
    @Override
    protected HttpRequest.Builder post(String domain, String path) {
        HttpRequest.Builder builder = super.post(domain, path);
        builder.addHeader("mocha-api", applicationController.getReengAccountBusiness().getMochaApi());
        return builder;
    }
}
