/*
 * Keeps one listen-together session in plain fields: a non-empty session id means a session is on,
 * threadType 0 or 1 picks a one-to-one peer or a group, and a non-empty room number marks a room.
 * Every is/get query derives its answer from these fields. Songs form a list walked by an index,
 * and a selected song takes precedence over the indexed one. Stranger rooms are fetched and
 * changed through signed form posts to the music-room server. Their 200-coded answers fill the tab
 * lists and are passed to the statically registered listeners. Only one dialog is held at a time,
 * and each new one dismisses the last.
 */
package com.jalrolix.mocha.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * "Listen together": the music session the user shares with a friend, a group or a room of
 * strangers, and the stranger-music rooms shown in the stranger tabs. It keeps the state of the
 * current session (who it is with, the song, playing/paused, host or guest), the song list and the
 * room lists with their caches, the player settings, and the screens that follow it.
 * <p>
 * The stranger rooms live on the music-room server (the file domain's musicRoom paths): their
 * lists, posting a song (listen together) or a confide (talk together), deleting one's own room,
 * joining a stranger's room (the ACCEPT_STRANGER_VALTELIX request of StrangerManager), an accept
 * code and a renewed invite. Failures reach the listeners with the server's code, or
 * {@link #ERROR_NO_SERVER} when no answer came.
 */
public class MusicManager {

    /** Error code given to listeners when the music-room server gave no usable answer. */
    public static final int ERROR_NO_SERVER = -1;

    /**
     * Used as the log tag and as the tag under which post queues its requests.
     */
    private static final String TAG = "MusicManager";
    /**
     * Appended to the file domain in post; every room request in this class goes under this path.
     */
    private static final String ROOM_PATH = "/ReengBackendBiz/musicRoom/";

    /**
     * closeSession leaves STATE_ENDED instead of STATE_NONE when songs remain, and
     * onMusicCompleted moves to STATE_PLAYING or STATE_ENDED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ENDED = 4;

    /**
     * Answer of a confirm or invite dialog. Each screen implements the pair of answers it cares
     * about; the dialog gives every "yes" answer or every "no" answer, and the ones not implemented
     * do nothing.
     */
    public interface MusicInviteCallback {
        /**
         * The OK button of confirm calls onAccept, onConfirm, onPositive, onSendInvite,
         * onInviteAdd and onMessageReady in that order, so a screen that implements several of
         * them gets all of them.
         */
        default void onAccept() {}
        default void onConfirm() {}
        default void onPositive() {}
        default void onSendInvite() {}
        default void onInviteAdd() {}
        default void onMessageReady() {}
        /**
         * The cancel button of confirm calls onReject, onDecline, onDismiss, onNegative and
         * onCancel in that order.
         */
        default void onReject() {}
        default void onDecline() {}
        default void onDismiss() {}
        default void onNegative() {}
        default void onCancel() {}
        default void onSendChange() {}
        /**
         * Called by the OK button of inviteMusic when the number already has a session on.
         */
        default void onInviteRenew() {}
        /**
         * Called by checkMusicState, without any dialog, when no session is active.
         */
        default void onNoMessage() {}
    }

    public interface OnJoinListener {
        /**
         * The code is the server's "code" field, or ERROR_NO_SERVER when the answer was missing or
         * unreadable.
         */
        void onError(int errorCode);
        void onSuccess();
    }

    public interface OnAcceptListener {
        /**
         * joinStrangerRoom, the only caller here, passes false for isChallenge.
         */
        void onAcceptError(int errorCode, String message, boolean isChallenge);
        void onAcceptSuccess(ChatThread thread, StrangerMusicRoom room, boolean openRoom);
    }

    public interface OnReinviteListener {
        /**
         * Receives the chat thread that StrangerManager maps the reinvited room to.
         */
        void onReinviteSuccess(ChatThread thread);
    }

    public interface OnStrangerTabListener {
        void onError(int type);
        /**
         * postStrangerConfide passes the first tab's list with true; postStrangerMusic passes the
         * other tab's list with false.
         */
        void onStrangerListLoaded(ArrayList listStrangerMusic, boolean isRefresh);
    }

    /** A stranger-music screen that shows the room lists. */
    public interface OnStrangerMusicListener {
        /**
         * notifyRooms calls this only when the request was neither a load-more nor a refresh,
         * which in practice means loadMusic served a tab from its cache with isRefresh false.
         */
        void onMusicListChanged(ArrayList musicList, boolean isFirstTab);

        // The answers to the room-list requests; a screen takes those it shows.
        default void onFirstTabRefreshResponse(ArrayList musicList, ArrayList roomList) {}

        /**
         * Called for a refresh of the listen-together tab; the second list is the shared room
         * list.
         */
        default void onOtherTabRefreshResponse(ArrayList musicList, ArrayList roomList) {}

        /**
         * Called for a load-more of either tab, with that tab's whole list after the new page was
         * added.
         */
        default void onLoadMoreMusicResponse(ArrayList musicList, ArrayList roomList) {}

        default void onLoadMoreConfirmResponse(ArrayList musicList, ArrayList roomList) {}

        default void onCheckNewRoomStart() {}

        default void onCheckNewRoomResponse(boolean success) {}

        /**
         * requestRooms reports a failed load-more here.
         */
        default void onResponseError(int errorCode) {}

        /**
         * requestRooms reports a failed refresh here.
         */
        default void onLoadDataError(int errorCode) {}
    }

    public interface MediaLoadCallback {
        /**
         * reloadMedia calls this with the given model when its media URL is not empty.
         */
        void onLoaded(MediaModel mediaModel);
        /**
         * reloadMedia calls this with ERROR_NO_SERVER and the general error text.
         */
        void onError(int code, String message);
    }

    /** A chat screen that shows the session it listens to. */
    public interface ListenTogetherListener {
        default void onSongChanged(MediaModel song) {}
        default void onCloseMusic() {}
    }

    public interface MusicListener extends ListenTogetherListener {
    }

    public interface MusicStateListener extends ListenTogetherListener {
    }

    /**
     * Source of the account, the domain, the request queue and the strings that the requests and
     * messages use.
     */
    private final ApplicationController application;
    /**
     * Static, so every MusicManager shares the same listeners. The copy-on-write list lets a
     * listener unregister itself inside a callback while notifyRooms is still iterating.
     */
    private static final List<OnStrangerMusicListener> strangerListeners = new CopyOnWriteArrayList<>();

    // the session
    private String sessionId = "";
    /**
     * Peer number of a one-to-one session. joinStrangerRoom sets it to the room poster's number.
     */
    private String friendNumber = "";
    private String groupThreadId = "";
    private String roomNumber = "";
    private String requesterName = "";
    private String roomSingerName = "";
    private String newUserNumber = "";
    private String acceptToken = "";
    /**
     * -1 with no session, 0 for one-to-one, 1 for a group; the queries test these values.
     */
    private int threadType = -1;
    private int state = STATE_NONE;
    /**
     * roomHost and roomOwner count only while isInMusicRoom holds. roomHost also gates
     * isNextEnabled in a room.
     */
    private boolean roomHost;
    private boolean roomOwner;
    private boolean strangerRoom;
    private boolean inviteEnabled = true;
    private boolean groupChanged;
    /**
     * Read by isContinuousPlay and by isValtelixPlayerMode.
     */
    private boolean playingAlbum;
    /**
     * init copies this value into registered.
     */
    private boolean pushEnabled = true;
    private boolean floatingViewShowing;
    private boolean registered;
    private String callSession = "";
    /**
     * The one dialog shown by this manager; dismissDialog closes it and clears the field before
     * another is built.
     */
    private AlertDialog dialog;

    // the songs
    private final ArrayList<MediaModel> songs = new ArrayList<>();
    /**
     * isLocalSong tests membership with contains, so MediaModel's equals decides the match.
     */
    private final ArrayList<MediaModel> localSongs = new ArrayList<>();
    /**
     * -1 when songs is empty; otherwise a position in songs.
     */
    private int songIndex = -1;
    /**
     * When set, currentSong returns this instead of songs[songIndex].
     */
    private MediaModel selectedMedia;

    // the stranger rooms
    private final ArrayList<StrangerMusicRoom> firstTabMusic = new ArrayList<>();
    /**
     * firstTabMusic holds the talk-together (confide) rooms and otherTabMusic the listen-together
     * (music) rooms; requestRooms fills them.
     */
    private final ArrayList<StrangerMusicRoom> otherTabMusic = new ArrayList<>();
    /**
     * The two "new" lists stage rooms that saveMusicCache moves into the matching tab list.
     */
    private final ArrayList<StrangerMusicRoom> firstTabNewMusic = new ArrayList<>();
    private final ArrayList<StrangerMusicRoom> otherTabNewMusic = new ArrayList<>();
    /**
     * The "listRoom" array of the last refresh answer; every notifyRooms call passes it beside a
     * tab list.
     */
    private final ArrayList<StrangerMusicRoom> rooms = new ArrayList<>();
    private final ArrayList<StrangerMusicRoom> newRooms = new ArrayList<>();
    /**
     * Only read through getStrangerList and emptied by resetStrangerList.
     */
    private final ArrayList<StrangerMusicRoom> strangers = new ArrayList<>();

    public MusicManager(ApplicationController application) {
        this.application = application;
    }

    public void init() {
        // Copies the push setting as it is at call time; a later setPushEnabled does not change
        // registered.
        registered = pushEnabled;
    }

    // ---- session state

    public String getMusicSessionId() {
        return sessionId;
    }

    public String getCurrentSessionId() {
        return sessionId;
    }

    public boolean hasActiveSession() {
        // TextUtils.isEmpty treats null and "" alike, so a cleared id ends the session.
        return !TextUtils.isEmpty(sessionId);
    }

    public boolean isInListenTogether() {
        return hasActiveSession();
    }

    public boolean isListenTogetherWith(String number) {
        // A null or empty number never matches, even while friendNumber is "".
        return hasActiveSession() && threadType == 0 && !TextUtils.isEmpty(number) && number.equals(friendNumber);
    }

    public boolean isListenTogetherInGroup(String groupId) {
        return hasActiveSession() && threadType == 1 && !TextUtils.isEmpty(groupId) && groupId.equals(groupThreadId);
    }

    public boolean isListenTogetherInRoom(String roomId) {
        return isSameRoom(roomId);
    }

    public boolean isSameRoom(String roomId) {
        // Needs an active session as well as a matching room number, so a stale roomNumber without
        // a session does not match.
        return isInMusicRoom() && !TextUtils.isEmpty(roomId) && roomId.equals(roomNumber);
    }

    public boolean isInGroupThread() {
        return hasActiveSession() && threadType == 1;
    }

    public boolean isInMusicRoom() {
        return hasActiveSession() && !TextUtils.isEmpty(roomNumber);
    }

    public boolean isInRoomMode() {
        return isInMusicRoom();
    }

    public boolean isStrangerRoom() {
        // joinStrangerRoom clears roomNumber, so after joining a stranger this is false while
        // isStrangerMusic below is true.
        return isInMusicRoom() && strangerRoom;
    }

    public boolean isStrangerMusic() {
        return hasActiveSession() && strangerRoom;
    }

    public boolean isPlayingWithStranger() {
        return isStrangerMusic() && isPlaying();
    }

    public boolean isRoomHost() {
        // Only counts inside a room, because it goes through isInMusicRoom.
        return isInMusicRoom() && roomHost;
    }

    public boolean isRoomOwner() {
        return isInMusicRoom() && roomOwner;
    }

    public boolean isPlayingInRoom() {
        return isInMusicRoom() && isPlaying();
    }

    public String getCurrentNumberFriend() {
        return friendNumber;
    }

    public String getPlayingNumber() {
        return friendNumber;
    }

    public String getSoloThreadNumber() {
        // Empty for a group or room session, even when friendNumber still holds a number.
        return threadType == 0 ? friendNumber : "";
    }

    public String getGroupThreadId() {
        return groupThreadId;
    }

    public String getCurrentRoomNumber() {
        return roomNumber;
    }

    /** The numbers of the people listening in this session, comma separated. */
    public String getPlayingThreadMembers() {
        // A one-to-one session gives the peer number. A group gives its thread id, and any other
        // type, -1 included, gives roomNumber.
        if (threadType == 0) return friendNumber;
        return threadType == 1 ? groupThreadId : roomNumber;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public String getRoomSingerName() {
        return roomSingerName;
    }

    public String getNewUserNumber() {
        return newUserNumber;
    }

    public String getAcceptToken() {
        return acceptToken;
    }

    public boolean needsAcceptCode() {
        // True while the server has issued an accept code; a successful requestAccept clears it.
        return !TextUtils.isEmpty(acceptToken);
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        // For logging only; getSongId supplies "" when no song is current.
        return "session=" + sessionId + " type=" + threadType + " state=" + state + " song=" + getSongId();
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPlayingMusic() {
        return isPlaying();
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isSessionPaused() {
        // Unlike isPaused, this is false once the session is closed.
        return hasActiveSession() && state == STATE_PAUSED;
    }

    public boolean isSessionEnded() {
        return state == STATE_ENDED;
    }

    public void setInviteEnabled(boolean inviteEnabled) {
        this.inviteEnabled = inviteEnabled;
    }

    public void setGroupChanged(boolean groupChanged) {
        this.groupChanged = groupChanged;
    }

    public void registerCallSession(String callSession) {
        // Null is stored as "".
        this.callSession = callSession == null ? "" : callSession;
    }

    /** Ends the current session and tells the chat screens. */
    public void closeSession() {
        // Only the session fields are cleared; songs, songIndex and selectedMedia are kept, so
        // getCurrentSong can still return a song after the close.
        sessionId = "";
        friendNumber = "";
        groupThreadId = "";
        roomNumber = "";
        requesterName = "";
        roomSingerName = "";
        roomHost = false;
        roomOwner = false;
        strangerRoom = false;
        threadType = -1;
        // With songs left the state becomes STATE_ENDED, with none STATE_NONE.
        state = songs.isEmpty() ? STATE_NONE : STATE_ENDED;
    }

    public void leaveListenTogether() {
        closeSession();
    }

    public void leaveRoom() {
        closeSession();
    }

    public void leaveMusicSession(String sessionId, Object reason, boolean notify) {
        // Closes only when the id matches the current session, so a late leave for an older
        // session does not end a newer one.
        if (sessionId != null && sessionId.equals(this.sessionId)) closeSession();
    }

    /** Forgets the room that {@code thread} is, when the session is in it. */
    public void clearRoomState(ChatThread thread) {
        // The thread's group id is compared with roomNumber through isSameRoom.
        if (thread != null && isSameRoom(thread.getGroupId())) closeSession();
    }

    /** Checks whether a song can be shared in this thread; asks first when another session is on. */
    public void checkMusicState(Activity activity, int threadType, String threadId, String threadName,
                                MusicInviteCallback callback) {
        // With no session nothing blocks sharing, so the callback gets onNoMessage at once and no
        // dialog opens.
        if (!hasActiveSession()) {
            if (callback != null) callback.onNoMessage();
            return;
        }
        // With a session on, the confirm dialog titled with the thread name decides, through the
        // callback's yes or no answers.
        confirm(activity, threadName, callback);
    }

    public void selectSongOrShowError(Activity activity, int threadType, String number, String threadName,
                                      MusicInviteCallback callback) {
        checkMusicState(activity, threadType, number, threadName, callback);
    }

    // ---- songs

    public void setSongs(ArrayList songs) {
        // The entries are copied into this manager's own list, so a later change to the caller's
        // list does not reach the playlist.
        this.songs.clear();
        if (songs != null) this.songs.addAll(songs);
        // The index starts at the first song, or -1 when the list is empty.
        songIndex = this.songs.isEmpty() ? -1 : 0;
    }

    public void clearSongs() {
        songs.clear();
        songIndex = -1;
    }

    public ArrayList getLocalSongs() {
        return localSongs;
    }

    public boolean hasMusicData() {
        // Counts both the shared and the local songs.
        return !songs.isEmpty() || !localSongs.isEmpty();
    }

    public boolean isPlaylistEmpty() {
        return songs.isEmpty();
    }

    public boolean hasNextMedia() {
        // With 3 songs, index 1 gives true and index 2 gives false; index -1 always gives false.
        return songIndex >= 0 && songIndex < songs.size() - 1;
    }

    public boolean isNextEnabled() {
        // Inside a room only the host may skip; outside a room any next song is enabled.
        return hasNextMedia() && (!isInMusicRoom() || roomHost);
    }

    public boolean isContinuousPlay() {
        return playingAlbum;
    }

    public void setPlayingAlbum(boolean playingAlbum) {
        this.playingAlbum = playingAlbum;
    }

    private MediaModel currentSong() {
        // A selected song wins over the list position.
        if (selectedMedia != null) return selectedMedia;
        // Returns null when the index is -1 or past the end, for example after the list was
        // cleared.
        return songIndex >= 0 && songIndex < songs.size() ? songs.get(songIndex) : null;
    }

    /** The picture of the song now played together; empty when there is none. */
    public String getMusicAvatarUrl() {
        MediaModel song = currentSong();
        // A null image is returned as "".
        return song != null && song.getImage() != null ? song.getImage() : "";
    }

    public String getSongId() {
        MediaModel song = currentSong();
        return song != null ? song.getId() : "";
    }

    public String getCurrentUrl() {
        MediaModel song = currentSong();
        return song != null ? song.getMedia_url() : "";
    }

    public boolean isDefaultSong() {
        // True when nothing is selected and the index is -1 or 0.
        return selectedMedia == null && songIndex <= 0;
    }

    public boolean isLocalSong() {
        MediaModel song = currentSong();
        return song != null && localSongs.contains(song);
    }

    public void clearSelectedMedia() {
        selectedMedia = null;
    }

    public void resetSongState() {
        // Clears the selection so currentSong falls back to the list position, and sets the state
        // back to none.
        selectedMedia = null;
        state = STATE_NONE;
    }

    /** Loads the song again after the player failed on it. */
    public void reloadMedia(MediaLoadCallback callback, MediaModel model) {
        // Without a callback there is nobody to tell, so nothing is done.
        if (callback == null) return;
        // No request is made; the model is handed back as it is whenever it has a media URL.
        if (model != null && !TextUtils.isEmpty(model.getMedia_url())) {
            callback.onLoaded(model);
        } else {
            callback.onError(ERROR_NO_SERVER, getErrorMessage(ERROR_NO_SERVER, null, false));
        }
    }

    /**
     * The user's own card as the stranger lists expect it (the JSON a room's poster is read from:
     * msisdn, name, lastChangeAvatar, birthdayStr, gender, status); "" without a user.
     */
    public String buildPosterInfo(com.jalrolix.mocha.database.model.UserInfo2 user) {
        // Each null text field is sent as "" so the JSON keeps every key; gender is put as
        // returned.
        if (user == null) {
            return "";
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("msisdn", user.getMsisdn() == null ? "" : user.getMsisdn());
            json.put("name", user.getName() == null ? "" : user.getName());
            json.put("lastChangeAvatar", user.getLastChangeAvatar() == null ? "" : user.getLastChangeAvatar());
            json.put("birthdayStr", user.getBirthdayString() == null ? "" : user.getBirthdayString());
            json.put("gender", user.getGender());
            json.put("status", user.getStatus() == null ? "" : user.getStatus());
            return json.toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /** Follows or unfollows an official room (see ThreadBusiness.updateRoomFollowState). */
    public void updateRoomFollowState(String roomId, boolean follow) {
        // Delegates to the message business with the same arguments.
        application.getMessageBusiness().updateRoomFollowState(roomId, follow);
    }

    /** Stops the shared music (see stopMusic). */
    public void stopPlayback() {
        stopMusic();
    }

    /** Reloads both music tabs (see refreshMusic). */
    public void refreshData() {
        refreshMusic();
    }

    /** The clock music invitations are timed against, in milliseconds. */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public void stopPlaying() {
        // Only pauses; the session and the song stay.
        state = STATE_PAUSED;
    }

    public void stopMusic() {
        // closeSession runs after this and sets STATE_ENDED when songs remain; with 2 songs left
        // the final state is STATE_ENDED, not STATE_NONE.
        state = STATE_NONE;
        closeSession();
    }

    public void onMusicCompleted() {
        // With 3 songs at index 0 the index becomes 1 and the state STATE_PLAYING; at index 2 the
        // state becomes STATE_ENDED.
        if (hasNextMedia()) {
            // The selection is cleared so that currentSong returns the next list entry rather than
            // the song just finished.
            selectedMedia = null;
            songIndex++;
            state = STATE_PLAYING;
        } else {
            state = STATE_ENDED;
        }
    }

    public void onMusicClosed() {
        stopMusic();
    }

    public void onMusicLoadFailed() {
        state = STATE_ENDED;
    }

    // ---- player settings

    public boolean isFloatingViewShowing() {
        return floatingViewShowing;
    }

    public boolean isValtelixPlayerMode() {
        // Album play outside any session counts as player mode; any active session turns it off.
        return playingAlbum && !hasActiveSession();
    }

    public boolean isValtelixNotificationHidden() {
        return !isValtelixPlayerMode();
    }

    public boolean isCenterNotificationHidden() {
        return !hasActiveSession();
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void unregisterPush() {
        registered = false;
    }

    // ---- stranger rooms

    public static void registerListener(OnStrangerMusicListener listener) {
        // A null listener or one already registered is ignored, so a screen registered twice is
        // told once.
        if (listener != null && !strangerListeners.contains(listener)) strangerListeners.add(listener);
    }

    public static void unregisterListener(OnStrangerMusicListener listener) {
        // Removing a listener that was never registered changes nothing.
        strangerListeners.remove(listener);
    }

    /**
     * Each of these getters returns the live list, so a caller's changes reach this manager.
     */
    public ArrayList getFirstTabMusicList() {
        return firstTabMusic;
    }

    public ArrayList getOtherTabMusicList() {
        return otherTabMusic;
    }

    public ArrayList getFirstTabNewMusicList() {
        return firstTabNewMusic;
    }

    public ArrayList getOtherTabNewMusicList() {
        return otherTabNewMusic;
    }

    public ArrayList getRoomList() {
        return rooms;
    }

    public ArrayList getNewRoomList() {
        return newRooms;
    }

    public ArrayList getStrangerList() {
        return strangers;
    }

    /** Keeps the rooms a tab now shows as that tab's list (the newer ones it just showed). */
    public void saveMusicCache(ArrayList<StrangerMusicRoom> musicList) {
        // Lists are matched by identity: only the two "new" staging lists are moved, and any other
        // list is ignored.
        if (musicList == firstTabNewMusic || musicList == otherTabNewMusic) {
            ArrayList<StrangerMusicRoom> target = musicList == firstTabNewMusic ? firstTabMusic : otherTabMusic;
            target.clear();
            // The staging rooms replace the tab list, and the staging list is then emptied so that
            // they are not moved twice.
            target.addAll(musicList);
            musicList.clear();
        }
    }

    public void saveRoomCache(ArrayList roomList) {
        // Passing rooms itself is ignored, because clearing it and then adding it to itself would
        // leave it empty.
        if (roomList == null || roomList == rooms) return;
        rooms.clear();
        rooms.addAll(roomList);
        // When the source is newRooms, it is emptied after the copy.
        if (roomList == newRooms) newRooms.clear();
    }

    public void resetStrangerList() {
        strangers.clear();
    }

    /** Marks whether {@code number} is in a stranger room now. */
    public void updateStateStranger(String number, boolean inRoom) {
        // A stranger room can only be marked while a session is active.
        strangerRoom = inRoom && hasActiveSession();
    }

    /**
     * The room lists of a tab (the first tab: talk together, the other: listen together): the
     * cached ones when asked for and held, else the server's (a refresh replaces the tab's list, a
     * load-more adds the next page after the last room's time).
     */
    public void loadMusic(boolean isRefresh, boolean fromCache, boolean loadMore, boolean isFirstTab) {
        ArrayList<StrangerMusicRoom> tabList = isFirstTab ? firstTabMusic : otherTabMusic;
        // The cache is used only when asked for, when the tab holds rooms and when this is not a
        // load-more; in every other case the server is asked. For example, refreshMusic passes
        // fromCache false, so both tabs are requested.
        if (!(fromCache && !tabList.isEmpty() && !loadMore)) {
            requestRooms(isFirstTab, loadMore);
            return;
        }
        // A cached reply with isRefresh false reaches the listeners as onMusicListChanged.
        notifyRooms(isRefresh, loadMore, isFirstTab);
    }

    private void notifyRooms(boolean isRefresh, boolean loadMore, boolean isFirstTab) {
        ArrayList list = isFirstTab ? firstTabMusic : otherTabMusic;
        for (OnStrangerMusicListener listener : strangerListeners) {
            // Load-more wins over refresh, so a request with both set is reported as a load-more.
            if (loadMore) {
                listener.onLoadMoreMusicResponse(list, rooms);
            } else if (isRefresh && isFirstTab) {
                listener.onFirstTabRefreshResponse(list, rooms);
            } else if (isRefresh) {
                listener.onOtherTabRefreshResponse(list, rooms);
            } else {
                listener.onMusicListChanged(list, isFirstTab);
            }
        }
    }

    public void refreshMusic() {
        // The two tab requests run independently, and their answers may arrive in either order.
        loadMusic(true, false, false, true);
        loadMusic(true, false, false, false);
    }

    public void loadMusicData() {
        refreshMusic();
    }

    public void loadMoreRooms(long lastTime, boolean isFirstTab) {
        // The next page starts after the last room already in the tab, which requestRooms reads
        // from the list itself.
        loadMusic(false, false, true, isFirstTab);
    }

    /** Answers a challenge with the accept code the server gave, then the listener may join. */
    public void requestAccept(String token, OnJoinListener listener, boolean isChallenge) {
        // The token is both signed and sent as acceptToken.
        Map<String, String> params = signedParams(token);
        params.put("acceptToken", token == null ? "" : token);
        post(ROOM_PATH + "acceptCode", params, answer -> {
            // Clearing the token makes needsAcceptCode false before the listener runs.
            acceptToken = "";
            if (listener != null) listener.onSuccess();
        }, code -> {
            if (listener != null) listener.onError(code);
        });
    }

    /** Takes the user's own room off the stranger lists. */
    public void deleteStranger(OnJoinListener listener, boolean isForce) {
        // The force flag is what gets signed, as "true" or "false".
        Map<String, String> params = signedParams(String.valueOf(isForce));
        params.put("force", String.valueOf(isForce));
        post(ROOM_PATH + "deleteStranger", params, answer -> {
            String me = application.getAccountBusiness().getJidNumber();
            // Every room the user posted is removed from all six room lists kept for the tabs.
            for (ArrayList<StrangerMusicRoom> list : allRoomLists()) removePoster(list, me);
            // A stranger session that the user hosts ends with its room; a joined one stays.
            if (isStrangerMusic() && roomHost) closeSession();
            if (listener != null) listener.onSuccess();
        }, code -> {
            if (listener != null) listener.onError(code);
        });
    }

    /**
     * Joins a stranger's room: the stranger is accepted (ACCEPT_STRANGER_VALTELIX), then the
     * session listens together with the room's poster on the room's song.
     */
    public void joinStrangerRoom(StrangerMusicRoom room, OnAcceptListener listener, boolean openRoom) {
        String myName = application.getAccountBusiness().getUserName();
        // The room must not be null, because its poster is read before any request is made.
        application.getStrangerBusiness().requestAcceptStranger(room.getPosterJid(), myName,
                new StrangerManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // The session becomes a one-to-one listen with the poster. With roomNumber
                        // cleared, isInMusicRoom is false while isStrangerMusic is true.
                        sessionId = room.getSessionId();
                        friendNumber = room.getPosterJid();
                        roomNumber = "";
                        threadType = 0;
                        strangerRoom = true;
                        roomHost = false;
                        roomOwner = false;
                        // The previous selection stays when the room carries no song.
                        if (room.getSong() != null) selectedMedia = room.getSong();
                        state = STATE_PREPARING;
                        ChatThread thread = application.getStrangerBusiness().getThreadForModel(room);
                        if (listener != null) listener.onAcceptSuccess(thread, room, openRoom);
                    }

                    @Override
                    public void onError(int code) {
                        // No server message is at hand, so the general error text is shown.
                        if (listener != null) listener.onAcceptError(code, getErrorMessage(code, null, false), false);
                    }
                });
    }

    /** Opens the user's own room again for strangers to join. */
    public void reinviteRoom(StrangerMusicRoom room, OnReinviteListener listener) {
        // The room's session id is both signed and sent.
        Map<String, String> params = signedParams(room.getSessionId());
        params.put("sessionId", room.getSessionId());
        post(ROOM_PATH + "reinviteStranger", params, answer -> {
            if (listener != null) listener.onReinviteSuccess(application.getStrangerBusiness().getThreadForModel(room));
        }, code -> {
            // A failure is only logged, and the listener gets no call.
            Logger.logInfo(TAG, "reinviteRoom: " + code);
        });
    }

    /**
     * Opens a listen-together room with the song for strangers to join: the new room heads the
     * listen-together list, and the user hosts its session.
     */
    public void postStrangerMusic(MediaModel media, OnStrangerTabListener listener) {
        // The song id is signed; a null media signs "" and sends "{}" as songInfo.
        Map<String, String> params = signedParams(media == null ? "" : media.getId());
        params.put("posterInfo", buildPosterInfo(application.getAccountBusiness().getCurrentAccount()));
        params.put("songInfo", songInfo(media));
        post(ROOM_PATH + "postStrangerMusic", params, answer -> {
            StrangerMusicRoom room = roomFrom(answer.optJSONObject("room"));
            // The new room is put at the head of the listen-together list.
            otherTabMusic.add(0, room);
            sessionId = room.getSessionId();
            friendNumber = "";
            threadType = 0;
            strangerRoom = true;
            // The user hosts and owns the new session. friendNumber stays "" because no stranger
            // has joined yet.
            roomHost = true;
            roomOwner = true;
            selectedMedia = media;
            state = STATE_PREPARING;
            if (listener != null) listener.onStrangerListLoaded(otherTabMusic, false);
        }, code -> {
            if (listener != null) listener.onError(code);
        });
    }

    /** Posts a confide (a mood text) to the talk-together list; the new room heads that list. */
    public void postStrangerConfide(String status, OnStrangerTabListener listener) {
        // Signed over the status text; a null status is signed and sent as "".
        Map<String, String> params = signedParams(status);
        params.put("posterInfo", buildPosterInfo(application.getAccountBusiness().getCurrentAccount()));
        params.put("status", status == null ? "" : status);
        post(ROOM_PATH + "postStrangerConfide", params, answer -> {
            // The confide heads the talk-together list; the session state is not touched.
            firstTabMusic.add(0, roomFrom(answer.optJSONObject("room")));
            if (listener != null) listener.onStrangerListLoaded(firstTabMusic, true);
        }, code -> {
            if (listener != null) listener.onError(code);
        });
    }

    // ---- requests to the music-room server

    private interface Answer {
        /**
         * post catches anything thrown here, so a 200 answer that fails to parse reaches the
         * failure handler with code 200.
         */
        void onAnswer(org.json.JSONObject answer) throws org.json.JSONException;
    }

    private interface Failure {
        void onFailure(int code);
    }

    private void requestRooms(boolean isFirstTab, boolean loadMore) {
        ArrayList<StrangerMusicRoom> tabList = isFirstTab ? firstTabMusic : otherTabMusic;
        String type = isFirstTab ? "confide" : "music";
        // The last room's created time is used for a load-more on a non-empty tab, otherwise 0; a
        // tab whose last room has time 300 asks for rooms after 300.
        long lastTime = loadMore && !tabList.isEmpty() ? tabList.get(tabList.size() - 1).getCreatedTime() : 0;
        // The signed value joins type and time, for example "music0" for a fresh listen-together
        // list.
        Map<String, String> params = signedParams(type + lastTime);
        params.put("type", type);
        params.put("lastTime", String.valueOf(lastTime));
        post(ROOM_PATH + "getListStrangerMusic", params, answer -> {
            // The page is parsed before the tab is cleared, so a parse failure leaves the old tab
            // list in place.
            ArrayList<StrangerMusicRoom> page = roomsFrom(answer.optJSONArray("listStranger"));
            // A refresh replaces the tab list, while a load-more appends the page to it.
            if (!loadMore) tabList.clear();
            tabList.addAll(page);
            if (!loadMore) {
                rooms.clear();
                rooms.addAll(roomsFrom(answer.optJSONArray("listRoom")));
            }
            // The isRefresh flag is passed as true here, so a server answer that is not a
            // load-more reaches the refresh callbacks, never onMusicListChanged.
            notifyRooms(true, loadMore, isFirstTab);
        }, code -> {
            for (OnStrangerMusicListener listener : strangerListeners) {
                // A load-more failure and a refresh failure reach different callbacks.
                if (loadMore) listener.onResponseError(code);
                else listener.onLoadDataError(code);
            }
        });
    }

    /** The user's number, the time and the signature over number, value, token and time. */
    private Map<String, String> signedParams(String value) {
        AccountBusiness account = application.getAccountBusiness();
        // The same timestamp string is both sent and signed, so the server can check the signature
        // against the sent value.
        String msisdn = account.getJidNumber();
        String token = account.getToken();
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new java.util.HashMap<>();
        params.put("msisdn", msisdn == null ? "" : msisdn);
        params.put("timestamp", timestamp);
        // SecurityUtils signs the string msisdn + value + token + timestamp, keyed with the token;
        // a null value counts as "".
        params.put("security", app.backend.SecurityUtils.createSecurity(application,
                msisdn + (value == null ? "" : value) + token + timestamp, token));
        return params;
    }

    /** Posts the form to the file domain; a 200 code goes to the answer, anything else fails. */
    private void post(String path, Map<String, String> params, Answer answer, Failure failure) {
        // Every room request goes to the file domain from DomainConfig followed by the given path.
        String url = com.jalrolix.mocha.helper.DomainConfig.getInstance(application).getFileDomain() + path;
        com.jalrolix.mocha.restful.StringRequest request = new com.jalrolix.mocha.restful.StringRequest(
                com.android.volley.Request.Method.POST, url, response -> {
            // Stays ERROR_NO_SERVER when the body is not JSON or has no "code" field.
            int code = ERROR_NO_SERVER;
            try {
                org.json.JSONObject json = new org.json.JSONObject(response);
                code = json.optInt("code", ERROR_NO_SERVER);
                if (code == 200) {
                    answer.onAnswer(json);
                    return;
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
            // Reached for any code other than 200 and for any exception, including one thrown by
            // the answer.
            failure.onFailure(code);
        }, error -> failure.onFailure(ERROR_NO_SERVER)) {
            @Override
            public Map<String, String> getParams() {
                // Volley sends this map as the form body of the POST.
                return params;
            }
        };
        com.jalrolix.mocha.helper.RequestManager.getInstance(application).addToRequestQueue(request, TAG, false);
    }

    private static ArrayList<StrangerMusicRoom> roomsFrom(org.json.JSONArray array) throws org.json.JSONException {
        ArrayList<StrangerMusicRoom> list = new ArrayList<>();
        // A missing array gives an empty list instead of an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(roomFrom(array.getJSONObject(i)));
        }
        return list;
    }

    private static StrangerMusicRoom roomFrom(org.json.JSONObject json) throws org.json.JSONException {
        StrangerMusicRoom room = new StrangerMusicRoom();
        // a confide (talk together) waits for someone to talk to: it shows its text
        if (json != null) room.parseRoom(json, "confide".equals(json.optString("type")));
        return room;
    }

    /** The song as a room carries it (id, name, singer, image, mediaurl, url). */
    private static String songInfo(MediaModel media) {
        org.json.JSONObject json = new org.json.JSONObject();
        // With no media the song info is "{}".
        if (media == null) return json.toString();
        try {
            json.put("id", media.getId());
            json.put("name", media.getName());
            json.put("singer", media.getSinger());
            json.put("image", media.getImage());
            json.put("mediaurl", media.getMedia_url());
            json.put("url", media.getUrl());
        } catch (org.json.JSONException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return json.toString();
    }

    private static void removePoster(ArrayList<StrangerMusicRoom> list, String number) {
        // The loop walks backwards so that removing an entry does not skip the one after it.
        for (int i = list.size() - 1; i >= 0; i--) {
            // A null number removes nothing.
            if (number != null && number.equals(list.get(i).getPosterJid())) list.remove(i);
        }
    }

    /**
     * Asks whether to listen together with the number: a session already on with that number is
     * renewed (onInviteRenew), else a new invite is made (onInviteAdd).
     */
    public void inviteMusic(Activity activity, int type, String number, String name, MusicInviteCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        dismissDialog();
        // Whether to renew is decided when the dialog opens, not when OK is pressed; it needs some
        // session state and the same peer number.
        boolean renew = state != STATE_NONE && number != null && number.equals(friendNumber);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (callback == null) return;
                    if (renew) {
                        callback.onInviteRenew();
                    } else {
                        callback.onInviteAdd();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callback != null) callback.onCancel();
                })
                .show();
    }

    public void notifyInviteAccepted(String packetId, String number, MediaModel media) {
        friendNumber = number == null ? "" : number;
        threadType = 0;
        // The packet id becomes the session id, so this starts a one-to-one session even without a
        // song.
        sessionId = packetId == null ? "" : packetId;
        // The state moves to preparing only when a song came with the acceptance.
        if (media != null) {
            selectedMedia = media;
            state = STATE_PREPARING;
        }
    }

    /** Sends a call action (invite, accept...) of the session; needs the server. */
    public void sendCallAction(Object action, String musicId, int timeout) {
    }

    /** The text to show for a failed music request: the server's message, else a general one. */
    public String getErrorMessage(int code, String message, boolean isChallenge) {
        // The server's message wins; the code is not used for the text.
        if (!TextUtils.isEmpty(message)) return message;
        return application.getString(R.string.e601_error_but_undefined);
    }

    // ---- dialogs

    public void showConfirmInvite(Activity activity, int type, String number, String name, MusicInviteCallback callback) {
        // This and the show methods below all open the same confirm dialog titled with the given
        // name or title.
        confirm(activity, name, callback);
    }

    public void showInviteDialog(Activity activity, int type, String number, String name, MusicInviteCallback callback) {
        confirm(activity, name, callback);
    }

    public void showInvitePopup(Activity activity, int type, String number, String name, MusicInviteCallback callback) {
        confirm(activity, name, callback);
    }

    public void showStrangerDialog(Activity activity, int type, Object media, String title, MusicInviteCallback callback) {
        confirm(activity, title, callback);
    }

    public void showConfirmPostStranger(Activity activity, int type, Object media, String title, MusicInviteCallback callback) {
        confirm(activity, title, callback);
    }

    public void showDeleteConfirm(Activity activity, DialogCallback callback, MediaModel model) {
        // The song's name is the title and the song itself is handed to onConfirm.
        confirm(activity, model != null ? model.getName() : null, callback, model);
    }

    public void showDialogConfirmLeave(Activity activity, DialogCallback callback, Object data) {
        confirm(activity, null, callback, data);
    }

    public void selectMusicModel(Activity activity, DialogCallback callback, MediaModel media) {
        // No dialog opens; the song is selected and confirmed at once.
        selectedMedia = media;
        if (callback != null) callback.onConfirm(media);
    }

    public void showRemoveConfirm(Activity activity, String sessionId, String message, boolean isRoom, Runnable onRemoved) {
        // Only the local lists change; no request is sent to the server.
        if (activity == null || activity.isFinishing()) return;
        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // On OK every room with this session id leaves the six room lists, and
                    // onRemoved runs only after that.
                    for (ArrayList<StrangerMusicRoom> list : allRoomLists()) removeSession(list, sessionId);
                    if (onRemoved != null) onRemoved.run();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void dismissDialog() {
        // Calling dismiss on a dialog that is not showing is avoided, and the field is cleared in
        // either case.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    private void confirm(Activity activity, String title, MusicInviteCallback callback) {
        // A finishing activity cannot show a dialog, so the call is ignored and the callback is
        // never answered.
        if (activity == null || activity.isFinishing()) return;
        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (callback == null) return;
                    callback.onAccept();
                    callback.onConfirm();
                    callback.onPositive();
                    callback.onSendInvite();
                    callback.onInviteAdd();
                    callback.onMessageReady();
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callback == null) return;
                    callback.onReject();
                    callback.onDecline();
                    callback.onDismiss();
                    callback.onNegative();
                    callback.onCancel();
                })
                .show();
    }

    /**
     * Dismissing this dialog does not answer the callback; only OK reaches it, with the given
     * data.
     */
    private void confirm(Activity activity, String title, DialogCallback callback, Object data) {
        if (activity == null || activity.isFinishing()) return;
        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (callback != null) callback.onConfirm(data);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The stranger list is not among these, so removals through this method leave it as it is.
     */
    private List<ArrayList<StrangerMusicRoom>> allRoomLists() {
        List<ArrayList<StrangerMusicRoom>> lists = new ArrayList<>();
        lists.add(firstTabMusic);
        lists.add(otherTabMusic);
        lists.add(firstTabNewMusic);
        lists.add(otherTabNewMusic);
        lists.add(rooms);
        lists.add(newRooms);
        return lists;
    }

    private static void removeSession(ArrayList<StrangerMusicRoom> list, String sessionId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            StrangerMusicRoom room = list.get(i);
            // Null rooms and a null session id never match.
            if (room != null && sessionId != null && sessionId.equals(room.getSessionId())) list.remove(i);
        }
    }

    // ---- sessions started from a chat thread

    /** A one-to-one session starts with the peer of the thread, to be told its song by updateSong. */
    public void startSharing(ChatThread thread) {
        // A null thread leaves the state unchanged.
        if (thread == null) {
            return;
        }
        // The session id is not set here, so hasActiveSession stays as it was until updateSong
        // names the session.
        friendNumber = thread.getSoloNumber() == null ? "" : thread.getSoloNumber();
        groupThreadId = "";
        roomNumber = "";
        threadType = 0;
        state = STATE_PREPARING;
    }

    /** The song of the one-to-one session; the invite message's id names the session. */
    public void updateSong(int messageId, String number, MediaModel media) {
        // The message id names the session; message 42 gives the session id "42".
        sessionId = String.valueOf(messageId);
        friendNumber = number == null ? "" : number;
        // Without media the earlier selection stays.
        if (media != null) {
            selectedMedia = media;
        }
        state = STATE_PREPARING;
    }

    /** A song offered in a group's session joins the session's songs. */
    public void addSongToRoom(String groupId, com.jalrolix.mocha.database.model.ChatMessage message) {
        // The session becomes a group session, but its id is left as it was.
        groupThreadId = groupId == null ? "" : groupId;
        threadType = 1;
        MediaModel media = message == null ? null : message.getMediaModel(this);
        if (media != null) {
            songs.add(media);
            // The index moves to 0 only when the list was empty before, so the song being played
            // keeps its place.
            if (songIndex < 0) {
                songIndex = 0;
            }
        }
    }

    /** The song now played together; null when there is none. */
    public MediaModel getCurrentSong() {
        return currentSong();
    }

    /**
     * A request of the chat's music session got no answer in time: a session still being set up
     * is closed, and the user is told that the invite timed out.
     */
    public void handleTimeoutRequest(bonuspoint.IqRequest packet,
                                     com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity,
                                     androidx.fragment.app.FragmentManager fragmentManager) {
        // Only a session still preparing is closed; one already playing survives the timeout.
        if (isPreparing()) {
            closeSession();
        }
        // The timeout toast is shown whenever an activity is given, whether or not a session was
        // closed.
        if (activity != null) {
            activity.showToast(R.string.invite_share_music_time_out);
        }
    }
}
