package model4;

/**
 * The U-Money account details the server returns for the user (UMoneyApi.getBccsInfo): the
 * account's phone number and its balance.
 */
public class UmoneyDetailResponse extends SerializableBase {
    private String phoneNumber;
    private String balance;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBalance() {
        return balance;
    }
}
