/*
 * Implements the video API client that talks to the video backend over HTTP. Each request method
 * signs its call with a security value built from the account's msisdn, a domain parameter, the
 * request fields, the account secret key and a millisecond timestamp, sends it through the
 * inherited get, post or upload builders, parses the JSON reply and reports to the caller's
 * listener. The static parsers turn JSON into Category, Channel, Video and AdsRegisterVip objects
 * and are shared across the requests. Some replies are also cached in AppPreferences, several
 * calls record timing entries through LogUploader, and the watch-later and saved flags are
 * persisted through VideoCache.
 */
package com.jalrolix.mocha.common.api.video.video;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.common.api.ApiCallback;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.api.http.ProgressCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.model.tab_video.AdSense;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.model.tab_video.Category;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.ChannelStatistical;
import com.jalrolix.mocha.model.tab_video.FilmGroup;
import com.jalrolix.mocha.model.tab_video.Resolution;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.model.tab_video.VideoBannerItem;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.database.VideoCache;
import app.image2.DateTimeUtils;
import app.tabvideo.listener.ContactResultListener;
import app.tabvideo.listener.TabListener;
import enums.VideoLibraryType;
import upload.UploadFile;
import videolist.VideoListCallbacks;
import app.backend.SecurityUtils;
import video.tab.VideoTabPresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its request builders (get, post, upload), account accessors and the application field from
 * BaseApi, and fulfils the VideoCallback contract. No instance state is kept, so each request is
 * independent and results arrive only through the listener passed to it.
 */
public class VideoApiImpl extends BaseApi implements VideoCallback {

    /**
     * Log tag used by the Logger calls in the parsers and in the upload and category callbacks.
     */
    private static final String TAG = "VideoApiImpl";

    /**
     * The application goes to BaseApi, and every method below reaches it through the inherited
     * application field for resources, Gson, caches and logging.
     */
    public VideoApiImpl(ApplicationController application) {
        super(application);
    }

    /**
     * Parses a JSON array of category objects. Elements that are not objects are skipped. Any
     * parse failure is caught and returns whatever was collected, so the result is never null.
     * This includes the empty string that optString gives for a missing key.
     */
    public static ArrayList<Category> parseCategories(String response) {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            // For a non-array input such as "" this constructor throws, and the method returns an
            // empty list. parseVideo relies on this when a video has no categories.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject session = jsonArray.optJSONObject(i);
                if (session != null) {
                    categories.add(parseCategory(session));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Copies four string fields. optString returns an empty string for absent keys, so a missing
     * field yields "" rather than null. The caller must pass a non-null object.
     */
    private static Category parseCategory(JSONObject session) {
        Category category = new Category();
        category.setId(session.optString("categoryid"));
        category.setName(session.optString("categoryname"));
        category.setContentType(session.optString("contentType"));
        category.setUrlImage(session.optString("url_images"));
        return category;
    }

    /**
     * Reads each array element as a string and hands it to parseChannel, which parses it again, so
     * an element that is a JSON object is turned back into text first. A non-array response, such
     * as "" from a missing key, gives an empty list.
     */
    public static ArrayList<Channel> parseChannels(String response) {
        ArrayList<Channel> channels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                String channelStr = jsonArray.getString(i);
                // parseChannel catches its own errors and always returns an object, so a malformed
                // element still adds a Channel holding only the fields set before the failure.
                Channel channel = parseChannel(channelStr);
                channels.add(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }

    /**
     * Builds one Channel from a JSON object string and never returns null. If the string is not a
     * JSON object the exception is caught and an empty Channel comes back, because the setters run
     * only after parsing succeeds.
     */
    public static Channel parseChannel(String response){
        Channel channel = new Channel();
        try {
            JSONObject jsonObject = new JSONObject(response);
            channel.setId(jsonObject.optString("id"));

            String name = jsonObject.optString("name");
            // Falls back to categoryname when name is empty. For example, {"categoryname":"Sport"}
            // gives the channel the name "Sport". This lets category-shaped objects be read as
            // channels.
            channel.setName(ListUtils.isEmpty(name) ? jsonObject.optString("categoryname") : name);
            String urlImage = jsonObject.optString("url_images");
            // Uses url_avatar when url_images is absent or empty, so channel avatars from either
            // payload shape end up in the same image field.
            channel.setUrlImage(ListUtils.isEmpty(urlImage) ? jsonObject.optString("url_avatar") : urlImage);
            channel.setUrlImageCover(jsonObject.optString("url_images_cover"));
            channel.setDescription(jsonObject.optString("description"));
            // Only the exact value 1 counts as followed. 0, a missing key or any other number
            // leaves the channel unfollowed.
            channel.setFollow(jsonObject.optInt("is_follow") == 1);
            channel.setPackageAndroid(jsonObject.optString("package_android"));
            channel.setNumFollow(jsonObject.optInt("numfollow"));
            channel.setNumVideo(jsonObject.optInt("numVideo"));
            channel.setTypeChannel(jsonObject.optInt("type"));
            channel.setIsOfficial(jsonObject.optInt("isOfficial"));

            // optLong gives 0 when the key is missing, so a 0 here means no publish time was sent.
            channel.setLastPublishVideo(jsonObject.optLong("lastPublishVideo"));
            channel.setTextTotalPoint(jsonObject.optString("totalPoint"));
        } catch (Exception e){
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Expects an object with a "result" array and an optional "lastIdStr". The lastIdStr value is
     * copied onto every parsed video, so callers can take the paging cursor from any item. A reply
     * without "result", or one that is not valid JSON, gives an empty list.
     */
    public static ArrayList<Video> parseVideoResponse(String response) {
        ArrayList<Video> videos = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            if(jsonArray != null) {
                // optString returns "" when lastIdStr is absent, so each video then carries an
                // empty last id.
                String lastId = jsonObject.optString("lastIdStr");
                videos.addAll(parseVideoArray(jsonArray, lastId));
            }

        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        return videos;
    }

    /**
     * Maps one video object field by field, with fallbacks for alternative key names. It does not
     * catch exceptions itself. Gson throws on a malformed embedded JSON string, so parseVideoArray
     * wraps each call and skips only that item.
     */
    public static Video parseVideo(JSONObject jsonObject) {

        Video video = new Video();
        video.setId(jsonObject.optString("id"));
        video.setTitle(jsonObject.optString("name"));
        video.setDescription(jsonObject.optString("description"));
        video.setSourceName(jsonObject.optString("SourceName"));
        int durationS = jsonObject.optInt("durationS");
        // A positive durationS is formatted from seconds, e.g. 125 goes through
        // formatSeconds(125). A zero or missing value falls back to the preformatted duration
        // string as sent.
        if(durationS > 0) {
            video.setDuration(DateTimeUtils.formatSeconds(durationS));
        } else {
            video.setDuration(jsonObject.optString("duration"));
        }
        video.setOriginalPath(jsonObject.optString("original_path"));
        video.setLink(jsonObject.optString("link"));
        video.setSourceType(jsonObject.optString("type"));
        video.setAspectRatio(jsonObject.optDouble("aspecRatio"));
        video.setImagePath(jsonObject.optString("image_path"));
        video.setImage_path_small(jsonObject.optString("image_path_small"));
        video.setImage_path_thump(jsonObject.optString("image_path_thump"));
        video.setTotalLike(jsonObject.optInt("total_like"));
        video.setTotalComment(jsonObject.optInt("total_comment"));
        video.setTotalShare(jsonObject.optInt("total_share"));
        video.setTotalView(jsonObject.optInt("total_view"));
        // A missing or zero total_view falls back to isView, so either key fills the view count.
        if(video.getTotalView() == 0){
            video.setTotalView(jsonObject.optInt("isView"));
        }
        // Any nonzero is_like or is_share counts as true. This differs from is_follow and isLive,
        // where only 1 counts.
        video.setLike(jsonObject.optInt("is_like") != 0);
        video.setShare(jsonObject.optInt("is_share") != 0);
        video.setItemStatus(jsonObject.optInt("itemStatus"));
        video.setVideoType(jsonObject.optString("videoType"));
        video.setChapter(jsonObject.optString("chapter"));
        video.setUrlAds(jsonObject.optString("url_ADS"));
        video.setUrlAdsEnd(jsonObject.optString("url_ADS_End"));
        video.setCampaign(jsonObject.optString("campaign"));
        video.setIsPrivate(jsonObject.optInt("isPrivate"));
        video.setRecommendType(jsonObject.optString("recommendType"));
        // Only isLive equal to 1 marks the video live. That flag decides below whether a live
        // video with no resolution list still gets an auto entry.
        video.setLive(jsonObject.optInt("isLive") == 1);

        // An absent id gives "", which ListUtils.isNotEmpty rejects below, so no placeholder film
        // group is made.
        String filmGroupId = jsonObject.optString("filmGroupsID");
        // Uses the application-wide Gson for the embedded JSON strings in filmGroup,
        // list_resolution and adsense.
        Gson gson = ApplicationController.getInstance().getGson();

        // Gson returns null for the empty string that optString gives for a missing key. A video
        // without a filmGroup object therefore gets null here before the fallback.
        FilmGroup filmGroup = gson.fromJson(jsonObject.optString("filmGroup"), FilmGroup.class);
        // When only filmGroupsID is present, a FilmGroup is built carrying just that id, so
        // grouping still works without the full object.
        if(filmGroup == null && ListUtils.isNotEmpty(filmGroupId)) {
            filmGroup = new FilmGroup();
            filmGroup.setGroupId(filmGroupId);
        }
        video.setFilmGroup(filmGroup);

        // Channels come as a nested JSON string, and only the first one is kept. A missing key
        // gives an empty list and leaves the channel unset.
        ArrayList<Channel> channels = parseChannels(jsonObject.optString("channels"));
        if(ListUtils.isNotEmpty(channels) && channels.get(0) != null) {
            video.setChannel(channels.get(0));
        }

        //listResolutionVideo
        ArrayList<Resolution> listResolutionVideo = gson.fromJson(jsonObject.optString("list_resolution"), new TypeToken<ArrayList<Resolution>>(){}.getType());
        // Only a non-empty resolution list gets the extra entry. If the list is missing or empty
        // on a non-live video, no resolution list is set at all.
        if(ListUtils.isNotEmpty(listResolutionVideo)) {
            Resources resources = ApplicationController.getInstance().getResources();
            // Prepends an automatic-quality entry that points at the original path and uses the
            // same localized label for both name fields. For example, [720p, 360p] becomes [auto,
            // 720p, 360p], and index 0 is always auto.
            listResolutionVideo.add(0, new Resolution(resources.getString(R.string.auto_speed_video), resources.getString(R.string.auto_speed_video), video.getOriginalPath()));
            video.setListResolution(listResolutionVideo);
        } else if(video.isLive()) {
            listResolutionVideo = new ArrayList<>();
            Resources resources = ApplicationController.getInstance().getResources();
            listResolutionVideo.add(0, new Resolution(resources.getString(R.string.auto_speed_video), resources.getString(R.string.auto_speed_video), video.getOriginalPath()));
            video.setListResolution(listResolutionVideo);
        }

        //listAds
        ArrayList<AdSense> listAds = gson.fromJson(jsonObject.optString("adsense"), new TypeToken<ArrayList<AdSense>>(){}.getType());
        video.setListAds(listAds);
        video.setShowAds(jsonObject.optInt("showAds"));
        video.setLogo(jsonObject.optString("logo"));
        video.setLogoPosition(jsonObject.optInt("logo_position"));
        // The key is read with the spelling the server sends. Renaming it would silently leave the
        // recommendation query empty.
        video.setQueryRecommendation(jsonObject.optString("QuerryRecommendation"));
        video.setStartLiveTime(jsonObject.optLong("startLiveTime"));
        video.setEndLiveTime(jsonObject.optLong("endLiveTime"));

        // Categories come as a JSON array string, and only the first one becomes the video's
        // category.
        ArrayList<Category> categories = parseCategories(jsonObject.optString("categories"));
        if(ListUtils.isNotEmpty(categories) && categories.get(0) != null) {
            video.setCategory(categories.get(0));
        }
        video.setPublishTime(jsonObject.optLong("publish_time"));
        // A zero or missing publish_time falls back to DatePublish, so either key fills the
        // publish time.
        if(video.getPublishTime() == 0){
            video.setPublishTime(jsonObject.optLong("DatePublish"));
        }
        return video;
    }

    /**
     * Parses each object in the array, skipping non-object elements and any item whose parse
     * throws. The error is logged and the rest of the page is kept. Every video is stamped with
     * the same lastId cursor.
     */
    public static ArrayList<Video> parseVideoArray(JSONArray results, String lastId) {
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject jsonObject = results.optJSONObject(i);
            if (jsonObject != null) {
                try {
                    Video video = parseVideo(jsonObject);
                    // Sets the page cursor after parsing, so it overrides anything parseVideo set
                    // and is identical for every item of this page.
                    video.setLastId(lastId);
                    videos.add(video);

                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
        }
        return videos;
    }

    /**
     * Copies one upsell entry. The numClick key feeds numberShowDialog, and isSMS is passed on as
     * an int.
     */
    private static AdsRegisterVip parseAdsRegisterVip(JSONObject jsonObject){
        AdsRegisterVip adsRegisterVip = new AdsRegisterVip();
        adsRegisterVip.setCategoryId(jsonObject.optString("categoryId"));
        adsRegisterVip.setTitle(jsonObject.optString("title"));
        adsRegisterVip.setContent(jsonObject.optString("content"));
        adsRegisterVip.setConfirmString(jsonObject.optString("confirmString"));
        adsRegisterVip.setCommand(jsonObject.optString("command"));
        adsRegisterVip.setSMS(jsonObject.optInt("isSMS"));
        adsRegisterVip.setSmsCommand(jsonObject.optString("smsCommand"));
        adsRegisterVip.setSmsCodes(jsonObject.optString("smsCodes"));
        adsRegisterVip.setTitleButton(jsonObject.optString("titleButton"));
        // Maps numClick onto the number of dialog shows. The two names differ, so keep both sides
        // in mind when changing either one.
        adsRegisterVip.setNumberShowDialog(jsonObject.optInt("numClick"));
        adsRegisterVip.setDeeplink(jsonObject.optString("deeplink"));
        return adsRegisterVip;
    }

    /**
     * Reads the "listAds" array from the category response. Items are added as they parse, so an
     * exception on a non-object element returns the entries parsed before it.
     */
    private static ArrayList<AdsRegisterVip> parseAdsRegisterVips(String responses){
        ArrayList<AdsRegisterVip> ListAdvs = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(responses);

            // Without a listAds key the result is empty, and requestChannelList then clears the
            // cached ads.
            if(jsonResponse.has("listAds")){
                JSONArray listAdsJson = jsonResponse.getJSONArray("listAds");
                for (int i = 0; i < listAdsJson.length(); i++) {
                    AdsRegisterVip adsRegisterVip = parseAdsRegisterVip(listAdsJson.getJSONObject(i));
                    ListAdvs.add(adsRegisterVip);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ListAdvs;
    }

    /**
     * Reads category objects from the "result" array of a response object. If "result" is absent,
     * jsonArray is null, the loop throws, and the catch returns an empty list.
     */
    private static ArrayList<Category> parseCategoryResponse(String response) {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject category1 = jsonArray.optJSONObject(i);
                if (category1 != null) {
                    categories.add(parseCategory(category1));
                }
            }

        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        return categories;
    }


    /**
     * Removes a video from one library list. For the later type it clears the watch-later flag;
     * for any other type it clears the saved flag. The change is then written to VideoCache, so
     * the caller's object and the database agree.
     */
    @Override
    public void onVideoUpdated(String type, Video video) {
        if (VideoLibraryType.LATER.VALUE.equals(type)) {
            video.setWatchLater(false);
            saveWatchLater(video);//update db
        } else {
            video.setSave(false);
            saveLocalVideo(video);//update db
        }
    }

    /**
     * Registers an uploaded video's metadata with the backend. itemVideo and categoryId identify
     * the file and the category, and onProfile becomes "1" or "0". Results go to the TabListener:
     * an empty item list means success, onTabError carries a message, and onRetry is called after
     * every outcome so the UI can leave its loading state.
     */
    @Override
    public void uploadVideo(Video video, boolean onProfile, String categoryId, String itemVideo, TabListener listener) {
        // One clock reading serves as both the signed timestamp parameter and the start point for
        // the elapsed time logged when the reply arrives.
        final long timeUploadStart = System.currentTimeMillis();
        final String timeServer = String.valueOf(timeUploadStart);
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        String msisdn = getReengAccountBusiness().getMsisdn();

        // The security string concatenates msisdn, domain, title, description, the literal
        // imagelead, itemVideo, categoryId, client type, revision, secret key and timestamp in
        // this order. Changing a field or the order changes the value sent as security.
        String security = SecurityUtils.createSecurity(application, msisdn + domainParam +
                video.getTitle() + video.getDescription() + "imagelead" + itemVideo + categoryId + "Android" + AppConstants.revision + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        // The imagelead parameter is the same fixed literal that goes into the security string, so
        // both must change together.
        post(domain, "/onMediaBackendBiz/onmedia/video/createVideoUploadByUser")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .addParam("domain", domainParam)
                .addParam("videoTitle", video.getTitle())
                .addParam("videoDesc", video.getDescription())
                .addParam("imagelead", "imagelead")
                .addParam("postOnProfile", onProfile ? "1" : "0")
                .addParam("itemvideo", itemVideo)
                .addParam("categoryId", categoryId)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose(TAG, "onFailure: " + message);
                        long timeUploadEnd = System.currentTimeMillis();
                        String time = timeUploadEnd - timeUploadStart + "";
                        // With no listener the callback returns early, so neither the error nor
                        // the timing log entry is recorded.
                        if (listener == null) {
                            return;
                        }
                        listener.onTabError(message);
                        // onRetry follows onTabError so the screen can reset after the error is
                        // shown. The log entry records the exception code along with the elapsed
                        // time.
                        listener.onRetry();
                        LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_INFO",
                                time, timeServer, ResultCode.ERROR_EXCEPTION.getCode());
                    }

                    @Override
                    public void onSuccess(String message) {
                        long timeUploadEnd = System.currentTimeMillis();
                        String time = timeUploadEnd - timeUploadStart + "";
                        Logger.logVerbose(TAG, "onSuccess: " + message);
                        // As in onFailure, a null listener skips both the parse and the log entry.
                        if (listener == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int code = jsonObject.optInt("code");
                            // Only a body code of 200 counts as success. Any other code is logged
                            // as-is, and the server's desc text is shown.
                            if(code == 200) {
                                LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_INFO",
                                        time, timeServer, ResultCode.SUCCESS.getCode());
                                // An empty list signals success to the TabListener, because this
                                // endpoint returns no items to show.
                                listener.onItemsLoaded(new ArrayList<>());
                            } else {
                                LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_INFO", time, timeServer, code + "");
                                // getString throws if desc is missing. The catch below then logs
                                // the exception code and shows the generic error instead.
                                listener.onTabError(jsonObject.getString("desc"));
                            }
                            // onRetry runs after both the success and the error branch, so the
                            // listener always gets its finishing call.
                            listener.onRetry();
                        } catch (Exception e) {
                            LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_INFO",
                                    time, timeServer, ResultCode.ERROR_EXCEPTION.getCode());
                            listener.onTabError(application.getResources().getString(R.string.e601_error_but_undefined));
                            listener.onRetry();
                        }
                    }
                })
                .execute();
    }


    /**
     * Fetches the channels the user follows. The page size is fixed at 20,
     * and the page number is sent as the offset without being multiplied.
     */
    @Override
    public void requestFollowedChannels(int page ,
                                 ApiCallback listener) {
        // The timestamp goes into the security string and is also sent as a parameter, so both
        // carry the same value.
        final String timeServer = String.valueOf(System.currentTimeMillis());
        // The fixed limit of 20 is both sent and signed. A different page size must change here,
        // where it feeds both places.
        String limit = String.valueOf(20);
        String offset = String.valueOf(page);

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // Reads the account directly rather than through getReengAccountBusiness, so msisdn and
        // secret key both come from this one UserInfo2.
        UserInfo2 userInfo = getReengAccount();
        String security = SecurityUtils.createSecurity(application, userInfo.getMsisdn() + domainParam + limit + offset + "Android" + AppConstants.revision + userInfo.getSecretKey() + timeServer, userInfo.getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getChannelUserfollow")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("domain", domainParam)
                .addParam("limit", limit)
                .addParam("offset", offset)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    // Dispatches by the listener's runtime type. A ChannelListCallback gets the
                    // channels, a VideoListCallbacks.ListCallback gets the cursor and channels,
                    // and one implementing both gets both calls. A plain ApiCallback gets only
                    // error or completion.
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        final JSONObject jsonObject = new JSONObject(response);
                        String lastID = jsonObject.optString("lastIdStr");
                        // "result" is read as a string so parseChannels can reparse it. A missing
                        // key gives an empty list, not an error.
                        ArrayList<Channel> channelsOne = parseChannels(jsonObject.optString("result"));
                        if(listener instanceof VideoTabPresenter.ChannelListCallback) {
                            ((VideoTabPresenter.ChannelListCallback) listener)
                                    .onSuccess(channelsOne);
                        }
                        if(listener instanceof VideoListCallbacks.ListCallback) {
                            ((VideoListCallbacks.ListCallback) listener)
                                    .onVideosLoaded(lastID, channelsOne);
                        }

                    }
                });
        builder.execute();
    }


    /**
     * Fetches the category tabs with the upsell ads in one call, caches both in AppPreferences and
     * hands the caller a two-item list. If the account is not ready it returns without calling the
     * listener at all.
     */
    @Override
    public void requestChannelList(final ApiDataCallback listener) {
        final long timeStart = System.currentTimeMillis();
        // This is a second clock reading, so the signed timestamp can be a few milliseconds later
        // than timeStart, which is used for the elapsed time.
        String timeServer = String.valueOf(System.currentTimeMillis());
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        AccountBusiness accountBusiness = getReengAccountBusiness();
        // This guard runs after the domain is read and before any account field is used. A missing
        // or unready account means no request and no listener call.
        if(accountBusiness == null || !accountBusiness.isAccountReady()) {
            return;
        }
        UserInfo2 userInfo = getReengAccount();
        // This signature covers only msisdn, domain, secret key and timestamp. The gender, vip,
        // client type and revision parameters are sent but not signed.
        String security = SecurityUtils.createSecurity(application, userInfo.getMsisdn() + domainParam + userInfo.getSecretKey() + timeServer, userInfo.getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getCategory")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("domain", domainParam)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("gender", userInfo.getGender() + "")
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        if (listener != null) {
                            listener.onError(message);
                        }
                        // Every failure is logged with the timeout code, whatever the message
                        // says.
                        LogUploader.getInstance(application).createLogEntry("VIDEO_GET_CATEGORY",
                                time, timeServer, ResultCode.ERROR_TIMEOUT.getCode());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        try {
                            //parse ads
                            ArrayList<AdsRegisterVip> listAdvs = parseAdsRegisterVips(response);
                            //parse category
                            ArrayList<Category> categoriesData = parseCategoryResponse(response);
                            //handle data
                            ArrayList<Object> list = new ArrayList<>();
                            // Index 0 holds the ads list and index 1 the categories. The receiver
                            // reads them by position, so this order must stay fixed.
                            list.add(listAdvs);
                            list.add(categoriesData);
                            // An empty result removes the cached entry instead of storing an empty
                            // list, so a reader of CACHE_ADS_REGISTER_VIPS sees either a non-empty
                            // list or nothing.
                            if (ListUtils.isEmpty(listAdvs)) {
                                AppPreferences.getInstance().remove("CACHE_ADS_REGISTER_VIPS");
                            } else {
                                AppPreferences.getInstance().put("CACHE_ADS_REGISTER_VIPS", listAdvs);
                            }
                            // The categories use the same rule: an empty parse clears
                            // CACHE_CATEGORIES rather than caching an empty list.
                            if (ListUtils.isEmpty(categoriesData)) {
                                AppPreferences.getInstance().remove("CACHE_CATEGORIES");
                            } else {
                                AppPreferences.getInstance().put("CACHE_CATEGORIES", categoriesData);
                            }
                            if (listener != null) {
                                listener.onData("", list);
                            }
                            LogUploader.getInstance(application).createLogEntry("VIDEO_GET_CATEGORY",
                                    time, timeServer, ResultCode.SUCCESS.getCode());
                        } catch (Exception e) {
                            // The parsers do not throw, so this handler covers failures in the
                            // caching and listener steps. It reports a generic error and logs the
                            // exception code.
                            if (listener != null) {
                                listener.onError(application.getResources().getString(R.string.e601_error_but_undefined));
                            }
                            LogUploader.getInstance(application).createLogEntry("VIDEO_GET_CATEGORY",
                                    time, timeServer, ResultCode.ERROR_EXCEPTION.getCode());
                        }
                    }
                });
        builder.execute();
    }

    /**
     * Fetches a page of hot channels from the top-upload endpoint. limitListTopView and offset are
     * both sent and signed. The callback gets channels from data.listHotChannel, or null when the
     * reply has no data object.
     */
    @Override
    public void requestVideoPage(final int offset, int limitListTopView, final ApiDataCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // The signature covers msisdn, domain, limit, offset, secret key and timestamp. Client
        // type and revision are sent unsigned here.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam +
                limitListTopView + offset + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/listTopMoneyUpload");

        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        builder.addParam("domain", domainParam);
        builder.addParam("limit", String.valueOf(limitListTopView));
        builder.addParam("offset", String.valueOf(offset));
        builder.addParam("clientType", "Android");
        builder.addParam("revision", AppConstants.revision);
        builder.addParam("timestamp", timeServer);
        builder.addParam("security", security);
        builder.setCallback(new HttpCallback() {
            // These overrides do not call the HttpCallback super methods, unlike most requests in
            // this class, so any base behaviour is skipped.
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                if (jsonObjectData != null) {
                    // listHotChannel is read as a string for parseChannels. If it is absent the
                    // caller receives an empty list rather than null.
                    ArrayList<Channel> channels = parseChannels(jsonObjectData.optString("listHotChannel"));
                    if (listener != null) {
                        listener.onData("", channels);
                    }
                } else {
                    if (listener != null) {
                        // A null list tells the caller that the data object itself was missing.
                        // That is different from an empty channel list.
                        listener.onData("", null);
                    }
                }
            }
        });
        builder.execute();
    }

    /**
     * Serves the list straight from VideoCache for the given url without any network call. It then
     * calls onRetry to signal the end, matching the network-backed TabListener methods.
     */
    @Override
    public void requestVideoByUrl(String url, TabListener listener) {
        // A null listener returns before the cache is touched.
        if (listener == null) {
            return;
        }
        ArrayList<Video> videos = VideoCache.getInstance(application).getVideos(url);
        listener.onItemsLoaded(videos);
        listener.onRetry();
    }

    /**
     * Loads newly published videos 20 at a time. The type argument is sent as lastIdStr and is
     * part of the signature, and page is sent as the offset.
     */
    @Override
    public void requestVideoListByType(String type, int page, final ApiCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());
        // The page size of 20 is both signed and sent, as in requestFollowedChannels.
        String limit = String.valueOf(20);
        String offset = String.valueOf(page);

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + limit + offset + type + "Android" + AppConstants.revision + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getVideoNewPublish")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("lastIdStr", type)
                .addParam("limit", limit)
                .addParam("offset", offset)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        final JSONObject jsonObject = new JSONObject(response);
                        String lastID = jsonObject.optString("lastIdStr");
                        // The parsed object is turned back into text so parseVideoResponse can
                        // read "result" and stamp each video with the same lastIdStr read above.
                        ArrayList<Video> videosOne = parseVideoResponse(jsonObject.toString());
                        // Only a VideoTabPresenter.VideoListCallback receives the videos. Any
                        // other ApiCallback gets only error and completion calls.
                        if(listener instanceof VideoTabPresenter.VideoListCallback) {
                            ((VideoTabPresenter.VideoListCallback) listener)
                                    .onSuccess(lastID, videosOne);
                        }
                    }
                });
        builder.execute();
    }




    /**
     * Despite the name, this loads film groups of a channel. queryResult is sent as channelId, and
     * the category id is fixed at 10. The reply is read as a video page, and the caller gets its
     * lastIdStr cursor and the videos.
     */
    @Override
    public void requestVideoSearch(String queryResult, int page, int limit, String lastId, final ApiDataCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());
        String offset = String.valueOf(page);

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // The fixed category 10 is both sent and signed, so changing it here keeps both in step.
        String categoryId = String.valueOf(10);
        // The signature covers category, limit and lastId but not offset or channelId, so those
        // two parameters can change without affecting the security value.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + categoryId + limit + lastId + "Android" + AppConstants.revision + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getListFilmGroupsOfChannel")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .addParam("categoryId", categoryId)//categoryId
                .addParam("channelId", queryResult)//channelId
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", offset)
                .addParam("lastIdStr", lastId)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        final JSONObject jsonObject = new JSONObject(response);
                        // This local lastId shadows the parameter. The caller gets the server's
                        // new cursor, not the one it sent.
                        String lastId = jsonObject.optString("lastIdStr");
                        ArrayList<Video> videosAll = parseVideoResponse(jsonObject.toString());
                        if (listener != null) {
                            listener.onData(lastId, videosAll);
                        }
                    }
                });
        builder.execute();
    }


    /**
     * Loads a video page for a category. limit, offset and lastId are sent and signed, and the
     * UploadFile is attached to the builder. The TabListener gets the parsed videos on success,
     * the raw message on failure and onRetry on completion.
     */
    @Override
    public void requestVideoListByCategory(UploadFile file, String categoryId, int limit, int offset, String lastId, TabListener listener) {
        final long timeStart = System.currentTimeMillis();
        final String timeServer = String.valueOf(timeStart);
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);

        // The signature covers category, limit, offset and lastId. It does not cover vip, client
        // type or revision.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + categoryId + limit + offset + lastId + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getListVideoByCate/v1")
                .setUploadFile(file)
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("categoryid", categoryId)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(offset))
                .addParam("timestamp", timeServer)
                .addParam("lastIdStr", lastId)
                .addParam("security", security)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        if (listener != null) {
                            listener.onTabError(message);
                        }
                        // Failures are logged under VIDEO_LIST_BY_CATEGORY with the timeout code
                        // and the elapsed milliseconds since timeStart.
                        LogUploader.getInstance(application).createLogEntry("VIDEO_LIST_BY_CATEGORY",
                                time, timeServer, ResultCode.ERROR_TIMEOUT.getCode());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            // Completion maps to onRetry here, which is the TabListener's
                            // finishing signal.
                            listener.onRetry();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        if (listener != null) {
                            // parseVideoResponse does not throw, so the listener always receives a
                            // list, which is empty when the body cannot be parsed.
                            listener.onItemsLoaded(parseVideoResponse(response));
                        }
                        LogUploader.getInstance(application).createLogEntry("VIDEO_LIST_BY_CATEGORY",
                                time, timeServer, ResultCode.SUCCESS.getCode());
                    }
                });
        builder.execute();
    }

    /**
     * Fetches statistics for one video by name and returns its revenue figure through onData.
     * channelId and lastId are accepted but not sent.
     */
    @Override
    public void requestChannelVideos(String channelId, String videoName, int offset, int limit, String lastId, final ApiDataCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // The signature covers videoName, limit and offset with client type and revision. The same
        // values go out as parameters.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + videoName + limit + offset + "Android" + AppConstants.revision + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getStatOfVideo")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("videoName", videoName)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(offset))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        final JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        // A code other than 200, or a missing InfoChannel, is routed through this
                        // callback's own onFailure. The listener therefore gets onError with the
                        // generic message, as it would for a network failure.
                        if(200 == code) {
                            Gson gson = application.getGson();
                            // InfoChannel comes as an embedded JSON string. Gson returns null when
                            // it is missing, which leads to the failure branch below.
                            ChannelStatistical channelStatistical = gson.fromJson(jsonObject.optString("InfoChannel"), ChannelStatistical.class);
                            if(channelStatistical != null) {
                                if(listener != null) {
                                    // Only the revenue value is passed on, under an empty title.
                                    listener.onData("", channelStatistical.getVideoRevenue());
                                }
                            } else {
                                onFailure(application.getResources().getString(R.string.e601_error_but_undefined));
                            }
                        } else {
                            onFailure(application.getResources().getString(R.string.e601_error_but_undefined));
                        }

                    }
                });
        builder.execute();
    }


    /**
     * Loads the categories offered for uploads and returns them through
     * ContactResultListener.onResults with a null second argument. No completion callback is
     * overridden, so the listener hears only results or an error.
     */
    @Override
    public void requestCategories(final ContactResultListener listener) {
        // A timestamp is built here by string concatenation, the same value the other methods make
        // with String.valueOf.
        final String timeServer = "" + System.currentTimeMillis();
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + "Android" + AppConstants.revision + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getCategoryUpload")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose(TAG, "getCategoryUpload --> onFailure: " + message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logVerbose(TAG, "getCategoryUpload --> onSuccess: " + response);
                        if (listener != null) {
                            // parseCategoryResponse returns an empty list when "result" is
                            // missing, so onResults always gets a non-null list.
                            listener.onResults(parseCategoryResponse(response), null);
                        }
                    }
                });
        builder.execute();
    }


    /**
     * Loads recommended videos. page is sent as the offset and overwrite is sent as "true" or
     * "false". categoryId is accepted but not sent. The caller gets the reply's title and the
     * parsed videos.
     */
    @Override
    public void requestVideoFollow(final String categoryId, int page, int limit, boolean overwrite, final ApiDataCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // Only limit and page are signed besides account, domain, secret and timestamp. The
        // overwrite and vip parameters are unsigned.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + limit + page + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getListVideoRecommand")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(page))
                .addParam("overwrite", String.valueOf(overwrite))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        final JSONObject jsonObject = new JSONObject(response);
                        String title = jsonObject.optString("title");
                        if (listener != null) {
                            // The title string takes the place of the first onData argument, which
                            // other requests fill with a paging cursor.
                            listener.onData(title, parseVideoResponse(response));
                        }
                    }
                });
        builder.execute();
    }

    /**
     * Checks the local file and starts a multipart upload of the video file. It returns the
     * executing HttpRequest, or null after reporting failure when the path is rejected. Progress
     * and the result go to the given ProgressCallback.
     */
    @Override
    public HttpRequest buildVideoRequest(final Video video, String itemVideo, final ProgressCallback callback) {
        String checkResult = ListUtils.validateFilePath(video.getOriginalPath(), application.getApplicationContext(), false);
        // validateFilePath reports rejection as the string "false", not as a boolean, so the
        // comparison is on text.
        if (checkResult.equals("false")) {
            if (callback != null) {
                callback.onFailure(application.getString(R.string.invalid_file_path_for_upload));
            }
            return null;
        }

        //upload to server task
        String user = application.getValtelixBusiness().getConfig("video.upload.user");
        String pass = application.getValtelixBusiness().getConfig("video.upload.pass");
        // The longer 180L timeout and the uploadVideo tag apply only to this request. The file
        // goes under the uploadfile field.
        HttpRequest.Builder builder = upload(application.getValtelixBusiness().getConfig("video.upload.domain"), "/onMediaBackendBiz/mochavideo/uploadVideo")
                .setTimeout(180L)
                .setTag("uploadVideo")
                .addFile("uploadfile", video.getOriginalPath())
                .addParam("username", user)
                .addParam("password", pass)
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .setCallback(callback);
        return builder.execute();
    }

    /**
     * Loads hot channels for a category. It first clears that category's cached top-channel list
     * and its timestamp, and stores a fresh list only when isHot is set. A call with isHot false
     * therefore leaves the cache empty.
     */
    @Override
    public void requestVideoFeed(final boolean isHot, final String categoryId, int page, int limit, final ApiDataCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // categoryId is sent but not signed. Only limit and page are added to the account fields.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam +
                limit + page + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/listHotChannel");

        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        builder.addParam("domain", domainParam);
        builder.addParam("limit", String.valueOf(limit));
        builder.addParam("offset", String.valueOf(page));
        builder.addParam("clientType", "Android");
        builder.addParam("revision", AppConstants.revision);
        builder.addParam("timestamp", timeServer);
        builder.addParam("security", security);
        builder.addParam("categoryid", categoryId);
        builder.setCallback(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                String title = jsonObject.optString("title");
                // Cache keys are prefixed with the category id. For example, category 5 uses
                // 5_CACHE_GET_TOP_CHANNEL_BY_CATEGORY and
                // 5_PREF_LAST_TIME_GET_TOP_CHANNEL_BY_CATEGORY. Both are removed before the data
                // is checked, so a reply without data also clears them.
                AppPreferences.getInstance().remove(categoryId + "_PREF_LAST_TIME_GET_TOP_CHANNEL_BY_CATEGORY");
                AppPreferences.getInstance().remove(categoryId + "_CACHE_GET_TOP_CHANNEL_BY_CATEGORY");
                if (jsonObjectData != null) {
                    ArrayList<Channel> channels = parseChannels(jsonObjectData.optString("listHotChannel"));
                    // parseChannels never returns null, so in practice only isHot decides whether
                    // to cache. The stored time is taken at caching, not at request start.
                    if(isHot && channels != null) {
                        AppPreferences.getInstance().put(categoryId + "_CACHE_GET_TOP_CHANNEL_BY_CATEGORY", channels);
                        AppPreferences.getInstance().put(categoryId + "_PREF_LAST_TIME_GET_TOP_CHANNEL_BY_CATEGORY", System.currentTimeMillis());
                    }
                    if (listener != null) {
                        listener.onData(title, channels);
                    }
                } else {
                    if (listener != null) {
                        // A missing data object gives null and an empty title, unlike the empty
                        // list that a missing listHotChannel key produces.
                        listener.onData("", null);
                    }
                }
            }
        });
        builder.execute();
    }

    /**
     * Fetches one video by its link and returns the parsed Video through onData. Errors reach the
     * listener only as the generic message. Each outcome is logged under VIDEO_GET_DETAIL with the
     * elapsed time and a result code.
     */
    @Override
    public void requestVideoDetail(String link, final ApiDataCallback listener) {
        final long timeStart = System.currentTimeMillis();
        final String timeServer = String.valueOf(timeStart);

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + link + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getVideoDetail");
        builder.addParam("msisdn", getReengAccountBusiness().getMsisdn());
        builder.addParam("domain", domainParam);
        builder.addParam("url", link);
        builder.addParam("timestamp", timeServer);
        builder.addParam("clientType", "Android");
        builder.addParam("revision", AppConstants.revision);
        // recommendType is always sent empty, and networkType reports the current connection type
        // from NetworkHelper.
        builder.addParam("recommendType", "");
        builder.addParam("networkType", NetworkHelper.getNetworkType(application));
        builder.addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP");
        builder.addParam("security", security);
        builder.setCallback(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                long timeEnd = System.currentTimeMillis();
                String time = (timeEnd - timeStart)+ "";
                if (listener != null) {
                    // The transport message is dropped, and the listener always sees the generic
                    // undefined-error string.
                    listener.onError(application.getResources().getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(application).createLogEntry("VIDEO_GET_DETAIL",
                        time, timeServer, ResultCode.ERROR_TIMEOUT.getCode());
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                long timeEnd = System.currentTimeMillis();
                String time = (timeEnd - timeStart) + "";
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code");
                // A body code other than 200 is logged with that code as-is, and the listener gets
                // the generic error.
                if(code == 200) {
                    JSONObject objectDetail = jsonObject.optJSONObject("video_detail");
                    Video video = null;
                    // A 200 reply without video_detail counts as an error for the listener and is
                    // logged as a null detail.
                    if (objectDetail != null) {
                        video = parseVideo(objectDetail);
                        if (listener != null) {
                            listener.onData("", video);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(application.getResources().getString(R.string.e601_error_but_undefined));
                        }
                    }

                    // A video without an original path is still delivered to the listener but
                    // logged as VIDEO_DETAIL_NULL, so the log counts unplayable details too.
                    boolean isDetailError = video == null || TextUtils.isEmpty(video.getOriginalPath());
                    if(isDetailError) {
                        LogUploader.getInstance(application).createLogEntry("VIDEO_GET_DETAIL",
                                time, timeServer, ResultCode.VIDEO_DETAIL_NULL.getCode());
                    } else {
                        LogUploader.getInstance(application).createLogEntry("VIDEO_GET_DETAIL",
                                time, timeServer, ResultCode.SUCCESS.getCode());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(application.getResources().getString(R.string.e601_error_but_undefined));
                    }
                    LogUploader.getInstance(application).createLogEntry("VIDEO_GET_DETAIL",
                            time, timeServer, code + "");
                }
            }
        });
        builder.execute();
    }


    /**
     * Loads a page of film groups for a category from getListFilmGroups and returns the server's
     * new lastIdStr with the parsed videos. page is sent as the offset.
     */
    @Override
    public void requestVideoComments(String categoryId, int page, int limit, String lastId, final ApiDataCallback listener) {
        final String timeServer = String.valueOf(System.currentTimeMillis());
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // The signature covers category, limit and lastId with client type and revision, but not
        // the offset.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + categoryId + limit + lastId + "Android" + AppConstants.revision + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getListFilmGroups")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .addParam("categoryId", categoryId)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(page))
                .addParam("lastIdStr", lastId).addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        final JSONObject jsonObject = new JSONObject(response);
                        // Shadows the lastId parameter, so the caller receives the server's new
                        // cursor.
                        String lastId = jsonObject.optString("lastIdStr");
                        if (listener != null) {
                            listener.onData(lastId, parseVideoResponse(response));
                        }
                    }
                });
        builder.execute();
    }


    /**
     * Answers from the local cache's isLater check for this video. No request is made.
     */
    @Override
    public boolean isVideoLiked(Video video) {
        return VideoCache.getInstance(application).isLater(video);
    }

    /**
     * Sends a report about a video as a post with no callback, so the caller gets no result or
     * error. The account name is included when an account exists, and the network type label is
     * added.
     */
    @Override
    public void reportVideo(String videoId, String videoName, String videoLink, String videoPath, String reportId, String reason) {
        final String timeServer = String.valueOf(System.currentTimeMillis());
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // With no account the name is sent empty. The later calls on getReengAccountBusiness are
        // not guarded the same way.
        String nameAccount = getReengAccount() != null ?getReengAccount().getName() : "";
        // This signature uses its own order: msisdn, the video fields, reportId and reason come
        // before the domain, then secret key and timestamp. videoPath and name are sent but not
        // signed.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + videoId + videoName + videoLink + reportId +
                reason + domainParam + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        post(domain, "/onMediaBackendBiz/onmedia/video/report")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("name", nameAccount)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .addParam("domain", domainParam)
                .addParam("networkType", NetworkHelper.getNetworkTypeLabel(application))
                .addParam("videoId", videoId)
                .addParam("videoName", videoName)
                .addParam("videoLink", videoLink)
                .addParam("videoPath", videoPath)
                .addParam("reportId", reportId)
                .addParam("reason", reason)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .execute();
    }

    /**
     * Writes the video's saved flag and related fields to VideoCache. onVideoUpdated calls this
     * after clearing the flag.
     */
    public void saveLocalVideo(Video video) {
        //update db
        VideoCache.getInstance(application).updateSaved(video);
    }


    /**
     * Persists the watch-later state through VideoCache. Both watchLater and onVideoUpdated call
     * it after changing the flag.
     */
    public void saveWatchLater(Video video) {
        //update db
        VideoCache.getInstance(application).updateWatchLater(video);
    }

    /**
     * Reports a like or unlike of a video through WSOnMedia, using the video converted to a feed
     * model. The action follows video.isLike(), so the flag must be set before this call. Replies
     * and errors are only logged.
     */
    @Override
    public void updateVideo(Video video) {
        final FeedModelOnMedia feed = FeedModelOnMedia.convertVideoToFeedModelOnMedia(video);
        // The feed content url, content and base64 row id come from the converted model. The other
        // string arguments are passed empty.
        new WSOnMedia(application).logAppV6(feed.getFeedContent().getUrl(), "", feed.getFeedContent(),
                video.isLike() ? FeedModelOnMedia.ActionLogApp.LIKE : FeedModelOnMedia.ActionLogApp.UNLIKE,
                "",feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "onResponse: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logInfo(TAG, "onErrorResponse: ");
                    }
                });
    }


    /**
     * Loads related videos for a category from the same by-category endpoint as
     * requestVideoListByCategory, adding a type parameter. The caller gets the reply's title and a
     * mixed list with banner items first, then videos.
     */
    @Override
    public void requestVideoRelated(String categoryId, int page, int limit, String lastId, String type, final ApiDataCallback listener) {
        final long timeStart = System.currentTimeMillis();
        final String timeServer = String.valueOf(timeStart);

        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // type is sent but not signed. The signature covers category, limit, page and lastId.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + categoryId + limit + page + lastId + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getListVideoByCate/v1")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("categoryid", categoryId)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(page))
                .addParam("timestamp", timeServer)
                .addParam("lastIdStr", lastId)
                .addParam("type", type)
                .addParam("security", security)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        if (listener != null) {
                            listener.onError(message);
                        }
                        LogUploader.getInstance(application).createLogEntry("VIDEO_LIST_BY_CATEGORY",
                                time, timeServer, ResultCode.ERROR_TIMEOUT.getCode());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        final JSONObject jsonObject = new JSONObject(response);
                        String title = jsonObject.optString("title");
                        String strListBanner = jsonObject.optString("listBannerItems");
                        // A new Gson is created here, while parseVideo uses the application-wide
                        // one.
                        Gson gson = new Gson();
                        // The banner list is null when listBannerItems is missing, because
                        // optString gives "" and Gson returns null for it. The check below guards
                        // against that.
                        ArrayList<VideoBannerItem> listBanner = gson.fromJson(strListBanner, new TypeToken<ArrayList<VideoBannerItem>>() {
                        }.getType());
                        ArrayList<Object> listData = new ArrayList<>();
                        // Banners come first in the list. For example, two banners and three
                        // videos give five items, with the banners at indexes 0 and 1. Receivers
                        // must check each item's type.
                        if (listBanner != null && !listBanner.isEmpty()) {
                            listData.addAll(listBanner);
                        }
                        listData.addAll(parseVideoResponse(response));

                        if (listener != null) {
                            listener.onData(title, listData);
                        }
                        LogUploader.getInstance(application).createLogEntry("VIDEO_LIST_BY_CATEGORY",
                                time, timeServer, ResultCode.SUCCESS.getCode());
                    }
                });
        builder.execute();
    }

    /**
     * Loads a page of videos for one channel. page is sent as the offset, and the new lastIdStr
     * cursor is returned with the videos. Outcomes are logged under VIDEO_LIST_BY_CHANNEL with the
     * elapsed time.
     */
    @Override
    public void requestVideoSubscribe(String channelId, int page, int limit, String lastId, final ApiDataCallback listener) {
        final long timeStart = System.currentTimeMillis();
        final String timeServer = String.valueOf(timeStart);
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // The signature covers channelId, limit, page and lastId with the account fields and
        // timestamp.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam + channelId + limit + page + lastId + getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = get(domain, "/onMediaBackendBiz/onmedia/video/getListVideoByChannel/v1")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("domain", domainParam)
                .addParam("channelid", channelId)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(page))
                .addParam("timestamp", timeServer)
                .addParam("lastIdStr", lastId)
                .addParam("security", security)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        if (listener != null) {
                            listener.onError(message);
                        }
                        LogUploader.getInstance(application).createLogEntry("VIDEO_LIST_BY_CHANNEL",
                                time, timeServer, ResultCode.ERROR_TIMEOUT.getCode());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The null check is written as an early return here, but the effect
                        // matches the other completion handlers.
                        if (listener == null) {
                            return;
                        }
                        listener.onComplete();
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        final JSONObject jsonObject = new JSONObject(response);
                        // This local cursor shadows the lastId parameter, and it is the value
                        // passed to onData.
                        String lastId = jsonObject.optString("lastIdStr");
                        if (listener != null) {
                            listener.onData(lastId, parseVideoResponse(response));
                        }
                        LogUploader.getInstance(application).createLogEntry("VIDEO_LIST_BY_CHANNEL",
                                time, timeServer, ResultCode.SUCCESS.getCode());

                    }
                });
        builder.execute();
    }

    /**
     * Asks the backend to create a video from the given link in a category, optionally posting it
     * on the profile. It reports through the TabListener like uploadVideo: an empty list means
     * success, and onRetry follows every outcome.
     */
    @Override
    public void requestVideoStatus(String linkYoutube, String categoryId, boolean onProfile, final TabListener listener) {
        final long timeStart = System.currentTimeMillis();
        final String timeServer = String.valueOf(timeStart);
        final String domain = getDomainMochaVideo();
        final String domainParam = BaseApi.convertDomainToDomainParam(domain);
        // The signature covers the link, categoryId, client type and revision. The postOnProfile
        // and vip parameters are unsigned.
        String security = SecurityUtils.createSecurity(application, getReengAccountBusiness().getMsisdn() + domainParam +
                linkYoutube + categoryId + "Android" + AppConstants.revision +
                getReengAccountBusiness().getSecretKey() + timeServer, getReengAccountBusiness().getSecretKey());
        HttpRequest.Builder builder = post(domain, "/onMediaBackendBiz/onmedia/video/createVideoByLinkYoutube")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP")
                .addParam("domain", domainParam)
                .addParam("linkYoutube", linkYoutube)
                .addParam("categoryId", categoryId)
                .addParam("postOnProfile", onProfile ? "1" : "0")
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.revision)
                .addParam("timestamp", timeServer)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        Logger.logVerbose(TAG, "onFailure: " + message);
                        // With no listener nothing is reported and no log entry is written.
                        if (listener == null) {
                            return;
                        }
                        // The transport message is only logged verbose. The listener sees the
                        // generic error string.
                        listener.onTabError(application.getResources().getString(R.string.e601_error_but_undefined));
                        listener.onRetry();
                        LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_YOUTUBE",
                                time, timeServer, ResultCode.ERROR_TIMEOUT.getCode());
                    }

                    @Override
                    public void onSuccess(String message) {
                        long timeEnd = System.currentTimeMillis();
                        String time = (timeEnd - timeStart) + "";
                        Logger.logVerbose(TAG, "onSuccess: " + message);
                        if (listener == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int code = jsonObject.optInt("code");
                            // Code 200 counts as success. Any other code shows the server's desc
                            // text and logs that code. A missing desc throws into the catch, which
                            // logs the exception code.
                            if(code == 200) {
                                listener.onItemsLoaded(new ArrayList<>());
                                LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_YOUTUBE",
                                        time, timeServer, ResultCode.SUCCESS.getCode());
                            } else {
                                listener.onTabError(jsonObject.getString("desc"));
                                LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_YOUTUBE",
                                        time, timeServer, code + "");
                            }
                            // onRetry runs after both branches, so the listener always gets its
                            // finishing call.
                            listener.onRetry();
                        } catch (Exception e) {
                            listener.onTabError(application.getResources().getString(R.string.e601_error_but_undefined));
                            listener.onRetry();
                            LogUploader.getInstance(application).createLogEntry("VIDEO_UPLOAD_YOUTUBE",
                                    time, timeServer, ResultCode.ERROR_EXCEPTION.getCode());
                        }
                    }
                });
        builder.execute();
    }

    /**
     * Toggles the watch-later flag on the given object and persists it. Two calls in a row return
     * the video to its first state.
     */
    @Override
    public void watchLater(Video video) {
        video.setWatchLater(!video.isWatchLater());
        saveWatchLater(video);
    }
}
