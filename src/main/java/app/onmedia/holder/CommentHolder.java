/*
 * Binds a FeedItem comment into a row showing the author's avatar and name, emoticon-rendered
 * content with optional tags, a relative time, an optional quoted original, and a like count with
 * a like toggle. The author's name comes from the current account, then a cached contact lookup,
 * then the owner fields as a fallback; the quoted author is resolved in the same order. Each bind
 * installs new debounced click listeners. They capture the bound item and the position argument
 * and forward reply, like and avatar taps to the TagListener.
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

import app.callback2.ChatEventCallback;
import app.callback2.DebouncedClickListener;
import app.model2.FeedItem;
import app.tag.TagListener;

public class CommentHolder extends FeedItemHolder {
    private FeedItem feedItem;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private TagListener listener;
    private CircleImageView avatar;
    private TagTextView content;
    private View replyLayout, avatarArea;
    private TextView nameView, timeView, replyButton, quoteName, quoteContent, likeCount;
    private TagMocha.OnClickTag tagClickListener;
    private ChatEventCallback emoticonCallback;
    private UserInfo2 currentUser;
    private TextView avatarText;
    private ImageView likeIcon;

    public CommentHolder(View itemView, BaseSlidingFragmentActivity activity, TagListener listener, TagMocha.OnClickTag tagClickListener, ChatEventCallback emoticonCallback) {
        super(itemView);
        this.activity = activity;
        this.app = (ApplicationController) this.activity.getApplication();
        // bind compares owner names against the account captured here at construction.
        this.currentUser = this.app.getAccountBusiness().getCurrentAccount();
        this.listener = listener;
        this.tagClickListener = tagClickListener;
        this.emoticonCallback = emoticonCallback;
        this.avatarArea = itemView.findViewById(R.id.viewAvatar);
        this.avatar = itemView.findViewById(R.id.ivAvatar);
        this.avatarText = itemView.findViewById(R.id.tvAvatar);
        this.nameView = itemView.findViewById(R.id.tvName);
        this.replyLayout = itemView.findViewById(R.id.layoutReply);
        this.quoteName = itemView.findViewById(R.id.tvQuoteName);
        this.quoteContent = itemView.findViewById(R.id.tvQuoteContent);
        this.likeCount = itemView.findViewById(R.id.tvNumberLike);
        this.likeIcon = itemView.findViewById(R.id.ivLikeCmt);
        this.content = itemView.findViewById(R.id.tvContent);
        // Comment content is capped at ten lines; the quote view's line limit is toggled
        // separately on tap.
        this.content.setMaxLines(10);
        this.timeView = itemView.findViewById(R.id.tvTime);
        this.replyButton = itemView.findViewById(R.id.tvReply);

    }

    @Override
    public void bind(Object object, int position) {
        feedItem = (FeedItem) object;
        String contentText = feedItem.getContentId();
        // Null or empty content is set directly. Otherwise the text's hashCode is passed along
        // with the text to the emoticon renderer, and the tag-aware variant is used only when
        // parseTags yields a non-empty list.
        if (TextUtils.isEmpty(contentText)) {
            this.content.setText(contentText);
        } else {
            if (ListUtils.notEmpty(feedItem.parseTags())) {
                this.content.setEmoticonWithTag(this.app, contentText, contentText.hashCode(),
                    contentText, feedItem.parseTags(), tagClickListener);
            } else {
                this.content.setEmoticon(this.app, contentText, contentText.hashCode(),
                    contentText);
            }
        }
        // The sort time minus the current time, in milliseconds, is passed with the created time
        // to TimeHelper.formatTime. For a sort time 5000 ms in the past this value is -5000.
        long timeStamp = feedItem.getSortTime() - System.currentTimeMillis();
        this.timeView.setText(TimeHelper.formatTime(this.timeView.getContext(), feedItem.getCreatedTime(),
            timeStamp));
        int avatarSize = (int) activity.getResources().getDimension(R.dimen.avatar_small_size);
        // With a null owner name, the name and avatar are cleared.
        if (feedItem.getOwnerName() != null) {
            // An owner name equal to the current user's phone number shows the account's own name
            // and avatar, with no contact lookup.
            if (feedItem.getOwnerName().equals(this.currentUser.getPhoneNumber())) {
                nameView.setText(this.currentUser.getName());
                this.app.getGroupFacade().setMenuAvatar(avatar, avatarText,
                    null, currentUser, null);
            } else {
                // isLiked acts as a flag that the contact lookup has run. The result, possibly
                // null, is cached with setEntity and the flag is set, so later binds of the same
                // item skip the lookup.
                if (!feedItem.isLiked()) {
                    Contact contact = this.app.getContactBusiness().getContact(feedItem.getOwnerName());
                    feedItem.setEntity(contact);
                    feedItem.setLiked(true);
                }
                Contact contact = feedItem.getEntity();
                if (contact == null) { // If the users are not contacts, use phone number
                    // Without a contact, a non-empty getOwnerAvatar value is shown as the name,
                    // otherwise the formatted owner name. The avatar comes from the URL built from
                    // the owner msisdn and name.
                    if (TextUtils.isEmpty(feedItem.getOwnerAvatar())) {
                        nameView.setText(ListUtils.formatPhoneNumber(feedItem.getOwnerName()));
                    } else {
                        nameView.setText(feedItem.getOwnerAvatar());
                    }
                    String pathAvatar = this.app.getGroupFacade().getAvatarUrl(feedItem.getOwnerMsisdn(),
                        feedItem.getOwnerName(), avatarSize);
                    this.app.getGroupFacade().setAvatarByUrl(avatar, avatarText, pathAvatar,
                        feedItem.getOwnerName(), feedItem.getOwnerAvatar(), avatarSize);
                } else {
                    nameView.setText(contact.getName());
                    this.app.getGroupFacade().setThreadMemberAvatar(avatar, avatarText, contact, avatarSize);
                }
            }
        } else {
            nameView.setText("");
            avatar.setImageDrawable(null);
            avatarText.setText("");
        }
        FeedItem original = feedItem.getOriginal();
        if (original == null) {
            this.replyLayout.setVisibility(View.GONE);
        } else {
            // A quoted item with a null owner shows an empty name.
            if (original.getOwnerName() == null) {
                quoteName.setText("");
            } else if (original.getOwnerName().equals(this.currentUser.getPhoneNumber())) {
                quoteName.setText(this.currentUser.getName());
            } else {
                if (!original.isLiked()) {
                    Contact contact = this.app.getContactBusiness().getContact(original.getOwnerName());
                    original.setEntity(contact);
                    original.setLiked(true);
                }
                Contact contact = original.getEntity();
                if (contact == null) {
                    if (TextUtils.isEmpty(original.getOwnerAvatar())) {
                        quoteName.setText(ListUtils.formatPhoneNumber(original.getOwnerName()));
                    } else {
                        quoteName.setText(original.getOwnerAvatar());
                    }
                } else {
                    quoteName.setText(contact.getName());
                }
            }
            quoteContent.setText(original.getContentId());
            this.replyLayout.setVisibility(View.VISIBLE);
        }
        // getLastUpdate holds the like count here: a positive value is shown as text, and zero or
        // less hides the label.
        if (feedItem.getLastUpdate() > 0) {
            likeCount.setText("" + feedItem.getLastUpdate());
            likeCount.setVisibility(View.VISIBLE);
        } else {
            likeCount.setText("");
            likeCount.setVisibility(View.GONE);
        }
        // isSpecialMode selects the pressed like icon.
        if (feedItem.isSpecialMode()) {
            likeIcon.setImageResource(R.drawable.ic_onmedia_like_press);
        } else {
            likeIcon.setImageResource(R.drawable.ic_onmedia_like);
        }
        // New listeners are created on every bind. Each captures the position passed to this bind,
        // not the adapter's current position.
        this.replyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(feedItem, position);
                }
            }
        });
        this.likeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Anonymous sessions get the login popup and the like state is left unchanged.
                if (CommentHolder.this.app.getAccountBusiness().isAnonymousLogin()) {
                    CommentHolder.this.activity.showLoginPopup();
                    return;
                }
                // Toggles the mode, then reads the new state. Liking adds one to the count;
                // unliking subtracts one but clamps at zero, so an unliked count of 0 stays 0 and
                // the label is hidden.
                feedItem.setMode(feedItem.isSpecialMode() ? 0 : 1);
                if (feedItem.isSpecialMode()) {
                    likeIcon.setImageResource(R.drawable.ic_onmedia_like_press);
                    feedItem.setLastUpdate(feedItem.getLastUpdate() + 1);
                } else {
                    likeIcon.setImageResource(R.drawable.ic_onmedia_like);
                    feedItem.setLastUpdate(feedItem.getLastUpdate() - 1);
                    if (feedItem.getLastUpdate() < 0) {
                        feedItem.setLastUpdate(0);
                    }
                }
                if (feedItem.getLastUpdate() > 0) {
                    likeCount.setText("" + feedItem.getLastUpdate());
                    likeCount.setVisibility(View.VISIBLE);
                } else {
                    likeCount.setText("");
                    likeCount.setVisibility(View.GONE);
                }
                // The listener is told only after the local icon and count have been updated.
                if (listener != null) {
                    listener.onLikeCommentClick(feedItem, position);
                }
            }
        });
        this.avatarArea.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(feedItem, position);
                }
            }
        });
        this.quoteContent.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A tap expands a one-line quote to ten lines and collapses any other limit to one
                // line.
                if (quoteContent.getMaxLines() == 1) {
                    quoteContent.setMaxLines(10);
                } else {
                    quoteContent.setMaxLines(1);
                }
            }
        });

    }
}
