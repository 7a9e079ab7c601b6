/*
 * Gson model for a saving detail response. It holds the total, call-out and SMS-out savings, each
 * as a display string and as a long, plus a date range and a list of per-date groups. Each group
 * holds its own detail entries. convert2Statistics copies the totals into a SavingStatistics for
 * the summary view. The list getters create empty lists on demand, so callers can iterate without
 * null checks.
 */
package com.jalrolix.mocha.module.saving.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SavingDetailModel {
    @SerializedName("total_saving")
    private String totalSaving = "";
    @SerializedName("callout_saving")
    private String callOutSaving = "";
    @SerializedName("smsout_saving")
    private String smsOutSaving = "";
    @SerializedName("range_date")
    private String rangeDate = "";
    /**
     * Numeric counterparts of the string totals; they stay 0 when the JSON omits them.
     */
    @SerializedName("total_saving_int")
    private long totalSavingInt = 0;
    @SerializedName("smsout_saving_int")
    private long smsOutSavingInt = 0;
    @SerializedName("callout_saving_int")
    private long callOutSavingInt = 0;
    /**
     * May be null after parsing when the key is absent; getListDetails replaces null with an empty
     * list.
     */
    @SerializedName("saving_details")
    private List<SavingDetails> listDetails;

    /**
     * A null input returns a SavingStatistics with "" strings, zero numbers and animation off.
     * Otherwise the three totals are copied in both forms, together with the date range, and
     * animation is turned on; for example, totalSavingInt 1500 becomes getTotalSavingInt() ==
     * 1500. The data-saving fields are not copied and keep their defaults.
     */
    public static SavingStatistics convert2Statistics(SavingDetailModel detailModel) {
        SavingStatistics statistics = new SavingStatistics();
        if (detailModel != null) {
            statistics.setTotalSavingInt(detailModel.getTotalSavingInt());
            statistics.setSmsOutSavingInt(detailModel.getSmsOutSavingInt());
            statistics.setCallOutSavingInt(detailModel.getCallOutSavingInt());

            statistics.setTotalSaving(detailModel.getTotalSaving());
            statistics.setSmsOutSaving(detailModel.getSmsOutSaving());
            statistics.setCallOutSaving(detailModel.getCallOutSaving());

            statistics.setRangeDate(detailModel.getRangeDate());
            statistics.setShowWithAnimation(true);
        }

        return statistics;
    }

    public String getCallOutSaving() {
        return callOutSaving;
    }

    public long getCallOutSavingInt() {
        return callOutSavingInt;
    }

    /**
     * The created list is stored in the field, so later calls return the same list and items added
     * to it are kept.
     */
    public List<SavingDetails> getListDetails() {
        if (listDetails == null) {
            listDetails = new ArrayList<>();
        }
        return listDetails;
    }

    public String getRangeDate() {
        return rangeDate;
    }

    public String getSmsOutSaving() {
        return smsOutSaving;
    }

    public long getSmsOutSavingInt() {
        return smsOutSavingInt;
    }

    public String getTotalSaving() {
        return totalSaving;
    }

    public long getTotalSavingInt() {
        return totalSavingInt;
    }

    public void setCallOutSaving(String callOutSaving) {
        this.callOutSaving = callOutSaving;
    }

    public void setCallOutSavingInt(long callOutSavingInt) {
        this.callOutSavingInt = callOutSavingInt;
    }

    /**
     * Accepts null; the next getListDetails call then installs a new empty list.
     */
    public void setListDetails(List<SavingDetails> listDetails) {
        this.listDetails = listDetails;
    }

    public void setRangeDate(String rangeDate) {
        this.rangeDate = rangeDate;
    }

    public void setSmsOutSaving(String smsOutSaving) {
        this.smsOutSaving = smsOutSaving;
    }

    public void setSmsOutSavingInt(long smsOutSavingInt) {
        this.smsOutSavingInt = smsOutSavingInt;
    }

    public void setTotalSaving(String totalSaving) {
        this.totalSaving = totalSaving;
    }

    public void setTotalSavingInt(long totalSavingInt) {
        this.totalSavingInt = totalSavingInt;
    }

    /**
     * One date together with its detail entries.
     */
    public static class SavingDetails {
        @SerializedName("date")
        private String date = "";
        @SerializedName("details")
        private List<Details> details;
        /**
         * Has no JSON key annotation, defaults to false and is changed only through setFirst.
         */
        boolean isFirst;

        public String getDate() {
            return date;
        }

        /**
         * Same lazy behaviour as getListDetails: the list is never returned as null and is created
         * only once.
         */
        public List<Details> getDetails() {
            if (details == null) {
                details = new ArrayList<>();
            }
            return details;
        }

        public boolean isFirst() {
            return isFirst;
        }


        public void setDate(String date) {
            this.date = date;
        }

        public void setDetails(List<Details> details) {
            this.details = details;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }
    }

    /**
     * One detail entry with a price, a time, a duration, a recipient and an icon URL, all kept as
     * strings that default to "".
     */
    public static class Details {
        @SerializedName("price")
        private String price = "";
        @SerializedName("time_detail")
        private String timeDetail = "";
        @SerializedName("duration")
        private String duration = "";
        @SerializedName("toUser")
        private String toUser = "";
        /**
         * Filled from the JSON key "icon".
         */
        @SerializedName("icon")
        private String imageUrl = "";

        public String getDuration() {
            return duration;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getTimeDetail() {
            return timeDetail;
        }

        public String getToUser() {
            return toUser;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTimeDetail(String timeDetail) {
            this.timeDetail = timeDetail;
        }

        public void setToUser(String toUser) {
            this.toUser = toUser;
        }
    }
}
