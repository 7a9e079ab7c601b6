package app.listener;

import app.search.model.ContactProvisional;

/**
 * Hears a tap on a row of the share sheet's list of contacts and chats.
 */
public interface ContentListener {
    void onClickAction(ContactProvisional item, int position);
}
