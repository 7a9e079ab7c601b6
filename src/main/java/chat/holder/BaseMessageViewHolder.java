/*
 * Binds one chat message onto the shared views of a message row: bubble colour, click handlers,
 * sender name, avatar, time and delivery status, the retry, report and reply buttons, the date
 * separator and the reaction strip. initViews must run first to look the views up, and bindMessage
 * is the single entry point that runs every bind step in a fixed order. It starts with
 * setupMessageState, which caches the message type, application, contact and thread in fields. The
 * later steps read those fields together with threadType and showExtraInfo, which callers set
 * beforehand through the setters. Optional views may be missing from a layout, and many steps
 * check them for null; clicks go to the AdvertiseData listener given to setListener.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import image.ImageLoader;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;
import holder.ItemHolder;
import app.callback2.AdvertiseData;
import app.message.ReplyMessage;
import bonuspoint.IncomingMessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class BaseMessageViewHolder extends ItemHolder {
    private static final String TAG = "c";
    /**
     * When true, received messages drop their avatar in the normal path of bindAvatarVisibility;
     * the path taken when isEnabled() is false and isFocused() is true ignores it.
     */
    protected boolean forceHideAvatar = false;
    /**
     * Looked up by thread id in setupMessageState and may be null; bindSenderName and
     * bindAvatarImage return early in that case.
     */
    public ChatThread thread;
    public TagMocha.OnClickTag onClickTag;
    public TextView smsNoticeText;
    protected TextView timeText;
    private TextView senderNameText;
    /**
     * Cached from the message in setupMessageState so the bind steps can branch on it without
     * calling the message again.
     */
    private MessageEnums.MessageType messageType;
    /**
     * Contact found for the sender number in setupMessageState; null when the sender has no
     * contact entry, which switches bindSenderName and bindAvatarImage to their number-based
     * fallbacks.
     */
    private Contact contact;
    /**
     * Receives every click from this row; it may be null, and only some handlers check that.
     */
    private AdvertiseData listener;
    /**
     * Filled by setupMessageState by casting getContext(), so it is null until the first
     * bindMessage call.
     */
    protected ApplicationController application;
    /**
     * Pixel offset of margin_more_content_2, read once in initViews.
     */
    private int moreContentMargin;
    private View rootView;
    private View statusLayout;
    private View receiverAvatarLayout;
    private View sendAvatarLayout;
    private CircleImageView receiverAvatar;
    private TextView receiverAvatarText;
    private CircleImageView sendAvatar;
    private TextView sendAvatarText;
    private TextView separatorDateText;
    private View borderView;
    private View separatorLayout;

    private View replyLayout;

    private View unreadBookmarkLayout;
    private ImageView statusImage;
    private ImageButton retryButton;
    private ImageButton replyButton;
    private ImageButton reportButton;
    /**
     * Chosen by the caller through setThreadType; the bind steps test it against 0, 1, 2, 3 and 5,
     * and any other value falls into their default branches.
     */
    private int threadType;
    /**
     * Set by bindSenderName and read later by bindAvatarImage and by the avatar click handler;
     * when bindSenderName hides the name or returns early, the value from an earlier bind stays.
     */
    private String senderName;
    /**
     * Set through setShowExtraInfo; when true, bindStatus forces the time and some status icons
     * visible instead of deferring to the message's own isTimeVisible flag.
     */
    private boolean showExtraInfo = false;
    /**
     * Written by updateImageFlag on every bind; true only for image messages.
     */
    private boolean imageMessage;
    /**
     * Set by bindLinkPreview before the bubble background is chosen; false while a reply preview
     * is shown, which stops updateBubbleBackground from giving the bubble a transparent colour.
     */
    private boolean bubbleClickable = true;

    /**
     * Adds up the count half of each (reaction index, count) pair; a null or empty list gives 0.
     * For pairs (1,3), (3,3) and (4,1) the result is 7.
     */
    private int sumReactionCount(ArrayList<Pair<Integer, Integer>> list) {
        if (list != null && !list.isEmpty()) {
            int num = 0;
            for (int i = 0; i < list.size(); i++) {
                num += (list.get(i).second);
            }
            return num;
        }
        return 0;
    }

    /**
     * Picks the bubble's normal and pressed colours, and only recolours borderView when it is a
     * RoundLinearLayout. The listed types, and an inviteShareMusic whose music status is 0, keep
     * the background from their own layout.
     */
    private void updateBubbleBackground(ChatMessage chatMessage) {
        if (messageType == MessageEnums.MessageType.notification || messageType == MessageEnums.MessageType.notification_fake_mo
                || messageType == MessageEnums.MessageType.voiceSticker || messageType == MessageEnums.MessageType.suggestShareMusic
                || messageType == MessageEnums.MessageType.gift || messageType == MessageEnums.MessageType.image_link
                || messageType == MessageEnums.MessageType.poll_action || messageType == MessageEnums.MessageType.transfer_umoney
                || messageType == MessageEnums.MessageType.image) {
            //do nothing
        } else if (messageType == MessageEnums.MessageType.inviteShareMusic && chatMessage.getMusicStatus() == 0) {
            //do nothing
        } else {
            // set bg receiver/sender
            if (!isEnabled() && isFocused()) {
                // Received rule, checked in order: thread type 3 with an empty sender gives the
                // star-room colours; chat mode 2 gives the smsout colours; a transparent bubble
                // that is still clickable gives transparent colours; anything else gets the
                // received colours.
                if (chatMessage.getDirection() == MessageEnums.MessageDirection.received) {
                    if (threadType == 3 && TextUtils.isEmpty(chatMessage.getSender())) {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_star_room), ContextCompat.getColor(context, R.color.bg_color_bubble_star_room_press));
                        }
                    } else if (chatMessage.getChatMode() == 2) {
                        // sms Out
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_smsout), ContextCompat.getColor(context, R.color.bg_color_bubble_smsout_press));
                        }
                    } else if (chatMessage.isTransparentBubble() && bubbleClickable) {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent));
                        }
                    } else {
                        if (borderView instanceof RoundLinearLayout)
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_received), ContextCompat.getColor(context, R.color.bg_color_bubble_received_selected));
                    }
                } else {
                    // send
                    if (chatMessage.getChatMode() == 2) {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_smsout), ContextCompat.getColor(context, R.color.bg_color_bubble_smsout_press));
                        }
                    } else if (chatMessage.isTransparentBubble() && bubbleClickable) {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent));
                        }
                    } else {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_send), ContextCompat.getColor(context, R.color.bg_color_bubble_send_selected));
                        }
                    }
                }
            } else {
                // This path applies the same colour rules as the branch above, for rows where the
                // isEnabled/isFocused test does not hold.
                if (chatMessage.getDirection() == MessageEnums.MessageDirection.received) {
                    if (threadType == 3 && TextUtils.isEmpty(chatMessage.getSender())) {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_star_room), ContextCompat.getColor(context, R.color.bg_color_bubble_star_room_press));
                        }
                    } else if (chatMessage.getChatMode() == 2) {
                        // sms Out
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_smsout), ContextCompat.getColor(context, R.color.bg_color_bubble_smsout_press));
                        }
                    } else if (chatMessage.isTransparentBubble() && bubbleClickable) {

                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent));
                        }
                    } else {
                        if (borderView instanceof RoundLinearLayout)
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_received), ContextCompat.getColor(context, R.color.bg_color_bubble_received_selected));
                    }
                } else {
                    // send
                    if (chatMessage.getChatMode() == 2) {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_smsout), ContextCompat.getColor(context, R.color.bg_color_bubble_smsout_press));
                        }
                    } else if (chatMessage.isTransparentBubble() && bubbleClickable) {

                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent));
                        }
                    } else {
                        if (borderView instanceof RoundLinearLayout) {
                            ((RoundLinearLayout) borderView).setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_bubble_send), ContextCompat.getColor(context, R.color.bg_color_bubble_send_selected));
                        }
                    }
                }
            }
        }
    }

    /**
     * Installs a bubble click handler that routes by message type to the matching listener
     * callback. Text, inviteShareMusic and both notification types all go to onTextMessageClick,
     * and image_link reuses onImageClick. Types not listed, or a null listener, make the click do
     * nothing.
     */
    private void bindBubbleClick(final ChatMessage message) {
        borderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read from the captured message when the click happens, not from the
                // messageType field, so the handler follows the message it was bound with even
                // after the field changes.
                MessageEnums.MessageType messageType = message.getMessageType();
                if (listener != null) {
                    if (messageType == MessageEnums.MessageType.text) {
                        listener.onTextMessageClick(message);
                    } else if (messageType == MessageEnums.MessageType.voicemail) {
                        listener.onVoicemailClick(message);
                    } else if (messageType == MessageEnums.MessageType.image) {
                        listener.onImageClick(message);
                    } else if (messageType == MessageEnums.MessageType.file) {
                        listener.onFileClick(message, false);
                    } else if (messageType == MessageEnums.MessageType.shareContact) {
                        listener.onContactClick(message);
                    } else if (messageType == MessageEnums.MessageType.inviteShareMusic) {
                        listener.onTextMessageClick(message);
                    } else if (messageType == MessageEnums.MessageType.notification ||
                            messageType == MessageEnums.MessageType.notification_fake_mo) {
                        listener.onTextMessageClick(message);
                    } else if (messageType == MessageEnums.MessageType.voiceSticker) {
                        listener.onVoiceStickerClick(message, getView());
                    } else if (messageType == MessageEnums.MessageType.shareVideo) {
                        listener.onShareVideoClick(message, getView());
                    } else if (messageType == MessageEnums.MessageType.shareLocation) {
                        listener.onLocationClick(message);
                    } else if (messageType == MessageEnums.MessageType.gift) {
                        listener.onGiftClick(message);
                    } else if (messageType == MessageEnums.MessageType.image_link) {
                        listener.onImageClick(message);
                    } else if (messageType == MessageEnums.MessageType.watch_video) {
                        listener.onWatchVideoClick(message, true);
                    }
                }
            }
        });
    }

    /**
     * Shows the reply button and wires it to onMessageReply; holders whose layout has no reply
     * button skip this step.
     */
    private void bindReplyButton(final ChatMessage message) {
        if (replyButton == null)
            return;

        // Visible only for received text or image messages in thread type 1 whose status is
        // neither 2 nor 6; any other case hides it, so a recycled row never keeps a stale button.
        if (message.getDirection() == MessageEnums.MessageDirection.received
                && (messageType == MessageEnums.MessageType.text || messageType == MessageEnums.MessageType.image)
                && threadType == 1
                && message.getStatus() != 2
                && message.getStatus() != 6) {
            replyButton.setVisibility(View.VISIBLE);
        } else {
            replyButton.setVisibility(View.GONE);
        }

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMessageReply(message);
            }
        });
    }

    /**
     * Shows a reply or link preview inside text bubbles and records in bubbleClickable whether the
     * bubble itself stays clickable. Without a reply layout the bubble is always clickable.
     */
    private void bindLinkPreview(final ChatMessage message) {
        if (replyLayout == null) {
            bubbleClickable = true;
            return;
        }
        if (messageType == MessageEnums.MessageType.text) {
            ReplyMessage replyMessage = message.getReplyMessage();
            // A preview is shown only when the reply carries text with the text subtype, or an
            // image with the image subtype; a text reply tagged with the image subtype shows
            // nothing.
            if (replyMessage != null &&
                    ((replyMessage.hasText() && replyMessage.getSubType() == IncomingMessageEvent.LinkPreviewType.text)
                            || (replyMessage.hasImage() && replyMessage.getSubType() == IncomingMessageEvent.LinkPreviewType.image))) {
                // Cleared here so updateBubbleBackground, which runs later in bindMessage, does
                // not make this bubble transparent while the preview is inside it.
                bubbleClickable = false;
                replyLayout.setVisibility(View.VISIBLE);
                // The last argument tells the helper whether the message was sent by this side, so
                // the preview can be laid out for the sending or the receiving bubble.
                MessageHelper.bindReplyView(application, replyLayout, replyMessage, thread,
                        message.getDirection() == MessageEnums.MessageDirection.send, listener);
            } else {
                // tin khong hien link preview
                bubbleClickable = true;
                replyLayout.setVisibility(View.GONE);
            }
        } else {
            bubbleClickable = true;
            replyLayout.setVisibility(View.GONE);
        }
        // The click handler is attached even when the preview is hidden; it passes the message's
        // reply object, not the message, to the listener.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyMessageClick(message.getReplyMessage());
            }
        });
    }

    /**
     * Handles the report button, not the retry button. It appears only for received messages in
     * thread type 3 that carry a sender, and a click goes to onReportClick.
     */
    private void bindRetryButton(final ChatMessage message) {
        if (reportButton == null) {
            return;
        }

        // Sent messages and every thread type other than 3 hide the button before the sender is
        // checked.
        if (message.getDirection() == MessageEnums.MessageDirection.send || threadType != 3) {
            reportButton.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(message.getSender())) {
                reportButton.setVisibility(View.GONE);
            } else {
                reportButton.setVisibility(View.VISIBLE);
            }
        }
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReportClick(message);
            }
        });
    }

    /**
     * Handles the retry button and the time-tap handlers, not the report button. Runs after
     * bindStatus, so for status 2 its time visibility and text replace what bindStatus set.
     */
    private void bindReportButton(final ChatMessage message) {
        // These types never offer retry; the button is hidden and no click handlers are installed
        // for them.
        if (messageType == MessageEnums.MessageType.notification
                || messageType == MessageEnums.MessageType.notification_fake_mo
                || messageType == MessageEnums.MessageType.inviteShareMusic
                || messageType == MessageEnums.MessageType.suggestShareMusic
                || messageType == MessageEnums.MessageType.image_link
                || messageType == MessageEnums.MessageType.poll_create
                || messageType == MessageEnums.MessageType.poll_action
                || messageType == MessageEnums.MessageType.restore) {
            if (retryButton != null) {
                retryButton.setVisibility(View.GONE);
            }
        } else {
            if (retryButton == null) {
                return;
            }

            MessageEnums.MessageDirection direction = message.getDirection();

            // Received shared videos also hide retry, and they get no time or status click
            // handlers either.
            if (messageType == MessageEnums.MessageType.shareVideo
                    && direction == MessageEnums.MessageDirection.received) {
                // share video tin den, ko hien thi
                retryButton.setVisibility(View.GONE);
            } else {
                // Status 2 is the state that shows retry; bindStatus pairs it with the status_fail
                // notice for sent messages. The time is then forced visible with fresh text,
                // except in thread type 3, which hides it.
                if (message.getStatus() == 2) {
                    retryButton.setVisibility(View.VISIBLE);
                    if (threadType == 3) {
                        timeText.setVisibility(View.GONE);
                    } else {
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(message.getTimeText());
                    }
                } else {
                    retryButton.setVisibility(View.GONE);
                }

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read again when the click happens, so a message whose
                        // status left 2 after binding no longer retries through this button.
                        if (message.getStatus() == 2) {
                            listener.onRetryClick(message);
                        }
                    }
                });

                // event khi chung ta bam vao date
                timeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the time retries a status-2 message and otherwise reports a time
                        // tap, so the time doubles as a retry target.
                        if (message.getStatus() == 2) {
                            listener.onRetryClick(message);
                        } else {
                            listener.onTimeClick();
                        }
                    }
                });

                // The status layout uses the same retry-or-time rule as the time text; it is
                // optional in the layout.
                if (statusLayout != null) {
                    statusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (message.getStatus() == 2) {
                                listener.onRetryClick(message);
                            } else {
                                listener.onTimeClick();
                            }
                        }
                    });
                }

                if (statusImage != null) {
                    statusImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status icon only reports time taps; a status-2 message does
                            // nothing here because retry is offered elsewhere.
                            if (message.getStatus() != 2) {
                                listener.onTimeClick();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Decides avatar visibility and loads the avatar image. clearAvatar only cancels or clears the
     * Glide image and never changes visibility, so the hiding branches also set the views to GONE
     * themselves.
     */
    private void bindAvatarVisibility(final ChatMessage chatMessage) {
        // A sent lixi message only clears the receiver image; its visibility stays as it was.
        if (messageType == MessageEnums.MessageType.lixi && chatMessage.getDirection() == MessageEnums.MessageDirection.send) {
            clearAvatar();
        } else {
            // suggestShareMusic and pin_message leave the avatar views exactly as their layout or
            // an earlier bind left them.
            if (messageType == MessageEnums.MessageType.suggestShareMusic) {
                //do nothing
            } else if (messageType == MessageEnums.MessageType.pin_message) {
                //do nothing
            } else if (messageType == MessageEnums.MessageType.notification
                    || messageType == MessageEnums.MessageType.notification_fake_mo
                    || messageType == MessageEnums.MessageType.poll_action
                    || messageType == MessageEnums.MessageType.enable_e2e) {
                clearAvatar();
            } else if (messageType == MessageEnums.MessageType.inviteShareMusic && chatMessage.getMusicStatus() == 0) {
                clearAvatar();
            } else {
                // In this state a received row shows its avatar only when isExpanded() is true; a
                // sent row always hides the send avatar views.
                if (!isEnabled() && isFocused()) {
                    if (chatMessage.getDirection() == MessageEnums.MessageDirection.received) {
                        if (isExpanded()) {
                            receiverAvatar.setVisibility(View.VISIBLE);
                            receiverAvatarLayout.setVisibility(View.VISIBLE);
                            bindAvatarImage(chatMessage.getSender(), chatMessage);
                        } else {
                            clearAvatar();
                            receiverAvatarText.setVisibility(View.GONE);
                            receiverAvatar.setVisibility(View.GONE);
                            receiverAvatarLayout.setVisibility(View.GONE);
                        }
                    } else {
                        sendAvatarText.setVisibility(View.GONE);
                        sendAvatar.setVisibility(View.GONE);
                        sendAvatarLayout.setVisibility(View.GONE);
                    }
                } else {
                    // view element of msg incoming
                    if (chatMessage.getDirection() == MessageEnums.MessageDirection.received) {
                        // In the normal path only received rows are handled, and only when the
                        // layout has a receiver avatar; sent rows keep their current avatar
                        // visibility.
                        if (receiverAvatar != null) {
                            if (forceHideAvatar) {
                                clearAvatar();
                                receiverAvatarText.setVisibility(View.GONE);
                                receiverAvatar.setVisibility(View.GONE);
                                receiverAvatarLayout.setVisibility(View.GONE);
                            } else {
                                receiverAvatar.setVisibility(View.VISIBLE);
                                receiverAvatarLayout.setVisibility(View.VISIBLE);
                                bindAvatarImage(chatMessage.getSender(), chatMessage);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the sender name for received messages whose layout has the name view. The result is
     * also stored in senderName for the avatar binding and the avatar click that follow.
     */
    private void bindSenderName(final ChatMessage message) {
        if (thread == null) {
            return;
        }
        if (message.getDirection() == MessageEnums.MessageDirection.received && senderNameText != null) {
            // Hidden when both isEnabled() and isExpanded() are false.
            if (!isEnabled() && !isExpanded()) {
                senderNameText.setVisibility(View.GONE);
            } else {
                if (threadType == 3) {
                    // Thread type 3 delegates the display name to the message business, passing
                    // the sender number, the sender name carried by the message and the thread's
                    // display name.
                    final String mySelf = application.getMessageBusiness().getSenderDisplayName(message.getSender(), message.getSenderName(), thread.getDisplayName());
                    senderNameText.setVisibility(View.VISIBLE);
                    senderName = mySelf;
                    senderNameText.setText(senderName);
                } else if (threadType == 1) {
                    senderNameText.setVisibility(View.VISIBLE);
                    // Thread type 1 prefers the contact's display name. Next comes the name stored
                    // for the non-contact number, then the sender name carried by the message, and
                    // last the bare number. For sender "123" with a stored non-contact name "abc",
                    // the text becomes "123 (abc)".
                    if (contact != null) {
                        senderName = contact.getDisplayName();
                    } else {
                        ContactModel chatThread = application.getContactBusiness().getNonContact(message.getSender());
                        if (chatThread != null && !TextUtils.isEmpty(chatThread.getName())) {
                            senderName = message.getSender() + " (" + chatThread.getName() + ")";
                        } else {
                            if (!TextUtils.isEmpty(message.getSenderName())) {
                                senderName = message.getSender() + " (" + message.getSenderName() + ")";
                                Logger.logVerbose(TAG, "senderName: " + senderName);
                            } else {
                                senderName = message.getSender();
                            }
                        }
                    }
                    senderNameText.setText(senderName);
                } else {
                    // Other thread types show no sender name.
                    senderNameText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the time text, the status icon and the notice text from the message status.
     * Notifications, suggestShareMusic, image_link, poll_action and an inviteShareMusic with music
     * status 0 are left untouched.
     */
    private void bindStatus(final ChatMessage message) {
        if (messageType == MessageEnums.MessageType.notification
                || messageType == MessageEnums.MessageType.notification_fake_mo
                || messageType == MessageEnums.MessageType.suggestShareMusic
                || messageType == MessageEnums.MessageType.image_link
                || messageType == MessageEnums.MessageType.poll_action) {
            //do nothing
        } else if (messageType == MessageEnums.MessageType.inviteShareMusic && message.getMusicStatus() == 0) {
            //do nothing
        } else {
            // time
            if (threadType == 3) {
                // group ko can hien thi time
                timeText.setVisibility(View.GONE);
            } else {
                // Outside thread type 3 the time text is always refreshed. Visibility is forced on
                // only when showExtraInfo is true; when it is false, the time is only hidden if
                // the message says so, and otherwise keeps its current visibility.
                timeText.setText(message.getTimeText());
                if (showExtraInfo) {
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    if (!message.isTimeVisible()) {
                        timeText.setVisibility(View.GONE);
                    }
                }
            }

            // image status
            if (statusImage != null) {
                // Restore messages hide both the status icon and the notice whatever their
                // direction.
                if (message.getMessageType() == MessageEnums.MessageType.restore) {
                    statusImage.setVisibility(View.GONE);
                    if (smsNoticeText != null) {
                        smsNoticeText.setVisibility(View.GONE);
                    }
                } else {
                    // Received messages only use the status icon: file messages never show it, and
                    // statuses 5 and 6 show the same drawable, but only while showExtraInfo is
                    // true.
                    if (message.getDirection().equals(MessageEnums.MessageDirection.received)) {
                        if (message.getMessageType() == MessageEnums.MessageType.file) {
                            statusImage.setVisibility(View.GONE);
                        } else {
                            int status = message.getStatus();
                            switch (status) {
                                case 4:
                                    statusImage.setVisibility(View.GONE);
                                    break;
                                case 5:
                                    if (showExtraInfo) {
                                        statusImage.setVisibility(View.VISIBLE);
                                        statusImage.setBackgroundResource(2131233775);
                                    } else {
                                        statusImage.setVisibility(View.GONE);
                                    }
                                    break;
                                case 6:
                                    if (showExtraInfo) {
                                        statusImage.setVisibility(View.VISIBLE);
                                        statusImage.setBackgroundResource(2131233775);
                                    } else {
                                        statusImage.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2:
                                    statusImage.setVisibility(View.GONE);
                                    break;
                                default:
                                    statusImage.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    } else {
                        //xu ly tag and state
                        if (threadType == 3) {
                            timeText.setVisibility(View.GONE);
                        } else {
                            timeText.setVisibility(View.VISIBLE);
                        }
                        statusImage.setVisibility(View.VISIBLE);
                        int status = message.getStatus();
                        switch (status) {
                            case 8:
                                // Status 8 sets its icon. Thread type 3 keeps the icon and hides
                                // the time. Elsewhere, with showExtraInfo false, both are hidden
                                // only when the message has its time flagged invisible. The notice
                                // reads status_seen.
                                statusImage.setBackgroundResource(2131234612);
                                if (threadType == 3) {
                                    statusImage.setVisibility(View.VISIBLE);
                                    timeText.setVisibility(View.GONE);
                                } else {
                                    if (showExtraInfo) {
                                        statusImage.setVisibility(View.VISIBLE);
                                        timeText.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!message.isTimeVisible()) {
                                            statusImage.setVisibility(View.GONE);
                                            timeText.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // Each case asks the message business whether this message's
                                // notice should show; when it should not, the notice is hidden
                                // instead of keeping an older text.
                                if (application.getMessageBusiness().isStatusVisible(message)) {
                                    smsNoticeText.setVisibility(View.VISIBLE);
                                    smsNoticeText.setText(R.string.status_seen);
                                } else {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                break;
                            // Status 7 shows no icon, only the status_sending notice.
                            case 7:
                                statusImage.setVisibility(View.GONE);
                                if (application.getMessageBusiness().isStatusVisible(message)) {
                                    smsNoticeText.setVisibility(View.VISIBLE);
                                    smsNoticeText.setText(R.string.status_sending);
                                } else {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                break;
                            // Status 6 shows an icon and the status_sent notice only for text
                            // messages; other types hide the icon and show status_sending.
                            case 6:
                                if (message.getMessageType() == MessageEnums.MessageType.text) {
                                    statusImage.setBackgroundResource(2131234627);
                                    statusImage.setVisibility(View.VISIBLE);
                                } else {
                                    statusImage.setVisibility(View.GONE);
                                }

                                if (application.getMessageBusiness().isStatusVisible(message)) {
                                    smsNoticeText.setVisibility(View.VISIBLE);
                                    if (message.getMessageType() == MessageEnums.MessageType.text) {
                                        smsNoticeText.setText(R.string.status_sent);
                                    } else {
                                        smsNoticeText.setText(R.string.status_sending);
                                    }
                                } else {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                break;
                            // Status 3 shows its icon and the status_delivery notice.
                            case 3:
                                statusImage.setBackgroundResource(2131233780);
                                statusImage.setVisibility(View.VISIBLE);
                                if (application.getMessageBusiness().isStatusVisible(message)) {
                                    smsNoticeText.setVisibility(View.VISIBLE);
                                    smsNoticeText.setText(R.string.status_delivery);
                                } else {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                break;
                            // Status 2 hides the icon and shows status_fail; bindReportButton then
                            // shows the retry button for this status.
                            case 2:
                                statusImage.setVisibility(View.GONE);
                                if (application.getMessageBusiness().isStatusVisible(message)) {
                                    smsNoticeText.setVisibility(View.VISIBLE);
                                    smsNoticeText.setText(R.string.status_fail);
                                } else {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                break;
                            // Status 1 shares its icon and its status_sent notice with the text
                            // case of status 6.
                            case 1:
                                statusImage.setVisibility(View.VISIBLE);
                                statusImage.setBackgroundResource(2131234627);
                                if (application.getMessageBusiness().isStatusVisible(message)) {
                                    smsNoticeText.setVisibility(View.VISIBLE);
                                    smsNoticeText.setText(R.string.status_sent);
                                } else {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                break;

                            // Any other status hides the icon and the notice, and applies the same
                            // time rule as the top of this method.
                            default:
                                if (statusImage != null) {
                                    statusImage.setVisibility(View.GONE);
                                }
                                if (smsNoticeText != null) {
                                    smsNoticeText.setVisibility(View.GONE);
                                }
                                if (showExtraInfo) {
                                    timeText.setVisibility(View.VISIBLE);
                                } else {
                                    if (!message.isTimeVisible()) {
                                        timeText.setVisibility(View.GONE);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only cancels or clears the Glide image on the receiver avatar, so a recycled row does not
     * show a previous sender's picture; it needs application to be set first.
     */
    private void clearAvatar() {
        if (receiverAvatar != null) {
            Glide.with(application).clear(receiverAvatar);
        }
    }

    /**
     * Recomputed on every bind, so a recycled holder never keeps the flag from an image message it
     * showed earlier.
     */
    private void updateImageFlag(final ChatMessage message) {
        imageMessage = message.getMessageType() == MessageEnums.MessageType.image;
    }

    /**
     * Maps a reaction index to its drawable; 1 to 5 have their own icons, and 0, -1 and every
     * other value fall back to the like icon.
     */
    private int getReactionIcon(int id) {
        switch (id) {
            case 1:
                return R.drawable.ic_reaction_love;

            case 2:
                return R.drawable.ic_reaction_smile;

            case 3:
                return R.drawable.ic_reaction_surprise;

            case 4:
                return R.drawable.ic_reaction_sad;

            case 5:
                return R.drawable.ic_reaction_huh;

            default:
                return R.drawable.ic_reaction_like;
        }
    }

    /**
     * Turns the message's per-index reaction counts into (index, count) pairs, keeping only
     * positive counts. Null is returned for a null message, null counts or empty counts, while
     * counts that are all zero give an empty list. For counts [0, 2, 0, 1] the result is (1,2),
     * (3,1).
     */
    private ArrayList<Pair<Integer, Integer>> getReactionList(ChatMessage message) {
        ArrayList<Pair<Integer, Integer>> list = null;

        if (message == null) {
            return null;
        }
        ArrayList<Integer> countList = message.getReactionCounts();

        if (countList == null) {
            return null;
        }

        if (!countList.isEmpty()) {
            list = new ArrayList<>();

            for (int i = 0; i < countList.size(); i++) {
                if (countList.get(i) > 0) {
                    list.add(new Pair<>(i, countList.get(i)));
                }
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * Exposes the bubble view so subclasses can reach the same view that carries the click,
     * long-click and background bindings.
     */
    protected View getBubbleView() {
        return borderView;
    }

    /**
     * Looks up every shared view once. Layouts that lack an optional view leave that field null,
     * which the bind steps check for the reply, report and retry buttons, the status views, the
     * sender name and the reply layout. borderView, timeText, separatorLayout, separatorDateText
     * and unreadBookmarkLayout are used without checks.
     */
    protected void initViews(View view) {
        rootView = view;
        statusLayout = view.findViewById(R.id.layout_message_status);
        receiverAvatarLayout = view.findViewById(R.id.message_row_receiver_avatar_layout);
        receiverAvatar = (CircleImageView) view.findViewById(R.id.message_row_receiver_avatar);
        receiverAvatarText = (TextView) view.findViewById(R.id.message_row_receiver_avatar_text);
        sendAvatarLayout = view.findViewById(R.id.layout_avatar_send);
        sendAvatar = (CircleImageView) view.findViewById(R.id.message_row_send_avatar);
        sendAvatarText = (TextView) view.findViewById(R.id.message_row_send_avatar_text);
        separatorDateText = (TextView) view.findViewById(R.id.message_separator_date);
        borderView = view.findViewById(R.id.message_received_border_bgr);
        separatorLayout = view.findViewById(R.id.message_separator_layout);
        unreadBookmarkLayout = view.findViewById(R.id.rlUnreadBookMark);
        timeText = (TextView) view.findViewById(R.id.message_time);
        statusImage = (ImageView) view.findViewById(R.id.message_status);
        retryButton = (ImageButton) view.findViewById(R.id.message_retry);
        replyButton = (ImageButton) view.findViewById(R.id.message_reply);
        reportButton = (ImageButton) view.findViewById(R.id.message_report);
        senderNameText = (TextView) view.findViewById(R.id.textview_sender_name);
        smsNoticeText = (TextView) view.findViewById(R.id.message_sms_notice);
        replyLayout = view.findViewById(R.id.message_reply_layout);
        // Uses context rather than application because application is only set once a message is
        // bound.
        moreContentMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_2);
    }

    /**
     * Must run before the other bind steps, because they read the fields set here. The context has
     * to be the ApplicationController, or the cast fails.
     */
    public void setupMessageState(ChatMessage message) {
        messageType = message.getMessageType();
        application = (ApplicationController) getContext();
        contact = application.getContactBusiness().getContactByNumber(message.getSender());
        thread = application.getMessageBusiness().getThreadById(message.getThreadId());
    }

    /**
     * Reflects the last bindLinkPreview call; false while a reply preview fills the bubble.
     */
    public boolean isBubbleClickable() {
        return bubbleClickable;
    }

    /**
     * Runs every bind step in an order the steps rely on. setupMessageState comes first.
     * bindLinkPreview sets bubbleClickable before updateBubbleBackground reads it, and
     * bindSenderName sets senderName before the avatar is bound. bindStatus runs before
     * bindReportButton, which may override the time for status 2, and bindSeparatorLayout runs
     * before bindDateSeparator, which may show the separator again. The cast requires the object
     * to be a ChatMessage.
     */
    public void bindMessage(final Object object) {
        ChatMessage message = (ChatMessage) object;
        setupMessageState(message);
        bindLinkPreview(message);
        bindBubbleClick(message);
        bindLongClick(message);
        updateImageFlag(message);
        bindSeparatorLayout(message);
        bindSenderName(message);
        bindAvatarVisibility(message);
        bindStatus(message);
        updateBubbleBackground(message);
        bindReportButton(message);
        bindRetryButton(message);
        bindReplyButton(message);

        // Notification rows only log whether isExpanded() is true; their views are set by the
        // steps above.
        if (message.getMessageType() == MessageEnums.MessageType.notification || message.getMessageType() == MessageEnums.MessageType.notification_fake_mo) {
            if (isExpanded()) {
                Logger.logVerbose(TAG, "notification new msg");
            } else {
                Logger.logVerbose(TAG, "notification not new msg");
            }
        }

        bindDateSeparator(message);
        // Text sizes come from numbered levels in MessageHelper and are applied in raw pixels:
        // level 4 for the date, 1 for the time, 5 for the sender name and 2 for the notice.
        separatorDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 1));
        if (senderNameText != null)
            senderNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 5));
        if (smsNoticeText != null) {
            smsNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 2));
        }

        // The reaction list runs before the reaction buttons; it can hide the whole reaction
        // strip, but the buttons still get their handlers.
        bindReactionList(message);
        bindReactionButtons(message);
    }

    /**
     * The long press always returns true, consuming the event whether or not a listener is set, so
     * a bubble long press never reaches the parent view.
     */
    protected void bindLongClick(final ChatMessage message) {
        borderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onMessageLongClick(message, view);
                }
                return true;
            }
        });
    }

    /**
     * Loads the receiver avatar according to the thread type and then sets the avatar click. The
     * default avatar size is read before the thread check, and a null thread leaves the image and
     * the click handler unchanged.
     */
    protected void bindAvatarImage(String userNumber, final ChatMessage message) {
        final String senderId = userNumber;
        int avatarSize = (int) context.getResources().getDimension(R.dimen.avatar_small_size);
        if (thread == null) return;

        // Thread type 2 always shows the official avatar of the thread's group, whoever sent the
        // message.
        if (threadType == 2) {
            application.getGroupFacade().setOfficialAvatar(receiverAvatar, avatarSize, thread.getGroupId(), null, false);
        } else if (threadType == 3) {
            // In thread type 3 a message without a sender shows an official thread avatar named
            // after the message's sender avatar value, or after the group's item name when that is
            // empty. Messages with a sender use the smaller thumbnail size instead.
            if (TextUtils.isEmpty(senderId)) {
                receiverAvatarText.setVisibility(View.GONE);
                final String groupName;
                if (!TextUtils.isEmpty(message.getSenderAvatar())) {
                    groupName = message.getSenderAvatar();
                } else {
                    groupName = application.getGroupBusiness().getItemName(thread.getGroupId());
                }
                application.getGroupFacade().setOfficialThreadAvatar(receiverAvatar, groupName, avatarSize);
            } else {
                int avatarSizeSmall = (int) context.getResources().getDimension(R.dimen.avatar_thumbnail_size);
                application.getGroupFacade().setNumberAvatar(receiverAvatar, receiverAvatarText, message.getSender(), senderName, contact, avatarSizeSmall, message.getSenderAvatar());
            }
        } else if (threadType == 1) {
            // Thread type 1 uses the contact's avatar when the sender is a known contact,
            // otherwise an unknown-number avatar built from the number and the message's sender
            // avatar.
            if (contact != null) {
                application.getGroupFacade().setThreadMemberAvatar(receiverAvatar, receiverAvatarText, contact, avatarSize);
            } else {
                application.getGroupFacade().setUnknownNumberGroupAvatar(receiverAvatar, receiverAvatarText, userNumber, message.getSenderAvatar(), avatarSize);
            }
        } else {
            if (contact != null) {
                application.getGroupFacade().setThreadMemberAvatar(receiverAvatar, receiverAvatarText, contact, avatarSize);
            } else {
                // Gift threads build the avatar from the thread's solo number and pass the message
                // sender where the other calls pass a display name.
                if (thread.isGiftThread()) {
                    // choi tang qua
                    application.getGroupFacade().setNumberAvatar(receiverAvatar, receiverAvatarText, thread.getSoloNumber(), message.getSender(), null, avatarSize, null);
                } else {
                    application.getGroupFacade().setUnknownNumberAvatar(receiverAvatar, receiverAvatarText, userNumber, avatarSize);
                }
            }
        }

        // Avatars in thread type 2, or with no sender, get a handler that only logs, which
        // replaces any avatar click left from an earlier bind.
        if (threadType == 2 || TextUtils.isEmpty(senderId)) {
            receiverAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logDebug(TAG, "khong lam gi");
                }
            });
        } else {
            receiverAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // senderName is read when the tap happens, so the click reports the name
                        // set by the most recent bindSenderName call.
                        listener.onAvatarClick(senderId, senderName);
                    }
                }
            });
        }
    }

    /**
     * Replaces the receiver of every click callback; handlers read the field when clicked, so a
     * change applies to handlers that are already installed.
     */
    public void setListener(AdvertiseData listener) {
        this.listener = listener;
    }

    /**
     * When isExpanded() is true, shows the date separator and the unread bookmark, even if
     * bindSeparatorLayout hid the separator earlier in the same bind. Otherwise only the bookmark
     * is hidden and the separator keeps what bindSeparatorLayout set.
     */
    protected void bindDateSeparator(final ChatMessage message) {
        if (isExpanded()) {
            separatorLayout.setVisibility(View.VISIBLE);

            String timeSeparate = TimeHelper.formatTime(message.getTime(), getContext().getResources());
            separatorDateText.setText(timeSeparate);
            unreadBookmarkLayout.setVisibility(View.VISIBLE);
        } else {
            unreadBookmarkLayout.setVisibility(View.GONE);
        }
    }

    public void setOnClickTag(TagMocha.OnClickTag onClickTag) {
        this.onClickTag = onClickTag;
    }

    /**
     * Wires the reaction strip's clicks only in thread types 0 and 1; bindReactionList also shows
     * the strip in type 5, but there it gets no handlers from this method.
     */
    public void bindReactionButtons(ChatMessage message) {
        if (threadType != 1 && threadType != 0) {
            return;
        }

        if (rootView == null) {
            return;
        }

        View layout = rootView.findViewById(R.id.layout_reaction_parent);
        if (layout == null) {
            return;
        }

        // The reaction list view is looked up without a null check, so layouts with the reaction
        // parent must also contain the list view.
        View img = layout.findViewById(R.id.img_message_reaction);

        View reactionList = layout.findViewById(R.id.layout_list_reaction);
        reactionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReactionListClick(message, reactionList);
                }
            }
        });
        if (img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A my-reaction value of -1 is treated as having no own reaction: the tap
                        // opens the reaction picker. Any other value opens the reaction list
                        // instead.
                        if (message.getMyReaction() == -1) {
                            listener.onReactClick(message, img);
                        } else {
                            listener.onReactionListClick(message, img);
                        }
                    }
                }
            });

            // A long press on the reaction icon passes the whole reaction layout and consumes the
            // event.
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onReactionLongClick(layout, message);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Shows or hides the reaction strip and fills up to three reaction icons plus the total count.
     * It also records on the message whether reactions are visible for its thread type: types 0, 1
     * and 5 show them, and any other type hides the strip.
     */
    public void bindReactionList(ChatMessage message) {
        if (rootView == null || message == null) {
            return;
        }

        View reactionParent = rootView.findViewById(R.id.layout_reaction_parent);

        if (reactionParent == null) {
            return;
        }

        if (threadType == 1 || threadType == 0 || threadType == 5) {
            message.setReactionVisible(true);
        } else {
            message.setReactionVisible(false);
            reactionParent.setVisibility(View.GONE);
            return;
        }
        ArrayList<Pair<Integer, Integer>> reactionList = getReactionList(message);
        if (reactionList != null && !reactionList.isEmpty()) {
            // Orders pairs by count, highest first. Because the list is built in index order and
            // Collections.sort is stable, equal counts keep the lower reaction index first.
            Collections.sort(reactionList, new Comparator<Pair<Integer, Integer>>() {
                private int compareReactions(Pair<Integer, Integer> pair1, Pair<Integer, Integer> pair2) {
                    if (pair1 != null && pair2 != null) {
                        if (pair1.second == pair2.second) {
                            return pair1.first - pair2.first;
                        }
                        return pair2.second - pair1.second;
                    }
                    return 0;
                }

                @Override
                public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
                    return compareReactions(o1, o2);
                }
            });
        }

        boolean showReaction = reactionList != null && !reactionList.isEmpty();
        // The strip stays visible without any reactions when isVisible() is true, so the react
        // button can still be reached.
        boolean showButtonReact = isVisible() || showReaction;
        reactionParent.setVisibility(showButtonReact ? View.VISIBLE : View.GONE);
        if (!showButtonReact)
            return;
        LinearLayout reactionListView = (LinearLayout) reactionParent.findViewById(R.id.layout_list_reaction);
        ImageView imgReaction = (ImageView) reactionParent.findViewById(R.id.img_message_reaction);

        View layoutReaction = reactionParent.findViewById(R.id.layout_img_reaction);
        if (layoutReaction != null) {
            // The elevation reuses the margin_more_content_1 dimension, read in pixels.
            layoutReaction.setElevation(application.getResources().getDimension(R.dimen.margin_more_content_1));
        }

        if (showReaction) {
            if (imgReaction != null) {
                // Neu m da react => hine thi hinh react tuong ung
                if (message.getMyReaction() != -1) {
                    // The main icon shows the user's own reaction when there is one, and the
                    // generic reaction icon otherwise.
                    Glide.with(application).load(getReactionIcon(message.getMyReaction())).into(imgReaction);
                } else {
                    Glide.with(application).load(R.drawable.ic_reaction).into(imgReaction);
                }
            }

            // xu ly danh sach reaction
            if (reactionListView != null) {
                reactionListView.setVisibility(View.VISIBLE);
                ImageView imgReaction1 = (ImageView) reactionParent.findViewById(R.id.img_reaction_1);
                ImageView imgReaction2 = (ImageView) reactionParent.findViewById(R.id.img_reaction_2);
                ImageView imgReaction3 = (ImageView) reactionParent.findViewById(R.id.img_reaction_3);

                TextView numberReaction = (TextView) reactionParent.findViewById(R.id.tv_reaction_number);
                // When any of the four slot views is missing, the whole list is hidden rather than
                // partly filled.
                if (imgReaction1 == null || imgReaction2 == null || imgReaction3 == null || numberReaction == null) {
                    reactionListView.setVisibility(View.GONE);
                    return;
                }

                reactionListView.setElevation(application.getResources().getDimension(R.dimen.margin_more_content_1));
                // The top-ranked reaction goes in the highest used slot: with three or more it
                // fills img_reaction_3, then 2, then 1. For counts [0, 3, 0, 3, 1], index 1
                // (smile) takes slot 3, index 3 (sad) slot 2, and index 4 (huh) slot 1.
                int reactionSize = reactionList.size();
                if (reactionSize == 1) {
                    imgReaction2.setVisibility(View.GONE);
                    imgReaction3.setVisibility(View.GONE);
                    imgReaction1.setVisibility(View.VISIBLE);
                    imgReaction1.setImageResource(getReactionIcon(reactionList.get(0).first));
                } else if (reactionSize == 2) {
                    imgReaction3.setVisibility(View.GONE);
                    imgReaction1.setVisibility(View.VISIBLE);
                    imgReaction2.setVisibility(View.VISIBLE);
                    imgReaction2.setImageResource(getReactionIcon(reactionList.get(0).first));
                    imgReaction1.setImageResource(getReactionIcon(reactionList.get(1).first));
                } else if (reactionSize >= 3) {
                    imgReaction1.setVisibility(View.VISIBLE);
                    imgReaction2.setVisibility(View.VISIBLE);
                    imgReaction3.setVisibility(View.VISIBLE);
                    imgReaction3.setImageResource(getReactionIcon(reactionList.get(0).first));
                    imgReaction2.setImageResource(getReactionIcon(reactionList.get(1).first));
                    imgReaction1.setImageResource(getReactionIcon(reactionList.get(2).first));
                }

                // number reaction
                numberReaction.setVisibility(View.VISIBLE);
                // The total covers every reaction in the list, including those past the third that
                // get no icon; for the example above the text is " 7".
                numberReaction.setText(" " + sumReactionCount(reactionList));
            }
        } else {
            if (imgReaction != null) {
                Glide.with(application).load(R.drawable.ic_reaction).into(imgReaction);
            }

            if (reactionListView != null) {
                reactionListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the date separator with the formatted message time unless isFocused() is true;
     * bindDateSeparator runs later and may show it again.
     */
    protected void bindSeparatorLayout(ChatMessage message) {
        if (isFocused()) {
            separatorLayout.setVisibility(View.GONE);
        } else {
            separatorLayout.setVisibility(View.VISIBLE);
            String timeSeparate = TimeHelper.formatTime(message.getTime(), getContext().getResources());
            separatorDateText.setText(timeSeparate);
        }
    }

    /**
     * Read by bindStatus and shouldShowNotice, so it must be set before bindMessage for the row to
     * use it.
     */
    public void setShowExtraInfo(boolean showExtraInfo) {
        this.showExtraInfo = showExtraInfo;
    }

    /**
     * Must be set before bindMessage, because almost every bind step branches on it.
     */
    public void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    /**
     * Passes the image, its target size and the message to the shared ImageLoader; it needs
     * application, so it only works after a message has been bound.
     */
    protected void loadImage(ChatMessage message, RoundedImageView imageView, int width, int height) {
        ImageLoader.getInstance(application).loadMessageImage(imageView, message, width, height);
    }

    public AdvertiseData getListener() {
        return listener;
    }

    public ChatThread getThread() {
        return thread;
    }

    public int getThreadType() {
        return threadType;
    }

    /** The SMS notice of a sent message shows with the other extra info (time, status). */
    protected boolean shouldShowNotice() {
        return showExtraInfo;
    }
}
