/*
 * Requests an OTP from the server endpoint resolved by the web helper, signing the request with
 * the current user's key and reporting failures as localized text through OtpCallback. requestOtp
 * stores the user info in a field, and the request's getParams reads it when Volley builds the
 * body. The class also parses digit strings to a long and inserts an UmoneyTransferMessage into a
 * chat thread, storing it through the thread business before sending it over XMPP. A single
 * instance is created lazily from the ApplicationController.
 */
package com.jalrolix.mocha.business;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import app.message.UmoneyTransferMessage;
import app.backend.SecurityUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OtpBusiness {
    private static final String TAG = "n0";

    private ApplicationController app;
    private AccountBusiness userManager;
    private ThreadBusiness messageDao;
    /**
     * Shared between requestOtp and the getParams override; a second requestOtp call replaces it
     * before an earlier request's body may have been built.
     */
    private UserInfo2 userInfo;

    private static OtpBusiness instance;

    private OtpBusiness(ApplicationController app) {
        this.app = app;
        userManager = app.getAccountBusiness();
        messageDao = app.getMessageBusiness();
    }

    public static synchronized OtpBusiness getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new OtpBusiness(app);
        }
        return instance;
    }

    /**
     * A null or empty transactionContentNullable is sent as an empty transContent; receiverNumber
     * and amount go into both the form fields and the signed hash as given.
     */
    public void requestOtp(OtpCallback otpCallback, final String receiverNumber, final String amount, String transactionContentNullable) {

        userInfo = userManager.getUserInfo();
        String url = WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.LIXI_GENOTP);
        StringRequest request = new StringRequest(
                1, // POST
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        // Decrypts with the key from the user info fetched at response time, not
                        // the copy stored when the request was made.
                        String responseDecrypted = SecurityUtils.decrypt(result, userManager.getUserInfo().getKey());
                        Logger.logVerbose(TAG, "onResponse: decrypt: " + responseDecrypted);
                        try {
                            Gson gson = new Gson();
                            LixiData response = gson.fromJson(responseDecrypted, LixiData.class);
                            // LixiData is abstract and never instantiated, so no usable result can come back
                            throw new NullPointerException();
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            otpCallback.onError(app.getResources().getString(R.string.e601_error_but_undefined));
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        // Network and HTTP failures all reach the caller as the same generic
                        // undefined-error text; the Volley error is only logged.
                        otpCallback.onError(app.getString(R.string.e601_error_but_undefined));
                    }
                }) {
            @Override
            public Map getParams() {
                // make message security
                long now = TimeHelper.now();
                String transactionContent = "";
                if (!TextUtils.isEmpty(transactionContentNullable)) {
                    transactionContent = transactionContentNullable;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                // Hash input is the plain concatenation msisdn + receiver + amount + transContent
                // + key + timestamp with no separators; for example "a" + "b" + "1" + "" + "k" +
                // "5" gives "ab1k5". The field order must match the server's.
                String hashString = userInfo.getMsisdn() + receiverNumber + amount +
                        transactionContent +
                        userInfo.getKey() + now;
                String security = SecurityUtils.generateSecurity(app, hashString, userInfo.getKey());
                params.put("msisdn", userInfo.getMsisdn());
                params.put("receiver", receiverNumber);
                params.put("amount", amount);
                params.put("transContent", transactionContent);
                params.put("timestamp", String.valueOf(now));
                params.put("security", security);
                return params;
            }
        };
        // add to request queue
        RequestManager.getInstance(app).addToRequestQueue(request, "doGenOtpRequest", false);
    }

    /**
     * Keeps only the digits of key and parses them; for example "+84-912" gives 84912. It returns
     * -1 when no digits remain or when the digits exceed the long range and Long.valueOf throws
     * NumberFormatException.
     */
    public long getLongPreference(String key) {
        String numberString = PhoneNumberHelper.getInstance().removeNonDigits(key);
        if (TextUtils.isEmpty(numberString)) {
            return -1;
        }
        try {
            return Long.valueOf(numberString);
        } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

        return -1;
    }

    public void insertLixiMessage(ChatThread thread, String sender, String receiver,
                                  String amount, String transactionId, String senderName,
                                  String content, int direction) {
        // Builds the transfer message from the given parties, amount, transaction id and
        // direction, marks it with read state 1, then stores it through sendMessage before
        // sendXmppMessage sends it.
        ChatMessage message = new UmoneyTransferMessage(
                thread, sender, receiver, amount, transactionId, senderName, content, direction);
        message.setReadState(1);
        messageDao.sendMessage(thread, 0, message);
        messageDao.sendXmppMessage(message, thread);
    }

    public interface OtpCallback {
        void onError(String errorMessage);
    }

    public abstract class LixiData implements Serializable {
    }
}
