package com.jalrolix.mocha.common.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.net.URL;
import java.util.Map;

import app.backend.SecurityUtils;

/**
 * Shared base for API clients: adds common headers and gives access to domain and account lookups.
 */
public class BaseApi {
    public static final String MOCHA_API = "mocha-api";
    public static final String UUID = "uuid";

    protected final ApplicationController application;
    protected final Gson gson;

    public BaseApi(ApplicationController application) {
        this.application = application;
        this.gson = application.getGson();
    }

    public static String convertDomainToDomainParam(String domainUrl) {
        String host;
        if (TextUtils.isEmpty(domainUrl)) {
            return "";
        }
        try {
            URL url = new URL(domainUrl);
            host = url.getHost();
            return host;
        } catch (Exception e) {
            Logger.logError("BaseApi", e);
            domainUrl = domainUrl.replace(":8080", "");
            domainUrl = domainUrl.replace(":8088", "");
            domainUrl = domainUrl.replace("http://", "");
            domainUrl = domainUrl.replace("https://", "");
            return domainUrl;
        }
    }

    /**
     * Every builder made here gets the account headers, language, country and device uuid, so
     * requests from subclasses all carry the same identity.
     */
    protected HttpRequest.Builder configBuilder(@NonNull HttpRequest.Builder builder) {
        builder.addHeader(MOCHA_API, getReengAccountBusiness().getMochaApi());
        builder.addHeader("languageCode", getReengAccountBusiness().getLanguageCode());
        builder.addHeader("countryCode", getReengAccountBusiness().getCountryCode());
        builder.addHeader(UUID, ListUtils.getDeviceUuid());
        return builder;
    }

    protected HttpRequest.Builder get(String url) {
        HttpRequest.Builder builder = HttpRequest.get(url);
        builder.setContext(application);
        return configBuilder(builder);
    }

    /**
     * Parses the success body as RestAllFeedsModel and hands it over with an empty key. A parse
     * failure is reported through onFailure with a generic message.
     */
    public void getDetailUrl(String link, boolean isMetadata, ApiDataCallback callback) {
        getDetailUrl(link, isMetadata, new HttpCallback() {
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
                try {
                    Gson gson = new Gson();
                    RestAllFeedsModel result = gson.fromJson(data, RestAllFeedsModel.class);
                    // A null callback is allowed, and each event is then dropped.
                    if (callback != null) callback.onData("", result);
                } catch (Exception e) {
                    onFailure(application.getString(R.string.e601_error_but_undefined));
                }
            }
        });
    }

    /**
     * The signed string is msisdn, link, type, security key and timestamp, in that order. The same
     * timestamp and type must go in the params, or the signature will not match.
     */
    public void getDetailUrl(String link, boolean isMetadata, HttpCallback callback) {

        String timestamp = String.valueOf(System.currentTimeMillis());
        String security = SecurityUtils.createSecurity(
                application,
                getReengAccountBusiness().getMsisdn() + link + (isMetadata ? "GetMetadata" : "mocha") + getReengAccountBusiness().getSecurityKey() + timestamp,
                getReengAccountBusiness().getSecurityKey());

        get(getDomainMochaVideo(), "/onMediaBackendBiz/onmedia/getDetailUrl/v2")
                .setTag("getDetailUrl:" + link)
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("url", link)
                .addParam("timestamp", timestamp)
                .addParam("security", security)
                .addParam("type", isMetadata ? "GetMetadata" : "mocha")
                .setCallBack(callback)
                .execute();
    }

    public String getDomainFile() {
        return DomainConfig.getInstance(application).getFileDomain();
    }

    public String getDomainValtelixMovies() {
        return DomainConfig.getInstance(application).getDomainKmovies();
    }

    public String getDomainValtelixMusic() {
        return DomainConfig.getInstance(application).getDomainKmusic();
    }

    public String getDomainValtelixMusicSearch() {
        return DomainConfig.getInstance(application).getDomainKmusicSearch();
    }

    public String getDomainMochaVideo() {
        return DomainConfig.getInstance(application).getDomainMcVideo();
    }

    public String getDomainMelvaRex() {
        return DomainConfig.getInstance(application).getDomainMelvarex();
    }

    public String getDomainOnMedia() {
        return DomainConfig.getInstance(application).getDomainOnMediaV1();
    }

    public String getDomainTiin() {
        return DomainConfig.getInstance(application).getDomainTiin();
    }

    /**
     * Unchecked cast: a stored value of another type fails only where the caller uses it. A
     * missing or null value gives defValue.
     */
    protected <T> T getParam(Map<String, Object> params, String key, T defValue) {
        Object result = params.get(key);
        return result != null ? (T) result : defValue;
    }

    protected UserInfo2 getReengAccount() {
        return getReengAccountBusiness().getCurrentAccount();
    }

    protected AccountBusiness getReengAccountBusiness() {
        return application.getAccountBusiness();
    }

    protected HttpRequest.Builder post(String url) {
        HttpRequest.Builder builder = HttpRequest.post(url);
        builder.setContext(application);
        return configBuilder(builder);
    }

    protected HttpRequest.Builder postByParam(String paramKey, String paramValue) {
        HttpRequest.Builder builder = HttpRequest.postByParam(application, paramKey, paramValue);
        return configBuilder(builder);
    }

    protected HttpRequest.Builder upload(String url) {
        HttpRequest.Builder builder = HttpRequest.upload(url);
        builder.setContext(application);
        return configBuilder(builder);
    }

    protected HttpRequest.Builder get(String domain, String endPoint) {
        HttpRequest.Builder builder = HttpRequest.getWithDomain(application, domain, endPoint);
        return configBuilder(builder);
    }

    protected HttpRequest.Builder post(String domain, String endPoint) {
        HttpRequest.Builder builder = HttpRequest.postWithDomain(application, domain, endPoint);
        return configBuilder(builder);
    }

    protected HttpRequest.Builder upload(String domain, String endPoint) {
        HttpRequest.Builder builder = HttpRequest.uploadWithDomain(application, domain, endPoint);
        return configBuilder(builder);
    }

    /**
     * The extras argument is never used, so this behaves the same as get(domain, endPoint).
     */
    protected HttpRequest.Builder get(String domain, String endPoint, String extras) {
        HttpRequest.Builder builder = HttpRequest.getWithDomain(application, domain, endPoint);
        return configBuilder(builder);
    }
}
