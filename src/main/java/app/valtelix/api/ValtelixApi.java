/*
 * Wraps the music and video endpoints of a remote service behind one client that can send requests
 * in two ways. Most methods build a query URL with ResfulString, wrap it in a Volley GsonRequest
 * that parses the JSON body into a Rest* model, and queue it through addRequestWithTag (tagged,
 * cacheable) or addRequest (one-off tag, never cached). Both of those first stamp the device and
 * account headers from addCommonHeaders. The methods that take an ApiDataCallback instead fill an
 * inherited HttpRequest builder, which gets its headers from configBuilder, and return the built
 * request. getTopSongs and searchSong use other domains and another request manager, so they skip
 * the shared headers and retry policy.
 */
package app.valtelix.api;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.sollano.shortbinge.business.RemoteConfigHelper;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.module.valtelix.model.MediaLogModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllPlaylist;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllTopic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestCheckBeforeBuy;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestDataMessage;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestMusicHome;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestPlaylist;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestString;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestTopicModel;
import com.jalrolix.mocha.restful.GsonRequest;
import com.jalrolix.mocha.restful.ResfulSearchQueryObj;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.RestTopModel;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import app.network.RequestManager;
import app.image2.Utilities;

/**
 * An instance keeps no per-call state beyond baseUrl. Each method builds, configures and hands off
 * its own request, and no method changes a field. Results reach callers only through the listener
 * or callback each method is given.
 */
public class ValtelixApi extends BaseApi {
    /**
     * Every Volley request sent through addCachedRequest and addNonCachedRequest gets its own
     * policy, since a policy counts the retries it has used. Each attempt waits up to 15000 ms and
     * gets at most 2 retries. The backoff multiplier of 1.0 keeps the timeout at 15000 ms on each
     * retry, so one call can take about 3 × 15 s before the error listener fires.
     */
    private static RetryPolicy newRetryPolicy() {
        return new DefaultRetryPolicy(15000, 2, 1.0F);
    }
    /**
     * The base URL is read once, when the instance is built. A later change to the remote config
     * value does not reach an existing ValtelixApi object.
     */
    private String baseUrl = RemoteConfigHelper.Companion.getInstance().getVideoBaseUrl();

    /**
     * Hands the application controller to BaseApi. The application field used below for the device
     * id and string lookups is not declared here and comes from that base class.
     */
    public ValtelixApi() {
        super(ApplicationController.getInstance());
    }

    /**
     * Stamps device, locale and account identity onto a Volley request. Every value is read when
     * the method runs, so a request built after the account changes carries the new msisdn and
     * country. session_token and version go out empty, and user_id is the literal "0". Both add
     * helpers call this before queueing, because once a request is in the queue it can be sent at
     * any time.
     */
    private void addCommonHeaders(GsonRequest request) {
        request.setHeader("device_id", DeviceHelper2.getDeviceId(application));
        request.setHeader("country_code", getReengAccountBusiness().getCountryCode());
        request.setHeader("language_code", ApplicationController.getInstance().getAccountBusiness().getLanguageCode());
        request.setHeader("session_token", "");
        request.setHeader("user_id", "0");
        request.setHeader("version", "");
        request.setHeader("revision", String.valueOf(1));
        request.setHeader("msisdn", getReengAccountBusiness().getMsisdn());
        request.setHeader("mocha-api", getReengAccountBusiness().getMochaApi());
        request.setHeader("uuid", ListUtils.getUuid());
    }

    /**
     * Path for most read endpoints: headers first, then the request is queued under the given tag,
     * with caching on for GET. Callers here pass the endpoint path as the tag, so every pending
     * request of one endpoint can be cancelled together by that tag.
     */
    private void addRequestWithTag(GsonRequest request, String tag) {
        addCommonHeaders(request);
        addCachedRequest(request, tag);
    }

    /**
     * Path for the detail pages and for every POST: headers first, then the request is queued
     * uncached under a one-off tag. Responses sent this way always come from the network, never
     * from the Volley cache.
     */
    private void addRequest(GsonRequest request) {
        addCommonHeaders(request);
        addNonCachedRequest(request);
    }

    /**
     * An empty or null tag falls back to "ValtelixApi". Requests that share a tag can be cancelled
     * together through the queue.
     */
    private void addCachedRequest(Request request, String tag) {
        ListUtils.prepareRequest(request);
        // Example: a tag of "" or null yields "ValtelixApi", while
        // "/ValtelixWSRestful/ws/common/getSong" is kept as given.
        request.setTag(TextUtils.isEmpty(tag) ? "ValtelixApi" : tag);
        // POST requests are never cached
        if (request.getMethod() != Request.Method.POST) {
            request.setShouldCache(true);
        }
        request.setRetryPolicy(newRetryPolicy());
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    private void addNonCachedRequest(Request request) {
        ListUtils.prepareRequest(request);
        // The tag changes only once per millisecond, so two requests added in the same millisecond
        // share a tag.
        request.setTag("TAG_REQUEST" + System.currentTimeMillis());
        // This is set for every method, GET or POST, so cached copies are neither read nor stored
        // for requests on this path.
        request.setShouldCache(false);
        request.setRetryPolicy(newRetryPolicy());
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Header setup for the HttpRequest path. It uses the same keys and values as addCommonHeaders,
     * so both transports identify the device and account the same way, and it also adds
     * client_type "Android", which the Volley path does not send. The headers are added before
     * super.configBuilder runs, so the base configuration works on a builder that already holds
     * them.
     */
    @Override
    protected HttpRequest.Builder configBuilder(HttpRequest.Builder builder) {
        builder.addHeader("device_id", DeviceHelper2.getDeviceId(application));
        builder.addHeader("country_code", getReengAccountBusiness().getCountryCode());
        builder.addHeader("language_code", ApplicationController.getInstance().getAccountBusiness().getLanguageCode());
        builder.addHeader("version", "");
        builder.addHeader("revision", String.valueOf(1));
        builder.addHeader("session_token", "");
        builder.addHeader("user_id", "0");
        builder.addHeader("msisdn", getReengAccountBusiness().getMsisdn());
        builder.addHeader("mocha-api", getReengAccountBusiness().getMochaApi());
        builder.addHeader("uuid", ListUtils.getUuid());
        builder.addHeader("client_type", "Android");
        return super.configBuilder(builder);
    }

    /**
     * Plain concatenation with no separator logic. The slash between base and path comes only from
     * the two strings, so base B and path "/a" give B + "/a" exactly as written.
     */
    public String buildUrl(String api) {
        return baseUrl + api;
    }
    /**
     * *************************************************** Valtelix api *******************************************
     */
    // lay album hot
    public void getHotAlbumList(int page, int offset,
                                Response.Listener<RestAllModel> listener, Response.ErrorListener errorListener) {
        // The offset argument is sent under the name num, next to page. Because Volley caches GET
        // responses by full URL, each page and num pair is its own cache entry.
        String url = buildUrl("/KeengWSRestful/ws/common/getListAlbumHotV1");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        // The endpoint path doubles as the tag, which is the convention the cached list calls
        // below follow.
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getListAlbumHotV1");
    }

    // lay album
    public HttpRequest getAlbumDetail(long id, String identify, ApiDataCallback<RestModel> listener) {
        // Builds through BaseApi's get helper rather than Volley. The request is returned to the
        // caller, and msisdn goes out as a query parameter as well as in the configBuilder header.
        HttpRequest.Builder builder = get(baseUrl, "/ValtelixWSRestful/ws/common/getAlbumInfo");

        // id takes priority over identify. With id=12 and identify "x", only id=12 is sent. With
        // id 0 or negative and a non-empty identify, identify is sent. With neither, the request
        // carries no item key, only Platform and msisdn.
        if (id > 0)
            builder.addParam("id", String.valueOf(id));
        else if (ListUtils.isNotEmpty(identify))
            builder.addParam("identify", identify);

        builder.addParam("Platform", "Mocha");
        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        // The callback adapts HttpCallback to ApiDataCallback, and each branch does nothing when
        // listener is null. onFailure drops the server message and always reports the generic e601
        // string. onSuccess parses the raw body with the inherited gson and passes "" as the first
        // onData argument. A body that does not parse into RestModel makes gson.fromJson throw
        // inside onSuccess.
        builder.setCallback(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (listener != null){
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null){
                    listener.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onSuccess(String response) {
                if (listener != null){
                    listener.onData("", gson.fromJson(response, RestModel.class));
                }
            }
        });
        builder.setTimeout(15);
        // A fixed tag shared by every album detail request, unlike the per-endpoint path tags used
        // on the Volley side.
        builder.setTag("TAG_GET_ALBUM_DETAIL");
        return builder.build();
    }

    // lay d.sach bai hat theo album
    public void getAlbum(long id, String identify, int numberOfSong,
                         Response.Listener<RestModel> listener, Response.ErrorListener errorListener) {
        // Volley counterpart of getAlbumDetail, hitting the same endpoint. The id-over-identify
        // rule is the same, but here the empty check is TextUtils.isEmpty, and msisdn travels only
        // in the headers.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getAlbumInfo");
        ResfulString restful = new ResfulString(url);
        if (id > 0)
            restful.addParam("id", id);
        else if (!TextUtils.isEmpty(identify))
            restful.addParam("identify", identify);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getAlbumInfo");
    }

    // lay album moi
    public void getNewAlbumList(int page, int offset,
                                Response.Listener<RestAllModel> listener, Response.ErrorListener errorListener) {
        // Same page and num shape as getHotAlbumList, run against the newest-albums list, with its
        // own path as the tag.
        String url = buildUrl("/KeengWSRestful/ws/common/getListAlbumNewV4");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getListAlbumNewV4");
    }

    // lay bai hat hot
    public void getHotSongList(int page, int offset,
                               Response.Listener<RestAllModel> listener,
                               Response.ErrorListener errorListener) {
        // Page of hot songs, parsed into RestAllModel and cached per URL like the other list
        // calls.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getListSongHot");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getListSongHot");
    }

    public HttpRequest getSongDetail(long id, String identify, ApiDataCallback<RestModel> listener) {
        // Same builder flow and callback behaviour as getAlbumDetail, for a single song parsed
        // into RestModel under TAG_GET_SONG_DETAIL.
        HttpRequest.Builder builder = get(baseUrl, "/ValtelixWSRestful/ws/common/getSong");

        if (id > 0)
            builder.addParam("id", String.valueOf(id));
        else if (ListUtils.isNotEmpty(identify))
            builder.addParam("identify", identify);

        builder.addParam("Platform", "Mocha");
        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        builder.setCallback(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (listener != null){
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null){
                    listener.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onSuccess(String response) {
                if (listener != null){
                    listener.onData("", gson.fromJson(response, RestModel.class));
                }
            }
        });
        builder.setTimeout(15);
        builder.setTag("TAG_GET_SONG_DETAIL");
        return builder.build();
    }

    // lay bai hat
    public GsonRequest getSong(long id, String identify,
                               Response.Listener<RestModel> listener, Response.ErrorListener errorListener) {
        // Returns the request it has already queued, so the caller can cancel it or read its tag.
        // It must not be added to a queue a second time.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getSong");
        ResfulString restful = new ResfulString(url);
        if (id > 0)
            restful.addParam("id", id);
        else if (!TextUtils.isEmpty(identify))
            restful.addParam("identify", identify);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getSong");
        return request;
    }

    public void getSongById(String id, Response.Listener<RestModel> listener, Response.ErrorListener errorListener) {
        // The id is taken as a string and sent unchecked, with no Platform parameter. It goes
        // through addRequest, so the response is never served from the cache.
        String url = buildUrl("ValtelixWSRestful/ws/common/getSong");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        GsonRequest<RestModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestModel.class, null, listener, errorListener);
        addRequest(request);
    }

    // lay bai hat moi
    public void getNewSongList(int page, int offset,
                               Response.Listener<RestAllModel> listener,
                               Response.ErrorListener errorListener) {
        // Newest songs, paged the same way as the other list calls, with page and offset sent as
        // page and num.
        String url = buildUrl("/KeengWSRestful/ws/common/getListSongNewV4");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getListSongNewV4");
    }

    // lay MV hot
    public void getHotVideoList(int page, int offset,
                                Response.Listener<RestAllModel> listener,
                                Response.ErrorListener errorListener) {
        // Hot music videos, with the same paging parameters and per-path cached tag as the song
        // and album lists.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getListVideoHot");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getListVideoHot");
    }

    public HttpRequest getVideoDetail(long id, String identify, ApiDataCallback<RestModel> listener) {
        // Same builder flow as getSongDetail, aimed at the video endpoint under
        // TAG_GET_VIDEO_DETAIL, so video and song detail loads can be cancelled apart.
        HttpRequest.Builder builder = get(baseUrl, "/ValtelixWSRestful/ws/common/getVideo");

        if (id > 0)
            builder.addParam("id", String.valueOf(id));
        else if (ListUtils.isNotEmpty(identify))
            builder.addParam("identify", identify);

        builder.addParam("Platform", "Mocha");
        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        builder.setCallback(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (listener != null){
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null){
                    listener.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onSuccess(String response) {
                if (listener != null){
                    listener.onData("", gson.fromJson(response, RestModel.class));
                }
            }
        });
        builder.setTimeout(15);
        builder.setTag("TAG_GET_VIDEO_DETAIL");
        return builder.build();
    }


    // lay MV
    public GsonRequest getVideo(long id, String identify,
                                Response.Listener<RestModel> listener, Response.ErrorListener errorListener) {
        // Volley form of getVideoDetail. Like getSong, it returns the already-queued request so
        // the caller can keep a handle for cancelling.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getVideo");
        ResfulString restful = new ResfulString(url);
        if (id > 0)
            restful.addParam("id", id);
        else if (!TextUtils.isEmpty(identify))
            restful.addParam("identify", identify);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getVideo");
        return request;
    }

    // lay mv moi
    public void getNewVideoList(int page, int offset,
                                Response.Listener<RestAllModel> listener,
                                Response.ErrorListener errorListener) {
        // Newest videos, with the same paging and caching as getNewSongList.
        String url = buildUrl("/KeengWSRestful/ws/common/getListVideoNewV4");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getListVideoNewV4");
    }

    // lay d.sach ca si
    public void getSingerList(int page, int offset,
                              Response.Listener<RestAllTopic> listener, Response.ErrorListener errorListener) {
        // Singer list parsed into RestAllTopic, not RestAllModel, since each entry is a
        // topic-style record.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getSingerList");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllTopic> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllTopic.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getSingerList");
    }

    // lay chi tiet ca si
    public void getSingerDetail(long id, int datatype, int page, int offset,
                                Response.Listener<RestAllModel> listener,
                                Response.ErrorListener errorListener) {
        // datatype is passed through unchanged as type. This detail call goes through addRequest,
        // so each page is fetched fresh, while getTopHitDetail caches the same shape of request.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getSingerDetail");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("type", datatype);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequest(request);
    }

    // lay bai hat the loai khac
    public void getCategoryDetail(long id, int page, int num,
                                  Response.Listener<RestAllModel> listener,
                                  Response.ErrorListener errorListener) {
        // type is fixed at "1" here, while the singer, topic and top-hit detail calls let the
        // caller choose it.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getCategoryDetail");
        ResfulString restful = new ResfulString(url);
        restful.addParam("Platform", "Mocha");
        restful.addParam("id", id);
        restful.addParam("page", page);
        restful.addParam("num", num);
        restful.addParam("type", "1");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        // The tag is the getSingerList/v2 path, which getCategoryList and getSingerListV2 also
        // use, so cancelling that one tag stops pending requests of all three methods.
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getSingerList/v2");
    }

    // lay chi tiet chu de
    public void getTopicDetail(long id, int datatype, int page, int offset,
                               Response.Listener<RestAllModel> listener,
                               Response.ErrorListener errorListener) {
        // Same parameters as getSingerDetail against the topic endpoint. It is uncached too, so
        // returning to a topic always refetches its items.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getTopicDetail");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("type", datatype);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequest(request);
    }

    // lay thong tin chu de
    public void getTopic(long id,
                         Response.Listener<RestTopicModel> listener, Response.ErrorListener errorListener) {
        // Header record of one topic, parsed into RestTopicModel. It carries no paging parameters,
        // so each id maps to exactly one cached URL.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getTopic");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestTopicModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestTopicModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getTopic");
    }

    // lay thong tin ca si
    public void getSinger(long id,
                          Response.Listener<RestTopicModel> listener, Response.ErrorListener errorListener) {
        // Same shape as getTopic, for the singer record, with its own path as the tag.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getSinger");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestTopicModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestTopicModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getSinger");
    }


    // lay playlist hot
    public void getHotPlaylistList(int page, int offset,
                                   Response.Listener<RestAllPlaylist> listener, Response.ErrorListener errorListener) {
        // Playlist pages parse into RestAllPlaylist, a different model from the album and song
        // lists, although the paging parameters are the same.
        String url = buildUrl("/KeengWSRestful/ws/common/getListPlaylistHotV1");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllPlaylist> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllPlaylist.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getListPlaylistHotV1");
    }


    // lay playlist
    public HttpRequest getPlaylistDetail(long id, String identify, ApiDataCallback<RestPlaylist> listener) {
        // Same builder flow as the other detail methods, but onSuccess parses into RestPlaylist
        // rather than RestModel, so the callback type differs.
        HttpRequest.Builder builder = get(baseUrl, "/KeengWSRestful/ws/common/getPlaylistInfoV1");

        if (id > 0)
            builder.addParam("id", String.valueOf(id));
        else if (ListUtils.isNotEmpty(identify))
            builder.addParam("identify", identify);

        builder.addParam("Platform", "Mocha");
        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        builder.setCallback(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (listener != null){
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null){
                    listener.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onSuccess(String response) {
                if (listener != null){
                    listener.onData("", gson.fromJson(response, RestPlaylist.class));
                }
            }
        });
        builder.setTimeout(15);
        builder.setTag("TAG_GET_PLAYLIST_DETAIL");
        return builder.build();
    }

    // lay playlist
    public void getPlaylist(long id, String identify, int numberOfSong,
                            Response.Listener<RestPlaylist> listener, Response.ErrorListener errorListener) {
        // Volley form of getPlaylistDetail, with the same id-over-identify choice, tested with
        // TextUtils.isEmpty. It is cached under its endpoint path.
        String url = buildUrl("/KeengWSRestful/ws/common/getPlaylistInfoV1");
        ResfulString restful = new ResfulString(url);
        if (id > 0)
            restful.addParam("id", id);
        else if (!TextUtils.isEmpty(identify))
            restful.addParam("identify", identify);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestPlaylist> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestPlaylist.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getPlaylistInfoV1");
    }

    // lay chu de hot
    public void getHotTopicList(int page, int offset,
                                Response.Listener<RestAllTopic> listener, Response.ErrorListener errorListener) {
        // Hot topics come back as RestAllTopic, the same model as the singer and top-hit lists.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getListTopicHot");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllTopic> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllTopic.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getListTopicHot");
    }

    // lay tophit
    public void getTopHit(long id, Response.Listener<RestTopicModel> listener,
                          Response.ErrorListener errorListener) {
        // Single top-hit record by id, parsed into RestTopicModel like getTopic and getSinger.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getTophit");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestTopicModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestTopicModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getTophit");
    }

    // lay d.sach tophit
    public void getTopHitList(int page, int offset,
                              Response.Listener<RestAllTopic> listener, Response.ErrorListener errorListener) {
        // Paged list of top-hit charts, with page and offset sent as page and num.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getListTophit");
        ResfulString restful = new ResfulString(url);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllTopic> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllTopic.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getListTophit");
    }

    // lay chi tiet tophit
    public void getTopHitDetail(long id, int datatype, int page, int offset,
                                Response.Listener<RestAllModel> listener,
                                Response.ErrorListener errorListener) {
        // Same parameters as getSingerDetail, but queued through addRequestWithTag, so these pages
        // can be served from the Volley cache.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getTophitDetail");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("type", datatype);
        restful.addParam("page", page);
        restful.addParam("num", offset);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getTophitDetail");
    }

    // lay trang chu nhac
    public void getHotMusic(Response.Listener<RestMusicHome> listener, Response.ErrorListener errorListener) {
        // Loads the whole music home screen in one call. There is no paging, and the only query
        // parameter is Platform.
        String url = buildUrl("/KeengWSRestful/ws/common/getHomeV5");
        ResfulString restful = new ResfulString(url);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestMusicHome> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestMusicHome.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getHomeV5");
    }

    // lay ds the loai
    public void getCategoryList(Response.Listener<RestAllTopic> listener,
                                Response.ErrorListener errorListener) {
        // Category list, with no paging, parsed into RestAllTopic. Its tag is the shared
        // getSingerList/v2 path, not its own endpoint path.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getCategoryList");
        ResfulString restful = new ResfulString(url);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllTopic> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllTopic.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getSingerList/v2");
    }

    //lay ca si
    public void getSingerListV2(Response.Listener<RestAllTopic> listener,
                                Response.ErrorListener errorListener) {
        // Unpaged singer list from the v2 endpoint. Its path is also the tag shared with
        // getCategoryList and getCategoryDetail.
        String url = buildUrl("/KeengWSRestful/ws/common/getSingerList/v2");
        ResfulString restful = new ResfulString(url);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllTopic> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllTopic.class, null, listener, errorListener);
        addRequestWithTag(request, "/KeengWSRestful/ws/common/getSingerList/v2");
    }

    // lay chi tiet bang xep hang
    public GsonRequest getRankDetail(int itemType, int rankType, int page, int num,
                                     Response.Listener<RestAllModel> listener,
                                     Response.ErrorListener errorListener) {
        // itemType and rankType go out as item_type and rank_type next to page and num. The queued
        // request is returned so a paging screen can cancel an older page that is still loading.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getRankDetail");
        ResfulString restful = new ResfulString(url);
        restful.addParam("item_type", itemType);
        restful.addParam("rank_type", rankType);
        restful.addParam("page", page);
        restful.addParam("num", num);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestAllModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestAllModel.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getRankDetail");
        return request;
    }

    // lay lyric
    public void getLyric(long id, Response.Listener<RestString> listener,
                         Response.ErrorListener errorListener) {
        // Lyrics for one item by id, parsed into RestString and cached per id.
        String url = buildUrl("/ValtelixWSRestful/ws/common/getLyric");
        ResfulString restful = new ResfulString(url);
        restful.addParam("id", id);
        restful.addParam("Platform", "Mocha");
        GsonRequest<RestString> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestString.class, null, listener, errorListener);
        addRequestWithTag(request, "/ValtelixWSRestful/ws/common/getLyric");
    }

    public GsonRequest getTopSongs(int num, int page,
                                   Response.Listener<RestTopModel> listener,
                                   Response.ErrorListener errorListener) {
        // The URL starts from the file domain in DomainConfig rather than baseUrl, and the request
        // is queued through the helper RequestManager. Neither addCommonHeaders nor newRetryPolicy
        // touches it. Caching is switched on here directly, and num is added before page.
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/musicRoom/mocha/getSongMocha";
        ResfulString restful = new ResfulString(url);
        restful.addParam("num", num);
        restful.addParam("page", page);
        // Logs the full query URL at debug level before the request is built.
        Logger.logDebug("ValtelixApi", "params: " + restful);
        GsonRequest<RestTopModel> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), RestTopModel.class, null, listener, errorListener);
        request.setShouldCache(true);
        com.jalrolix.mocha.helper.RequestManager.getInstance(application).addToRequestQueue(request, "TAG_GET_TOP_SONG", true);
        return request;
    }

    public void searchSong(String keyword,
                           Response.Listener<ResfulSearchQueryObj> listener,
                           Response.ErrorListener errorListener) {
        // The URL comes from DomainConfig's media endpoint for search suggestions, not from
        // baseUrl. The query asks for JSON grouped by the type field with at most 10 hits per
        // group, each hit limited to the fields listed in fl. Hits are ordered by score and then
        // by listen_no, both descending.
        String url = DomainConfig.getInstance(application).getValtelixMediaUrl(AppConstants.ServiceEndpoint.MEDIA2_SEARCH_SUGGESTION);
        ResfulString restful = new ResfulString(url, true);
        restful.addParam("q", keyword);
        restful.addParam("wt", "json");
        restful.addParam("fl", "id,score,listen_no,type,full_name,full_singer,image");
        restful.addParam("indent", true);
        restful.addParam("group", true);
        restful.addParam("qt", "artistAutoComplete");
        restful.addParam("group.field", "type");
        restful.addParam("group.limit", 10);
        restful.addParam("sort", "score desc,listen_no desc");
        Logger.logVerbose("ValtelixApi", "url getSearchSong: " + restful.toString());
        GsonRequest<ResfulSearchQueryObj> request = new GsonRequest<>(Request.Method.GET,
                restful.toString(), ResfulSearchQueryObj.class, null, listener, errorListener);
        // Queued through the helper RequestManager with false as the last argument, where
        // getTopSongs passes true. This method sets no cache flag of its own.
        com.jalrolix.mocha.helper.RequestManager.getInstance(application).addToRequestQueue(request, "TAG_SEARCH_SONG", false);
    }

    // *******************************************user api valtelix *******************************************
    public void logListen(int idItem, long itemType, boolean finish, MediaLogModel songPlay) {
        // Fire-and-forget POST: success and failure are only logged, and nothing reaches the
        // caller. The URL is baseUrl plus the path with no leading slash.
        String url = baseUrl + "ValtelixWSRestful/ws/social/user/log";
        ResfulString restful = new ResfulString(url);
        GsonRequest<RestString> request = new GsonRequest<>(Request.Method.POST,
                restful.toString(), RestString.class, null,
                new Response.Listener<RestString>() {
                    @Override
                    public void onResponse(RestString response) {
                        if (response != null){
                            Logger.logInfo("ValtelixApi", "logListenSuccess: " + response.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logInfo("ValtelixApi", "logListenError: " + error.getMessage());
            }
        });
        // songPlay is serialized to JSON under presong only when it is non-null with a positive
        // id. A null songPlay or one with id 0 leaves the parameter out.
        if (songPlay != null && songPlay.getId() > 0) {
            Gson gson = new Gson();
            request.setParams("presong", gson.toJson(songPlay));
        }
        // msisdn is sent as both msisdn and user_id in the body, while the user_id header from
        // addCommonHeaders stays "0".
        String msisdn = application.getAccountBusiness().getMsisdn();
        request.setParams("msisdn", msisdn);
        request.setParams("user_id", msisdn);
        request.setParams("action_type", 1);
        request.setParams("item_type", itemType);
        request.setParams("item_id", idItem);
        request.setParams("is_feed", 0);
        // finish true sets the listen header to "replay", false sends it empty. addCommonHeaders
        // later adds its own headers under other keys, so this one stays.
        request.setHeader("listen", finish ? "replay" : "");
        request.setParams("version", AppConstants.APP_VERSION);

        // A POST on the non-cached path, so each listen log is sent separately and never answered
        // from a cache.
        addRequest(request);
    }

    /**
     * Same log endpoint as logListen. Here action_type, item_type and item_id are strings chosen
     * by the caller, comment is sent empty, and there is no presong or is_feed. Failures are
     * logged through logError with the whole VolleyError.
     */
    public void logActivity(String actionType, String itemType, String idItem) {
        String url = baseUrl + "ValtelixWSRestful/ws/social/user/log";
        ResfulString restful = new ResfulString(url);
        GsonRequest<RestString> request = new GsonRequest<>(Request.Method.POST,
                restful.toString(), RestString.class, null, new Response.Listener<RestString>() {
            @Override
            public void onResponse(RestString response) {
                if (response != null) {
                    Logger.logInfo("ValtelixApi", "logActivity success!");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logError("ValtelixApi", error);
            }
        });

        String msisdn = application.getAccountBusiness().getMsisdn();
        request.setParams("msisdn", msisdn);
        request.setParams("user_id", msisdn);
        request.setParams("action_type", actionType);
        request.setParams("item_type", itemType);
        request.setParams("item_id", idItem);
        request.setParams("comment", "");
        request.setParams("version", AppConstants.APP_VERSION);

        addRequest(request);
    }

    // download
    public void download(String idItem, int typeMedia, Response.Listener<RestString> listener, Response.ErrorListener errorListener) {
        // POST with action fixed at 1. The account is not in the body and reaches the server only
        // through the common headers, and the caller's listeners receive the RestString result.
        String url = baseUrl + "ValtelixWSRestful/ws/payment/download";
        ResfulString restful = new ResfulString(url);
        GsonRequest<RestString> request = new GsonRequest<>(Request.Method.POST,
                restful.toString(), RestString.class, null, listener, errorListener);
        request.setParams("item_type", typeMedia);
        request.setParams("item_id", idItem);
        request.setParams("action", 1);

        addRequest(request);
    }

    public void checkBeforeBuy(long idItem, int typeMedia,
                               Response.Listener<RestCheckBeforeBuy> listener, Response.ErrorListener errorListener) {
        // Uses the payment path under KeengWSRestful rather than ValtelixWSRestful. The body holds
        // only item_id and item_type, and the parsed RestCheckBeforeBuy goes to the caller's
        // listener.
        String url = baseUrl + "KeengWSRestful/ws/payment/checkBeforeBuyV4";
        ResfulString restful = new ResfulString(url);
        GsonRequest<RestCheckBeforeBuy> request = new GsonRequest<>(Request.Method.POST,
                restful.toString(), RestCheckBeforeBuy.class, null, listener, errorListener);
        request.setParams("item_id", idItem);
        request.setParams("item_type", typeMedia);

        addRequest(request);
    }

    // like
    public void likeItem(String idItem, int typeMedia, Response.Listener<RestDataMessage>
            listener, Response.ErrorListener errorListener) {
        // Like request with only item_type and item_id in the body, identified through the common
        // headers. The result is parsed into RestDataMessage and passed to the caller's listener.
        String url = baseUrl + "KeengWSRestful/ws/social/user/likeItemV4";
        ResfulString restful = new ResfulString(url);
        GsonRequest<RestDataMessage> request = new GsonRequest<>(Request.Method.POST,
                restful.toString(), RestDataMessage.class, null, listener, errorListener);
        request.setParams("item_type", typeMedia);
        request.setParams("item_id", idItem);

        addRequest(request);
    }
}
