/*
 * Renders one chat thread's messages as a list in which one chosen row can be highlighted,
 * building on ThreadAdapter's message list and listeners. getItemViewType maps each message's type
 * and direction to a view type. getView creates or recycles the matching holder, sets grouping
 * flags by comparing the row with its neighbours, binds the message, then hides retry, reply and
 * reaction views and colours the received bubble. setHighlightIndex picks the highlighted
 * position, which takes effect when rows are next drawn.
 */
package app.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ThreadAdapter;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;

import chat.holder.BaseMessageViewHolder;
import chat.holder.CallMessageHolder;
import chat.holder.CallReceivedHolder;
import chat.holder.DeepLinkReceivedHolder;
import chat.holder.ImageReceivedHolder;
import chat.holder.ImageSendHolder;
import chat.holder.NotificationMessageHolder;
import chat.holder.ReceivedTextHolder;
import chat.holder.TextSendHolder;

import enums.MessageEnums.MessageDirection;
import enums.MessageEnums.MessageType;

public class ThreadDetailAdapter extends ThreadAdapter {
    public static final String TAG = "b";

    /**
     * Position of the row whose received bubble gets the search-result colour; a value outside the
     * list highlights nothing.
     */
    private int highlightIndex;

    public ThreadDetailAdapter(BaseSlidingFragmentActivity activity, int threadType, ChatEventCallback listener, AdvertiseData advertiseData, TagMocha.OnClickTag onClickTag, int highlightIndex) {
        super(activity, threadType, listener, advertiseData, onClickTag);
        this.highlightIndex = highlightIndex;
    }

    /**
     * True for every type other than text, image, call, talk_stranger and update_app. Example: a
     * text after a notification gives true then false, so getView enables the text row.
     */
    public static boolean isOtherType(MessageType type) {
        return type != MessageType.text
                && type != MessageType.image
                && type != MessageType.call
                && type != MessageType.talk_stranger
                && type != MessageType.update_app;

    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    // View types: 0/1 text sent/received, 4/5 image sent/received, 12 generic,
    // 28 deep link, 31/32 call sent/received
    @Override
    public int getItemViewType(int position) {
        // Text and image split by direction, deep_link and update_app share 28, call and
        // talk_stranger split into 31 and 32, and every other type, listed or not, falls to the
        // generic 12.
        ChatMessage message = (ChatMessage) getItem(position);
        MessageType type = message.getMessageType();
        MessageDirection direction = message.getDirection();
        if (type == MessageType.text) {
            if (direction == MessageDirection.send) {
                return 0;
            } else {
                return 1;
            }
        } else if (type == MessageType.file) {
            return 12;
        } else if (type == MessageType.image) {
            if (direction == MessageDirection.send) {
                return 4;
            } else {
                return 5;
            }
        } else if (type == MessageType.voicemail) {
            return 12;
        } else if (type == MessageType.shareContact) {
            return 12;
        } else if (type == MessageType.shareVideo) {
            return 12;
        } else if (type == MessageType.voiceSticker) {
            return 12;
        } else if (type == MessageType.notification
                || type == MessageType.notification_fake_mo
                || type == MessageType.poll_action) {
            return 12;
        } else if (type == MessageType.inviteShareMusic) {
            return 12;
        } else if (type == MessageType.actionShareMusic) {
            return 12;
        } else if (type == MessageType.suggestShareMusic) {
            return 12;
        } else if (type == MessageType.greeting_voicesticker) {
            return 12;
        } else if (type == MessageType.shareLocation) {
            return 12;
        } else if (type == MessageType.restore) {
            return 12;
        } else if (type == MessageType.transfer_umoney) {
            return 12;
        } else if (type == MessageType.event_follow_room
                || type == MessageType.fake_mo
                || type == MessageType.poll_create) {
            return 12;
        } else if (type == MessageType.crbt_gift) {
            return 12;
        } else if (type == MessageType.deep_link) {
            return 28;
        } else if (type == MessageType.gift) {
            return 12;
        } else if (type == MessageType.image_link) {
            return 12;
        } else if (type == MessageType.advertise) {
            return 12;
        } else if (type == MessageType.call || type == MessageType.talk_stranger) {
            return direction == MessageDirection.send ? 31 : 32;
        } else if (type == MessageType.watch_video) {
            return 12;
        } else if (type == MessageType.bank_plus) {
            return 12;
        } else if (type == MessageType.lixi) {
            return 12;
        } else if (type == MessageType.message_banner) {
            return 12;
        } else if (type == MessageType.pin_message) {
            return 12;
        } else if (type == MessageType.suggest_voice_sticker) {
            return 12;
        } else if (type == MessageType.update_app) {
            return 28;
        }
        return 12;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Start time for the debug log below, which reports how long creating or recycling and
        // binding this row took.
        long startTime = System.currentTimeMillis();
        int type = getItemViewType(position);

        BaseMessageViewHolder holder = null;
        ChatMessage currentMsg = (ChatMessage) messages.get(position);

        // Each case builds a holder and its view only when convertView is null; otherwise it reads
        // the holder back from the view's tag, and the cast relies on the view type having chosen
        // the same layout. Text rows also set the tag click listener on every pass, new or
        // recycled.
        switch (type) {
            case 0:
                if (convertView == null) {
                    holder = new TextSendHolder(app, messageListener);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (TextSendHolder) convertView.getTag();
                }
                (( TextSendHolder ) holder).setOnClickTag( tagClickListener );
                    break;
            case 1:
                if (convertView == null) {
                    holder = new ReceivedTextHolder(app, messageListener);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (ReceivedTextHolder) convertView.getTag();
                }
                (( ReceivedTextHolder ) holder).setOnClickTag( tagClickListener );
                break;
            case 4:
                if (convertView == null) {
                    holder = new ImageSendHolder(app, messageListener);

                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (ImageSendHolder) convertView.getTag();
                }
                break;
            case 31:
                if (convertView == null) {
                    holder = new CallMessageHolder(app, true);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (CallMessageHolder) convertView.getTag();
                }
                break;
            case 32:
                if (convertView == null) {
                    // Hidden before createView on new holders only; recycled holders keep the
                    // setting from when they were built.
                    holder = new CallReceivedHolder(app);
                    ((CallReceivedHolder) holder).setCallBackHidden(true);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (CallReceivedHolder) convertView.getTag();
                }
                break;
            case 28:
                if (convertView == null) {
                    // Buttons are hidden before createView on new holders only; recycled holders
                    // keep that setting.
                    holder = new DeepLinkReceivedHolder(app, optionsListener, messageListener);
                    ((DeepLinkReceivedHolder) holder).setButtonsHidden(true);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (DeepLinkReceivedHolder) convertView.getTag();
                }
                break;
            case 5:
                if (convertView == null) {
                    holder = new ImageReceivedHolder(app,messageListener, thread);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (ImageReceivedHolder) convertView.getTag();
                }
                break;
            case 12:
                if (convertView == null) {
                    holder = new NotificationMessageHolder(app, messageListener);
                    holder.createView(parent, convertView, position, inflater);
                } else {
                    holder = (NotificationMessageHolder) convertView.getTag();
                }
                break;
            default:
                // Reached only if getItemViewType returns a value without a case here, so the two
                // must change together.
                throw new IllegalArgumentException("" + type);
        }
        // Thread mode, options listener and select mode are applied to every holder, new or
        // recycled, before binding.
        holder.setThreadType(mode);
        holder.setListener(optionsListener);
        holder.setShowExtraInfo(selectMode);
        // The first row has no previous message: it is never focused, always enabled, and expanded
        // only when unread.
        if (position <= 0) {
            holder.setFocused(false);
            holder.setEnabled(true);
            if (currentMsg.isUnread()) {
                holder.setExpanded(true);
            } else {
                holder.setExpanded(false);
            }
        } else {

            ChatMessage previousMessage = (ChatMessage) messages.get(position - 1);
            // Focused when the two messages are strictly less than 1,800,000 ms (30 minutes) apart
            // in either direction. Example: 1,799,999 apart is focused; exactly 1,800,000 is not.
            if (currentMsg.getTime() - previousMessage.getTime() > -1800000
                    && currentMsg.getTime()
                    - previousMessage.getTime() < 1800000) {
                holder.setFocused(true);
            } else {
                holder.setFocused(false);
            }
            // A row after an other-type message is enabled when it is not one itself; otherwise it
            // is disabled only when it continues the previous sender inside the focus window. This
            // must follow setFocused because holder.isFocused() is read below.
            if (isOtherType(previousMessage.getMessageType())
                    && !isOtherType(currentMsg
                    .getMessageType())) {
                holder.setEnabled(true);
            } else {
                if (currentMsg.getSender()
                        .equals(previousMessage.getSender())
                        && holder.isFocused()) {
                    // With an empty sender the sender name decides: a different non-null name
                    // keeps the row enabled, while a matching or null name disables it.
                    if (TextUtils.isEmpty(currentMsg
                            .getSender())) {
                        if (currentMsg.getSenderName() != null && !currentMsg.getSenderName().equals(previousMessage.getSenderName())) {
                            holder.setEnabled(true);
                        } else {
                            holder.setEnabled(false);
                        }
                    } else {
                        holder.setEnabled(false);
                    }
                } else {
                    holder.setEnabled(true);
                }
            }
            // Expands only the first unread message after a read one. Example: read, unread,
            // unread expands the middle row only.
            if (!previousMessage.isUnread()
                    && currentMsg.isUnread()) {
                holder.setExpanded(true);
            } else {
                holder.setExpanded(false);
            }
        }
        // Selected when the row is the last one or the next message has a different sender, so it
        // ends a run from one sender; position + 1 is in range because the last position is
        // handled first.
        if (position == messages.size() - 1) {
            holder.setSelected(true);
        } else {
            if (currentMsg.getSender().equals(((ChatMessage) messages.get(position + 1)).getSender())) {
                holder.setSelected(false);
            } else {
                holder.setSelected(true);
            }
        }
        holder.bindData(currentMsg);
        Logger.logDebug(TAG, "[perform] - threadDetailAdapter getView (type: "+type+") take: " + (System.currentTimeMillis() - startTime));
        // The returned view comes from the holder, so newly created holders supply the view they
        // inflated.
        View convertView_ = holder.getView();
        if (convertView_ != null) {
            // Looked up on every row because a layout may lack these views; each is hidden only
            // when present.
            View retryBtn = convertView_.findViewById(R.id.message_retry);
            View replyView = convertView_.findViewById(R.id.message_reply);
            if (replyView != null) replyView.setVisibility(View.GONE);
            if (retryBtn != null) retryBtn.setVisibility(View.GONE);

            View message_received_border_bgr = convertView_.findViewById(R.id.message_received_border_bgr);
            if (message_received_border_bgr != null) {
                // Both bubble layout classes follow one rule: the search-result colour at
                // highlightIndex and the normal received colour elsewhere, so a recycled row drops
                // a stale highlight.
                if (message_received_border_bgr instanceof RoundRelativeLayout) {
                    ((RoundRelativeLayout) message_received_border_bgr).setBackgroundColorRound(app.getResources().getColor((position == highlightIndex) ? R.color.bg_search_message_result : R.color.bg_color_bubble_received));
                } else if (message_received_border_bgr instanceof RoundLinearLayout) {
                    ((RoundLinearLayout) message_received_border_bgr).setBackgroundColorRound(app.getResources().getColor((position == highlightIndex) ? R.color.bg_search_message_result : R.color.bg_color_bubble_received));
                }
            }

            // hide emoji reaction for all message
                View layoutExtra = convertView_.findViewById(R.id.layout_reaction_parent);
                if (layoutExtra != null) layoutExtra.setVisibility(View.GONE);
        }
        return convertView_;
    }

}
