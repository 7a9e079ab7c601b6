/*
 * Used both as the parsed statistics response and as a row in the fragment's list. When parsed, it
 * carries the dialog info, the statistics, the promotions and the shortcut total, and type stays
 * null. The fragment builds new instances from a response, with only the fields a row needs and
 * type set to PROMOTION or SAVING.
 */
package com.jalrolix.mocha.module.saving.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SavingStatisticsModel implements Serializable {
    @SerializedName("dialog_info")
    private DialogInfo dialogInfo;
    @SerializedName("saving_statistics")
    private SavingStatistics savingStatistics;
    @SerializedName("promotion")
    private List<Promotion> promotion;
    @SerializedName("total_saving_shortcut")
    private String totalSavingShortcut;

    /**
     * Has no JSON key annotation; it is null on a parsed response and set only on rows the
     * fragment builds.
     */
    private Type type;

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    /**
     * Never returns null; the empty list it creates is stored, and the fragment relies on this
     * when it calls isEmpty.
     */
    public List<Promotion> getPromotion() {
        if (promotion == null) {
            promotion = new ArrayList<>();
        }

        return promotion;
    }

    public SavingStatistics getSavingStatistics() {
        return savingStatistics;
    }

    public String getTotalSavingShortcut() {
        return totalSavingShortcut;
    }

    public Type getType() {
        return type;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setPromotion(List<Promotion> promotion) {
        this.promotion = promotion;
    }

    public void setSavingStatistics(SavingStatistics savingStatistics) {
        this.savingStatistics = savingStatistics;
    }

    public void setTotalSavingShortcut(String totalSavingShortcut) {
        this.totalSavingShortcut = totalSavingShortcut;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" +
                "dialogInfo=" + dialogInfo +
                ", savingStatistics=" + savingStatistics +
                ", promotion=" + promotion +
                ", totalSavingShortcut=" + totalSavingShortcut +
                ", type=" + type +
                '}';
    }

    /**
     * Each constant carries an int VALUE: 1 for PROMOTION and 2 for SAVING.
     */
    public enum Type {
        PROMOTION(1),
        SAVING(2);
        public final int VALUE;

        Type(int i) {
            this.VALUE = i;
        }
    }
}
