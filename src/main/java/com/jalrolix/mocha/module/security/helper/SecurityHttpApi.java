/*
 * Sends the app's mobile-security requests to the backend and keeps their results in local
 * preferences. Every public method builds a request with the inherited get or post builder against
 * domainFile. Each request carries msisdn, client type, revision, language, country, a timestamp
 * and a security value that SecurityUtils.encrypt makes from the account's msisdn and token, the
 * timestamp and, for the setters, the value being set. An anonymous HttpCallback handles each
 * reply. Most of these handlers check the JSON code field, write PREF_SECURITY_* keys through
 * PrefsStore and post ListActionEvent objects through EventDispatcher. Results, errors and
 * completion go to an optional ApiDataCallback.
 */
package com.jalrolix.mocha.module.security.helper;

import android.text.TextUtils;

import app.image2.PrefsStore;

import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.NewsModel;
import com.jalrolix.mocha.module.security.model.SecurityModel;

import events.ListActionEvent;
import events.EventDispatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.backend.SecurityUtils;

/**
 * Singleton over BaseApi that callers reach through getInstance. The ApiDataCallback they pass may
 * be null, in which case any preference writes and events still happen and only the caller
 * notifications are skipped.
 */
public class SecurityHttpApi extends BaseApi {

    /**
     * Created eagerly when the class is loaded; getInstance also recreates it if the field is
     * null.
     */
    private static SecurityHttpApi instance = new SecurityHttpApi();

    /**
     * Base address passed as the first argument of every get and post call, refreshed by
     * getInstance so each caller uses the value getDomainFile currently returns.
     */
    private String domainFile;

    /**
     * Hands the app-wide ApplicationController to BaseApi; the application, gson and
     * getReengAccountBusiness members used below are inherited rather than declared here.
     */
    private SecurityHttpApi() {
        super(ApplicationController.getInstance());
        domainFile = getDomainFile();
    }

    public static SecurityHttpApi getInstance() {
        if (instance == null) {
            instance = new SecurityHttpApi();
        }
        // Re-reads the domain on every call, not only at construction, so a domain changed after
        // startup is used by the next request made through this instance.
        instance.domainFile = instance.getDomainFile();
        return instance;
    }

    /**
     * lấy cấu hình bảo mật
     */
    public void fetchConfig(final ApiDataCallback callback) {
        // The signed input is msisdn, token and timestamp joined with no separators, and the token
        // is also passed as the key. For example, msisdn m1, token t1 and timestamp 1000 give
        // m1t11000. The same timestamp variable is sent as its own parameter, so the signed value
        // and the sent value agree.
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        String data = msisdn + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        get(domainFile, "/ReengBackendBiz/mobilesecurity/getconfig")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // A missing code, or any code other than the string 200, ends here with onData
                // carrying a null model instead of onError. On this path no preference is changed
                // and no event is posted.
                if (!obj.has("code") || !"200".equals(obj.optString("code"))) {
                    if (callback != null) {
                        callback.onData("", null);
                    }
                    return;
                }
                Type type = new TypeToken<SecurityModel>() {
                }.getType();
                JSONObject data = new JSONObject(response);
                // The response is parsed a second time and its data field, read as a string, is
                // mapped to SecurityModel. An absent data key gives an empty string, which Gson
                // maps to null.
                SecurityModel model = (SecurityModel) gson.fromJson(data.optString("data"), type);
                // A parsed model overwrites all four preferences. A null model resets the mode to
                // an empty string and the three lists to null, so earlier local settings are not
                // kept after a 200 reply without usable data.
                if (model != null){
                    PrefsStore.open(application).putString("PREF_SECURITY_FIREWALL_MODE", model.getSmsFirewallMode());
                    PrefsStore.open(application).putStringList("PREF_SECURITY_FIREWALL_WHITE_LIST", model.getSmsFirewallWhitelist());
                    PrefsStore.open(application).putStringList("PREF_SECURITY_SPAM_WHITE_LIST", model.getSmsSpamWhitelist());
                    PrefsStore.open(application).putStringList("PREF_SECURITY_SPAM_BLACK_LIST", model.getSmsSpamBlacklist());
                } else {
                    PrefsStore.open(application).putString("PREF_SECURITY_FIREWALL_MODE", "");
                    PrefsStore.open(application).putStringList("PREF_SECURITY_FIREWALL_WHITE_LIST", null);
                    PrefsStore.open(application).putStringList("PREF_SECURITY_SPAM_WHITE_LIST", null);
                    PrefsStore.open(application).putStringList("PREF_SECURITY_SPAM_BLACK_LIST", null);
                }
                // Events with action types 221, 222, 225 and 226 are posted on both the model and
                // the null path. The list setters below post 222, 225 and 226 after changing the
                // firewall whitelist, the spam blacklist and the spam whitelist.
                ListActionEvent event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(221);
                EventDispatcher.getDefault().post(event);

                event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(222);
                EventDispatcher.getDefault().post(event);

                event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(225);
                EventDispatcher.getDefault().post(event);

                event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(226);
                EventDispatcher.getDefault().post(event);

                // The callback runs after the events are posted and before the fetch time is
                // written, so code inside onData that reads PREF_LAST_TIME_GET_SECURITY_DATA still
                // sees the previous value.
                if (callback != null) {
                    callback.onData("", model);
                }
                // Stores System.currentTimeMillis for this fetch. It is written only after a 200
                // reply, whether or not a model was parsed.
                PrefsStore.open(application).putLong("PREF_LAST_TIME_GET_SECURITY_DATA", System.currentTimeMillis());
            }

            @Override
            public void onFailure(String error) {
                // With no network connection the transport error text is replaced by the localized
                // disconnect message; otherwise it reaches the caller unchanged. The other methods
                // handle failures in the same way.
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_GET_CONFIG").execute();
    }


    /**
     * lấy tất cả log hiện có
     */
    public void fetchLog(final ApiDataCallback callback) {
        // The msisdn read once here feeds both the signed input and the msisdn parameter, so both
        // come from the same read.
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        String data = msisdn + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        get(domainFile, "/ReengBackendBiz/mobilesecurity/getlog")
                .putParameter("msisdn", msisdn)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // Unlike fetchConfig, non-200 replies here go to onError with the generic
                // undefined-error string.
                if (!obj.has("code") || !"200".equals(obj.optString("code"))) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                    return;
                }
                // One list type serves the server's data field and both lists already held in
                // preferences, since all three are stored as JSON arrays of LogModel.
                Type type = new TypeToken<ArrayList<LogModel>>() {
                }.getType();
                JSONObject data = new JSONObject(response);
                ArrayList<LogModel> listMessagePlus = gson.fromJson(data.optString("data"), type);

                // A null parse, for example from an absent data key, skips the merge and leaves
                // both stored lists untouched. The events below are still posted and the callback
                // receives null.
                if (listMessagePlus != null) {
                    ArrayList<LogModel> listSpam = null;
                    try {
                        // Stored spam logs are read back so that new entries are appended to them
                        // rather than replacing them. An empty string, or JSON that fails to
                        // parse, starts from an empty list instead of aborting the merge.
                        String listSpamString = PrefsStore.open(application).getString("PREF_SECURITY_SPAM_SMS_LIST", "");
                        if (!TextUtils.isEmpty(listSpamString)) {
                            listSpam = gson.fromJson(listSpamString, type);
                        }
                    } catch (Exception e) {
                        listSpam = null;
                    }
                    if (listSpam == null) listSpam = new ArrayList<>();
                    ArrayList<LogModel> listFirewall = null;
                    try {
                        String listSpamFirewallString = PrefsStore.open(application).getString("PREF_SECURITY_FIREWALL_SMS_LIST", "");
                        if (!TextUtils.isEmpty(listSpamFirewallString)) {
                            listFirewall = gson.fromJson(listSpamFirewallString, type);
                        }
                    } catch (Exception e) {
                    }
                    // The firewall list gets the same fallback: absent or unreadable JSON becomes
                    // an empty list.
                    if (listFirewall == null) listFirewall = new ArrayList<>();
                    // Each log lands in at most one list. isLogSpam is tested first, so a log that
                    // reports both is stored only as spam, and a log that reports neither is
                    // returned but not stored; null entries are skipped. Example: stored spam 2
                    // and firewall 1, with a reply of one spam, one firewall and one other log,
                    // end with spam 3 and firewall 2.
                    for (int i = 0 ; i <listMessagePlus.size() ; i++){
                        if (listMessagePlus.get(i) != null){
                            if (listMessagePlus.get(i).isLogSpam()){
                                // setReaded(false) is applied only to entries added from this
                                // reply; entries already stored keep their value.
                                listMessagePlus.get(i).setReaded(false);
                                listSpam.add(listMessagePlus.get(i));
                            }else if (listMessagePlus.get(i).isLogFirewall()){
                                listMessagePlus.get(i).setReaded(false);
                                listFirewall.add(listMessagePlus.get(i));
                            }
                        }
                    }

                    // Both merged lists are written back whole. Nothing here removes entries, so
                    // the stored lists only grow, and a log returned by two fetches is stored
                    // twice.
                    PrefsStore.open(application).putString("PREF_SECURITY_SPAM_SMS_LIST", gson.toJson(listSpam));
                    PrefsStore.open(application).putString("PREF_SECURITY_FIREWALL_SMS_LIST", gson.toJson(listFirewall));
                }

                // Action types 223 and 224 are posted on every 200 reply, whether or not logs were
                // parsed, and before the callback runs.
                ListActionEvent event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(223);
                EventDispatcher.getDefault().post(event);

                event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(224);
                EventDispatcher.getDefault().post(event);

                // The callback receives the full parsed reply, including logs that were neither
                // spam nor firewall, not the merged stored lists.
                if (callback != null) {
                    callback.onData("", listMessagePlus);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_GET_LOG").execute();
    }

    /**
     * Lấy tin tức mới
     */
    public void fetchNews(final ApiDataCallback callback) {
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        String data = msisdn + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        get(domainFile, "/ReengBackendBiz/mobilesecurity/getNews")
                .putParameter("msisdn", msisdn)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // No code check is made here. Any reply that parses as a JSON object counts as
                // success, and a reply that does not parse throws JSONException out of onSuccess.
                JSONObject data = new JSONObject(response);
                // News is read from the top-level lst_news key rather than data. An absent key
                // gives an empty string, which Gson maps to null, so the callback can receive
                // null.
                String dataStr = data.optString("lst_news");
                ArrayList<NewsModel> listSMS;
                Type type = new TypeToken<ArrayList<NewsModel>>() {
                }.getType();
                listSMS = gson.fromJson(dataStr, type);
                // The callback runs before the list is stored, so PREF_SECURITY_NEWS_LIST still
                // holds the previous list during onData.
                if (callback != null) {
                    callback.onData("", listSMS);
                }
                // Replaces the stored news list entirely. A null list is serialized by Gson as the
                // text null.
                PrefsStore.open(application).putString("PREF_SECURITY_NEWS_LIST", gson.toJson(listSMS));
            }

            @Override
            public void onFailure(String error) {
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_GET_NEWS").execute();
    }

    // đặt chế độ firewall SMS
    public void setFirewallMode(String mode, final ApiDataCallback callback) {
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        // The mode sits between msisdn and token in the signed input. For example, m1, mode x, t1
        // and 1000 give m1xt11000.
        String data = msisdn + mode + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        // Sent as a POST, unlike the three fetch methods. A 200 reply hands the raw response
        // string to onData and stores nothing and posts no event, so the local firewall-mode
        // preference changes only on the next fetchConfig.
        post(domainFile, "/ReengBackendBiz/mobilesecurity/fw")
                .putParameter("msisdn", msisdn)
                .putParameter("mode", mode)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                if (!obj.has("code") || !"200".equals(obj.optString("code"))) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onData("", response);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_SET_FIREWALL_SMS").execute();
    }

    /**
     * The raw list's elements are written through their toString. The same list reference is
     * passed to putStringList only when the reply arrives, so changes the caller makes to it
     * before then are what gets stored.
     */
    public void setFirewallWhitelist(String mode, ArrayList whiteList, final ApiDataCallback callback) {
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        // The list enters both the signed input and the whitelist parameter as ArrayList text, so
        // a list of a and b becomes [a, b] and a null list becomes null. The mode is sent but,
        // unlike in setFirewallMode, is not part of the signed input.
        String data = msisdn + String.valueOf(whiteList) + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        post(domainFile, "/ReengBackendBiz/mobilesecurity/fwwhitelist")
                .putParameter("msisdn", msisdn)
                .putParameter("whitelist", String.valueOf(whiteList))
                .putParameter("mode", mode)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                if (!obj.has("code") || !"200".equals(obj.optString("code"))) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                    return;
                }
                // The preference and event 222 change only after a 200 reply, so a rejected
                // request leaves the stored whitelist as it was. The event is posted before the
                // callback runs.
                PrefsStore.open(application).putStringList("PREF_SECURITY_FIREWALL_WHITE_LIST", whiteList);
                ListActionEvent event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(222);
                EventDispatcher.getDefault().post(event);
                if (callback != null) {
                    callback.onData("", response);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_SET_FIREWALL_WHITE_LIST").execute();
    }

    /**
     * Same flow as setFirewallWhitelist, against the spam blacklist endpoint with a blacklist
     * parameter. The signed input again uses the list text and leaves out the mode.
     */
    public void setSpamBlacklist(String mode, ArrayList blackList, final ApiDataCallback callback) {
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        String data = msisdn + String.valueOf(blackList) + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        post(domainFile, "/ReengBackendBiz/mobilesecurity/spblacklist")
                .putParameter("msisdn", msisdn)
                .putParameter("blacklist", String.valueOf(blackList))
                .putParameter("mode", mode)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                if (!obj.has("code") || !"200".equals(obj.optString("code"))) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                    return;
                }
                // After a 200 reply the blacklist key is replaced and event 225 is posted, the
                // same type fetchConfig posts after writing this key.
                PrefsStore.open(application).putStringList("PREF_SECURITY_SPAM_BLACK_LIST", blackList);
                ListActionEvent event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(225);
                EventDispatcher.getDefault().post(event);
                if (callback != null) {
                    callback.onData("", response);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_SET_SPAM_BLACK_LIST").execute();
    }

    /**
     * Same flow for the spam whitelist: the list text is signed and sent as whitelist, and the
     * mode is sent unsigned.
     */
    public void setSpamWhitelist(String mode, ArrayList whiteList, final ApiDataCallback callback) {
        String msisdn = getReengAccountBusiness().getMsisdn();
        String token = getReengAccountBusiness().getToken();
        long timeStamp = TimeHelper.getCurrentTime();
        String data = msisdn + String.valueOf(whiteList) + token + timeStamp;
        String security = SecurityUtils.encrypt(application, data, token);
        post(domainFile, "/ReengBackendBiz/mobilesecurity/spwhitelist")
                .putParameter("msisdn", msisdn)
                .putParameter("whitelist", String.valueOf(whiteList))
                .putParameter("mode", mode)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("languageCode", getReengAccountBusiness().getLanguageCode())
                .putParameter("countryCode", getReengAccountBusiness().getCountryCode())
                .putParameter("timestamp", String.valueOf(timeStamp))
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                if (!obj.has("code") || !"200".equals(obj.optString("code"))) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                    return;
                }
                // The spam whitelist key and event 226 match the pair fetchConfig writes and
                // posts; after a non-200 reply neither happens.
                PrefsStore.open(application).putStringList("PREF_SECURITY_SPAM_WHITE_LIST", whiteList);
                ListActionEvent event = new ListActionEvent();
                event.setSuccess(true);
                event.setActionType(226);
                EventDispatcher.getDefault().post(event);
                if (callback != null) {
                    callback.onData("", response);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!NetworkHelper.isConnected(application)) {
                    error = application.getResources().getString(R.string.error_internet_disconnect);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTag("TAG_SECURITY_SET_SPAM_WHITE_LIST").execute();
    }
}
