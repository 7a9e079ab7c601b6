/*
 * Callbacks that a tag and feed screen implements to learn about user actions. These cover changes
 * to tag groups, tags added or removed, feed items moved, clicked, deleted or long-pressed, and
 * edit mode switching. They also cover reply, like, avatar, share, invite and follow taps. Each
 * method only passes along the item, position, tag group or flag involved.
 */
package app.tag;

import app.model2.FeedItem;
import com.jalrolix.mocha.ui.androidtagview.TagGroup;

public interface TagListener {
    void onTagGroupChanged(TagGroup tagGroup);
    void onTagAdded(String tag);
    void onTagRemoved(FeedItem tag, TagGroup tagGroup);
    void onAddClicked();
    void onDismiss();
    void onItemMoved(FeedItem feedItem, int position);
    void onItemClick(FeedItem feedItem, int position);
    void onItemDeleted(FeedItem feedItem);
    void onItemLongClick(FeedItem feedItem, int position);
    void onEditModeChanged(boolean editMode);
    // the rows of a feed item: its comments, likes and shares, suggested friends, channels
    void onReplyClick(FeedItem feedItem, int position);
    void onLikeCommentClick(FeedItem feedItem, int position);
    void onAvatarClick(FeedItem feedItem, int position);
    void onLikeClick(TagGroup tagGroup);
    void onShareClick(boolean fromSuggestion);
    void onInviteFriendClick();
    void onFollowChannelClick(FeedItem feedItem, TagGroup tagGroup);
}
