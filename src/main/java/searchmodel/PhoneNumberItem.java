package searchmodel;

import java.io.Serializable;

/**
 * A phone number typed into search, offered as a row to message or call that number.
 */
public class PhoneNumberItem implements Serializable {
    private final String number;

    public PhoneNumberItem(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
