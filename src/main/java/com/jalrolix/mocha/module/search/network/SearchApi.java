/*
 * Builds the app's search requests against several backends: video channels and videos on the
 * video domain, movies and music on Solr endpoints, news, and the Tiin service. Each method fills
 * an HttpRequest.Builder with query and paging values plus device and account fields, attaches an
 * HttpCallback, picks a timeout from isLogin, tags the request and returns the built request
 * without running it. Every callback passes results to a SearchResultListener as onDataReceived,
 * onError or onComplete, and most also record timing through LogUploader. The methods share no
 * changing state; each call reads the account and device data afresh.
 */
package com.jalrolix.mocha.module.search.network;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.sollano.shortbinge.business.RemoteConfigHelper;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.api.video.video.VideoApiImpl;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.SearchQueryUtils;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestSearchSubmit;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestSearchSuggest;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.common.CommonUtils;
import app.home.model.Article;
import app.model.response.CommentResponse;
import app.backend.SecurityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method gives back an HttpRequest that has not been run; the caller must send it. The tag
 * set on each builder names the search kind, for example "TAG_SEARCH_MOVIES", so callers can find
 * or cancel requests of one kind.
 */
public class SearchApi extends BaseApi {

    /**
     * Used when isLogin is true; longTimeoutSeconds (30) is used when it is false. Both are passed
     * unchanged to builder.setTimeOut.
     */
    private final int shortTimeoutSeconds = 10;
    private final int longTimeoutSeconds = 30;

    public SearchApi() {
        super(ApplicationController.getInstance());
    }

    /**
     * Signs the request with a hash over the same values it sends, so the string passed to
     * SecurityUtils.createSecurity must match the parameters exactly. It writes no LogUploader
     * entries, unlike the other searches.
     */
    public HttpRequest searchChannels(final String query, final int limit, final int offset, final SearchResultListener listener, boolean isLogin) {
        // One timestamp value goes into both the hash and the "timestamp" parameter, so the server
        // can rebuild the same input string.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String domainMochaVideo = getDomainMochaVideo();
        HttpRequest.Builder builder = get(domainMochaVideo, "/onMediaBackendBiz/onmedia/video/searchChannel");
        String domain = convertDomainToDomainParam(domainMochaVideo);
        // The hash input joins msisdn, domain, query, limit, offset, token and timestamp as plain
        // strings in that order, keyed by the token. With limit 20 and offset 0 the middle reads
        // "...query200...", so changing the order or the format of any value changes the hash.
        String securityHash = SecurityUtils.createSecurity(application, (getReengAccountBusiness().getMsisdn() + domain + query + limit + offset
                + getReengAccountBusiness().getToken() + timestamp), getReengAccountBusiness().getToken());
        builder.putParameter("msisdn", getReengAccountBusiness().getMsisdn());
        builder.putParameter("domain", domain);
        builder.putParameter("limit", String.valueOf(limit));
        builder.putParameter("q", query);
        builder.putParameter("offset", String.valueOf(offset));
        builder.putParameter("timestamp", timestamp);
        builder.putParameter("security", securityHash);
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // The server message is dropped and the listener always gets the generic e601
                    // string.
                    listener.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onSuccess(String msg) throws JSONException {
                if (listener != null) {
                    JSONObject json = new JSONObject(msg);
                    // Only the "listChannel" field is read; optString returns an empty string when
                    // it is missing, and that string goes to VideoApiImpl.parseChannels. A body
                    // that is not valid JSON makes the JSONObject constructor throw JSONException
                    // out of onSuccess.
                    listener.onDataReceived("", VideoApiImpl.parseChannels(json.optString("listChannel")));
                }
            }
        });
        if (isLogin) {
            builder.setTimeOut(this.shortTimeoutSeconds);
        } else {
            builder.setTimeOut(this.longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_CHANNEL_VIDEO");
        return builder.build();
    }

    /**
     * Queries a Solr select handler: "start" and "rows" carry offset and limit, "fq" limits hits
     * to documents flagged isDisplayOnMocha:1, and results come back sorted by score.
     */
    public HttpRequest searchMovies(final String query, final int limit, final int offset, final SearchResultListener callback, boolean isLogin) {
        // timeOut holds the start time in milliseconds. The callbacks log now minus this value as
        // the duration, so a call started at 1000 and answered at 1350 logs "350" with start
        // "1000".
        final long timeOut = System.currentTimeMillis();
        HttpRequest.Builder builder = get(getDomainValtelixMovies(), "/solr/phimkeeng/select");
        builder.putParameter("q", query);
        builder.putParameter("start", String.valueOf(offset));
        builder.putParameter("rows", String.valueOf(limit));
        builder.putParameter("wt", "json");
        builder.putParameter("qt", "search");
        builder.putParameter("fl", "*,score");
        builder.putParameter("fq", "isDisplayOnMocha:1");
        builder.putParameter("sort", "score desc");
        //common
        builder.putParameter("revision", AppConstants.REVISION);
        builder.putParameter("client_type", "Android");
        builder.putParameter("version", "1.0.24");
        builder.putParameter("device_id", DeviceHelper2.getDeviceId(application, true));
        builder.putParameter("Platform", "Mocha");
        builder.putParameter("msisdn", getReengAccountBusiness().getMsisdn());
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                long timeCurrent = System.currentTimeMillis();
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                // Every failure is logged with ResultCode.ERROR_TIMEOUT, whatever the message is.
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onSuccess(String msg) throws JSONException {
                long timeCurrent = System.currentTimeMillis();
                // A reply without a "response" object is treated as a failure. onFailure("")
                // reports the error and logs ERROR_TIMEOUT, and return stops the success log from
                // being written as well.
                JSONObject response = new JSONObject(msg).optJSONObject("response");
                if (response == null) {
                    onFailure("");
                    return;
                }
                ArrayList<Movie> listMovies = new ArrayList<>();
                JSONArray jsonArray = response.optJSONArray("docs");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString turns each doc, usually an object, into its JSON text, which
                        // Gson then maps to a Movie one entry at a time.
                        String _jsonMovie = jsonArray.optString(i);
                        if (ListUtils.notEmpty(_jsonMovie)) {
                            // Each doc is parsed inside its own try, so one broken entry is logged
                            // and skipped while the rest are kept. Three docs with the second
                            // malformed give a list of two movies.
                            try {
                                Movie movie = gson.fromJson(_jsonMovie, Movie.class);
                                if (movie != null) {
                                    listMovies.add(movie);
                                }
                            } catch (Exception e) {
                                Logger.e("SearchApi", e);
                            }
                        }
                    }
                }
                // A "response" object with no "docs" array still counts as success and delivers an
                // empty list.
                if (callback != null) {
                    callback.onDataReceived("", listMovies);
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.SUCCESS.getValue());
            }
        });
        if (isLogin) {
            builder.setTimeOut(shortTimeoutSeconds);
        } else {
            builder.setTimeOut(longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_MOVIES");
        return builder.build();
    }

    /**
     * The base URL comes from remote config on every call. "fq" restricts hits to one media type,
     * built as "type:" plus the argument, so type "abc" gives "type:abc".
     */
    public HttpRequest searchMusic(final String query, final int limit, final int offset, final String type, final SearchResultListener callback, boolean isLogin) {
        final long timeOut = System.currentTimeMillis();
        String baseUrl = RemoteConfigHelper.Companion.getInstance().getSearchMusicBaseUrl();
        HttpRequest.Builder builder = get(baseUrl, "solr/media/select/");
        builder.putParameter("wt", "json");
        builder.putParameter("q", query);
        builder.putParameter("fl", "*,score");
        builder.putParameter("fq", "type:" + type);
        builder.putParameter("start", String.valueOf(offset));
        builder.putParameter("rows", String.valueOf(limit));
        builder.putParameter("sort", "score desc");
        //common
        builder.putParameter("Platform", "Mocha");
        builder.putParameter("revision", AppConstants.REVISION);
        builder.putParameter("client_type", "Android");
        builder.putParameter("version", "1.0.24");
        builder.putParameter("device_id", DeviceHelper2.getDeviceId(application, true));
        builder.putParameter("msisdn", getReengAccountBusiness().getMsisdn());
        builder.withCallBack(new HttpCallback() {

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                long timeCurrent = System.currentTimeMillis();
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MUSIC_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onSuccess(String result) {
                long timeCurrent = System.currentTimeMillis();
                // Gson maps the whole body. A null result or a missing response field is sent to
                // onFailure, so the listener gets the generic error and an ERROR_TIMEOUT entry is
                // logged.
                RestSearchSubmit restSearchSubmit = gson.fromJson(result, RestSearchSubmit.class);
                if (restSearchSubmit == null || restSearchSubmit.response == null) {
                    onFailure("");
                } else {
                    if (callback != null) {
                        // The listener receives the docs list exactly as the response object's
                        // getDocs returns it.
                        callback.onDataReceived("", restSearchSubmit.response.getDocs());
                    }
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MUSIC_SEARCH",
                            String.valueOf(timeCurrent - timeOut),
                            String.valueOf(timeOut),
                            ResultCode.SUCCESS.getValue());
                }
            }
        });
        if (isLogin) {
            builder.setTimeOut(shortTimeoutSeconds);
        } else {
            builder.setTimeOut(longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_MUSIC");
        return builder.build();
    }

    /**
     * Offset, limit and query go into the URL path rather than into query parameters, with offset
     * first, and the credentials and device data travel as headers.
     */
    public HttpRequest searchNews(final String query, final int limit, final int offset,
                                  final SearchResultListener listener, boolean isLogin) {

        final long timeOut = System.currentTimeMillis();
        // Uri.encode percent-encodes the query so it can sit in a path segment; "a b" becomes
        // "a%20b", and a "/" in the query cannot split the path.
        HttpRequest.Builder builder = get(getDomainMelvaRex(), "/Tinngan.svc/getSearch/" + offset + "/" + limit + "/" + Uri.encode(query));
        builder.putHeader("api_key", "YOUR_API_KEY");
        builder.putHeader("user", "tinngan");
        builder.putHeader("password", "YOUR_PASSWORD");
        builder.putHeader("version", "1.0.24");
        builder.putHeader("device", "0");
        builder.putHeader("imei", DeviceHelper2.getDeviceId(application, true));
        builder.putHeader("msisdn", getReengAccountBusiness().getMsisdn());
        builder.putHeader("uuid", CommonUtils.getAndroidId(application));
        builder.putHeader("Platform", "Mocha");
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                long timeCurrent = System.currentTimeMillis();
                if (listener != null) {
                    listener.onError(application.getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("NEWS_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onSuccess(String result) {
                long timeCurrent = System.currentTimeMillis();
                // The body is mapped to CommentResponse and getData() is passed on. Only a null
                // mapping counts as a failure, and here only the failure path writes a log entry.
                CommentResponse listNewsEntity = gson.fromJson(result, CommentResponse.class);
                if (listNewsEntity == null) {
                    onFailure("");

                } else if (listener != null) {
                    listener.onDataReceived("", listNewsEntity.getData());
                }
            }
        });
        if (isLogin) {
            builder.setTimeOut(shortTimeoutSeconds);
        } else {
            builder.setTimeOut(longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_NEWS");
        return builder.build();
    }

    /**
     * Asks Solr for grouped results: group=true with group.field=type buckets hits by media type,
     * and group.limit caps each bucket at limit. No start or rows are sent, so there is no paging
     * here.
     */
    public HttpRequest searchMusicSuggest(final String query, final int limit,
                                          final String type, final SearchResultListener callback, boolean isLogin) {
        final long timeOut = System.currentTimeMillis();
        String baseUrl = RemoteConfigHelper.Companion.getInstance().getSearchMusicBaseUrl();
        HttpRequest.Builder builder = get(baseUrl, "solr/media/select/");
        builder.putParameter("wt", "json");
        builder.putParameter("q", query);
        builder.putParameter("indent", "true");
        builder.putParameter("fl", "*,score");
        builder.putParameter("fq", "type:" + type);
        // limit becomes the size of each group, not the total number of hits.
        builder.putParameter("group.limit", String.valueOf(limit));
        builder.putParameter("group.field", "type");
        builder.putParameter("group", "true");
        builder.putParameter("sort", "score desc");
        //common
        builder.putParameter("Platform", "Mocha");
        builder.putParameter("revision", AppConstants.REVISION);
        builder.putParameter("client_type", "Android");
        builder.putParameter("version", "1.0.24");
        builder.putParameter("device_id", DeviceHelper2.getDeviceId(application, true));
        builder.putParameter("msisdn", getReengAccountBusiness().getMsisdn());
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                long timeCurrent = System.currentTimeMillis();
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MUSIC_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onSuccess(String result) {
                long timeCurrent = System.currentTimeMillis();
                RestSearchSuggest restSearchSuggest = gson.fromJson(result, RestSearchSuggest.class);
                // All four levels, the result, grouped, type and groups, must be non-null before
                // the groups list is delivered; a gap at any level goes to onFailure.
                if (restSearchSuggest != null && restSearchSuggest.grouped != null && restSearchSuggest.grouped.type != null && restSearchSuggest.grouped.type.groups != null) {
                    if (callback != null) {
                        callback.onDataReceived("", restSearchSuggest.grouped.type.groups);
                    }
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MUSIC_SEARCH",
                            String.valueOf(timeCurrent - timeOut),
                            String.valueOf(timeOut),
                            ResultCode.SUCCESS.getValue());
                } else {
                    onFailure("");
                }
            }
        });

        if (isLogin) {
            builder.setTimeOut(shortTimeoutSeconds);
        } else {
            builder.setTimeOut(longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_SUGGEST_MUSIC");
        return builder.build();
    }

    /**
     * Sends paging as "page" and "num" query parameters. The offset argument is passed as "page"
     * unchanged, so the caller must supply whatever page value the Tiin service expects.
     */
    public HttpRequest searchTiin(final String query, final int limit, final int offset, final SearchResultListener callback, boolean isLogin) {

        final long timeOut = System.currentTimeMillis();
        HttpRequest.Builder builder = get(getDomainTiin(), "/tiinapi/mocha/search");
        builder.putParameter("page", "" + offset);
        builder.putParameter("num", "" + limit);
        builder.putParameter("keywords", query);
        builder.putHeader("version", "1.0.24");
        builder.putHeader("device", "0");
        // The device id here comes from CommonUtils.getImei, while the other searches take theirs
        // from DeviceHelper2.getDeviceId.
        builder.putHeader("imei", CommonUtils.getImei(application, true));
        builder.putHeader("msisdn", getReengAccountBusiness().getMsisdn());
        builder.putHeader("uuid", CommonUtils.getAndroidId(application));
        builder.putHeader("Platform", "Mocha");
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                long timeCurrent = System.currentTimeMillis();
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onSuccess(String msg) throws JSONException {
                long timeCurrent = System.currentTimeMillis();
                // A body that is not a JSON object throws JSONException out of onSuccess before
                // any listener call or log entry.
                JSONObject object = new JSONObject(msg);
                // The "data" field is read as text and mapped to a list of Article through a
                // TypeToken, because generic list types need it. A missing "data" gives an empty
                // string, which Gson maps to null, so that case ends in onFailure.
                ArrayList<Article> arr = gson.fromJson(object.optString("data"), (new TypeToken<ArrayList<Article>>() {
                }).getType());
                if (arr == null) {
                    onFailure("");
                } else {
                    if (callback != null) {
                        callback.onDataReceived("", arr);
                    }
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("TIIN_SEARCH",
                            String.valueOf(timeCurrent - timeOut),
                            String.valueOf(timeOut),
                            ResultCode.SUCCESS.getValue());
                }
            }
        });
        if (isLogin) {
            builder.setTimeOut(shortTimeoutSeconds);
        } else {
            builder.setTimeOut(longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_TIIN");
        return builder.build();
    }

    /**
     * Signs its request like searchChannels but with more context fields. The hash covers only
     * msisdn, domain, q, limit, offset, token and timestamp, so the other parameters can change
     * without touching the hash.
     */
    public HttpRequest searchVideos(final String query, final int limit, final int offset, final SearchResultListener callback, boolean isLogin) {

        final long timeOut = System.currentTimeMillis();
        // The converted query q, not the raw input, is both hashed and sent, so the two stay
        // consistent.
        String q = SearchQueryUtils.convertQuery(query);
        // The timestamp is taken from the same timeOut value used for the log, so the signed time
        // and the logged start time are equal.
        String timestamp = String.valueOf(timeOut);
        String domainMochaVideo = getDomainMochaVideo();
        HttpRequest.Builder builder = get(domainMochaVideo, "/onMediaBackendBiz/onmedia/video/search/v1");
        String domain = convertDomainToDomainParam(domainMochaVideo);
        String securityHash = SecurityUtils.createSecurity(application, (getReengAccountBusiness().getMsisdn() + domain + q + limit + offset
                + getReengAccountBusiness().getToken() + timestamp), getReengAccountBusiness().getToken());
        builder.putParameter("msisdn", getReengAccountBusiness().getMsisdn());
        builder.putParameter("domain", domain);
        builder.putParameter("limit", String.valueOf(limit));
        builder.putParameter("q", q);
        // These four parameters are always sent as empty strings for a search request.
        builder.putParameter("video_type", "");
        builder.putParameter("cateId", "");
        builder.putParameter("url", "");
        builder.putParameter("lastIdStr", "");
        builder.putParameter("source", "SEARCH");
        builder.putParameter("offset", String.valueOf(offset));
        builder.putParameter("timestamp", timestamp);
        builder.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        builder.putParameter("countryCode", getReengAccountBusiness().getCountryCode());
        builder.putParameter("security", securityHash);
        builder.putParameter("clientType", "Android");
        builder.putParameter("revision", AppConstants.REVISION);
        builder.putParameter("networkType", NetworkHelper.getNetworkType(application));
        // The account's VIP state is sent as the literal "VIP" or "NOVIP".
        builder.putParameter("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP");
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                long timeCurrent = System.currentTimeMillis();
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("VIDEO_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onSuccess(String msg) {
                long timeCurrent = System.currentTimeMillis();
                if (callback != null) {
                    // VideoApiImpl.parseVideoResponse handles the raw body itself, so no JSON
                    // check happens here. This callback always logs SUCCESS once the listener has
                    // been called.
                    callback.onDataReceived("", VideoApiImpl.parseVideoResponse( msg));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("VIDEO_SEARCH",
                        String.valueOf(timeCurrent - timeOut),
                        String.valueOf(timeOut),
                        ResultCode.SUCCESS.getValue());
            }
        });
        if (isLogin) {
            builder.setTimeOut(shortTimeoutSeconds);
        } else {
            builder.setTimeOut(longTimeoutSeconds);
        }
        builder.setTag("TAG_SEARCH_VIDEO");
        return builder.build();
    }
}
