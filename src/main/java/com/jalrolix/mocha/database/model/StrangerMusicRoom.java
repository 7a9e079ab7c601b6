/*
 * Models a music room between a poster and an acceptor, filled from server JSON. parseRoom reads a
 * full room object with nested posterInfo, acceptorInfo and songInfo, and sets roomMode to 3 when
 * waiting or 1 otherwise. parseInfo reads a flat poster profile with distance, geoHash, info and
 * age, and sets roomMode to 2. Sticky messages are collected per language code by parseMessages
 * and read back with an English fallback by getMessageByLanguage. The self and friend getters at
 * the end pick a side by comparing posterJid with the current account's jid on each call.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrangerMusicRoom implements Serializable {
    // room poster
    private long roomId;
    private String sessionId;
    private String createdDate;
    private int state;
    /**
     * Room status string from the server; separate from posterStatus and acceptorStatus.
     */
    private String status;
    private String posterJid;
    private String posterName;
    private String posterLastAvatar; // lastChangeAvatar
    private String posterBirthDay = null; // birthdayStr
    /**
     * Stays -1 only until a parse, because optInt writes 0 when the key is absent.
     */
    private int posterGender = -1; // gender
    private String posterStatus; // status
    private int posterStar = 0; // isStar
    /**
     * Raw map from language code to message text; null until parseMessages stores its first valid
     * entry.
     */
    private HashMap messages; // messageSticky
    private int groupId;

    // room listener
    private String acceptorJid;
    private String acceptorName;
    private String acceptorLastAvatar; // lastChangeAvatar
    private String acceptorBirthDay = null; // birthdayStr
    private int acceptorGender = -1; // gender
    private String acceptorStatus; // status

    /**
     * Built by the parse methods from songInfo with id, name, singer, image, mediaurl and url;
     * null until a songInfo block is seen or setSong is called.
     */
    private MediaModel song;
    /**
     * 1 by default and after parseRoom with isWaiting false, 3 after parseRoom with isWaiting
     * true, 2 after parseInfo.
     */
    private int roomMode = 1;
    private String geoHash;
    private String distance;
    private String info;
    private String age;

    public void setAcceptorJid(String acceptorJid) {
        this.acceptorJid = acceptorJid;
    }

    public void setAcceptorLastAvatar(String acceptorLastAvatar) {
        this.acceptorLastAvatar = acceptorLastAvatar;
    }

    public void setAcceptorName(String acceptorName) {
        this.acceptorName = acceptorName;
    }

    public void setAcceptorStatus(String acceptorStatus) {
        this.acceptorStatus = acceptorStatus;
    }

    /**
     * Fills only the poster side plus the location and profile fields from a flat object; room
     * ids, state and the acceptor side keep their values, and posterStar is reset to 0. Absent
     * string keys become empty strings through optString, not null.
     */
    public void parseInfo(JSONObject object) throws JSONException {
        roomMode = 2;
        posterStar = 0;
        posterJid = object.optString("msisdn");
        posterName = object.optString("name");
        posterLastAvatar = object.optString("lastChangeAvatar");
        posterBirthDay = object.optString("birthdayStr");
        posterGender = object.optInt("gender");
        posterStatus = object.optString("status");
        distance = object.optString("strDistance");
        geoHash = object.optString("geoHash");
        info = object.optString("info", "");
        age = object.optString("age");
        // songInfo replaces song only when present; otherwise any earlier song is kept.
        // getJSONObject throws JSONException if the key holds something other than an object.
        if (object.has("songInfo")) {
            JSONObject musicSongJson = object.getJSONObject("songInfo");
            song = new MediaModel();
            song.setId(musicSongJson.optString("id"));
            song.setName(musicSongJson.optString("name"));
            song.setSinger(musicSongJson.optString("singer"));
            song.setImage(musicSongJson.optString("image"));
            song.setMedia_url(musicSongJson.optString("mediaurl"));
            song.setUrl(musicSongJson.optString("url"));
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads the room fields at the top level and each person from a nested object; a nested block
     * missing from the JSON leaves that side's fields as they were.
     */
    public void parseRoom(JSONObject object, boolean isWaiting) throws JSONException {
        this.roomMode = isWaiting ? 3 : 1;
        roomId = object.optLong("roomId");
        sessionId = object.optString("sessionId");
        createdDate = object.optString("createdDate");
        state = object.optInt("state");
        status = object.optString("status");

        if (object.has("songInfo")) {
            JSONObject musicSongJson = object.getJSONObject("songInfo");
            song = new MediaModel();
            song.setId(musicSongJson.optString("id"));
            song.setName(musicSongJson.optString("name"));
            song.setSinger(musicSongJson.optString("singer"));
            song.setImage(musicSongJson.optString("image"));
            song.setMedia_url(musicSongJson.optString("mediaurl"));
            song.setUrl(musicSongJson.optString("url"));
        }

        // posterStar is read from isStar here, so isPosterStar reflects the server flag, whereas
        // parseInfo forces it to 0.
        if (object.has("posterInfo")) {
            JSONObject posterInfo = object.getJSONObject("posterInfo");
            posterJid = posterInfo.optString("msisdn");
            posterName = posterInfo.optString("name");
            posterLastAvatar = posterInfo.optString("lastChangeAvatar");
            posterBirthDay = posterInfo.optString("birthdayStr");
            posterGender = posterInfo.optInt("gender");
            posterStatus = posterInfo.optString("status");
            posterStar = posterInfo.optInt("isStar");
            // Messages are merged into any existing map without clearing it, so parsing a room
            // twice keeps languages from the first pass that the second omits.
            if (posterInfo.has("messageSticky")) {
                JSONArray messageStickyArray = posterInfo.getJSONArray("messageSticky");
                parseMessages(messageStickyArray);
            }
            // groupId is only read from posterInfo; without that block it keeps its previous
            // value.
            groupId = posterInfo.optInt("groupId");
        }
        if (object.has("acceptorInfo")) {
            JSONObject acceptorInfo = object.getJSONObject("acceptorInfo");
            acceptorJid = acceptorInfo.optString("msisdn");
            acceptorName = acceptorInfo.optString("name");
            acceptorLastAvatar = acceptorInfo.optString("lastChangeAvatar");
            acceptorBirthDay = acceptorInfo.optString("birthdayStr");
            acceptorGender = acceptorInfo.optInt("gender");
            acceptorStatus = acceptorInfo.optString("status");
        }
    }

    /**
     * Entries missing languageCode or message are skipped, and a repeated language code overwrites
     * the earlier text; a null or empty array leaves messages untouched. getJSONObject throws when
     * an element is not an object.
     */
    public void parseMessages(JSONArray messageStickyArray) throws JSONException {
        if (messageStickyArray != null && messageStickyArray.length() > 0) {
            int lenght = messageStickyArray.length();
            for (int i = 0; i < lenght; i++) {
                JSONObject messageSticky = messageStickyArray.getJSONObject(i);
                if (messageSticky.has("languageCode") && messageSticky.has("message")) {
                    String languageCode = messageSticky.optString("languageCode");
                    String message = messageSticky.optString("message");
                    if (messages == null) {
                        messages = new HashMap();
                    }
                    messages.put(languageCode, message);
                }
            }
        }
    }

    public void setPosterStar(int posterStar) {
        this.posterStar = posterStar;
    }

    public void setPosterJid(String posterJid) {
        this.posterJid = posterJid;
    }

    public void setPosterLastAvatar(String posterLastAvatar) {
        this.posterLastAvatar = posterLastAvatar;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSong(MediaModel song) {
        this.song = song;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public String getAcceptorBirthDay() {
        return acceptorBirthDay;
    }

    public int getAcceptorGender() {
        return acceptorGender;
    }

    public String getAcceptorJid() {
        return acceptorJid;
    }

    public String getAcceptorLastAvatar() {
        return acceptorLastAvatar;
    }

    public String getAcceptorName() {
        return acceptorName;
    }

    public String getAcceptorStatus() {
        return acceptorStatus;
    }

    public String getAge() {
        return age;
    }

    public String getStatus() {
        return status;
    }

    public String getDistance() {
        return distance;
    }

    public String getInfo() {
        return info;
    }

    public String getGeoHash() {
        return geoHash;
    }

    /**
     * Null when no messages are stored; otherwise the exact language, then the en entry, then an
     * empty string. With messages {vi: x}, asking for fr returns an empty string and asking for vi
     * returns x.
     */
    public String getMessageByLanguage(String language) {
        if (messages == null || messages.isEmpty()) {
            return null;
        } else if (messages.containsKey(language)) {
            return (String) messages.get(language);
        } else if (messages.containsKey("en")) {
            return (String) messages.get("en");
        } else {
            return "";
        }
    }

    public String getPosterBirthDay() {
        return posterBirthDay;
    }

    public int getPosterGender() {
        return posterGender;
    }

    public String getPosterJid() {
        return posterJid;
    }

    public String getPosterLastAvatar() {
        return posterLastAvatar;
    }

    public String getPosterName() {
        return posterName;
    }

    public String getPosterStatus() {
        return posterStatus;
    }

    /** The room's creation time: the server's createdDate as a millisecond timestamp, 0 when it is not a number. */
    public long getCreatedTime() {
        if (createdDate == null) {
            return 0;
        }
        try {
            // Whitespace is trimmed before parsing, so " 12345 " yields 12345.
            return Long.parseLong(createdDate.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getRoomId() {
        return roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Writes StrangerMusic with no separator before roomId and adds song fields only when a song
     * is set; status, roomMode, the location fields and messages are not printed.
     */
    @Override
    public String toString() {
        String inOut = "StrangerMusic";
        StringBuilder builder = new StringBuilder(inOut);
        builder.append("roomId: ");
        builder.append(roomId);
        builder.append(" sessionId: ");
        builder.append(sessionId);
        builder.append(" createDate: ");
        builder.append(createdDate);
        builder.append(" state: ");
        builder.append(state);
        builder.append(" posterJid: ");
        builder.append(posterJid);
        builder.append(" posterName: ");
        builder.append(posterName);
        builder.append(" posterLastAvatar: ");
        builder.append(posterLastAvatar);
        builder.append(" posterBirthDay: ");
        builder.append(posterBirthDay);
        builder.append(" posterGender: ");
        builder.append(posterGender);
        builder.append(" posterStatus: ");
        builder.append(posterStatus);
        builder.append(" groupId: ");
        builder.append(groupId);
        builder.append(" acceptorJid: ");
        builder.append(acceptorJid);
        builder.append(" acceptorName: ");
        builder.append(acceptorName);
        builder.append(" acceptorLastAvatar: ");
        builder.append(acceptorLastAvatar);
        builder.append(" acceptorBirthDay: ");
        builder.append(acceptorBirthDay);
        builder.append(" acceptorGender: ");
        builder.append(acceptorGender);
        builder.append(" acceptorStatus: ");
        builder.append(acceptorStatus);
        if (song != null) {
            builder.append(" songId: ");
            builder.append(song.getId());
            builder.append(" songName: ");
            builder.append(song.getName());
            builder.append(" songSinger: ");
            builder.append(song.getSinger());
            builder.append(" songThumb: ");
            builder.append(song.getImage());
            builder.append(" songUrl: ");
            builder.append(song.getUrl());
        }
        return builder.toString();
    }

    public MediaModel getSong() {
        return song;
    }

    public int getState() {
        return state;
    }

    public int getRoomMode() {
        return roomMode;
    }

    /**
     * Only the value 1 counts as a star; 0, 2 or any other number gives false.
     */
    public boolean isPosterStar() {
        return posterStar == 1 ? true : false;
    }

    public void setAcceptorBirthDay(String acceptorBirthDay) {
        this.acceptorBirthDay = acceptorBirthDay;
    }

    public void setAcceptorGender(int acceptorGender) {
        this.acceptorGender = acceptorGender;
    }

    // The two sides seen from the local user: the friend is the other side of the room.
    private boolean isLocalUserPoster() {
        // Looks up the account jid on every call; when it is null or differs from posterJid the
        // local user is treated as the acceptor, so the friend getters return poster values.
        String me = com.jalrolix.mocha.app.ApplicationController.getInstance().getAccountBusiness().getJidNumber();
        return me != null && me.equals(posterJid);
    }

    /**
     * Returns posterName when the local user posted the room, otherwise acceptorName.
     */
    public String getMyName() {
        return isLocalUserPoster() ? posterName : acceptorName;
    }

    public String getFriendNumber() {
        return isLocalUserPoster() ? acceptorJid : posterJid;
    }

    public String getFriendName() {
        return isLocalUserPoster() ? acceptorName : posterName;
    }

    public String getFriendAvatar() {
        return isLocalUserPoster() ? acceptorLastAvatar : posterLastAvatar;
    }
}
