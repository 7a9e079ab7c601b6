package taskcallback;

import app.search.model.ContactProvisional;

import java.util.ArrayList;

/**
 * Hears the background load of the contacts and chats a share can go to.
 */
public interface ContactsLoadCallback {
    void onPrepare();

    void onContactsLoaded(ArrayList<ContactProvisional> contacts);
}
