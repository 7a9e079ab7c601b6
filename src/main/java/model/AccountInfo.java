package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The referral account check: who the user is, whether the number is on the home network, the
 * server's description and the data packages the account holds.
 */
public class AccountInfo implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("desc")
    private String desc;
    @SerializedName("packages")
    private ArrayList<DataPackage> packages;
    private boolean viettel;

    public String getName() {
        return name;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<DataPackage> getPackages() {
        return packages;
    }

    public boolean isViettel() {
        return viettel;
    }

    public void setViettel(boolean viettel) {
        this.viettel = viettel;
    }
}
