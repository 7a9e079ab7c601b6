/*
 * Binds a chat thread's messages to a ListView row by row. getItemViewType maps each message's
 * type and send or receive direction to one of 43 view type numbers, and getView turns that number
 * into a message holder class, creating the holder on a fresh row or taking it back from a
 * recycled row's tag. It then sets grouping and marker flags from the neighbouring messages before
 * binding. The message list, thread and select mode are set from outside, and notifyDataSetChanged
 * recomputes the newest incoming index before the list redraws, so it must follow any change to
 * the messages.
 */
package app.adapter2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.util.Logger;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;
import enums.MessageEnums;
import chat.holder.AdvertiseHolder;
import chat.holder.BankPlusReceivedHolder;
import chat.holder.BankPlusSendHolder;
import chat.holder.BannerMessageHolder;
import chat.holder.BaseMessageViewHolder;
import chat.holder.CallMessageHolder;
import chat.holder.CallReceivedHolder;
import chat.holder.ContactShareSendHolder;
import chat.holder.DeepLinkReceivedHolder;
import chat.holder.FileReceivedHolder;
import chat.holder.FileSendHolder;
import chat.holder.GiftLixiReceivedHolder;
import chat.holder.ImageMessageHolder;
import chat.holder.ImageReceivedHolder;
import chat.holder.ImageSendHolder;
import chat.holder.InviteMusicHolder;
import chat.holder.LocationSendHolder;
import chat.holder.MessageNotifyHolder;
import chat.holder.MusicInviteReceivedHolder;
import chat.holder.MusicSendHolder;
import chat.holder.MusicShareReceivedHolder;
import chat.holder.PollMessageHolder;
import chat.holder.ReceivedTextHolder;
import chat.holder.SearchRankHolder;
import chat.holder.SearchRankSendHolder;
import chat.holder.ShareContactHolder;
import chat.holder.ShareLocationHolder;
import chat.holder.ShareMusicSendHolder;
import chat.holder.ShareVideoHolder;
import chat.holder.StickerReceivedHolder;
import chat.holder.SuggestMusicHolder;
import chat.holder.SuggestVoiceStickerHolder;
import chat.holder.TextSendHolder;
import chat.holder.UpointTransferReceivedHolder;
import chat.holder.UpointTransferSendHolder;
import chat.holder.VideoSendHolder;
import chat.holder.VoiceMailHolder;
import chat.holder.VoicemailSendHolder;
import chat.holder.VoiceStickerHolder;
import chat.holder.VoiceStickerSendHolder;
import chat.holder.WatchVideoHolder;
import chat.holder.WatchVideoHolder2;

public class ThreadAdapter extends BaseAdapter {
    private static final String TAG = "t0";

    public LayoutInflater inflater;
    /**
     * Shared with the caller by setMessages rather than built here; it may be null, which getCount
     * reports as zero, while getItem and getView index into it directly.
     */
    public CopyOnWriteArrayList messages;
    public ChatEventCallback messageListener;
    public AdvertiseData optionsListener;
    /**
     * Handed to every holder through setShowExtraInfo on each bind, so a change shows only after
     * the list redraws.
     */
    public boolean selectMode = false;
    /**
     * Handed to every holder through setThreadType on each bind.
     */
    public int mode;
    public ApplicationController app;
    /**
     * Set by getView when it lays out a row carrying the unread marker; clearSelection does
     * nothing while it is false.
     */
    private boolean hasPendingRead;
    public TagMocha.OnClickTag tagClickListener;
    /**
     * Position of the newest message from someone else, or -1; recomputed only in
     * notifyDataSetChanged and used by getView to call setVisible(true) on that single row.
     */
    private int lastIncomingIndex = -1;
    /**
     * Given to the image and file received holders when they are constructed and read by
     * getItemViewType for poll ids; when null, the poll bookkeeping is skipped.
     */
    public com.jalrolix.mocha.database.model.ChatThread thread;

    /**
     * The application is taken from the activity so all holders get the same
     * ApplicationController; messages and thread start null, so the list is empty until
     * setMessages is called.
     */
    public ThreadAdapter(BaseSlidingFragmentActivity activity, int mode, ChatEventCallback mListener,
                         AdvertiseData optionsListener, TagMocha.OnClickTag onClickTag) {
        this.mode = mode;
        this.inflater = LayoutInflater.from(activity);
        this.app = ((ApplicationController) activity.getApplication());
        this.messageListener = mListener;
        this.optionsListener = optionsListener;
        this.tagClickListener = onClickTag;
    }

    /**
     * Walks the list from the end and returns the first index whose message is neither kind of
     * notification and whose sender differs from the account's own jid. Example: for [incoming,
     * outgoing, notification] the scan passes indexes 2 and 1 and returns 0. A null or empty list,
     * or one with no such message, gives -1.
     */
    private int findLastIncomingIndex() {
        if (messages == null || messages.isEmpty()) {
            return -1;
        }

        // Any exception thrown while reading the jid or scanning is swallowed and the method falls
        // through to -1, so no row is marked visible.
        try {
            String myJid = app.getAccountBusiness().getJid();
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage message = (ChatMessage) messages.get(i);
                if (message.getType() != MessageEnums.MessageType.notification
                        && message.getType() != MessageEnums.MessageType.notification_fake_mo
                        && !message.getSender().equals(myJid)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Clears the selected flag on every message and redraws, but only once getView has set
     * hasPendingRead; before that the call does nothing. Iterating the copy-on-write list walks a
     * snapshot, so changes to the list during the loop cannot make it fail.
     */
    public void clearSelection() {
        if (hasPendingRead) {
            for (ChatMessage message : (CopyOnWriteArrayList<ChatMessage>) messages) {
                message.setSelected(false);
            }
            // Goes through the overridden notifyDataSetChanged below, so lastIncomingIndex is
            // refreshed as well.
            notifyDataSetChanged();
        }
    }

    /**
     * Only swaps the reference; neither lastIncomingIndex nor the screen change until
     * notifyDataSetChanged is called.
     */
    public void setMessages(CopyOnWriteArrayList messages) {
        this.messages = messages;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Image and file received holders receive the thread only when they are constructed, while
     * getItemViewType reads this field on every call for poll messages.
     */
    public void setThread(ChatThread chatThread) {
        this.thread = chatThread;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the adapter can be attached to the ListView before
        // setMessages.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this indexes the list directly, so it relies on setMessages having been
        // called.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id shifts when messages are inserted before it.
        return position;
    }

    /**
     * Returns a number from 0 to 42; most content types take a pair, one number for the send
     * direction and another for any other direction, and anything unmatched falls back to 12, the
     * notification row. Several types share a number and therefore a holder: update_app, deep_link
     * and luckywheel_help all give 28, gift gives 11 like a received voice sticker, and
     * pin_message, a sent lixi and a music invite with status 0 all give 12.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage message = (ChatMessage) getItem(position);
        MessageEnums.MessageType type = message.getType();
        MessageEnums.MessageDirection direction = message.getDirection();
        // Example: a sent text gives 0 and any other direction gives 1, which getView pairs with
        // TextSendHolder and ReceivedTextHolder.
        if (type == MessageEnums.MessageType.text) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 0;
            } else {
                return 1;
            }
        } else if (type == MessageEnums.MessageType.file) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 37;
            } else {
                return 38;
            }
        } else if (type == MessageEnums.MessageType.image) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 4;
            } else {
                return 5;
            }
        } else if (type == MessageEnums.MessageType.voicemail) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 2;
            } else {
                return 3;
            }
        } else if (type == MessageEnums.MessageType.shareContact) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 6;
            } else {
                return 7;
            }
        } else if (type == MessageEnums.MessageType.shareVideo) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 8;
            } else {
                return 9;
            }
        } else if (type == MessageEnums.MessageType.voiceSticker) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 10;
            } else {
                return 11;
            }
        } else if (type == MessageEnums.MessageType.notification
                || type == MessageEnums.MessageType.notification_fake_mo) {
            // Both notification kinds share the MessageNotifyHolder row; these are the same two
            // kinds findLastIncomingIndex skips.
            return 12;
        } else if (type == MessageEnums.MessageType.poll_action || type == MessageEnums.MessageType.poll_create) {
            // Keep the latest message id per poll in the thread's map (PollMessageHolder shows the poll on it)
            if (thread != null) {
                // The map belongs to the thread, so it is written whenever the list asks for this
                // row's view type, including the call at the top of getView. Example: with poll p
                // mapped to id 5, a message of poll p with id 8 replaces the entry with 8, while
                // one with id 3 leaves 5 in place.
                HashMap<String, Integer> reactions = thread.getPollMessageIds();
                if (reactions.containsKey(message.getPollId())) {
                    if (reactions.get(message.getPollId()) < message.getId()) {
                        reactions.put(message.getPollId(), message.getId());
                    }
                } else {
                    reactions.put(message.getPollId(), message.getId());
                }
            }
            return 42;
        } else if (type == MessageEnums.MessageType.suggest_voice_sticker) {
            return 41;
        } else if (type == MessageEnums.MessageType.inviteShareMusic) {
            // A music invite with status 0 is drawn as a plain notification row whatever its
            // direction; only other statuses get the send or receive invite holders.
            if (message.getStatus() == 0) {
                return 12;
            } else if (direction == MessageEnums.MessageDirection.send) {
                return 14;
            } else {
                return 15;
            }
        } else if (type == MessageEnums.MessageType.actionShareMusic) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 16;
            } else {
                return 17;
            }
        } else if (type == MessageEnums.MessageType.greeting_voicesticker) {
            return 20;
        } else if (type == MessageEnums.MessageType.suggestShareMusic) {
            return 13;
        } else if (type == MessageEnums.MessageType.shareLocation) {
            // Here a sent location gives 19 and a received one 18, the reverse of the
            // lower-number-for-send order of most pairs.
            if (direction == MessageEnums.MessageDirection.send) {
                return 19;
            } else {
                return 18;
            }
        } else if (type == MessageEnums.MessageType.restore) {
            // Restored messages reuse the text holders under their own numbers 21 and 22, so their
            // rows are recycled separately from ordinary text rows.
            if (direction == MessageEnums.MessageDirection.send) {
                return 21;
            } else {
                return 22;
            }
        } else if (type == MessageEnums.MessageType.transfer_umoney) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 23;
            } else {
                return 24;
            }
        } else if (type == MessageEnums.MessageType.update_app) {
            return 28;
        } else if (type == MessageEnums.MessageType.event_follow_room || type == MessageEnums.MessageType.fake_mo) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 26;
            } else {
                return 25;
            }
        } else if (type == MessageEnums.MessageType.crbt_gift) {
            return 27;
        } else if (type == MessageEnums.MessageType.deep_link || type == MessageEnums.MessageType.luckywheel_help) {
            return 28;
        } else if (type == MessageEnums.MessageType.gift) {
            return 11;
        } else if (type == MessageEnums.MessageType.image_link) {
            return 29;
        } else if (type == MessageEnums.MessageType.advertise) {
            return 30;
        } else if (type == MessageEnums.MessageType.call || type == MessageEnums.MessageType.talk_stranger) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 31;
            } else {
                return 32;
            }
        } else if (type == MessageEnums.MessageType.watch_video) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 33;
            } else {
                return 34;
            }
        } else if (type == MessageEnums.MessageType.bank_plus) {
            if (direction == MessageEnums.MessageDirection.send) {
                return 35;
            } else {
                return 36;
            }
        } else if (type == MessageEnums.MessageType.lixi) {
            // A sent lixi is drawn as a notification row (12); only other directions get the gift
            // holder at 39.
            if (direction == MessageEnums.MessageDirection.send) {
                return 12;
            } else {
                return 39;
            }
        } else if (type == MessageEnums.MessageType.message_banner) {
            return 40;
        } else if (type == MessageEnums.MessageType.pin_message) {
            return 12;
        } else {
            return 12;
        }
    }

    /**
     * Picks the holder for the row's view type: on a fresh row it constructs the holder and has it
     * build the view, on a recycled row it casts the row's tag back to that holder class. That
     * cast relies on the ListView handing back only rows of the same view type and on the tag
     * holding the holder. Every holder then gets the thread mode, listener and select mode, four
     * layout flags worked out from the previous and next messages, and finally the message itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long t1 = System.currentTimeMillis();
        // getItemViewType runs again here, so for poll messages the thread's poll map is also
        // updated on every draw.
        int type = getItemViewType(position);

        BaseMessageViewHolder holder = null;

        final ChatMessage message = (ChatMessage) messages.get(position);

        if (type == 8) {
            if (convertView == null) {
                holder = new VideoSendHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (VideoSendHolder) convertView.getTag();
            }
        } else if (type == 9) {
            if (convertView == null) {
                holder = new ShareVideoHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ShareVideoHolder) convertView.getTag();
            }
        } else if (type == 4) {
            if (convertView == null) {
                holder = new ImageSendHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ImageSendHolder) convertView.getTag();
            }
        } else if (type == 5) {
            if (convertView == null) {
                holder = new ImageReceivedHolder(app, messageListener, thread);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ImageReceivedHolder) convertView.getTag();
            }
        } else if (type == 2) {
            if (convertView == null) {
                holder = new VoicemailSendHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (VoicemailSendHolder) convertView.getTag();
            }
        } else if (type == 3) {
            if (convertView == null) {
                holder = new VoiceMailHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (VoiceMailHolder) convertView.getTag();
            }
        } else if (type == 0) {
            if (convertView == null) {
                holder = new TextSendHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (TextSendHolder) convertView.getTag();
            }
            // Only plain text rows get the tag click listener; the restore rows 21 and 22 use the
            // same holder classes without it.
            holder.setOnClickTag(tagClickListener);
        } else if (type == 1) {
            if (convertView == null) {
                holder = new ReceivedTextHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ReceivedTextHolder) convertView.getTag();
            }
            holder.setOnClickTag(tagClickListener);
        } else if (21 == type) {
            if (convertView == null) {
                holder = new TextSendHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (TextSendHolder) convertView.getTag();
            }
        } else if (22 == type) {
            if (convertView == null) {
                holder = new ReceivedTextHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ReceivedTextHolder) convertView.getTag();
            }
        } else if (12 == type) {
            if (convertView == null) {
                holder = new MessageNotifyHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (MessageNotifyHolder) convertView.getTag();
            }
        } else if (13 == type) {
            if (convertView == null) {
                holder = new SuggestMusicHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (SuggestMusicHolder) convertView.getTag();
            }
        } else if (14 == type) {
            if (convertView == null) {
                holder = new MusicSendHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (MusicSendHolder) convertView.getTag();
            }
        } else if (15 == type) {
            if (convertView == null) {
                holder = new InviteMusicHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (InviteMusicHolder) convertView.getTag();
            }
        } else if (17 == type) {
            if (convertView == null) {
                holder = new MusicShareReceivedHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (MusicShareReceivedHolder) convertView.getTag();
            }
        } else if (16 == type) {
            if (convertView == null) {
                holder = new ShareMusicSendHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ShareMusicSendHolder) convertView.getTag();
            }
        } else if (18 == type) {
            if (convertView == null) {
                holder = new ShareLocationHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ShareLocationHolder) convertView.getTag();
            }
        } else if (19 == type) {
            if (convertView == null) {
                holder = new LocationSendHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (LocationSendHolder) convertView.getTag();
            }
        } else if (20 == type) {
            if (convertView == null) {
                holder = new StickerReceivedHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (StickerReceivedHolder) convertView.getTag();
            }
        } else if (7 == type) {
            if (convertView == null) {
                holder = new ShareContactHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ShareContactHolder) convertView.getTag();
            }
        } else if (6 == type) {
            if (convertView == null) {
                holder = new ContactShareSendHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ContactShareSendHolder) convertView.getTag();
            }
        } else if (23 == type) {
            if (convertView == null) {
                holder = new UpointTransferSendHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (UpointTransferSendHolder) convertView.getTag();
            }
        } else if (24 == type) {
            if (convertView == null) {
                holder = new UpointTransferReceivedHolder(app, messageListener, false);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (UpointTransferReceivedHolder) convertView.getTag();
            }
        } else if (10 == type) {
            if (convertView == null) {
                holder = new VoiceStickerSendHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (VoiceStickerSendHolder) convertView.getTag();
            }
        } else if (11 == type) {
            if (convertView == null) {
                holder = new VoiceStickerHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (VoiceStickerHolder) convertView.getTag();
            }
        } else if (25 == type) {
            if (convertView == null) {
                holder = new SearchRankHolder(app, optionsListener, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (SearchRankHolder) convertView.getTag();
            }
        } else if (26 == type) {
            if (convertView == null) {
                holder = new SearchRankSendHolder(app, optionsListener, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (SearchRankSendHolder) convertView.getTag();
            }
        } else if (27 == type) {
            if (convertView == null) {
                holder = new MusicInviteReceivedHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (MusicInviteReceivedHolder) convertView.getTag();
            }
        } else if (28 == type) {
            if (convertView == null) {
                holder = new DeepLinkReceivedHolder(app, optionsListener, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (DeepLinkReceivedHolder) convertView.getTag();
            }
        } else if (29 == type) {
            if (convertView == null) {
                holder = new ImageMessageHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (ImageMessageHolder) convertView.getTag();
            }
        } else if (30 == type) {
            if (convertView == null) {
                holder = new AdvertiseHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (AdvertiseHolder) convertView.getTag();
            }
        } else if (31 == type) {
            if (convertView == null) {
                holder = new CallMessageHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (CallMessageHolder) convertView.getTag();
            }
        } else if (32 == type) {
            if (convertView == null) {
                holder = new CallReceivedHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (CallReceivedHolder) convertView.getTag();
            }
        } else if (34 == type) {
            if (convertView == null) {
                holder = new WatchVideoHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (WatchVideoHolder) convertView.getTag();
            }
        } else if (33 == type) {
            if (convertView == null) {
                holder = new WatchVideoHolder2(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (WatchVideoHolder2) convertView.getTag();
            }
        } else if (35 == type) {
            if (convertView == null) {
                holder = new BankPlusSendHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (BankPlusSendHolder) convertView.getTag();
            }
        } else if (36 == type) {
            if (convertView == null) {
                holder = new BankPlusReceivedHolder(app);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (BankPlusReceivedHolder) convertView.getTag();
            }
        } else if (37 == type) {
            if (convertView == null) {
                holder = new FileSendHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (FileSendHolder) convertView.getTag();
            }
        } else if (38 == type) {
            if (convertView == null) {
                holder = new FileReceivedHolder(app, messageListener, thread);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (FileReceivedHolder) convertView.getTag();
            }
        } else if (39 == type) {
            if (convertView == null) {
                holder = new GiftLixiReceivedHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (GiftLixiReceivedHolder) convertView.getTag();
            }
        } else if (40 == type) {
            if (convertView == null) {
                holder = new BannerMessageHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (BannerMessageHolder) convertView.getTag();
            }
        } else if (41 == type) {
            if (convertView == null) {
                holder = new SuggestVoiceStickerHolder(app, optionsListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (SuggestVoiceStickerHolder) convertView.getTag();
            }
        } else if (42 == type) {
            if (convertView == null) {
                holder = new PollMessageHolder(app, messageListener);
                holder.createView(parent, convertView, position, inflater);
            } else {
                holder = (PollMessageHolder) convertView.getTag();
            }
        }

        // Each number getItemViewType returns has a branch above, so this is reached only if the
        // two methods fall out of step; the exception message is just the type number.
        if (holder == null) {
            throw new IllegalArgumentException("" + type);
        }
        // These three are applied to recycled holders too, so a reused row drops the mode,
        // listener and select state it had for its previous message.
        holder.setThreadType(mode);
        holder.setListener(optionsListener);
        holder.setShowExtraInfo(selectMode);

        // The first row has no predecessor: it is never grouped by time, always gets
        // setEnabled(true), and carries the unread marker when its own message is unread.
        if (position <= 0) {
            holder.setFocused(false);
            holder.setEnabled(true);
            if (message.isUnread()) {
                hasPendingRead = true;
                holder.setExpanded(true);
            } else {
                holder.setExpanded(false);
            }
        } else {
            ChatMessage prevMsg = (ChatMessage) messages.get(position - 1);
            // Messages less than 30 minutes (1,800,000 ms) apart in either direction count as one
            // time group. Example: a previous message at 10:00 and this one at 10:20 differ by
            // 1,200,000 ms, so setFocused(true); at 10:31 the gap is 1,860,000 ms and the row is
            // not grouped.
            if (message.getTime() - prevMsg.getTime() > -30 * 60 * 1000
                    && message.getTime() - prevMsg.getTime() < 30 * 60 * 1000) {
                holder.setFocused(true);
            } else {
                holder.setFocused(false);
            }

            // setEnabled(true) starts a new sender block: after a system message, when the sender
            // changes, or when the time gap breaks the group. Same sender within the group gives
            // false, except that an empty sender counts as a change when this message's extra is
            // non-null and differs from the previous one's. The condition reads
            // holder.isFocused(), so it has to come after the setFocused call above.
            if (MessageEnums.MessageType.isSystemType(prevMsg.getType())
                    && !MessageEnums.MessageType.isSystemType(message.getType())) {
                holder.setEnabled(true);
            } else if (message.getSender().equals(prevMsg.getSender()) && holder.isFocused()) {
                if (TextUtils.isEmpty(message.getSender())) {
                    if (message.getExtra() != null && !message.getExtra().equals(prevMsg.getExtra())) {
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
            // The unread marker goes on the first unread message following a read one, so a run of
            // unread messages gets a single marker at its start; laying one out sets
            // hasPendingRead.
            if (!prevMsg.isUnread() && message.isUnread()) {
                holder.setExpanded(true);
                hasPendingRead = true;
            } else {
                holder.setExpanded(false);
            }
        }

        // setSelected(true) marks the end of a sender run: the last row in the list, or a row
        // whose next message comes from a different sender.
        if (position == messages.size() - 1) {
            holder.setSelected(true);
        } else {
            ChatMessage nextMsg = (ChatMessage) messages.get(position + 1);
            if (message.getSender().equals(nextMsg.getSender())) {
                holder.setSelected(false);
            } else {
                holder.setSelected(true);
            }
        }

        // Exactly one row, the one found by findLastIncomingIndex at the last
        // notifyDataSetChanged, gets setVisible(true); with -1 no row does.
        if (position == lastIncomingIndex) {
            holder.setVisible(true);
        } else {
            holder.setVisible(false);
        }

        // bindData comes last so every flag above is already set when the holder fills the row
        // with this message.
        holder.bindData(message);
        return holder.getView();
    }

    /**
     * One more than the highest number getItemViewType returns (42); a ListView needs every type
     * below this count, so a new type above 42 means raising it.
     */
    @Override
    public int getViewTypeCount() {
        return 43;
    }

    /**
     * lastIncomingIndex is refreshed before super.notifyDataSetChanged so the redraw that call
     * triggers already uses the new value.
     */
    @Override
    public void notifyDataSetChanged() {
        Logger.logDebug(TAG, "notifyDataSetChanged");
        lastIncomingIndex = findLastIncomingIndex();
        super.notifyDataSetChanged();
    }

}
