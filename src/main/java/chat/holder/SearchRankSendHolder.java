/*
 * Renders a sent chat message whose body goes through the emoticon text view and whose single
 * button changes meaning with the message type. bindContent and the click listener handle three
 * cases the same way. event_follow_room shows the join string and calls onFollowRoom, and fake_mo
 * shows the message's own label or the accept string and calls onFakeMoClick. Every other type
 * shows the poll-detail string and calls onShowPollDetail. bindData must build the long-click
 * listener before bindContent, since bindContent passes it to the text view.
 */
package chat.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;
import enums.MessageEnums.MessageType;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.util.Logger;

public class SearchRankSendHolder extends BaseMessageViewHolder {
    private static final String TAG = SearchRankHolder.class.getSimpleName();
    private EmoTextViewListChat contentText;
    private Button inviteFriendButton;
    private ChatMessage message;
    private ApplicationController controller;
    /**
     * Resources are taken once from the controller in the constructor and used for every button
     * label.
     */
    private Resources resources;
    private View.OnLongClickListener longClickListener;
    private ChatEventCallback chatEventCallback;

    public SearchRankSendHolder(ApplicationController context, AdvertiseData listen, ChatEventCallback listen2) {
        super();
        setContext(context);
        controller = context;
        resources = controller.getResources();
        setListener(listen);
        chatEventCallback = listen2;
    }

    private void bindContent() {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        inviteFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        contentText.setEmoticon(message.getContent(), message.getId(), chatEventCallback,
                longClickListener, message);

        // The button is made visible in all three branches, so it shows for every message type
        // this holder binds; only its label differs.
        if (message.getMessageType() == MessageType.event_follow_room) {
            inviteFriendButton.setText(resources
                    .getString(R.string.join));
            inviteFriendButton.setVisibility(View.VISIBLE);
        } else if (message.getMessageType() == MessageType.fake_mo) {
            // An empty or null button label falls back to the accept string.
            if (TextUtils.isEmpty(message.getButtonLabel())) {
                inviteFriendButton.setText(resources
                        .getString(R.string.accept));
            } else {
                inviteFriendButton.setText(message.getButtonLabel());
            }
            inviteFriendButton.setVisibility(View.VISIBLE);
        } else {
            inviteFriendButton.setText(resources
                    .getString(R.string.poll_show_vote_detail));
            inviteFriendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener reads the message field at tap time, so a recycled row dispatches for its
     * current message. Its type checks mirror those in bindContent, and onShowPollDetail is always
     * called with true.
     */
    private void setInviteClick() {
        inviteFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.getMessageType() == MessageType.event_follow_room) {
                    getListener().onFollowRoom(
                            message);
                } else if (message.getMessageType() == MessageType.fake_mo) {
                    getListener().onFakeMoClick(
                            message);
                } else {
                    getListener().onShowPollDetail(message, true);
                }
            }
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView,
                           int position, LayoutInflater layoutInflater) {
        convertView = layoutInflater.inflate(
                R.layout.holder_search_rank_send, viewGroup,
                false);
        initViews(convertView);
        contentText = (EmoTextViewListChat) convertView
                .findViewById(R.id.message_text_content);
        inviteFriendButton = (Button) convertView
                .findViewById(R.id.btn_invite_friend);

        convertView.setTag(this);
        attachView(convertView);

    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;

        // The listener returns false so the long press is not consumed, and it skips the callback
        // when no listener is set. It is recreated on each bind.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (getListener() != null) {
                    getListener().onMessageLongClick(
                            message, view);
                }
                return false;
            }
        };
        // This logs the whole message at verbose level on every bind.
        Logger.logVerbose(TAG, "message: " + message.toString());

        bindMessage(item);

        bindContent();
        setInviteClick();
    }
}
