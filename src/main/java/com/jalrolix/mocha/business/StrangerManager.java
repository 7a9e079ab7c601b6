/*
 * Keeps an in-memory cache of stranger records (people chatted with who are not in the address
 * book), loaded from StrangerDatabase by init. It uses that cache to find or create chat threads
 * for strangers reached through invites, songs, music rooms or make-friend flows. The thread
 * lookups share one shape: reuse an existing solo thread, turning it into a stranger thread when
 * it has no phone numbers; otherwise create a plain solo thread for a contact, or a stranger
 * thread backed by a new or refreshed record. It also loads, pages and cancels cached social lists
 * over Volley, and sends signed requests for anonymous profile details and stranger acceptance.
 * init has to run before any insert or save, because strangerDao and strangers stay null until
 * then.
 */
package com.jalrolix.mocha.business;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.backend.SecurityUtils;
import app.database.StrangerDatabase;
import app.social.SocialFriendInfo;
import bonuspoint.InviteMessage;
import bonuspoint.SongMessage;

public class StrangerManager {
    private static final String TAG = "l0";
    /**
     * Index from phone number to stranger record, filled by loadStrangersFromDb and
     * insertStranger. getStranger reads only this map, and only while the strangers list is
     * non-null and non-empty.
     */
    private HashMap<String, StrangerMusicInfo> strangerMap = new HashMap<>();
    private AccountBusiness user;
    private StrangerDatabase strangerDao;
    /**
     * Records read from the database; null until init. getStranger treats null or empty as having
     * no records at all.
     */
    private List<StrangerMusicInfo> strangers;
    private ApplicationController app;
    private Resources resources;
    /**
     * Cached social lists by type: 1 is friends, 2 is pending requests, and storeSocialList sends
     * any other type to otherList. A fresh load replaces a list and load-more appends to it.
     * getListByType hands out these same objects, so callers share them.
     */
    private ArrayList<SocialFriendInfo> friendList = new ArrayList<>();
    private ArrayList<SocialFriendInfo> pendingList = new ArrayList<>();
    private ArrayList<SocialFriendInfo> otherList = new ArrayList<>();
    /**
     * Page tokens returned with the last stored page of each list. getPageToken sends them back
     * only for load-more, so a fresh load always starts from an empty token.
     */
    private String friendPage = "";
    private String pendingPage = "";
    private String otherPage = "";

    /**
     * Only keeps the application and its resources; the DAO and the stranger cache are set up
     * later by init.
     */
    public StrangerManager(ApplicationController app) {
        this.app = app;
        resources = app.getResources();
    }

    /**
     * Records a parsed page of one social list. On load-more, a non-empty page is appended and its
     * token kept; an empty page leaves both list and token as they were, and is reported to
     * onListLoaded with isEmpty true. A fresh load replaces list and token outright, even with an
     * empty page, and reports through onListChanged.
     */
    private void storeSocialList(ArrayList<SocialFriendInfo> result, String page,
                                 boolean isLoadMore, int type,
                                 SocialListListener listener) {
        // A null page is treated as empty, so neither the cache nor the listener ever receives
        // null.
        if (result == null) {
            result = new ArrayList<>();
        }

        if (isLoadMore) {
            boolean isEmpty = result.isEmpty();

            if (!isEmpty) {
                if (type == 1) {
                    friendPage = page;
                    friendList.addAll(result);
                } else if (type == 2) {
                    pendingPage = page;
                    pendingList.addAll(result);
                } else {
                    otherPage = page;
                    otherList.addAll(result);
                }
            }

            // isEmpty is read before anything is appended, so it describes the received page, not
            // the cached list.
            listener.onListLoaded(type, result, isEmpty);

        } else {
            if (type == 1) {
                friendPage = page;
                friendList = result;
            } else if (type == 2) {
                pendingPage = page;
                pendingList = result;
            } else {
                otherPage = page;
                otherList = result;
            }

            listener.onListChanged(type, result);
        }
    }

    /**
     * Fetches a stranger's nickname and avatar and copies them into that stranger's cached record.
     * It returns silently without connectivity, or when there is no active account. Own number,
     * target number and appType are each passed through SecurityUtils.encode and placed in the
     * endpoint template in that order, followed by the time and the signature. The response body
     * is decrypted with the account token before it is parsed as JSON.
     */
    private void requestAnonymousInfo(final String toMsisdnNumber, String appType) {
        final UserInfo2 user = app.getAccountBusiness().getCurrentAccount();

        if (!NetworkHelper.isConnectInternet(app)) {
            return;
        }

        // check rule
        if (user == null || !user.isActive()) {
            return;
        }

        String encrypt = SecurityUtils.encode(user.getJidNumber());
        String encryptAlias = SecurityUtils.encode(toMsisdnNumber);
        String encryptEntity = SecurityUtils.encode(appType);
        long currentTime = TimeUtil.getCurrentTime();
        // The same currentTime goes into the signing key and into the URL. Reading the clock twice
        // could make the two differ and break the signature match.
        String key = user.getJidNumber() + toMsisdnNumber + appType + user.getToken() + currentTime;
        // The key is the concatenation of own JID number, target number, appType, token and time,
        // encrypted with the token. The result is encoded a second time before it goes into the
        // URL.
        String security = SecurityUtils.encrypt(app, key, user.getToken());
        security = SecurityUtils.encode(security);
        final String path = DomainConfig.getInstance(app).getUrlConfig(AppConstants.ApiEndpoint.ANONYMOUS_DETAIL);
        String url = String.format(path, encrypt, encryptAlias, encryptEntity,
                String.valueOf(currentTime), security);
        Logger.logDebug(TAG, "requestGetAnonymous url: " + url);

        StringRequest getTokenRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        String api_decrypt = SecurityUtils.decrypt(result, app.getAccountBusiness().getToken());
                        Logger.logVerbose(TAG, "onResponse: decrypt: " + api_decrypt);
                        try {
                            JSONObject response = new JSONObject(api_decrypt);
                            int code = response.optInt("code", -1);
                            // Only code 200 with both nicknames present changes anything.
                            // to_nickname becomes the friend name, from_nickname the user's own
                            // name, and to_lavatar the friend avatar, which is null when the field
                            // is missing. If no cached record matches toMsisdnNumber, nothing is
                            // saved.
                            if (code == 200) {
                                String toNumber = response.optString("to_nickname", null);
                                String toAvatar = response.optString("to_lavatar", null);
                                String fromNumber = response.optString("from_nickname", null);

                                if (!TextUtils.isEmpty(toNumber) && !TextUtils.isEmpty(fromNumber)) {
                                    StrangerMusicInfo strangerPhoneNumber = getStranger(toMsisdnNumber);
                                    if (strangerPhoneNumber != null) {
                                        strangerPhoneNumber.setFriendName(toNumber);
                                        strangerPhoneNumber.setMyName(fromNumber);
                                        strangerPhoneNumber.setFriendAvatar(toAvatar);
                                        saveStranger(strangerPhoneNumber);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
            }
        });
        RequestManager.getInstance(app).addToRequestQueue(getTokenRequest, TAG, false);
    }

    /**
     * Returns the solo thread for friendAlias, adjusting or creating it from an invite. An
     * existing stranger thread gets a record built from the invite only when it has none, or when
     * its record is an other-app stranger; that change is made in memory and not passed to
     * updateThread. A non-stranger thread without phone numbers is converted to a stranger thread
     * and persisted, without checking whether friendAlias is a contact.
     */
    public ChatThread getOrCreateInviteThread(String friendAlias, InviteMessage message) {
        ThreadBusiness mThreadMessageBusiness = app.getMessageBusiness();
        ContactBusiness contactBusiness = app.getContactBusiness();
        Contact contact = contactBusiness.getExistContact(friendAlias);

        // Reuse comes before the contact check: an existing thread is returned even when
        // friendAlias is in the address book.
        ChatThread threadMessage = mThreadMessageBusiness.findExistingSoloThread(friendAlias);
        if (threadMessage != null) {
            if (threadMessage.isStranger()) {
                if (threadMessage.getStrangerPhoneNumber() == null ||
                        threadMessage.getStrangerPhoneNumber().getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {
                    StrangerMusicInfo strangerPhoneNumber = buildStrangerFromInvite(friendAlias, message, false);
                    threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
                }
            } else if (threadMessage.getPhoneNumbers() == null || threadMessage.getPhoneNumbers().isEmpty()) {
                //set isStranger = true cho thang stranger
                threadMessage.setStranger(true);
//                update cả stranger phone number
                StrangerMusicInfo strangerPhoneNumber = buildStrangerFromInvite(friendAlias, message, false);
                threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);

                // cập nhật lại database
                mThreadMessageBusiness.updateThread(threadMessage);
            }
            return threadMessage;
        }

        // contact only decides the outcome when no thread exists yet. A contact gets a plain solo
        // thread; anyone else gets an other-app stranger thread built from the invite, with true
        // as its last argument.
        if (contact != null) {
            // create
            threadMessage = mThreadMessageBusiness.createSoloThread(friendAlias);
        } else {
            StrangerMusicInfo strangerPhoneNumber = buildStrangerFromInvite(friendAlias, message, false);
            threadMessage = mThreadMessageBusiness.createOtherAppStrangerThread(friendAlias, strangerPhoneNumber, true);
        }
        return threadMessage;
    }

    /**
     * Chooses names by invite direction. For invite_friend, the sender is the friend and the
     * receiver is the user; for any other invite type the roles are swapped. The record is keyed
     * by the number passed in, which callers use as the thread's peer number, and the invite's app
     * id becomes the record's app id.
     */
    private StrangerMusicInfo buildStrangerFromInvite(String myNumber, InviteMessage message,
                                                      boolean notAccept) {
        Logger.logDebug(TAG, "createOrUpdateStrangerPhoneNumber" + notAccept);
        String friendName;
        String myName;
        String friendAvatar;
        if (message.getInviteType() == InviteMessage.InviteType.invite_friend) {
            Logger.logDebug(TAG, "// minh duoc moi");
            myName = message.getReceiverName();
            friendName = message.getSenderName();
            friendAvatar = message.getSenderAvatar();
        } else {
            Logger.logDebug(TAG, "// ban tin bao minh moi thanh cong");
            myName = message.getSenderName();
            friendName = message.getReceiverName();
            friendAvatar = message.getReceiverAvatar();
        }
        return createOrUpdateStranger(myNumber, myName, friendName,
                friendAvatar, message.getAppId(), notAccept);
    }

    /**
     * Returns the cached record for number, creating or refreshing it first. A missing record is
     * built from the arguments, marked not_accept when notAccept is set, and inserted into the
     * database and the cache. An existing record is refreshed and saved only when appId matches
     * its stored app id and the info differs. notAccept is never applied to an existing record.
     * number must be non-null because its length is read first, and appId must be non-null
     * whenever a record exists.
     */
    public StrangerMusicInfo createOrUpdateStranger(String number, String myName, String friendName,
                                                    String friendAvatar, String appId, boolean notAccept) {
        // An 11-character number is passed to convertNewPrefix and replaced when that returns
        // non-null; a 10-character number is looked up exactly as given.
        if (number.length() == 11) {
            String convertPhone = RulesDialogFactory.getInstance(app).convertNewPrefix(number);
            if (convertPhone != null) {
                number = convertPhone;
            }
        }
        StrangerMusicInfo strangerPhoneNumber = getStranger(number);
        // friend name is empty
        if (TextUtils.isEmpty(friendName)) {
            // The default name is set before both creation and the isSameInfo comparison. An empty
            // incoming name is therefore stored as the default name, on new records and on
            // refreshed ones alike, never as empty.
            friendName = ListUtils.getDefaultName(number);
        }
        if (strangerPhoneNumber == null) {
            Logger.logDebug(TAG, "strangerPhoneNumber == null");
            strangerPhoneNumber = new StrangerMusicInfo();
            strangerPhoneNumber.setAppId(appId);
            strangerPhoneNumber.setPhoneNumber(number);
            strangerPhoneNumber.setMyName(myName);
            strangerPhoneNumber.setFriendName(friendName);
            strangerPhoneNumber.setFriendAvatar(friendAvatar);
            if (notAccept) {
                strangerPhoneNumber.setState(StrangerMusicInfo.AcceptStatus.not_accept.toString());
            }
            insertStranger(strangerPhoneNumber);
        } else if (appId.equals(strangerPhoneNumber.getAppId())) {
            Logger.logDebug(TAG, "// cung app id cap nhat thong tin");
            if (!strangerPhoneNumber.isSameInfo(myName, friendName, friendAvatar)) {
                strangerPhoneNumber.setMyName(myName);
                strangerPhoneNumber.setFriendName(friendName);
                strangerPhoneNumber.setFriendAvatar(friendAvatar);
                saveStranger(strangerPhoneNumber);
            }
        }
        return strangerPhoneNumber;
    }

    /**
     * Same find-or-create flow as getOrCreateThread, but the caller supplies its own name, and
     * strangerType is stored as the record's app id. An existing stranger thread is refreshed only
     * when it has no record or a music_stranger record. A non-stranger thread is converted only
     * when the number is not a contact and the thread has no phone numbers. This path never
     * requests anonymous info.
     */
    public ChatThread getOrCreateThreadForStranger(String myName, String friendNumber, String friendName,
                                                   String friendAvatar, String strangerType) {
        ThreadBusiness mThreadMessageBusiness = app.getMessageBusiness();
        ContactBusiness contactBusiness = app.getContactBusiness();
        ChatThread threadMessage = mThreadMessageBusiness.findExistingSoloThread(friendNumber);
//        chat stranger nam doi phuong khong co trong danh ba
        Contact contact = contactBusiness.getExistContact(friendNumber);
        if (threadMessage != null) {
            //da la thang stranger
            if (threadMessage.isStranger()) {
                //              khong cho phep update thread-> khong co stranger, anonymous
                if (threadMessage.getStrangerPhoneNumber() == null ||
                        threadMessage.getStrangerPhoneNumber().getStrangerType() == StrangerMusicInfo.StrangerType.music_stranger) {
                    StrangerMusicInfo strangerPhoneNumber = createOrUpdateStranger(friendNumber, myName, friendName,
                            friendAvatar, strangerType, false);
                    threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
                }
            } else if (contact == null && (threadMessage.getPhoneNumbers() == null || threadMessage.getPhoneNumbers().isEmpty())) {
                threadMessage.setStranger(true);
                //update cả stranger phone number
                StrangerMusicInfo strangerPhoneNumber = createOrUpdateStranger(friendNumber, myName, friendName, friendAvatar, strangerType, false);
                threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
                //                cập nhật lại database
                mThreadMessageBusiness.updateThread(threadMessage);
            }
            return threadMessage;
        }

        if (contact != null) {
            //tao thread vsi ngua
            threadMessage = mThreadMessageBusiness.createSoloThread(friendNumber);
        } else {
            //stranger tạo thread mới
            StrangerMusicInfo strangerPhoneNumber = createOrUpdateStranger(friendNumber, myName, friendName, friendAvatar, strangerType, false);
            // New stranger threads here are created with true as the last argument, whatever the
            // caller wanted.
            threadMessage = mThreadMessageBusiness.createStrangerThread(friendNumber, strangerPhoneNumber, true);
        }
        return threadMessage;
    }

    /**
     * myNumber is used as the thread's peer number. The song sender's name and avatar fill the
     * record, with type music_stranger and process true.
     */
    public ChatThread getMusicStrangerThread(String myNumber, SongMessage mSongMessage) {
        return getOrCreateThread(myNumber, mSongMessage.getSenderName(), mSongMessage.getSenderAvatar(), "music_stranger", true);
    }

    /**
     * Invite variant that differs from getOrCreateInviteThread in acceptance and persistence. When
     * it converts an existing thread, or creates one for a non-contact, it builds the record with
     * notAccept true, which takes effect only if the record is new. It also creates the other-app
     * stranger thread with false as its last argument. Refreshing an existing stranger thread
     * passes notAccept false.
     */
    public ChatThread processInviteFriend(String myNumber, InviteMessage mInviteMessage) {
        Logger.logDebug(TAG, "processInviteFriend");
        ContactBusiness contactBusiness = app.getContactBusiness();
        ThreadBusiness mThreadMessageBusiness = app.getMessageBusiness();
        Contact contact = contactBusiness.getExistContact(myNumber);
        ChatThread threadMessage = mThreadMessageBusiness.findExistingSoloThread(myNumber);
        if (threadMessage != null) {
            if (threadMessage.isStranger()) {
//              khong cho phep update thread-> khong co stranger, anonymous
                if (threadMessage.getStrangerPhoneNumber() == null ||
                        threadMessage.getStrangerPhoneNumber().getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {
                    StrangerMusicInfo strangerPhoneNumber = buildStrangerFromInvite(myNumber, mInviteMessage, false);
                    threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
                }
            } else if (threadMessage.getPhoneNumbers() == null || threadMessage.getPhoneNumbers().isEmpty()) {
                threadMessage.setStranger(true);
                //update cả stranger phone number
                StrangerMusicInfo strangerPhoneNumber = buildStrangerFromInvite(myNumber, mInviteMessage, true);
                threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
                //                cập nhật lại database
                mThreadMessageBusiness.updateThread(threadMessage);
            }
            return threadMessage;
        }

        if (contact != null) {
            //tao thread vsi ngua
            threadMessage = mThreadMessageBusiness.createSoloThread(myNumber);
        } else {
            Logger.logDebug(TAG, "thread da ton tai khong co trong danh ba, chua co thread (danh dau la chua dong y)");
            StrangerMusicInfo strangerPhoneNumber = buildStrangerFromInvite(myNumber, mInviteMessage, true);
            threadMessage = mThreadMessageBusiness.createOtherAppStrangerThread(myNumber, strangerPhoneNumber, false);
        }
        return threadMessage;
    }

    /**
     * Music rooms always go through the music_stranger type.
     */
    public ChatThread getThreadForModel(StrangerMusicRoom stranger) {
        return getThreadForModelType(stranger, "music_stranger");
    }

    /**
     * Uses the room's own name together with the peer number, name and avatar stored in the room.
     */
    public ChatThread getThreadForModelType(StrangerMusicRoom stranger, String strangerType) {
        return getOrCreateThreadForStranger(stranger.getMyName(), stranger.getFriendNumber(),
                stranger.getFriendName(), stranger.getFriendAvatar(), strangerType);
    }

    /**
     * Without an avatar, a brand-new stranger thread created through here always queues
     * requestAnonymousInfo. process is fixed to false.
     */
    public ChatThread getThreadForMakeFriend(String number,
                                             String friendName,
                                             String strangerType) {
        // The value makefriend is stored as valtelix. Other values pass through unchanged.
        if ("makefriend".equals(strangerType)) {
            strangerType = "valtelix";
        } else if ("music_stranger".equals(strangerType)) {
            strangerType = "music_stranger";
        }
        return getOrCreateThread(number, friendName, null, strangerType, false);
    }

    /**
     * Same type mapping as getThreadForMakeFriend, but forwards the caller's avatar, so anonymous
     * info is requested only when that avatar is empty.
     */
    public ChatThread getThreadForStrangerType(String number, String friendName,
                                               String friendAvatar, String strangerType) {
        if ("makefriend".equals(strangerType)) {
            strangerType = "valtelix";
        } else if ("music_stranger".equals(strangerType)) {
            strangerType = "music_stranger";
        }
        return getOrCreateThread(number, friendName, friendAvatar, strangerType, false);
    }

    /**
     * Central find-or-create path. An empty strangerType is replaced by a fixed default string,
     * and the record's own name comes from the account user name. strangerType is passed as the
     * record's app id, so an existing record stored under another type is returned unchanged. An
     * existing stranger thread is refreshed only when it has no record, or its record type is the
     * enum constant named like that default string.
     */
    public ChatThread getOrCreateThread(String number,
                                        String friendName,
                                        String friendAvatar,
                                        String strangerType,
                                        boolean process) {
        ThreadBusiness mThreadMessageBusiness = app.getMessageBusiness();
        ContactBusiness contactBusiness = app.getContactBusiness();
        String myName = app.getAccountBusiness().getUserName();
        if (TextUtils.isEmpty(strangerType)) {
            strangerType = "mocha_stranger";
        }
        ChatThread threadMessage = mThreadMessageBusiness.findExistingSoloThread(number);
        //chat stranger nam doi phuong khong co trong danh ba
        Contact contact = contactBusiness.getExistContact(number);
        // An existing thread is converted to a stranger thread only when the number is not a
        // contact and the thread has no phone numbers; the change is then written back with
        // updateThread.
        if (threadMessage != null) {
            //da la thang stranger
            if (threadMessage.isStranger()) {
//              khong cho phep update thread-> khong co stranger, anonymous
                if (threadMessage.getStrangerPhoneNumber() == null ||
                        threadMessage.getStrangerPhoneNumber().getStrangerType() == StrangerMusicInfo.StrangerType.mocha_stranger) {
                    StrangerMusicInfo strangerPhoneNumber = createOrUpdateStranger(number, myName,
                            friendName, friendAvatar, strangerType, false);
                    threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
                }
            } else if (contact == null && (threadMessage.getPhoneNumbers() == null || threadMessage.getPhoneNumbers().isEmpty())) {
                threadMessage.setStranger(true);
                //update cả stranger phone number
                StrangerMusicInfo strangerPhoneNumber = createOrUpdateStranger(number, myName,
                        friendName, friendAvatar, strangerType, false);
                threadMessage.setStrangerPhoneNumber(strangerPhoneNumber);
//                cập nhật lại database
                mThreadMessageBusiness.updateThread(threadMessage);
            }
            return threadMessage;
        }

        if (contact != null) {
            //tao thread vs nguoi quen
            threadMessage = mThreadMessageBusiness.createSoloThread(number);
        } else {
            //stranger tạo thread mới
            StrangerMusicInfo strangerPhoneNumber = createOrUpdateStranger(number, myName, friendName, friendAvatar, strangerType, false);
            //request anonymous (kiem tra xem khong co info)
            if (TextUtils.isEmpty(friendAvatar)) {
                requestAnonymousInfo(number, strangerType);
            }
            threadMessage = mThreadMessageBusiness.createStrangerThread(number, strangerPhoneNumber, process);
        }
        return threadMessage;
    }

    /**
     * Cancels a pending relationship with item over POST. An invalid account or a null item
     * reports -1, and no connectivity reports -2, both before any request is made. On code 200 the
     * item is removed from the cached list for type, matched by equals, and onListUpdated receives
     * that same list. Any other code is reported as it is, and parse or network failures as -1. It
     * assigns the shared user field, which getParams reads later.
     */
    public void cancelSocialRequest(SocialFriendInfo item, int type, CancelCallback callback) {
        user = app.getAccountBusiness();
        if (!user.isValidAccount() || item == null) {
            callback.onCancelError(type, -1);
            return;
        }
        if (!NetworkHelper.isConnectInternet(app)) {
            callback.onCancelError(type, -2);
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                DomainConfig.getInstance(app).getDomainOnMedia() + "/onMediaBackendBiz/onmedia/relationship/receiver/" +
                        "cancelRequest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.optInt("code", -1);

                    if (code == 200) {
                        // For a type outside 1 to 3 this is a new empty list, so the removal
                        // touches no cache.
                        ArrayList<SocialFriendInfo> list = getListByType(type);

                        if (list != null) {
                            list.remove(item);
                        }

                        callback.onListUpdated(type, list);

                    } else {
                        callback.onCancelError(type, code);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    callback.onCancelError(type, -1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onCancelError(type, -1);
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                long timestamp = TimeUtil.getCurrentTime();
                String otherMsisdn = item.getMsisdn();
                String key = user.getJidNumber() + otherMsisdn + user.getToken() + timestamp;
                String security = SecurityUtils.encrypt(app, key, user.getToken());
                Map<String, String> params = new HashMap<>();
                params.put("msisdn", user.getJidNumber());
                params.put("otherMsisdn", otherMsisdn);
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Builds the GET URL for friends (type 1) or pending requests (type 2), with a fixed limit of
     * 20. Any other type yields an empty string, which loadSocialFriends reports as error -1. It
     * reads the user field, so loadSocialFriends must set that first. The page token is encoded
     * here; secure must already be encoded by the caller.
     */
    private String buildSocialUrl(int type, String page, long timestamp, String secure) {
        String url = "";
        if (type == 1) {
            url = DomainConfig.getInstance(app).getDomainOnMedia()
                    + "/onMediaBackendBiz/onmedia/relationship/list/friends?" +
                    "msisdn=%1$s&limit=%2$s&page=%3$s&timestamp=%4$s&security=%5$s";

            url = String.format(url, SecurityUtils.encode(user.getJidNumber()), "20",
                    SecurityUtils.encode(page), String.valueOf(timestamp), secure);
        } else if (type == 2) {
            url = DomainConfig.getInstance(app).getDomainOnMedia()
                    + "/onMediaBackendBiz/onmedia/relationship/receiver/pendingRequests?" +
                    "msisdn=%1$s&limit=%2$s&page=%3$s&timestamp=%4$s&security=%5$s";

            url = String.format(url, SecurityUtils.encode(user.getJidNumber()), "20",
                    SecurityUtils.encode(page), String.valueOf(timestamp), secure);
        }
        return url;
    }

    /**
     * Loads one page of a social list and passes it to storeSocialList. onListError receives -1
     * for an invalid account, an empty URL, a parse failure or a network error, -2 for no
     * connectivity, and otherwise the server's code. Example: after a first friends page that
     * returned page token p2, a load-more signs and sends p2 and appends the new items. Requests
     * are tagged SOCIAL_REQUEST rather than TAG.
     */
    public void loadSocialFriends(final int type, final boolean isLoadMore,
                                  final SocialListListener listener) {
        user = app.getAccountBusiness();
        if (!user.isValidAccount()) {
            listener.onListError(type, -1, isLoadMore);
            return;
        }
        if (!NetworkHelper.isConnectInternet(app)) {
            listener.onListError(type, -2, isLoadMore);
            return;
        }

        long timestamp = TimeUtil.getCurrentTime();
        String page = getPageToken(type, isLoadMore);
        Logger.logDebug(TAG, "getSocialFriendRequest page: " + page);

        // The key must use the same limit, page and timestamp that buildSocialUrl places in the
        // URL, or the signature will not match. For a fresh load, page is empty.
        String key = user.getJidNumber() + "20" + page + user.getToken() + timestamp;
        String secure = SecurityUtils.encrypt(app, key, user.getToken());
        secure = SecurityUtils.encode(secure);
        String url = buildSocialUrl(type, page, timestamp, secure);
        if (TextUtils.isEmpty(url)) {
            listener.onListError(type, -1, isLoadMore);
            return;
        }

        Logger.logDebug(TAG, "getSocialFriendRequest url: " + isLoadMore + " --" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "response: " + response);
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonResponse = parser.parse(response).getAsJsonObject();

                            int code;
                            // A response without code counts as -1 and goes to onListError.
                            if (jsonResponse.has("code")) {
                                code = jsonResponse.get("code").getAsInt();
                            } else {
                                code = -1;
                            }

                            if (code == 200) {
                                // Parse danh sách
                                ArrayList<SocialFriendInfo> result = parseSocialList(jsonResponse, type);
                                // Contacts are attached before storing, so listeners already see
                                // item models.
                                fillContactInfo(result);

                                // A missing page field stores an empty token, so the next
                                // load-more sends an empty page, the same as a fresh load.
                                String pageToken = "";
                                if (jsonResponse.has("page")) {
                                    pageToken = jsonResponse.get("page").getAsString();
                                }

                                storeSocialList(result, pageToken, isLoadMore, type, listener);
                            } else {
                                listener.onListError(type, code, isLoadMore);
                            }

                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            listener.onListError(type, -1, isLoadMore);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onListError(type, -1, isLoadMore);
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
            }
        });
        RequestManager.getInstance(app).addToRequestQueue(stringRequest, "SOCIAL_REQUEST", false);
    }

    /**
     * Turns each element of the data array into a SocialFriendInfo tagged with the list type as
     * its source. A missing or empty array gives an empty list. A non-object element, or data that
     * is not an array, throws, and the caller reports that as -1.
     */
    private ArrayList<SocialFriendInfo> parseSocialList(JsonObject jsonResponse, int type) {
        ArrayList<SocialFriendInfo> result = new ArrayList<>();
        // Lấy data
        if (jsonResponse.has("data")) {
            JsonArray dataArray = jsonResponse.getAsJsonArray("data");
            if (dataArray != null && dataArray.size() > 0) {
                for (JsonElement element : dataArray) {
                    JsonObject itemObj = element.getAsJsonObject();
                    SocialFriendInfo item = new SocialFriendInfo();
                    item.fromJson(itemObj);
                    item.setSource(type);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Load-more resumes from the stored token for types 1 to 3. Any other type, and every fresh
     * load, gets an empty token.
     */
    private String getPageToken(int type, boolean isLoadMore) {
        String page = "";
        if (isLoadMore) {
            if (type == 1) {
                page = friendPage;
            } else if (type == 2) {
                page = pendingPage;
            } else if (type == 3) {
                page = otherPage;
            }
        }
        return page;
    }

    /**
     * Sends an accept request for a valtelix stranger. On a 200 errorCode the cached stranger for
     * toNumber, if any, is marked accepted and saved. The success callback fires even when no
     * record exists. A response without errorCode counts as error -1.
     */
    public void requestAcceptStranger(String toNumber, String fromName,
                                      final ActionCallback callback) {
        // The path comes from getFileUrl, while the other endpoints here use getUrlConfig or
        // getDomainOnMedia.
        final String path = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.ACCEPT_STRANGER_VALTELIX);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logDebug(TAG, "onResponse: requestAcceptStranger: " + response);

                        int code = -1;
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.has("errorCode")) {
                                code = responseObj.getInt("errorCode");
                            }
                            if (code == 200) {

                                StrangerMusicInfo strangerPhoneNumber = getStranger(toNumber);
                                if (strangerPhoneNumber != null) {
                                    strangerPhoneNumber.setState(StrangerMusicInfo.AcceptStatus.accepted.toString());
                                    saveStranger(strangerPhoneNumber);
                                }
                                callback.onSuccess();

                            } else {
                                callback.onError(code);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            // code keeps whatever was read before the failure. An exception thrown
                            // after errorCode 200 was read, for example while saving, therefore
                            // reports 200 rather than -1.
                            callback.onError(code);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                callback.onError(-1);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // These form parameters carry no timestamp or signature. The JID number is read
                // when the request is sent, not when it is queued.
                String myNumber = app.getAccountBusiness().getJidNumber();
                Map<String, String> params = new HashMap<>();
                params.put("from", myNumber);
                params.put("from_name", fromName);
                params.put("to", toNumber);
                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Returns the live cached lists, so changes made by callers change the cache. An unknown type
     * gets a fresh empty list tied to nothing.
     */
    public ArrayList<SocialFriendInfo> getListByType(int type) {
        if (type == 1) {
            return friendList;
        } else if (type == 2) {
            return pendingList;
        } else if (type == 3) {
            return otherList;
        }
        return new ArrayList<>();
    }

    /**
     * Callbacks for loadSocialFriends: onListLoaded for load-more pages, onListChanged for fresh
     * loads, and onListError with -1, -2 or a server code along with the load mode.
     */
    public interface SocialListListener {
        void onListLoaded(int type, ArrayList<SocialFriendInfo> list, boolean isEmpty);

        void onListError(int type, int code, boolean isLoadMore);

        void onListChanged(int type, ArrayList<SocialFriendInfo> result);
    }

    /**
     * Result callback for requestAcceptStranger; onError receives -1 or the server's errorCode.
     */
    public interface ActionCallback {
        void onError(int code);

        void onSuccess();
    }

    /**
     * Result callback for cancelSocialRequest; onCancelError receives -1, -2 or the server's code.
     */
    public interface CancelCallback {
        void onListUpdated(int type, ArrayList<SocialFriendInfo> socialFriendList);

        void onCancelError(int type, int code);
    }

    /**
     * Opens the DAO and fills the cache, so it must come before inserts or saves. Calling it again
     * reloads the list and re-puts the entries into the existing map without clearing it.
     */
    public void init() {
        strangerDao = StrangerDatabase.getInstance(app);
        loadStrangersFromDb();
    }

    /**
     * Returns null for an empty key, or when the loaded list is null or empty, even if the map has
     * entries. Otherwise it returns the map entry for the exact key, so the number must match the
     * stored form; createOrUpdateStranger may have converted an 11-character number.
     */
    public StrangerMusicInfo getStranger(String key) {
        if (TextUtils.isEmpty(key)) return null;
        if (strangers == null || strangers.isEmpty()) {
            return null;
        } else {
            return strangerMap.get(key);
        }
    }

    /**
     * Copies a contact's name and avatar into the matching stranger record. This happens only with
     * connectivity, only when a record exists, only when the remote state-follow value (0 when
     * remoteThread is null) differs from the contact's, and only when the contact's value is 1 or
     * 4. Example: remote 0 with contact 4 updates the record; remote 4 with contact 4 does not.
     */
    public void syncStrangerInfo(Contact contact, ContactModel remoteThread, boolean isConnectionAvailable) {
        if (!isConnectionAvailable) return;

        int roomType = (remoteThread != null) ? remoteThread.getStateFollow() : 0;
        StrangerMusicInfo stranger = getStranger(contact.getJidNumber());

        if (stranger != null) {
            if (roomType != contact.getStateFollow()) {
                if (contact.getStateFollow() == 1 || contact.getStateFollow() == 4) {
                    stranger.setFriendName(contact.getName());
                    stranger.setFriendAvatar(contact.getAvatar());
                    saveStranger(stranger);
                }
            }
        }
    }

    /**
     * A contact always wins: the thread is marked non-stranger and its record is left alone.
     * Otherwise the thread counts as a stranger only if the cache holds a record for phone.
     * Nothing is persisted here.
     */
    public void bindStrangerToThread(ChatThread thread, String phone) {
        if (thread == null || TextUtils.isEmpty(phone)) return;

        // Có trong danh bạ -> KHÔNG gán stranger
        Contact contact = app.getContactBusiness().getExistContact(phone);
        if (contact != null) {
            thread.setStranger(false);
        } else {
            // Không có trong danh bạ, check xem có trong bảng Stranger không
            StrangerMusicInfo stranger = getStranger(phone);
            if (stranger != null) {
                thread.setStranger(true);
                thread.setStrangerPhoneNumber(stranger);
            } else {
                thread.setStranger(false);
            }
        }
    }

    /**
     * Writes through the DAO update only. Callers here change the cached object itself before
     * saving, so the map needs no refresh.
     */
    public void saveStranger(StrangerMusicInfo stranger) {
        strangerDao.updateStranger(stranger);
    }

    /**
     * Writes to the database first, then adds the record to both the list and the map, keyed by
     * its phone number. strangers must already be loaded by init.
     */
    private void insertStranger(StrangerMusicInfo stranger) {
        Logger.logDebug(TAG, "insertStrangerPhoneNumber" + stranger.getAppId());
        strangerDao.insertStranger(stranger);
        strangers.add(stranger);
        strangerMap.put(stranger.getPhoneNumber(), stranger);
    }

    /**
     * For user type 0 with a non-empty msisdn, attaches the address-book contact, which is null
     * when the number is not a contact. Every other item gets a null model, replacing any earlier
     * value.
     */
    public void fillContactInfo(ArrayList<SocialFriendInfo> socialFriendList) {
        if (socialFriendList == null || socialFriendList.isEmpty()) return;
        for (SocialFriendInfo item : socialFriendList) {
            if (item.getUserType() == 0) {
                String phone = item.getMsisdn();
                if (TextUtils.isEmpty(phone)) {
                    item.setModel(null);
                } else {
                    ContactBusiness contactBusiness = app.getContactBusiness();
                    Contact contact = contactBusiness.getExistContact(phone);
                    item.setModel(contact);
                }
            } else {
                item.setModel(null);
            }
        }
    }

    /**
     * Removes the first pending item whose msisdn equals the given one and returns at once, which
     * keeps the loop from going on over the changed list. An empty msisdn changes nothing.
     */
    public void removeFromPending(SocialFriendInfo stranger) {
        String phone = stranger.getMsisdn();
        if (pendingList == null || TextUtils.isEmpty(phone)) return;

        for (SocialFriendInfo item : pendingList) {
            if (phone.equals(item.getMsisdn())) {
                pendingList.remove(item);
                return;
            }
        }
    }

    /**
     * Replaces the list and indexes each record by phone number. A later record with the same
     * number overwrites an earlier one in the map.
     */
    public void loadStrangersFromDb() {
        strangers = strangerDao.getAllStrangers();
        for (StrangerMusicInfo stranger : strangers) {
            strangerMap.put(stranger.getPhoneNumber(), stranger);
        }
    }

    // Names other classes use for the lookups above.
    public StrangerMusicInfo getStrangerInfo(String number) {
        return getStranger(number);
    }

    /**
     * Goes through the makefriend-to-valtelix mapping, with no avatar and process false.
     */
    public ChatThread findOrCreateStrangerThread(String number, String friendName, String strangerType) {
        return getThreadForMakeFriend(number, friendName, strangerType);
    }

    /**
     * Passes straight to getOrCreateThread and skips the makefriend-to-valtelix mapping, so a
     * makefriend type is stored as given.
     */
    public ChatThread findOrCreateStrangerCallThread(String number, String friendName, String friendAvatar,
                                                     String strangerType, boolean process) {
        return getOrCreateThread(number, friendName, friendAvatar, strangerType, process);
    }

    // Names other classes use for getStrangerInfo.
    public StrangerMusicInfo getStrangerByPhone(String number) {
        return getStrangerInfo(number);
    }

    /** As getOrCreateThread: the thread with a stranger, with the stranger's name, avatar and type. */
    public ChatThread findOrCreateStrangerThread(String number, String friendName, String friendAvatar,
                                                 String strangerType, boolean process) {
        return getOrCreateThread(number, friendName, friendAvatar, strangerType, process);
    }

    /**
     * Same lookup chain, ending in getStranger.
     */
    public StrangerMusicInfo getStrangerByNumber(String number) {
        return getStrangerByPhone(number);
    }

    public StrangerMusicInfo getStrangerMusicByNumber(String number) {
        return getStrangerByPhone(number);
    }

    /** As createOrUpdateStranger (a thread restored from a backup gets its stranger back). */
    public StrangerMusicInfo createStranger(String number, String myName, String friendName, String friendAvatar,
                                            String strangerType, boolean notAccept) {
        return createOrUpdateStranger(number, myName, friendName, friendAvatar, strangerType, notAccept);
    }

    /** The cached social list of {@code type} (1: friends), as getListByType. */
    public ArrayList<SocialFriendInfo> getSocialList(int type) {
        return getListByType(type);
    }

    public StrangerMusicInfo findStrangerByNumber(String number) {
        return getStrangerInfo(number);
    }

    /**
     * Same as getOrCreateThread; unlike getThreadForStrangerType, no makefriend mapping happens
     * here.
     */
    public ChatThread createStrangerThread(String number, String friendName, String friendAvatar,
                                           String strangerType, boolean process) {
        return getOrCreateThread(number, friendName, friendAvatar, strangerType, process);
    }
}
