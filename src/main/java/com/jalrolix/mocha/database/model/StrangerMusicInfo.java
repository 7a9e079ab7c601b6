/*
 * Describes a stranger conversation partner: the local msisdn, the friend's msisdn, app id and
 * type, alias, accept state and, for stranger threads, names and avatar. Several setters derive a
 * second field: setAppType normalizes the string and recomputes strangerType, setAcceptStatusValue
 * parses acceptStatus, and setFriendMsisdn refreshes displayName from the number's initials.
 * Derived fields therefore stay in step only when values arrive through those setters. The alias
 * accessors at the end map onto alias, friendMsisdn and friendAvatar, and matches and isSameInfo
 * compare an instance with incoming values.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;

public class StrangerMusicInfo implements Serializable {
    /**
     * Tag passed to Logger when AcceptStatus parsing fails.
     */
    private static final String logTag = "e0";
    private String msisdn;
    private String friendMsisdn;
    private String displayName;
    private long strangerId;
    private String appId;
    /**
     * Default until setAppType runs; setAppType with an empty value also yields mocha_stranger.
     */
    private StrangerType strangerType = StrangerType.mocha_stranger;
    private String acceptStatusValue;
    /**
     * Default until setAcceptStatusValue runs.
     */
    private AcceptStatus acceptStatus = AcceptStatus.accepted;
    private String alias;
    private String appType;
    private long timestamp = 0;

    static String getTag() {
        return logTag;
    }

    public enum AcceptStatus {
        accepted,
        not_accept;

        /**
         * Null, empty or unknown text all map to accepted; only the exact name not_accept yields
         * not_accept, and an unknown name is logged before falling back.
         */
        public static AcceptStatus fromString(String value) {
            if (TextUtils.isEmpty(value)) {
                return accepted;
            }
            try {
                return AcceptStatus.valueOf(value);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(getTag(), "Exception", e);
                return accepted;
            }
        }

    }

    public enum StrangerType {
        other_app_stranger,
        music_stranger,
        mocha_stranger,
        talk_stranger,
        ;
    }

    private void updateDisplayName(String number) {
        displayName = PhoneNumberHelper.getInstance().getInitials(number);
    }

    /**
     * Requires all three arguments to be non-null and equal to the stored values; a null argument
     * never matches, even when the stored field is also null.
     */
    public boolean matches(String msisdn, String friendMsisdn, String appId) {
        boolean matches = friendMsisdn != null && friendMsisdn.equals(this.friendMsisdn)
                && appId != null && appId.equals(this.appId)
                && msisdn != null && msisdn.equals(this.msisdn);
        return matches;
    }

    /**
     * Empty maps to mocha_stranger; music_stranger or stranger_music to music_stranger; anything
     * starting with mocha_ to mocha_stranger; talk_stranger to talk_stranger; any other text, such
     * as abc, falls through to other_app_stranger.
     */
    private StrangerType parseStrangerType(String appType) {
        if (!TextUtils.isEmpty(appType)) {
            if ("music_stranger".equals(appType)
                    || "stranger_music".equals(appType)) {
                return StrangerType.music_stranger;
            } else if (appType.startsWith("mocha_")) {
                return StrangerType.mocha_stranger;
            } else if ("talk_stranger".equals(appType)) {
                return StrangerType.talk_stranger;
            }
            return StrangerType.other_app_stranger;
        }
        return StrangerType.mocha_stranger;
    }

    public String getAppType() {
        return appType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAppId() {
        return appId;
    }

    public String getFriendMsisdn() {
        return friendMsisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAlias() {
        return alias;
    }

    public AcceptStatus getAcceptStatus() {
        return acceptStatus;
    }

    public String getAcceptStatusValue() {
        return acceptStatusValue;
    }

    public long getStrangerId() {
        return strangerId;
    }

    public StrangerType getStrangerType() {
        return strangerType;
    }

    /**
     * Normalizes before storing: empty becomes mocha_stranger and stranger_music becomes
     * music_stranger, so after this call getAppType returns neither, and strangerType is derived
     * from the normalized value.
     */
    public void setAppType(String appType) {
        if (TextUtils.isEmpty(appType)) {
            appType = "mocha_stranger";
        } else if ("stranger_music".equals(appType)) {
            appType = "music_stranger";
        }
        this.appType = appType;
        strangerType = parseStrangerType(appType);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Also recomputes displayName from this number, so the display name follows every change made
     * here or through setFriendName.
     */
    public void setFriendMsisdn(String friendMsisdn) {
        this.friendMsisdn = friendMsisdn;
        updateDisplayName(friendMsisdn);
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Keeps the raw text and its parsed enum together; an unparsable value is stored raw while
     * acceptStatus becomes accepted.
     */
    public void setAcceptStatusValue(String acceptStatusValue) {
        this.acceptStatusValue = acceptStatusValue;
        acceptStatus = AcceptStatus.fromString(acceptStatusValue);
    }

    public void setStrangerId(long strangerId) {
        this.strangerId = strangerId;
    }

    // The stranger-thread names the business classes use: the friend is the stranger, whose
    // number is alias and whose name is friendMsisdn (StrangerDatabase's columns, and what the
    // callers opening the stranger's page read); the avatar comes from the stranger server.
    private String myName;
    private String friendAvatar;

    public String getPhoneNumber() {
        return alias;
    }

    /**
     * Goes through setAlias, which leaves displayName untouched, unlike setFriendName.
     */
    public void setPhoneNumber(String phoneNumber) {
        setAlias(phoneNumber);
    }

    public String getJidNumber() {
        return alias;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getFriendName() {
        return friendMsisdn;
    }

    public void setFriendName(String friendName) {
        setFriendMsisdn(friendName);
    }

    public String getStrangerName() {
        return friendMsisdn;
    }

    public String getName() {
        return friendMsisdn;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getAvatar() {
        return friendAvatar;
    }

    /**
     * Routes to setAcceptStatusValue, so the state string is parsed into acceptStatus the same
     * way.
     */
    public void setState(String state) {
        setAcceptStatusValue(state);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so unset fields match null arguments; the friend
     * name is compared with friendMsisdn.
     */
    public boolean isSameInfo(String myName, String friendName, String friendAvatar) {
        return TextUtils.equals(myName, this.myName) && TextUtils.equals(friendName, this.friendMsisdn)
                && TextUtils.equals(friendAvatar, this.friendAvatar);
    }

    /** The stranger's avatar, as getFriendAvatar(). */
    public String getAvatarUrl() {
        return friendAvatar;
    }
}
