package app.callback;

import com.jalrolix.mocha.module.security.model.PhoneNumberModel;

import java.util.ArrayList;

/**
 * Receives the loaded contacts as a list.
 */
public interface ContactListCallback {
    void onContactsLoaded(ArrayList<PhoneNumberModel> contacts);
}
