/*
 * Process-wide singleton that holds server base domains, builds endpoint URLs and opens in-app
 * WebViews. The constructor loads each domain from the application's shared preferences into
 * fields, falling back to built-in defaults. Getters re-run initDomains or initValtelixDomains
 * when a field is empty. Setters and updateDomains change a field and persist it only when the new
 * value is non-empty and different. applySubscriptionDomains takes a JSON config from the server,
 * passes each domain through those setters, and refreshes the presence connection when the message
 * or on-media domain changed. Endpoint paths come from urlMap, which getUrl fills on first use
 * from JSON documents loaded through SourceStore.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import response.PresenceManager;
import app.backend.SecurityUtils;
import store.SourceStore;

public class WebHelper {
    private static final String LOG_TAG = "k1";
    /**
     * Holds the application context rather than the caller's, so the singleton keeps no Activity
     * alive; applySubscriptionDomains casts it to ApplicationController.
     */
    private Context context;
    /**
     * Created once by getInstance under the class lock; the context passed on later calls is
     * ignored.
     */
    private static WebHelper instance;
    private SharedPreferences preferences;
    /**
     * One editor, taken in the constructor and shared by every setter; each put is followed by
     * apply(), which saves the write asynchronously.
     */
    private SharedPreferences.Editor prefsEditor;
    private String fullDomainOtp;
    private String fullDomainFile;
    private String fullDomainImage;
    private String valtelixServiceDomain;
    private String valtelixMediaDomain;
    private String domainMessage;
    private String fullDomainOnMedia;
    private String domainFileV1;
    private String domainImageV1;
    private String domainOnMediaV1;
    private String domainKmovies;
    private String domainKmusic;
    private String domainKmusicSearch;
    private String valtelixImageDomain;
    private String domainMcVideo;
    private String domainMelvarex;
    private String domainTiin;
    /**
     * Maps endpoint enum names to path strings. It is a raw type, so getUrl casts each value to
     * String. It starts empty, and getUrl treats empty as the signal to load it.
     */
    private HashMap urlMap = new HashMap<String, String>();
    private SourceStore sourceStore;

    /**
     * Order matters here: preferences must be assigned before initDomains and initValtelixDomains
     * read from it, and prefsEditor must exist before any setter runs.
     */
    private WebHelper(Context context) {
        this.context = context.getApplicationContext();
        // Preferences come from ApplicationController's second shared-preferences store, not from
        // the context argument.
        preferences = ApplicationController.getInstance().getSharedPreferences2();
        // the thread is created but never started; the url map is filled lazily in getUrl
        new Thread(() -> initUrlMap());
        prefsEditor = preferences.edit();
        initDomains();
        initValtelixDomains();
    }
    /**
     * Opens a fullscreen payment WebView.
     * @param app
     * @param activity
     * @param url
     */
    public static void openFullscreenWebView(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        // Returns silently when app or activity is null or the activity is finishing. An empty url
        // shows a generic error toast instead. Otherwise the intent extras mark the WebView
        // activity as fullscreen, as needing confirmation on back, and as a payment page.
        if (app == null || activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(url)) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            Intent intent = new Intent(app, WebViewNewActivity.class);
            intent.putExtra("data", url);
            intent.putExtra("webview_fullscreen", true);
            intent.putExtra("webview_confirm_back", true);
            intent.putExtra("webview_payment", true);
            activity.startActivityWithIntent(intent, true);
        }
    }
    public static void openWebView(ApplicationController app, BaseSlidingFragmentActivity activity, String url) {
        // Hands everything to ListUtils.openWithParams with fixed extra arguments, all empty
        // except one "1"; this method itself checks nothing.
        ListUtils.openWithParams(app, activity, url, "", "", "", "1", "", "");
    }
    /**
     * Open WebView for sponsor
     * @param app : application controller
     * @param activity: activity context
     * @param url
     * @param ownerId : sponsor id
     * @param timeout :
     * @param rate
     */
    public static void openSponsorWebView(ApplicationController app, BaseSlidingFragmentActivity activity,
                                               String url, String ownerId, int timeout, int rate) {
        if (app == null || activity == null || activity.isFinishing()) return;
        // All four inputs must be usable. For example, timeout 0 or an empty ownerId shows the
        // error toast and opens nothing. Valid values travel to the WebView as sponsor extras.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ownerId) || timeout <= 0 || rate <= 0) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            Intent intent = new Intent(app, WebViewNewActivity.class);
            intent.putExtra("data", url);
            intent.putExtra("webview_sponsor", true);
            intent.putExtra("sponsor_id", ownerId);
            intent.putExtra("sponsor_time_out", timeout);
            intent.putExtra("sponsor_amount", rate);
            activity.startActivityWithIntent(intent, true);
        }
    }

    private void initDomains() {
        boolean isVipDomain = false;
        // The null checks let this run before the account layer exists; in that case isVipDomain
        // stays false and the non-VIP defaults are used.
        if (ApplicationController.getInstance() != null && ApplicationController.getInstance().getAccountBusiness() != null) {
            isVipDomain = ApplicationController.getInstance().getAccountBusiness().isVipDomain();
        }
        fullDomainFile = "http://" + preferences.getString("pref_domain_file", "api.service.example");
        fullDomainOnMedia = "http://" + preferences.getString("pref_domain_on_media", "api.service.example");
        fullDomainImage = "http://" + preferences.getString("pref_domain_image", "media.service.example");
        domainMessage = preferences.getString("pref_domain_message", "chat.service.example:5223");

        fullDomainOtp = getDefaultDomain("OTP", isVipDomain);
        // These preference values are stored with their scheme, because the setters below persist
        // them as given.
        domainFileV1 = preferences.getString("pref_domain_file_v1", getDefaultDomain("FILE", isVipDomain));
        domainImageV1 = preferences.getString("pref_domain_image_v1", getDefaultDomain("IMAGE", isVipDomain));
        domainOnMediaV1 = preferences.getString("pref_domain_on_media_v1", getDefaultDomain("ON_MEDIA", isVipDomain));
        domainMcVideo = preferences.getString("pref_domain_mcvideo", getDefaultDomain("MC_VIDEO", isVipDomain));

        domainKmusic = preferences.getString("pref_domain_kmusic", getDefaultDomain("KMUSIC", isVipDomain));
        domainKmusicSearch = preferences.getString("pref_domain_kmusic_search", getDefaultDomain("KMUSIC_SEARCH", isVipDomain));
        domainKmovies = preferences.getString("pref_domain_kmovies", getDefaultDomain("KMOVIES", isVipDomain));
        domainMelvarex = preferences.getString("pref_domain_melvarex", getDefaultDomain("MELVAREX", isVipDomain));
        domainTiin = preferences.getString("pref_domain_tiin", getDefaultDomain("TIIN", isVipDomain));

        Logger.debug(LOG_TAG, "initDomain" + "\n" +
                        "fullDomainFile: " + fullDomainFile + "\n" +
                        "fullDomainOnMedia: " + fullDomainOnMedia+ "\n" +
                        "fullDomainImage: " + fullDomainImage + "\n" +
                        "fullDomainMsg: " + domainMessage + "\n" +
                        "--------------------\n" +
                        "fullDomainGenOtp: " + fullDomainOtp + "\n" +
                        "domainFileV1: " + domainFileV1 + "\n" +
                        "domainImageV1: " + domainImageV1 + "\n" +
                        "domainOnMediaV1: " + domainOnMediaV1 + "\n" +
                        "domainMochaVideo: " + domainMcVideo + "\n" +
                        "domainValtelixMusic: " + domainKmusic + "\n" +
                        "domainValtelixMusicSearch: " + domainKmusicSearch + "\n" +
                        "domainValtelixMovies: " + domainKmovies + "\n" +
                        "domainMelvarex: " + domainMelvarex + "\n" +
                        "domainTiin: " + domainTiin
        );
    }

    private void initValtelixDomains() {
        String fullDomainServiceValtelix = preferences.getString("domain.service.valtelix_v2",
                "music-api.example:8080");
        valtelixServiceDomain = "http://" + fullDomainServiceValtelix;
        String fullDomainMediaValtelix = preferences.getString("domain.media2.valtelix_v2",
                "music-media.example:8081");
        valtelixMediaDomain = "http://" + fullDomainMediaValtelix;
        String fullDomainImageValtelix = preferences.getString("domain.image.valtelix_v2",
                "music-image.example");
        valtelixImageDomain = "http://" + fullDomainImageValtelix;
        Logger.debug(LOG_TAG, "initDomainValtelix" + "\n" +
                "fullDomainServiceValtelix: " + valtelixServiceDomain + "\n" +
                "fullDomainMediaValtelix: " + valtelixMediaDomain + "\n" +
                "fullDomainImageValtelix: " + valtelixImageDomain
        );
    }

    /**
     * Builds a new map from every key name SecurityUtils reports. Each name is loaded from
     * SourceStore as a JSON object, and its members are copied in as endpoint name to path. A
     * document that fails to load or parse is logged and skipped, so the rest still load. A key
     * repeated across documents keeps its last value.
     */
    private void initUrlMap() {
        long start = System.currentTimeMillis();
        sourceStore = SourceStore.getInstance();

        int eps_size = SecurityUtils.getKeyNames().length;
        // Assigning a new map throws away any earlier entries instead of merging with them.
        urlMap = new HashMap<String, String>();
        for (int i = 0; i < eps_size; i++) {
            try {
                String data = sourceStore.load(SecurityUtils.getKeyNames()[i]);
                JSONObject obj = new JSONObject(data);
                Iterator<?> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = null;
                    try {
                        value = obj.getString(key);
                    } catch (Exception ex) {
                        Logger.error(LOG_TAG, "Exception", ex);
                    } finally {
                        // The put sits in finally, so a member whose value cannot be read as a
                        // string is still stored, with a null value, and the key stays present.
                        Logger.verbose(LOG_TAG, key +" - " + value);
                        urlMap.put(key, value);
                    }
                }
            } catch (Exception ex) {
                Logger.error(LOG_TAG, "Exception", ex);
            }
        }

        // Elapsed wall-clock milliseconds for the whole load, logged for timing only.
        long runtime = System.currentTimeMillis() - start;
        Logger.debug(LOG_TAG, "[perform] initHashMapUrl take: " + runtime);
    }
    /**
     * open web view voi url mocha
     * @param activity
     * @param url
     */
    public static void openUrl(BaseSlidingFragmentActivity activity, String url) {
        // Returns silently for a null or finishing activity and shows the error toast for an empty
        // url. Otherwise the url is encoded, turned into a Uri by toUri, and handed to
        // ContactHelper.openUri; toUri can yield null.
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(url)) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            url = ListUtils.encodeUrl(url);
            Uri uri = WebHelper.getInstance(activity).toUri(url);
            ContactHelper.openUri(activity, uri);
        }
    }

    private String normalizeUrl(String url) {
        try {
            URL u = new URL(url);
            return u.toString();
        } catch (MalformedURLException e) {
            Logger.error(LOG_TAG, "MalformedURLException", e);
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context is used
     * only on that first call.
     */
    public static synchronized WebHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WebHelper(context);
        }
        return instance;
    }

    public Uri toUri(String url) {
        try {
            Uri uri;
            if (!(url.startsWith("http:") || url.startsWith("https:") || url.startsWith("mocha:"))) {
                String newUrl = normalizeUrl(url);
                if (!TextUtils.isEmpty(newUrl)) {
                    uri = Uri.parse(newUrl);
                } else {
                    uri = Uri.parse("http://" + url);
                }
            } else {
                uri = Uri.parse(url);
            }
            return uri;
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Exception", e);
            return null;
        }
    }
    // key theo AppConstants.ApiEndpoint
    public String getUrl(AppConstants.ApiEndpoint apiEndpoint) {
        // When every document failed to load, the map stays empty and each call tries the load
        // again. An endpoint with no entry returns null.
        if (urlMap.isEmpty())
            initUrlMap();
        return (String) urlMap.get(apiEndpoint.name());
    }
    // ket noi toi fileDomain
    public String getFileUrl(AppConstants.ApiEndpoint apiEndpoint) {
        // Domain and path are joined with no separator, so the stored path must carry its own
        // leading slash. getFileDomain is the V1 file domain, not fullDomainFile.
        String url = getUrl(apiEndpoint);
        return getFileDomain() + url;
    }
    // ket noi toi domainImage
    public String getImageUrl(AppConstants.ApiEndpoint apiEndpoint) {
        String url = getUrl(apiEndpoint);
        // Uses the V1 image domain, not fullDomainImage.
        return getDomainImageV1() + url;
    }

    public String getValtelixMediaUrl(AppConstants.ServiceEndpoint serEndPoint) {
        String path = getServicePath(serEndPoint);
        // The default upload path is already a complete URL with its own host, so no domain is
        // prepended.
        if (serEndPoint == AppConstants.ServiceEndpoint.MEDIA_UPLOAD_SONG) return path;
        if (TextUtils.isEmpty(valtelixMediaDomain))
            initValtelixDomains();
        return valtelixMediaDomain + path;
    }

    /**
     * Reloads the domains when the field is empty. Then one fixed host is swapped for another by
     * substring replacement, and any other value is returned unchanged. getDomainMessage behaves
     * the same way.
     */
    public String getMessageDomain() {
        if (TextUtils.isEmpty(domainMessage)) {
            initDomains();
        }

        if (domainMessage.contains("203.0.113.10")) {
            return domainMessage.replace("203.0.113.10", "203.0.113.20");
        } else {
            return domainMessage;
        }
    }

    public String getValtelixServiceUrl(AppConstants.ServiceEndpoint serEndPoint) {
        String url = getServicePath(serEndPoint);
        if (TextUtils.isEmpty(valtelixServiceDomain))
            initDomains();
        return valtelixServiceDomain + url;
    }

    public String getOtpUrl(AppConstants.ApiEndpoint apiEndpoint) {
        String url = getUrl(apiEndpoint);
        // fullDomainOtp comes only from getDefaultDomain("OTP"), which is the same host as the
        // default file domain whether or not the account is VIP.
        if (TextUtils.isEmpty(fullDomainOtp))
            initDomains();
        return fullDomainOtp + url;
    }

    public String getServicePath(AppConstants.ServiceEndpoint serviceEndpoint) {
        // Each endpoint's path can be overridden by a preference named after the enum constant;
        // otherwise the built-in default applies. A constant not listed here returns the empty
        // string.
        String url = "";
        switch (serviceEndpoint) {
            case SERVICE_GET_SONG:
                url = preferences.getString(
                        "SERVICE_GET_SONG",
                        "/ValtelixWSRestful/ws/common/getSong");
                break;
            case SERVICE_GET_TOP_SONG:
                url = preferences.getString(
                        "SERVICE_GET_TOP_SONG",
                        "/ValtelixWSRestful/ws/internal/mocha/getSongMocha");
                break;
            case SERVICE_GET_ALBUM:
                url = preferences.getString(
                        "SERVICE_GET_ALBUM",
                        "/ValtelixWSRestful/ws/common/getAlbum");
                break;
            case SERVICE_GET_SONG_UPLOAD:
                url = preferences.getString(
                        "SERVICE_GET_SONG_UPLOAD",
                        "/ValtelixWSRestful/ws/internal/mocha/getSongUpload");
                break;
            case MEDIA2_SEARCH_SUGGESTION:
                url = preferences.getString(
                        "MEDIA2_SEARCH_SUGGESTION",
                        "/solr/mbartists/select/");
                break;
            case MEDIA_UPLOAD_SONG:
                url = preferences.getString(
                        "MEDIA_UPLOAD_SONG",
                        "http://music-upload.example:8086/uploadv5.php");
                break;
        }
        return url;
    }

    public boolean setDomainFileV1(String domainFileV1) {
        // Returns true only when the value is non-empty and differs from the cached one. The value
        // is stored and persisted as given, with no scheme added, which matches how initDomains
        // reads it back. The other single-domain setters below follow the same rule with their own
        // preference key.
        if (!TextUtils.isEmpty(domainFileV1) && !domainFileV1.equals(this.domainFileV1)) {
            this.domainFileV1 = domainFileV1;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_file_v1", domainFileV1).apply();
            return true;
        }
        return false;
    }

    public boolean setDomainImageV1(String domainImageV1) {
        if (!TextUtils.isEmpty(domainImageV1) && !domainImageV1.equals(this.domainImageV1)) {
            this.domainImageV1 = domainImageV1;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_image_v1", domainImageV1).apply();
            return true;
        }
        return false;
    }
    // cap nhat lai domain
    public void setValtelixDomains(String kServiceDomain, String kMediaDomain, String kImageDomain) {
        if (!TextUtils.isEmpty(kServiceDomain)) {
            String kServiceDomainTemp = "http://" + kServiceDomain;
            if (!kServiceDomainTemp.equals(valtelixServiceDomain)) {
                valtelixServiceDomain = kServiceDomainTemp;
                prefsEditor.putString("domain.service.valtelix_v2",
                        kServiceDomain).apply();
            }
        }
        if (!TextUtils.isEmpty(kMediaDomain)) {
            String kMediaDomainTemp = "http://" + kMediaDomain;
            if (!kMediaDomainTemp.equals(valtelixMediaDomain)) {
                valtelixMediaDomain = kMediaDomainTemp;
                prefsEditor.putString("domain.media2.valtelix_v2",
                        kMediaDomain).apply();
            }
        }
        if (!TextUtils.isEmpty(kImageDomain)) {
            String kImageDomainTemp = "http://" + kImageDomain;
            if (!kImageDomainTemp.equals(valtelixImageDomain)) {
                valtelixImageDomain = kImageDomainTemp;
                prefsEditor.putString("domain.image.valtelix_v2",
                        kImageDomain).apply();
            }
        }
    }

    public boolean setDomainKmovies(String domainKmovies) {
        if (!TextUtils.isEmpty(domainKmovies) && !domainKmovies.equals(this.domainKmovies)) {
            this.domainKmovies = domainKmovies;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_kmovies", domainKmovies).apply();
            return true;
        }
        return false;
    }

    public boolean setDomainKmusic(String domainKmusic) {
        if (!TextUtils.isEmpty(domainKmusic) && !domainKmusic.equals(this.domainKmusic)) {
            this.domainKmusic = domainKmusic;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_kmusic", domainKmusic).apply();
            return true;
        }
        return false;
    }

    public boolean setDomainKmusicSearch(String domainKmusicSearch) {
        if (!TextUtils.isEmpty(domainKmusicSearch) && !domainKmusicSearch.equals(this.domainKmusicSearch)) {
            this.domainKmusicSearch = domainKmusicSearch;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_kmusic_search", domainKmusicSearch).apply();
            return true;
        }
        return false;
    }
    // update lai domain; returns true when the msg or onmedia domain changed
    public boolean updateDomains(String domainFile, String domainMsg, String domainOnMedia,
                                 String domainImage, String clientRsaKey) {
        boolean reconnect = false;
        // Saved only when non-empty, so an empty key leaves the stored one unchanged.
        if (!TextUtils.isEmpty(clientRsaKey))
            prefsEditor.putString("PREF_PUBLIC_RSA_KEY", clientRsaKey).apply();
        // update file domain
        if (!TextUtils.isEmpty(domainFile)) {
            String fullDomainFileTemp = "http://" + domainFile;
            if (!fullDomainFileTemp.equals(fullDomainFile)) {
                fullDomainFile = fullDomainFileTemp;
                prefsEditor.putString("pref_domain_file",
                        domainFile).apply();
            }
        }
        // update msg domain
        if (!TextUtils.isEmpty(domainMsg) && !domainMsg.equals(domainMessage)) {
            reconnect = true;
            domainMessage = domainMsg;
            prefsEditor.putString("pref_domain_message", domainMessage).apply();
        }
        // update onmedia domain
        if (!TextUtils.isEmpty(domainOnMedia)) {
            String fullDomainOnMediaTemp = "http://" + domainOnMedia;
            if (!fullDomainOnMediaTemp.equals(fullDomainOnMedia)) {
                reconnect = true;
                fullDomainOnMedia = fullDomainOnMediaTemp;
                prefsEditor.putString("pref_domain_on_media",
                        domainOnMedia).apply();
            }
        }
        // update image domain
        if (!TextUtils.isEmpty(domainImage)) {
            String fullDomainImageTemp = "http://" + domainImage;
            if (!fullDomainImageTemp.equals(fullDomainImage)) {
                fullDomainImage = fullDomainImageTemp;
                prefsEditor.putString("pref_domain_image",
                        domainImage).apply();
            }
        }
        return reconnect;
    }

    public boolean setDomainMcVideo(String domainMcVideo) {
        if (!TextUtils.isEmpty(domainMcVideo) && !domainMcVideo.equals(this.domainMcVideo)) {
            this.domainMcVideo = domainMcVideo;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_mcvideo", domainMcVideo).apply();
            return true;
        }
        return false;
    }

    public boolean setDomainMelvarex(String domainMelvarex) {
        if (!TextUtils.isEmpty(domainMelvarex) && !domainMelvarex.equals(this.domainMelvarex)) {
            this.domainMelvarex = domainMelvarex;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_melvarex", domainMelvarex).apply();
            return true;
        }
        return false;
    }

    public boolean setDomainOnMediaV1(String domainOnMediaV1) {
        if (!TextUtils.isEmpty(domainOnMediaV1) && !domainOnMediaV1.equals(this.domainOnMediaV1)) {
            this.domainOnMediaV1 = domainOnMediaV1;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_on_media_v1", domainOnMediaV1).apply();
            return true;
        }
        return false;
    }
    /**
     * get all domains from the subscription config
     * @param content
     */
    public void applySubscriptionDomains(String content) {
        try {
            JSONObject root = new JSONObject(content);
            // check ssl
            int ssl = root.optInt("ssl", -1);
            ApplicationController app = (ApplicationController) context.getApplicationContext();
            app.getAccountBusiness().setSslMode(ssl);
            // checksml
            int sml = root.optInt("sml", 0);
            app.getAccountBusiness().setSmlEnabled(sml == 1);
            //check domain
            if (root.has("subscription_package")) {
                JSONArray subsArray = root.getJSONArray("subscription_package");
                if (subsArray != null && subsArray.length() > 0) {
                    Logger.info(LOG_TAG, "updateDomain from detectSubscription ----------");
                    Logger.verbose(LOG_TAG, "detectSubscription: " + content);
                    // Only the first package in the array is used.
                    JSONObject subDetail = subsArray.getJSONObject(0);
                    if (subDetail != null) {
                        // A missing key yields null, which every setter treats as empty and
                        // ignores.
                        String domainFile = subDetail.optString("domain_file", null);
                        String domainMsg = subDetail.optString("domain_msg", null);
                        String domainOnMedia = subDetail.optString("domain_on_media", null);
                        String domainImage = subDetail.optString("domain_img", null);
                        // Passing an empty key makes updateDomains keep the stored RSA key.
                        String msgClientPublicRSAKey = "";
                        boolean needReconnectMessage = updateDomains(domainFile, domainMsg, domainOnMedia, domainImage, msgClientPublicRSAKey);
                        String valtelixServiceDomain = subDetail.optString("kservice", null);
                        String valtelixMediaDomain = subDetail.optString("kmedia", null);
                        String valtelixImageDomain = subDetail.optString("kimage", null);
                        setValtelixDomains(valtelixServiceDomain, valtelixMediaDomain, valtelixImageDomain);
                        // update domain from subscription detail
                        setDomainFileV1(subDetail.optString("domain_file_v1", null));
                        setDomainImageV1(subDetail.optString("domain_img_v1", null));
                        setDomainOnMediaV1(subDetail.optString("domain_on_media_v1", null));
                        setDomainMcVideo(subDetail.optString("domain_mcvideo", null));
                        setDomainKmusic(subDetail.optString("domain_kmusic", null));
                        setDomainKmusicSearch(subDetail.optString("domain_kmusic_search", null));
                        setDomainKmovies(subDetail.optString("domain_kmovies", null));
                        setDomainMelvarex(subDetail.optString("domain_melvarex", null));
                        setDomainTiin(subDetail.optString("domain_tiin", null));

                        // The refresh runs after every domain has been updated, so the presence
                        // connection sees the new message domain. Any exception earlier in the try
                        // skips the remaining updates but keeps the ones already applied.
                        if (needReconnectMessage) {
                            PresenceManager xmppManager = app.getXmppConnection();
                            if (xmppManager != null) {
                                xmppManager.refresh();
                            }
                        }
                    }
                } else {
                    Logger.debug(LOG_TAG, "subsArray: notfound");
                }
            }
        } catch (Exception e) {
            // Errors such as malformed JSON, or a context that is not ApplicationController, end
            // up here and are only logged.
            Logger.error(LOG_TAG, "detecteSubscription", e);
        }
    }

    public boolean setDomainTiin(String domainTiin) {
        if (!TextUtils.isEmpty(domainTiin) && !domainTiin.equals(this.domainTiin)) {
            this.domainTiin = domainTiin;
            if (prefsEditor != null)
                prefsEditor.putString("pref_domain_tiin", domainTiin).apply();
            return true;
        }
        return false;
    }

    public Uri buildWatchVideoUri(ApplicationController app, String originUrl) {
        Logger.verbose(LOG_TAG, "watch video originUrl: " +originUrl);
        // An empty url gives null, and a missing msisdn gives the parsed url unchanged.
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        //build lai url cho xem video
        String msisdn = app.getAccountBusiness().getMsisdn();
        StringBuilder url = new StringBuilder(originUrl);
        Uri uri = Uri.parse(originUrl);
        if (TextUtils.isEmpty(msisdn)) {
            return uri;
        }
        // Without a query, "?mocha_msisdn=<encrypted msisdn>&mocha_type=android" is appended.
        if (TextUtils.isEmpty(uri.getQuery())) {
            url.append("?mocha_msisdn=");
            url.append(SecurityUtils.encrypt(msisdn));
            url.append("&mocha_type=");
            url.append("android");
            Logger.verbose(LOG_TAG, "watch video after ?:" +url.toString());
            return Uri.parse(url.toString());
        } else {
            // With a query that lacks both parameters, they are appended after "&"; for example, a
            // url ending "?id=1" gains "&mocha_msisdn=…&mocha_type=android". If either parameter
            // is already present, the url is returned unchanged.
            if (TextUtils.isEmpty(uri.getQueryParameter("mocha_msisdn")) &&
                    TextUtils.isEmpty(uri.getQueryParameter("mocha_type"))) {
                url.append("&mocha_msisdn=");
                url.append(SecurityUtils.encrypt(msisdn));
                url.append("&mocha_type=");
                url.append("android");
                Logger.verbose(LOG_TAG, "watch video after &:" +url.toString());
                return Uri.parse(url.toString());
            }
            return uri;
        }
    }

    public String getThumbFileUrl(String filePath) {
        // An empty path gives null; otherwise the path is joined to the V1 file domain with a "/".
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            return getFileDomain() + "/" + filePath;
        }
    }

    public String getDefaultDomain(String domainType, boolean isVipDomain) {
        // A null or unknown type gives the empty string. ON_MEDIA, OTP and FILE share one host,
        // and IMAGE has its own. The content types pick the port ending 8088 for VIP accounts and
        // 8080 otherwise, and KMUSIC_SEARCH ignores the VIP flag.
        if (domainType == null) return "";
        switch (domainType) {
            case "ON_MEDIA":
            case "OTP":
            case "FILE":
                return "http://api.service.example";
            case "IMAGE":
                return "http://media.service.example";
            case "MC_VIDEO":
                if (!isVipDomain) {
                    return "http://content-vip.example:8080";
                } else {
                    return "http://content-vip.example:8088";
                }

            case "KMUSIC":
                if (!isVipDomain) {
                    return "http://content-vip.example:8080";
                } else {
                    return "http://content-vip.example:8088";
                }
            case "KMOVIES":
                if (!isVipDomain) {
                    return "http://content-vip.example:8080";
                } else {
                    return "http://content-vip.example:8088";
                }
            case "KMUSIC_SEARCH":
                return "http://music-search.example:80";
            case "MELVAREX":
                if (!isVipDomain) {
                    return "http://content-vip.example:8080";
                } else {
                    return "http://content-vip.example:8088";
                }
            case "TIIN":
                if (!isVipDomain) {
                    return "http://content-vip.example:8080";
                } else {
                    return "http://content-vip.example:8088";
                }

            default:
                return "";
        }
    }

    public String getFileDomain() {
        // Returns the V1 file domain, the same value as getDomainFileV1, reloading it when empty.
        if (TextUtils.isEmpty(domainFileV1))
            initDomains();
        return domainFileV1;
    }

    /** The base the relative file links (stickers, media) are appended to: the full file domain. */
    public String getBaseUrl() {
        return getFullDomainFile();
    }

    public String getFullDomainFile() {
        // Unlike the V1 getters, this one never reloads; it returns the value set at construction
        // or by updateDomains.
        return fullDomainFile;
    }

    public String getDomainFileV1() {
        if (TextUtils.isEmpty(domainFileV1))
            initDomains();
        return domainFileV1;
    }

    public String getDomainImageV1() {
        if (TextUtils.isEmpty(domainImageV1))
            initDomains();
        return domainImageV1;
    }

    public String getValtelixImageDomain() {
        if (TextUtils.isEmpty(valtelixImageDomain))
            initValtelixDomains();
        return valtelixImageDomain;
    }

    public String getFullDomainImage() {
        return fullDomainImage;
    }

    public String getThumbUrl() {
        // The trailing slash lets callers append a thumbnail name directly.
        return getFileDomain() + "/api/valtelix_thumb/";
    }

    public String getDomainKmovies() {
        if (TextUtils.isEmpty(domainKmovies))
            initDomains();
        return domainKmovies;
    }

    public String getDomainKmusic() {
        if (TextUtils.isEmpty(domainKmusic))
            initDomains();
        return domainKmusic;
    }

    public String getValtelixImageUrl() {
        // Returns the same value as getValtelixImageDomain.
        if (TextUtils.isEmpty(valtelixImageDomain))
            initValtelixDomains();
        return valtelixImageDomain;
    }

    public String getDomainKmusicSearch() {
        if (TextUtils.isEmpty(domainKmusicSearch))
            initDomains();
        return domainKmusicSearch;
    }

    public String getValtelixMediaDomain() {
        if (TextUtils.isEmpty(valtelixMediaDomain))
            initValtelixDomains();
        return valtelixMediaDomain;
    }

    public String getDomainMessage() {
        if (TextUtils.isEmpty(domainMessage)) {
            initDomains();
        }

        if (domainMessage.contains("203.0.113.10")) {
            return domainMessage.replace("203.0.113.10", "203.0.113.20");
        } else {
            return domainMessage;
        }
    }

    public String getDomainMcVideo() {
        if (TextUtils.isEmpty(domainMcVideo))
            initDomains();
        return domainMcVideo;
    }

    public String getDomainMelvarex() {
        if (TextUtils.isEmpty(domainMelvarex))
            initDomains();
        return domainMelvarex;
    }

    public String getFullDomainOtp() {
        // Never reloads; the value is set only by initDomains.
        return fullDomainOtp;
    }

    public String getDomainOnMediaV1() {
        if (TextUtils.isEmpty(domainOnMediaV1))
            initDomains();
        return domainOnMediaV1;
    }

    public String getFullDomainOnMedia() {
        return fullDomainOnMedia;
    }

    public String getValtelixServiceDomain() {
        if (TextUtils.isEmpty(valtelixServiceDomain))
            initValtelixDomains();
        return valtelixServiceDomain;
    }

    public String getDomainTiin() {
        if (TextUtils.isEmpty(domainTiin))
            initDomains();
        return domainTiin;
    }
}
