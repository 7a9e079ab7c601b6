/*
 * Renders notification-style chat lines: pin_message, lixi, poll_action, notification_fake_mo,
 * enable_e2e and group action events, some with up to two buttons. bindData stores the message,
 * runs the shared bindMessage and sets the content text size. bindContent then fills text, layout
 * and icon, and setClickListeners routes button taps to the listener by message type. For the
 * remaining types, bindLayout hands off to bindDeepLink, which decides gravity and button
 * visibility. createView must run first so the cached views exist.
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
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ChatEventCallback;
import app.core.ActionType;
import app.message.ActionCard;
import enums.MessageEnums.MessageDirection;
import enums.MessageEnums.MessageType;

public class MessageNotifyHolder extends BaseMessageViewHolder {
    private String tag = MessageNotifyHolder.class.getSimpleName();
    private EmoTextViewListChat contentText;
    private TextView timeText;
    private ImageView iconView;
    private CircleImageView thumbImage;
    private LinearLayout buttonLayout;
    private TextView leftButton;
    private TextView rightButton;
    private ChatMessage message;
    private ChatEventCallback callback;
    /**
     * Supplies the contact, message and group lookups used while binding. resources is taken from
     * it once, in the constructor.
     */
    private ApplicationController app;
    private Resources resources;

    public MessageNotifyHolder(ApplicationController app, ChatEventCallback callback) {
        this.callback = callback;
        setContext(app);
        this.app = app;
        resources = app.getResources();
    }

    @Override
    public void createView(ViewGroup parent, View layoutView, int viewType, LayoutInflater layoutInflater) {
        View contentView = layoutInflater.inflate(R.layout.holder_message_notifi, parent, false);
        initViews(contentView);
        thumbImage = (CircleImageView) contentView.findViewById(R.id.message_notification_image_thumb);
        contentText = (EmoTextViewListChat) contentView.findViewById(R.id.message_text_content);
        iconView = (ImageView) contentView.findViewById(R.id.ivThumbNotify);
        timeText = (TextView) contentView.findViewById(R.id.message_time);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.btn_deep_link_layout);
        leftButton = (TextView) contentView.findViewById(R.id.btn_deep_link_left);
        rightButton = (TextView) contentView.findViewById(R.id.btn_deep_link_right);
        contentView.setTag(this);
        attachView(contentView);
    }

    private void bindDeepLink() {
        // Marks the deep link as shown on the first bind. This method only sets the flag and never
        // clears it.
        if (!message.isDeepLinkShown()) {
            message.setDeepLinkShown(true);
        }
        // Buttons appear only when a left deep link exists. With both links, both buttons show
        // with their labels; with only a left link, the right button is hidden. A right link
        // without a left link shows no buttons.
        if (!TextUtils.isEmpty(message.getLeftDeepLink())) {
            buttonLayout.setVisibility(View.VISIBLE);
            contentText.setGravity(Gravity.LEFT);
            if (!TextUtils.isEmpty(message.getRightDeepLink())) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(message.getLeftDeepLinkLabel());
                rightButton.setText(message.getRightDeepLinkLabel());
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText(message.getLeftDeepLinkLabel());
            }
        } else {
            // Without a left deep link the text is centred and the whole button row is hidden.
            contentText.setGravity(Gravity.CENTER);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    private void bindContent() {
        // Button text size comes from size level 4 on every bind.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        // bindLayout sets text gravity and the button row after the text is in place. bindIcon
        // only touches iconView.
        bindText();
        bindLayout();
        bindIcon();
    }

    private void bindText() {
        // For pin_message the actor is "you" when the message was sent. For a received message it
        // is the contact name, then a non-empty non-contact name, then the raw sender number.
        if (message.getMessageType() == MessageType.pin_message) {
            String user_name = "";
            if (message.getDirection() == MessageDirection.send) {
                user_name = resources.getString(R.string.you);
            } else {
                Contact contact = app.getContactBusiness().getContactByNumber(message.getSender());
                if (contact != null) {
                    user_name = contact.getName();
                } else {
                    ContactModel nonContact = app.getContactBusiness().getNonContact(message.getSender());
                    if (nonContact != null && !TextUtils.isEmpty(nonContact.getName()))
                        user_name = nonContact.getName();
                    else
                        user_name = message.getSender();
                }
            }
            // A pin notice passes the pinned content as a second format argument. An unpin notice
            // passes only the name.
            if (message.getPinAction() == ActionCard.PinAction.ACTION_PIN) {
                String content = String.format(resources.getString(R.string.pin_msg_notify),
                        user_name,
                        message.getContent());
                contentText.setNormalText(content, callback, longClickListener);
            } else {
                String content = String.format(resources.getString(R.string.unpin_msg_notify),
                        user_name);
                contentText.setNormalText(content, callback, longClickListener);
            }
        } else if (message.getMessageType() == MessageType.lixi) {
            String content = "";
            ChatThread chatThread = app.getMessageBusiness().getThreadById(message.getThreadId());
            if (chatThread != null) {
                content = String.format(resources.getString(R.string.content_notify_send_lixi),
                        chatThread.getDisplayName(), TextHelper.formatAmount(message.getExtraContent()));
            } else {
                content = String.format(resources.getString(R.string.content_notify_send_lixi),
                        "", TextHelper.formatAmount(message.getExtraContent()));
            }
            contentText.setNormalText(content, callback, longClickListener);
            Logger.logVerbose(tag, "setNormalText: " + content);
        } else {
            // All other types show the raw content through setEmoticon, which also receives the
            // message id and the message itself.
            contentText.setEmoticon(message.getContent(), message.getId(), callback, longClickListener, message);
            Logger.logVerbose(tag, "setEmotion: " + message.getContent());
        }
    }

    private void bindIcon() {
        // The icon is chosen by message type first. For any other type it is chosen by the
        // actionType string, compared with ActionType constant names. For example, actionType
        // equal to ActionType.invite.name() or ActionType.join.name() both give the add-member
        // icon. Empty or unknown values get the default icon.
        if (message.getMessageType() == MessageType.notification_fake_mo) {
            iconView.setImageResource(R.drawable.ic_notify_msg_default);
        } else if (message.getMessageType() == MessageType.poll_action) {
            iconView.setImageResource(R.drawable.ic_notify_msg_vote);
        } else if (message.getMessageType() == MessageType.lixi) {
            iconView.setImageResource(R.drawable.ic_notify_msg_default);
        } else if (message.getMessageType() == MessageType.enable_e2e) {
            iconView.setImageResource(R.drawable.ic_e2e_thread);
        } else {
            String actionType = message.getActionType();
            if (!TextUtils.isEmpty(actionType)) {
                if (ActionType.create.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_default);
                } else if (ActionType.invite.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_add_member);
                } else if (ActionType.join.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_add_member);
                } else if (ActionType.rename.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_change_name);
                } else if (ActionType.leave.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_leave);
                } else if (ActionType.kick.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_kick);
                } else if (ActionType.makeAdmin.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_set_admin);
                } else if (ActionType.removeAdmin.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_remove_admin);
                } else if (ActionType.groupPrivate.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_private);
                } else if (ActionType.groupPublic.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_group_public);
                } else if (ActionType.changeAvatar.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_img);
                } else if (ActionType.leaveMusic.name().equals(actionType)) {
                    iconView.setImageResource(R.drawable.ic_notify_msg_listen_music);
                } else {
                    iconView.setImageResource(R.drawable.ic_notify_msg_default);
                }
            } else {
                iconView.setImageResource(R.drawable.ic_notify_msg_default);
            }
        }
    }

    private void bindLayout() {
        // The time line is hidden in every branch. Its text is still set to the current message's
        // time.
        timeText.setVisibility(View.GONE);
        timeText.setText(message.getTimeText());
        // notification_fake_mo shows one left button labelled with extraContent, or with the
        // accept string when extraContent is empty. The thumbnail is hidden.
        if (message.getMessageType() == MessageType.notification_fake_mo) {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            contentText.setGravity(Gravity.LEFT);
            thumbImage.setVisibility(View.GONE);
            if (TextUtils.isEmpty(message.getExtraContent())) {
                leftButton.setText(resources.getString(R.string.accept));
            } else {
                leftButton.setText(message.getExtraContent());
            }
        } else if (message.getMessageType() == MessageType.poll_action) {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            contentText.setGravity(Gravity.LEFT);
            thumbImage.setVisibility(View.GONE);
            leftButton.setText(resources.getString(R.string.poll_show_vote_detail));
        } else if (message.getMessageType() == MessageType.lixi) {
            // For lixi, a retry button appears only when lixiState is 2. Any other state hides the
            // whole row.
            if (message.getLixiState() == 2) {
                buttonLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(resources.getString(R.string.retry));
            } else {
                buttonLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
            }
            rightButton.setVisibility(View.GONE);
            contentText.setGravity(Gravity.CENTER);
            thumbImage.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else if (message.getMessageType() == MessageType.enable_e2e) {
            buttonLayout.setVisibility(View.GONE);
            thumbImage.setVisibility(View.GONE);
            contentText.setGravity(Gravity.LEFT);
        } else {
            // Remaining types treat a non-empty extraContent as an avatar URL for the thread
            // thumbnail and hide the thumbnail when it is empty. bindDeepLink then decides the
            // buttons and gravity.
            if (TextUtils.isEmpty(message.getExtraContent())) {
                thumbImage.setVisibility(View.GONE);
            } else {
                thumbImage.setVisibility(View.VISIBLE);
                app.getGroupFacade().setThreadAvatarFromUrl(thumbImage, getThread(), message.getExtraContent());
            }
            bindDeepLink();
        }
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);
        // Content text size uses level 4 and is set before bindContent fills the text.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        bindContent();
        setClickListeners();
    }

    /**
     * Passed to contentText in both setNormalText and setEmoticon. It skips the call when no
     * listener is set, and returns false so the long click is not consumed.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (getListener() != null)
                getListener().onLongClickMessage(message, v);
            return false;
        }
    };

    private void setClickListeners() {
        // The left button's action follows the same type order as bindLayout: fake-MO, poll
        // detail, lixi retry, and otherwise the left deep link. The message and listener are read
        // when the button is clicked, not when the listener is set.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMessageType() == MessageType.notification_fake_mo) {
                    getListener().onFakeMoClick(message);
                } else if (message.getMessageType() == MessageType.poll_action) {
                    getListener().onPollDetailClick(message, false);
                } else if (message.getMessageType() == MessageType.lixi) {
                    getListener().onRetryLixi(message);
                } else {
                    getListener().onDeepLinkClick(message, message.getLeftDeepLink());
                }
            }
        });

        // The right button always opens the right deep link. bindDeepLink is the only place that
        // makes it visible, and only when both links exist.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onDeepLinkClick(message, message.getRightDeepLink());
            }
        });
    }
}
