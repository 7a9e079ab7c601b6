/*
 * Groups SCVasModel services under a numeric id and a title, and Gson maps the JSON keys
 * idPackage, titlePackage and listBundle into groupCode, groupName and services.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SCServiceGroup implements Serializable{

    @SerializedName("idPackage")
    @Expose
    private int groupCode;

    @SerializedName("titlePackage")
    @Expose
    private String groupName;

    @SerializedName("listBundle")
    @Expose
    private ArrayList<SCVasModel> services = null;

    /**
     * Stored as an int but returned as text: an id of 7 gives "7", and a missing key gives "0"
     * rather than null.
     */
    public String getGroupCode() {
        return String.valueOf(groupCode);
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<SCVasModel> getServices() {
        return services;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setServices(ArrayList<SCVasModel> services) {
        this.services = services;
    }
}
