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

    // The row and button events of the contact list holders; a listener overrides those it handles.

    /** A tap on a row (contact, thread, official account). */
    default void onItemClick(Object item) {
    }

    /** A long press on a row. */
    default void onItemLongClick(Object item) {
    }

    /** A row picked in a selection list. */
    default void onItemSelected(Object item) {
    }

    /** A tap on the avatar. */
    default void onAvatarClick(Object item) {
    }

    /** A tap on the profile button. */
    default void onProfileClick(Object item) {
    }

    /** A tap on the contact button. */
    default void onContactClick(Object item) {
    }

    /** A tap on the call button. */
    default void onCallClick(Object item) {
    }

    /** A tap on the video call button. */
    default void onVideoCallClick(Object item) {
    }

    /** A tap on the invite button. */
    default void onInviteClick(Object item) {
    }

    /** A tap on the row's second action button. */
    default void onSecondActionClick(Object item) {
    }

    /** A tap on a section header. */
    default void onSectionClick(Object item) {
    }

    /** A tap on a suggested friend. */
    default void onSocialFriendClick(Object item) {
    }

    /** A tap on accept of a friend request. */
    default void onAcceptClick(Object item) {
    }

    /** A tap on delete of a friend request. */
    default void onDeleteClick(Object item) {
    }

    /** The copy action of the row menu. */
    default void onCopy(Object item) {
    }

    /** The delete action of the row menu. */
    default void onDelete(Object item) {
    }

    /** The forward action of the row menu. */
    default void onForward(Object item) {
    }

    /** The reply action of the row menu. */
    default void onReply(Object item) {
    }

    /** The pin action of the row menu. */
    default void onPin(Object item) {
    }

    /** The recall action of the row menu. */
    default void onRecall(Object item) {
    }

    /** The save action of the row menu. */
    default void onSave(Object item) {
    }

    /** The share action of the row menu. */
    default void onShare(Object item) {
    }

    // Further row events the contact screens take.
    default void onTitleClick(Object item) {
    }

    default void onHeaderClick(Object item) {
    }

    default void onFooterClick(Object item) {
    }

    default void onDetailClick(Object item) {
    }

    default void onChatClick(Object item) {
    }

    default void onFollowClick(Object item) {
    }

    default void onButtonClick(Object item) {
    }

    default void onMoreClick(Object item) {
    }

    default void onFriendAction(Object item) {
    }

    default void onTextResult(String text) {
    }
    /** A tap on the row's action button. */

    /** A tap on the row's more button. */
}
