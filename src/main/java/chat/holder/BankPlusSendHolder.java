/*
 * Renders a sent bank-plus payment message as a chat bubble. createView inflates the layout and
 * caches its views, and bindData then fills them from a ChatMessage, so createView must run first
 * or the cached fields are still null. The sub type decides the default label and whether the logo
 * shows. The sender name goes into a description and the extra value is shown as a formatted
 * amount.
 */
package chat.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;

public class BankPlusSendHolder extends BaseMessageViewHolder {
    private ApplicationController controller;
    private ChatMessage message;
    private Resources resources;
    private EmoTextViewListChat messageContent;
    private TextView amountText;
    private TextView contentText;
    private Button agreeButton;
    private View logoView;

    /**
     * The context must be the ApplicationController itself, because it is cast straight to it and
     * anything else throws ClassCastException; its resources are cached for the string lookups in
     * bindBankPlus.
     */
    public BankPlusSendHolder(Context context) {
        setContext(context);
        this.controller = (ApplicationController) context;
        this.resources = controller.getResources();
    }

    /**
     * Sets text sizes through MessageHelper levels, then fills the label, description and amount;
     * the agree button is hidden on every bind whatever the message holds.
     */
    private void bindBankPlus() {
        messageContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 9));
        String nameButton = "";
        agreeButton.setVisibility(View.GONE);
        // Only the exact sub type "pay" picks the pay label and shows the logo; any other value,
        // null included, picks the claim label and hides the logo.
        if ("pay".equals(message.getSubType())) {
            nameButton = resources.getString(R.string.bplus_holder_pay_send);
            logoView.setVisibility(View.VISIBLE);
        } else {
            nameButton = resources.getString(R.string.bplus_holder_claim_send);
            logoView.setVisibility(View.GONE);
        }
        // The label is only a fallback: a message with null or empty content shows the pay or
        // claim text, otherwise its own content.
        if (TextUtils.isEmpty(message.getContent())) {
            messageContent.setText(nameButton);
        } else {
            messageContent.setText(message.getContent());
        }
        String senderName = message.getSenderName();
        contentText.setText(String.format(resources.getString(R.string.bplus_holder_desc), senderName));
        amountText.setText(TextHelper.formatAmount(message.getExtraValue()));
    }

    /**
     * Views are looked up on the freshly inflated layout, not on convertView, and the holder is
     * stored as the view's tag.
     */
    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(R.layout.holder_bankplus_send, parent, false);
        initViews(convertView2);
        messageContent = (EmoTextViewListChat) convertView2.findViewById(R.id.message_text_content);
        amountText = (TextView) convertView2.findViewById(R.id.tvw_amount_money);
        contentText = (TextView) convertView2.findViewById(R.id.tvw_content_send_money);
        agreeButton = (Button) convertView2.findViewById(R.id.btn_agree_bankplus);
        logoView = convertView2.findViewById(R.id.view_logo_bplus);

        convertView2.setTag(this);
        attachView(convertView2);
    }

    /**
     * The message field is assigned before bindBankPlus, which reads it; the base bindMessage runs
     * first on the same item.
     */
    @Override
    public void bindData(final Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        bindBankPlus();
    }
}
