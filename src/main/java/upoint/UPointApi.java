/*
 * Sends two point requests for the current account: a transfer to another number, and a validation
 * that carries an ssid with an OTP. Each method takes the time once from TimeHelper and joins
 * msisdn, the call's own fields, the account token and that time. The joined string is signed with
 * buildSecurity and sent as security together with the timestamp. Unlike UMoneyApi, no extra
 * header is added.
 */
package upoint;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.TimeHelper;

import app.backend.SecurityUtils;

public class UPointApi extends BaseApi {
    private String domain;
    private ApplicationController applicationController;

    public UPointApi(ApplicationController applicationController) {
        super(applicationController);
        // Read once in the constructor via getDomainFile.
        this.domain = getDomainFile();
        this.applicationController = applicationController;
    }

    public void validateTransfer( String ssid, String otp, HttpCallback httpCallback) {
        long now = TimeHelper.getCurrentTime();
        String msisdn = applicationController.getReengAccountBusiness().getMsisdn();
        // The variable named channel holds the account token, so the token is both part of the
        // signed string and the key passed to buildSecurity.
        String channel = applicationController.getReengAccountBusiness().getToken();
        // Signed order is msisdn, ssid, otp, token, time; with "M", "S1", "123456", "T" and 99 it
        // becomes "MS1123456T99".
        String security = SecurityUtils.buildSecurity(applicationController,
                msisdn + ssid + otp + channel + now, applicationController.getReengAccountBusiness().getToken());
        post(domain, "/ReengBackendBiz/upoint/validateTransfer")
                .addParam("msisdn", applicationController.getReengAccountBusiness().getMsisdn())
                .addParam("ssid", ssid)
                .addParam("otp", otp)
                .addParam("timestamp", String.valueOf(now))
                .addParam("security", security)
                .setCallback(httpCallback)
                .execute();
    }

    public void transferUPoint( String toMsisdn, String upoint, String message, HttpCallback httpCallback) {
        long now = TimeHelper.getCurrentTime();
        String msisdn = applicationController.getReengAccountBusiness().getMsisdn();
        String channel = applicationController.getReengAccountBusiness().getToken();
        // Signed order is msisdn, receiver, amount, token, time; the message is sent but not
        // signed.
        String security = SecurityUtils.buildSecurity(applicationController,
                msisdn + toMsisdn + upoint + channel + now, applicationController.getReengAccountBusiness().getToken());
        post(domain, "/ReengBackendBiz/upoint/transferUPoint")
                .addParam("msisdn", applicationController.getReengAccountBusiness().getMsisdn())
                .addParam("toMsisdn", toMsisdn)
                .addParam("upoint", upoint)
                .addParam("message", message)
                .addParam("timestamp", String.valueOf(now))
                .addParam("security", security)
                .setCallback(httpCallback)
                .execute();
    }
}
