/*
 * Account response mapped by Gson, extending Otp. From the '#'-separated vttInfo string it builds
 * VTT bank items, using only entries whose source is in ALLOWED_VTT_SOURCE. getVttAccount links
 * those items to the AccountInfo in banks whose code is VTT, while getVttCardNumber reads only
 * vttInfo and caches the first allowed number. The gift bank and gift source fields arrive as
 * comma-separated strings and are split on each call.
 */
package com.obritec.sdk.model.server.res;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.StringUtils2;

import model.BankItem;

public class Account extends Otp {
    @SerializedName("sender_msisdn")
    private String phone;

    /**
     * haveBp treats only the value 1 as true.
     */
    @SerializedName("is_bankplus")
    private int isHaveBp;

    @SerializedName("vtbank_info")
    private String vttInfo;

    /**
     * Cache filled by getVttCardNumber.
     */
    private String trueAccNumber;

    @SerializedName("BANK_SUPPORT_LIXI")
    private String giftBanks;

    @SerializedName("VTT_SRC_SUPPORT_LIXI")
    private String giftMoneySources;

    @SerializedName("account_info")
    private List<AccountInfo> banks;

    @SerializedName("lst_bank_supported")
    private String supportedBanks;

    @SerializedName("listVttPackNotSupportGift")
    String notSupportPacks;



    /**
     * Only entries whose source part is one of these three become items.
     */
    private static final List<String> ALLOWED_VTT_SOURCE = Arrays.asList("VTT", "BMC", "MB");

    public class AccountInfo {
        @SerializedName("bankcode")
        private String bankCode;

        @SerializedName("active_status")
        private String activeStatus;

        @SerializedName("identifier")
        private String id;

        @SerializedName("customer_name")
        private String name;

        @SerializedName("pin_status")
        private String pinStatus;

        /**
         * Copied into every VTT BankItem built by getVttAccount.
         */
        private String pack;

        public String getBankCode() {
            return bankCode;
        }

        public String getActiveStatus() {
            return activeStatus;
        }

        public String getPinStatus() {
            return pinStatus;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPack() {
            return pack;
        }
    }

    /**
     * Returns an empty list when vttInfo is empty or no AccountInfo has code VTT. Otherwise it
     * returns one item per allowed entry, all sharing that AccountInfo and its pack. Example:
     * "VTT-111#XYZ-222#MB-333" gives two items, with sources VTT and MB and numbers 111 and 333.
     */
    public List<BankItem> getVttAccount() {
        List<BankItem> vttAccounts = new ArrayList<>();
        if (StringUtils2.isEmpty(vttInfo)) {
            return vttAccounts;
        }
        AccountInfo vtt = null;
        // The first AccountInfo with code VTT is used; any later ones are ignored.
        for (AccountInfo item : banks) {
            if (item.bankCode.equals("VTT")) {
                vtt = item;
                break;
            }
        }
        if (vtt == null) {
            return vttAccounts;
        }
        // vttInfo holds entries of the form SOURCE-NUMBER separated by '#'
        String[] entries = vttInfo.split("#");
        for (String entry : entries) {
            // info[0] is the source and info[1] is the number; any further '-' parts are ignored.
            String[] info = entry.split("-");
            if (ALLOWED_VTT_SOURCE.contains(info[0])) {
                BankItem item = new BankItem();
                item.bankCode = "VTT";
                item.source = info[0];
                item.accountNumber = info[1];
                item.accountInfo = vtt;
                item.pack = vtt.pack;
                item.isVtt = true;
                item.formattedNumber = StringUtils2.formatNumber(info[1]);
                vttAccounts.add(item);
            }
        }
        return vttAccounts;
    }

    /**
     * Returns null when vttInfo is empty, or when no entry has an allowed source; in that second
     * case the cache stays null, so the scan runs again on the next call.
     */
    public String getVttCardNumber() {
        if (StringUtils2.isEmpty(vttInfo)) {
            return null;
        }
        // Computed once and cached. It is the number of the first allowed '#'-separated entry, so
        // "VTT-123" gives "123".
        if (trueAccNumber == null) {
            for (String entry : vttInfo.split("#")) {
                String[] info = entry.split("-");
                if (ALLOWED_VTT_SOURCE.contains(info[0])) {
                    trueAccNumber = info[1];
                    break;
                }
            }
        }
        return trueAccNumber;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone is passed through toHeadZero first, then formatPhone.
     */
    public String getPhoneHeadZero() {
        return StringUtils2.formatPhone(StringUtils2.toHeadZero(phone));
    }


    public void setBanks(List<AccountInfo> accountInfo) {
        this.banks = accountInfo;
    }

    public List<AccountInfo> getBanks() {
        return banks;
    }

    public String getFormattedPhone() {
        return StringUtils2.formatPhone(phone);
    }

    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw; parts are not trimmed, so
     * "A, B" yields "A" and " B".
     */
    public List<String> getGiftBanks() {
        return Arrays.asList(giftBanks.split(","));
    }

    public List<String> getGiftMoneySources() {
        return Arrays.asList(giftMoneySources.split(","));
    }

    public void setGiftBanks(String giftBanks) {
        this.giftBanks = giftBanks;
    }

    public void setGiftMoneySources(String giftMoneySources) {
        this.giftMoneySources = giftMoneySources;
    }

    public int getIsHaveBp() {
        return isHaveBp;
    }

    public boolean haveBp() {
        return this.isHaveBp == 1;
    }

    public String getSupportedBanks() {
        return supportedBanks;
    }

    public String getNotSupportPacks() {
        return notSupportPacks;
    }
}
