/*
 * Binds one NotificationModel to a recycler row: background by read state, relative time, source
 * site, body text, an action icon, and the actor's avatar. bind stores the model in the
 * notification field first, because getActionText, getUpdateText, isPostUpdate and bindContent all
 * read that field rather than taking it as a parameter. bindContent then splits into two paths.
 * Profile items go through bindUser, which resolves both the actor and the content owner. Other
 * items resolve only the actor, through a local contact, a server-supplied name or a formatted
 * phone number. The avatar is loaded from a contact or from a URL.
 */
package onmedia.holder;

import image.ImageLoader;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.NotificationModel;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import holder.RecyclerHolder;

/**
 * Row holder for the notification list; a holder instance is reused across items, so every bind
 * call must reset each view it touches.
 */
public class NotificationHolder extends RecyclerHolder {

    private static final String TAG = "b";

    private ContactBusiness contactBusiness;
    private AvatarBusiness avatarBusiness;
    private OnMediaFeedManager settingBusiness;
    private ApplicationController app;
    /**
     * Replaced on each bind call and null until the first one; the text helpers below dereference
     * it without checks.
     */
    private NotificationModel notification;

    private View layoutHolder;

    private RoundedImageView avatarImage;
    private TextView avatarText;
    private TextView contentText;
    private TextView timeText;
    private TextView siteText;
    private AppCompatImageView moreButton;
    private AppCompatImageView typeIcon;

    private Resources resources;
    /**
     * Avatar edge length in pixels, passed to every avatar load and URL request so they share one
     * size.
     */
    private int avatarSize;

    public NotificationHolder(View view, final ApplicationController app) {
        super(view);
        this.app = app;
        this.resources = app.getResources();
        this.contactBusiness = app.getContactBusiness();
        this.avatarBusiness = app.getGroupFacade();
        this.settingBusiness = app.getStickerBusiness();

        layoutHolder = view.findViewById(R.id.layout_holder_notification);

        avatarImage = view.findViewById(R.id.img_notify_avatar);
        avatarText = view.findViewById(R.id.tvw_notify_avatar);
        contentText = view.findViewById(R.id.tvw_notify_content);
        timeText = view.findViewById(R.id.tvw_notify_time);
        siteText = view.findViewById(R.id.tvw_notify_site);
        // getDimension returns a float in pixels; the cast truncates any fraction.
        avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        moreButton = view.findViewById(R.id.button_more);
        typeIcon = view.findViewById(R.id.iv_type_noti);
    }

    /**
     * Returns the formatted actor name followed by a space and the verb for the notification's
     * action type; an action type outside the four cases yields just the formatted name with no
     * verb.
     */
    private String getActionText(String friend) {
        String result = "";
        result = TextHelper.formatName(friend);
        switch (notification.getActionType()) {
            case LIKE:
                result = result + " " + resources.getString(R.string.connections_cung_thich);
                break;
            case COMMENT:
                result = result + " " + resources.getString(R.string.feed_comment_on);
                break;
            case SHARE:
                result = result + " " + resources.getString(R.string.connections_cung_chia_se);
                break;
            // POST deliberately reuses the share verb, so a post and a share read the same.
            case POST:
                result = result + " " + resources.getString(R.string.connections_cung_chia_se);
                break;
        }
        return result;
    }

    /**
     * Builds "<name> <update phrase>" from the content's item type, falling through to the sub
     * type only for "social". Example: itemType "social" and subType "social_status" give name +
     * update-status string + the content's status text. Any unmatched type or sub type falls back
     * to the post-content phrase, so the result never lacks a phrase. Requires notification and
     * its content to be non-null.
     */
    private String getUpdateText(String friend) {
        String itemType = notification.getContent().getItemType();
        String subType = notification.getContent().getItemSubType();
        String result = "";
        result = TextHelper.formatName(friend);
        if ("profile_album".equals(itemType)) {
            result = result + " " + resources.getString(R.string.om_notify_update_image);
        } else if ("profile_avatar".equals(itemType)) {
            result = result + " " + resources.getString(R.string.om_notify_update_avatar);
        } else if ("profile_status".equals(itemType)) {
            result = result + " " + resources.getString(R.string.om_notify_update_status)
                    + " " + notification.getContent().getDescription();
        } else if ("social".equals(itemType)) {
            if ("social_image".equals(subType)) {
                result = result + " " + resources.getString(R.string.om_notify_update_image);
            } else if ("social_link".equals(subType)) {
                result = result + " " + resources.getString(R.string.om_notify_post_content);
            } else if ("social_status".equals(subType)) {
                result = result + " " + resources.getString(R.string.om_notify_update_status)
                        + " " + notification.getContent().getContentStatus();
            } else {
                result = result + " " + resources.getString(R.string.om_notify_post_content);
            }
        } else {
            result = result + " " + resources.getString(R.string.om_notify_post_content);
        }
        return result;
    }

    /**
     * An empty name means the item belongs to the current user and picks the "your ..." string. A
     * non-empty name is formatted and substituted into the matching "friend's ..." template. A
     * type outside the four profile types returns an empty string, and type must not be null.
     */
    private String getProfileText(String type, String name) {
        String result = "";
        if (type.equals("profile_album")) {
            if (TextUtils.isEmpty(name)) {
                result = resources.getString(R.string.om_notify_your_photo);
            } else {
                result = TextHelper.formatName(name);
                result = String.format(resources.getString(R.string.om_notify_friend_photo), result);
            }
        } else if (type.equals("profile_status")) {
            if (TextUtils.isEmpty(name)) {
                result = resources.getString(R.string.om_notify_your_status);
            } else {
                result = TextHelper.formatName(name);
                result = String.format(resources.getString(R.string.om_notify_friend_status), result);
            }
        } else if (type.equals("profile_avatar")) {
            if (TextUtils.isEmpty(name)) {
                result = resources.getString(R.string.om_notify_your_avatar);
            } else {
                result = TextHelper.formatName(name);
                result = String.format(resources.getString(R.string.om_notify_friend_avatar), result);
            }
        } else if (type.equals("profile_cover")) {
            if (TextUtils.isEmpty(name)) {
                result = resources.getString(R.string.om_notify_your_cover);
            } else {
                result = TextHelper.formatName(name);
                result = String.format(resources.getString(R.string.om_notify_friend_cover), result);
            }
        }
        return result;
    }

    /**
     * The owner's name is left empty when the owner is the current user, which selects the "your
     * ..." strings below. Otherwise the local contact name is preferred over the name sent with
     * the content. Returns an empty string when the content has no user info or the sub type is
     * not one of the three handled.
     */
    private String getSocialText(String action, FeedContent content) {
        String subType = content.getItemSubType();
        UserInfo userInfo = content.getUserInfo();
        String result = "";
        if (userInfo != null) {
            String friendNumber = userInfo.getMsisdn();
            String friendName = "";
            if (!isCurrentUser(friendNumber)) {
                Contact friend = contactBusiness.getContactByNumber(friendNumber);
                if (friend != null) {
                    friendName = friend.getContactName();
                } else {
                    friendName = userInfo.getName();
                }
            }

            // Links ignore the owner name and fill the shared template with the action text and
            // the item name, using "" when the item name is empty.
            if ("social_link".equals(subType)) {
                String content1 = "";
                if (!TextUtils.isEmpty(content.getItemName())) {
                    content1 = content.getItemName();
                }
                result = String.format(resources.getString(R.string.onmedia_notify), action, content1);
            } else if ("social_status".equals(subType)) {
                if (TextUtils.isEmpty(friendName)) {
                    result = action + " " + resources.getString(R.string.om_notify_your_status);
                } else {
                    friendName = TextHelper.formatName(friendName);
                    result = action + " " + String.format(resources.getString(R.string.om_notify_friend_status), friendName);
                }
            } else if ("social_image".equals(subType)) {
                if (TextUtils.isEmpty(friendName)) {
                    result = action + " " + resources.getString(R.string.om_notify_your_photo);
                } else {
                    friendName = TextHelper.formatName(friendName);
                    result = action + " " + String.format(resources.getString(R.string.om_notify_friend_photo), friendName);
                }
            }
        }

        return result;
    }

    /**
     * Matches the account's JID number against the given number; a null friendNumber simply yields
     * false.
     */
    private boolean isCurrentUser(String friendNumber) {
        String userNumber = app.getAccountBusiness().getJidNumber();
        return userNumber.equals(friendNumber);
    }

    /**
     * userInFeed is the person who acted and userFeedInAction is the owner of the profile item
     * acted on. fromName is cleared for the current user so getProfileText chooses the "your ..."
     * wording.
     */
    private void bindUser(UserInfo userInFeed, UserInfo userFeedInAction) {
        String textBold = "";
        String fromNumber = userFeedInAction.getMsisdn();
        String fromName = userFeedInAction.getName();
        boolean isMe = isCurrentUser(userFeedInAction.getMsisdn());
        if (isMe) {
            fromName = "";
        } else {
            Contact contact = contactBusiness.getContactByNumber(fromNumber);
            if (contact != null) {
                fromName = contact.getContactName();
            }
        }

        String url = "";
        String userPost;
        // A second contact lookup, this time for the actor; a saved contact supplies both the
        // display name and the avatar.
        Contact contact = contactBusiness.getContactByNumber(userInFeed.getMsisdn());
        if (contact != null) {
            userPost = contact.getContactName();
            textBold = getActionText(contact.getContactName()) + " " + getProfileText(notification.getContent().getItemType(), fromName);
            avatarBusiness.setThreadMemberAvatar(avatarImage, avatarText, contact, avatarSize);
        } else {
            // Without a contact, the name falls back to the server name, then to the formatted
            // phone number.
            if (TextUtils.isEmpty(userInFeed.getName())) {
                userPost = ListUtils.formatPhoneNumber(userInFeed.getMsisdn());
            } else {
                userPost = userInFeed.getName();
            }
            textBold = getActionText(userPost) + " " + getProfileText(notification.getContent().getItemType(), fromName);
            // App users get a URL built from their avatar value unless that value is "0", which
            // leaves the URL empty. Other users' avatar value is used directly as the URL.
            if (userInFeed.isUserMocha()) {
                if (!"0".equals(userInFeed.getAvatar())) {
                    url = avatarBusiness.getAvatarUrl(userInFeed.getAvatar(),
                            userInFeed.getMsisdn(), avatarSize);
                }
            } else {
                url = userInFeed.getAvatar();
            }
            avatarBusiness.setAvatarByUrl(avatarImage, avatarText, url,
                    userInFeed.getMsisdn(), userPost, avatarSize);
        }

        if (isPostUpdate()) {
            // userPost is only empty if every fallback above produced empty text; the server name
            // is used then.
            String content = getUpdateText(TextUtils.isEmpty(userPost) ? userInFeed.getName() : userPost);
            Logger.logVerbose(TAG, "needShowContentUpdateInfo: " + content);
        } else {
            Logger.logVerbose(TAG, "textBold: " + textBold);
        }
    }

    /**
     * Null actor, null owner and empty owner number are logged and leave the avatar and name views
     * untouched from any earlier bind.
     */
    private void bindContent() {
        UserInfo userInFeed = notification.getUserInfo();
        if (userInFeed != null) {
            // Profile item types need both actor and owner names, so they take the separate
            // bindUser path.
            if (isProfileType(notification.getContent().getItemType())) {
                UserInfo userFeedInAction = notification.getContent().getUserInfo();
                if (userFeedInAction != null) {
                    if (!TextUtils.isEmpty(userFeedInAction.getMsisdn())) {
                        bindUser(userInFeed, userFeedInAction);
                    } else {
                        Logger.logDebug(TAG, "TextUtils.isEmpty(phoneNumber)");
                    }
                } else {
                    Logger.logDebug(TAG, "userFeedInAction null");
                }
            } else {
                String textBold = "";
                String fromName = "";
                String url = "";
                // A non-zero user type skips the contact lookup entirely. The name comes from the
                // server and the avatar value is loaded as an image address through ImageLoader.
                if (userInFeed.getUser_type() != 0) {
                    fromName = userInFeed.getName();
                    textBold = getActionText(fromName);
                    ImageLoader.getInstance(app).displayOnMedia(avatarImage,
                            userInFeed.getAvatar(), avatarSize);
                    Logger.logVerbose(TAG, "url avatar off: " + userInFeed.getAvatar());
                } else {
                    // fromName first holds the phone number for the lookup and is then replaced by
                    // the best display name found.
                    fromName = userInFeed.getMsisdn();
                    if (!TextUtils.isEmpty(fromName)) {
                        Contact contact = contactBusiness.getContactByNumber(fromName);
                        if (contact != null) {
                            Logger.logVerbose(TAG, "avatar: " + userInFeed.getAvatar());
                            fromName = contact.getContactName();
                            textBold = getActionText(fromName);
                            avatarBusiness.setThreadMemberAvatar(avatarImage, avatarText, contact, avatarSize);
                        } else {
                            if (TextUtils.isEmpty(userInFeed.getName())) {
                                fromName = ListUtils.formatPhoneNumber(fromName);
                            } else {
                                fromName = userInFeed.getName();
                            }
                            textBold = getActionText(fromName);
                            // Same avatar URL rule as in bindUser: app users get a built URL
                            // unless the avatar is "0", others use the raw value.
                            if (userInFeed.isUserMocha()) {
                                if (!"0".equals(userInFeed.getAvatar())) {
                                    url = avatarBusiness.getAvatarUrl(userInFeed.getAvatar(),
                                            userInFeed.getMsisdn(), avatarSize);
                                }
                            } else {
                                url = userInFeed.getAvatar();
                            }

                            avatarBusiness.setAvatarByUrl(avatarImage, avatarText, url,
                                    userInFeed.getMsisdn(), fromName, avatarSize);
                        }
                    } else {
                        Logger.logDebug(TAG, "wtf ko tra ve msisdn");
                        // With no number at all, an empty URL and empty name are still passed so
                        // the avatar view is reset for this row.
                        avatarBusiness.setAvatarByUrl(avatarImage, avatarText, "",
                                userInFeed.getMsisdn(), "", avatarSize);
                    }
                }

                FeedContent content = notification.getContent();
                if (isPostUpdate()) {
                    // fromName can be empty only on the empty-number path; the server name is used
                    // instead.
                    String nameFriend = TextUtils.isEmpty(fromName) ? userInFeed.getName() : fromName;
                    String ncontentStatus = getUpdateText(nameFriend);
                    Logger.logVerbose(TAG, "needShowContentUpdateInfo: " + ncontentStatus);
                } else {
                    Logger.logVerbose(TAG, "normal info");

                    // Social items are described through getSocialText, with textBold as the
                    // action phrase placed in front.
                    if ("social".equals(content.getItemType())) {
                        getSocialText(textBold, content);
                    } else {
                        String cmd = "";
                        if (!TextUtils.isEmpty(content.getItemName())) {
                            cmd = content.getItemName();
                        }
                        // The template receives the action phrase and the item name, using "" when
                        // there is no item name.
                        cmd = String.format(resources.getString(R.string.onmedia_notify), textBold, cmd);

                        Logger.logVerbose(TAG, "content != feed social: " + cmd);
                    }
                }
            }
        } else {
            Logger.logDebug(TAG, "sao lai vao day dc @@ user null");
        }
    }

    /**
     * item must be a NotificationModel, or the cast throws. Steps run in this order: background,
     * time, site, body, icon, then bindContent. The model must be stored before any helper runs.
     */
    @Override
    public void bind(Object item) {
        notification = (NotificationModel) item;
        // An active value of 1 selects the seen background; any other value selects the unread
        // one.
        if (notification.getActive() == 1) {
            layoutHolder.setBackgroundResource(R.drawable.bg_onmedia_notify_seen);
        } else {
            layoutHolder.setBackgroundResource(R.drawable.bg_onmedia_notify);
        }

        //set thoi gian
        timeText.setText(TimeHelper.formatTime(app, notification.getTime(), settingBusiness.getDeltaTime()));
        // The site line shows only when content exists, its site text is non-empty and the
        // notification type is 0; every other case hides it with GONE so it takes no space.
        if (notification.getContent() != null && !TextUtils.isEmpty(notification.getContent().getSite())) {
            if (notification.getType() == 0) {
                siteText.setText(notification.getContent().getSite());
                siteText.setVisibility(View.VISIBLE);
            } else {
                siteText.setVisibility(View.GONE);
            }
        } else {
            siteText.setVisibility(View.GONE);
        }

        contentText.setText(TextHelper.formatBody(notification.getBody()));

        // Only LIKE and COMMENT have icons; other actions use INVISIBLE, which keeps the icon's
        // space so text alignment stays the same across rows.
        if (notification.getActionType() == FeedModelOnMedia.ActionLogApp.LIKE) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ic_like_noti);
        } else if (notification.getActionType() == FeedModelOnMedia.ActionLogApp.COMMENT) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ic_comment_noti);
        } else {
            typeIcon.setVisibility(View.INVISIBLE);
        }

        //set content
        bindContent();
    }

    /**
     * Exact, case-sensitive match against the four profile item types; a null type throws.
     */
    public boolean isProfileType(String type) {
        return type.equals("profile_album")
                || type.equals("profile_cover")
                || type.equals("profile_avatar")
                || type.equals("profile_status");
    }

    /**
     * True only for a POST action on a profile item, or on a "social" item whose sub type is
     * status, link or image. Example: POST with type "social" and an empty sub type returns false.
     * Any non-POST action returns false without reading the content.
     */
    public boolean isPostUpdate() {
        if (notification.getActionType() == FeedModelOnMedia.ActionLogApp.POST) {
            String type = notification.getContent().getItemType();
            String subType = notification.getContent().getItemSubType();
            if (isProfileType(type)) {
                return true;
            } else if ("social".equals(type)
                    && ("social_status".equals(subType)
                    || "social_link".equals(subType)
                    || "social_image".equals(subType))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
