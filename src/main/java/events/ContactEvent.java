package events;

/**
 * Posted sticky by the number chooser with the phone number the user picked, for the screen that
 * opened the chooser.
 */
public class ContactEvent {
    private final String phoneNumber;

    public ContactEvent(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
