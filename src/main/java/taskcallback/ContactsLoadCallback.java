package taskcallback;

import java.util.ArrayList;

import app.search.model.ContactProvisional;

/**
 * Progress of ContactsLoadTask, which gathers the contacts and threads a share or search screen
 * offers: the work starts, or the rows are ready. The second name of each event leads to the
 * first; a listener overrides the ones it handles.
 */
public interface ContactsLoadCallback {
    default void onPrepare() {
        onLoadStart();
    }

    default void onLoadStart() {
    }

    default void onContactsLoaded(ArrayList<ContactProvisional> contacts) {
        onContactsUpdated("", contacts);
    }

    /** The rows, with the tag of the list they were loaded for. */
    default void onContactsUpdated(String tag, ArrayList<ContactProvisional> contacts) {
    }
}
