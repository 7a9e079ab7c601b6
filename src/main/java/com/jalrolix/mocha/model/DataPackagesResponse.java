/*
 * Models a data-package response parsed by Gson: a code, a description, an extra label, and groups
 * of packages, each with a title and its package entries. All three classes implement Serializable
 * and hold only strings, ints and ArrayLists of each other, so a whole response can go through
 * Java serialization. Getters return fields as parsed, except DataPackageInfo.getDesc, which turns
 * a missing description into an empty string.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataPackagesResponse implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("result")
    private ArrayList<ListDataPackages> result;
    @SerializedName("label_extend")
    private String labelExtend;
    @SerializedName("desc")
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabelExtend() {
        return labelExtend;
    }

    public ArrayList<ListDataPackages> getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLabelExtend(String labelExtend) {
        this.labelExtend = labelExtend;
    }

    public void setResult(ArrayList<ListDataPackages> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DataPackagesResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", labelExtend='" + labelExtend + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * One titled group of packages; getListPackages returns null when list_package is missing from
     * the JSON.
     */
    public static class ListDataPackages implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("list_package")
        private ArrayList<DataPackageInfo> listPackages;

        public ArrayList<DataPackageInfo> getListPackages() {
            return listPackages;
        }

        public String getTitle() {
            return title;
        }

        public void setListPackages(ArrayList<DataPackageInfo> listPackages) {
            this.listPackages = listPackages;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "ListDataPackages{" +
                    "title='" + title + '\'' +
                    ", listPackages=" + listPackages +
                    '}';
        }
    }

    /**
     * One package entry holding the SMS command and codes, a button label, a url and an int type.
     * isClickable decides from that type alone.
     */
    public static class DataPackageInfo implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private int type;
        @SerializedName("short_desc")
        private String shortDesc;
        @SerializedName("desc")
        private String desc;
        @SerializedName("sms_command")
        private String smsCommand;
        @SerializedName("sms_codes")
        private String smsCodes;
        @SerializedName("label_button")
        private String labelButton;
        @SerializedName("url")
        private String url;

        /**
         * Replaces a null description with "" and stores it, so this never returns null and a
         * later toString prints an empty desc.
         */
        public String getDesc() {
            if (desc == null) {
                desc = "";
            }
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getLabelButton() {
            return labelButton;
        }

        public String getName() {
            return name;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public String getSmsCodes() {
            return smsCodes;
        }

        public String getSmsCommand() {
            return smsCommand;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Co the click duoc khong
         */
        public boolean isClickable() {
            // type is 0 when the key is missing, which is not clickable; only the values 1 and 2
            // are.
            return type == 1 || type == 2;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabelButton(String labelButton) {
            this.labelButton = labelButton;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
        }

        public void setSmsCodes(String smsCodes) {
            this.smsCodes = smsCodes;
        }

        public void setSmsCommand(String smsCommand) {
            this.smsCommand = smsCommand;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "DataPackageInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", shortDesc='" + shortDesc + '\'' +
                    ", desc='" + desc + '\'' +
                    ", smsCommand='" + smsCommand + '\'' +
                    ", smsCodes='" + smsCodes + '\'' +
                    ", labelButton='" + labelButton + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
