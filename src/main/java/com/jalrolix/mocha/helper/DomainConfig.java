/*
 * Gives one process-wide object through which screens get server domains and whole endpoint URLs,
 * plus static calls that open links; every method passes straight to WebHelper, which holds the
 * domain values. The instance is made on the first getInstance from the application context, so
 * every later caller shares the same WebHelper. Several getters are second names for one WebHelper
 * call, so changing that WebHelper method changes every name that maps to it.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.net.Uri;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;

/**
 * The server domains and endpoint URLs, and the opening of web links. WebHelper keeps the
 * domains; this is the name most of the app reaches them under.
 */
public final class DomainConfig {

    /**
     * Created lazily under the class lock in getInstance and not replaced afterwards.
     */
    private static DomainConfig instance;

    private final WebHelper web;

    private DomainConfig(Context context) {
        web = WebHelper.getInstance(context);
    }

    public static synchronized DomainConfig getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity alive
            // past its screen.
            instance = new DomainConfig(context.getApplicationContext());
        }
        return instance;
    }

    // ---- opening links ----

    public static void openWebView(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        WebHelper.openWebView(app, activity, url);
    }

    public static void handleLink(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        // Opens the link in the in-app web view exactly as openWebView does; no check on the URL's
        // kind is made here.
        WebHelper.openWebView(app, activity, url);
    }

    public static void openFullscreenWebView(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        WebHelper.openFullscreenWebView(app, activity, url);
    }

    public static void openUrl(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        // The app argument is not passed on; WebHelper.openUrl gets only the activity and the URL.
        WebHelper.openUrl(activity, url);
    }

    public static void handleSponsorLink(ApplicationController app, BaseSlidingFragmentActivity activity,
                                         String url, String ownerId, int timeout, int amount) {
        // Owner id, timeout and amount are passed through unchanged for WebHelper to use.
        WebHelper.openSponsorWebView(app, activity, url, ownerId, timeout, amount);
    }

    // ---- endpoint URLs ----

    public String getUrl(AppConstants.ApiEndpoint endpoint) {
        // This overload goes through WebHelper.getUrl, while getApiUrl, getFileUrl and
        // getUrlConfig go through WebHelper.getFileUrl.
        return web.getUrl(endpoint);
    }

    /** The whole URL of an endpoint whose path the app's config holds (file domain + path). */
    public String getUrlConfig(AppConstants.ApiEndpoint endpoint) {
        return web.getFileUrl(endpoint);
    }

    /** The whole URL of an endpoint asked for by key (file domain + path). */
    public String getUrl(AppConstants.UrlKey key) {
        // The key is mapped to the ApiEndpoint with the same constant name; Enum.valueOf throws
        // IllegalArgumentException when no such endpoint exists, so each UrlKey used here needs a
        // matching ApiEndpoint.
        return web.getFileUrl(AppConstants.ApiEndpoint.valueOf(key.name()));
    }

    public String getFileUrl(AppConstants.ApiEndpoint endpoint) {
        return web.getFileUrl(endpoint);
    }

    public String getApiUrl(AppConstants.ApiEndpoint endpoint) {
        // Same WebHelper call as getFileUrl and getUrlConfig, so all three give one result for one
        // endpoint.
        return web.getFileUrl(endpoint);
    }

    public String getImageUrl(AppConstants.ApiEndpoint endpoint) {
        return web.getImageUrl(endpoint);
    }

    public String getValtelixMediaUrl(AppConstants.ServiceEndpoint endpoint) {
        return web.getValtelixMediaUrl(endpoint);
    }

    public String getValtelixServiceUrl(AppConstants.ServiceEndpoint endpoint) {
        return web.getValtelixServiceUrl(endpoint);
    }

    public String getServicePath(AppConstants.ServiceEndpoint endpoint) {
        return web.getServicePath(endpoint);
    }

    public String getThumbFileUrl(String filePath) {
        return web.getThumbFileUrl(filePath);
    }

    public String getThumbUrl() {
        return web.getThumbUrl();
    }

    public String getValtelixImageUrl() {
        return web.getValtelixImageUrl();
    }

    public Uri toUri(String url) {
        return web.toUri(url);
    }

    public Uri buildWatchVideoUri(ApplicationController app, String originUrl) {
        return web.buildWatchVideoUri(app, originUrl);
    }

    public void applySubscriptionDomains(String content) {
        // Hands the subscription content to WebHelper, which owns the domain fields; the getters
        // below read whatever WebHelper holds after that.
        web.applySubscriptionDomains(content);
    }

    // ---- domains ----

    public String getFileDomain() {
        return web.getFileDomain();
    }

    public String getBaseDomain() {
        // The base domain and the file URL prefix are both the file domain, so getFileDomain,
        // getBaseDomain and getFileUrlPrefix return the same string.
        return web.getFileDomain();
    }

    public String getFileUrlPrefix() {
        return web.getFileDomain();
    }

    public String getFileOldDomain() {
        // The "old" getters map to WebHelper's full-domain values and the V1 getters to its V1
        // values.
        return web.getFullDomainFile();
    }

    public String getFileV1Domain() {
        return web.getDomainFileV1();
    }

    public String getDomainImageV1() {
        return web.getDomainImageV1();
    }

    public String getImageV1Domain() {
        return web.getDomainImageV1();
    }

    public String getImageOldDomain() {
        return web.getFullDomainImage();
    }

    public String getImageValtelixDomain() {
        return web.getValtelixImageDomain();
    }

    public String getMediaValtelixDomain() {
        return web.getValtelixMediaDomain();
    }

    public String getServiceValtelixDomain() {
        return web.getValtelixServiceDomain();
    }

    public String getMessageDomain() {
        return web.getMessageDomain();
    }

    public String getOtpDomain() {
        return web.getFullDomainOtp();
    }

    public String getDomainOnMedia() {
        // getDomainOnMedia and getOnMediaOldDomain read the same value; each later pair likewise
        // names one WebHelper getter twice.
        return web.getFullDomainOnMedia();
    }

    public String getOnMediaOldDomain() {
        return web.getFullDomainOnMedia();
    }

    public String getDomainOnMediaV1() {
        return web.getDomainOnMediaV1();
    }

    public String getOnMediaV1Domain() {
        return web.getDomainOnMediaV1();
    }

    public String getDomainKmovies() {
        return web.getDomainKmovies();
    }

    public String getValtelixMoviesDomain() {
        return web.getDomainKmovies();
    }

    public String getDomainKmusic() {
        return web.getDomainKmusic();
    }

    public String getValtelixMusicDomain() {
        return web.getDomainKmusic();
    }

    public String getDomainKmusicSearch() {
        return web.getDomainKmusicSearch();
    }

    public String getValtelixMusicSearchDomain() {
        return web.getDomainKmusicSearch();
    }

    public String getDomainMcVideo() {
        return web.getDomainMcVideo();
    }

    public String getMochaVideoDomain() {
        return web.getDomainMcVideo();
    }

    public String getDomainMelvarex() {
        return web.getDomainMelvarex();
    }

    public String getMelvaRexDomain() {
        return web.getDomainMelvarex();
    }

    public String getDomainTiin() {
        return web.getDomainTiin();
    }

    public String getTiinDomain() {
        return web.getDomainTiin();
    }
}
