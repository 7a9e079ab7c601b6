/*
 * Renders a sent shared-contact chat message. createView inflates the row and keeps its two text
 * views. bindData fills them from the bound ChatMessage, with the content as the body text and the
 * file path as the number that is shown and reported on tap.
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

public class ContactShareSendHolder extends BaseMessageViewHolder {
    private TextView messageText;
    private TextView contactNumberText;
    private ChatMessage message;

    public ContactShareSendHolder(ApplicationController context) {
        super();
        setContext(context);
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView,
                           int position, LayoutInflater layoutInflater) {
        // A new row is inflated on every call, and the passed convertView is not reused.
        convertView = layoutInflater.inflate(
                R.layout.holder_share_contact_send, viewGroup, false);
        initViews(convertView);
        messageText = (TextView) convertView.findViewById(R.id.message_text_content);
        contactNumberText = (TextView) convertView.findViewById(R.id.tvw_contact_number);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;
        bindMessage(item);

        // The body uses text level 5 and the number uses the smaller level 4, both in pixels.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        contactNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        messageText.setText(message.getContent());
        contactNumberText.setText(message.getFilePath());

        // The number and the body both send the file path to onPhoneNumberClick with the argument
        // 1, so a tap on either acts the same. Each listener reads the message field when tapped,
        // so it follows the message bound last.
        contactNumberText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getListener().onPhoneNumberClick(message.getFilePath(), 1);

            }
        });

        messageText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getListener().onPhoneNumberClick(message.getFilePath(), 1);

            }
        });
    }
}
