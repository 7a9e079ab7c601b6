/*
 * Displays a received points transfer or points request: sender name, formatted phone number,
 * formatted amount, a note and an agree button. bindData fills these from the ChatMessage, taking
 * the amount from content plus extra text and the note from the file path. Transfer type 2 shows
 * the success title with customer labels and hides the agree button. Any other type shows the
 * request title with merchant labels and shows the button only while the message is not accepted.
 * Tapping agree passes the message to the listener's onUpointAgreeClick.
 */
package chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;

import util.DensityUtil;

public class UpointTransferReceivedHolder extends BaseMessageViewHolder {

    private String logTag = TransferMoneyReceivedHolder.class.getSimpleName();

    private ChatMessage chatMessage;
    private TextView nameText, phoneNumberText, moneyText, noteText, titleText, titleNameText, titlePhoneText;
    private RoundTextView agreeButton;
    private ChatEventCallback callback;

    /**
     * setContext casts the context to ApplicationController, so any other Context type throws
     * ClassCastException.
     */
    public UpointTransferReceivedHolder(Context context, ChatEventCallback chatEventCallback, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        callback = chatEventCallback;
        setContext(context);
    }


    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater layoutInflater) {
        View v = layoutInflater.inflate(R.layout.holder_transfers_upoint_received, parent, false);
        initViews(v);
        nameText = v.findViewById(R.id.tv_name);
        phoneNumberText = v.findViewById(R.id.tv_phone_number);
        moneyText = v.findViewById(R.id.tv_money_upoint);
        noteText = v.findViewById(R.id.tv_note);
        agreeButton = v.findViewById(R.id.btn_agree);
        titleText = v.findViewById(R.id.tv_title);
        titleNameText = v.findViewById(R.id.tv_title_name);
        titlePhoneText = v.findViewById(R.id.tv_title_phone);
        v.setTag(this);
        attachView(v);
    }

    @Override
    protected void setContext(Context context) {
        super.setContext(context);
        this.application = (ApplicationController) context;
    }

    @Override
    public void bindData(Object item) {
        chatMessage = (ChatMessage) item;
        bindMessage(item);
        // Every detail line uses text size level 2 and the button uses level 4.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 2));
        phoneNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 2));
        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 2));
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 2));
        agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));

        // NumberParser formats the content before the extra text is appended after a space.
        String money = NumberParser.formatAmount(chatMessage.getContent()) + " " + chatMessage.getExtraText();
        moneyText.setText(money);
        noteText.setText(chatMessage.getFilePath());
        // The name is resolved only when the base-class thread is set, and is otherwise empty. The
        // resolved name is also written back onto the message through setDisplayName.
        String name = "";
        if (thread != null) {
            name = ApplicationController.getInstance().getMessageBusiness().getSenderDisplayName(chatMessage.getSender(), chatMessage.getSenderName(), thread.getName());
            chatMessage.setDisplayName(name);
        }
        nameText.setText(name);
        // This only sets the starting visibility; the type check below runs afterwards and can
        // hide the button again.
        if (chatMessage.isAccepted()) {
            agreeButton.setVisibility(View.GONE);
        } else {
            agreeButton.setVisibility(View.VISIBLE);
        }

        // Type 2 hides the button whether or not the message is accepted, which works only because
        // this check comes after the acceptance check.
        if (chatMessage.getTransferType() == 2) {
            agreeButton.setVisibility(View.GONE);
            titleText.setText(application.getString(R.string.title_get_a_successful));
            phoneNumberText.setText(DensityUtil.formatPhoneNumber(chatMessage.getSender()));
            titleNameText.setText(application.getString(R.string.customer_name));
            titlePhoneText.setText(application.getString(R.string.customer_id));
        } else {
            phoneNumberText.setText(DensityUtil.formatPhoneNumber(chatMessage.getSender()));
            titleText.setText(application.getString(R.string.title_request_upoint));
            titleNameText.setText(application.getString(R.string.merchant_name));
            titlePhoneText.setText(application.getString(R.string.merchant_id));
        }
        AdvertiseData advertiseData = getListener();
        // The listener is fetched once per bind and captured, and the click always reports the
        // message stored by the latest bind.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advertiseData.onUpointAgreeClick(chatMessage);
            }
        });
    }
}
