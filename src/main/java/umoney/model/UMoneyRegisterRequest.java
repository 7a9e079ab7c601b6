package umoney.model;

/**
 * A wallet registration: the register type (the wallet's service code), the full name, birthday,
 * gender (1 male, 0 female) and identity paper. The registration screen fills it; UMoneyApi reads
 * it under the wallet's field names. An attachment, when given, is not sent.
 */
public class UMoneyRegisterRequest {
    private int registerType;
    private String fullName = "";
    private String birthday = "";
    private int gender;
    private String paperType = "";
    private String paperNumber = "";
    private String attachment;

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setPaperNumber(String paperNumber) {
        this.paperNumber = paperNumber;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /** The register type. */
    public int getServiceCode() {
        return registerType;
    }

    public String getName() {
        return fullName;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperNum() {
        return paperNumber;
    }

    /** No description goes with a registration. */
    public String getTransDesc() {
        return "";
    }
}
