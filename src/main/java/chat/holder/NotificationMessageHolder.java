/*
 * Renders system notices in a chat thread: pin and unpin notices, lixi notices, poll actions,
 * fake-MO prompts and group action notices. bindData stores the message, sets text sizes, then
 * bindContent runs bindNormalText for the text, bindButtons for button and thumbnail visibility,
 * and bindIcon for the leading icon, all keyed on the message type. Button clicks go to the base
 * listener from getListener, while listener32 is handed to the text view. createView must run
 * before bindData so the cached views exist.
 */
package chat.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.MochaTagHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.core.ActionType;
import app.message.ActionCard;
import enums.MessageEnums.MessageDirection;
import enums.MessageEnums.MessageType;
import app.callback2.ChatEventCallback;

public class NotificationMessageHolder extends BaseMessageViewHolder {

    private String tag = NotificationMessageHolder.class.getSimpleName();
    private ApplicationController controller;
    private ChatMessage message;
    private Resources resources;
    private EmoTextViewListChat messageContent;
    private CircleImageView thumbImage;
    private ImageView notifyIcon;
    private TextView timeText2;
    private LinearLayout deepLinkLayout;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Callback handed to the text view's setNormalText and setEmoticon; it is separate from the
     * listener returned by getListener.
     */
    private ChatEventCallback listener32;

    /**
     * The application is used both as context and as the source of the contact, message and push
     * business objects used while binding.
     */
    public NotificationMessageHolder(ApplicationController app, ChatEventCallback listener) {
        this.listener32 = listener;
        setContext(app);
        this.controller = app;
        this.resources = app.getResources();
    }

    /**
     * Passed into the text view along with the text; returning false does not consume the long
     * press, so other long-click handling can still run.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (getListener() != null) {
                getListener().onMessageLongClick(message, v);
            }
            return false;
        }
    };

    /**
     * Binding marks an unread message as read, so just showing the notice changes the message's
     * read flag. Buttons follow the deep links: with only a left link one button shows, with both
     * links two show, and with no left link none show, even if a right link is set. The deep-link
     * layout itself is hidden in every case.
     */
    private void updateDeepLinkText() {
        if (!message.isRead()) {
            message.setRead(true);
        }
        if (!TextUtils.isEmpty(message.getLeftDeepLink())) {
            deepLinkLayout.setVisibility(View.GONE);
            messageContent.setGravity(Gravity.LEFT);
            if (!TextUtils.isEmpty(message.getRightDeepLink())) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(message.getLeftLabel());
                rightButton.setText(message.getRightLabel());
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText(message.getLeftLabel());
            }
        } else {
            deepLinkLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Text sizes are set first; the three steps then run in a fixed order, and bindButtons may
     * also touch thumbnail and gravity state that the text step does not reset.
     */
    private void bindContent() {
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        bindNormalText();
        bindButtons();
        bindIcon();
    }

    /**
     * Picks the notice text by type: pin notices name who acted, lixi notices name the thread and
     * amount, and every other type goes through getMessageText with emoticon handling.
     */
    private void bindNormalText() {
        if (message.getMessageType() == MessageType.pin_message) {// message pin unpin
            String nameUser = "";
            // The name falls back in steps: the "you" string for sent messages, then the saved
            // contact's name, then the non-contact's name if it is non-empty, and finally the raw
            // sender value.
            if (message.getDirection() == MessageDirection.send) {
                nameUser = resources.getString(R.string.you);
            } else {
                Contact contact = controller.getContactBusiness().getContactByNumber(message.getSender());
                if (contact != null) {
                    nameUser = contact.getName();
                } else {
                    ContactModel chatThread2 = controller.getContactBusiness().getNonContact(message.getSender());
                    if (chatThread2 != null && !TextUtils.isEmpty(chatThread2.getName())) {
                        nameUser = chatThread2.getName();
                    } else {
                        nameUser = message.getSender();
                    }
                }
            }
            // Any pin action other than ACTION_PIN is shown as an unpin notice, which formats only
            // the name and leaves out the content.
            if (message.getPinAction() == ActionCard.PinAction.ACTION_PIN) {
                String contentPin = String.format(resources.getString(R.string.pin_msg_notify), nameUser, message.getContent());
                messageContent.setNormalText(contentPin, listener32, longClickListener);
            } else {
                String contentUnPin = String.format(resources.getString(R.string.unpin_msg_notify), nameUser);
                messageContent.setNormalText(contentUnPin, listener32, longClickListener);
            }
        } else if (message.getMessageType() == MessageType.lixi) {
            ChatThread chatThread = controller.getMessageBusiness().findThreadById(message.getThreadId());
            String content = "";
            // If the thread is not found, an empty string takes the place of the display name so
            // the format still gets both arguments.
            if (chatThread != null) {
                content = String.format(resources.getString(R.string.content_notify_send_lixi), chatThread.getDisplayName(), TextHelper.formatAmount(message.getExtraValue()));
            } else {
                content = String.format(resources.getString(R.string.content_notify_send_lixi), "", TextHelper.formatAmount(message.getExtraValue()));
            }
            messageContent.setNormalText(content, listener32, longClickListener);
            Logger.logVerbose(tag, "setNormalText: " + content);
        } else {
            messageContent.setEmoticon(getMessageText(message, resources, controller), message.getMessageId(), listener32, longClickListener, message);
            Logger.logVerbose(tag, "setEmotion: " + message.getContent());
        }
    }

    /**
     * Fake-MO and poll notices get fixed icons, lixi returns early with the default icon, and
     * other notices choose an icon from the extra text compared with ActionType names.
     */
    private void bindIcon() {
        if (message.getMessageType() == MessageType.notification_fake_mo) {
            notifyIcon.setImageResource(R.drawable.ic_notify_msg_default);
        } else if (message.getMessageType() == MessageType.poll_action) {
            notifyIcon.setImageResource(R.drawable.ic_notify_msg_vote);
        } else {
            if (message.getMessageType() == MessageType.lixi) {
                notifyIcon.setImageResource(R.drawable.ic_notify_msg_default);
                return;
            }
            String subtype = message.getExtraText();
            // Null or empty extra text, the create action and any value that matches no ActionType
            // name all end up with the default icon.
            if (TextUtils.isEmpty(subtype)) {
                notifyIcon.setImageResource(R.drawable.ic_notify_msg_default);
            } else {
                if (ActionType.create.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_default);
                } else if (ActionType.invite.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_add_member);
                } else if (ActionType.join.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_add_member);
                } else if (ActionType.rename.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_change_name);
                } else if (ActionType.leave.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_leave);
                } else if (ActionType.kick.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_kick);
                } else if (ActionType.makeAdmin.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_set_admin);
                } else if (ActionType.removeAdmin.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_remove_admin);
                } else if (ActionType.groupPrivate.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_private);
                } else if (ActionType.groupPublic.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_group_public);
                } else if (ActionType.changeAvatar.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_img);
                } else if (ActionType.leaveMusic.name().equals(subtype)) {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_listen_music);
                } else {
                    notifyIcon.setImageResource(R.drawable.ic_notify_msg_default);
                }
            }
        }
    }

    /**
     * The time text is filled but always hidden here. Fake-MO and poll notices get a single left
     * button and left-aligned text, lixi notices only get a button for a retry, and every other
     * type falls through to the deep-link rules.
     */
    private void bindButtons() {
        timeText2.setVisibility(View.GONE);
        timeText2.setText(message.getTimeText());
        if (message.getMessageType() == MessageType.notification_fake_mo) {
            deepLinkLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            messageContent.setGravity(Gravity.LEFT);
            thumbImage.setVisibility(View.GONE);
            // The button label comes from the message's extra value and falls back to the accept
            // string when that value is null or empty.
            if (TextUtils.isEmpty(message.getExtraValue())) {
                leftButton.setText(resources.getString(R.string.accept));
            } else {
                leftButton.setText(message.getExtraValue());
            }
        } else if (message.getMessageType() == MessageType.poll_action) {
            deepLinkLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            messageContent.setGravity(Gravity.LEFT);
            thumbImage.setVisibility(View.GONE);
            leftButton.setText(resources.getString(R.string.poll_show_vote_detail));
        } else if (message.getMessageType() == MessageType.lixi) {
            // status 2: sending failed, offer a retry
            if (message.getStatus() == 2) {
                deepLinkLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(resources.getString(R.string.retry));
            } else {
                deepLinkLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
            }
            rightButton.setVisibility(View.GONE);
            thumbImage.setVisibility(View.GONE);
            // Also hidden at the top of this method; on this path it stays hidden.
            timeText2.setVisibility(View.GONE);
        } else {
            // The thumbnail is hidden on every branch, so it never shows from this holder.
            thumbImage.setVisibility(View.GONE);
            updateDeepLinkText();
        }
    }

    /**
     * The left button's action follows the same type order as bindButtons: fake-MO, poll, lixi,
     * then the left deep link. The right button always opens the right deep link. Neither handler
     * checks getListener for null.
     */
    private void setButtonListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMessageType() == MessageType.notification_fake_mo) {
                    getListener().onFakeMoClick(message);
                } else if (message.getMessageType() == MessageType.poll_action) {
                    // The false argument is passed through unchanged to onPollDetailClick.
                    getListener().onPollDetailClick(message, false);
                } else if (message.getMessageType() == MessageType.lixi) {
                    getListener().onLixiClick(message);
                } else {
                    getListener().onDeepLinkClick(message, message.getLeftDeepLink());
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onDeepLinkClick(message, message.getRightDeepLink());
            }
        });
    }

    /**
     * The layout is inflated fresh under the parent, passed through initViews, and then the
     * notice-specific views are looked up on it.
     */
    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(R.layout.holder_search_message_notifi, parent, false);
        initViews(convertView2);
        thumbImage = convertView2.findViewById(R.id.message_notification_image_thumb);
        messageContent = convertView2.findViewById(R.id.message_text_content);
        notifyIcon = convertView2.findViewById(R.id.ivThumbNotify);
        timeText2 = convertView2.findViewById(R.id.message_time);
        deepLinkLayout = convertView2.findViewById(R.id.btn_deep_link_layout);
        leftButton = convertView2.findViewById(R.id.btn_deep_link_left);
        rightButton = convertView2.findViewById(R.id.btn_deep_link_right);
        convertView2.setTag(this);
        attachView(convertView2);
    }

    /**
     * Builds a one-line text for a message of any type. It is used here for notices other than pin
     * and lixi notices.
     */
    public String getMessageText(ChatMessage message, Resources res, final ApplicationController mApp) {
        // Types are checked in order and the first match returns; text messages get their tags
        // replaced by names, notices return their content or an empty string when it is null, and
        // most media types map to a fixed string.
        MessageType type = message.getMessageType();
        if (type == MessageType.text) {
            ArrayList listTag = message.getTagList();
            return MochaTagHelper.replaceTagsWithNames(message.getContent(), listTag, mApp);
        } else if (type == MessageType.notification) {
            if (message.getContent() == null)
                return "";
            else
                return message.getContent();
        } else if (type == MessageType.file) {
            return res.getString(R.string.file_message);
        } else if (type == MessageType.image) {
            return res.getString(R.string.image_message);
        } else if (type == MessageType.voicemail) {
            return res.getString(R.string.voice_message);
        } else if (type == MessageType.shareContact) {
            return res.getString(R.string.person_chat_share_contact);
        } else if (type == MessageType.shareVideo) {
            return res.getString(R.string.person_chat_share_video);
        } else if (type == MessageType.voiceSticker) {
            return res.getString(R.string.voice_sticker_message);
        } else if (type == MessageType.suggestShareMusic) {
            return res.getString(R.string.msg_suggest_share_music);
        } else if (type == MessageType.inviteShareMusic) {
            // Only music state 4 tries to show the song name; if no song model is found, or for
            // any other state, the raw content is returned.
            int status = message.getMusicState();
            if (status == 4) {
                MediaModel mMusic = message.getSongModel(controller.getPushBusiness());
                if (mMusic == null) {
                    return message.getContent();
                } else {
                    String songName = mMusic.getName();
                    return String.format(resources.getString(R.string.invite_share_music_last_content), songName);
                }
            } else {
                return message.getContent();
            }
        } else if (type == MessageType.shareLocation) {
            return res.getString(R.string.msg_share_location);
        } else if (type == MessageType.restore) {
            return res.getString(R.string.message_restored);
        } else if (type == MessageType.transfer_umoney) {
            return res.getString(R.string.msg_transfer_money);
        } else if (type == MessageType.image_link) {
            return res.getString(R.string.image_message);
        } else if (type == MessageType.bank_plus) {
            return message.getContent();
        } else if (type == MessageType.lixi) {
            return res.getString(R.string.last_msg_lixi);
        } else if (type == MessageType.pin_message) {
            return res.getString(R.string.message_pin);
        } else if (type == MessageType.call) {
            // For sent calls, a duration of 0 gives the out-call string and any other duration
            // returns the content. For received calls the call state decides: 6 gives the rejected
            // string, 3 the missed-call string, and any other value the content.
            if (message.getDirection() == MessageDirection.send) {
                if (message.getDuration() == 0)
                    return res.getString(R.string.call_state_out_call);
                else
                    return message.getContent();
            }
            long duration = message.getCallState();
            if (duration == 6L) {
                return res.getString(R.string.call_state_rejected);
            } else if (duration == 3L) {
                return res.getString(R.string.call_state_miss_call);
            } else {
                return message.getContent();
            }
        } else if (type == MessageType.update_app) {
            return res.getString(R.string.message_content_update_app);
        }
        // Types with no branch, including bank_plus through its own branch, fall back to the raw
        // content, which may be null.
        return message.getContent();
    }

    /**
     * The text size is set before bindContent, so the pin, lixi or emoticon text appears in that
     * size.
     */
    @Override
    public void bindData(final Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        messageContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        bindContent();
        setButtonListeners();
    }
}
