/*
 * Represents a user profile read from JSON by Gson, built from a contact, or built from a plain
 * name. It carries contact, follow and friend flags, images, identity-document fields and presence
 * state. The image getters fall back from avatar to image and from cover to image310. The phone
 * getters pass msisdn through Utilities before returning it. isMyUser compares the id with the one
 * LoginObject reports for the given Context.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.content.Context;
import android.text.TextUtils;

import app.image2.Utilities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Values for user_type; of these, only USER_TYPE_SINGER is tested in this class, by isSinger.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_VALTELIX = 1;
    public static final int USER_TYPE_SINGER = 2;
    public static final int USER_TYPE_OTHER = 3;

    /**
     * Values for state; a new object starts at USER_OFFLINE.
     */
    public static final int USER_DEACTIVE = 0;
    public static final int USER_OFFLINE = 1;
    public static final int USER_ONLINE = 2;
    public static final int USER_INVISIBLE = 3;
    private static final long serialVersionUID = -475872936133638955L;
    @SerializedName("id")
    public long id = 0;
    @SerializedName("msisdn")
    public String msisdn = "";
    @SerializedName("name")
    public String name;
    @SerializedName("facebook")
    public String facebook = "";
    @SerializedName("birthday")
    public String birthday = "";
    @SerializedName("description")
    public String description = "";
    @SerializedName("gender")
    public int gender = -1;

    /**
     * Stored as an int; the ContactInfo constructor sets it to 1.
     */
    @SerializedName("is_contact")
    public int is_contact = 0;
    @SerializedName("blast")
    public String blast;
    @SerializedName("user_type")
    public int user_type = 0;
    /**
     * These four fields are public and carry no JSON key annotation. Callers can write them
     * directly as well as through their setters.
     */
    public boolean isChecked = false;
    public int typeLogin = 0;
    public String social_id = "";
    public int state = USER_OFFLINE;
    /**
     * is_follow and isFriend both default to -1, so isFollow is false until one of them is set to
     * exactly 1.
     */
    @SerializedName("is_follow")
    private int is_follow = -1;
    @SerializedName("is_friend")
    private int isFriend = -1;
    @SerializedName("image")
    private String image = "";
    @SerializedName("image310")
    private String image310;
    @SerializedName("singer_id")
    private long singer_id = 0;
    @SerializedName("cover")
    private String cover = "";
    @SerializedName("avatar")
    private String avatar = "";
    @SerializedName("score")
    private int score = 0;
    /**
     * The identity-document fields and email are changed only through their setters here, and
     * default to empty strings.
     */
    private String identityCard = "";
    private String dateOfIssue = "";
    private String placeOfIssue = "";
    private String email = "";
    private int source;

    private int telecommunicationNetwork;

    public UserInfo() {
    }

    public UserInfo(String name) {
        this.name = name;
    }

    /**
     * A null contactInfo keeps every default, including is_contact 0. Otherwise msisdn, name,
     * avatar and id come from the contact and is_contact becomes 1. The contact image goes into
     * avatar, so getAvatar returns it first.
     */
    public UserInfo(ContactInfo contactInfo) {
        if (contactInfo != null) {
            msisdn = contactInfo.getMsisdn();
            name = contactInfo.getName();
            avatar = contactInfo.getImage();
            id = contactInfo.getUserId();
            is_contact = 1;
        }
    }

    /**
     * Returns image when avatar is null or empty, without checking image, so the result can itself
     * be empty or null.
     */
    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            return image;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBlast() {
        return blast;
    }

    public void setBlast(String blast) {
        this.blast = blast;
    }

    /**
     * Falls back to image310, which has no default, so this returns null when neither cover nor
     * image310 was set.
     */
    public String getCover() {
        if (TextUtils.isEmpty(cover)) return image310;
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Returns the same field as getIsFollow.
     */
    public int getFollow() {
        return is_follow;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage310() {
        return image310;
    }

    public void setImage310(String image310) {
        this.image310 = image310;
    }

    public int getIsContact() {
        return is_contact;
    }

    public void setIsContact(int is_contact) {
        this.is_contact = is_contact;
    }

    public int getIsFollow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * True when either flag equals 1; both -1 and 0 count as false.
     */
    public boolean isFollow() {
        return is_follow == 1 || isFriend == 1;
    }

    /**
     * Returns msisdn as converted by Utilities.toLocalPhone, not the stored value. toString and
     * getNameUser use the raw field.
     */
    public String getMsisdn() {
        return Utilities.toLocalPhone(msisdn);
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Writes the empty string back into the field when name is null, so getNameUser and toString
     * see it afterwards.
     */
    public String getName() {
        if (name == null) name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Display name built from both name and msisdn by Utilities.normalizeSinger; uses the raw
     * fields, not getName.
     */
    public String getNameUser() {
        return Utilities.normalizeSinger(name, msisdn);
    }

    /**
     * Uses Utilities.normalizePhone, a different call from the one getMsisdn makes.
     */
    public String getPhoneNumber() {
        return Utilities.normalizePhone(msisdn);
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getSingerId() {
        return singer_id;
    }

    public void setSingerId(long singer_id) {
        this.singer_id = singer_id;
    }

    public String getSocialId() {
        return social_id;
    }

    public void setSocialId(String social_id) {
        this.social_id = social_id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTelecommunicationNetwork() {
        return telecommunicationNetwork;
    }

    public void setTelecommunicationNetwork(int telecommunicationNetwork) {
        this.telecommunicationNetwork = telecommunicationNetwork;
    }

    public int getTypeLogin() {
        return typeLogin;
    }

    public void setTypeLogin(int typeLogin) {
        this.typeLogin = typeLogin;
    }

    public int getUserType() {
        return user_type;
    }

    public void setUserType(int user_type) {
        this.user_type = user_type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Compares only the numeric id with LoginObject.getId for the given context; msisdn plays no
     * part.
     */
    public boolean isMyUser(Context context) {
        return id == LoginObject.getId(context);
    }

    /**
     * Checks user_type against USER_TYPE_SINGER (2); singer_id is not consulted.
     */
    public boolean isSinger() {
        return user_type == USER_TYPE_SINGER;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", msisdn='" + msisdn + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", image310='" + image310 + '\'' +
                ", singer_id=" + singer_id +
                ", cover='" + cover + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * Compares the results of Utilities.normalizePhone on msisdn and on name with String.equals,
     * rather than comparing the raw fields.
     */
    public boolean nameIsPhone() {
        return Utilities.normalizePhone(msisdn).equals(Utilities.normalizePhone(name));
    }

}
