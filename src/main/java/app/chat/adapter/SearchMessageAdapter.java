/*
 * Shows chat messages found by a keyword search as rows of a BaseAdapter. getView reuses a tagged
 * holder per row, and bindRow fills it with a sender label from resolveSenderName, the content
 * with the first keyword match in bold, a relative time and an avatar from loadAvatar. Both the
 * label and the avatar depend on the ChatThread given to setThread, and the bolding depends on
 * setKeyword, so callers set these and the items before the list draws. Avatar taps go to the
 * SearchResultListener until clearListener drops it.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import enums.MessageEnums.MessageDirection;

public class SearchMessageAdapter extends BaseAdapter {
    private static final String TAG = "c";
    private ApplicationController app;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList<>();
    private ChatThread thread;
    private SearchResultListener listener;
    /**
     * Starts empty, so until setKeyword is called content is shown without bold.
     */
    private String keyword = "";
    private Context context;
    private Resources resources;

    public SearchMessageAdapter(Context context, SearchResultListener listener) {
        this.inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.context = context;
        this.app = (ApplicationController) context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public ChatMessage getItem(int position) {
        // Out-of-range positions yield null instead of throwing; bindRow then returns without
        // touching the row.
        if (position < 0 || position >= items.size()) return null;
        return (ChatMessage) items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultHolder holder;
        ChatMessage message = getItem(position);
        // A new row inflates the layout once and stores the found views in a holder set as the
        // view's tag; a recycled row reads them back from the tag instead of searching the view
        // tree again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_message_result, parent, false);
            holder = new SearchResultHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.thread_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.thread_last_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.thread_last_content);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_row_receiver_avatar);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultHolder) convertView.getTag();
        }
        bindRow(holder, message);
        return convertView;
    }


    private void bindRow(final SearchResultHolder holder, ChatMessage message) {
        if (holder == null || message == null || app == null) {
            return;
        }

        String senderLabel = resolveSenderName(message);
        holder.nameView.setText(senderLabel);
        holder.timeView.setText(""); /*clear time*/
        // Plain content is set first so that, when highlightText finds no match and returns early,
        // the row still shows this message's text rather than text from a recycled row.
        holder.contentView.setText(message.getContent());
        highlightText(holder.contentView, message.getContent(), keyword);

        long messageTime = message.getTime();
        long currentTime = new Date().getTime();
        // Visibility is forced on each bind because the view may be recycled; the formatted time
        // compares the message time with the current clock.
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(TimeHelper.formatTime(messageTime, currentTime, resources));
        loadAvatar(holder.avatarView, message, thread);

    }

    private String resolveSenderName(ChatMessage message) {
        // The fallback is the sender name when non-empty, otherwise the raw sender value; it is
        // returned whenever no branch below finds a better label.
        String fallback = message.getSender();
        if (!TextUtils.isEmpty(message.getSenderName())) {
            fallback = message.getSenderName();
        }
        // Any exception, including the one from a null thread when setThread was never called, is
        // swallowed and the fallback label is used.
        try {
            // Received messages are labelled by thread type: 3 asks the message business for an
            // official sender name, 1 tries a saved contact name, then a non-contact record, then
            // the sender name in parentheses after the sender, and 0 looks up a friend name for
            // the thread's display name. Other types use the fallback.
            if (message.getDirection() == MessageDirection.received) {
                if (thread.getThreadType() == 3) {
                    return app.getMessageBusiness().getOfficialSenderName(message.getSender(), message.getSenderName(), thread.getName());
                }
                if (thread.getThreadType() == 1) {
                    Contact contact = app.getContactBusiness().getContactFromNumber(message.getSender());
                    if (contact != null) {
                        return contact.getName();
                    }
                    ContactModel chatThread2 = app.getContactBusiness().getNonContact(message.getSender());
                    if (chatThread2 != null && !TextUtils.isEmpty(chatThread2.getAvatarUrl())) {
                        return message.getSender() + " (" + chatThread2.getAvatarUrl() + ")";
                    }
                    if (!TextUtils.isEmpty(message.getSenderName())) {
                        // Example: sender "12345" with sender name "Bob" gives "12345 (Bob)"; with
                        // no name only "12345" is returned.
                        return message.getSender() + " (" + message.getSenderName() + ")";
                    }
                    return message.getSender();
                }
                if (thread.getThreadType() != 0) {
                    return fallback;
                }
                String friendPhone = thread.getDisplayName();
                String name = app.getMessageBusiness().getFriendName(friendPhone);
                return TextUtils.isEmpty(name) ? fallback : name;
            }
            // Sent messages show the current account's name when it has one; otherwise the
            // fallback is used.
            if (message.getDirection() == MessageDirection.send) {
                UserInfo2 u2 = app.getAccountBusiness().getCurrentAccount();
                if (u2 != null && !TextUtils.isEmpty(u2.getName())) {
                    return u2.getName();
                }
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    public void setThread(ChatThread thread) {
        this.thread = thread;
    }

    public void clearListener() {
        listener = null;
    }

    private void highlightText(TextView view, String content, String key) {
        if (TextUtils.isEmpty(content)) return;
        if (TextUtils.isEmpty(key)) {
            view.setText(content);
            return;
        }
        int length = key.length();
        // Matching is case-insensitive and only the first occurrence is bolded. Example: content
        // "Hello World" and key "world" give startIndex 6 and endIndex 11, so "World" becomes
        // bold.
        String contentLowerCase = content.toLowerCase();
        String keyLowerCase = key.toLowerCase();
        int startIndex = contentLowerCase.indexOf(keyLowerCase);
        if (startIndex < 0) return;
        int endIndex = startIndex + length;
        // Lower-casing can change a string's length for some characters, so the end is checked
        // against the original content before the span is applied.
        if (endIndex > content.length()) return;
        Spannable str = new SpannableStringBuilder(content);
        str.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
        view.setText(str);
    }


    private static class SearchResultHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private CircleImageView avatarView;
    }

    public interface SearchResultListener {
        void onResultClick(String phoneNumber, String msgjid);
    }

    /**
     * A null list is ignored and the previous items stay; a non-null list is kept by reference.
     */
    public void setItems(ArrayList items) {
        if (items != null) {
            this.items = items;
        }
    }


    protected void loadAvatar(CircleImageView avatar, ChatMessage message, final ChatThread mThreadMessage) {
        if (mThreadMessage == null || message == null || context == null) {
            return;
        }
        // Pixel size from the small-avatar dimension, used by every branch except an official
        // thread with a known sender, which uses the thumbnail size.
        int avatarSize = (int) context.getResources().getDimension(
                R.dimen.avatar_small_size);

        final String senderId = message.getSender();
        final Contact contact = app.getContactBusiness().getContactFromNumber(message.getSender());
        // The type is read from the thread field while the other lookups use the parameter;
        // bindRow passes that same field as the parameter.
        int threadType = thread.getThreadType();
        // Type 2 draws an avatar from the thread's group id. Type 3 uses the message's sender
        // avatar value, or the group's item name, when the sender is empty, and a number avatar
        // otherwise. Type 1 and the remaining types draw a saved contact's avatar when one exists;
        // without one, type 1 uses an unknown-number group avatar, and the other types use the
        // thread theme for stranger threads or an unknown-number avatar.
        if (threadType == 2) {
            app.getGroupFacade().setOfficialAvatar(avatar, avatarSize, mThreadMessage.getGroupId(), null, false);
        } else {
            if (threadType == 3) {
                if (TextUtils.isEmpty(senderId)) {
                    String isdn = "";
                    if (!TextUtils.isEmpty(message.getSenderAvatar())) {
                        isdn = message.getSenderAvatar();
                    } else {
                        isdn = app.getGroupBusiness().getItemName(mThreadMessage.getGroupId());
                    }
                    app.getGroupFacade().setOfficialThreadAvatar(avatar, isdn, avatarSize);
                } else {
                    int avatarSizeThumbnail = (int) context.getResources().getDimension(R.dimen.avatar_thumbnail_size);
                    app.getGroupFacade().setNumberAvatar(avatar, null, message.getSender(), message.getSenderName(), contact, avatarSizeThumbnail, message.getSenderAvatar());
                }
            } else if(threadType == 1) {
                if(contact != null) {
                    app.getGroupFacade().setThreadMemberAvatar(avatar, null, contact, avatarSize);
                } else {
                    app.getGroupFacade().setUnknownNumberGroupAvatar(avatar, null, senderId, message.getSenderAvatar(), avatarSize);
                }
            } else{
                if (contact != null) {
                    app.getGroupFacade().setThreadMemberAvatar(avatar, null, contact, avatarSize);
                } else {
                    if (mThreadMessage.isStranger()) {
                        app.getGroupFacade().setContactAvatar(avatar, null, mThreadMessage.getTheme(),
                                message.getSender(), message.getSender(), null, avatarSize);
                    } else {
                        app.getGroupFacade().setUnknownNumberAvatar(avatar, null, senderId, avatarSize);
                    }
                }
            }
        }
        // Both branches replace the click listener, because the avatar view is recycled and would
        // otherwise keep a listener bound to an earlier row's sender. For type 2 or an empty
        // sender a tap only writes a debug log.
        if (threadType != 2 && !TextUtils.isEmpty(senderId)) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener is read at tap time, so taps after clearListener do
                        // nothing; the sender goes in the phone argument and the sender name in
                        // the second.
                        listener.onResultClick(senderId, message.getSenderName());
                    }
                }
            });
        } else {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logDebug(TAG,"khong lam gi");
                }
            });
        }
    }

    /**
     * Affects rows bound after the call; rows already on screen keep their bolding until they are
     * redrawn.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
