/*
 * Holds a transfer destination: an account number, a bank code and an optional holder name,
 * checked as non-empty when built.
 */
package com.obritec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.StringUtils2;

/**
 * Class to hold payment target information
 */
@Keep
public class BpPayTarget {
    @NonNull
    private String bankAccount;
    @NonNull
    private String bankName;
    @Nullable
    private String bankUsername;

    /**
     * Fields are assigned first and then checked. An empty account number or bank code throws, but
     * the setters below do not repeat these checks.
     */
    public BpPayTarget(@NonNull String bankAccount, @NonNull String bankName, @Nullable String bankUsername) {
        this.bankAccount = bankAccount;
        this.bankName = bankName;
        this.bankUsername = bankUsername;

        if (StringUtils2.isNullOrEmpty(bankAccount)) {
            throw new RuntimeException("Bank Account Number cannot be empty");
        }
        if (StringUtils2.isNullOrEmpty(bankName)) {
            throw new RuntimeException("Bank Code cannot be empty");
        }
    }

    @NonNull
    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * Returns the bankName field; the constructor's error message calls that value the bank code.
     */
    @NonNull
    public String getBankCode() {
        return bankName;
    }

    @Nullable
    public String getBankUsername() {
        return bankUsername;
    }

    public void setBankAccount(@NonNull String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(@NonNull String bankName) {
        this.bankName = bankName;
    }

    public void setBankUsername(@Nullable String bankUsername) {
        this.bankUsername = bankUsername;
    }

}
