/*
 * Binds one row of a contact list that shows either an official account or a social friend
 * suggestion. bind chooses the path by the data's type: an OfficialAccount is stored and drawn by
 * bindContact, a SocialFriendInfo is drawn by bindSuggestion, and any other value, including null,
 * leaves the row untouched. Each path sets the name, loads an avatar through the app's group
 * facade or the image loader, and attaches a click handler that reports the item to the
 * ContactEventListener. The status line exists only when showStatus was true at construction.
 */
package app.contact;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.ActivityUtils2;

import image.ImageLoader;
import app.social.SocialFriendInfo;
import holder.RecyclerHolder;
import app.callback2.ContactEventListener;

public class ContactRowViewHolder extends RecyclerHolder {

    /**
     * May be null. bindContact then attaches no click handler, and onSuggestionClick checks for
     * null at click time.
     */
    private ContactEventListener listener;
    /**
     * Fixed at construction. When false, statusText is never looked up and stays null, and every
     * use of it is guarded by this flag.
     */
    private boolean showStatus;

    private Context context;
    private ApplicationController app;
    /**
     * Set only when bind receives an OfficialAccount; onItemClick reads it at click time, so a
     * reused holder reports the account it bound last.
     */
    private OfficialAccount contact;
    private Resources resources;

    private RoundedImageView avatar;
    private TextView avatarText, nameText, statusText;

    public ContactRowViewHolder(View itemView, Context context, ContactEventListener listener, boolean showStatus) {
        super(itemView);
        this.context = context;
        this.resources = context.getResources();
        this.showStatus = showStatus;
        this.app = (ApplicationController) this.context.getApplicationContext();
        this.listener = listener;
        bindViews(itemView);
    }

    private void bindViews(View view) {
        avatar = view.findViewById(R.id.item_contact_view_avatar_circle);
        nameText = view.findViewById(R.id.item_contact_view_name_text);
        avatarText = view.findViewById(R.id.contact_avatar_text);
        if (showStatus) {
            statusText = view.findViewById(R.id.item_contact_view_status_text);
        }
    }

    /**
     * Registered only when listener is non-null, so no null check is made here.
     */
    private void onItemClick(View view) {
        listener.onItemClick(contact);
    }

    private void onSuggestionClick(SocialFriendInfo item, View view) {
        if (listener != null) {
            listener.onSocialFriendClick(item);
        }
    }

    private void bindContact() {
        nameText.setText(contact.getName());
        if (showStatus) {
            // Only a null description hides the status line; an empty string still shows it.
            if (contact.getDescription() != null) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(contact.getDescription());
            } else {
                statusText.setVisibility(View.GONE);
            }
        }

        int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        app.getGroupFacade().setOfficialAvatar(avatar, avatarSize, contact.getServiceId(), contact, false);

        // Without a listener, no click handler is attached for account rows.
        if (listener != null) {
            getItemView().setOnClickListener(this::onItemClick);
        }

    }

    private void bindSuggestion(SocialFriendInfo item) {
        AvatarBusiness avatarBusiness = app.getGroupFacade();
        int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        String phoneNumber = item.getMsisdn();
        // When getUserType returns 0, the row is drawn from contact data. Any other value loads
        // the avatar field straight into the image view and shows the suggestion's own name.
        if (item.getUserType() == 0) {
            Contact contact = item.getModel();
            // When a local Contact model exists, its name and its thread-member avatar take
            // priority over the suggestion's fields.
            if (contact != null) {
                String label = contact.getName();
                nameText.setText(label);
                avatarBusiness.setThreadMemberAvatar(avatar, avatarText, contact, avatarSize);
            } else {
                String label = item.getName();
                // A null or empty name falls back to the phone number as formatted by
                // ActivityUtils2.formatPhoneNumber.
                if (TextUtils.isEmpty(label)) {
                    label = ActivityUtils2.formatPhoneNumber(phoneNumber);
                }

                nameText.setText(label);
                String avatarUrl = null;
                // When isMochaUser is true, avatarBusiness builds the URL from the avatar field,
                // and an empty field leaves avatarUrl null. For other users the field is used as
                // the URL as it stands.
                if (item.isMochaUser()) {
                    if (!TextUtils.isEmpty(item.getAvatar())) {
                        avatarUrl = avatarBusiness.getAvatarUrl(item.getAvatar(), phoneNumber, avatarSize);
                    }
                } else {
                    avatarUrl = item.getAvatar();
                }
                avatarBusiness.setAvatarByUrl(avatar, avatarText, avatarUrl, phoneNumber, label, avatarSize);
            }
        } else {
            ImageLoader.getInstance(app).displayOnMedia(avatar, item.getAvatar(), avatarSize);
            nameText.setText(item.getName());
        }
        // Each bind replaces the handler with one that captures this item, so a tap reports the
        // suggestion bound last.
        getItemView().setOnClickListener(v -> {
            onSuggestionClick(item, v);
        });
    }

    @Override
    public void bind(Object data) {
        if (data == null) {
            return;
        } else if (data instanceof SocialFriendInfo) {
            SocialFriendInfo item = (SocialFriendInfo) data;
            bindSuggestion(item);
        } else if (data instanceof OfficialAccount) {
            contact = (OfficialAccount) data;
            bindContact();
        }
    }
}
