/*
 * Models a ranking response with three periods, daily, monthly and weekly, each parsed into the
 * same MonthRankModel. That model holds a ranked list of RankModel entries and the user's own
 * entry as a MyInfoModel. Both entry types map the same five keys; rank is an int, while score
 * stays the string that was sent. A period, list or info object missing from the JSON comes back
 * null from its getter.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListRankElreRexResponse {
    @SerializedName("daily")
    private MonthRankModel daily;
    @SerializedName("monthly")
    private MonthRankModel monthly;
    @SerializedName("weekly")
    private MonthRankModel weekly;

    public MonthRankModel getDaily() {
        return daily;
    }

    public MonthRankModel getMonthly() {
        return monthly;
    }

    public MonthRankModel getWeekly() {
        return weekly;
    }

    public void setDaily(MonthRankModel daily) {
        this.daily = daily;
    }

    public void setMonthly(MonthRankModel monthly) {
        this.monthly = monthly;
    }

    public void setWeekly(MonthRankModel weekly) {
        this.weekly = weekly;
    }


    /**
     * Used for all three periods despite its name. It has no setters, so its contents come only
     * from parsing.
     */
    public static class MonthRankModel {
        @SerializedName("list_rank")
        private List<RankModel> listRank;
        @SerializedName("my_info")
        private MyInfoModel myInfo;

        public List<RankModel> getListRank() {
            return listRank;
        }

        public MyInfoModel getMyInfo() {
            return myInfo;
        }
    }

    /**
     * Has no setters, unlike RankModel, so its values come only from parsing.
     */
    public static class MyInfoModel {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("msisdn")
        private String msisdn;
        @SerializedName("rank")
        private int rank;
        @SerializedName("score")
        private String score;
        @SerializedName("username")
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public int getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * Same keys as MyInfoModel, but with setters, so entries can also be built or changed in code.
     */
    public static class RankModel {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("msisdn")
        private String msisdn;
        @SerializedName("rank")
        private int rank;
        @SerializedName("score")
        private String score;
        @SerializedName("username")
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public int getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
