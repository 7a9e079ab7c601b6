/*
 * Renders a received gift message in one of two states chosen by the message size. A zero size
 * shows an open button and an invitation line naming the sender; any other size shows the message
 * text, a money amount and a reply area. bindData stores the message, runs the shared binding,
 * then calls bindGiftState and setClickListeners, whose handlers read the message field when
 * clicked. The constructor needs the ApplicationController as its context, because the thread
 * lookup, the contact lookup and the string resources all go through it.
 */
package chat.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback2.AdvertiseData;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.ui.imageview.LixiImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

public class GiftLixiReceivedHolder extends BaseMessageViewHolder {

    private final static String TAG = "m";
    private LixiImageView background;
    private TextView contentText, amountText;
    private RoundTextView openButton, replyButton;
    private View replyView;
    private ApplicationController appController;
    private Resources resources;
    private ChatMessage message;

    public GiftLixiReceivedHolder(Context context, AdvertiseData listener) {
        setContext(context);
        setListener(listener);
        appController = (ApplicationController) context;
        resources = appController.getResources();
    }

    private void bindGiftState() {
        // A size of zero selects the open-button state. The open button is visible only in this
        // branch, and the amount and reply area only in the other.
        if (message.getSize() == 0) {
            replyView.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.GONE);
            //set text content
            ChatThread threadMessage = appController.getMessageBusiness().findThreadByThreadId(message.getThreadId());
            if (threadMessage != null) {
                String senderName = "";
                // Thread type 1 names the sender from the contact book and falls back to the raw
                // sender number when no contact matches. Other thread types use the thread's
                // display name.
                if (threadMessage.getThreadType() == 1) {
                    Contact contact = appController.getContactBusiness().getContactByNumber(message.getSender());
                    senderName = NumberParser.escapeHtml((contact != null) ? contact.getName() : message.getSender());
                } else {
                    senderName = NumberParser.escapeHtml(threadMessage.getDisplayName());
                }
                // The name passes through escapeHtml before it goes into the format string,
                // because the formatted result is then parsed by fromHtml.
                String content = String.format(resources.getString(R.string.text_receive_gift_lixi_holder), senderName);
                contentText.setText(NumberParser.fromHtml(content));
                contentText.setVisibility(View.VISIBLE);
            } else {
                // With no thread found, the invitation line is hidden rather than shown with an
                // empty name.
                Logger.logInfo(TAG, "threadMessage null");
                contentText.setVisibility(View.GONE);
            }
        } else {
            //set data
            replyView.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
            amountText.setVisibility(View.VISIBLE);
            contentText.setText(message.getContent());
            // In this state the media URL field holds the amount. It is formatted as money and
            // then placed into the unit_vnd string.
            String content = NumberParser.formatMoney(message.getMediaUrl());
            amountText.setText(String.format(resources.getString(R.string.unit_vnd), content));
            // Only this state makes the whole bubble clickable, and the click opens the gift
            // through the same callback as the open button.
            getBubbleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null)
                        getListener().onOpenLixiClick(message);
                }
            });
        }
    }

    private void setClickListeners() {
        // Each handler checks the listener when clicked, not when bound, so a holder without a
        // listener ignores taps.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null)
                    getListener().onOpenLixiClick(message);
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null)
                    getListener().onReplyLixiClick(message);
            }
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View view, int type, LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.holder_gift_lixi_received, viewGroup, false);
        background = view.findViewById(R.id.img_bg_holder);
        contentText = view.findViewById(R.id.tvw_content_send_lixi);
        amountText = view.findViewById(R.id.tvw_holder_amount_money);
        openButton = view.findViewById(R.id.tvw_open_gift_lixi);
        replyView = view.findViewById(R.id.view_reply_lixi);
        replyButton = view.findViewById(R.id.tvw_reply_lixi);

        initViews(view);

        view.setTag(this);

        attachView(view);
    }

    @Override
    public void bindData(Object o) {
        message = (ChatMessage) o;
        this.bindMessage(o);

        bindGiftState();
        setClickListeners();
    }
}
