/*
 * Plain contact record holding row and contact ids, a user id, a name, a phone number and an
 * image. The name and msisdn getters turn null into "" and store it back. isUserValtelix treats
 * any positive userId as a linked user. getNameUser passes the raw name and msisdn to
 * Utilities.normalizeSinger.
 */
package com.jalrolix.mocha.module.valtelix.model;

import app.image2.Utilities;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private static final long serialVersionUID = 8696522447450461026L;
    private long id = 0;
    private long contactId = 0;
    private long userId = 0;
    private String name;
    private String msisdn;
    private String image;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMsisdn() {
        // Writes "" back into the field, so after the first call toString prints '' instead of
        // null.
        if (msisdn == null) {
            msisdn = "";
        }
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The default 0 and any negative id give false.
     */
    public boolean isUserValtelix() {
        return userId > 0;
    }

    /**
     * Reads the raw fields, not the getters, so null name or msisdn reach normalizeSinger
     * unchanged.
     */
    public String getNameUser() {
        return Utilities.normalizeSinger(name, msisdn);
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", contactId=" + contactId +
                ", userId=" + userId +
                ", msisdn='" + msisdn + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
