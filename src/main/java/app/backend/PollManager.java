/*
 * Keeps chat-group polls in step across the backend, a local database and an in-memory map, and
 * builds the chat texts shown for poll events. createPoll, fetchPoll, addMoreOptions,
 * setPollStatus and votePoll each send a signed request, parse the returned "data" object with
 * parsePoll, and then persist it: saveLocalPoll overwrites the stored copy, while updateLocalPoll
 * merges it into the known copy through mergeVoteOptions. Both writers run on AsyncTask's thread
 * pool, refresh pollCache and then call notifyPollUpdated. loadPoll reads the cache first, then
 * the database through PollLoadTask, and falls back to fetchPoll. The message builders turn poll
 * state and pin or close events into localized strings.
 */
package app.backend;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.util.Logger;
import app.database.PollDao;
import app.message.ActionCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollManager extends BaseApi {

    private static final String LOG_TAG = "j";

    /**
     * Single shared instance created lazily by getInstance, so every caller shares the same
     * pollCache and pendingLoadTask.
     */
    private static PollManager instance;
    private ApplicationController applicationController;
    private AccountBusiness accountBusiness;
    private Resources resources;
    /**
     * Maps a poll id string to its parsed Poll. It is wrapped as a synchronized map because it is
     * written from AsyncTask background threads and read from the calling thread in loadPoll.
     */
    private Map pollCache;
    /**
     * The most recent database load started by loadPoll. Keeping it lets a new loadPoll call
     * cancel the earlier one, so at most one of these loads is still tracked at a time.
     */
    private PollLoadTask pendingLoadTask;

    /**
     * Private so that getInstance is the only way to build one; it takes the account and resources
     * objects once from the application controller for later message building.
     */
    private PollManager(ApplicationController applicationController) {
        super(applicationController);
        this.applicationController = applicationController;
        this.accountBusiness = applicationController.getAccountBusiness();
        this.resources = applicationController.getResources();
        pollCache = Collections.synchronizedMap(new HashMap());
    }


    /**
     * Synchronized so that two threads calling at the same time cannot create two instances; the
     * argument is used only on the first call and ignored afterwards.
     */
    public static synchronized PollManager getInstance(ApplicationController application) {
        if (instance == null) {
            instance = new PollManager(application);
        }
        return instance;
    }

    /**
     * Creates a poll in the thread's group. On success it stores the result locally and, depending
     * on pin, puts or removes the vote card on the chat thread. The string flags are sent as
     * given, and options is the Gson JSON of pollContentQuest.
     */
    public void createPoll(final ChatThread threadChat, String title,
                           ArrayList pollContentQuest, String choice,
                           String anonymous, String enableAddVote, String expireAt, int pin, ApiDataCallback callback) {

        String roomId = threadChat.getGroupId();
        // Epoch milliseconds as a string, both sent as "timestamp" and appended to the hashed
        // text, so the hash changes with every request.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String apiUrl = getDomainFile() + "/ReengBackendBiz/poll/create/v2";

        UserInfo2 userInfo = getReengAccount();
        String options = application.getGson().toJson(pollContentQuest);
        // The signature is built from the msisdn, each request field, the client type, the
        // revision, the token and the timestamp joined in this fixed order, with the token also
        // passed as the key. Adding, dropping or reordering a field changes the hash that is sent.
        String security = SecurityUtils.createSecurityHash(application, userInfo.getMsisdn() +
                roomId + title + anonymous + enableAddVote + expireAt + choice + options +
                "Android" + AppConstants.REVISION + userInfo.getToken() + timeStamp, userInfo.getToken());
        post(apiUrl).addParam("msisdn", userInfo.getMsisdn())
                .addParam("groupId", roomId)
                .addParam("title", title)
                .addParam("anonymous", anonymous)
                .addParam("enableAddVote", enableAddVote)
                .addParam("expireAt", expireAt)
                .addParam("choice", choice)
                .addParam("options", options)
                .addParam("pin", String.valueOf(pin))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("timestamp", timeStamp)
                .addParam("security", security)
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        Logger.logDebug(LOG_TAG, "onResponse: createPoll: " + s);
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        JSONObject result = jsonObject.optJSONObject("data");
                        // Success needs both code 200 and a "data" object. optInt returns 0 when
                        // "code" is absent, so a response with no code ends in onError("") instead
                        // of onError with a number.
                        if (code == 200 && result != null) {
                            Poll poll = parsePoll(result);
//                          cache poll
                            saveLocalPoll(poll.getPollId(), result.toString(), -1);
                            // pin 1 makes the thread's image profile a vote ActionCard that
                            // carries the poll title as content, the poll question as title and
                            // the poll id as target, then saves the thread. Any pin value other
                            // than 1 or 0 leaves the thread unchanged.
                            if (pin == 1) {
                                ActionCard actionCard = new ActionCard();
                                actionCard.setContent(poll.getTitle());
                                actionCard.setTitle(poll.getQuestion());
                                actionCard.setTarget(poll.getPollId());
                                actionCard.setType(ActionCard.ActionType.TYPE_VOTE.VALUE);
                                threadChat.setImageProfile(actionCard);
                                PollManager.this.applicationController.getMessageBusiness().updateThread(threadChat);
                            } else if (pin == 0) {
//                                bỏ pin
                                if (threadChat.getImageProfile() != null) {
                                    if (poll.getPollId().equals(threadChat.getImageProfile().getTarget())) {
                                        threadChat.createImageProfile("");
                                        PollManager.this.applicationController.getMessageBusiness().updateThread(threadChat);
                                    }
                                }
                            }
                            callback.onData("", poll);
                        } else if (code != 0) {
                            if (callback != null)
                                callback.onError(String.valueOf(code));
                        } else {
                            if (callback != null)
                                callback.onError("");
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        if (callback != null)
                            callback.onError(s);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null)
                            callback.onComplete();
                    }
                }).execute();

    }

    /**
     * Serializes a Poll with the same key-to-field pairing that parsePoll reads, for example
     * totalVotes under "anonymous" and question under "creator", so parsePoll(pollToJson(p)) gives
     * back the same fields. updateLocalPoll uses it to write merged polls to the database.
     */
    public String pollToJson(Poll poll) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", poll.getPollId());
        jsonObject.put("title", poll.getTitle());
        jsonObject.put("creator", poll.getQuestion());
        jsonObject.put("choice", poll.getChoice());
        jsonObject.put("anonymous", poll.getTotalVotes());
        jsonObject.put("createdAt", poll.getCreatedTime());
        jsonObject.put("expireAt", poll.getCloseTime());
        jsonObject.put("enableAddVote", poll.getStatus());
        jsonObject.put("pin", poll.getPinStatus());
        jsonObject.put("close", poll.getVisibility());
        ArrayList<PollItem> pollContents = poll.getItems();
        // "options" and "selected" are written only when non-empty; parsePoll treats a missing
        // array as no items, so leaving them out loses nothing on a round trip.
        if (pollContents.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < pollContents.size(); i++) {
                jsonArray.put(pollContents.get(i).toJson());
            }
            jsonObject.put("options", jsonArray);
        }
        ArrayList<String> selectedContents = poll.getSelectedItems();
        if (selectedContents.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedContents.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("optionId", selectedContents.get(i));
                jsonArray.put(item);
            }
            jsonObject.put("selected", jsonArray);
        }
        return jsonObject.toString();
    }

    /**
     * Builds a Poll from a server or database JSON object. Missing scalar keys fall back to
     * defaults: choice 1, anonymous and enableAddVote 0, createdAt the current time, expireAt 0,
     * pin and close -1.
     */
    private Poll parsePoll(JSONObject jsonPoll) throws JSONException {
        Poll poll = new Poll();
        poll.setPollId(jsonPoll.optString("id", ""));
        poll.setTitle(jsonPoll.optString("title", ""));
        poll.setQuestion(jsonPoll.optString("creator", ""));
        poll.setChoice(jsonPoll.optInt("choice", 1));
        poll.setTotalVotes(jsonPoll.optInt("anonymous", 0));
        poll.setStatus(jsonPoll.optInt("enableAddVote", 0));
        poll.setCreatedTime(jsonPoll.optLong("createdAt", System.currentTimeMillis()));
        poll.setCloseTime(jsonPoll.optLong("expireAt", 0));
        poll.setSelectedItems(parseSelectedOptionIds(jsonPoll));
        poll.setPinStatus(jsonPoll.optInt("pin", -1));
        poll.setVisibility(jsonPoll.optInt("close", -1));
        // Each option entry must be a JSON object; getJSONObject throws JSONException otherwise,
        // which escapes to the caller (parsePollJson catches it and returns null).
        JSONArray arrayCnt = jsonPoll.optJSONArray("options");
        if (arrayCnt != null && arrayCnt.length() > 0) {
            for (int i = 0, size = arrayCnt.length(); i < size; i++) {
                JSONObject jsonCnt = arrayCnt.getJSONObject(i);
                PollItem item = new PollItem();
                item.parseFromJson(jsonCnt);
                poll.addItem(item);
            }
        }
        return poll;
    }

    /**
     * Collects the "optionId" of each "selected" entry in order. An entry without that key gives
     * an empty string, since optString defaults to "".
     */
    private ArrayList<String> parseSelectedOptionIds(JSONObject jsonPoll) throws JSONException {
        JSONArray selectedOptions = jsonPoll.optJSONArray("selected");
        ArrayList<String> result = new ArrayList<>();
        if (selectedOptions != null && selectedOptions.length() > 0) {
            for (int i = 0, size = selectedOptions.length(); i < size; i++) {
                JSONObject jsonLastSelectedContent = selectedOptions.getJSONObject(i);
                String id = jsonLastSelectedContent.optString("optionId");
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Reads one poll by id with a signed GET request. On success the result is saved locally with
     * the given statusType, which fires notifyPollUpdated. callback may be null, as the internal
     * fallbacks in loadPoll, PollLoadTask and updateLocalPoll pass null.
     */
    public void fetchPoll(String pollId, ApiDataCallback callback, int statusType) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String apiUrl = getDomainFile() + "/ReengBackendBiz/poll/find/byId/v2";

        UserInfo2 userInfo = getReengAccount();
        String security = SecurityUtils.createSecurityHash(application, userInfo.getMsisdn() +
                pollId + "Android" + AppConstants.REVISION + userInfo.getToken() + timeStamp, userInfo.getToken());
        get(apiUrl).addParam("msisdn", userInfo.getMsisdn())
                .addParam("pollId", pollId)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("timestamp", timeStamp)
                .addParam("security", security)
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        JSONObject result = jsonObject.optJSONObject("data");
                        if (code == 200 && result != null) {
                            Poll poll = parsePoll(result);
//                          cache poll
                            saveLocalPoll(poll.getPollId(), result.toString(), statusType);
                            if (callback != null) {
                                callback.onData("", poll);
                            }
                        } else {
                            if (callback != null)
                                callback.onError("");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null)
                            callback.onComplete();
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        if (callback != null)
                            callback.onError(s);
                    }
                }).execute();
    }

    /**
     * Returns the cached Poll right away when there is one. Otherwise it returns null and starts a
     * background load, so callers must wait for notifyPollUpdated(statusType) and call again to
     * get the poll. An empty id returns null and starts nothing.
     */
    public Poll loadPoll(String pollId, int statusType) {
        if (TextUtils.isEmpty(pollId)) return null;
        if (!pollCache.isEmpty() && pollCache.containsKey(pollId)) {
            return (Poll) pollCache.get(pollId);
        }
        // Cancelling the earlier load keeps its onPostExecute from running, so only the latest
        // request updates the cache, notifies, or falls back to the network.
        if (pendingLoadTask != null)
            pendingLoadTask.cancel(true);
        pendingLoadTask = new PollLoadTask(statusType);
        pendingLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pollId);
        return null;
    }

    /**
     * Merges server poll JSON into the copy already known, from the cache or else from the
     * database, writes the merged result back with pollToJson and caches it. pollId and json go
     * into the task as execute arguments; jidVoted, isAddMore and statusType are captured from the
     * method.
     */
    public void updateLocalPoll(String pollId, String json, int statusType, String jidVoted, boolean isAddMore) {

        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... strings) {
                String pollId = strings[0];
                String json = strings[1];

                boolean result = false;
                // Parsing runs on the background thread. Unparseable JSON gives null and leads to
                // the false result below.
                Poll poll = parsePollJson(json);
                if (TextUtils.isEmpty(pollId) || poll == null) return false;
                Poll oldPoll = null;
                if (!pollCache.isEmpty() && pollCache.containsKey(pollId)) {
                    oldPoll = (Poll) pollCache.get(pollId);
                    if (oldPoll != null) {
                        oldPoll = mergeVoteOptions(jidVoted, poll, oldPoll, isAddMore);
                    }
                } else {
                    // On a cache miss the stored copy is read straight from the database on this
                    // worker thread; if nothing is stored, the method returns false and no merge
                    // takes place.
                    oldPoll = PollDao.getInstance(applicationController).getPollByServerId(pollId);
                    if (oldPoll != null) {
                        oldPoll = mergeVoteOptions(jidVoted, poll, oldPoll, isAddMore);
                    }
                }
                if (oldPoll != null) {
                    try {
                        result = PollDao.getInstance(applicationController)
                                .updatePoll(oldPoll.getPollId(), pollToJson(oldPoll));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cache is refreshed only after the database write succeeds, so the two do
                    // not hold different merged states.
                    if (result) {
                        pollCache.put(pollId, oldPoll);
                    }
                    return result;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // A false result covers an empty id, unparseable JSON, no stored copy and a failed
                // write; each leads to a fresh fetchPoll, whose own save then sends the
                // notification.
                if (aBoolean)
                    applicationController.getMessageBusiness().notifyPollUpdated(statusType);
                else {
//                    dữ liệu lỗi, lấy lại pol từ server
                    fetchPoll(pollId, null, statusType);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pollId, json);
    }

    /**
     * Updates oldStatePoll in place and returns it. With isAddOptions the new state's items are
     * appended. Otherwise each existing item is replaced by the new state's item with the same id,
     * or kept with jidVoted removed from its voters when the new state lacks it. Example: old
     * A,B,C and new A',C' give A',B,C' with jidVoted removed from B. Items that appear only in the
     * new state are not added in this branch.
     */
    public Poll mergeVoteOptions(String jidVoted, Poll newStatePoll, Poll oldStatePoll, boolean isAddOptions) {
        if (isAddOptions) {
            if (newStatePoll.getItems() != null)
                oldStatePoll.addItems(newStatePoll.getItems());
        } else {
            CopyOnWriteArrayList<PollItem> pollItems = new CopyOnWriteArrayList<>();
            ArrayList<PollItem> items = newStatePoll.getItems();
            // The loop variable contentNew walks the old poll's items and contentOld walks the new
            // state's items, so the result keeps the old item order.
            for (PollItem contentNew : oldStatePoll.getItems()) {
                boolean isNewItem = true;
                for (PollItem contentOld : items) {
                    if (contentOld.getItemId().equals(contentNew.getItemId())) {
                        isNewItem = false;
                        pollItems.add(contentOld);
                        break;
                    }
                }
                if (isNewItem) {
                    // An old item that is missing from the new state no longer counts the current
                    // user's vote, which covers a vote being taken back.
                    contentNew.getVoters().remove(jidVoted);
                    pollItems.add(contentNew);
                }
            }
            ArrayList<PollItem> pollItemList = new ArrayList<>(pollItems);
            oldStatePoll.setItems(pollItemList);
        }
        // Pin status and visibility always follow the new state, in both branches.
        oldStatePoll.setPinStatus(newStatePoll.getPinStatus());
        oldStatePoll.setVisibility(newStatePoll.getVisibility());
        return oldStatePoll;
    }

    /**
     * Stores poll JSON as given, updating the row when the id is cached or already stored and
     * inserting it otherwise, then caches a freshly parsed Poll. notifyPollUpdated(statusType)
     * fires only when the database call reports success.
     */
    public void saveLocalPoll(String pollId, String json, int statusType) {

        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... strings) {
                String pollId = strings[0];
                String json = strings[1];
                if (TextUtils.isEmpty(pollId))
                    return false;
                boolean result = false;
                // A cached id is taken to be present in the database, so the isPollExisting lookup
                // is skipped and updatePoll is called directly.
                if (!pollCache.isEmpty() && pollCache.containsKey(pollId)) {
                    result = PollDao.getInstance(applicationController).updatePoll(pollId, json);
                    if (result) {
                        // If the JSON fails to parse, parsePollJson returns null and that null is
                        // stored under the id; loadPoll would then return null for it from the
                        // cache.
                        pollCache.put(pollId, parsePollJson(json));
                    }
                } else {
                    if (PollDao.getInstance(applicationController).isPollExisting(pollId)) {
                        result = PollDao.getInstance(applicationController).updatePoll(pollId, json);
                        if (result) {
                            pollCache.put(pollId, parsePollJson(json));
                        }
                    } else {
                        result = PollDao.getInstance(applicationController).insertPoll(pollId, json);
                        if (result) {
                            pollCache.put(pollId, parsePollJson(json));
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean)
                    applicationController.getMessageBusiness().notifyPollUpdated(statusType);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pollId, json);

    }

    /**
     * Runs on the calling thread, with no background task and no notification. It always calls
     * insertPoll and never updatePoll, so it is meant for ids that are not stored yet.
     */
    public void cachePoll(String pollId, String json) {
        Poll poll = parsePollJson(json);
        pollCache.put(pollId, poll);
        PollDao.getInstance(applicationController).insertPoll(pollId, json);
    }

    /** The name the poll detail screen uses for addMoreOptions. */
    public void addPollOptions(String groupId, String pollId, ArrayList currentOptions,
                               ArrayList newOptions, ApiDataCallback callback) {
        addMoreOptions(groupId, pollId, currentOptions, newOptions, callback);
    }

    /** The name the newer poll detail screen uses for addMoreOptions. */
    public void submitOption(String groupId, String pollId, ArrayList currentOptions,
                             ArrayList newOptions, ApiDataCallback callback) {
        addMoreOptions(groupId, pollId, currentOptions, newOptions, callback);
    }

    /**
     * Sends both the current and the new options as Gson JSON and, on success, merges the returned
     * poll into the local copy in add-options mode. jidVoted is passed but is only used by the
     * other merge mode.
     */
    public void addMoreOptions(String groupId, String pollId, ArrayList currentOptions,
                               ArrayList newOptions, ApiDataCallback callback) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String apiUrl = getDomainFile() + "/ReengBackendBiz/poll/addMore/V2";

        UserInfo2 userInfo = getReengAccount();
        String optionsString = application.getGson().toJson(currentOptions);
        String newOptionsString = application.getGson().toJson(newOptions);
        String security = SecurityUtils.createSecurityHash(application, userInfo.getMsisdn() +
                pollId + groupId + optionsString + newOptionsString +
                "Android" + AppConstants.REVISION + userInfo.getToken() + timeStamp, userInfo.getToken());
        post(apiUrl).addParam("msisdn", userInfo.getMsisdn())
                .addParam("pollId", pollId)
                .addParam("groupId", groupId)
                .addParam("options", optionsString)
                .addParam("newOptions", newOptionsString)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("timestamp", timeStamp)
                .addParam("security", security)
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        JSONObject result = jsonObject.optJSONObject("data");
                        if (code == 200 && result != null) {
                            // statusType -1 is passed to updateLocalPoll; the current user's jid
                            // is passed as jidVoted.
                            Poll poll = parsePoll(result);
//                          cache poll
                            updateLocalPoll(poll.getPollId(), result.toString(), -1,
                                    PollManager.this.applicationController.getAccountBusiness().getJid(), true);
                            callback.onData("", poll);
                        } else if (code != 0) {
                            if (callback != null)
                                callback.onError(String.valueOf(code));
                        } else {
                            if (callback != null)
                                callback.onError("");
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        if (callback != null)
                            callback.onError(s);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null)
                            callback.onComplete();
                    }
                }).execute();
    }

    /**
     * Changes a poll's status on the server and, on success, saves the returned poll, then updates
     * the thread's vote card: statusType 1 puts the card on the thread and 0 removes it when it
     * targets this poll. Other statusType values change only the stored poll.
     */
    public void setPollStatus(final ChatThread threadChat, String pollId, int statusType, ApiDataCallback callback) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String apiUrl = getDomainFile() + "/ReengBackendBiz/poll/setStatusPoll/v1";

        UserInfo2 userInfo = getReengAccount();
        String security = SecurityUtils.createSecurityHash(application, userInfo.getMsisdn() +
                pollId + statusType + "Android" + AppConstants.REVISION + userInfo.getToken() + timeStamp, userInfo.getToken());
        post(apiUrl)
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("pollId", pollId)
                .addParam("statusType", String.valueOf(statusType))
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("timestamp", timeStamp)
                .addParam("security", security)
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        Logger.logDebug(LOG_TAG, "onResponse: createPoll: " + s);
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        JSONObject result = jsonObject.optJSONObject("data");
                        if (code == 200 && result != null) {
                            Poll poll = parsePoll(result);
//                          update poll
                            saveLocalPoll(poll.getPollId(), result.toString(), -1);
                            // The same card rules as createPoll, keyed on statusType instead of
                            // pin.
                            if (statusType == 1) {
                                ActionCard actionCard = new ActionCard();
                                actionCard.setContent(poll.getTitle());
                                actionCard.setTitle(poll.getQuestion());
                                actionCard.setTarget(poll.getPollId());
                                actionCard.setType(ActionCard.ActionType.TYPE_VOTE.VALUE);
                                threadChat.setImageProfile(actionCard);
                                PollManager.this.applicationController.getMessageBusiness().updateThread(threadChat);
                            } else if (statusType == 0) {
                                if (threadChat.getImageProfile() != null) {
                                    if (poll.getPollId().equals(threadChat.getImageProfile().getTarget())) {
                                        threadChat.createImageProfile("");
                                        PollManager.this.applicationController.getMessageBusiness().updateThread(threadChat);
                                    }
                                }
                            }
                            callback.onData("", poll);
                        } else if (code != 0) {
                            if (callback != null)
                                callback.onError(String.valueOf(code));
                        } else {
                            if (callback != null)
                                callback.onError("");
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        if (callback != null)
                            callback.onError(s);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null)
                            callback.onComplete();
                    }
                }).execute();
    }

    /**
     * Sends a vote as the new and the previous option id lists, both as Gson JSON. On success the
     * result is merged with updateLocalPoll in vote mode, where options missing from the server
     * reply lose the current user's jid from their voters.
     */
    public void votePoll(String pollId, ArrayList newOptionIds, ArrayList oldOptionIds,
                         ApiDataCallback callback, int statusType) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String apiUrl = getDomainFile() + "/ReengBackendBiz/poll/vote/v2";

        UserInfo2 userInfo = getReengAccount();
        String newIdsString = ApplicationController.getInstance().getGson().toJson(newOptionIds);
        String oldIdsString = ApplicationController.getInstance().getGson().toJson(oldOptionIds);
        String security = SecurityUtils.createSecurityHash(application, userInfo.getMsisdn() +
                pollId + newIdsString + oldIdsString +
                "Android" + AppConstants.REVISION + userInfo.getToken() + timeStamp, userInfo.getToken());
        post(apiUrl).addParam("msisdn", userInfo.getMsisdn())
                .addParam("pollId", pollId)
                .addParam("optionNewIds", newIdsString)
                .addParam("optionOldIds", oldIdsString)
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("timestamp", timeStamp)
                .addParam("security", security)
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        JSONObject result = jsonObject.optJSONObject("data");
                        if (code == 200 && result != null) {
                            Poll poll = parsePoll(result);
                            updateLocalPoll(poll.getPollId(), result.toString(), statusType,
                                    PollManager.this.applicationController.getAccountBusiness().getJid(), false);
                            callback.onData("", poll);
                        } else if (code != 0) {
                            if (callback != null)
                                callback.onError(String.valueOf(code));
                        } else {
                            if (callback != null)
                                callback.onError("");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null)
                            callback.onComplete();
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        if (callback != null)
                            callback.onError(s);
                    }
                }).execute();
    }

    /**
     * Wraps parsePoll for raw strings: any exception, such as bad JSON, is logged and null is
     * returned instead of thrown.
     */
    public Poll parsePollJson(String json) {
        Poll poll = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            poll = parsePoll(jsonObject);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
        }
        return poll;
    }

    /**
     * Builds the chat text for a poll action. poll.getTotalVotes() holds the server's "anonymous"
     * value (see parsePoll), so 0 shows real names and any other value puts the poll_anonymous
     * string in place of the actor. isAddVote picks the added-options text; otherwise the text
     * depends on single or multiple choice, and a poll with no items gives the un-vote text.
     */
    public String getPollActionMessage(Poll poll, String creatorJid, boolean isMyPoll, boolean isAddVote) {
        Logger.logDebug(LOG_TAG, "getContentMessageActionPoll: " + poll.toString());
        String creator;
        // For the user's own poll the "you" resource is used; otherwise getDisplayName resolves
        // the creator jid.
        if (isMyPoll) {
            creator = resources.getString(R.string.you);
        } else {
            creator = getDisplayName(creatorJid, true);
        }
        if (poll.getItems() != null && !poll.getItems().isEmpty()) {
            String title;

            // Lists all item titles joined by ", ". Example: items X,Y,Z give "X, Y, Z" and set
            // isMulti, picking the multi-item format; a single item keeps isMulti false.
            if (isAddVote) {
                ArrayList<PollItem> items = poll.getItems();
                StringBuilder content = new StringBuilder();
                boolean isMulti = false;
                for (int i = 0; i < items.size(); i++) {
                    content.append(items.get(i).getTitle());
                    if (items.size() > 1 && i < items.size() - 1) {
                        isMulti = true;
                        content.append(", ");
                    }
                }
                if (isMyPoll) {
                    if (isMulti) {
                        title = String.format(resources.getString(R.string.poll_msg_add_multi_item_vote),
                                resources.getString(R.string.you), content.toString());
                    } else {
                        title = String.format(resources.getString(R.string.poll_msg_add_item_vote), resources.getString(R.string.you),
                                content.toString());
                    }

                } else {
                    // For another user's poll, the actor shown in the added-options text depends
                    // on the anonymous value: the creator's name when it is 0, poll_anonymous
                    // otherwise. For the user's own poll the actor is always "you".
                    if (poll.getTotalVotes() == 0) {
                        if (isMulti) {
                            title = String.format(resources.getString(R.string.poll_msg_add_multi_item_vote), creator,
                                    content.toString());
                        } else {
                            title = String.format(resources.getString(R.string.poll_msg_add_item_vote), creator, content.toString());
                        }

                    } else {
                        if (isMulti) {
                            title = String.format(resources.getString(R.string.poll_msg_add_multi_item_vote),
                                    resources.getString(R.string.poll_anonymous), content.toString());
                        } else {
                            title = String.format(resources.getString(R.string.poll_msg_add_item_vote),
                                    resources.getString(R.string.poll_anonymous), content.toString());
                        }
                    }
                }


            } else {
                // With choice 1 only the first item is described; choice 1 is also parsePoll's
                // default.
                if (poll.getChoice() == 1) {
                    PollItem pollItem = poll.getItems().get(0);
                    if (isMyPoll) {
                        title = String.format(resources.getString(R.string.poll_msg_content),
                                resources.getString(R.string.you), pollItem.getTitle());
                    } else {
                        String nameVoted;
                        ArrayList<String> jidVoters = pollItem.getVoters();
                        int totalVote = pollItem.getTotalVoted();
                        // For a non-anonymous poll the actor is a summary of that item's voters,
                        // such as "A and 2 others", not the creator.
                        if (poll.getTotalVotes() == 0) {
                            nameVoted = buildSelectedNamesSummary(jidVoters, totalVote);
                            title = String.format(resources.getString(R.string.poll_msg_content),
                                    nameVoted, pollItem.getTitle());
                        } else {
                            title = String.format(resources.getString(R.string.poll_msg_content),
                                    resources.getString(R.string.poll_anonymous), pollItem.getTitle());
                        }

                    }
                } else {
                    // For multiple choice every item title is listed through joinOptionTexts, with
                    // the creator or poll_anonymous as the actor.
                    if (poll.getTotalVotes() == 0)
                        title = String.format(resources.getString(R.string.poll_multi_msg_content),
                                creator, joinOptionTexts(poll.getItems()));
                    else
                        title = String.format(resources.getString(R.string.poll_multi_msg_content),
                                resources.getString(R.string.poll_anonymous), joinOptionTexts(poll.getItems()));
                }
            }

            return title;
        } else {
            // With no items the un-vote text is used, and the actor follows the same anonymous
            // rule.
            if (poll.getTotalVotes() == 0)
                return String.format(resources.getString(R.string.poll_msg_un_vote), creator);
            else
                return String.format(resources.getString(R.string.poll_msg_un_vote), resources.getString(R.string.poll_anonymous));
        }

    }

    /**
     * Joins item titles with ", " and returns "" for null or empty input. Example: titles X and Y
     * give "X, Y".
     */
    private String joinOptionTexts(ArrayList<PollItem> items) {
        if (items == null || items.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(items.get(0).getTitle());
        int size = items.size();
        if (size > 1) {
            for (int i = 1; i < size; i++) {
                sb.append(", ").append(items.get(i).getTitle());
            }
        }
        return sb.toString();
    }

    /**
     * Returns the text for a poll event by status: 1 pinned, 0 unpinned, 2 pushed to top, 3
     * closed; any other status gives "". When jid is the current user the text uses "you";
     * otherwise it uses a resolved name.
     */
    public String getPinStatusMessage(int status, String jid, String name, Poll poll) {
        String message = "";
        if (status == 1) {
            if (applicationController.getAccountBusiness().getJid().equals(jid)) {
                message = String.format(applicationController.getResources().getString(R.string.poll_pinned_survey),
                        applicationController.getResources().getString(R.string.you));
            } else {
                // The name is resolved as the contact's name, or else the ContactModel's
                // getAvatarUrl value. If neither object exists, the caller's name argument is
                // kept.
                Contact contact = applicationController.getContactBusiness().getContactByNumber(jid);
                if (contact != null) {
                    name = contact.getName();
                } else {
                    ContactModel contactModel = applicationController.getContactBusiness().getContactModel(jid);
                    if (contactModel != null) {
                        name = contactModel.getAvatarUrl();
                    }
                }
                // An empty result after the lookup, including an empty contact name, falls back to
                // the raw jid.
                if (TextUtils.isEmpty(name))
                    name = jid;
                message = String.format(applicationController.getResources().getString(R.string.poll_pinned_survey), name);
            }
        } else if (status == 0) {
            if (applicationController.getAccountBusiness().getJid().equals(jid)) {
                message = String.format(applicationController.getResources().getString(R.string.poll_unpinned_survey),
                        applicationController.getResources().getString(R.string.you));
            } else {
                Contact contact = applicationController.getContactBusiness().getContactByNumber(jid);
                if (contact != null) {
                    name = contact.getName();
                } else {
                    ContactModel contactModel = applicationController.getContactBusiness().getContactModel(jid);
                    if (contactModel != null) {
                        name = contactModel.getAvatarUrl();
                    }
                }
                if (TextUtils.isEmpty(name))
                    name = jid;
                message = String.format(applicationController.getResources().getString(R.string.poll_unpinned_survey), name);
            }
        } else if (status == 2) {
            if (applicationController.getAccountBusiness().getJid().equals(jid)) {
                message = String.format(applicationController.getResources().getString(R.string.poll_pushed_to_top_msg),
                        applicationController.getResources().getString(R.string.you));
            } else {
                Contact contact = applicationController.getContactBusiness().getContactByNumber(jid);
                if (contact != null) {
                    name = contact.getName();
                } else {
                    ContactModel contactModel = applicationController.getContactBusiness().getContactModel(jid);
                    if (contactModel != null) {
                        name = contactModel.getAvatarUrl();
                    }
                }
                if (TextUtils.isEmpty(name))
                    name = jid;
                message = String.format(applicationController.getResources().getString(R.string.poll_pushed_to_top_msg), name);
            }
        } else if (status == 3) {
            if (applicationController.getAccountBusiness().getJid().equals(jid)) {
                message = String.format(applicationController.getResources().getString(R.string.poll_closed_survey),
                        applicationController.getResources().getString(R.string.you));
            } else {
                Contact contact = applicationController.getContactBusiness().getContactByNumber(jid);
                if (contact != null) {
                    name = contact.getName();
                } else {
                    ContactModel contactModel = applicationController.getContactBusiness().getContactModel(jid);
                    if (contactModel != null) {
                        name = contactModel.getAvatarUrl();
                    }
                }
                if (TextUtils.isEmpty(name))
                    name = jid;
                message = String.format(applicationController.getResources().getString(R.string.poll_closed_survey), name);
            }
        }

        return message;
    }

    /**
     * Resolves a jid to display text: the "you" resource for the current user (lower-cased when
     * capitalized is false), otherwise the contact's name, otherwise a non-empty getAvatarUrl
     * value from ContactModel, otherwise the jid itself.
     */
    private String getDisplayName(String jid, boolean capitalized) {
        String result = "";
        if (jid.equals(accountBusiness.getJid())) {
            if (capitalized) {
                result = resources.getString(R.string.you);
            } else
                result = resources.getString(R.string.you).toLowerCase();
        } else {
            Contact contact = applicationController.getContactBusiness().getContactByNumber(jid);
            if (contact != null) {
                result = contact.getName();
            } else {
                ContactModel contact1 = applicationController.getContactBusiness().getContactModel(jid);
                if (contact1 != null && !TextUtils.isEmpty(contact1.getAvatarUrl()))
                    result = contact1.getAvatarUrl();
                else
                    result = jid;
            }
        }
        return result;
    }

    /**
     * Summarizes voters as text. totalVoted is the count shown and selectedJids supplies up to two
     * names. Examples: total 1 gives "A"; total 2 with two jids gives "A and b"; total 5 with two
     * or more jids gives "A, b and 3 others"; total 3 with one jid gives "A and 2 others". Names
     * after the first are lower-cased when they are "you".
     */
    private String buildSelectedNamesSummary(ArrayList<String> selectedJids, int totalVoted) {
        // A zero or negative count, or an empty jid list, gives an empty string, so the caller's
        // format receives "".
        if (totalVoted <= 0 || selectedJids.size() <= 0) return "";

        StringBuilder builder = new StringBuilder();
        builder.append(getDisplayName(selectedJids.get(0), true));
        if (totalVoted >= 2) {
            if (selectedJids.size() > 1) {
                String name1 = getDisplayName(selectedJids.get(1), false);
                if (totalVoted == 2) {
                    builder.append(" ").append(resources.getString(R.string.text_and)).append(" ").append(name1);
                } else {
                    builder.append(", ").append(name1).append(" ").append(resources.getString(R.string.text_and)).append(" ");
                    int remainingPeople = totalVoted - 2;
                    builder.append(remainingPeople).append(" ");
                    // The singular resource is used only when exactly one more person remains, for
                    // example total 3 with two named voters.
                    if (remainingPeople == 1) {
                        builder.append(resources.getString(R.string.onmedia_other));
                    } else
                        builder.append(resources.getString(R.string.onmedia_others));
                }
            } else {
                // When only one jid is known, everyone past the first is counted: total 2 with one
                // jid gives "A and 1 other".
                int remainingPeople = totalVoted - 1;
                builder.append(" ").append(resources.getString(R.string.text_and)).append(" ");
                builder.append(remainingPeople).append(" ");
                if (remainingPeople == 1) {
                    builder.append(resources.getString(R.string.onmedia_other));
                } else {
                    builder.append(resources.getString(R.string.onmedia_others));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Database half of loadPoll: it reads a poll by server id off the main thread and, on the main
     * thread, either caches it and notifies or falls back to the network.
     */
    private class PollLoadTask extends AsyncTask<String, Void, Poll> {

        String pollId;
        int statusType;

        public PollLoadTask(int statusType) {
            this.statusType = statusType;
        }

        @Override
        protected Poll doInBackground(String... strings) {
            // The id is kept in a field because onPostExecute needs it when the database has
            // nothing and the poll must be fetched.
            pollId = strings[0];
            return PollDao.getInstance(applicationController).getPollByServerId(pollId);
        }

        @Override
        protected void onPostExecute(Poll poll) {
            super.onPostExecute(poll);
            if (poll != null) {
                Logger.logVerbose(LOG_TAG, "GetPollObjectLocalAsynctask success");
                // Cached under the id stored in the poll itself, which matches the requested id
                // when the database row belongs to it.
                pollCache.put(poll.getPollId(), poll);
                applicationController.getMessageBusiness().notifyPollUpdated(statusType);
            } else {
                Logger.logVerbose(LOG_TAG, "GetPollObjectLocalAsynctask from network");
                // On a database miss, fetchPoll saves the server result locally, and that save
                // sends the notification the caller of loadPoll is waiting for.
                fetchPoll(pollId, null, statusType);
            }
        }
    }

}
