package app.callback4;

import com.jalrolix.mocha.database.model.Contact;

/**
 * Callback for contact selection and name entry
 */
public interface ContactSelectionCallback {
    /**
     * Called when a contact is selected
     */
    void onContactSelected(Contact item);

    /**
     * Called with the entered name
     */
    void onNameEntered(String name);
}
