/*
 * Binds a ChatThread into a list row and reports taps on it. bind stores the thread, redraws the
 * row through bindData and then sets a click listener that passes the stored thread to the
 * ContactEventListener. bindData first hides the type label, unread count and song icon and sets
 * the last-content color to the read color. It then fills the name, avatar and summary according
 * to the thread's type, and shows the last message's time when there is one.
 */
package app.contact;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import holder.RecyclerHolder;
import app.callback2.ContactEventListener;

public class ThreadViewHolder extends RecyclerHolder {

    private TextView unreadCount, lastTime, name, holderType, avatarText;
    private CircleImageView avatar;
    private EllipsisTextView lastContent;
    private ImageView songIcon;
    private ContactEventListener listener;
    private ChatThread thread;
    private ApplicationController app;

    public ThreadViewHolder(View itemView, ApplicationController app, ContactEventListener listener) {
        super(itemView);
        this.listener = listener;
        this.app = app;
        avatar = itemView.findViewById(R.id.thread_avatar);
        lastTime = itemView.findViewById(R.id.thread_last_time);
        avatarText = itemView.findViewById(R.id.contact_avatar_text);
        name = itemView.findViewById(R.id.thread_name);
        songIcon = itemView.findViewById(R.id.thread_song_ic);
        lastContent = itemView.findViewById(R.id.thread_last_content);
        holderType = itemView.findViewById(R.id.thread_holder_type);
        unreadCount = itemView.findViewById(R.id.thread_number_unread);

    }

    private void setupClick() {
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(thread);
                }

            }
        });
    }

    private void bindData() {
        Resources res = itemView.getResources();
        // Reset on every bind because holders are reused; nothing later in bindData shows these
        // three views again.
        holderType.setVisibility(View.GONE);
        unreadCount.setVisibility(View.GONE);
        songIcon.setVisibility(View.GONE);
        lastContent.setTextColor(ContextCompat.getColor(app, R.color.mocha_message_read));
        // in the thread list's selection mode the checkbox shows the thread's selection (its blocked flag)
        itemView.findViewById(R.id.holder_checkbox).setSelected(isSelectable() && thread.isBlocked());
        itemView.setSelected(isSelectable() && thread.isBlocked());

        // A null or empty name becomes an empty string, so a recycled row does not keep the
        // previous name.
        String threadName = app.getMessageBusiness().getThreadName(thread);
        if (!TextUtils.isEmpty(threadName)) {
            name.setText(threadName);
        } else {
            name.setText("");
        }

        int avatarSize = (int) res.getDimension(R.dimen.avatar_small_size);

        // Threads of type 1 show the local thread avatar and the members' display names joined
        // together, or the group_friend_empty string when the join is empty.
        if (thread.getThreadType() == 1) {
            avatarText.setVisibility(View.GONE);
            app.getGroupFacade().setThreadAvatarLocal(avatar, thread);
            lastContent.setVisibility(View.VISIBLE);
            String title = app.getContactBusiness().joinDisplayNames(thread.getMemberNumbers());
            if (!TextUtils.isEmpty(title)) lastContent.setText(title);
            else lastContent.setText(res.getString(R.string.group_friend_empty));
        } else if (thread.isStranger() && thread.getTheme() != null) {
            avatarText.setVisibility(View.GONE);
            lastContent.setVisibility(View.GONE);

            app.getGroupFacade().setContactAvatar(avatar, avatarText,
                    thread.getTheme(), thread.getTheme().getPhoneNumber(), null, null, avatarSize);
        } else {
            avatarText.setVisibility(View.GONE);
            lastContent.setVisibility(View.GONE);
        }

        // The last element of the message list is taken as the latest message: with 3 messages,
        // index 2 gives the time. An empty list makes the time INVISIBLE, so it keeps its space in
        // the layout.
        int numberOfMsg = thread.getMessageList().size();
        if (numberOfMsg > 0) {
            lastTime.setVisibility(View.VISIBLE);
            ChatMessage message = (ChatMessage) thread.getMessageList().get(numberOfMsg - 1);
            lastTime.setText(TimeHelper.formatTime(message.getTime(),
                    TimeHelper.getCurrentTime(), res));
        } else {
            lastTime.setVisibility(View.INVISIBLE);
        }
    }

    private boolean stickerMode;

    public void setStickerMode(boolean stickerMode) {
        this.stickerMode = stickerMode;
    }

    @Override
    public void bind(Object data) {
        thread = (ChatThread) data;
        bindData();
        // The listener reads the thread field at click time, so it reports the thread from the
        // latest bind.
        setupClick();

    }
}
