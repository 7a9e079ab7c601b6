/*
 * Renders a received payment or claim message bubble in a chat list. createView inflates the
 * layout and caches the text views, agree button and logo; bindData then stores the ChatMessage,
 * lets the base class bind the shared parts, fills the fields and wires the agree button.
 * bindContent reads the message field, so bindData must set it first, and createView must have run
 * before any bind.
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

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;

import app.callback2.AdvertiseData;

public class BankPlusReceivedHolder extends BaseMessageViewHolder {

    private TextView descText;
    private TextView amountText;
    private EmoTextViewListChat contentText;
    private ChatMessage message;
    private Button agreeButton;
    private ApplicationController appController;
    private Resources resources;
    private View logoView;


    /**
     * The context is cast directly to ApplicationController, so any other Context type throws
     * ClassCastException. Resources are cached here once and reused for the string lookups in
     * bindContent.
     */
    public BankPlusReceivedHolder(Context context, boolean forceHideAvatar) {
        super();
        setContext(context);
        appController = (ApplicationController) context;
        resources = appController.getResources();
    }

    public BankPlusReceivedHolder(Context context) {
        super();
        setContext(context);
        appController = (ApplicationController) context;
        resources = appController.getResources();
    }

    /**
     * Text sizes are applied as raw pixels and recomputed on every bind rather than once at
     * creation. A file path of exactly "pay" selects the payment layout, with the logo shown and
     * the agree button removed. Any other value, including null, selects the claim layout with the
     * button visible.
     */
    private void bindContent() {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 9));
        agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        String defaultContent;
        if ("pay".equals(message.getFilePath())) {
            defaultContent = resources.getString(com.halotel.superapp.R.string.bplus_holder_pay_received);
            logoView.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.GONE);
        } else {
            defaultContent = resources.getString(com.halotel.superapp.R.string.bplus_holder_claim_received);
            logoView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
        }

        // Null or empty content falls back to the pay or claim string chosen above.
        if (TextUtils.isEmpty(message.getContent())) {
            contentText.setText(defaultContent);
        } else {
            contentText.setText(message.getContent());
        }
        // String.format fills the description pattern with the message's ratio field.
        descText.setText(String.format(resources.getString(com.halotel.superapp.R.string.bplus_holder_desc), message.getRatio()));
        amountText.setText(TextHelper.formatMoney(message.getAmount()));
    }

    /**
     * The lambda reads the message field at click time, so after a rebind it reports the current
     * message. With no listener set, the click does nothing.
     */
    private void setAgreeClickListener() {
        agreeButton.setOnClickListener(view -> {
            AdvertiseData listener = getListener();
            if (listener != null)
                listener.onAgreeClick(message);
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int currentPosition, LayoutInflater inflater) {

        // Inflated without attaching to the parent so the list can attach it itself. The tag set
        // below lets a reused view hand this holder back.
        final View convertView2 = inflater.inflate(com.halotel.superapp.R.layout.holder_bankplus_received, viewGroup, false);
        initViews(convertView2);
        contentText = convertView2.findViewById(com.halotel.superapp.R.id.message_text_content);
        amountText = convertView2.findViewById(com.halotel.superapp.R.id.tvw_amount_money);
        descText = convertView2.findViewById(com.halotel.superapp.R.id.tvw_content_send_money);
        agreeButton = convertView2.findViewById(com.halotel.superapp.R.id.btn_agree_bankplus);
        logoView = convertView2.findViewById(com.halotel.superapp.R.id.view_logo_bplus);
        convertView2.setTag(this);
        attachView(convertView2);

    }

    @Override
    public void bindData(Object entry) {
        message = ((ChatMessage) entry);

        bindMessage(entry);
        bindContent();
        setAgreeClickListener();
    }
}
