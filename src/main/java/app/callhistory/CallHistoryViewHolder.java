/*
 * Shows one call-history row: it finds the other party's name, avatar and video ability, then
 * fills in the call type, status icon, repeat count and time. The lookup tries saved contacts
 * first, then stored stranger info, then the non-contact record. bind stores the record and runs
 * bindAvatarAndName before bindCallInfo, because bindCallInfo reads the hasVideo and
 * videoDividerWidth values that the first step sets. The name's width limit comes from the
 * container width given through setMaxWidth. Taps on the call and video buttons go to the listener
 * with the current record.
 */
package app.callhistory;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.ContactViewerAdapter;
import app.callhistory2.CallHistory;
import holder.RecyclerHolder;

public class CallHistoryViewHolder extends RecyclerHolder implements View.OnClickListener {
    private ImageView statusView;
    private ImageView callActionView;
    private ImageView videoActionView;
    private RoundedImageView avatarView;
    private TextView avatarTextView;
    private TextView nameView;
    private TextView timeView;
    private TextView typeView;
    private TextView countView;
    /**
     * Every branch of bindAvatarAndName sets this, so a recycled holder never keeps the previous
     * row's value; it controls the video button and the name width.
     */
    private boolean hasVideo = false;

    private Context context;
    private Resources resources;
    private ContactViewerAdapter.CallHistoryListener listener;

    private CallHistory item;
    /**
     * Pixels available to the name and count label together; this stays 0 until setMaxWidth is
     * called, so call setMaxWidth before bind.
     */
    private int maxWidth;
    /**
     * Read from R.dimen.call_div_video on each bind; it is given back to the name when the video
     * button is hidden.
     */
    private int videoDividerWidth = 0;

    public CallHistoryViewHolder(View itemView, Context context, ContactViewerAdapter.CallHistoryListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.resources = context.getResources();
        avatarView = (RoundedImageView) itemView.findViewById(R.id.holder_call_history_avatar);
        avatarTextView = (TextView) itemView.findViewById(R.id.holder_call_history_avatar_text);
        nameView = (TextView) itemView.findViewById(R.id.holder_call_history_name);
        typeView = (TextView) itemView.findViewById(R.id.holder_call_history_type);
        countView = (TextView) itemView.findViewById(R.id.holder_call_history_count);
        timeView = (TextView) itemView.findViewById(R.id.holder_call_history_time);
        statusView = (ImageView) itemView.findViewById(R.id.holder_call_history_status);
        videoActionView = (ImageView) itemView.findViewById(R.id.holder_call_history_action_video);
        callActionView = (ImageView) itemView.findViewById(R.id.holder_call_history_action_call);
    }

    /**
     * The first source that knows the number decides the avatar, the name and hasVideo.
     */
    private void bindAvatarAndName() {
        ApplicationController appl = (ApplicationController) context.getApplicationContext();
        ContactBusiness mContactBusiness = appl.getContactBusiness();
        AvatarBusiness mAvatarBusiness = appl.getGroupFacade();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int avatarSize = (int) appl.getResources().getDimension(R.dimen.avatar_small_size);
        videoDividerWidth = (int) appl.getResources().getDimension(R.dimen.call_div_video);
        Contact contactName = mContactBusiness.getContactByNumber(item.getFriend());
        if (contactName != null) {
            mAvatarBusiness.setThreadMemberAvatar(avatarView, avatarTextView, contactName, avatarSize);
            nameView.setText(contactName.getName());
            hasVideo = contactName.isVideoCallEnabled();
        } else {
            StrangerMusicInfo stranger = appl.getDbBusiness().getStrangerInfo(item.getFriend());
            if (stranger != null) {
                // When the stranger's msisdn is empty, the call's number formatted by ListUtils is
                // shown instead.
                if (TextUtils.isEmpty(stranger.getFriendMsisdn()))
                    nameView.setText(ListUtils.formatNumber(item.getFriend()));
                else
                    nameView.setText(stranger.getFriendMsisdn());
                mAvatarBusiness.setContactAvatar(avatarView, avatarTextView, stranger, stranger.getAlias(), null, null, avatarSize);
                hasVideo = false;
            } else {
                // For an unknown number the raw number is shown, and video is offered only when a
                // non-contact record exists and reports isGroup.
                nameView.setText(item.getFriend());
                ContactModel threadMessage = appl.getContactBusiness().getNonContact(item.getFriend());
                mAvatarBusiness.setUnknownNumberAvatarInner(avatarView, avatarTextView, threadMessage, item.getFriend(), avatarSize);
                hasVideo = threadMessage != null && threadMessage.isGroup();
            }
        }
    }

    /**
     * This must run after bindAvatarAndName, because it relies on hasVideo and videoDividerWidth.
     */
    private void bindCallInfo() {
        Resources resources = context.getResources();
        typeView.setText(ListUtils.getCallTypeText(resources, item.getCallOut()));
        statusView.setImageResource(ListUtils.getCallStatusIcon(item.getCallDirection(), item.getCallState()));
        // Call state 3 tints the icon, time and type red, and any other state uses
        // text_last_message; both branches set all three views so a recycled row drops its old
        // tint.
        if (item.getCallState() == 3) {
            statusView.setColorFilter(ContextCompat.getColor(context, R.color.red));
            timeView.setTextColor(ContextCompat.getColor(context, R.color.red));
            typeView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            statusView.setColorFilter(ContextCompat.getColor(context, R.color.text_last_message));
            timeView.setTextColor(ContextCompat.getColor(context, R.color.text_last_message));
            typeView.setTextColor(ContextCompat.getColor(context, R.color.text_last_message));
        }

        if (hasVideo) {
            videoActionView.setVisibility(View.VISIBLE);
        } else {
            videoActionView.setVisibility(View.GONE);
        }
        int countWidth = 0;
        if (item.getCount() > 1) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.format("(%d)", item.getCount()));
            // measure(0, 0) passes UNSPECIFIED specs, so the label reports its natural width right
            // after setText, without waiting for layout.
            countView.measure(0, 0);
            countWidth = countView.getMeasuredWidth();
        } else {
            countView.setVisibility(View.GONE);
        }
        // Without the video button the name may take its space as well
        if (!hasVideo) {
            // Lowering countWidth widens the name by the divider; with no count label and a 48 px
            // divider, countWidth becomes -48.
            countWidth -= videoDividerWidth;
        }
        // Example: maxWidth 300 with a 40 px count label gives 260 when video shows; with video
        // hidden and a 48 px divider it gives 300 - (40 - 48) = 308.
        nameView.setMaxWidth(maxWidth - countWidth);
        timeView.setText(TimeHelper.formatTime(item.getCallTime(), context.getResources()));
    }

    @Override
    public void bind(Object data) {
        // data must be a CallHistory, or the cast throws ClassCastException.
        item = (CallHistory) data;
        bindAvatarAndName();
        bindCallInfo();
        callActionView.setOnClickListener(this);
        videoActionView.setOnClickListener(this);
    }

    public void setMaxWidth(int containerWidth) {
        this.maxWidth = containerWidth;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps are ignored.
        if (listener == null) return;
        if (view.getId() == R.id.holder_call_history_action_call) {
            listener.onCallRecordClicked(item);
        } else if (view.getId() == R.id.holder_call_history_action_video) {
            // A tap on the video button is reported through onCallRecordLongClicked, and the call
            // button through onCallRecordClicked.
            listener.onCallRecordLongClicked(item);
        }
    }
}
