/*
 * Renders a chat bubble for a call record. createView inflates the call layout and caches its
 * child views. bindData stores the ChatMessage and runs the shared bindMessage. bindCallState then
 * picks the icon, headline text, duration line and call-back link from the message's call type,
 * state and message type. Finally bindData wires click handlers on the bubble border. createView
 * must run before bindData, because bindData and bindCallState use the cached views and borderView
 * without null checks.
 */
package chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums.MessageType;

public class CallMessageHolder extends BaseMessageViewHolder {

    private static final String logTag = "e0";
    private ImageView stateIcon;
    private TextView messageText;
    private TextView callBackText;
    private TextView durationText;
    private ChatMessage message;
    private View borderView;
    /**
     * When true, the call-back text is hidden at creation and on every bind. talk_stranger
     * messages hide it whatever this flag says.
     */
    boolean hideCallBack = false;

    public CallMessageHolder(Context context) {
        setContext(context);
    }
    public CallMessageHolder(Context context, boolean hideCallBack) {
        setContext(context);
        this.hideCallBack = hideCallBack;
    }

    @Override
    public void createView(ViewGroup parent, View layoutView, int viewType, LayoutInflater layoutInflater) {
        View contentView = layoutInflater.inflate(R.layout.holder_call_send, parent, false);
        initViews(contentView);
        borderView = contentView.findViewById(R.id.message_received_border_bgr);
        messageText = (TextView) contentView.findViewById(R.id.message_text_content);
        stateIcon = (ImageView) contentView.findViewById(R.id.message_call_state);
        callBackText = (TextView) contentView.findViewById(R.id.message_call_back);
        durationText = (TextView) contentView.findViewById(R.id.tvw_message_call_duration);
        // This is only the initial visibility. bindCallState sets it again on each bind, so a
        // reused view does not keep an earlier message's setting.
        callBackText.setVisibility(hideCallBack ? View.GONE : View.VISIBLE);
        // Stores the holder as the view's tag, so View.getTag() on this view returns this holder.
        contentView.setTag(this);
        attachView(contentView);
    }

    private void bindCallState() {
        // Text sizes are applied again on every bind, from size levels 5 and 4 through
        // MessageHelper, as raw pixels because COMPLEX_UNIT_PX is used.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        callBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        String contentCall = "";
        // Call types 2 and 3 each get their own icon and base label. Any other type falls back to
        // the plain call label. contentCall is shown only for state 2 and for states no branch
        // matches.
        if (message.getCallType() == 2) {
            stateIcon.setImageResource(2131233600);
            contentCall = context.getResources().getString(R.string.caller_call_out_state_call);
        } else if (message.getCallType() == 3) {
            contentCall = context.getResources().getString(R.string.caller_call_video_state_call);
            stateIcon.setImageResource(2131233601);
        } else {
            stateIcon.setImageResource(2131233599);
            contentCall = context.getResources().getString(R.string.caller_call_state_call);
        }
        // Every state branch sets the same bubble text colour, picks a headline string and hides
        // the duration line. The one exception is state 2 with a non-zero duration.
        if (message.getState() == 3L) {
            messageText.setTextColor(ContextCompat.getColor(context, R.color.text_color_bubble_send));
            messageText.setText(context.getResources().getString(R.string.caller_call_state_miss));
            durationText.setVisibility(View.GONE);
        } else {
            messageText.setTextColor(ContextCompat.getColor(context, R.color.text_color_bubble_send));
            if (message.getState() == 2L) {
                messageText.setText(contentCall);
                // A zero duration hides the duration line. Otherwise the line shows the message
                // content, not the numeric duration.
                if (message.getDuration() == 0) durationText.setVisibility(View.GONE);
                else {
                    durationText.setVisibility(View.VISIBLE);
                    durationText.setText(message.getContent());
                }
            } else if (message.getState() == 5L) {
                messageText.setText(context.getResources().getString(R.string.caller_call_state_busy));
                durationText.setVisibility(View.GONE);
            } else if(message.getState() == 4L) {
                messageText.setText(context.getResources().getString(R.string.caller_call_state_cancelled));
                durationText.setVisibility(View.GONE);
            } else if (message.getState() == 6L) {
                // For state 6 the wording depends on the call type: type 2 gets the fail string,
                // and every other type gets the reject string.
                if (message.getCallType() == 2) {
                    messageText.setText(context.getResources().getString(R.string.caller_call_state_fail));
                } else messageText.setText(context.getResources().getString(R.string.caller_call_state_reject));
                durationText.setVisibility(View.GONE);
            } else {
                Logger.logInfo(logTag, "sai type: " + message.getState());
                messageText.setText(contentCall);
                durationText.setVisibility(View.GONE);
            }

        }

        // The else branch must set visibility again because the view may last have shown a
        // talk_stranger message, where the link was hidden.
        if(message.getMessageType() == MessageType.talk_stranger){
            callBackText.setVisibility(View.GONE);
        }
        else {
            callBackText.setVisibility(hideCallBack ? View.GONE : View.VISIBLE);
            callBackText.setText(context.getResources().getString(R.string.holder_call_back));
        }
    }

    @Override
    public void bindData(Object object) {
        // message must be set before bindCallState reads it. The click listeners read this field
        // when clicked, so they report whichever message was bound last.
        message = (ChatMessage) object;
        bindMessage(object);
        bindCallState();

        // Listeners are replaced on each bind. Returning true consumes the long click.
        borderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getListener().onLongClickMessage(message, v);
                return true;
            }
        });

        // A click anywhere on the bubble border reports a call-back request, even when the
        // call-back text is hidden.
        borderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onCallBackClick(message);
            }
        });
    }
}
