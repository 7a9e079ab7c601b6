package umoney.model;

/**
 * A wallet top-up: the amount, the receiving number and the PIN the user entered, with the
 * service the top-up is for. The screen fills it in its own terms (service code and group,
 * request type, transfer reference); UMoneyApi reads the same values under the wallet's field
 * names. No card (pan code) or wallet account is used for a top-up, so those go empty.
 */
public class TopUpRequest {
    private String amount = "";
    private String serviceCode = "";
    private String serviceGroup = "";
    private String requestType = "";
    private String pin = "";
    private String phoneNumber = "";
    private String transferRef = "";

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTransferRef(String transferRef) {
        this.transferRef = transferRef;
    }

    public String getAmount() {
        return amount;
    }

    /** The request type. */
    public String getRoleId() {
        return requestType;
    }

    /** The transfer reference. */
    public String getActionNote() {
        return transferRef;
    }

    public String getPanCode() {
        return "";
    }

    public String getPinCode() {
        return pin;
    }

    public String getMsisdnReceiver() {
        return phoneNumber;
    }

    public String getAccountId() {
        return "";
    }

    /** The service code. */
    public String getServiceType() {
        return serviceCode;
    }

    /** The service group. */
    public String getSubType() {
        return serviceGroup;
    }
}
