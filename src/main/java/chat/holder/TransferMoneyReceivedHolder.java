/*
 * Displays a received money-transfer message: a line combining content and extra text, plus a
 * transfer time read from the message's file path. createView caches the views and the message
 * text's original colors. bindData sets text sizes, then either shows the restored placeholder in
 * the time color with no time line, or the transfer text in the saved colors with a formatted time
 * when the file path parses as a number.
 */
package chat.holder;

import android.content.Context;

import com.jalrolix.mocha.app.ApplicationController;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.util.Logger;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;

import enums.MessageEnums;

public class TransferMoneyReceivedHolder extends BaseMessageViewHolder {
    private String logTag = TransferMoneyReceivedHolder.class.getSimpleName();

    private ChatMessage chatMessage;
    private TextView messageText, transferTimeText;
    /**
     * Saved once at inflation so normal messages can undo the time color that a restored message
     * leaves on a reused row.
     */
    private ColorStateList defaultMessageTextColors;
    private ChatEventCallback callback;

    /**
     * The only constructor; setContext casts the context to ApplicationController, so other
     * Context types throw ClassCastException.
     */
    public TransferMoneyReceivedHolder(Context context, ChatEventCallback chatEventCallback, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        callback = chatEventCallback;
        setContext(context);
    }


    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater layoutInflater) {
        View v = layoutInflater.inflate(R.layout.holder_transfer_money_received, parent, false);
        initViews(v);
        messageText = v.findViewById(R.id.message_text_content);
        defaultMessageTextColors = messageText.getTextColors();
        transferTimeText = v.findViewById(R.id.time_stransfer_money_txt);
        v.setTag(this);
        attachView(v);

    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.application = (ApplicationController) context;
    }

    @Override
    public void bindData(Object item) {
        chatMessage = (ChatMessage) item;
        Resources res = application.getResources();
        Logger.logDebug(logTag, "" + chatMessage);
        bindMessage(item);
        // The text size levels are 7 for the transfer line and 2 for the time line.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 7));
        transferTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 2));

        AdvertiseData advertiseData = getListener();
        if (chatMessage.getMessageType() == MessageEnums.MessageType.restore) {
            messageText.setText(res.getString(R.string.message_restored));
            messageText.setTextColor(ContextCompat.getColor(application, R.color.text_message_time));
            transferTimeText.setVisibility(View.GONE);
        } else {
            // Both parts are joined with a space, e.g. content "100" and extra text "USD" give
            // "100 USD"; a null part appears as the text "null".
            String text = chatMessage.getContent() + " " +
                    chatMessage.getExtraText();
            messageText.setText(text);
            messageText.setTextColor(defaultMessageTextColors);

            try {
                // The file path must hold a whole number; a non-numeric or null path throws
                // NumberFormatException, which is logged and hides the time line.
                long transferTime = Long.parseLong(chatMessage.getFilePath());
                String transferTimeToDisplay = TimeUtil.formatDateTime(transferTime);
                transferTimeText.setVisibility(View.VISIBLE);
                transferTimeText.setText(String.format(res.getString(R.string.time_transfer_money), transferTimeToDisplay));
            } catch (NumberFormatException ex) {
                Logger.logErrorWithThrowable(logTag, "Exception", ex);
                transferTimeText.setVisibility(View.GONE);
            }
        }

        // The message click listener is set only when forceHideAvatar is on, and it uses the
        // listener fetched earlier in this bind.
        if (forceHideAvatar) {
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertiseData.onMessageClick(chatMessage);
                }
            });
        }
    }
}
