/*
 * Renders a received music-invitation chat row and keeps its action buttons in step with the
 * invitation's status. createView inflates the layout and caches every widget, so it must run
 * before bindData. bindData stores the message, runs the base binding, and then calls three steps
 * in order. checkAndUpdateStatus picks which action layout is visible and, for status 4, runs a
 * 119-second countdown that can expire the invitation and save it. bindMediaInfo fills the song,
 * singer, avatar and gift button from the message's media model, and setClickListeners wires each
 * button to the listener, passing the message and media fields as they stand at click time.
 */
package chat.holder;

import com.jalrolix.mocha.helper.TimeHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.VoicemailAudioRecorder;
import com.jalrolix.mocha.util.AppLogger;
import app.core.CountDownManager;
import app.callback2.AdvertiseData;

public class InviteMusicHolder extends BaseMessageViewHolder {
    private static final String TAG = "p";

    private TextView title;
    private TextView songName;
    private TextView singer;
    private ImageView avatar;
    private Button acceptButton;
    private Button reinviteButton;
    private Button tryPlayButton;
    private Button reinviteFbButton;
    private Button acceptGroupButton;
    private RelativeLayout reinviteLayout;
    private RelativeLayout userActionLayout;
    private RelativeLayout userActionGroupLayout;
    private TextView countDownTime;
    private ImageButton giftButton;

    /**
     * Gives access to the message, push, group and crbt business objects and to the countdown
     * manager.
     */
    private ApplicationController controller;

    /**
     * Replaced on each bindData; the status logic, the media binding and every click listener read
     * this field.
     */
    private ChatMessage message;
    /**
     * Set by bindMediaInfo; it is null when the message has no media model, and it is passed
     * unchanged to onGiftClick.
     */
    private MediaModel media;

    public InviteMusicHolder(ApplicationController controller, AdvertiseData listener) {
        setContext(controller);
        this.controller = controller;
        setListener(listener);
    }

    /**
     * Same as the two-argument constructor, but also stores forceHideAvatar for the base class to
     * use.
     */
    public InviteMusicHolder(ApplicationController controller, AdvertiseData listener, boolean forceHideAvatar) {
        setContext(controller);
        this.controller = controller;
        this.forceHideAvatar = forceHideAvatar;
        setListener(listener);
    }

    /**
     * Runs on every bind and replaces all six listeners. Each listener calls getListener() only
     * when the button is clicked and forwards the bound message; the gift button also forwards
     * media.
     */
    private void setClickListeners() {
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onAcceptClick(message);
            }
        });

        reinviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onReinviteClick(message);
            }
        });

        tryPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onTryPlayClick(message);
            }
        });

        reinviteFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onReinviteFbClick(message);
            }
        });

        acceptGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onAcceptGroupClick(message);
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onGiftClick(message, media);
            }
        });
    }

    /**
     * Maps the message status to layout visibility. Status 1 hides all three action layouts.
     * Status 2 or 3 shows only the reinvite layout. Status 4 shows the user-action layout with a
     * countdown. Status 5 or 7 shows the group layout. Any other value hides all three.
     */
    private void checkAndUpdateStatus() {
        AppLogger.logDebug("------------", "checkAndUpdateStatus: " + message.getMediaType() + " *** " + message.isExpired());
        // Only a message with a positive id registers this holder with the countdown manager,
        // keyed by that id; an id of 0 or less skips registration.
        if(message.getId() > 0)
        {
            CountDownManager.getInstance(controller).putHolder(this, message.getId());
        }
        if (message.getStatus() == 1) {
            reinviteLayout.setVisibility(View.GONE);
            userActionLayout.setVisibility(View.GONE);
            userActionGroupLayout.setVisibility(View.GONE);
        } else if (message.getStatus() == 2
                || message.getStatus() == 3) {
            reinviteLayout.setVisibility(View.VISIBLE);
            userActionLayout.setVisibility(View.GONE);
            userActionGroupLayout.setVisibility(View.GONE);
            // Try-play is hidden here, so only the reinvite controls remain in the reinvite
            // layout.
            tryPlayButton.setVisibility(View.GONE);
        } else if (message.getStatus() == 4) {
            reinviteLayout.setVisibility(View.GONE);
            userActionGroupLayout.setVisibility(View.GONE);
            userActionLayout.setVisibility(View.VISIBLE);
            countDownTime.setVisibility(View.VISIBLE);

            // An invitation already marked expired skips the timeout check, but its countdown text
            // is still set below.
            if (!message.isExpired()) {
                long cur = TimeHelper.getServerTime();
                // Elapsed milliseconds since the message timestamp, measured against server time
                // rather than the device clock.
                long duration = cur - message.getTimestamp();
                // the invitation times out 119 seconds after it was sent
                if (duration > 119000L) {
                    // Past the limit, the invitation becomes status 3 with a zero countdown. It is
                    // saved, its countdown is stopped, and the layout switches to the same look as
                    // the status 2 or 3 branch. For example, timestamp 1,000,000 and server time
                    // 1,130,000 give 130,000 ms, which is over 119,000, so it expires.
                    message.setStatus(3);
                    message.setCountDownTime(0);
                    controller.getMessageBusiness().updateMessageState(message);
                    CountDownManager.getInstance(controller).stopCountDown(message);
                    reinviteLayout.setVisibility(View.VISIBLE);
                    userActionLayout.setVisibility(View.GONE);
                    tryPlayButton.setVisibility(View.GONE);
                } else {
                    // Remaining milliseconds: 30,000 ms elapsed gives 89,000. The cast cannot
                    // overflow here, because duration is at most 119,000. If the timestamp is
                    // later than server time, duration is negative and the value exceeds 119,000.
                    message.setCountDownTime(119000 - (int) duration);
                    CountDownManager.getInstance(controller).startCountDown(message);
                }

                // Both the expired and the running path save the message again through the
                // application's message business.
                ApplicationController application = (ApplicationController) getContext().getApplicationContext();
                application.getMessageBusiness().updateMessage(message);
            }
            // Shows getDuration() in whole seconds; integer division drops the remainder, so
            // 89,500 ms displays as 89 seconds.
            countDownTime.setText(VoicemailAudioRecorder.formatClock(true, (message.getDuration() / 1000)));
        }
        else if (message.getStatus() == 5 ||
        message.getStatus() == 7) {
            reinviteLayout.setVisibility(View.GONE);
            userActionLayout.setVisibility(View.GONE);
            userActionGroupLayout.setVisibility(View.VISIBLE);
        }
        else {
            reinviteLayout.setVisibility(View.GONE);
            userActionLayout.setVisibility(View.GONE);
            userActionGroupLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The title and song name use text-size level 5; the singer, every button and the countdown
     * use level 4.
     */
    private void bindMediaInfo(final ChatMessage message) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        songName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        singer.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        reinviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        tryPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        reinviteFbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        countDownTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        acceptGroupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        String content = message.getContent();
        // The title comes from the message content after normalizeText, not from the media model.
        title.setText(TextHelper.normalizeText(content));

        // The model is looked up through the push business and kept in the media field so the gift
        // click receives the same object.
        MediaModel mediaModel = message.getMediaModel(controller.getPushBusiness());
        media = mediaModel;
        if (mediaModel != null) {
            String mediaName = mediaModel.getName();
            String singer = mediaModel.getSinger();
            String image = mediaModel.getImage();
            AppLogger.logVerbose(TAG, "mediaModel: " + mediaModel);

            // A null or empty name clears the text, so a reused row does not keep the previous
            // song.
            if (!TextUtils.isEmpty(mediaName)) {
                songName.setText(mediaName);
            } else {
                songName.setText("");
            }

            if (!TextUtils.isEmpty(singer)) {
                this.singer.setText(singer);
            } else {
                this.singer.setText("");
            }

            // An empty or missing image is passed as-is to the group facade, which decides the
            // placeholder.
            controller.getGroupFacade().setContactAvatarPlaceholder(avatar, image);
            // A crbt code of "0" always hides the gift button. Any other code shows it only when
            // crbt is enabled, the thread type is 0 and the code is non-empty. For example, code
            // "123" in thread type 1 stays hidden.
            if ("0".equals(mediaModel.getCrbtCode())) {
                giftButton.setVisibility(View.GONE);
            } else if (controller.getValtelixBusiness().isCrbtEnabled()
                    && getThreadType() == 0
                    && !TextUtils.isEmpty(mediaModel.getCrbtCode())) {
                giftButton.setVisibility(View.VISIBLE);
            } else {
                giftButton.setVisibility(View.GONE);
            }
        } else {
            songName.setText("");
            // Here singer is the TextView field; the local String of the same name exists only
            // inside the branch above.
            singer.setText("");
            controller.getGroupFacade().setContactAvatarPlaceholder(avatar, "");
            giftButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.holder_invite_music_received, viewGroup, false);
        // Init holder views
        initViews(convertView);

        acceptButton = (Button) convertView.findViewById(R.id.btn_accept_music);
        reinviteButton = (Button) convertView.findViewById(R.id.btn_reinvite_music);
        tryPlayButton = (Button) convertView.findViewById(R.id.btn_try_play_music);
        reinviteFbButton = convertView.findViewById(R.id.btn_reinvite_via_fb);
        countDownTime = convertView.findViewById(R.id.count_down_time);

        title = (TextView) convertView.findViewById(R.id.message_share_share_music_send_title);
        songName = (TextView) convertView.findViewById(R.id.message_share_music_send_song_name);
        singer = (TextView) convertView.findViewById(R.id.message_share_music_send_song_singer);
        avatar = (ImageView) convertView.findViewById(R.id.message_share_music_send_avatar);

        reinviteLayout = (RelativeLayout) convertView.findViewById(R.id.layout_reinvite_music);
        userActionLayout = (RelativeLayout) convertView.findViewById(R.id.layout_user_action_music);
        userActionGroupLayout = (RelativeLayout) convertView.findViewById(R.id.layout_user_action_group_music);

        acceptGroupButton = (Button) convertView.findViewById(R.id.btn_accept_group_music);

        giftButton = (ImageButton) convertView.findViewById(R.id.message_gift_crbt);
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);
        checkAndUpdateStatus();
        bindMediaInfo(message);
        setClickListeners();
    }
}
