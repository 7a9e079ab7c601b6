/*
 * Sends signed requests for the guideline feature to one fixed backend host, with one public
 * method per endpoint. Every method follows the same steps: read the build revision, take the
 * current time in milliseconds, and sign a string built from the account's msisdn, the literal
 * client type plus revision, the account token and that time. It then attaches msisdn, timestamp,
 * signature, current language, client type and revision as parameters, along with its own
 * arguments. Results reach the caller only through the HttpCallback passed in, and the methods
 * keep no state between calls beyond the fields set in the constructor.
 */
package api.guideline;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;

import app.backend.SecurityUtils;

/**
 * Extends BaseApi, which supplies the get and post request builders and the application field
 * passed to the signer.
 */
public class GuidelineApi extends BaseApi {
    /**
     * Holds the account object returned when this instance was built; the field is never
     * reassigned, so every request signs with that object's msisdn and token.
     */
    private UserInfo2 userAccount;
    /**
     * Kept so the current language is read on each call, so a language change shows up in the next
     * request without rebuilding this object.
     */
    private ApplicationController appController;

    /**
     * Precondition: getCurrentAccount must return a non-null account, because every request method
     * dereferences userAccount without a check.
     */
    public GuidelineApi(ApplicationController application) {
        super(application);
        userAccount = application.getAccountBusiness().getCurrentAccount();
        this.appController = application;
    }

    /**
     * Sends the given question id to the server as the id parameter, using a GET request.
     */
    public void checkSubmitQuestion(String idQuestion, HttpCallback httpCallback) {
        // The same revision goes into both the signed input and the revision parameter, and the
        // same millisecond time into both the signed input and the timestamp parameter, so the
        // signature covers the exact values sent with it. For example, msisdn 255700, revision 10,
        // token abc and time 1234 give the signed input 255700clientType10abc1234, with abc also
        // passed as the key.
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        // request signature over msisdn, client type, revision, token and timestamp
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/checkSubmitQuestion")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("id", idQuestion)
                .putParameter("revision", deviceRevision)
                .execute();
    }

    /**
     * Sends the id of the history entry to delete as the id parameter; like most methods here, it
     * uses a GET request.
     */
    public void deleteHistoryMynatcom(String idMynatCom, HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        // Signed exactly as in checkSubmitQuestion; the id being deleted is not part of the signed
        // input, which holds only the shared fields.
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/deleteHistoryMynatcom")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("revision", deviceRevision)
                .putParameter("id", idMynatCom)
                .execute();
    }

    /**
     * Fetches the function list; unlike the history and search calls, it also sends a fixed domain
     * parameter with an http scheme.
     */
    public void getListFunction(HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/getListFunction")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("domain", "http://api.service.example")
                .putParameter("revision", deviceRevision)
                .execute();
    }

    /**
     * Fetches the question list with the same parameters as getListFunction, including the fixed
     * domain value.
     */
    public void getListQuestion(HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/getListQuestion")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("domain", "http://api.service.example")
                .putParameter("revision", deviceRevision)
                .execute();
    }

    /**
     * Fetches the questions for one function; the int id becomes a decimal string for the
     * id_function parameter, so 7 is sent as "7".
     */
    public void getListFunctionQuestion(int idFunction, HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/getListFunctionQuestion")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("domain", "http://api.service.example")
                .putParameter("revision", deviceRevision)
                .putParameter("id_function", String.valueOf(idFunction))
                .execute();
    }

    /**
     * Fetches the history list and takes no arguments beyond the callback.
     */
    public void getHistoryMynatcom(HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        // The only request here that uses post instead of get; it sends the shared parameter set
        // with no id or domain.
        post("https://api.service.example", "/ReengBackendBiz/guideline/historyMynatcom")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("revision", deviceRevision)
                .execute();
    }

    /**
     * Passes the keyword through unchanged as the keyword parameter; the keyword is not part of
     * the signed input.
     */
    public void searchMynatcom(String keyword, HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/searchMynatcom")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("revision", deviceRevision)
                .putParameter("keyword", keyword)
                .execute();
    }

    /**
     * Submits feedback for a question: like is sent as "1" when true and "0" when false, and
     * reason is passed as given.
     */
    public void submitQuestion(String idQuestion, boolean like, String reason, HttpCallback httpCallback) {
        String deviceRevision = AppConstants.REVISION;
        String headerCode = "clientType" + deviceRevision;
        long now = System.currentTimeMillis();
        String now_string = String.valueOf(now);
        // Only the shared fields are signed; id, likes and reason are sent unsigned alongside
        // them.
        String super_code = SecurityUtils.sign(application, userAccount.getMsisdn() + headerCode + userAccount.getToken() + now_string, userAccount.getToken());
        get("https://api.service.example", "/ReengBackendBiz/guideline/submitQuestion")
                .setCallback(httpCallback)
                .putParameter("msisdn", userAccount.getMsisdn())
                .putParameter("timestamp", now_string)
                .putParameter("security", super_code)
                .putParameter("languageCode", appController.getAccountBusiness().getCurrentLanguage())
                .putParameter("clientType", "clientType")
                .putParameter("id", idQuestion)
                .putParameter("likes", like ? "1" : "0")
                .putParameter("reason", reason)
                .putParameter("revision", deviceRevision)
                .execute();
    }
}
