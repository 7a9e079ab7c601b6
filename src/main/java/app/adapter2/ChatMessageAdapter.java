/*
 * Renders a chat conversation in a ListView, choosing one of many holder classes per message kind.
 * getItemViewType maps each MessageType to a numeric view type, and getView switches on that same
 * number to create or reuse the matching holder. After that, getView compares the message with its
 * neighbours (time gap, sender, seen flag) to set the holder's focused, enabled, expanded and
 * selected flags before binding. The type numbers, the switch cases and getViewTypeCount must stay
 * in step. addMessage appends new messages to the shared list and skips ones whose id is already
 * present.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import chat.holder.BankPlusReceivedHolder;
import chat.holder.BaseMessageViewHolder;
import chat.holder.CallReceivedHolder;
import chat.holder.DeepLinkReceivedHolder;
import chat.holder.FileReceivedHolder;
import chat.holder.ImageMessageHolder;
import chat.holder.ImageReceivedHolder;
import chat.holder.InviteMusicHolder;
import chat.holder.MessageNotifyHolder;
import chat.holder.MusicInviteReceivedHolder;
import chat.holder.MusicShareReceivedHolder;
import chat.holder.ReceivedTextHolder;
import chat.holder.SearchRankHolder;
import chat.holder.ShareContactHolder;
import chat.holder.ShareLocationHolder;
import chat.holder.ShareVideoHolder;
import chat.holder.StickerReceivedHolder;
import chat.holder.TransferMoneyReceivedHolder;
import chat.holder.VoiceMailHolder;
import chat.holder.VoiceStickerHolder;

import enums.MessageEnums.MessageType;

import app.callback2.ChatEventCallback;
import app.callback2.AdvertiseData;

public class ChatMessageAdapter extends BaseAdapter {
    private static final String TAG = "j0";
    /**
     * This is the caller's list, held by reference, so outside changes to it show up here.
     */
    private ArrayList<ChatMessage> messages;
    private ApplicationController application;
    private LayoutInflater inflater;
    private AdvertiseData callback;
    private ChatEventCallback listener;

    public ChatMessageAdapter(ApplicationController application, ArrayList<ChatMessage> messages, AdvertiseData callback) {
        this.application = application;
        this.messages = messages;
        this.callback = callback;
        this.inflater = LayoutInflater.from(application);
    }

    /**
     * Does a linear scan comparing getId() with ==, so each call costs time proportional to the
     * list size. A message is appended and the list refreshed only when no match is found; a
     * duplicate is just logged.
     */
    public void addMessage(ChatMessage chatMessage) {
        Logger.logVerbose(TAG, "So phan tu " + this.messages.size());
        boolean found = false;
        Iterator it = this.messages.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((ChatMessage) it.next()).getId() == chatMessage.getId()) {
                found = true;
                break;
            }
        }
        if (!found) {
            this.messages.add(chatMessage);
            notifyDataSetChanged();
            return;
        }
        Logger.logDebug(TAG, "currentReengMessage has in message");
    }

    @Override
    public ChatMessage getItem(int i) {
        return this.messages.get(i);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Each returned number is a view type key that must match a case in getView's switch and be
     * below getViewTypeCount. For example, a text or watch_video message gives 1, which getView
     * builds as a ReceivedTextHolder.
     */
    @Override
    public int getItemViewType(int i) {
        ChatMessage item = getItem(i);
        MessageType messageType = item.getMessageType();
        if (messageType == MessageType.text || messageType == MessageType.watch_video) {
            return 1;
        }
        if (messageType == MessageType.voicemail) {
            return 3;
        }
        if (messageType == MessageType.file) {
            return 38;
        }
        if (messageType == MessageType.image) {
            return 5;
        }
        if (messageType == MessageType.shareContact) {
            return 7;
        }
        if (messageType == MessageType.shareVideo) {
            return 9;
        }
        if (messageType == MessageType.voiceSticker) {
            return 11;
        }
        if (messageType == MessageType.inviteShareMusic) {
            // An invite with inviteType 0 shares type 12 with notifications and is shown by
            // MessageNotifyHolder; any other invite type gets 15 and InviteMusicHolder.
            if (item.getInviteType() == 0) {
                return 12;
            }
            return 15;
        } else if (messageType == MessageType.actionShareMusic) {
            return 17;
        } else {
            if (messageType == MessageType.notification ||
                    messageType == MessageType.notification_fake_mo ||
                    messageType == MessageType.poll_action) {
                return 12;
            } else if (messageType == MessageType.voiceSticker) {
                return 11;
            } else {
                if (messageType == MessageType.greeting_voicesticker) {
                    return 20;
                } else if (messageType == MessageType.shareLocation) {
                    return 18;
                } else if (messageType == MessageType.transfer_umoney) {
                    return 24;
                } else if (messageType == MessageType.event_follow_room
                        || messageType == MessageType.fake_mo
                        || messageType == MessageType.poll_create) {
                    return 25;
                } else if (messageType == MessageType.restore) {
                    return 22;
                } else if (messageType == MessageType.crbt_gift) {
                    return 27;
                } else if (messageType == MessageType.deep_link
                        || messageType == MessageType.luckywheel_help) {
                    return 28;
                } else if (messageType == MessageType.gift) {
                    // Gifts reuse type 11, the same holder as voice stickers.
                    return 11;
                } else if (messageType == MessageType.image_link) {
                    return 29;
                } else if (messageType == MessageType.call
                        || messageType == MessageType.talk_stranger) {
                    return 32;
                } else if (messageType == MessageType.bank_plus) {
                    return 36;
                } else {
                    // Any message type not listed above falls back to 12, so getView's default
                    // branch is not reached for unknown message types.
                    return 12;
                }
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatMessage item = getItem(i);
        int itemViewType = getItemViewType(i);
        BaseMessageViewHolder messageTextHolder;
        // A holder is built only when ListView passes no view to recycle. ListView only returns
        // views created for the same view type, so the tag cast in each else branch expects the
        // class built in that same case.
        switch (itemViewType) {
            case 1:
                if (view == null) {
                    messageTextHolder = new ReceivedTextHolder(this.application, this.listener, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ReceivedTextHolder) view.getTag();
                }
                break;
            case 3:
                if (view == null) {
                    messageTextHolder = new VoiceMailHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (VoiceMailHolder) view.getTag();
                }
                break;
            case 5:
                if (view == null) {
                    messageTextHolder = new ImageReceivedHolder(this.application, this.listener, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ImageReceivedHolder) view.getTag();
                }
                break;
            case 7:
                if (view == null) {
                    messageTextHolder = new ShareContactHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ShareContactHolder) view.getTag();
                }
                break;
            case 9:
                if (view == null) {
                    messageTextHolder = new ShareVideoHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ShareVideoHolder) view.getTag();
                }
                break;
            case 11:
                if (view == null) {
                    messageTextHolder = new VoiceStickerHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (VoiceStickerHolder) view.getTag();
                }
                break;
            case 12:
                if (view == null) {
                    messageTextHolder = new MessageNotifyHolder(this.application, this.listener);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (MessageNotifyHolder) view.getTag();
                }
                break;
            case 15:
                if (view == null) {
                    messageTextHolder = new InviteMusicHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (InviteMusicHolder) view.getTag();
                }
                break;
            case 17:
                if (view == null) {
                    messageTextHolder = new MusicShareReceivedHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (MusicShareReceivedHolder) view.getTag();
                }
                break;
            case 18:
                if (view == null) {
                    messageTextHolder = new ShareLocationHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ShareLocationHolder) view.getTag();
                }
                break;
            case 20:
                if (view == null) {
                    messageTextHolder = new StickerReceivedHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (StickerReceivedHolder) view.getTag();
                }
                break;
            case 22:
                if (view == null) {
                    // Type 22 uses the same holder class as type 1 but the two-argument
                    // constructor, and its separate type number keeps these views from being
                    // recycled into type-1 rows.
                    messageTextHolder = new ReceivedTextHolder(this.application, this.listener);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ReceivedTextHolder) view.getTag();
                }
                break;
            case 24:
                if (view == null) {
                    messageTextHolder = new TransferMoneyReceivedHolder(this.application, this.listener, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (TransferMoneyReceivedHolder) view.getTag();
                }
                break;
            case 25:
                if (view == null) {
                    messageTextHolder = new SearchRankHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (SearchRankHolder) view.getTag();
                }
                break;
            case 27:
                if (view == null) {
                    messageTextHolder = new MusicInviteReceivedHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (MusicInviteReceivedHolder) view.getTag();
                }
                break;
            case 28:
                if (view == null) {
                    messageTextHolder = new DeepLinkReceivedHolder(this.application, this.callback, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (DeepLinkReceivedHolder) view.getTag();
                }
                break;
            case 29:
                if (view == null) {
                    messageTextHolder = new ImageMessageHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (ImageMessageHolder) view.getTag();
                }
                break;
            case 32:
                if (view == null) {
                    messageTextHolder = new CallReceivedHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (CallReceivedHolder) view.getTag();
                }
                break;
            case 36:
                if (view == null) {
                    messageTextHolder = new BankPlusReceivedHolder(this.application, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (BankPlusReceivedHolder) view.getTag();
                }
                break;
            case 38:
                if (view == null) {
                    messageTextHolder = new FileReceivedHolder(this.application, this.listener, true);
                    messageTextHolder.createView(viewGroup, view, i, this.inflater);
                } else {
                    messageTextHolder = (FileReceivedHolder) view.getTag();
                }
                break;
            default:
                // Reached only if getItemViewType returns a number with no case here; the message
                // carries that number.
                throw new IllegalArgumentException("" + itemViewType);
        }
        // The callback is set on every bind, whether the holder is new or recycled.
        messageTextHolder.setListener(this.callback);
        // The first row has no previous message, so it is never focused and always enabled.
        if (i <= 0) {
            messageTextHolder.setFocused(false);
            messageTextHolder.setEnabled(true);
        } else {
            ChatMessage chatMessage = this.messages.get(i - 1);
            // 1800000 ms is 30 minutes, and both signs are checked so the order of the times does
            // not matter. For example, messages at 10:00 and 10:20 differ by 1200000 and the row
            // is focused; 10:00 and 10:45 differ by 2700000 and it is not.
            if (item.getTime() - chatMessage.getTime() <= -1800000 || item.getTime() - chatMessage.getTime() >= 1800000) {
                messageTextHolder.setFocused(false);
            } else {
                messageTextHolder.setFocused(true);
            }
            // enabled ends up false only when the previous message has the same sender, is within
            // 30 minutes, and is not a notification followed by a non-notification.
            if (chatMessage.getMessageType() == MessageType.notification && item.getMessageType() != MessageType.notification) {
                messageTextHolder.setEnabled(true);
            } else if (!item.getSender().equals(chatMessage.getSender()) || !messageTextHolder.isFocused()) {
                messageTextHolder.setEnabled(true);
            } else {
                messageTextHolder.setEnabled(false);
            }
            // expanded is true only where the seen flag switches from false on the previous row to
            // true on this one.
            if (chatMessage.isSeen() || !item.isSeen()) {
                messageTextHolder.setExpanded(false);
            } else {
                messageTextHolder.setExpanded(true);
            }
        }
        // The last row is checked first so that messages.get(i + 1) is never read past the end. A
        // row is selected when it is last or when the next message comes from a different sender.
        if (i == this.messages.size() - 1) {
            messageTextHolder.setSelected(true);
        } else if (item.getSender().equals(this.messages.get(i + 1).getSender())) {
            messageTextHolder.setSelected(false);
        } else {
            messageTextHolder.setSelected(true);
        }
        messageTextHolder.bindMessage(item);
        return messageTextHolder.getView();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to be below this count, and the
        // largest one returned is 38.
        return 43;
    }

    /**
     * Only the reference changes, with no notify; later addMessage calls scan and append to this
     * new list.
     */
    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }
}
