/*
 * Binds one comment row in a feed: its text with emoticons and tags, its time, the author's name
 * and avatar, the like icon and count, and the click handlers. The constructor finds the views
 * once and reads the signed-in user. bind then fills the views from a FeedItem and registers the
 * listeners again on each call, so a recycled view acts on the item it now shows. Clicks go to the
 * TagListener: a reply tap as onItemDeleted, an avatar tap as onItemLongClick, and a like tap as
 * onItemMoved, which comes after the item's like state and count have been updated locally.
 */
package app.onmedia.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.TagTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.callback2.DebouncedClickListener;
import app.model2.FeedItem;
import app.tag.TagListener;

public class OnMediaCommentHolder extends FeedItemHolder {

    private View avatarLayout;
    private CircleImageView avatarImage;
    private TextView avatarText;

    private TextView nameText;

    private View replyLayout;
    private TextView quoteNameText;
    private TextView quoteContentText;

    private TextView likeCountText;
    private ImageView likeIcon;

    private TagTextView contentText;

    private TextView timeText;
    private TextView replyText;

    /**
     * Item from the latest bind. The click listeners read this field, not a captured copy, so they
     * always act on the item bound last.
     */
    private FeedItem commentItem;

    private BaseSlidingFragmentActivity activity;
    private ApplicationController application;
    private TagListener commentListener;
    private TagMocha.OnClickTag onTagClickListener;
    /**
     * Read once at construction; bind compares each comment's owner name with this user's msisdn.
     */
    private UserInfo2 currentUser;

    public OnMediaCommentHolder(View convertView, BaseSlidingFragmentActivity activity, TagListener listener, TagMocha.OnClickTag onClickTag) {
        super(convertView);
        this.activity = activity;
        this.application = (ApplicationController) activity.getApplication();
        this.currentUser = application.getAccountBusiness().getUserInfo();
        this.commentListener = listener;
        this.onTagClickListener = onClickTag;

        avatarLayout = convertView.findViewById(R.id.viewAvatar);
        avatarImage = convertView.findViewById(R.id.ivAvatar);
        avatarText = convertView.findViewById(R.id.tvAvatar);
        nameText = convertView.findViewById(R.id.tvName);

        replyLayout = convertView.findViewById(R.id.layoutReply);
        quoteNameText = convertView.findViewById(R.id.tvQuoteName);
        quoteContentText = convertView.findViewById(R.id.tvQuoteContent);

        likeCountText = convertView.findViewById(R.id.tvNumberLike);
        likeIcon = convertView.findViewById(R.id.ivLikeCmt);

        contentText = convertView.findViewById(R.id.tvContent);
        contentText.setMaxLines(10);

        timeText = convertView.findViewById(R.id.tvTime);
        replyText = convertView.findViewById(R.id.tvReply);
    }

    @Override
    public void bind(Object object, int position) {
        commentItem = (FeedItem) object;

        // The body text comes from getContentId. A null or empty value is set as is. Otherwise
        // parseTags decides between tagged and plain emoticon rendering, and both are keyed by the
        // content's hash code.
        String content = commentItem.getContentId();
        if (TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            if (commentItem.parseTags() != null && !commentItem.parseTags().isEmpty()) {
                contentText.setEmoticonWithTag(application, content, content.hashCode(), content, commentItem.parseTags(), onTagClickListener);
            } else {
                contentText.setEmoticon(application, content, content.hashCode(), content);
            }
        }
        // Sort time minus the current time in milliseconds; for example, a sort time 5000 ms in
        // the past gives -5000, which formatTime gets along with the created time.
        long deltaTime = commentItem.getSortTime() - System.currentTimeMillis();
        timeText.setText(TimeHelper.formatTime(timeText.getContext(), commentItem.getCreatedTime(), deltaTime));

        // Avatar size in pixels, taken from the dimension resource and used for both the
        // URL-loaded avatar and the contact avatar.
        int mAvatarSize = (int) activity.getResources().getDimension(R.dimen.avatar_small_size);
        if (commentItem.getOwnerName() != null) {
            // When the owner name matches the signed-in user's msisdn, the row shows that user's
            // own name and avatar instead of a contact lookup.
            if (commentItem.getOwnerName().equals(currentUser.getMsisdn())) {
                nameText.setText(currentUser.getName());
                application.getGroupFacade().setMenuAvatar(avatarImage, avatarText, null, currentUser, null);
            } else {
                // Look up the owner's contact only once and cache it on the item
                if (!commentItem.isLiked()) {
                    Contact entity = application.getContactBusiness().getContactByNumber(commentItem.getOwnerName());
                    commentItem.setEntity(entity);
                    commentItem.setLiked(true);
                }
                Contact contact = commentItem.getEntity();
                // Without a contact, the name is the owner avatar text when that is non-empty, and
                // otherwise a display name derived from the owner name. The picture comes from a
                // URL built from the owner msisdn, owner name and size.
                if (contact == null) {
                    if (TextUtils.isEmpty(commentItem.getOwnerAvatar())) {
                        nameText.setText(ListUtils.getDisplayNameForMsisdn(commentItem.getOwnerName()));
                    } else {
                        nameText.setText(commentItem.getOwnerAvatar());
                    }
                    String name = application.getGroupFacade().getAvatarUrl(commentItem.getOwnerMsisdn(), commentItem.getOwnerName(), mAvatarSize);
                    application.getGroupFacade().setAvatarByUrl(avatarImage, avatarText, name, commentItem.getOwnerName(), commentItem.getOwnerAvatar(), mAvatarSize);
                } else {
                    nameText.setText(contact.getName());
                    application.getGroupFacade().setContactAvatar(avatarImage, avatarText, contact, mAvatarSize);
                }
            }
        } else {
            // With no owner, the name and avatar are cleared so that a recycled row keeps nothing
            // from the item it showed before.
            nameText.setText("");
            avatarImage.setImageDrawable(null);
            avatarText.setText("");
        }

        // The quoted reply block is hidden on every bind.
        replyLayout.setVisibility(View.GONE);

        // A reply tap passes the current item to onItemDeleted, provided a listener is set.
        replyText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (commentListener != null) {
                    commentListener.onItemDeleted(commentItem);
                }
            }
        });


        // getLastUpdate holds the like count here: a positive value is shown, while zero or less
        // hides the text.
        if (commentItem.getLastUpdate() > 0) {
            likeCountText.setText(commentItem.getLastUpdate() + "");
            likeCountText.setVisibility(View.VISIBLE);
        } else {
            likeCountText.setText("");
            likeCountText.setVisibility(View.GONE);
        }

        // The icon is chosen by isSpecialMode, which this holder treats as the liked state.
        if (commentItem.isSpecialMode()) {
            likeIcon.setImageResource(R.drawable.ic_onmedia_like_press);
        } else {
            likeIcon.setImageResource(R.drawable.ic_onmedia_like);
        }

        likeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // A logged-out user gets the login popup, and neither the item nor the view
                // changes.
                if (application.getAccountBusiness().isLoggedOut()) {
                    activity.showLoginPopup();
                    return;
                }

                // Mode becomes 0 if the item was in special mode, and 1 otherwise. The branches
                // below read isSpecialMode again to get the new state.
                commentItem.setMode(commentItem.isSpecialMode() ? 0 : 1);

                if (commentItem.isSpecialMode()) {
                    likeIcon.setImageResource(R.drawable.ic_onmedia_like_press);
                    commentItem.setLastUpdate(commentItem.getLastUpdate() + 1);
                } else {
                    likeIcon.setImageResource(R.drawable.ic_onmedia_like);
                    commentItem.setLastUpdate(commentItem.getLastUpdate() - 1);
                    // Example: unliking with a count of 0 gives -1, which is clamped back to 0, so
                    // the count text is then hidden.
                    if (commentItem.getLastUpdate() < 0) {
                        commentItem.setLastUpdate(0);
                    }
                }

                if (commentItem.getLastUpdate() > 0) {
                    likeCountText.setText(commentItem.getLastUpdate() + "");
                    likeCountText.setVisibility(View.VISIBLE);
                } else {
                    likeCountText.setText("");
                    likeCountText.setVisibility(View.GONE);
                }

                // Reports the updated item with the position this bind received.
                if (commentListener != null) {
                    commentListener.onItemMoved(commentItem, position);
                }
            }
        });

        // An avatar tap passes the item and the bound position to onItemLongClick.
        avatarLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (commentListener != null) {
                    commentListener.onItemLongClick(commentItem, position);
                }
            }
        });
    }
}
