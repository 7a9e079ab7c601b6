/*
 * Shows a friend-suggestion row: the owner's avatar, a greeting built from a resolved user name,
 * and fixed invite and share tags. The tags and their click handling are set up once in the
 * constructor. bind resolves the name and avatar from a cached contact lookup or the owner fields.
 * Tag and avatar taps go to the TagListener.
 */
package app.onmedia.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.androidtagview.TagGroup;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.callback2.DebouncedClickListener;
import app.model2.FeedItem;
import app.tag.TagListener;

public class FriendSuggestHolder extends FeedItemHolder {
    private FeedItem feedItem;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private TagListener listener;
    private CircleImageView avatar;
    private TextView avatarText;
    private TextView sayHi;
    private TagGroup tagGroup;

    public FriendSuggestHolder(View itemView, BaseSlidingFragmentActivity activity, TagListener listener) {
        super(itemView);
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.listener = listener;
        this.tagGroup = itemView.findViewById(R.id.tag_group);
        this.sayHi = itemView.findViewById(R.id.tvSayHi);
        this.avatar = itemView.findViewById(R.id.ivAvatar);
        this.avatarText = itemView.findViewById(R.id.tvAvatar);
        String inviteFriend = this.activity.getString(R.string.ls_invite_friend);
        String shareSocial = this.activity.getString(R.string.ls_share_social);
        this.tagGroup.setTags(inviteFriend, shareSocial);
        // bind never changes the tags, so the click handler only needs the tag text to tell them
        // apart.
        this.tagGroup.setOnTagClickListener((tagView, tagName) -> {
            onTagClick(tagView, tagName);
        });
        avatar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // feedItem is null until the first bind, so avatar taps before it are ignored. The
                // reported position is the adapter's current one at tap time, which is NO_POSITION
                // if the row is being removed.
                if (listener != null && feedItem != null) {
                    listener.onAvatarClick(feedItem, getAdapterPosition());
                }
            }
        });
    }

    private void onTagClick(TagGroup.TagView tagView, String tagName) {
        if (listener != null && !TextUtils.isEmpty(tagName)) {
            // The tag text is compared with the invite string. Every other non-empty tag, here the
            // share tag, calls onShareClick(true).
            if (tagName.equals(this.activity.getString(R.string.ls_invite_friend))) {
                listener.onInviteFriendClick();
                return;
            }
            listener.onShareClick(true);
        }

    }

    @Override
    public void bind(Object object, int position) {
        feedItem = (FeedItem) object;
        int avatarSize = (int) activity.getResources().getDimension(R.dimen.avatar_small_size);
        // isLiked marks that the contact lookup has already run. The contact, possibly null, is
        // cached on the item, so rebinding skips the lookup.
        if (!feedItem.isLiked()) {
            Contact contact = this.app.getContactBusiness().getContact(feedItem.getOwnerName());
            feedItem.setEntity(contact);
            feedItem.setLiked(true);
        }
        String userName;
        if (feedItem.getEntity() == null) {
            // With no contact, a non-empty getOwnerAvatar value becomes the name, otherwise the
            // formatted owner name. The avatar is then loaded from the URL built from the owner
            // msisdn and name.
            if (TextUtils.isEmpty(feedItem.getOwnerAvatar())) {
                userName = ListUtils.formatPhoneNumber(feedItem.getOwnerName());
            } else {
                userName = feedItem.getOwnerAvatar();
            }
            String pathAvatar = this.app.getGroupFacade().getAvatarUrl(feedItem.getOwnerMsisdn(),
                feedItem.getOwnerName(), avatarSize);
            this.app.getGroupFacade().setAvatarByUrl(avatar, avatarText, pathAvatar,
                feedItem.getOwnerName(), feedItem.getOwnerAvatar(), avatarSize);
        } else {
            Contact contact = feedItem.getEntity();
            userName = contact.getName();
            this.app.getGroupFacade().setThreadMemberAvatar(avatar, avatarText, contact, avatarSize);
        }
        sayHi.setText(String.format(this.activity.getString(R.string.ls_friend_watch), userName));

    }
}
