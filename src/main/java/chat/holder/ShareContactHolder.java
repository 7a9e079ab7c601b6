/*
 * Renders a received shared-contact chat row with the contact text above a phone number.
 * createView caches both text views. bindData sets their sizes and text, and makes a tap on either
 * one call onNumberClick with the message content and 1.
 */
package chat.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;

public class ShareContactHolder extends BaseMessageViewHolder {
    private String tag = ShareContactHolder.class.getSimpleName();
    private TextView contentText;
    private ChatMessage message;
    private TextView numberText;

    /**
     * Sets only the context; no listener is assigned here, so taps rely on whatever getListener()
     * returns.
     */
    public ShareContactHolder(ApplicationController controller) {
        setContext(controller);
    }

    public ShareContactHolder(ApplicationController controller, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        setContext(controller);
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.holder_share_contact_received, viewGroup, false);
        // Init holder views
        initViews(convertView);
        contentText = (TextView) convertView.findViewById(R.id.message_text_content);
        numberText = (TextView) convertView.findViewById(R.id.tvw_contact_number);
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);

        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        // The display text comes from getText(), while the number shown and passed on click comes
        // from getContent().
        contentText.setText(message.getText());
        numberText.setText(message.getContent());
        numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onNumberClick(message.getContent(), 1);
            }
        });

        // The content text forwards the same number as the number view, so a tap anywhere on the
        // row behaves alike.
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onNumberClick(message.getContent(), 1);
            }
        });
    }
}
