/*
 * Contact list callbacks: five optional events with empty defaults, and five abstract actions that
 * every implementer must supply.
 */
package app.callback2;

import com.jalrolix.mocha.database.model.ChatThread;

public interface ContactActionListener {

    default void onContactSelect(String selected) {
    }

    default void onContactRefresh() {
    }

    default void onThreadSelected(ChatThread thread) {
    }

    default void onContactRemove(String conversationId) {
    }

    default void onContactAdd() {
    }

    // The contact list's actions that its host screen carries out.
    void openInviteSocial();

    void openChooseContact();

    /**
     * editContact and inviteContact identify the contact by a number string, while openProfile
     * takes the full ChatThread.
     */
    void editContact(String number);

    void inviteContact(String number);

    void openProfile(ChatThread thread);
}
