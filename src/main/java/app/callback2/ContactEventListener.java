package app.callback2;

/**
 * One callback for each change to a contact relationship, each passing the user object involved.
 */
public interface ContactEventListener {
    void onContactAdded(Object user);

    void onContactRemoved(Object user);

    void onContactUpdated(Object user);

    void onContactUnblocked(Object user);

    void onContactInvited(Object user);

    void onContactBlocked(Object user);

    void onContactAccepted(Object user);

    void onContactDeclined(Object user);
}
