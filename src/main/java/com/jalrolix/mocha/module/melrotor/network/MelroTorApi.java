/*
 * Sends signed HTTP requests to the MelroTor and commission endpoints and turns each JSON reply
 * into a model object handed to a MelroTorCallback. Every public method follows the same steps: it
 * reads the clock once, builds a GET or POST request on domainUrl, takes msisdn and token from the
 * account business, concatenates a call-specific raw string that ends with token and timestamp,
 * encrypts it with the token, attaches the parameters, then sets callback, timeout and usually a
 * tag before executing. Transport failures from any call reach onError as one localized generic
 * message, and onCompleted is forwarded unchanged. Apart from inherited members, the only state
 * the calls share is the fixed domainUrl and timeout, so no call order is enforced here.
 */
package com.jalrolix.mocha.module.melrotor.network;

import model.AccountInfo;
import model.CaptchaResponse;
import app.melrotor.model.CommissionResult;
import app.element.DataEvent;
import app.melrotor.model.InvitationItem;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.StringHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backend.SecurityUtils;

/**
 * Client for the MelroTor endpoints of the backend. Every request carries the same account fields
 * (msisdn, timestamp, clientType, revision, language and country codes) plus a "security" value
 * that SecurityUtils.encrypt derives from a per-call raw string, keyed with the account token.
 */
public class MelroTorApi extends BaseApi {

    /**
     * Value handed to setTimeout for every request built by this instance; changing it changes all
     * calls at once.
     */
    private final int timeoutSeconds = 30;
    /**
     * Read once in the constructor, so every request from this instance uses that base even if
     * getDomainFile would later return something else.
     */
    private String domainUrl;

    /**
     * Passes the application singleton up to BaseApi; application and gson, used in every callback
     * below, are inherited rather than declared here.
     */
    public MelroTorApi() {
        super(ApplicationController.getInstance());
        domainUrl = getDomainFile();
    }

    /**
     * GET whose signature covers only the common fields: msisdn, the literal "Android", revision,
     * token and timestamp. On success the callback gets the raw response text plus an AccountInfo
     * built from "data", or null when "data" is absent or empty.
     */
    public void checkKttk(final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/melrotor/checkKTTK");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        // Worked example: with msisdn M, revision R, token T and clock 1700000000000, rawData is M
        // + "Android" + R + T + "1700000000000"; the same timestamp string is sent as the
        // "timestamp" parameter below.
        String rawData = msisdn + "Android" + revision + token + stringTimestamp;
        // Only this concatenation order feeds the signature; the order of putParameter calls does
        // not, but adding, dropping or reordering fields in rawData changes the security value
        // sent.
        String encrypt = SecurityUtils.encrypt(application, rawData, token);


        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                // "data" is read as text and re-parsed by Gson; when it is missing optString
                // yields "" and Gson returns null for empty input, which is why the next line
                // checks for null.
                AccountInfo account = gson.fromJson(result.optString("data"), AccountInfo.class);
                if (account != null) {
                    // "desc" sits beside "data" at the top level of the reply, so it is copied
                    // onto the parsed account rather than coming from Gson.
                    account.setDesc(result.optString("desc"));
                }
                if (callback != null) {
                    // The first argument is the whole response body, not the "desc" value.
                    callback.onResponse(response, account);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    // The error text from the transport is dropped; callers only ever see the
                    // generic localized message.
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        // The tag is simply the endpoint path, matching the path given to get above.
        request.setTag("/ReengBackendBiz/melrotor/checkKTTK");
        request.execute();
    }

    /**
     * Same request shape and signature as checkKttk, only the path differs. The parsed
     * CaptchaResponse is the captcha that topUp's captcha argument answers.
     */
    public void getCaptcha(final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/melrotor/getCaptcha");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        String rawData = msisdn + "Android" + revision + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);


        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                // Parsing happens only when a callback is present, so with a null callback the
                // "data" field is never read.
                if (callback != null) {

                    String result2 = result.optString("data");
                    // Null when "data" is missing or empty, since Gson returns null for an empty
                    // string; callers must handle a null captcha.
                    CaptchaResponse captchaResponse = gson.fromJson(result2, CaptchaResponse.class);
                    callback.onResponse(response, captchaResponse);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/melrotor/getCaptcha");
        request.execute();
    }

    /**
     * GET for commission details between two dates; startDate and endDate go out as decimal
     * strings and are part of the signature. The callback receives the server's "message" rather
     * than the raw body, plus a CommissionResult.
     */
    public void getCommissionDetail(long startDate, long endDate, final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/myviettel/xhbh/v1/detail/commission");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        // msisdn appears twice because it is sent both as "msisdn_check" and "msisdn". Example:
        // startDate 1000 and endDate 2000 give M + M + "1000" + "2000" + T + timestamp.
        String rawData = msisdn + msisdn + startDate + endDate + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);


        request.putParameter("msisdn_check", msisdn);
        request.putParameter("startDate", String.valueOf(startDate));
        request.putParameter("endDate", String.valueOf(endDate));
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                // optInt and optString never throw on missing keys: absent totals become 0 and
                // absent strings become "".
                int errorCode = result.optInt("errorCode");
                String message = result.optString("message");
                int totalRecords = result.optInt("totalRecords");
                int totalCommisions = result.optInt("totalCommisions");
                String invitations = result.optString("invitations");

                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds an ArrayList of InvitationItem instead of generic maps.
                Type type = new TypeToken<ArrayList<InvitationItem>>() {
                }.getType();
                // Null when "invitations" is missing, because optString gives "" and Gson returns
                // null for empty input; the CommissionResult then carries null items.
                List<InvitationItem> listRespone = gson.fromJson(invitations, type);
                CommissionResult commissionResult = new CommissionResult();
                commissionResult.setItems(listRespone);
                commissionResult.setTotalCommissions(totalCommisions);
                commissionResult.setTotalRecords(totalRecords);
                if (callback != null) {
                    // Delivered whatever errorCode the server returned; the message is passed as
                    // the first argument.
                    callback.onResponse(message, commissionResult);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/myviettel/xhbh/v1/detail/commission");
        request.execute();
    }

    /**
     * Paged history query; the page argument is sent under the name "offset", and limit, page and
     * status all join the signature.
     */
    public void getCommissionHistory(long startDate, long endDate, int limit, int page, int status, final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.validateUrl("/ReengBackendBiz/myviettel/xhbh/v1/history");
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/myviettel/xhbh/v1/history");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        // Example: limit 20, page 0, status 1 with dates 1000 and 2000 give M + M + "1000" +
        // "2000" + "20" + "0" + "1" + T + timestamp; the numbers are appended as decimal text.
        String rawData = msisdn + msisdn + startDate + endDate + limit + page + status + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);

        request.putParameter("msisdn_check", msisdn);
        request.putParameter("startDate", String.valueOf(startDate));
        request.putParameter("endDate", String.valueOf(endDate));
        request.putParameter("limit", String.valueOf(limit));
        request.putParameter("offset", String.valueOf(page));
        request.putParameter("status", String.valueOf(status));
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Parsing is the same as in getCommissionDetail: top-level totals, an
                // "invitations" list that may come back null, and "message" as the first callback
                // argument.
                JSONObject result = new JSONObject(response);
                int errorCode = result.optInt("errorCode");
                String message = result.optString("message");
                int totalRecords = result.optInt("totalRecords");
                int totalCommisions = result.optInt("totalCommisions");
                String invitations = result.optString("invitations");

                Type type = new TypeToken<ArrayList<InvitationItem>>() {
                }.getType();
                List<InvitationItem> listRespone = gson.fromJson(invitations, type);
                CommissionResult commissionResult = new CommissionResult();
                commissionResult.setItems(listRespone);
                commissionResult.setTotalCommissions(totalCommisions);
                commissionResult.setTotalRecords(totalRecords);
                if (callback != null) {
                    callback.onResponse(message, commissionResult);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/myviettel/xhbh/v1/history");
        request.execute();
    }


    /**
     * The type argument is both sent as "type" and placed in the signature between revision and
     * token. The callback receives the raw response and a list of DataEvent that is never null.
     */
    public void getDataByType(String type, final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/melrotor/getDataByType");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        // Example: type "X" gives M + "Android" + R + "X" + T + timestamp.
        String rawData = msisdn + "Android" + revision + type + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);


        request.putParameter("type", type);
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                List<DataEvent> listEvent = new ArrayList<>();
                JSONObject result = new JSONObject(response);
                // A missing or non-array "data" gives null here, and the loop is skipped, leaving
                // an empty list.
                JSONArray data = result.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        // optString turns each element into text; an object element becomes its
                        // JSON text, which Gson parses again below.
                        String cdr = data.optString(i);
                        // Blank entries are skipped before parsing, as StringHelper.isValidText
                        // decides.
                        if(StringHelper.isValidText(cdr)) {
                            // Each element is parsed on its own inside try/catch, so one malformed
                            // entry is logged and dropped while the rest are still returned.
                            try {
                                listEvent.add(gson.fromJson(cdr, DataEvent.class));
                            } catch (Exception e) {
                                AppLogger.e("MelroTorApi", e);
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.onResponse(response, listEvent);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.execute();
    }

    /**
     * GET keyed by a second number, msisdnB, sent as "msisdn_b" and signed as M + msisdnB + T +
     * timestamp. The result is a CommissionResult whose items come from "dataPackages" and whose
     * success flag reflects errorCode.
     */
    public void getDataPackages(String msisdnB, final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/myviettel/xhbh/v1/data/package");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        String rawData = msisdn + msisdnB + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);


        request.putParameter("msisdn_b", msisdnB);
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                int errorCode = result.optInt("errorCode");
                String message = result.optString("message");
                String dataPackages = result.optString("dataPackages");

                Type type = new TypeToken<ArrayList<InvitationItem>>() {
                }.getType();
                // Parsed with the same InvitationItem list type as the commission calls, and null
                // when "dataPackages" is missing or empty.
                List<InvitationItem> listRespone = gson.fromJson(dataPackages, type);
                CommissionResult commissionResult = new CommissionResult();
                commissionResult.setItems(listRespone);
                // optInt returns 0 for a missing "errorCode", so a reply without that field is
                // marked successful here.
                commissionResult.setSuccess(errorCode == 0);

                if (callback != null) {
                    callback.onResponse(message, commissionResult);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/myviettel/xhbh/v1/data/package");
        request.execute();
    }

    /**
     * Sends listMsisdn as one string parameter and signs M + listMsisdn + T + timestamp. The
     * callback receives a message and a list of strings read from "listIsdn".
     */
    public void getListMsisdn(String listMsisdn, final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/myviettel/xhbh/v1/list/msisdn");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        String rawData = msisdn + listMsisdn + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);


        request.putParameter("listMsisdn", listMsisdn);
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                int errorCode = result.optInt("errorCode");
                String message = result.optString("message");
                // An empty or missing message is replaced by the generic error text even when the
                // reply carries a list, so callers cannot tell the two apart by the message alone.
                if (TextUtils.isEmpty(message)) {
                    message = application.getString(R.string.e601_error_but_undefined);
                }
                String listIsdn = result.optString("listIsdn");

                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                // Null when "listIsdn" is missing or empty, for the same Gson empty-input reason
                // as the other lists.
                List<String> result2 = gson.fromJson(listIsdn, type);

                if (callback != null) {
                    callback.onResponse(message, result2);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/myviettel/xhbh/v1/list/msisdn");
        request.execute();
    }

    /**
     * The caller's own msisdn is sent twice, as "msisdn_a" and "msisdn", and so appears twice in
     * the signature: M + M + T + timestamp.
     */
    public void getTotalCommission(final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = get(domainUrl, "/ReengBackendBiz/myviettel/xhbh/v1/total/commission");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        String rawData = msisdn + msisdn + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);

        request.putParameter("msisdn_a", msisdn);
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                // Read as a string, so a numeric value arrives in its text form and a missing key
                // gives ""; the key name must match the reply exactly, and it differs from the key
                // the commission list calls read.
                String totalCommisions = result.optString("totalCommision");
                if (callback != null) {
                    // The first argument is the raw response body, unlike the commission list
                    // calls, which pass "message".
                    callback.onResponse(response, totalCommisions);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/myviettel/xhbh/v1/total/commission");
        request.execute();
    }

    /**
     * Tops up the receiver's airtime with a scratch card code, answering the captcha last loaded
     * by getCaptcha. onResponse receives the server's message and true; a refused code or captcha
     * comes to onError with the server's message.
     */
    public void topUp(String receiver, String cardCode, String captcha, final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        // POST rather than GET, unlike most calls here; parameters are still added through
        // putParameter.
        HttpRequest.Builder request = post(domainUrl, "/ReengBackendBiz/melrotor/topUp");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        // Signed like the other calls: the values sent, then token and timestamp.
        String rawData = msisdn + receiver + cardCode + captcha + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);

        request.putParameter("msisdn", msisdn);
        request.putParameter("receiver", receiver);
        // The card code is sent under the parameter name "pincode".
        request.putParameter("pincode", cardCode);
        request.putParameter("captcha", captcha);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        // Revision is sent but, unlike in checkKttk, is not part of this call's signature.
        request.putParameter("revision", AppConstants.REVISION);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                String message = result.optString("message");
                // The fallback text is used for both outcomes below, so a success without a
                // message also shows the generic error text.
                if (TextUtils.isEmpty(message)) {
                    message = application.getString(R.string.e601_error_but_undefined);
                }
                if (callback != null) {
                    // Default -1 means a reply without "errorCode" goes to onError;
                    // getDataPackages instead treats a missing code as 0 and therefore as success.
                    if (result.optInt("errorCode", -1) == 0) {
                        callback.onResponse(message, true);
                    } else {
                        callback.onError(message);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/melrotor/topUp");
        request.execute();
    }

    /**
     * POST that signs like getTotalCommission (M + M + T + timestamp) and sends the caller's own
     * number as "msisdn_a". The callback receives a message and a Boolean computed from errorCode.
     */
    public void register(final MelroTorCallback callback) {
        long timestamp = System.currentTimeMillis();
        HttpRequest.Builder request = post(domainUrl, "/ReengBackendBiz/myviettel/xhbh/v1/register");
        String stringTimestamp = String.valueOf(timestamp);
        String msisdn = getReengAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        String rawData = msisdn + msisdn + token + stringTimestamp;
        String encrypt = SecurityUtils.encrypt(application, rawData, token);

        request.putParameter("msisdn_a", msisdn);
        request.putParameter("msisdn", msisdn);
        request.putParameter("timestamp", stringTimestamp);
        request.putParameter("clientType", "Android");
        request.putParameter("revision", revision);
        request.putParameter("security", encrypt);
        request.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        request.putParameter("countryCode", getReengAccountBusiness().getCountryCode());

        request.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject result = new JSONObject(response);
                int errorCode = result.optInt("errorCode");
                String message = result.optString("message");
                // Empty or missing messages fall back to the generic error text for both outcomes,
                // so the Boolean, not the message, tells success.
                if (TextUtils.isEmpty(message)) {
                    message = application.getString(R.string.e601_error_but_undefined);
                }

                // error codes 0 and 1 both count as a successful registration
                if (callback != null) {
                    // A missing "errorCode" reads as 0 through optInt and so also yields true.
                    callback.onResponse(message, errorCode == 0 || errorCode == 1);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        // Same timeout as every other call, and the tag again equals the endpoint path.
        request.setTimeout(timeoutSeconds);
        request.setTag("/ReengBackendBiz/myviettel/xhbh/v1/register");
        request.execute();
    }
}
