/*
 * Keeps the in-memory state of a social media feed: the main feed list, feeds pushed through
 * presence, the user's own posts, a per-url list and map, notifications and discovery content
 * grouped by video type. The main feed, the notifications and the server time offset are persisted
 * in SharedPreferences, feeds and notifications as Gson JSON. Tags in comments and feeds get
 * display names from the signed-in account, the contact book or the tag itself. Like, unlike and
 * share logs are queued per url and sent through WSOnMedia only after a 3-second quiet period.
 * Presence pushes are prepended to a pending list, then merged into the main feed with mergeFeeds,
 * which first drops repeated row ids and then repeated normalized urls.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.ContentDiscovery;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.NotificationModel;
import com.jalrolix.mocha.database.model.onmedia.ObjectLikeTmp;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import hashing.HashUtil;
import bonuspoint.Presence;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages OnMedia feeds, notifications, tag names and queued like actions.
 */
public class OnMediaFeedManager {
    private static final String TAG = "q";

    // Feed caching
    private ArrayList<FeedModelOnMedia> listFeed;
    /**
     * Feeds from presence pushes, newest batch in front; handlePresence fills it and
     * clearPresenceList empties it after a merge.
     */
    private ArrayList<FeedModelOnMedia> listFeedPresence;
    /**
     * The user's own posts; removeDuplicatePosts moves the ones not already in listFeed into
     * listFeed.
     */
    private ArrayList<FeedModelOnMedia> listPost;
    /**
     * Feeds keyed by their raw content url, not normalized; filled by putFeedByUrl and read by
     * getFeedByUrl and its aliases.
     */
    private HashMap<String, FeedModelOnMedia> mapFeedByUrl;

    // Notification caching
    private ArrayList<NotificationModel> listNotify;
    /**
     * List for a per-url screen; setListFeedByUrl replaces it by reference and getFeedByUrlInList
     * searches it by exact url.
     */
    private ArrayList<FeedModelOnMedia> listFeedByUrl;
    /**
     * Last count given to setNotifyCount and passed on to the listener.
     */
    private int notifyCount;

    // Content cache
    private ArrayList<ContentDiscovery> listContentDiscovery;

    // Tools
    private ContactBusiness contactBusiness;
    private ApplicationController app;
    private WSOnMedia wsOnMedia;
    private SharedPreferences prefs;
    /**
     * Read once in the constructor; stays null when no account exists then, and no shown code
     * updates it afterwards.
     */
    private String currentUserMsisdn;

    /**
     * Server clock offset, cached here and in preferences under "delta_time"; 0 means "not
     * loaded", so getDeltaTime reads preferences again.
     */
    private long deltaTime;
    /**
     * Feed open in a detail screen; getLastFeedChanged returns the same value.
     */
    private FeedModelOnMedia currentFeed;
    private FeedModelOnMedia nextFeed;

    /**
     * Pending actions keyed by url; a newer action for a url replaces the older one, so only the
     * last state per url is sent.
     */
    private HashMap<String, ObjectLikeTmp> mapPendingLikes;

    /**
     * One-shot countdown whose interval equals its duration, so onTick does no work and only
     * onFinish matters.
     */
    private CountDownTimer likeTimer;
    /**
     * Tells queueLikeAction whether a countdown must be cancelled before it is restarted.
     */
    private boolean timerRunning;
    /**
     * Quiet period, in milliseconds, between the last queued action and the batch send.
     */
    private static int LIKE_DELAY_MS = 3000;

    private ArrayList listCache;
    /**
     * Discovery items grouped by getVideoType; buildDiscoveryMap rebuilds it and
     * getDiscoveriesByType reads it.
     */
    private HashMap<String, ArrayList<ContentDiscovery>> mapDiscoveryByType;
    private NotifyCountListener listener;
    private boolean loading;

    /**
     * Expects the application's contact and account businesses to be ready, since both are read
     * here.
     */
    public OnMediaFeedManager(final ApplicationController app) {
        listFeed = new ArrayList<FeedModelOnMedia>();
        listFeedPresence = new ArrayList<FeedModelOnMedia>();
        listPost = new ArrayList<>();
        mapFeedByUrl = new HashMap<String, FeedModelOnMedia>();
        listNotify = new ArrayList<NotificationModel>();
        listFeedByUrl = new ArrayList<FeedModelOnMedia>();
        notifyCount = 0;

        mapPendingLikes = new HashMap<>();
        listContentDiscovery = new ArrayList<>();
        mapDiscoveryByType = new HashMap<>();
        listCache = new ArrayList<>();

        this.app = app;
        contactBusiness = app.getContactBusiness();
        UserInfo2 u = app.getAccountBusiness().getCurrentAccount();
        if (u != null) {
            currentUserMsisdn = u.getMsisdn();

        }
        // The preferences file that holds the "feeds_data", "notify_data" and "delta_time" keys.
        prefs = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        wsOnMedia = new WSOnMedia(app);

        // The timer is made up front so queueLikeAction can start it without waiting;
        // queueLikeAction also rebuilds it if it is null.
        createLikeTimer();
    }


    public static ArrayList toTagList(ArrayList<Contact> listContact) {
        ArrayList<TagMocha> listTag = new ArrayList<>();
        if (listContact != null && !listContact.isEmpty()) {
            for (Contact c : listContact) {

                String name = "";
                if (TextUtils.isEmpty(c.getNickName())) {
                    name = ListUtils.getDisplayNumber(c.getMsisdn());
                } else {
                    name = c.getNickName();
                }
                // Contacts with an empty number, or with no usable label, are left out.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(c.getMsisdn())) {
                    TagMocha tag = new TagMocha("@" + name, name, c.getMsisdn());
                    tag.setContactName(c.getName());
                    listTag.add(tag);

                }

            }
        }
        return listTag;
    }

    /**
     * Produces {"tags":[...]} from Gson's default field serialization. An empty list gives "", and
     * so does a null list, because its NullPointerException is caught below.
     */
    public static String tagsToJson(ArrayList<TagMocha> listTag) {
        String content;
        try {
            if (!listTag.isEmpty()) {
                JsonElement jArr = new GsonBuilder().create().toJsonTree(listTag).getAsJsonArray();

                Logger.logVerbose(TAG, "jsonarray: " + jArr.toString());
                JsonObject jsonObjectOuter = new JsonObject();
                jsonObjectOuter.add("tags", jArr);

                Logger.logVerbose(TAG, "jsonobject: " + jsonObjectOuter.toString());
                return jsonObjectOuter.toString();

            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            return content = "";
        }
        return content = "";
    }

    public static String replaceTagNames(String content, ArrayList<TagMocha> listTags) {

        if (TextUtils.isEmpty(content) || (listTags == null || listTags.isEmpty()))
            return content;

        for (TagMocha tag : listTags) {
            // A tag with no resolved name stays as it was typed.
            if (tag.getContactName() == null) {
                continue;
            }
            content = content.replaceFirst(Pattern.quote(tag.getTagName()), Matcher.quoteReplacement(tag.getContactName()));
        }
        return content;
    }
    /**
     * True when every pending presence feed belongs to the current user, and also when the list is
     * empty. Each feed must carry user info with a msisdn.
     */
    private boolean isOnlyMyFeed() {
        boolean onlyMine = true;
        for(FeedModelOnMedia feed : listFeedPresence) {
            if(!feed.getUserInfo().getMsisdn().equals(currentUserMsisdn)) {
                onlyMine = false;
            }
        }
        return onlyMine;
    }

    /**
     * CountDownTimer posts its callbacks on the looper of the thread that created it.
     */
    private void createLikeTimer() {
        likeTimer = new CountDownTimer(LIKE_DELAY_MS, LIKE_DELAY_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.logVerbose(TAG, "onfinish, sendactionlike");
                // Cleared before sending, so an action queued during the send starts a fresh
                // countdown.
                timerRunning = false;
                sendPendingLikes();
            }
        };
    }

    /**
     * Fallback order: the account's user name for the user's own number, then the contact name,
     * then the tag's name, then the formatted number. A tag with an empty number returns at once
     * and keeps its current contact name.
     */
    private void resolveContactName(TagMocha tag) {
        String msisdn = tag.getMsisdn();
        if (TextUtils.isEmpty(msisdn)) {
            return;
        }

        if (msisdn.equals(currentUserMsisdn)) {
            tag.setContactName(app.getAccountBusiness().getUserName());
            return;
        }

        Contact contact = contactBusiness.getContactByNumber(msisdn);
        if (contact != null) {
            tag.setContactName(contact.getName());
        } else {
            if (!TextUtils.isEmpty(tag.getName())) {
                tag.setContactName(tag.getName());
            } else if (!TextUtils.isEmpty(tag.getMsisdn())) {
                tag.setContactName(ListUtils.getDisplayNumber(tag.getMsisdn()));
            } else {
                tag.setContactName("***");
            }
        }
    }

    /**
     * Sends each pending action once and then empties the map; a null map is recreated and nothing
     * is sent.
     */
    private void sendPendingLikes() {
        if (mapPendingLikes == null) {
            mapPendingLikes = new HashMap<>();
            return;
        }

        for (Map.Entry<String, ObjectLikeTmp> entry : mapPendingLikes.entrySet()) {
            String url = entry.getKey();
            ObjectLikeTmp like = entry.getValue();
            sendActionLike(url, like.getRowId(), like.getActionLogApp(), like.getFeedContent());
        }
        mapPendingLikes.clear();
    }

    /**
     * Sends one logAppV6 request; the reply is only logged, and a failed request is not queued
     * again.
     */
    private void sendActionLike(String url, final String actionState, final FeedModelOnMedia.ActionLogApp action, FeedContent feedContent) {
        Logger.logVerbose(TAG, "actionLikeFeed: " + url + " action: " + action);
        wsOnMedia.logAppV6(url, "", feedContent, action, "", actionState, "", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Logger.logVerbose(TAG, "action " + action.toString() + " response: " + result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Removes repeated row ids from the list and sorts it in place.
     * @param listFeed
     */
    private void removeDuplicateFeeds(ArrayList<FeedModelOnMedia> listFeed) {
        // The first feed seen for each base64 row id is kept, so list order decides which copy
        // survives. The sort uses FeedModelOnMedia's own ordering and the list object is refilled
        // in place.
        ArrayList<FeedModelOnMedia> tmp = new ArrayList<>();
        HashMap<String, FeedModelOnMedia> map = new HashMap<>();

        for (FeedModelOnMedia feed : listFeed) {
            if (!map.containsKey(feed.getBase64RowId())) {
                tmp.add(feed);
                map.put(feed.getBase64RowId(), feed);
            }
        }

        Collections.sort(tmp);
        listFeed.clear();
        listFeed.addAll(tmp);
    }

    /**
     * keeps one feed per normalized url and skips DELETE/UNLIKE actions
     * @param listFeed
     */
    private ArrayList filterUniqueFeeds(ArrayList<FeedModelOnMedia> listFeed) {
        // Urls are normalized through TextHelper, so variants of one link count as one. A DELETE
        // or UNLIKE feed is skipped without claiming its url, so a later feed with the same url
        // can still be kept. Each feed needs non-null content.
        ArrayList<FeedModelOnMedia> tmp = new ArrayList<>();
        HashMap<String, FeedModelOnMedia> mapByUrl = new HashMap<>();

        for (FeedModelOnMedia feed : listFeed) {
            String url = TextHelper.normalizeUrl(feed.getFeedContent().getUrl());
            if (!mapByUrl.containsKey(url)
                    && feed.getActionType() != FeedModelOnMedia.ActionLogApp.DELETE
                    && feed.getActionType() != FeedModelOnMedia.ActionLogApp.UNLIKE) {
                tmp.add(feed);
                mapByUrl.put(url, feed);
            }
        }
        return tmp;
    }

    public ArrayList getNotifyList() {
        return listNotify;
    }

    /**
     * Reads "notify_data". Gson returns null for the empty default, so a missing cache gives a new
     * empty list and leaves listNotify unchanged; a parse error is logged and also gives an empty
     * list.
     */
    public ArrayList<NotificationModel> loadNotifyFromCache() {
        try {
            String cachedNotify = prefs.getString("notify_data", "");

            Logger.logVerbose(TAG, "Cache: " + cachedNotify);
            Type listNotifyListType = new TypeToken<List<NotificationModel>>() {
            }.getType();
            // This local listCache hides the field of the same name.
            ArrayList<NotificationModel> listCache = new Gson().fromJson(cachedNotify, listNotifyListType);
            if (listCache == null || listCache.isEmpty()) {
                return new ArrayList<>();
            }
            // Replaces listNotify with the parsed list object instead of copying into the old one.
            listNotify = listCache;
            return listCache;
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
        return new ArrayList<>();
    }

    // ---- the names other screens use for the same lists and lookups ----

    /** The tags (TagMocha) for the contacts tagged in a text. */
    public static ArrayList buildTagList(ArrayList contacts) {
        return toTagList(contacts);
    }

    /** The tags as the JSON text the server expects. */
    public static String tagListToString(ArrayList tags) {
        return tagsToJson(tags);
    }

    public FeedModelOnMedia getDetailFeedByUrl(String url) {
        // Exact raw-url lookup in mapFeedByUrl, the same as getFeedFromHashmap.
        return getFeedByUrl(url);
    }

    public FeedModelOnMedia getFeedFromHashmap(String url) {
        return getFeedByUrl(url);
    }

    /** The feed the user changed last (the one open in a detail screen). */
    public FeedModelOnMedia getLastFeedChanged() {
        return getCurrentFeed();
    }

    public ArrayList<FeedModelOnMedia> getListFeed() {
        // Recreated on null, so callers always get a list; the same holds for the two getters
        // below.
        if (listFeed == null) {
            listFeed = new ArrayList<>();
        }
        return listFeed;
    }

    public ArrayList getListPosting() {
        if (listPost == null) {
            listPost = new ArrayList<>();
        }
        return listPost;
    }

    public ArrayList<FeedModelOnMedia> getListFeedProfile() {
        if (listFeedByUrl == null) {
            listFeedByUrl = new ArrayList<>();
        }
        return listFeedByUrl;
    }

    /** The feed list with the pending presence feeds merged in front (see mergeFeeds). */
    public ArrayList<FeedModelOnMedia> getPendingFeeds() {
        return mergeFeeds();
    }

    public ArrayList<ContentDiscovery> getListContentDiscovery() {
        if (listContentDiscovery == null) {
            listContentDiscovery = new ArrayList<>();
        }
        return listContentDiscovery;
    }

    /** The discovery list changed: its by-type map is rebuilt. */
    public void notifyContentDiscoveryChanged() {
        buildDiscoveryMap();
    }

    /** New feeds from the server, with the tag names in their texts resolved. */
    public ArrayList<FeedModelOnMedia> preprocessFeeds(ArrayList<FeedModelOnMedia> feeds) {
        // Tags are resolved in place and the same list object is returned.
        return resolveFeedListTagNames(feeds);
    }

    public void setDeltaTimeServer(long delta) {
        // Persists the offset as well, through setDeltaTime.
        setDeltaTime(delta);
    }

    /** Whether the feed's detail screen offers "copy link": only for content with a link. */
    public boolean isShowMenuCopy(FeedModelOnMedia feed) {
        return feed != null && feed.getFeedContent() != null && !TextUtils.isEmpty(feed.getFeedContent().getUrl());
    }

    /** A comment is refused when it repeats the user's latest comment (see isCommentOfUser). */
    public boolean isInvalidComment(String text, ArrayList feedActions, String msisdn) {
        return isCommentOfUser(text, feedActions, msisdn);
    }

    /** Queues a like/unlike/share log of the feed (see queueLikeAction). */
    public void logAction(String url, String rowId, FeedModelOnMedia.ActionLogApp action, FeedContent content) {
        queueLikeAction(url, rowId, action, content);
    }

    public ArrayList getListPost() {
        return listPost;
    }

    /**
     * Rebuilt from scratch on each call. Each item's position is set to its index in
     * listContentDiscovery, so a grouped item still knows its place in the full list; for example
     * types [A, B, A] give A at 0 and 2, B at 1. Items with a null type share a null key.
     */
    public void buildDiscoveryMap() {
        // Map by type của content discovery
        mapDiscoveryByType = new HashMap<>();
        if (listContentDiscovery == null || listContentDiscovery.isEmpty()) {
            return;
        }

        int total = listContentDiscovery.size();
        ContentDiscovery content;
        ArrayList<ContentDiscovery> typeList;

        for (int i = 0; i < total; i++) {
            content = listContentDiscovery.get(i);
            content.setPosition(i);

            String type = content.getVideoType();
            if (mapDiscoveryByType.containsKey(type)) {
                typeList = mapDiscoveryByType.get(type);
            } else {
                typeList = new ArrayList<>();
                mapDiscoveryByType.put(type, typeList);
            }

            typeList.add(content);
        }
    }

    /**
     * Removes posts that exist in both listPost and listFeed
     * to avoid duplicates when combining lists
     */
    public void removeDuplicatePosts() {
        // Does nothing unless both lists have items. A post counts as "already present" according
        // to FeedModelOnMedia's equals and hashCode, since both are put in HashSets.
        if (ListUtils.isNotEmptyList(listPost) && ListUtils.isNotEmptyList(listFeed)) {
            Logger.logVerbose(TAG, "deleteDuplicateTwoList size listPost: " + listPost.size() + ", listFeed: " + listFeed.size());

            // Use HashSet for efficient lookups
            HashSet<FeedModelOnMedia> feedSet = new HashSet<>(listFeed);
            Set<FeedModelOnMedia> uniquePosts = new HashSet<>(listPost);

            // Remove all feeds that exist in listFeed
            uniquePosts.removeAll(feedSet);

            // Convert back to ArrayList
            listPost = new ArrayList<>(uniquePosts);

            // Add unique posts to listFeed
            for (FeedModelOnMedia post : listPost) {
                // Posts without a row id stay in listPost but are not added to listFeed.
                if (post != null && ListUtils.isNotEmptyText(post.getBase64RowId())) {
                    listFeed.add(post);
                }
            }

            // Sort the combined list
            Collections.sort(listFeed);

            Logger.logVerbose(TAG, "after deleteDuplicateTwoList size listPost: " + listPost.size() + ", listFeed: " + listFeed.size());
        }
    }

    /**
     * Both flags are handed unchanged to the app-wide dispatcher.
     */
    public void notifyFeedUpdate(boolean force, boolean broadcast) {
        AppEventDispatcher.getInstance().notifyFeedOnMediaChanged(force, broadcast);
    }

    /**
     * Uses the same fallback chain as resolveContactName, but inline; an empty-string number still
     * goes to the contact lookup. Tags are changed in place and the same list is returned.
     */
    public ArrayList<FeedAction> resolveTagNames(ArrayList<FeedAction> listComment) {
        if (listComment == null || listComment.isEmpty()) return listComment;
        for (FeedAction comment : listComment) {
            ArrayList<TagMocha> listTag = comment.getListTag();
            if (listTag == null || listTag.isEmpty()) {
                continue;
            }
            Contact contact;
            for (TagMocha tag : listTag) {
                String msisdn = tag.getMsisdn();
                // A tag with no number skips the account and contact lookups and falls back to the
                // name on the tag.
                if (msisdn != null && msisdn.equals(currentUserMsisdn)) {
                    tag.setContactName(app.getAccountBusiness().getUserName());
                    continue;
                }
                contact = msisdn == null ? null : contactBusiness.getContactByNumber(msisdn);
                if (contact != null) {
                    tag.setContactName(contact.getName());
                } else if (!TextUtils.isEmpty(tag.getName())) {
                    tag.setContactName(tag.getName());
                } else if (!TextUtils.isEmpty(tag.getMsisdn())) {
                    tag.setContactName(ListUtils.getDisplayNumber(tag.getMsisdn()));
                } else {
                    tag.setContactName("***");
                }
            }
        }
        return listComment;
    }

    /**
     * Resolves the feed's own tags and the tags inside its content, changing them in place; the
     * feed must not be null.
     */
    public FeedModelOnMedia resolveFeedTagNames(FeedModelOnMedia feed) {
        ArrayList<TagMocha> listTag = feed.getListTag();
        if (listTag != null && !listTag.isEmpty()) {
            for (TagMocha tag : listTag) {
                resolveContactName(tag);
            }
        }
        FeedContent feedContent = feed.getFeedContent();
        if (feedContent != null && feedContent.getContentListTag() != null && !feedContent.getContentListTag().isEmpty()) {
            for (TagMocha tag : feedContent.getContentListTag()) {
                resolveContactName(tag);
            }
        }
        return feed;
    }

    /**
     * Each feed gets the same two passes as resolveFeedTagNames.
     */
    public ArrayList<FeedModelOnMedia> resolveFeedListTagNames(ArrayList<FeedModelOnMedia> feedList) {
        if (feedList == null || feedList.isEmpty()) return feedList;
        for (FeedModelOnMedia feed : feedList) {
            ArrayList<TagMocha> listTag = feed.getListTag();
            if (listTag != null && !listTag.isEmpty()) {
                for (TagMocha tag : listTag) {
                    resolveContactName(tag);
                }
            }
            FeedContent feedContent = feed.getFeedContent();
            if (feedContent != null && feedContent.getContentListTag() != null && !feedContent.getContentListTag().isEmpty()) {
                for (TagMocha tag : feedContent.getContentListTag()) {
                    resolveContactName(tag);
                }
            }
        }
        return feedList;
    }

    public void setDeltaTime(long delta) {
        deltaTime = delta;
        // apply() writes to disk asynchronously; the field is current at once.
        prefs.edit().putLong("delta_time", deltaTime).apply();
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public synchronized void setListener(NotifyCountListener listener) {
        this.listener = listener;
    }

    public void setCurrentFeed(FeedModelOnMedia currentFeed) {
        this.currentFeed = currentFeed;
    }

    public void setNextFeed(FeedModelOnMedia nextFeed) {
        this.nextFeed = nextFeed;
    }

    /**
     * Copies into the existing list object, so lists already handed out by getListFeed see the new
     * content. Passing listFeed itself would clear it before the copy and leave it empty.
     */
    public void setFeedList(ArrayList<FeedModelOnMedia> listFeed) {
        this.listFeed.clear();
        this.listFeed.addAll(listFeed);
    }

    /**
     * Keeps the caller's list by reference, unlike setFeedList.
     */
    public void setListFeedByUrl(ArrayList<FeedModelOnMedia> listFeed) {
        this.listFeedByUrl = listFeed;
    }
    public void saveFeedsToCache() {
        try {
            // The whole feed list is stored as JSON under "feeds_data", which loadFeedsFromCache
            // reads back.
            prefs.edit().putString("feeds_data", new Gson().toJson(listFeed)).apply();
        } catch (NoSuchMethodError e) {

        }
    }
    public void setListNotify(ArrayList<NotificationModel> listNotify) {
        this.listNotify = listNotify;
    }

    public void saveNotifyToCache() {
        // Stored under "notify_data", which loadNotifyFromCache reads back.
        prefs.edit().putString("notify_data", new Gson().toJson(listNotify)).apply();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void resetNotify(String type) {
        // Asks the server to reset the notification count of this type in the "onmedia" section;
        // the result is only logged and notifyCount is not changed.
        wsOnMedia.resetNotify(type, "onmedia", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "reset notify ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logVerbose(TAG, "reset notify onErrorResponse");

            }
        });
    }

    /**
     * The listener is called at once, on the caller's thread.
     */
    public void setNotifyCount(int intentNotifyCount) {
        notifyCount = intentNotifyCount;
        if (listener != null) {
            listener.onNotifyCountChanged(notifyCount);
        }
    }

    /**
     * Receives the new count each time setNotifyCount runs.
     */
    public interface NotifyCountListener {
        void onNotifyCountChanged(int count);
    }
    /**
     * Only "available" presences are handled; the feed JSON is parsed into RestAllFeedsModel and
     * its data is prepended to the pending list. When every pending feed is the user's own, they
     * are merged into listFeed at once with a forced update; otherwise they stay pending and a
     * non-forced update is sent.
     */
    public void handlePresence(Presence presence) {
        if (presence.getType() == Presence.Type.available) {
            String feedString = presence.getFeedJson();
            Logger.logVerbose(TAG, "feedString: " + feedString);

            RestAllFeedsModel model = new Gson().fromJson(feedString, RestAllFeedsModel.class);
            if (model.getData() != null) {
                Logger.logVerbose(TAG, "feed presence size: " + model.getData().size());
                // Inserting at index 0 puts this batch ahead of earlier pushes.
                listFeedPresence.addAll(0, model.getData());
                Logger.logVerbose(TAG, "listFeedPresence after add: " + listFeedPresence.size());

                if (isOnlyMyFeed()) {
                    Logger.logVerbose(TAG, "hasOnlyMyFeed notify nowwww");

                    // listFeed becomes a new list object here, so lists earlier returned by
                    // getListFeed no longer follow it.
                    listFeed = mergeFeeds();
                    clearPresenceList();
                    notifyFeedUpdate(true, false);
                } else {
                    Logger.logVerbose(TAG, "wtf");
                    notifyFeedUpdate(false, false);
                }
            }
        }
    }

    /**
     * Keyed by the raw url, so a later feed with the same url replaces the earlier one; the feed
     * must have content.
     */
    public void putFeedByUrl(FeedModelOnMedia feed) {
        mapFeedByUrl.remove(feed.getFeedContent().getUrl());
        mapFeedByUrl.put(feed.getFeedContent().getUrl(), feed);
    }

    /**
     * Each call replaces the pending action for its url and restarts the 3-second countdown, so
     * the batch goes out only after 3 seconds with no new call. Example: like at 0 s and unlike at
     * 1 s on one url send only the unlike, at about 4 s. An empty url is ignored.
     */
    public void queueLikeAction(String url, String rowId,
                                FeedModelOnMedia.ActionLogApp action, FeedContent feedContent) {
        Logger.logVerbose(TAG, "addUrlActionLike: " + url + " action: " + action);
        if (TextUtils.isEmpty(url)) return;
        if (mapPendingLikes == null) {
            mapPendingLikes = new HashMap<>();
        }
        mapPendingLikes.remove(url);
        mapPendingLikes.put(url, new ObjectLikeTmp(rowId, action, feedContent));
        if (likeTimer == null) {
            createLikeTimer();
        }
        // A running countdown is cancelled and restarted, so the wait counts from this call.
        if (timerRunning) {
            likeTimer.cancel();
        }
        timerRunning = true;
        likeTimer.start();
    }

    /**
     * Supported when OnMediaHelper accepts the content, when the item type is news, video, audio
     * or image, or when it is social with subtype social_link; a null feed or content gives false.
     */
    public boolean isSupportedContent(FeedModelOnMedia feed) {
        if (feed == null) return false;

        FeedContent content = feed.getFeedContent();
        if (content == null) return false;

        String itemType = content.getItemType();
        String itemSubType = content.getItemSubType();

        return OnMediaHelper.isSupportedType(content) ||
                "news".equals(itemType) ||
                "video".equals(itemType) ||
                "audio".equals(itemType) ||
                "image".equals(itemType) ||
                ("social".equals(itemType) &&
                        "social_link".equals(itemSubType));
    }

    /**
     * Needs at least two actions, and compares the text exactly and case-sensitively. Example:
     * actions [x, {msisdn "A", comment "hi"}] with text "hi" and msisdn "A" give true. feedActions
     * and msisdn must not be null.
     */
    public boolean isCommentOfUser(String text, ArrayList<FeedAction> feedActions, String msisdn) {
        if (feedActions.size() < 2) {
            return false;
        }

        // Second action in the list
        FeedAction latestComment = feedActions.get(1);

        return msisdn.equals(latestComment.getUserInfo().getMsisdn()) && latestComment.getComment().equals(text);
    }

    public void clearFeedMap() {
        mapFeedByUrl.clear();
    }

    public void clearPresenceList() {
        listFeedPresence.clear();
    }

    /**
     * Hashes "social_" + user id + "_" + current millis, so two ids made by the same user in the
     * same millisecond are equal.
     */
    public String generateFeedId() {
        String keySign = "social_" + app.getAccountBusiness().getUserId() + "_" + System.currentTimeMillis();
        return HashUtil.hash(keySign);
    }

    public long getDeltaTime() {
        // When the stored offset is 0, preferences are read again on each call.
        if (deltaTime == 0) {
            deltaTime = prefs.getLong("delta_time", 0);
        }
        return deltaTime;
    }

    /**
     * Exact key match on the raw url; getFeedByNormalizedUrl is the normalized search over
     * listFeed.
     */
    public FeedModelOnMedia getFeedByUrl(String url) {
        return mapFeedByUrl.get(url);
    }

    /**
     * Linear search of listFeed; the first feed with this row id wins.
     */
    public FeedModelOnMedia getFeedByRowId(String rowId) {
        if (TextUtils.isEmpty(rowId)) {
            return null;
        }
        for (FeedModelOnMedia feed : listFeed) {
            if (rowId.equals(feed.getBase64RowId())) {
                return feed;
            }
        }
        return null;
    }

    /**
     * Both sides are normalized, so url variants match; feeds without content are skipped. Only
     * listFeed is searched.
     */
    public FeedModelOnMedia getFeedByNormalizedUrl(String hrefLink) {
        if (TextUtils.isEmpty(hrefLink)) {
            return null;
        }
        String normalizedHref = TextHelper.normalizeUrl(hrefLink);

        for (FeedModelOnMedia feed : listFeed) {
            FeedContent content = feed.getFeedContent();
            if (content == null) {
                continue;
            }

            String normalizedContentUrl = TextHelper.normalizeUrl(content.getUrl());
            if (normalizedContentUrl.equals(normalizedHref)) {
                return feed;
            }
        }
        return null;
    }

    public FeedModelOnMedia getCurrentFeed() {
        return currentFeed;
    }

    /**
     * Exact, case-sensitive url match in listFeedByUrl; each feed with content must have a
     * non-null url.
     */
    public FeedModelOnMedia getFeedByUrlInList(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (FeedModelOnMedia feed : listFeedByUrl) {
            if (feed.getFeedContent() != null &&
                    feed.getFeedContent().getUrl().equals(url)) {
                return feed;
            }
        }
        return null;
    }

    public FeedModelOnMedia getNextFeed() {
        return nextFeed;
    }

    public ArrayList<ContentDiscovery> getContentDiscoveries() {
        return listContentDiscovery;
    }

    /**
     * Returns the live list from the map, not a copy, grouped as of the last buildDiscoveryMap; an
     * unknown type or empty map gives a new empty list.
     */
    public ArrayList<ContentDiscovery> getDiscoveriesByType(ContentDiscovery currentObj) {
        if (currentObj == null
                || mapDiscoveryByType.isEmpty()
                || !mapDiscoveryByType.containsKey(currentObj.getVideoType())) {
            return new ArrayList<>();
        }

        return mapDiscoveryByType.get(currentObj.getVideoType());
    }

    public ArrayList<FeedModelOnMedia> getFeedList() {
        return listFeed;
    }

    public ArrayList<FeedModelOnMedia> mergeFeeds() {

        // This is a copy of listFeed, so presence feeds are inserted ahead of the existing items
        // without changing listFeed itself.
        ArrayList<FeedModelOnMedia> mergedList = new ArrayList<>(listFeed);
        // Example: listFeed [B, C] and presence [B2], where B2 has B's row id, merge to [B2, B,
        // C]; the row-id pass then keeps B2, so the pushed copy wins.
        mergedList.addAll(0, listFeedPresence);

        removeDuplicateFeeds(mergedList);
        // Only the result of the url filter is returned; the first feed seen for each normalized
        // url wins, and removeDuplicateFeeds has sorted the list newest first.
        return filterUniqueFeeds(mergedList);
    }
    /**
     * Reads "feeds_data" the same way loadNotifyFromCache reads notifications. A non-empty cache
     * replaces the listFeed object, so lists handed out earlier are not updated.
     */
    public ArrayList<FeedModelOnMedia> loadFeedsFromCache() {
        try {
            String cachedFeeds = prefs.getString("feeds_data", "");

            Logger.logVerbose(TAG, "Cache: " + cachedFeeds);
            Type listFeedType = new TypeToken<List<FeedModelOnMedia>>() {}.getType();
            ArrayList<FeedModelOnMedia> listCache = new Gson().fromJson(cachedFeeds, listFeedType);
            if (listCache == null || listCache.isEmpty()) {
                return new ArrayList<>();
            }
            listFeed = listCache;
            return listCache;
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
        return new ArrayList<>();
    }
    public ArrayList<FeedModelOnMedia> getListFeedByUrl() {
        return listFeedByUrl;
    }

    /** The client type the feed requests send: this app is the Android client. */
    public String getClientType() {
        return "Android";
    }

    public static String buildStatusText(String content, ArrayList<TagMocha> listTags) {
        // Another name for replaceTagNames, with the same first-occurrence rule.
        return replaceTagNames(content, listTags);
    }

    /** Whether the feed was posted by the signed-in user. */
    public boolean isOnlyMyFeed(FeedModelOnMedia feed) {
        // A null feed, null user info or unknown current number gives false; the overload without
        // arguments checks the whole pending presence list instead.
        return feed != null && feed.getUserInfo() != null && currentUserMsisdn != null
                && currentUserMsisdn.equals(feed.getUserInfo().getMsisdn());
    }
}
