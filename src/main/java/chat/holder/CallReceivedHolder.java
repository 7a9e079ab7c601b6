/*
 * Renders a received call-log entry in a chat list: an icon for the call type, a label and colour
 * for the call outcome, an optional duration and an optional call-back link. createView inflates
 * and caches the views; bindData stores the message, lets the base class bind the shared parts,
 * runs bindCallState and attaches click and long-click handlers to the bubble border. createView
 * and bindCallState both read the callBackHidden flag. appController comes from setContext, which
 * every constructor calls.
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

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

public class CallReceivedHolder extends BaseMessageViewHolder {
    private static final String TAG = "h";
    private TextView messageText;
    private TextView callBackText;
    private TextView durationText;
    private ImageView callIcon;
    /**
     * Package-visible flag that keeps the call-back link hidden even for unblocked, non-stranger
     * senders. Set it through setCallBackHidden before createView so the first inflate also
     * respects it.
     */
    boolean callBackHidden = false;
    private View borderView;
    private ApplicationController appController;

    private ChatMessage message;

    public CallReceivedHolder(Context context) {
        super();
        this.setContext(context);
    }

    /**
     * setContext runs last and sets appController from context.getApplicationContext(), which
     * replaces the value assigned just before it.
     */
    public CallReceivedHolder(ApplicationController context, boolean forceHideAvatar) {
        super();
        super.forceHideAvatar = forceHideAvatar;
        this.appController = context;
        this.setContext(context);
    }

    /**
     * Call types 2 and 3 each get their own icon, and every other type gets a default one. Only
     * type 3 swaps the base label to the video-call string. That label is used for state 1, where
     * the duration comes from the message content, and for unrecognised states, which are also
     * logged.
     */
    private void bindCallState() {
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        callBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        String value = context.getResources().getString(com.halotel.superapp.R.string.callee_call_state_call);
        if (message.getCallType() == 2) {
            callIcon.setImageResource(2131233600);
        } else if (message.getCallType() == 3) {
            callIcon.setImageResource(2131233601);
            value = context.getResources().getString(com.halotel.superapp.R.string.callee_call_video_state_call);
        } else {
            callIcon.setImageResource(2131233599);

        }
        // States 3 and 6 render in red with the missed and rejected strings. States 4 and 5 use
        // the normal bubble colour with the missed-call and busy strings. Every branch sets both
        // the colour and the duration visibility, so a reused view never keeps them from a
        // previous entry.
        if (message.getCallState() == 3L) {
            messageText.setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.text_red));
            messageText.setText(context.getResources().getString(com.halotel.superapp.R.string.callee_call_state_miss));
            durationText.setVisibility(View.GONE);
        } else if (message.getCallState() == 1L) {
            messageText.setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.text_color_bubble_received));
            messageText.setText(value);
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(message.getContent());
        } else if (message.getCallState() == 5L) {
            messageText.setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.text_color_bubble_received));
            messageText.setText(context.getResources().getString(com.halotel.superapp.R.string.call_state_busy));
            durationText.setVisibility(View.GONE);
        } else if (message.getCallState() == 4L) {
            messageText.setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.text_color_bubble_received));
            messageText.setText(context.getResources().getString(com.halotel.superapp.R.string.call_state_miss_call));
            durationText.setVisibility(View.GONE);
        } else if (message.getCallState() == 6L) {
            messageText.setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.text_red));
            messageText.setText(context.getResources().getString(com.halotel.superapp.R.string.callee_call_state_reject));
            durationText.setVisibility(View.GONE);
        } else {
            messageText.setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.text_color_bubble_received));
            Logger.logInfo(TAG, "sai type: " + message.getCallState());
            messageText.setText(value);
            durationText.setVisibility(View.GONE);
        }
        // Stranger threads and blocked senders never show the call-back link, and all other
        // messages follow callBackHidden. The block list is consulted only for non-stranger
        // messages.
        if (message.getMessageType() == MessageEnums.MessageType.talk_stranger) {
            callBackText.setVisibility(View.GONE);
        } else if (appController.getBlockListManager().isBlocked(message.getSender())) { // block vao day
            callBackText.setVisibility(View.GONE);
        } else {
            callBackText.setVisibility(callBackHidden ? View.GONE : View.VISIBLE);
            callBackText.setText(context.getResources().getString(com.halotel.superapp.R.string.holder_call_back));
        }
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int currentPosition, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(com.halotel.superapp.R.layout.holder_call_received, viewGroup, false);
        initViews(convertView2);
        borderView = convertView2.findViewById(com.halotel.superapp.R.id.message_received_border_bgr);
        messageText = convertView2.findViewById(com.halotel.superapp.R.id.message_text_content);
        callIcon = convertView2.findViewById(com.halotel.superapp.R.id.message_call_state);
        callBackText = convertView2.findViewById(com.halotel.superapp.R.id.message_call_back);
        durationText = convertView2.findViewById(com.halotel.superapp.R.id.tvw_message_call_duration);
        callBackText.setVisibility(callBackHidden ? View.GONE : View.VISIBLE);
        convertView2.setTag(this);
        attachView(convertView2);
    }

    public void setCallBackHidden(boolean callBackHidden) {
        this.callBackHidden = callBackHidden;
    }

    /**
     * The application context is cast, not the one passed in, so an Activity context works as long
     * as the application object is an ApplicationController.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
        this.appController = ((ApplicationController) context.getApplicationContext());
    }

    @Override
    public void bindData(Object entry) {
        message = ((ChatMessage) entry);
        bindMessage(entry);
        bindCallState();
        // Returning true consumes the long press, so the click handler below does not also fire
        // for it. Both handlers are recreated on every bind and read the message field when the
        // event happens.
        borderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getListener().onMessageLongClick(message, v);
                return true;
            }
        });
        borderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onBubbleClick(message);
            }
        });
    }
}
