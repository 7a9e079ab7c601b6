/*
 * Binds a sent point-transfer message into a card that shows the amount, a name, a number and a
 * note. bindData formats the amount from the message content and its unit. When a thread is set,
 * it resolves a display name through the message business. It then picks the title and field
 * labels by transfer status: status 2 uses the successful-transfer and merchant labels, and every
 * other status uses the request and customer labels.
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
import com.jalrolix.mocha.helper.TextHelper;

import util.DensityUtil;

import app.callback2.ChatEventCallback;

public class UpointTransferSendHolder extends BaseMessageViewHolder {
    private String className = UpointTransferSendHolder.class.getSimpleName();
    private ChatEventCallback chatListener;
    private ChatMessage message;
    private TextView tvMoneyUpoint;
    private TextView tvName;
    private TextView tvNote;
    private TextView tvPhoneNumber;
    private TextView tvTitle;
    private TextView tvTitleName;
    private TextView tvTitlePhone;

    public UpointTransferSendHolder(Context context, ChatEventCallback listener) {
        this.chatListener = listener;
        setContext(context);
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int viewType, LayoutInflater layoutInflater) {
        // Each call inflates a fresh row instead of reusing convertView.
        convertView = layoutInflater.inflate(R.layout.holder_transfer_upoint_send, parent, false);


        initViews(convertView);

        this.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        this.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
        this.tvMoneyUpoint = (TextView) convertView.findViewById(R.id.tv_money_upoint);
        this.tvNote = (TextView) convertView.findViewById(R.id.tv_note);
        this.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        this.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
        this.tvTitlePhone = (TextView) convertView.findViewById(R.id.tv_title_phone);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    protected void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(Object item) {
        this.message = (ChatMessage) item;
        bindMessage(item);
        // All four value fields use text size level 2, applied again on each bind.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 2));
        tvPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 2));
        tvMoneyUpoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 2));
        tvNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 2));

        // The content holds the amount, which formatAmount formats before the unit is appended
        // after one space. For example, content 500 with unit points shows the formatted 500
        // followed by " points".
        String moneyStr = TextHelper.formatAmount(message.getContent());
        moneyStr = moneyStr + " " + message.getAmountUnit();
        tvMoneyUpoint.setText(moneyStr);
        // Both branches below overwrite this raw sender with the result of
        // DensityUtil.formatNumber.
        tvPhoneNumber.setText(message.getSender());
        tvNote.setText(message.getExtraContent());
        // The name stays empty when no thread is bound. Otherwise getNameFromNumber receives the
        // sender number, the sender name and the thread name.
        String genNameFromNumberStr = "";
        if (this.thread != null) {
            genNameFromNumberStr = ApplicationController.getInstance().getMessageBusiness().getNameFromNumber(message.getSender(), message.getSenderName(), this.thread.getName());
        }
        tvName.setText(genNameFromNumberStr);

        // Only status 2 selects the merchant labels. Any other value falls through to the request
        // labels.
        if (message.getTransferStatus() == 2) {
            tvTitle.setText(context.getString(R.string.title_successful_point_transfer));
            tvTitleName.setText(context.getString(R.string.merchant_name));
            tvTitlePhone.setText(context.getString(R.string.merchant_id));
            tvPhoneNumber.setText(DensityUtil.formatNumber(message.getSender()));
        } else {
            tvTitle.setText(context.getString(R.string.title_request_upoint));
            tvTitleName.setText(context.getString(R.string.customer_name));
            tvTitlePhone.setText(context.getString(R.string.customer_id));
            tvPhoneNumber.setText(DensityUtil.formatNumber(message.getSender()));
        }
    }
}
