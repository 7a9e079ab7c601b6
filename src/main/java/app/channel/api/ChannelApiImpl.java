/*
 * Builds signed requests to a video backend for a user's channel and turns the JSON replies into
 * Channel or ChannelStatistical objects. Each public method reads the account's msisdn and token
 * and takes a millisecond timestamp. It joins the sent values, the token and the timestamp in a
 * fixed order and passes that string, with the token, to SecurityUtils.encryptData to get the
 * security parameter. Saving a channel may chain two requests: an image upload whose returned file
 * name and link feed the create request. Results reach callers through a ChannelActionListener
 * (onChannelSelected, onKeywordChanged with an error text, onCancel) or an ApiDataCallback
 * (onData, onError, onComplete).
 */
package app.channel.api;

import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.ChannelStatistical;
import com.jalrolix.mocha.util.Logger;
import app.backend.SecurityUtils;
import app.tabvideo.listener.ChannelActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method follows one pattern: build the signature, configure the request, call execute and
 * react only in the callback. Results therefore arrive asynchronously and the calling method
 * returns at once.
 */
public class ChannelApiImpl extends BaseApi implements ChannelApi {

    public ChannelApiImpl(ApplicationController application) {
        super(application);
    }

    /**
     * Fills a Channel from one JSON object given as text. Missing keys fall back to optString's
     * empty string, optInt's 0 and optLong's 0, so a reply without "numfollow" gives a count of 0,
     * not an error. Text that is not valid JSON is logged and a Channel holding only its defaults
     * is returned, never null, so callers need no null check.
     */
    private Channel parseChannel(String jsonObject) {
        Channel channel = new Channel();
        try {
            JSONObject object = new JSONObject(jsonObject);
            channel.setId(object.optString("id"));
            channel.setName(object.optString("name"));
            channel.setUrlImage(object.optString("url_images"));
            channel.setUrlImageCover(object.optString("url_images_cover"));
            channel.setDescription(object.optString("description"));
            // Only the exact value 1 marks the channel as followed; 0, 2 or a missing key all give
            // false.
            channel.setFollow(object.optInt("is_follow") == 1);
            channel.setNumFollow(object.optInt("numfollow"));
            channel.setIsOfficial(object.optInt("isOfficial"));
            channel.setLastPublishVideo(object.optLong("lastPublishVideo"));
        } catch (Exception e) {
            Logger.logErrorWithThrowable("ChannelApiImpl", "convertStringToChannelInfo", e);
        }
        return channel;
    }

    /**
     * When isEditChannel is true, the picture held by channel.getUrlImage() is uploaded first, and
     * the create request follows only if the upload succeeds. Otherwise the create request goes
     * out at once with an empty avatar file name.
     */
    @Override
    public void saveChannel(boolean isEditChannel, Channel channel, final ChannelActionListener listener) {
        if (isEditChannel) {
            uploadChannelImage(channel, listener);
        } else {
            postChannel("", channel, listener);
        }
    }

    /**
     * Uploads the channel picture and, on success, continues with postChannel. Each failure path,
     * whether transport, a nonzero code or an unparsable reply, calls onKeywordChanged and then
     * onCancel, so the listener is closed.
     */
    private void uploadChannelImage(final Channel channel, final ChannelActionListener listener) {
        // The upload credentials and host come from remote configuration under these keys, not
        // from the signed-in account, and are sent as plain parameters with no security signature.
        String userName = application.getConfigBusiness().getConfig("video.upload.user");
        String password = application.getConfigBusiness().getConfig("video.upload.pass");
        String domain = application.getConfigBusiness().getConfig("video.upload.domain");
        // The channel's current image value is what addFile is given as the file to upload, so on
        // this path it must refer to the local picture.
        upload(domain, "/onMediaBackendBiz/mochavideo/uploadLeadImage")
                .addFile("uploadfile", channel.getUrlImage())
                .putParameter("username", userName)
                .putParameter("password", password)
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .withCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose("ChannelApiImpl", "onFailure: " + message);
                        // A null listener only silences the result; the request has already been
                        // sent.
                        if (listener == null) return;
                        listener.onKeywordChanged(message);
                        listener.onCancel();
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        Logger.logVerbose("ChannelApiImpl", "onSuccess: " + responseString);
                        if (listener == null) return;
                        try {
                            JSONObject object = new JSONObject(responseString);
                            // optInt returns 0 when "errorCode" is absent, so a reply without that
                            // key is treated like success and goes on to read "imagelead".
                            int code = object.optInt("errorCode");
                            if (code == 0) {
                                String fileName = object.optString("imagelead");
                                // Overwrites the caller's Channel in place: the image value that
                                // was uploaded is replaced by the returned link, which postChannel
                                // later copies into the channel it returns.
                                channel.setUrlImage(object.optString("imagelead_link"));
                                // The returned "imagelead" name, not the link, is what the create
                                // request sends as channelAvatar and includes in its signature.
                                postChannel(fileName, channel, listener);
                            } else {
                                listener.onKeywordChanged(application.getResources().getString(R.string.e601_error_but_undefined));
                                listener.onCancel();
                            }
                        } catch (Exception e) {
                            listener.onKeywordChanged(application.getResources().getString(R.string.e601_error_but_undefined));
                            listener.onCancel();
                        }
                    }
                }).execute();
    }

    /**
     * Creates or edits the channel with one signed POST and, on success, hands the listener a
     * Channel merged from the reply and the local values.
     */
    private void postChannel(String fileName, Channel channel, final ChannelActionListener listener) {
        // a channel that already has an id is edited, otherwise created
        String isEdit;
        // Example: an id of null or "" sends isEdit "0", and an id such as "42" sends "1".
        if (TextUtils.isEmpty(channel.getId())) {
            isEdit = "0";
        } else {
            isEdit = "1";
        }
        // The clock is read once because the same value is both signed and sent; two reads could
        // differ by a millisecond and make them disagree.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String domain = getDomainMochaVideo();
        String domainParam = BaseApi.convertDomainToDomainParam(domain);

        // request signature: the sent fields in order, keyed with the account token
        String rawString = getReengAccountBusiness().getMsisdn()
                + domainParam
                + channel.getName()
                + channel.getDescription()
                + fileName
                + isEdit
                + "Android"
                + AppConstants.REVISION
                + getReengAccountBusiness().getToken()
                + timeStamp;
        // The token is both inside the signed text and passed as the key argument. Any change to a
        // sent value or to the concatenation order must be made in both the raw string and the
        // parameters below, or the security value stops matching what is sent.
        String security = SecurityUtils.encryptData(application, rawString, getReengAccountBusiness().getToken());

        post(domain, "/onMediaBackendBiz/onmedia/video/createChannel")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("domain", domainParam)
                .putParameter("channelName", channel.getName())
                .putParameter("channelDesc", channel.getDescription())
                .putParameter("channelAvatar", fileName)
                .putParameter("isEdit", isEdit)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("timestamp", timeStamp)
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose("ChannelApiImpl", "onFailure: " + message);
                        if (listener == null) return;
                        listener.onKeywordChanged(message);
                        listener.onCancel();
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        Logger.logVerbose("ChannelApiImpl", "onSuccess: " + responseString);
                        // As in the upload step, a null listener drops the reply silently.
                        if (listener == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // Only the first element of "result" is read, as a string holding
                                // a JSON object. A missing array makes getJSONArray throw, which
                                // ends in the catch with the generic error text and onCancel.
                                Channel channel1 = parseChannel(jsonObject.getJSONArray("result").getString(0));
                                // The reply supplies the id and other server fields, but the
                                // picture, name, description, follower count and point text are
                                // copied from the local channel. The listener therefore sees the
                                // values the caller passed in, with the uploaded link when an
                                // upload ran.
                                channel1.setUrlImage(channel.getUrlImage());
                                channel1.setMyChannel(true);
                                channel1.setName(channel.getName());
                                channel1.setDescription(channel.getDescription());
                                channel1.setNumFollow(channel.getNumfollow());
                                channel1.setTextTotalPoint(channel.getTextTotalPoint());
                                // The success path calls only onChannelSelected, without the
                                // onCancel that every failure path adds.
                                listener.onChannelSelected(channel1);
                            } else {
                                listener.onKeywordChanged(application.getResources().getString(R.string.e601_error_but_undefined));
                                listener.onCancel();
                            }
                        } catch (Exception e) {
                            listener.onKeywordChanged(application.getResources().getString(R.string.e601_error_but_undefined));
                            listener.onCancel();
                        }
                    }
                }).execute();
    }

    /**
     * Loads the signed-in user's channel for a listener; unlike getChannelList, a channel found
     * here is not marked as the user's own.
     */
    @Override
    public void getMyChannel(final ChannelActionListener listener) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String domain = getDomainMochaVideo();
        String domainParam = BaseApi.convertDomainToDomainParam(domain);

        // This signature carries no channel field: msisdn, domain parameter, client type,
        // revision, token and timestamp, in that order.
        String rawString = getReengAccountBusiness().getMsisdn()
                + domainParam
                + "Android"
                + AppConstants.REVISION
                + getReengAccountBusiness().getToken()
                + timeStamp;
        String security = SecurityUtils.encryptData(application, rawString, getReengAccountBusiness().getToken());

        get(domain, "/onMediaBackendBiz/onmedia/video/getChannelOfUser")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("domain", domainParam)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("timestamp", timeStamp)
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose("ChannelApiImpl", "onFailure: " + message);
                        if (listener == null) return;
                        listener.onKeywordChanged(message);
                        listener.onCancel();
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        Logger.logVerbose("ChannelApiImpl", "onSuccess: " + responseString);
                        if (listener == null) return;
                        // A 200 reply with an empty "result" array still yields a blank Channel
                        // rather than null, so the listener receives an object on that path.
                        Channel channel = null;
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                if (jsonObject.getJSONArray("result").length() > 0) {
                                    channel = parseChannel(jsonObject.getJSONArray("result").getString(0));
                                } else {
                                    channel = new Channel();
                                }
                                listener.onChannelSelected(channel);
                            } else {
                                listener.onKeywordChanged(application.getResources().getString(R.string.e601_error_but_undefined));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onKeywordChanged(application.getResources().getString(R.string.e601_error_but_undefined));
                        }
                        // onCancel runs after every reply that reaches onSuccess, including after
                        // onChannelSelected, unlike postChannel, where success does not call it.
                        listener.onCancel();
                    }
                }).execute();
    }

    /**
     * Calls the same endpoint with the same signature as getMyChannel but reports to an
     * ApiDataCallback, and it flags a found channel as the user's own.
     */
    @Override
    public void getChannelList(ApiDataCallback callback) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String domain = getDomainMochaVideo();
        String domainParam = BaseApi.convertDomainToDomainParam(domain);

        String rawString = getReengAccountBusiness().getMsisdn()
                + domainParam
                + "Android"
                + AppConstants.REVISION
                + getReengAccountBusiness().getToken()
                + timeStamp;
        String security = SecurityUtils.encryptData(application, rawString, getReengAccountBusiness().getToken());

        get(domain, "/onMediaBackendBiz/onmedia/video/getChannelOfUser")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("domain", domainParam)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("timestamp", timeStamp)
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
                    // A JSONException from bad reply text is thrown out of onSuccess rather than
                    // caught here, so its handling is left to whatever invokes onSuccess.
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject object = new JSONObject(data);
                        int code = object.optInt("code");
                        if (code == 200) {
                            JSONArray array = object.optJSONArray("result");
                            Channel channel = null;
                            // With an empty array the channel stays null and onData is still
                            // called with null, so callers must treat null as "no channel".
                            if (array.length() > 0) {
                                channel = parseChannel(array.getString(0));
                                // the channel of the signed-in user
                                channel.setMyChannel(true);
                            }
                            // A null callback only drops the result; the request still runs.
                            if (callback != null) {
                                callback.onData("", channel);
                            }
                        } else {
                            // A non-200 code is routed through this callback's own onFailure, so
                            // the caller gets onError with the generic text, just as for a
                            // transport failure.
                            onFailure(application.getResources().getString(R.string.e601_error_but_undefined));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }).execute();
    }

    /**
     * Sends a follow or unfollow for one channel and only logs the outcome, so callers get no
     * result and cannot tell whether it took effect.
     */
    @Override
    public void followChannel(String idChannel, boolean isFollow) {
        String status;
        if (isFollow) {
            status = "FOLLOW";
        } else {
            status = "UNFOLLOW";
        }
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String domain = getDomainMochaVideo();
        String domainParam = BaseApi.convertDomainToDomainParam(domain);

        // Unlike most other signatures, this one leaves out the client type and revision, and
        // neither is sent. The raw string is msisdn, domain parameter, channel id, status, token
        // and timestamp.
        String raw = getReengAccountBusiness().getMsisdn()
                + domainParam
                + idChannel
                + status
                + getReengAccountBusiness().getToken()
                + timeStamp;
        String security = SecurityUtils.encryptData(application, raw, getReengAccountBusiness().getToken());

        post(domain, "/onMediaBackendBiz/onmedia/video/userFollowChanel")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("domain", domainParam)
                .putParameter("timestamp", timeStamp)
                .putParameter("channelid", idChannel)
                .putParameter("status", status)
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose("ChannelApiImpl", "onFailure: " + message);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        Logger.logVerbose("ChannelApiImpl", "onSuccess: " + responseString);
                    }
                }).execute();
    }

    /**
     * Fetches statistics for one channel and hands them to the callback as a ChannelStatistical
     * parsed with Gson.
     */
    @Override
    public void getChannelStats(String idChannel, ApiDataCallback callback) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String domain = getDomainMochaVideo();
        String domainParam = BaseApi.convertDomainToDomainParam(domain);

        // The channel id sits between the domain parameter and the client type, the same place it
        // holds in the parameter list below.
        String raw = getReengAccountBusiness().getMsisdn()
                + domainParam
                + idChannel
                + "Android"
                + AppConstants.REVISION
                + getReengAccountBusiness().getToken()
                + timeStamp;
        String security = SecurityUtils.encryptData(application, raw, getReengAccountBusiness().getToken());

        get(domain, "/onMediaBackendBiz/onmedia/video/getStatOfChannel")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("domain", domainParam)
                .putParameter("channelid", idChannel)
                .putParameter("clientType", "Android")
                .putParameter("revision", AppConstants.REVISION)
                .putParameter("timestamp", timeStamp)
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject response = new JSONObject(data);
                        int code = response.optInt("code");
                        if (code == 200) {
                            // "InfoChannel" is read as text and parsed with the inherited gson
                            // instance; a missing key gives an empty string, which Gson turns into
                            // null.
                            ChannelStatistical statistical = gson.fromJson(response.optString("InfoChannel"), ChannelStatistical.class);
                            // A null result is reported as a failure, so onData only ever receives
                            // a non-null statistics object.
                            if (statistical != null) {
                                if (callback != null) {
                                    callback.onData("", statistical);
                                }
                            } else {
                                onFailure(application.getResources().getString(R.string.e601_error_but_undefined));
                            }
                        } else {
                            onFailure(application.getResources().getString(R.string.e601_error_but_undefined));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }).execute();
    }

    /**
     * Loads one channel's details for a listener. The reply's "code" field is not read, so any
     * reply that reaches onSuccess ends in onChannelSelected.
     */
    @Override
    public void getChannelInfo(String idChannel, final ChannelActionListener listener) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String domain = getDomainMochaVideo();
        String domainParam = BaseApi.convertDomainToDomainParam(domain);

        // This signature also has no client type or revision: msisdn, domain parameter, channel
        // id, token and timestamp.
        String raw = getReengAccountBusiness().getMsisdn()
                + domainParam
                + idChannel
                + getReengAccountBusiness().getToken()
                + timeStamp;
        String security = SecurityUtils.encryptData(application, raw, getReengAccountBusiness().getToken());

        get(domain, "/onMediaBackendBiz/onmedia/video/getInfoChannel")
                .putParameter("msisdn", getReengAccountBusiness().getMsisdn())
                .putParameter("domain", domainParam)
                .putParameter("timestamp", timeStamp)
                .putParameter("channelid", idChannel)
                .putParameter("security", security)
                .withCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        Logger.logVerbose("ChannelApiImpl", "onFailure: " + message);
                        if (listener == null) return;
                        listener.onKeywordChanged(message);
                        listener.onCancel();
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        Logger.logVerbose("ChannelApiImpl", "onSuccess: " + responseString);
                        if (listener == null) return;
                        // Created before parsing so that a broken or partial reply still gives the
                        // listener a Channel, holding whatever fields were set before the
                        // exception.
                        Channel channel = new Channel();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // getJSONObject throws when "InfoChannel" is absent, which lands in
                            // the catch and delivers the still-empty channel.
                            jsonObject = jsonObject.getJSONObject("InfoChannel");
                            // This reply uses "categoryid" and "categoryname" for the id and name,
                            // not the "id" and "name" keys that parseChannel reads, so the two
                            // parsers cannot be swapped.
                            channel.setId(jsonObject.optString("categoryid"));
                            channel.setName(jsonObject.optString("categoryname"));
                            channel.setNumFollow(jsonObject.optInt("numfollow"));
                            channel.setUrlImage(jsonObject.optString("url_images"));
                            channel.setUrlImageCover(jsonObject.optString("url_images_cover"));
                            channel.setFollow(jsonObject.optInt("is_follow") == 1);
                            channel.setMyChannel(jsonObject.optInt("isMyChannel") == 1);
                            channel.setDescription(jsonObject.optString("description"));
                            channel.setLastPublishVideo(jsonObject.optLong("lastPublishVideo"));
                            channel.setNumVideo(jsonObject.optInt("numVideo"));
                            channel.setHasFilmGroup(jsonObject.optInt("hasFilmGroup"));
                            channel.setCreatedDate(jsonObject.optString("createdDate"));
                            channel.setIsOfficial(jsonObject.optInt("isOfficial"));
                            channel.setTextTotalPoint(jsonObject.optString("totalPoint"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For a non-null listener, both calls run after every reply that reaches
                        // onSuccess, parsed or not, so it receives a channel followed by onCancel.
                        listener.onChannelSelected(channel);
                        listener.onCancel();
                    }
                }).execute();
    }
}
