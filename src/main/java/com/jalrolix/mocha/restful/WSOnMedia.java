/*
 * Builds each OnMedia request from the inherited get or post builder on the OnMedia domain under
 * one path prefix, adds its parameters, and attaches an HttpCallback that turns the body into what
 * the caller's listener takes. Every builder goes through sign, which adds the user's number, a
 * timestamp and a SecurityUtils value computed over the number, the values the method names, the
 * account key and the time. Those signed values are not always the same set as the params sent.
 * The helpers raw, parsed, feeds and likeShare cover four answer shapes: the body as text, a Gson
 * object of one class, a feed page with its next cursor, and a like or share list.
 */
package com.jalrolix.mocha.restful;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedAction;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedContent;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.RestAllNotifyModel;
import com.jalrolix.mocha.database.model.onmedia.RestNewsHot;
import com.jalrolix.mocha.database.model.onmedia.RestNewsHotDetail;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import app.backend.SecurityUtils;
import app.callback2.ConnectionFeedListener;

/**
 * Requests to the social feed (OnMedia) backend: the feed, a user's timeline, one post, the
 * notifications, comments, likes and shares of a post, link previews, and the logs of what the
 * user does with posts (like, share, comment, post, delete) and links, and the hot news. Every request carries the
 * user's number and a signature over its values (see BaseApi.getDetailUrl); answers go to the
 * listener as the raw body or parsed with Gson.
 */
public class WSOnMedia extends BaseApi {

    /**
     * Put in front of every endpoint name, so getFeed becomes /onMediaBackendBiz/onmedia/getFeed
     * on the OnMedia domain.
     */
    private static final String PATH = "/onMediaBackendBiz/onmedia/";

    public WSOnMedia(ApplicationController application) {
        super(application);
    }

    // ---- feeds

    public void getFeedOnMedia(String rowId, int type, Response.Listener<RestAllFeedsModel> listener,
                               Response.ErrorListener errorListener) {
        // Signed over rowId and then type, the same values and order as the params sent.
        signedGet("getFeed", rowId, String.valueOf(type))
                .addParam("rowId", rowId)
                .addParam("type", String.valueOf(type))
                .setCallBack(parsed(RestAllFeedsModel.class, listener, errorListener))
                .execute();
    }

    public void getUserTimeLine(String friendNumber, String rowId, Response.Listener<RestAllFeedsModel> listener,
                                Response.ErrorListener errorListener) {
        // friendNumber and rowId are signed in that order and sent as msisdnFriend and rowId.
        signedGet("getUserTimeline", friendNumber, rowId)
                .addParam("msisdnFriend", friendNumber)
                .addParam("rowId", rowId)
                .setCallBack(parsed(RestAllFeedsModel.class, listener, errorListener))
                .execute();
    }

    public void getContentDiscovery(Response.Listener<String> listener, Response.ErrorListener errorListener, int page) {
        // The discovery body goes to the listener unparsed.
        signedGet("getContentDiscovery", String.valueOf(page))
                .addParam("page", String.valueOf(page))
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    public void getFeedById(String rowId, ConnectionFeedListener.FeedLoadListener listener,
                            Response.ErrorListener errorListener) {
        // The answer goes through feeds, so the listener gets the posts with a next-page cursor
        // and then the whole parsed answer.
        signedGet("getFeedById", rowId)
                .addParam("rowId", rowId)
                .setCallBack(feeds(listener, errorListener))
                .execute();
    }

    /** The post that a shared link stands for. */
    public void getDetailUrl(ConnectionFeedListener.FeedLoadListener listener, Response.ErrorListener errorListener,
                             String url, boolean isMetadata) {
        // Calls the inherited overload that takes a callback and reads its answer as a feed page.
        getDetailUrl(url, isMetadata, feeds(listener, errorListener));
    }

    /** The title, picture and text of a web page, for a link preview. */
    public void getMetaData(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            boolean isMetadata) {
        // Same call as the feed form of getDetailUrl, but the body is handed over raw for the
        // caller to read.
        getDetailUrl(url, isMetadata, raw(listener, errorListener));
    }

    // ---- notifications

    public void getFeedNotify(ConnectionFeedListener.FeedLoadListener listener, Response.ErrorListener errorListener,
                              String rowId) {
        signedGet("getNotify", rowId)
                .addParam("rowId", rowId)
                .setCallBack(feeds(listener, errorListener))
                .execute();
    }

    public void getNumberNotify(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // With no values passed, the signature covers only the user's number, the key and the
        // time.
        signedGet("getNumberNotify")
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    public void resetNotify(String rowId) {
        // No listeners are given, so both the answer and any failure are dropped by raw.
        resetNotify(rowId, "onmedia", null, null);
    }

    public void resetNotify(String rowId, String type, Response.Listener<String> listener) {
        resetNotify(rowId, type, listener, null);
    }

    /** Marks the notifications of {@code type} up to {@code rowId} ("" for all) as seen. */
    public void resetNotify(String rowId, String type, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        // Signed over rowId and type, and the raw answer goes to the listener.
        signedPost("resetNotify", rowId, type)
                .addParam("rowId", rowId)
                .addParam("type", String.valueOf(type))
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    /** A page of the user's OnMedia notifications, older than {@code lastId} ("" for the newest). */
    public void getListNotify(String lastId, ConnectionFeedListener.NotifyListener listener,
                              Response.ErrorListener errorListener) {
        // A body that does not parse into RestAllNotifyModel goes to errorListener, the same way
        // as a network failure.
        signedGet("getListNotify", lastId)
                .addParam("lastId", lastId)
                .setCallBack(parsed(RestAllNotifyModel.class,
                        response -> {
                            if (listener != null) listener.onNotifyLoaded(response);
                        }, errorListener))
                .execute();
    }

    // ---- friends and follows

    /**
     * A page of people the user may know, with the heading the server gives the block. The answer
     * is {"code":200, "title":..., "data":[users]}; any other code goes to onError.
     */
    public void getListSuggestFriend(ConnectionFeedListener.SuggestFriendListener listener, int page) {
        signedGet("getListSuggestFriend", String.valueOf(page))
                .addParam("page", String.valueOf(page))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        if (listener == null) return;
                        try {
                            JSONObject json = new JSONObject(body);
                            // A missing code reads as -1, which takes the onError path with that
                            // code.
                            int code = json.optInt("code", -1);
                            if (code != 200) {
                                listener.onError(code, json.optString("desc"));
                                return;
                            }
                            // data is turned back into text and parsed with a TypeToken, since
                            // Gson needs the full generic type to build UserInfo elements; a
                            // missing data key reads as an empty array.
                            ArrayList<UserInfo> users = gson.fromJson(json.optString("data", "[]"),
                                    new TypeToken<ArrayList<UserInfo>>() {
                                    }.getType());
                            listener.onResponse(users != null ? users : new ArrayList<UserInfo>(),
                                    json.optString("title"));
                        } catch (Exception e) {
                            // Bad JSON or a failed parse reports code -1 with the exception's
                            // message.
                            listener.onError(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) listener.onError(-1, message);
                    }
                })
                .execute();
    }

    /** Stops following the user {@code msisdnFriend} on OnMedia. */
    public void unFollowFriend(String msisdnFriend, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        // Signed over msisdnFriend alone.
        signedPost("unFollow", msisdnFriend)
                .addParam("msisdnFriend", msisdnFriend)
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    /** Stops following an official account and removes its post {@code rowId} from the feed. */
    public void unfollowOfficialAndDelete(String msisdnOfficial, String rowId, Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {
        // The official account's number is sent in the msisdnFriend param, as in unFollowFriend.
        signedPost("unFollowAndDelete", msisdnOfficial, rowId)
                .addParam("msisdnFriend", msisdnOfficial)
                .addParam("rowId", rowId)
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    // ---- comments, likes, shares

    public void getListComment(String url, String rowId, ConnectionFeedListener.CommentListListener listener,
                               String tag, boolean isReply) {
        // isReply picks the replies endpoint; both endpoints take the same url and rowId, and
        // their answers are read into the same class.
        signedGet(isReply ? "getListReply" : "getListComment", url, rowId)
                .setTag(tag)
                .addParam("url", url)
                .addParam("rowId", rowId)
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        // Parsed before the null listener check; a body that fails to parse gives
                        // null and is reported as code -1 with the body as the text.
                        RestAllFeedAction result = parse(body, RestAllFeedAction.class);
                        if (listener == null) return;
                        // Any code other than 200 is a failure, even when the body parsed.
                        if (result == null || result.getCode() != 200) {
                            listener.onCommentsFailed(result == null ? -1 : result.getCode(), body);
                        } else {
                            listener.onCommentsLoaded(result.getData(), result.getUserLikes(), null,
                                    result.getCurrentTimeServer());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) listener.onCommentsFailed(-1, message);
                    }
                })
                .execute();
    }

    public void getLikeOrShare(String url, int page, ConnectionFeedListener.LikeShareListener listener,
                               Response.ErrorListener errorListener, boolean isLike) {
        // isLike picks the like list or the share list, and both answers go through likeShare.
        signedGet(isLike ? "getListLike" : "getListShare", url, String.valueOf(page))
                .addParam("url", url)
                .addParam("page", String.valueOf(page))
                .setCallBack(likeShare(listener, errorListener))
                .execute();
    }

    /** One image of a user's album with its likes and shares, for the image viewer. */
    public void getImageDetail(String imageId, String msisdnFriend, String itemType,
                               ConnectionFeedListener.FeedContentListener listener,
                               Response.ErrorListener errorListener) {
        // A null listener becomes a null Response listener, which parsed skips; parse failures
        // still reach errorListener.
        signedGet("getImageDetail", imageId, msisdnFriend, itemType)
                .addParam("imageId", imageId)
                .addParam("msisdnFriend", msisdnFriend)
                .addParam("itemType", itemType)
                .setCallBack(parsed(RestAllFeedContent.class,
                        listener == null ? null : listener::onFeedContentLoaded, errorListener))
                .execute();
    }

    /** Who liked a post, for the title above its comments. */
    public void getLikeTitle(String url, ConnectionFeedListener.LikeShareListener listener,
                             Response.ErrorListener errorListener) {
        // Fetches only the first page of likes.
        getLikeOrShare(url, 1, listener, errorListener, true);
    }

    // ---- actions

    /**
     * Tells the backend what the user did with a post: like, unlike, share, comment, post, edit,
     * delete. {@code rowIdCmt} names the comment acted on, {@code rowIdFeed} the post, {@code tags}
     * the users tagged in {@code content} (JSON).
     */
    public void logAppV6(String url, String rowIdCmt, FeedContent feedContent, FeedModelOnMedia.ActionLogApp action,
                         String content, String rowIdFeed, String tags, FeedModelOnMedia.ActionFrom actionFrom,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Same request as logActionApp; only the answer handling differs.
        actionRequest(url, rowIdCmt, feedContent, action, content, rowIdFeed, tags, actionFrom)
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    public void logActionApp(String url, String rowIdCmt, FeedContent feedContent, FeedModelOnMedia.ActionLogApp action,
                             String content, String rowIdFeed, String tags, FeedModelOnMedia.ActionFrom actionFrom,
                             ApiDataCallback callback) {
        actionRequest(url, rowIdCmt, feedContent, action, content, rowIdFeed, tags, actionFrom)
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        // onData gets an empty message and the raw body.
                        if (callback != null) callback.onData("", body);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callback != null) callback.onError(message);
                    }

                    @Override
                    public void onCompleted() {
                        // HttpCallback's onCompleted is passed on as the callback's onComplete.
                        if (callback != null) callback.onComplete();
                    }
                })
                .execute();
    }

    public void reportViolation(FeedModelOnMedia feed, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        FeedContent content = feed.getFeedContent();
        // A post with no content is reported with url "", and that same "" is what gets signed.
        String url = content != null ? content.getUrl() : "";
        signedPost("reportViolation", url, feed.getBase64RowId())
                .addParam("url", url)
                .addParam("rowId", feed.getBase64RowId())
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    /** Posts an album: the images (their uploaded paths) with the status text. */
    public void uploadAlbumToOnMedia(ArrayList<String> images, String status, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        // The image paths are sent as one comma-separated string, so a.jpg and b.jpg become
        // "a.jpg,b.jpg", and that joined string is what gets signed.
        String album = TextUtils.join(",", images);
        signedPost("uploadAlbum", album, status)
                .addParam("images", album)
                .addParam("status", status)
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    // ---- hot news

    public void getNewsHotList(int page, Response.Listener<RestNewsHot> listener,
                               Response.ErrorListener errorListener) {
        signedGet("getNewsHot", String.valueOf(page))
                .addParam("page", String.valueOf(page))
                .setCallBack(parsed(RestNewsHot.class, listener, errorListener))
                .execute();
    }

    public void getNewsHotDetail(String pid, String cid, String id, Response.Listener<RestNewsHotDetail> listener,
                                 Response.ErrorListener errorListener) {
        signedGet("getNewsHotDetail", pid, cid, id)
                .addParam("pid", pid)
                .addParam("cid", cid)
                .addParam("id", id)
                .setCallBack(parsed(RestNewsHotDetail.class, listener, errorListener))
                .execute();
    }

    public void getNewsHotRelate(int pid, int cid, int id, Response.Listener<RestNewsHot> listener,
                                 Response.ErrorListener errorListener) {
        // The ints become strings once, so the signed values and the sent params are the same
        // text.
        String p = String.valueOf(pid), c = String.valueOf(cid), i = String.valueOf(id);
        signedGet("getNewsHotRelate", p, c, i)
                .addParam("pid", p)
                .addParam("cid", c)
                .addParam("id", i)
                .setCallBack(parsed(RestNewsHot.class, listener, errorListener))
                .execute();
    }

    // ---- click logs

    public void logClick(String item) {
        // Passes no callback, so the two-argument form attaches an empty one.
        logClick(item, null);
    }

    /** Counts a tap on a home item (INVITE, QR, FRIEND, a tab...). */
    public void logClick(String item, HttpCallback callback) {
        signedPost("logClick", item)
                .addParam("item", item)
                .setCallBack(callback != null ? callback : new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                    }
                })
                .execute();
    }

    /** Counts a tap on a tab of the web home (by the tab's id). */
    public void logClickTabWap(String tabId, HttpCallback callback) {
        signedPost("logClickTabWap", tabId)
                .addParam("tabId", tabId)
                .setCallBack(callback != null ? callback : new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                    }
                })
                .execute();
    }

    /** Counts an open of a link from a module ({@code source}, e.g. MC_TIIN, MC_MUSIC). */
    public void logClickLink(String url, String source, String text, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        // url and source are signed, while text is sent without being signed.
        signedPost("logClickLink", url, source)
                .addParam("url", url)
                .addParam("source", source)
                .addParam("text", text)
                .setCallBack(raw(listener, errorListener))
                .execute();
    }

    // ---- helpers

    private HttpRequest.Builder actionRequest(String url, String rowIdCmt, FeedContent feedContent,
                                              FeedModelOnMedia.ActionLogApp action, String content,
                                              String rowIdFeed, String tags, FeedModelOnMedia.ActionFrom actionFrom) {
        // A null action or actionFrom is sent as "" rather than calling name() on null.
        String actionName = action != null ? action.name() : "";
        // Only url, the action name and rowIdFeed are signed; the other params, content and tags
        // included, are sent without being signed.
        HttpRequest.Builder builder = signedPost("logAppV6", url, actionName, rowIdFeed)
                .addParam("url", url)
                .addParam("rowIdCmt", rowIdCmt)
                .addParam("action", actionName)
                .addParam("content", content)
                .addParam("rowId", rowIdFeed)
                .addParam("tags", tags)
                .addParam("actionFrom", actionFrom != null ? actionFrom.name() : "");
        // The item fields and the whole content as JSON are added only when there is content;
        // without it only the base params go out.
        if (feedContent != null) {
            builder.addParam("itemType", feedContent.getItemType())
                    .addParam("itemSubType", feedContent.getItemSubType())
                    .addParam("itemId", feedContent.getItemId())
                    .addParam("itemName", feedContent.getItemName())
                    // the post itself (its text, images, tags, a comment's local id) for POST and EDIT
                    .addParam("feedContent", gson.toJson(feedContent));
        }
        return builder;
    }

    private HttpRequest.Builder signedGet(String endPoint, String... values) {
        // PATH plus the endpoint name is the request path, and values are what the signature
        // covers.
        return sign(get(getDomainOnMedia(), PATH + endPoint), values);
    }

    private HttpRequest.Builder signedPost(String endPoint, String... values) {
        return sign(post(getDomainOnMedia(), PATH + endPoint), values);
    }

    /** Adds the user's number, the time and the signature over number, values, key and time. */
    private HttpRequest.Builder sign(HttpRequest.Builder builder, String... values) {
        // an anonymous user has no number yet: it is sent and signed as ""
        String msisdn = TextUtils.isEmpty(getReengAccountBusiness().getMsisdn()) ? "" : getReengAccountBusiness().getMsisdn();
        String securityKey = getReengAccountBusiness().getSecurityKey();
        // The same timestamp string is both sent and put into the signed text.
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder raw = new StringBuilder(msisdn);
        // Values are appended with no separator and null as "", so number "m", values "12" and
        // "3", key "k" and time "99" give "m123k99".
        for (String value : values) raw.append(value == null ? "" : value);
        // The key goes into the signed text and is also passed to createSecurity, but it is not
        // sent as a param.
        raw.append(securityKey).append(timestamp);
        return builder.addParam("msisdn", msisdn)
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(application, raw.toString(), securityKey));
    }

    /**
     * Any parse failure, malformed JSON or a type mismatch, becomes null, and Gson also returns
     * null for an empty body.
     */
    private <T> T parse(String body, Class<T> type) {
        try {
            return gson.fromJson(body, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Either listener may be null, and that side of the answer is then dropped.
     */
    private static HttpCallback raw(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if (listener != null) listener.onResponse(body);
            }

            @Override
            public void onFailure(String message) {
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(message));
            }
        };
    }

    private <T> HttpCallback parsed(Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                T result = parse(body, type);
                if (result == null) {
                    // A body that does not parse is sent to the error listener with the body as
                    // the message, the same path as a network failure.
                    onFailure(body);
                } else if (listener != null) {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(message));
            }
        };
    }

    /** Hands the posts of a feed answer to the listener, with the row id of the last one as the next page's cursor. */
    private HttpCallback feeds(ConnectionFeedListener.FeedLoadListener listener, Response.ErrorListener errorListener) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                RestAllFeedsModel result = parse(body, RestAllFeedsModel.class);
                if (listener == null) return;
                if (result == null || result.getCode() != 200) {
                    listener.onError(result == null ? -1 : result.getCode(), body);
                    return;
                }
                ArrayList<FeedModelOnMedia> items = result.getData() != null ? result.getData() : new ArrayList<>();
                // The last post's base64 row id is the cursor for the next page, and an empty page
                // gives "".
                String cursor = items.isEmpty() ? "" : items.get(items.size() - 1).getBase64RowId();
                // onFeedItemsLoaded runs before onFeedLoaded, both from the same answer.
                listener.onFeedItemsLoaded(items, cursor);
                listener.onFeedLoaded(result);
            }

            @Override
            public void onFailure(String message) {
                // A failure goes to errorListener when one is given, and otherwise to the listener
                // as code -1, never both.
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(message));
                else if (listener != null) listener.onError(-1, message);
            }
        };
    }

    private HttpCallback likeShare(ConnectionFeedListener.LikeShareListener listener, Response.ErrorListener errorListener) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                RestAllFeedAction result = parse(body, RestAllFeedAction.class);
                if (result == null) {
                    // A body that does not parse goes to errorListener, and with no errorListener
                    // it is dropped.
                    onFailure(body);
                } else if (listener != null) {
                    listener.onLikeShareLoaded(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(message));
            }
        };
    }

    /** logActionApp for callers that take the answer as a core ApiCallback (msg, body). */
    public void logActionApp(String url, String rowIdCmt, FeedContent feedContent, FeedModelOnMedia.ActionLogApp action,
                             String content, String rowIdFeed, String tags, FeedModelOnMedia.ActionFrom actionFrom,
                             final core.media.kit.api.callback.ApiCallback<String> callback) {
        // Adapts the core callback to an ApiDataCallback and passes it to the overload above;
        // errors and completion pass straight through.
        logActionApp(url, rowIdCmt, feedContent, action, content, rowIdFeed, tags, actionFrom, new ApiDataCallback<String>() {
            @Override
            public void onSuccess(String msg, String body) {
                try {
                    // A JSONException thrown by the caller's onSuccess is turned into the caller's
                    // onError with its message instead of propagating.
                    callback.onSuccess(msg, body);
                } catch (org.json.JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }
}
