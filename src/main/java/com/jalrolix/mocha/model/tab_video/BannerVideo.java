package com.jalrolix.mocha.model.tab_video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The promotion banner shown over the video and movie players, kept as JSON in the preferences
 * under "BannerVideo": when it runs (start and end times in ms), how often and how long it shows
 * (in seconds), which videos and users it targets, how it looks, and what its button does - a
 * confirmed service command or a prepared SMS.
 */
public class BannerVideo implements Serializable {
    @SerializedName("lStartTime")
    private long lStartTime;
    @SerializedName("lEndTime")
    private long lEndTime;
    @SerializedName("intervalItem")
    private int intervalItem;
    @SerializedName("displayTime")
    private int displayTime;
    @SerializedName("filter")
    private Filter filter;
    @SerializedName("display")
    private Display display;
    @SerializedName("actFakeMOInline")
    private ActFakeMOInline actFakeMOInline;
    @SerializedName("actSMS")
    private ActSMS actSMS;

    public long getlStartTime() {
        return lStartTime;
    }

    public long getlEndTime() {
        return lEndTime;
    }

    public int getIntervalItem() {
        return intervalItem;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public Filter getFilter() {
        return filter;
    }

    public Display getDisplay() {
        return display;
    }

    public ActFakeMOInline getActFakeMOInline() {
        return actFakeMOInline;
    }

    public ActSMS getActSMS() {
        return actSMS;
    }

    /** Who sees the banner; an empty list does not filter. */
    public static class Filter implements Serializable {
        @SerializedName("channelId")
        private ArrayList<String> channelId;
        @SerializedName("networkType")
        private ArrayList<String> networkType;
        @SerializedName("isVip")
        private ArrayList<String> isVip;

        public ArrayList<String> getChannelId() {
            return channelId;
        }

        public ArrayList<String> getNetworkType() {
            return networkType;
        }

        public ArrayList<String> getIsVip() {
            return isVip;
        }
    }

    /** The banner's text, icon and background image URLs, and its button label. */
    public static class Display implements Serializable {
        @SerializedName("content")
        private String content;
        @SerializedName("icon")
        private String icon;
        @SerializedName("background")
        private String background;
        @SerializedName("labelBtn")
        private String labelBtn;

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getBackground() {
            return background;
        }

        public String getLabelBtn() {
            return labelBtn;
        }
    }

    /** A service command sent after the user confirms it in the banner. */
    public static class ActFakeMOInline implements Serializable {
        @SerializedName("command")
        private String command;
        @SerializedName("labelConfirm")
        private String labelConfirm;
        @SerializedName("contentConfirm")
        private String contentConfirm;
        @SerializedName("iconConfirm")
        private String iconConfirm;

        public String getCommand() {
            return command;
        }

        public String getLabelConfirm() {
            return labelConfirm;
        }

        public String getContentConfirm() {
            return contentConfirm;
        }

        public String getIconConfirm() {
            return iconConfirm;
        }
    }

    /** An SMS prepared for the user to send: the number and the text. */
    public static class ActSMS implements Serializable {
        @SerializedName("smsCodes")
        private String smsCodes;
        @SerializedName("smsCommand")
        private String smsCommand;

        public String getSmsCodes() {
            return smsCodes;
        }

        public String getSmsCommand() {
            return smsCommand;
        }
    }
}
