package app.callback2;

/**
 * One callback for each change to a contact relationship, each passing the user object involved.
 */
public interface ContactEventListener {
    default void onContactAdded(Object user) { }

    default void onContactRemoved(Object user) { }

    default void onContactUpdated(Object user) { }

    default void onContactUnblocked(Object user) { }

    default void onContactInvited(Object user) { }

    default void onContactBlocked(Object user) { }

    default void onContactAccepted(Object user) { }

    default void onContactDeclined(Object user) { }

    // Taps on a row and its parts, and the actions on an item; each is ignored unless overridden.
    default void onItemClick(Object item) { }

    default void onItemLongClick(Object item) { }

    default void onItemSelected(Object item) { }

    default void onAvatarClick(Object item) { }

    default void onTitleClick(Object item) { }

    default void onHeaderClick(Object item) { }

    default void onFooterClick(Object item) { }

    default void onSectionClick(Object item) { }

    default void onDetailClick(Object item) { }

    default void onProfileClick(Object item) { }

    default void onChatClick(Object item) { }

    default void onContactClick(Object item) { }

    default void onCallClick(Object item) { }

    default void onVideoCallClick(Object item) { }

    default void onInviteClick(Object item) { }

    default void onFollowClick(Object item) { }

    default void onAcceptClick(Object item) { }

    default void onButtonClick(Object item) { }

    default void onSecondActionClick(Object item) { }

    default void onMoreClick(Object item) { }

    default void onDeleteClick(Object item) { }

    default void onFriendAction(Object item) { }

    default void onSocialFriendClick(Object item) { }

    default void onCopy(Object item) { }

    default void onDelete(Object item) { }

    default void onForward(Object item) { }

    default void onReply(Object item) { }

    default void onPin(Object item) { }

    default void onRecall(Object item) { }

    default void onSave(Object item) { }

    default void onShare(Object item) { }

    default void onTextResult(String text) { }
}
