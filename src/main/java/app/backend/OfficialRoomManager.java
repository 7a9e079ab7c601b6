/*
 * Fetches official account lists, search results and room tabs from the web API, and follows,
 * leaves and reports room chats, passing each result to a listener type from ItemListManager. Each
 * HTTP call first checks the current account, then builds a checksum or encrypted field from the
 * user's number, tokens and a fresh timestamp. It queues a StringRequest on RequestManager and
 * parses the JSON reply in the listener, where code 200 means success. Leaving a room sends an
 * XMPP IQ from an AsyncTask instead. Loaded lists are also stored in the application's shared
 * ItemListManager, and follow and leave update the room's stored follow state.
 */
package app.backend;

import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crypto.RSAEncrypt;
import hashing.HashUtil;
import bonuspoint.IqPacket;
import bonuspoint.IqRequest;

/**
 * Service manager for official account and room chat operations.
 * Handles room tabs, official account lists and search, following, leaving and reporting room chats.
 */
public class OfficialRoomManager {

    /**
     * Single shared instance. It is created on the first getInstance call and kept for the life of
     * the process.
     */
    private static OfficialRoomManager instance;
    /**
     * Application context, used for the business objects, web URLs, the request queue, the XMPP
     * connection, and as the context for signing and RSA.
     */
    private ApplicationController app;
    private AccountBusiness accountBusiness;
    /**
     * Obtained from app.getGroupBusiness(). It receives the loaded official list (setMainItems)
     * and the room tabs (setExtraItems).
     */
    private ItemListManager roomBusiness;

    /**
     * The constructor caches the account and group business objects once. Later calls therefore
     * see whatever instances existed when the singleton was first built.
     */
    private OfficialRoomManager(ApplicationController app) {
        this.app = app;
        this.accountBusiness = app.getAccountBusiness();
        this.roomBusiness = app.getGroupBusiness();
    }

    /**
     * Log tag. It is also the queue tag for the follow and report requests.
     */
    private static final String tag = "m";

    /**
     * Synchronized so that two threads cannot both see null and build two managers. The app
     * argument is used only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static synchronized OfficialRoomManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new OfficialRoomManager(app);
        }
        return instance;
    }

    // ----------------------------------------------------------------
    // Official account listing
    // ----------------------------------------------------------------

    /**
     * Get the list of official accounts (OA).
     *
     * @param callback callback for the list result
     */
    public void getOfficerAccounts(final ItemListManager.ListCallback callback) {
        // Full list: a separator entry after the type 0 accounts, and type 1 accounts included.
        getOfficerAccountsFiltered(callback, false, false);
    }

    /**
     * Get the list of official accounts with optional filters.
     *
     * @param callback      callback for the list result
     * @param forNavigation if true, no separator entry is added after the type 0 accounts
     * @param facebookOnly  if true, accounts of type 1 are left out
     */
    public void getOfficerAccountsFiltered(final ItemListManager.ListCallback callback,
                                            final boolean forNavigation, final boolean facebookOnly) {
        // With no valid account the method returns silently. The callback is never called in that
        // case, so callers must not wait on it.
        if (!accountBusiness.isValidAccount()) {
            return;
        }
        final UserInfo2 currentUser = accountBusiness.getCurrentAccount();

        // Encoded user number for the URL. The raw number goes into the checksum below.
        final String dataEnc = SecurityUtils.encode(currentUser.getJidNumber());
        long timeStamp = TimeUtil.getCurrentTime();
        String localTimestamp = String.valueOf(timeStamp);

        String token = accountBusiness.getToken();
        String userNumber = currentUser.getJidNumber();
        // The signed string is the plain concatenation number + token + timestamp, with no
        // separators. For example, number "A", token "T" and time "123" sign "AT123". The server
        // must rebuild it in the same order, so reordering breaks verification.
        String dataRaw = userNumber + token + localTimestamp;
        // The signature is keyed with the current user's token and then encoded so it can travel
        // as a URL parameter.
        String checksum = SecurityUtils.sign(app, dataRaw, currentUser.getToken());
        String checksumEnc = SecurityUtils.encode(checksum);

        // The endpoint pattern is filled positionally with user, timestamp and checksum. The
        // argument order must match the placeholders in the endpoint format.
        String extendUrl = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.GET_LIST_OFFICER_ACCOUNT), dataEnc, localTimestamp, checksumEnc);

        AppLogger.logVerbose(tag, "url get list: " + extendUrl);
        StringRequest request = new StringRequest(0, extendUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logDebug(tag, "onResponse: " + response);
                // Declared outside the try so that a failure after the code was read still reports
                // it. For example, if code 200 is read and the list then fails to parse, the
                // callback gets onError(200, "").
                int code = -1;
                try {
                    // The reply is encrypted whole with the token; the decrypted JSON carries the
                    // code and the list.
                    String decrypted = SecurityUtils.decrypt(response, accountBusiness.getToken());
                    AppLogger.logVerbose(tag, "text decrypt: " + decrypted);
                    JSONObject decryptedObj = new JSONObject(decrypted);
                    code = decryptedObj.optInt("code", -1);
                    if (code == 200) {
                        // The parsed list goes into the shared manager before the callback runs,
                        // so anything the callback reads from roomBusiness is already up to date.
                        ArrayList accounts = parseOfficialList(decryptedObj, forNavigation, facebookOnly);
                        roomBusiness.setMainItems(accounts);
                        callback.onListLoaded(accounts);
                    } else {
                        // Non-200 codes go back to the caller unchanged, with an empty message.
                        callback.onError(code, "");
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(tag, "Exception:", e);
                    callback.onError(code, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logErrorWithThrowable(tag, "Error:", error);
                // Transport failures carry no server code and are reported as -1.
                callback.onError(-1, "");
            }
        });
        // Queued under the same tag that searchOfficerAccount cancels. A search started while this
        // load is pending therefore cancels the load.
        RequestManager.getInstance(app).addToRequestQueue(request, "TAG_SEARCH_OA", false);
    }

    /**
     * Get the list of room tabs.
     *
     * @param callback callback for tab load result
     */
    public void getRoomTabs(final ItemListManager.PagedListCallback callback) {
        // Returns without calling the callback when the account is not valid.
        if (!accountBusiness.isValidAccount()) {
            return;
        }
        final UserInfo2 currentUser = accountBusiness.getCurrentAccount();
        // Here the user's own token is not part of the URL. The checksum below covers number,
        // region, session token, account token and timestamp, in that order.
        String formattedPhone = SecurityUtils.encode(currentUser.getJidNumber());
        long timeStamp = TimeUtil.getCurrentTime();
        String localTimestamp = String.valueOf(timeStamp);

        String userNumber = currentUser.getJidNumber();
        String regionCode = accountBusiness.getRegionCode();
        String token = accountBusiness.getSessionToken();
        String accountToken = accountBusiness.getToken();
        // The account token is signed but not sent. The region code and session token are both
        // signed and sent in clear in the URL.
        String dataRaw = userNumber + regionCode + token + accountToken + localTimestamp;
        String checksum = SecurityUtils.sign(app, dataRaw, currentUser.getToken());
        String checksumEnc = SecurityUtils.encode(checksum);

        String url = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.GET_STAR_ROOM_TAB), formattedPhone, accountBusiness.getRegionCode(), accountBusiness.getSessionToken(), localTimestamp, checksumEnc);
        AppLogger.logDebug(tag, url);
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logDebug(tag, "onResponse: " + response);
                try {
                    // Unlike the list and search replies, this reply is parsed as plain JSON with
                    // no decryption step.
                    JSONObject responseObj = new JSONObject(response);
                    int code = -1;
                    if (responseObj.has("code")) {
                        code = responseObj.getInt("code");
                    }
                    if (code == 200) {
                        // parseRoomTabs returns null when the reply has no listTab key. That null
                        // is passed as is to setExtraItems and the callback.
                        ArrayList tabs = parseRoomTabs(responseObj);
                        roomBusiness.setExtraItems(tabs);
                        callback.onItemsLoaded(tabs);
                    } else {
                        callback.onError(code, "");
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(tag, "Exception", e);
                    // Any parse or callback exception is reported as -1 with the text "Exception".
                    callback.onError(-1, "Exception");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors pass the VolleyError text as the message, unlike the other
                // listeners, which send an empty string.
                callback.onError(-1, error.toString());
            }
        });
        RequestManager.getInstance(app).addToRequestQueue(request, "GET_ROOM_TAB", true);
    }

    /**
     * Search for official accounts by keyword.
     *
     * @param keyword  search keyword
     * @param callback callback for search result
     */
    public void searchOfficerAccount(String keyword, final ItemListManager.ListCallback callback) {
        if (!accountBusiness.isValidAccount()) {
            return;
        }
        // Cancels any pending search or list load queued under this tag first, so only the newest
        // request can call back. Fast typing keeps replacing the in-flight search.
        RequestManager.getInstance(app).cancelPendingRequests("TAG_SEARCH_OA");
        final UserInfo2 currentUser = accountBusiness.getCurrentAccount();
        final String dataEncSearch = SecurityUtils.encode(currentUser.getJidNumber());
        long timeStamp = TimeUtil.getCurrentTime();
        String localTimestamp = String.valueOf(timeStamp);

        String token = accountBusiness.getToken();
        String userNumber = currentUser.getJidNumber();
        // The keyword is signed raw, between the number and the token, but sent URL-encoded as the
        // last URL argument. The server has to decode it before checking.
        String dataRaw = userNumber + keyword + token + localTimestamp;
        String checksum = SecurityUtils.sign(app, dataRaw, currentUser.getToken());
        String checksumEnc = SecurityUtils.encode(checksum);

        String extendUrl = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.SEARCH_OFFICER_ACCOUNT), dataEncSearch, localTimestamp, checksumEnc, Uri.encode(keyword));
        AppLogger.logVerbose(tag, "url search: " + extendUrl);
        StringRequest request = new StringRequest(0, extendUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppLogger.logDebug(tag, "onResponse: " + response);
                        // Kept outside the try so a failure after the code was parsed still
                        // reports that code.
                        int code = -1;
                        try {
                            String decryptedText = SecurityUtils.decrypt(response, accountBusiness.getToken());
                            AppLogger.logVerbose(tag, "text decrypt: " + decryptedText);
                            JSONObject decryptedJson = new JSONObject(decryptedText);
                            code = decryptedJson.optInt("code", -1);
                            if (code == 200) {
                                // Search results use the navigation form, so no separator entry is
                                // added, and both account types are kept. They are not stored in
                                // roomBusiness, so the main list is left untouched.
                                ArrayList accounts = parseOfficialList(decryptedJson, true, false);
                                callback.onListLoaded(accounts);
                            } else {
                                callback.onError(code, "");
                            }
                        } catch (Exception ex) {
                            AppLogger.logErrorWithThrowable(tag, "JSONException:", ex);
                            callback.onError(code, "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logErrorWithThrowable(tag, "Error:", error);
                        callback.onError(-1, "");
                    }
                });
        // Queued under the tag cancelled at the start of the next search.
        RequestManager.getInstance(app).addToRequestQueue(request, "TAG_SEARCH_OA", false);
    }

    // ----------------------------------------------------------------
    // Room chat operations
    // ----------------------------------------------------------------

    /**
     * Follow (join) a room chat.
     *
     * @param roomId   id of the room
     * @param roomJid  second id passed to the thread lookup
     * @param roomName room name
     * @param joinMode join state sent to the server
     * @param callback callback for the follow result
     */
    public void followRoomChat(final String roomId, final String roomJid, final String roomName,
                               final int joinMode, final ItemListManager.ThreadLoadListener callback) {
        // Both a valid account and network access are required. Otherwise the failure is reported
        // at once, on the caller's thread, with code -1.
        if (accountBusiness.isValidAccount() && NetworkHelper.isNetworkAvailable(app)) {
            final String extendUrl = WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.ROOM_CHAT_FOLLOW);
            // Method code 1 with the body fields supplied by getParams below, unlike the lists,
            // which pass everything in the URL.
            StringRequest request = new StringRequest(1, extendUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AppLogger.logDebug(tag, "onResponse: followRoomChat: " + response);
                            // Declared outside the try so the server's desc text, once read,
                            // reaches the error callback even if later parsing fails.
                            String desc = null;
                            try {
                                JSONObject responseObj = new JSONObject(response);
                                int code = responseObj.optInt("code", -1);
                                desc = responseObj.optString("desc", null);
                                if (code == 200) {
                                    // Gets or creates the local thread for the room before any
                                    // reply fields are applied to it.
                                    ChatThread thread = app.getMessageBusiness().getOrCreateRoomThread(roomId, roomJid, roomName, 0, 0);
                                    // the followed room becomes one of the user's official
                                    // accounts (its chat screen and its subscription look it up)
                                    app.getGroupBusiness().updateOrCreateItem(roomId, roomName, null, 0, responseObj.optInt("follow", -1));
                                    // Defaults to an empty list when the reply has no playList, so
                                    // setMembers never receives null from this path.
                                    ArrayList playList = new ArrayList();
                                    if (responseObj.has("playList")) {
                                        playList = parsePlayList(responseObj);
                                    }
                                    // The room's online count is stored in the thread's new-count
                                    // field, with 0 when absent.
                                    int roomOnline = responseObj.optInt("roomOnline", 0);
                                    thread.setNewCount(roomOnline);
                                    String msgPoster = responseObj.optString("msgPoster", null);
                                    thread.setSubject(msgPoster);
                                    thread.setMembers(playList);
                                    // The same follow value already passed to updateOrCreateItem
                                    // is stored on the thread as its last-seen index, with -1 when
                                    // absent.
                                    int follow = responseObj.optInt("follow", -1);
                                    thread.setLastSeenIndex(follow);
                                    String background = responseObj.optString("background", null);
                                    app.getMessageBusiness().setRoomBackground(thread, background);
                                    // The follow state is recorded only after all thread fields
                                    // are set, and the listener is called last.
                                    app.getMessageBusiness().updateRoomFollowState(roomId, true);
                                    callback.onThreadLoaded(thread);
                                } else {
                                    callback.onError3(code, desc);
                                }
                            } catch (Exception e) {
                                AppLogger.logErrorWithThrowable(tag, "Exception:", e);
                                callback.onError3(-1, desc);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppLogger.logErrorWithThrowable(tag, "Error:", error);
                            // Transport errors have no server desc, so null is passed.
                            callback.onError3(-1, null);
                        }
                    }) {
                // The timestamp and encrypted field are built inside getParams rather than when
                // the request object is created. The same timStamp value feeds both dataEncrypt
                // and reqTime, so the two always agree.
                @Override
                public Map getParams() {
                    UserInfo2 userInfo = accountBusiness.getCurrentAccount();
                    long timStamp = TimeUtil.getCurrentTime();
                    String dataEnc = buildDataEncrypt(userInfo.getJidNumber(), userInfo.getToken(), roomId, timStamp);
                    Map<String, String> params = new HashMap<>();
                    params.put("msisdn", userInfo.getJidNumber());
                    params.put("dataEncrypt", dataEnc);
                    params.put("reqTime", String.valueOf(timStamp));
                    params.put("name", userInfo.getName());
                    params.put("roomId", roomId);
                    params.put("joinState", String.valueOf(joinMode));
                    return params;
                }
            };
            RequestManager.getInstance(app).addToRequestQueue(request, tag, false);
        } else {
            // The else branch of the account and network check.
            callback.onError3(-1, null);
        }
    }

    /**
     * Leave (unfollow) a room chat.
     *
     * @param roomJid  room id
     * @param callback callback for the action result
     */
    public void leaveRoomChat(String roomJid, final ItemListManager.ThreadActionListener callback) {
        if (accountBusiness.isValidAccount() && NetworkHelper.isNetworkAvailable(app)) {
            // The IQ round trip blocks, so it runs in an AsyncTask. The result is then handled in
            // onPostExecute.
            new LeaveRoomTask(callback, roomJid).execute();
        } else {
            callback.onFailed(-1, null);
        }
    }

    /**
     * Inner class, so it reaches the outer app field for the XMPP connection and the push
     * business. It holds the listener and room id until the reply is handled.
     */
    private class LeaveRoomTask extends AsyncTask<Void, Void, IqPacket> {

        private ItemListManager.ThreadActionListener callback;
        private String roomJid;

        public LeaveRoomTask(ItemListManager.ThreadActionListener callback, String roomJid) {
            this.callback = callback;
            this.roomJid = roomJid;
        }

        @Override
        protected IqPacket doInBackground(Void... params) {
            IqPacket response = null;
            try {
                IqRequest regIQ = new IqRequest("star_unfollow");
                regIQ.setType(IqPacket.IqResultType.SET);
                // The room id is turned into the room's full XMPP address by appending the fixed
                // suffix.
                regIQ.setTo(roomJid + "@room.reeng/reeng");
                // The send waits for the matching reply, which is why this runs in the background.
                response = app.getXmppConnection().sendPacketAndWait(regIQ, false);
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(tag, "Exception", e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(IqPacket iqPacket) {
            super.onPostExecute(iqPacket);
            if (iqPacket == null || iqPacket.getType() == null ||
                    iqPacket.getType() != IqPacket.IqResultType.RESULT) {
                AppLogger.logVerbose(tag, "leaveRoomChat --> noResponse");
                callback.onFailed(-1, null);
                return;
            }
            AppLogger.logVerbose(tag, "leaveRoomChat --> success");
            // On success the follow state is cleared through the push business, while following
            // sets it through the message business.
            app.getPushBusiness().updateRoomFollowState(roomJid, false);
            callback.onSuccess3();
        }
    }

    /**
     * Report a room chat.
     *
     * @param message     the message to report
     * @param reportType  type of report
     * @param callback    callback for report result
     */
    public void reportRoomChat(final ChatMessage message, final int reportType, final ItemListManager.ProgressListener callback) {
        // Without a valid account or network, the failure is reported at once as onProgress(-1).
        if (!accountBusiness.isValidAccount() || !NetworkHelper.isNetworkAvailable(app)) {
            callback.onProgress(-1);
            return;
        }
        // The reported user is the sender of the message.
        final String reported = message.getSender();
        // The packet id and the message text are joined with "|". For example, packet "p1" with
        // text "hi" becomes "p1|hi", and this exact string is both sent and signed.
        final String content = message.getPacketId() + "|" + message.getContent();
        String extendUrl = WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.REPORT_ROOM);
        AppLogger.logDebug(tag, "url: " + extendUrl);
        AppLogger.logDebug(tag, "content: " + content);
        StringRequest request = new StringRequest(1, extendUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppLogger.logDebug(tag, "onResponse: reportRoomChat: " + response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            int code = -1;
                            if (responseObj.has("code")) {
                                code = responseObj.getInt("code");
                            }
                            // Only code 200 counts as done. Any other code, including -1 when the
                            // key is absent, goes to onProgress.
                            if (code == 200) {
                                callback.onComplete();
                            } else {
                                callback.onProgress(code);
                            }
                        } catch (Exception e) {
                            AppLogger.logErrorWithThrowable(tag, "Exception", e);
                            callback.onProgress(-1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logErrorWithThrowable(tag, "Error:", error);
                        callback.onProgress(-1);
                    }
                }) {
            @Override
            public Map getParams() {
                UserInfo2 userInfo = accountBusiness.getCurrentAccount();
                long timStamp = TimeUtil.getCurrentTime();
                // The security field signs reporter + reported + reportType + content + token +
                // timestamp, concatenated with no separators, keyed with the user's token. The
                // timestamp sent below is the same value.
                String dataEnc = SecurityUtils.sign(app, userInfo.getJidNumber() + reported + reportType + content + userInfo.getToken() + timStamp, userInfo.getToken());
                Map<String, String> params = new HashMap<>();
                params.put("reporter", userInfo.getJidNumber());
                params.put("reported", reported);
                params.put("reportType", String.valueOf(reportType));
                params.put("content", content);
                params.put("timestamp", String.valueOf(timStamp));
                params.put("security", dataEnc);
                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(request, tag, false);
    }

    // ----------------------------------------------------------------
    // Private helpers
    // ----------------------------------------------------------------

    private String buildDataEncrypt(String msisdn, String token, String roomId, long timestamp) {
        // Hashes the plain concatenation number + token + room id + timestamp. The server can
        // recompute it from the msisdn, roomId and reqTime fields, plus the token it finds inside
        // the encrypted JSON.
        String md5Str = HashUtil.hash(msisdn + token + roomId + String.valueOf(timestamp));
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", token);
            obj.put("md5Str", md5Str);
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(tag, "Exception", e);
            return null;
        }
        // The token and hash are sent as one RSA-encrypted JSON string. The method returns null
        // only if building the JSON throws.
        return RSAEncrypt.getInstance(app).encrypt(app, obj.toString());
    }

    /**
     * Flattens every tab's items into one list, tagging each item with its tab id, and records the
     * tab names in the manager's cache in tab order. For example, tab 1 with two items and tab 2
     * with none give the names [t1, t2] and two rooms with tab id 1.
     */
    private ArrayList parseRoomTabs(JSONObject responseObj) {
        if (responseObj.has("listTab")) {
            ItemListManager roomBiz = app.getGroupBusiness();
            JSONArray listTabArray = responseObj.optJSONArray("listTab");
            ArrayList result = new ArrayList();
            if (listTabArray != null && listTabArray.length() > 0) {
                // The name cache is cleared only when the new array has entries. An empty listTab
                // leaves the old names in place and returns an empty list.
                roomBiz.getCachedItems().clear();
                for (int i = 0; i < listTabArray.length(); i++) {
                    JSONObject tabObj = listTabArray.optJSONObject(i);
                    // Falls back to 0 when tabId is missing.
                    int tabId = tabObj.optInt("tabId");
                    String tabName = tabObj.optString("tabName");
                    roomBiz.getCachedItems().add(tabName);
                    JSONArray listItemArray = tabObj.optJSONArray("listItem");
                    if (listItemArray != null && listItemArray.length() > 0) {
                        for (int j = 0; j < listItemArray.length(); j++) {
                            JSONObject itemJsonObject = listItemArray.optJSONObject(j);
                            if (itemJsonObject != null) {
                                OfficialAccount room = new OfficialAccount();
                                try {
                                    // An item that fails to bind is logged and skipped, and the
                                    // remaining items still load.
                                    room.bindFromJson(itemJsonObject, tabId);
                                    result.add(room);
                                } catch (Exception e) {
                                    AppLogger.logErrorWithThrowable(tag, "Exception", e);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
        // Returned when the reply has no listTab key at all, as opposed to an empty list for an
        // empty array.
        return null;
    }

    /**
     * Builds one MediaModel per playList entry. Each field is copied only when its key is present,
     * so absent keys leave the model's defaults. A missing playList key or a non-object entry
     * throws JSONException.
     */
    private ArrayList parsePlayList(JSONObject responseObj) throws JSONException {
        JSONArray playListArray = responseObj.getJSONArray("playList");
        ArrayList playList = new ArrayList();
        if (playListArray != null && playListArray.length() > 0) {
            int length = playListArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject mediaObject = playListArray.getJSONObject(i);
                MediaModel mediaModel = new MediaModel();
                if (mediaObject.has("id")) {
                    String id = mediaObject.getString("id");
                    mediaModel.setId(id);
                }
                if (mediaObject.has("name")) {
                    String name = mediaObject.getString("name");
                    mediaModel.setName(name);
                }
                if (mediaObject.has("singer")) {
                    String singer = mediaObject.getString("singer");
                    mediaModel.setSinger(singer);
                }
                if (mediaObject.has("image")) {
                    String image = mediaObject.getString("image");
                    mediaModel.setImage(image);
                }
                if (mediaObject.has("mediaurl")) {
                    String mediaUrl = mediaObject.getString("mediaurl");
                    mediaModel.setMedia_url(mediaUrl);
                }
                if (mediaObject.has("url")) {
                    String url = mediaObject.getString("url");
                    mediaModel.setUrl(url);
                }
                playList.add(mediaModel);
            }
        }
        return playList;
    }

    /**
     * Splits the accounts into type 0 and type 1, ignoring every other type, and returns type 0
     * first and then type 1. For example, types [0, 1, 0, 2] with both flags false give [A, C,
     * separator, B], and type 2 is dropped.
     */
    private ArrayList parseOfficialList(JSONObject responseObj, boolean forNavigation, boolean facebookOnly) throws JSONException {
        ArrayList result = new ArrayList();
        ArrayList starList = new ArrayList();
        ArrayList facebookList = new ArrayList();
        if (responseObj.has("listOffical")) {
            JSONArray listOfficalArray = responseObj.getJSONArray("listOffical");
            if (listOfficalArray != null && listOfficalArray.length() > 0) {
                int length = listOfficalArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject mediaObject = listOfficalArray.getJSONObject(i);
                    final OfficialAccount room = new OfficialAccount();
                    // Every account is bound with tab id 0, unlike the tab parser, which passes
                    // the real tab id.
                    room.bindFromJson(mediaObject, 0);
                    if (room.getOfficialType() == 0) {
                        starList.add(room);
                    } else if (room.getOfficialType() == 1) {
                        facebookList.add(room);
                    }
                }
            }
        }
        if (!starList.isEmpty()) {
            result.addAll(starList);
            // The separator is an otherwise empty OfficialAccount with type -2. It is added only
            // when there is at least one type 0 account and the list is not for navigation.
            if (!forNavigation) {
                OfficialAccount allHeader = new OfficialAccount();
                allHeader.setOfficialType(-2);
                result.add(allHeader);
            }
        }
        // Type 1 accounts come after the separator, unless facebookOnly is set.
        if (!facebookList.isEmpty() && !facebookOnly) {
            result.addAll(facebookList);
        }
        return result;
    }
}
