package app.callback;

import com.jalrolix.mocha.module.security.model.PhoneNumberModel;

import java.util.ArrayList;

/**
 * Receives the loaded contacts as a list, despite the parameter name.
 */
public interface ContactListCallback {
    void onContactsLoaded(ArrayList<PhoneNumberModel> cursor);
}
