package umoneyevent;

/**
 * Posted (sticky) with the U-Money account's phone number and balance, for the screens that show
 * them.
 */
public class BalanceEvent2 {
    private final String phoneNumber;
    private final String balance;

    public BalanceEvent2(String phoneNumber, String balance) {
        this.phoneNumber = phoneNumber;
        this.balance = balance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBalance() {
        return balance;
    }
}
