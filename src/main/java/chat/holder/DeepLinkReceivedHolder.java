/*
 * Renders a received chat message with action buttons, handling three cases by message type:
 * deep_link, update_app, and any other type, which is drawn as a lucky-wheel prompt. bindData sets
 * text sizes and draws the body through the emoticon text view. It then runs one of three bind
 * methods to set button labels and visibility, and last attaches click listeners that branch on
 * the same types. The buttonsHidden flag is read during that bind, so it must be set before
 * bindData to affect the current row.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;
import enums.MessageEnums.MessageType;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.util.Logger;

public class DeepLinkReceivedHolder extends BaseMessageViewHolder {
    private EmoTextViewListChat messageText;
    private LinearLayout buttonsLayout;
    private Button leftButton;
    private Button rightButton;
    private ChatMessage message;
    /**
     * This flag is public and is also set through setButtonsHidden. When true, every bind path
     * collapses the whole button row, whatever labels the message holds.
     */
    public boolean buttonsHidden = false;
    private View.OnLongClickListener longClickListener;
    private ApplicationController controller;
    /**
     * This stays null when the constructor taking forceHideAvatar is used, and it is passed as it
     * stands to setEmoticon.
     */
    private ChatEventCallback chatEventCallback;

    public DeepLinkReceivedHolder(ApplicationController context, AdvertiseData listen,
                                  ChatEventCallback listen2) {
        super();
        setContext(context);
        controller = context;
        setListener(listen);
        chatEventCallback = listen2;
    }

    public DeepLinkReceivedHolder(ApplicationController context,
                                  AdvertiseData listen, boolean forceHideAvatar) {
        super();
        setContext(context);
        controller = context;
        this.forceHideAvatar = forceHideAvatar;
        setListener(listen);
    }

    /**
     * Both labels empty hides the row and also clears the message's show-buttons flag. Only a
     * right label still hides the row, because the left label alone decides it. Only a left label
     * shows one button, and both labels show two. When the row is gone, the right button keeps its
     * previous visibility.
     */
    private void bindDeepLinkText() {
        // none deeplink => none hide button
        if (TextUtils.isEmpty(message.getLeftLabel())
                && TextUtils.isEmpty(message.getRightLabel())) {
            message.setShowButtons(false);
        }
        if (TextUtils.isEmpty(message.getLeftLabel())) {
            buttonsLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(message.getRightLabel())) {
                buttonsLayout.setVisibility(buttonsHidden ? View.GONE
                        : View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText(message.getLeftLabel());
            } else {
                buttonsLayout.setVisibility(buttonsHidden ? View.GONE
                        : View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(message.getLeftLabel());
                rightButton.setText(message.getRightLabel());
            }
        }
    }

    /**
     * This path serves every type other than deep_link and update_app. The left button always gets
     * the play string, and the right button shows only while the message status is 0.
     */
    private void bindLuckyWheel() {
        buttonsLayout.setVisibility(buttonsHidden ? View.GONE : View.VISIBLE);
        leftButton.setText(getContext().getResources().getString(R.string.lucky_wheel_play));
        if (message.getStatus() == 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(getContext().getResources().getString(R.string.lucky_wheel_sos));
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * This runs after setEmoticon in bindData, so the fixed update text replaces the message
     * content drawn there. Only the left button is shown.
     */
    private void bindUpdateApp() {
        buttonsLayout.setVisibility(buttonsHidden ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        leftButton.setText(context.getResources().getString(R.string.update));
        messageText.setText(context.getResources().getString(R.string.message_content_update_app));
    }

    /**
     * Listeners are rebuilt on each bind but read the message field at tap time, so a recycled row
     * acts on its current message. A deep_link tap on either button also reports the link to the
     * API client's click tracking. The left update_app tap uses a fixed URI literal, and the
     * fallback uses a link from string resources.
     */
    private void setButtonListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (message.getMessageType() == MessageType.deep_link) {
                    getListener().onDeepLinkClick(message, message.getLeftDeepLink());
                    controller.getApiClient().trackDeepLinkClick(message.getLeftDeepLink(), ApiClient.TrackingSource.BUTTON_DEEPLINK_CHAT, null);
                } else if (message.getMessageType() == MessageType.update_app) {
                    getListener().onDeepLinkClick(message, "exampleapp://update");
                } else {
                    getListener().onDeepLinkClick(message,  getContext().getResources().getString(R.string.deep_link_lucky_wheel));
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (message.getMessageType() == MessageType.deep_link) {
                    getListener().onDeepLinkClick(message, message.getRightDeepLink());
                    controller.getApiClient().trackDeepLinkClick(message.getRightDeepLink(), ApiClient.TrackingSource.BUTTON_DEEPLINK_CHAT, null);
                } else {
                    // Only lucky-wheel rows reach this branch from a visible button, because
                    // update_app rows hide the right button and the row only shows it while status
                    // is 0.
                    getListener().onLuckyWheelSosClick(message);
                }
            }
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView,
                           int position, LayoutInflater layoutInflater) {
        Logger.logDebug("ReceivedDeepLinkHolder", "initHolder");
        convertView = layoutInflater.inflate(
                R.layout.holder_deep_link_received, viewGroup,
                false);
        initViews(convertView);
        buttonsLayout = (LinearLayout) convertView
                .findViewById(R.id.btn_deep_link_layout);
        leftButton = (Button) convertView.findViewById(R.id.btn_deep_link_left);
        rightButton = (Button) convertView
                .findViewById(R.id.btn_deep_link_right);
        messageText = (EmoTextViewListChat) convertView
                .findViewById(R.id.message_text_content);

        convertView.setTag(this);
        attachView(convertView);
    }

    public void setButtonsHidden(boolean hidden) {
        this.buttonsHidden = hidden;
    }

    @Override
    public void bindData(Object item) {
        Logger.logDebug("ReceivedDeepLinkHolder", "setElemnts");
        message = (ChatMessage) item;

        // The listener is built before setEmoticon because it is handed in there. It returns false
        // so the long press is not consumed, and it skips the callback when no listener is set.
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
        bindMessage(item);

        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        messageText.setEmoticon(message.getContent(), message.getId(), chatEventCallback,
                longClickListener, message);

        // This type check must match the one in setButtonListeners, or a button would show one
        // case's label and act on another.
        if (message.getMessageType() == MessageType.deep_link) {
            bindDeepLinkText();
        } else if (message.getMessageType() == MessageType.update_app) {
            bindUpdateApp();
        } else {
            bindLuckyWheel();
        }
        setButtonListeners();

    }

}
