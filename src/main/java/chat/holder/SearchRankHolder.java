/*
 * Renders a received chat row that has emoticon text and one action button, whose label and click
 * target depend on the message type. An event_follow_room message shows a join button that calls
 * onJoinRoomClick. A fake_mo message shows either the accept string or the message thumbnail text,
 * and calls onFakeMoClick. Any other type opens poll details. bindData builds a long-click
 * listener first, runs the base binding, and then calls bindButton and setButtonClickListener,
 * which both read the shared message field.
 */
package chat.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.util.AppLogger;
import enums.MessageEnums;
import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;

public class SearchRankHolder extends BaseMessageViewHolder {
    private static final String TAG = "q";
    private ApplicationController controller;
    /**
     * Taken from the current activity when the holder is built and used only for the button
     * labels.
     */
    private Resources resources;
    private ChatMessage message;

    private EmoTextViewListChat messageText;
    private Button inviteButton;
    private View.OnLongClickListener longClickListener;
    /**
     * Passed to setEmoticon; it stays null when the forceHideAvatar constructor is used.
     */
    private ChatEventCallback chatEventCallback;

    /**
     * Only this constructor sets the chat callback.
     */
    public SearchRankHolder(ApplicationController controller, AdvertiseData listener, ChatEventCallback chatEventCallback) {
        setContext(controller);
        this.controller = controller;
        this.resources = controller.getCurrentActivity().getResources();
        setListener(listener);
        this.chatEventCallback = chatEventCallback;
    }

    /**
     * Leaves chatEventCallback null, so setEmoticon receives no chat callback from holders built
     * this way.
     */
    public SearchRankHolder(ApplicationController controller, AdvertiseData listener, boolean forceHideAvatar) {
        setContext(controller);
        this.controller = controller;
        this.forceHideAvatar = forceHideAvatar;
        this.resources = controller.getCurrentActivity().getResources();
        setListener(listener);
    }

    private void bindButton() {
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        // Uses the long-click listener that bindData creates just before, so this must not run
        // before that assignment.
        messageText.setEmoticon(message.getText(), message.getId(), chatEventCallback, longClickListener, message);
        if (message.getMessageType() == MessageEnums.MessageType.event_follow_room) {
            inviteButton.setText(resources.getString(R.string.join));
            inviteButton.setVisibility(View.VISIBLE);
        } else if(message.getMessageType() == MessageEnums.MessageType.fake_mo) {
            // For fake_mo the thumbnail field holds the button label; when it is null or empty the
            // accept string is used.
            if (TextUtils.isEmpty(message.getThumbnail())) {
                inviteButton.setText(resources.getString(R.string.accept));
            } else {
                inviteButton.setText(message.getThumbnail());
            }
            inviteButton.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setText(resources.getString(R.string.poll_show_vote_detail));
            inviteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The branches mirror bindButton, so the label and the action always come from the same
     * message type; poll details open with false.
     */
    private void setButtonClickListener() {
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMessageType() == MessageEnums.MessageType.event_follow_room){
                    getListener().onJoinRoomClick(message);
                } else if (message.getMessageType() == MessageEnums.MessageType.fake_mo) {
                    getListener().onFakeMoClick(message);
                } else {
                    getListener().onPollDetailClick(message, false);
                }
            }
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.holder_search_rank_received, viewGroup, false);
        initViews(convertView);

        messageText = (EmoTextViewListChat) convertView.findViewById(R.id.message_text_content);
        inviteButton = (Button) convertView.findViewById(R.id.btn_invite_friend);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;

        // A new listener is created on each bind so it captures the current message. It checks
        // getListener() for null and returns false, so the long click is not consumed.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getListener() != null) {
                    getListener().onMessageLongClick(message, v);
                }
                return false;
            }
        };

        AppLogger.logVerbose(TAG, "message: " + message.toString());
        bindMessage(object);
        bindButton();
        setButtonClickListener();
    }
}
