package bonuspoint;

/**
 * A member of a group chat as the chat server lists it: the member's number and nickname.
 */
public class GroupMember {

    private String phoneNumber;
    private String name;

    public GroupMember(String phoneNumber, String name) {
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }
}
