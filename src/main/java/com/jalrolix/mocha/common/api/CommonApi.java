package com.jalrolix.mocha.common.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.model.DataPackagesResponse;
import com.jalrolix.mocha.model.ListRankElreRexResponse;
import com.jalrolix.mocha.model.MissionElreRex;
import com.jalrolix.mocha.model.SpinElreRexResponse;
import com.jalrolix.mocha.model.TurnElreRexResponse;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.backend.SecurityUtils;

/**
 * Client for invite, quest, lucky-box and call-report endpoints. Every call signs its params with
 * the account security key and a millisecond timestamp.
 */
public class CommonApi extends BaseApi {
    private static CommonApi instance;
    private final String tag = "CommonApi";
    private boolean reportingEnabled = false;
    private boolean verboseEnabled = false;

    public CommonApi() {
        super(ApplicationController.getInstance());
    }

    /**
     * Lazy singleton with no synchronization, so concurrent first calls can each create an
     * instance.
     */
    public static CommonApi getInstance() {
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
    }

    /**
     * Signature order: msisdn, "Android", revision, language, data, key, timestamp. The code param
     * is not part of it.
     */
    public void clickQuest(String code, String data, ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/click-quest";
        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String languageCode = application.getAccountBusiness().getLanguageCode();
        String secretKey = application.getAccountBusiness().getSecurityKey();
        HttpRequest.post(url).addParam("msisdn", application.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", application.getAccountBusiness().getLanguageCode())
                .addParam("code", code)
                .addParam("data", data)
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(application, localMsisdn + "Android" + revision + languageCode + data + secretKey + timestamp, application.getAccountBusiness().getSecurityKey()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // A body whose code is not 200 triggers no callback at all, so the caller
                        // gets neither data nor an error.
                        if (code == 200) {
                            callback.onData("", "");
                        }
                    }
                }).execute();
    }
    
    /**
     * Signature order: msisdn, operator, client type, revision, language, country, key, timestamp.
     * The signature is sent both as a param and as a header.
     */
    public void getInfo(ApiDataCallback callback) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String localMsisdn = getReengAccountBusiness().getMsisdn();
        String clientType = "Android";
        String revision = AppConstants.REVISION;

        String countryCode = getReengAccountBusiness().getCountryCode();
        String languageCode = getReengAccountBusiness().getLanguageCode();
        String currOperator = getReengAccountBusiness().getOperator();
        String securityKey = getReengAccountBusiness().getSecurityKey();
        String security = SecurityUtils.createSecurity(application, localMsisdn + currOperator + clientType + revision +
                languageCode + countryCode + securityKey + timestamp, getReengAccountBusiness().getSecurityKey());

        String url = getDomainFile() + "/ReengBackendBiz/data/getInfo";
        HttpRequest.Builder builder = get(url);
        builder.addParam("msisdn", localMsisdn);
        builder.addParam("currOperator", currOperator);
        builder.addParam("clientType", clientType);
        builder.addParam("revision", revision);
        builder.addParam("languageCode", languageCode);
        builder.addParam("countryCode", countryCode);
        builder.addParam("timestamp", timestamp);
        builder.addParam("security", security);
        builder.addHeader("security", security);
        builder.setCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) callback.onError(error);
            }

            @Override
            public void onSuccess(String data) {
                // The label comes back as the key and the result as the object. A null parse
                // result would throw before the callback.
                DataPackagesResponse response = gson.fromJson(data, DataPackagesResponse.class);
                if (callback != null)
                    callback.onData(response.getLabelExtend(), response.getResult());
            }
        });
        builder.execute();
    }

    /**
     * Signature covers type, limit and offset but not createDate, and it must reuse the same time
     * value that is sent as the timestamp.
     */
    public void getListInvite(HttpCallback callback, String type, String createDate, int limit, int offset) {
        // Unlike saveInvite, there is no null check on the current account here.
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();

        String time = System.currentTimeMillis() + "";
        String msisdn = userInfo.getMsisdn();
        String clientType = "Android";
        String revision = AppConstants.REVISION;
        String security = userInfo.getSecurityKey();
        String securityParam = SecurityUtils.createSecurity(application, msisdn + type + limit + offset + clientType + revision + security + time, userInfo.getSecurityKey());

        final HttpRequest.Builder builder = get(getDomainFile(), "/ReengBackendBiz/invite/v2/getListInvite");

        builder.setCallBack(callback);

        builder.addParam("msisdn", userInfo.getMsisdn());
        builder.addParam("clientType", clientType);
        builder.addParam("type", type);
        builder.addParam("createDate", createDate);
        builder.addParam("limit", String.valueOf(limit));
        builder.addParam("offset", String.valueOf(offset));
        builder.addParam("revision", revision);
        builder.addParam("timestamp", time);
        // The languageCode param is sent the account language.
        builder.addParam("languageCode", application.getAccountBusiness().getLanguageCode());
        builder.addParam("security", securityParam);

        builder.execute();
    }

    /**
     * Unlike the get(url) helper, this bypasses configBuilder, so the common headers are not
     * added.
     */
    public void getListQuest(ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/list-quest";
        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String languageCode = application.getAccountBusiness().getLanguageCode();
        String secretKey = application.getAccountBusiness().getSecurityKey();
        HttpRequest.get(url).addParam("msisdn", application.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", application.getAccountBusiness().getLanguageCode())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(application, localMsisdn + "Android" + revision + languageCode + secretKey + timestamp, application.getAccountBusiness().getSecurityKey()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // The "data" field is read as a JSON string and parsed into a list of
                            // missions.
                            String data = jsonObject.optString("data");
                            ArrayList<MissionElreRex> listMission = application.getGson().fromJson(data,
                                    new TypeToken<ArrayList<MissionElreRex>>() {
                                    }.getType());
                            callback.onData("", listMission);
                        }
                    }
                }).execute();
    }

    /**
     * Same request shape and signature as getListQuest. The result is also parsed as a list of
     * MissionElreRex.
     */
    public void getListPack(ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/list-pack";
        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String languageCode = application.getAccountBusiness().getLanguageCode();
        String secretKey = application.getAccountBusiness().getSecurityKey();
        HttpRequest.get(url).addParam("msisdn", application.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", application.getAccountBusiness().getLanguageCode())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(application, localMsisdn + "Android" + revision + languageCode + secretKey + timestamp, application.getAccountBusiness().getSecurityKey()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            ArrayList<MissionElreRex> listMission = application.getGson().fromJson(data,
                                    new TypeToken<ArrayList<MissionElreRex>>() {
                                    }.getType());
                            callback.onData("", listMission);
                        }
                    }
                }).execute();
    }

    /**
     * Sends only a uuid, with no signature. The timestamp is computed but never sent.
     */
    public void getRank(ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/rank";
        HttpRequest.get(url)
                .addParam("uuid", ListUtils.getUuid())
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            ListRankElreRexResponse listMission = application.getGson().fromJson(data, ListRankElreRexResponse.class);
                            callback.onData("", listMission);
                        }
                    }
                }).execute();
    }

    /**
     * Signature covers only msisdn, key and timestamp. The languageCode param is sent but not
     * signed.
     */
    public void getRules(ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/rules";
        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String secretKey = application.getAccountBusiness().getSecurityKey();
        HttpRequest.get(url).addParam("msisdn", application.getAccountBusiness().getMsisdn())
                .addParam("timestamp", timestamp)
                .addParam("languageCode", application.getAccountBusiness().getLanguageCode())
                .addParam("security", SecurityUtils.createSecurity(application, localMsisdn + secretKey + timestamp, application.getAccountBusiness().getSecurityKey()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            callback.onData("", data);
                        }
                    }
                }).execute();
    }

    /**
     * Signature omits languageCode even though it is sent as a param.
     */
    public void getTurn(ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/get-turn";
        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String secretKey = application.getAccountBusiness().getSecurityKey();
        HttpRequest.get(url).addParam("msisdn", application.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", application.getAccountBusiness().getLanguageCode())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(application, localMsisdn + "Android" + revision + secretKey + timestamp, application.getAccountBusiness().getSecurityKey()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // The whole body is decrypted with the security key, rather than a
                            // single data field being read.
                            String data = SecurityUtils.decryptResponse(result, application.getAccountBusiness().getSecurityKey());
                            TurnElreRexResponse turn = application.getGson().fromJson(data, TurnElreRexResponse.class);
                            callback.onData("", turn);
                        }
                    }
                }).execute();
    }

    /**
     * Returns silently with no callback when no account is logged in.
     */
    public void saveInvite(HttpCallback callback, String inviteMsisdn, String referalCode) {
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        if (userInfo == null) {
            return;
        }
        String time = System.currentTimeMillis() + "";
        String msisdn = userInfo.getMsisdn();
        String clientType = "Android";
        String revision = AppConstants.REVISION;
        String security = userInfo.getSecurityKey();
        String securityParam = SecurityUtils.createSecurity(application, msisdn + inviteMsisdn + referalCode + clientType + revision + security + time, userInfo.getSecurityKey());

        HttpRequest.Builder builder = post(getDomainFile(), "/ReengBackendBiz/invite/v2/saveInvite");
        builder.setCallBack(callback);

        builder.addParam("msisdn", userInfo.getMsisdn());
        builder.addParam("inviteMsisdn", inviteMsisdn);
        builder.addParam("referalCode", referalCode);
        builder.addParam("clientType", clientType);
        builder.addParam("revision", revision);
        builder.addParam("timestamp", time);
        builder.addParam("security", securityParam);
        builder.execute();
    }

    public void setVerboseEnabled(boolean verboseEnabled) {
        this.verboseEnabled = verboseEnabled;
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    /**
     * The user name is part of the signature, between language and key, and is also sent as the
     * name param.
     */
    public void spin(ApiDataCallback callback) {
        ApplicationController application = ApplicationController.getInstance();
        String name = application.getAccountBusiness().getUserName();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/gamelb/spin-v3";
        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String languageCode = application.getAccountBusiness().getLanguageCode();
        String secretKey = application.getAccountBusiness().getSecurityKey();
        HttpRequest.post(url).addParam("msisdn", application.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("name", name)
                .addParam("languageCode", application.getAccountBusiness().getLanguageCode())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(application, localMsisdn + "Android" + revision + languageCode + name + secretKey + timestamp, application.getAccountBusiness().getSecurityKey()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // spin is the only lucky-box call here that checks the callback for null.
                        if (callback != null) callback.onError("");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String data = SecurityUtils.decryptResponse(result, application.getAccountBusiness().getSecurityKey());
                            SpinElreRexResponse spinElreRexResponse = application.getGson().fromJson(data, SpinElreRexResponse.class);
                            if (callback != null) callback.onData("", spinElreRexResponse);
                        }
                    }
                }).execute();
    }

    /**
     * An empty report is skipped before any signing or network work.
     */
    public void uploadCallReport(String data, String caller, String callee, String session, boolean isCaller, String callType) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String timestamp = String.valueOf(System.currentTimeMillis());

        String localMsisdn = application.getAccountBusiness().getMsisdn();
        String clientType = "Android";
        String revision = AppConstants.REVISION;
        String securityKey = application.getAccountBusiness().getSecurityKey();

        // Signature order: msisdn, caller, callee, session, client type, isCaller, call type,
        // data, revision, key, timestamp. It must match the params sent below.
        String security = SecurityUtils.createSecurity(application, localMsisdn + caller + callee + session + clientType + isCaller + callType + data + revision + securityKey + timestamp, application.getAccountBusiness().getSecurityKey());

        HttpRequest.Builder builder = post(getDomainFile(), "/ReengBackendBiz/call_logger/webrtc_dump");
        builder.addParam("msisdn", application.getAccountBusiness().getMsisdn());
        builder.addParam("caller", caller);
        builder.addParam("callee", callee);
        builder.addParam("session", session);
        builder.addParam("clientType", clientType);
        builder.addParam("is_caller", String.valueOf(isCaller));
        builder.addParam("call_type", callType);
        builder.addParam("data", data);
        builder.addParam("revision", revision);
        builder.addParam("security", security);
        builder.addParam("timestamp", timestamp);
        builder.setCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                Logger.d("uploadCallReport", error);
            }

            @Override
            public void onSuccess(String result) {
                Logger.d("uploadCallReport", result);
            }
        });
        // Tag that lets pending report uploads be identified as a group.
        builder.setTag("TAG_UPLOG_REPORT_CALL");
        builder.execute();
    }
}
