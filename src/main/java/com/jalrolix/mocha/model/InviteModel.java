/*
 * Holds an invite link and a phone number; the no-argument constructor leaves both null. It
 * implements Serializable so it can go through Java serialization, and toString prints both
 * values.
 */
package com.jalrolix.mocha.model;

import java.io.Serializable;

public class InviteModel implements Serializable {
    private String link;
    private String phone;

    public InviteModel(String link, String phone) {
        this.link = link;
        this.phone = phone;
    }

    public InviteModel() {
    }

    public String getLink() {
        return link;
    }

    public String getPhone() {
        return phone;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "InviteModel{" +
                "link='" + link + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
