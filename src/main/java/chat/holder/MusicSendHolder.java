/*
 * Renders a sent music invite and keeps its on-screen state in step with time. bindData registers
 * the holder with the shared CountDownManager and picks which action area shows from the message
 * status and music status. For a pending invite, it computes the time left and either starts a
 * countdown or marks the invite expired and saves it. bindSongInfo then sizes the text, fills the
 * song details and decides the countdown text and gift button, and setClickListeners routes each
 * button to the listener. updateActionVisibility may change the status, so it must run before
 * bindSongInfo reads it.
 */
package chat.holder;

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

import app.callback2.AdvertiseData;
import app.core.CountDownManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.VoicemailAudioRecorder;
import com.jalrolix.mocha.util.Logger;

public class MusicSendHolder extends BaseMessageViewHolder {
    private static final String TAG = "h0";
    private TextView titleText;
    private TextView songNameText;
    private TextView singerText;
    private TextView countDownText;
    private Button cancelButton;
    private Button reinviteButton;
    private Button tryPlayButton;
    private Button reinviteFbButton;
    private ImageView avatarImage;
    private RelativeLayout reinviteLayout;
    private RelativeLayout userActionLayout;
    private RelativeLayout groupActionLayout;
    private ImageButton giftButton;
    private ChatMessage message;
    /**
     * This field is refreshed on each bind and may be null. The gift listener passes it as it
     * stands at tap time.
     */
    private MediaModel mediaModel;
    private ApplicationController controller;

    public MusicSendHolder(ApplicationController context, AdvertiseData listen) {
        super();
        setContext(context);
        controller = context;
        setListener(listen);
    }

    /**
     * Checks run in a fixed order, and each branch returns. Status 6, 5 or 7 hides all areas.
     * Next, music status 7 shows the user area with cancel disabled, music status 2 shows
     * re-invite, and any music status other than 1, 3 or 8 hides all. Only then does the status
     * decide: 1 hides all, 2 or 3 shows re-invite, 4 shows the user area with a countdown, and any
     * other value hides all. For example, status 4 with music status 7 stops at the music status 7
     * branch and starts no countdown.
     */
    private void updateActionVisibility() {
        // Only messages with a positive id are registered with CountDownManager, keyed by that id.
        if (message.getId() > 0) {
            CountDownManager.getInstance(controller).putHolder(this,
                    message.getId());
        }

        int messageType = message.getStatus();
        int subMessageType = message.getMusicStatus();

        if (messageType == 6) {
            userActionLayout.setVisibility(View.GONE);
            reinviteLayout.setVisibility(View.GONE);
            groupActionLayout.setVisibility(View.GONE);
            return;
        }
        if (messageType == 5 || messageType == 7) {
            groupActionLayout.setVisibility(View.GONE);
            reinviteLayout.setVisibility(View.GONE);
            userActionLayout.setVisibility(View.GONE);
            return;
        }

        if (subMessageType == 7) {
            groupActionLayout.setVisibility(View.GONE);
            reinviteLayout.setVisibility(View.GONE);
            userActionLayout.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(false);
            return;
        }
        if (subMessageType == 2) {
            reinviteLayout.setVisibility(View.VISIBLE);
            userActionLayout.setVisibility(View.GONE);
            groupActionLayout.setVisibility(View.GONE);
            tryPlayButton.setVisibility(View.GONE);
            return;
        }
        if (subMessageType != 1 && subMessageType != 3 && subMessageType != 8) {
            userActionLayout.setVisibility(View.GONE);
            reinviteLayout.setVisibility(View.GONE);
            groupActionLayout.setVisibility(View.GONE);
            return;
        }
        groupActionLayout.setVisibility(View.GONE);
        if (messageType == 1) {
            userActionLayout.setVisibility(View.GONE);
            reinviteLayout.setVisibility(View.GONE);
            return;
        }
        if (messageType == 3 || messageType == 2) {
            reinviteLayout.setVisibility(View.VISIBLE);
            userActionLayout.setVisibility(View.GONE);
            tryPlayButton.setVisibility(View.GONE);
            return;
        }
        if (messageType != 4) {
            userActionLayout.setVisibility(View.GONE);
            reinviteLayout.setVisibility(View.GONE);
            return;
        }
        reinviteLayout.setVisibility(View.GONE);
        // Cancel is enabled again here because the music status 7 branch disables it. Without
        // this, a recycled row would keep a disabled cancel button.
        cancelButton.setEnabled(true);
        userActionLayout.setVisibility(View.VISIBLE);
        // When a countdown is already running, the duration already on the message is shown below
        // without being recomputed.
        if (!message.isCountDownRunning()) {
            // the invite expires 119 seconds after it was sent
            long duration = 119000L;
            long currentTime = TimeHelper.getCurrentTime();
            long timesend = message.getTime();
            // This is the elapsed milliseconds since the invite's stored time. For example, an
            // invite sent 30000 ms ago gives a timeout of 30000 and a remaining duration of 89000,
            // which is passed to the clock formatter as 89 seconds.
            long timeout = currentTime - timesend;
            // Past the limit the message is stored as status 3 with zero duration and its
            // countdown stopped, and the re-invite row shows at once, as on later binds.
            if (timeout > duration) {
                message.setStatus(3);
                message.setDuration(0);
                controller.getMessageBusiness()
                        .updateMessage(message);
                CountDownManager.getInstance(controller).stopCountDown(message);
                reinviteLayout.setVisibility(View.VISIBLE);
                userActionLayout.setVisibility(View.GONE);
                tryPlayButton.setVisibility(View.GONE);
            } else {
                // The remainder is at most 119000 ms when the stored time is not ahead of the
                // current time. A stored time in the future gives a negative timeout and a
                // remainder above that.
                message.setDuration((int) duration - (int) timeout);
                CountDownManager.getInstance(controller).startCountDown(message);
            }
            ((ApplicationController) getContext().getApplicationContext()).getMessageBusiness().notifyMessageChanged(message);
        }
        // Duration is in milliseconds and is passed in whole seconds by integer division, so 89500
        // ms becomes 89.
        countDownText.setText(VoicemailAudioRecorder.formatClock(true, message.getDuration() / 1000));
    }

    /**
     * This runs after updateActionVisibility, so an invite that just expired there now has status
     * 3 and its countdown text is hidden here. Song name and singer fall back to empty strings.
     * With no song model, the avatar gets an empty URL and the gift button is hidden.
     */
    private void bindSongInfo(ChatMessage message) {
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        songNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        singerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        reinviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        tryPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        reinviteFbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        String filePath = message.getFilePath();
        titleText.setText(TextHelper.formatText(filePath));

        mediaModel = message.getSongModel(controller.getPushBusiness());
        // The countdown text shows only on the status 4 path that sets it, and is hidden otherwise.
        int musicStatus = message.getMusicStatus();
        boolean showCountDown = message.getStatus() == 4
                && (musicStatus == 1 || musicStatus == 3 || musicStatus == 8);
        countDownText.setVisibility(showCountDown ? View.VISIBLE : View.GONE);

        if (mediaModel != null) {
            Logger.logDebug(TAG,
                    "drawHolder: " + mediaModel.toString());
            String songName = mediaModel.getName();
            String singer = mediaModel.getSinger();
            String imageUrl = mediaModel.getImage();

            if (!TextUtils.isEmpty(songName)) {
                songNameText.setText(songName);
            } else {
                songNameText.setText("");
            }

            if (!TextUtils.isEmpty(singer)) {
                singerText.setText(singer);
            } else {
                singerText.setText("");
            }

            controller.getGroupFacade().setContactAvatarPlaceholder(avatarImage, imageUrl);
            // A code of exactly "0" hides the gift button. Otherwise the button shows only when
            // the CRBT availability check passes, the thread type is 0 and the code is non-empty,
            // so a null code also hides it.
            String crbtCode = mediaModel.getCrbtCode();
            if ("0".equals(crbtCode)) {
                giftButton.setVisibility(View.GONE);
            } else {
                if (controller.getValtelixBusiness().isCrbtAvailable()
                        && getThreadType() == 0 && !TextUtils.isEmpty(mediaModel.getCrbtCode()))
                    giftButton.setVisibility(View.VISIBLE);
                else
                    giftButton.setVisibility(View.GONE);
            }
        } else {
            songNameText.setText("");
            singerText.setText("");
            controller.getGroupFacade().setContactAvatarPlaceholder(avatarImage, "");
            giftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener reads the message and mediaModel fields at tap time, so it acts on the invite
     * bound last.
     */
    private void setClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown for this invite is stopped before the listener is told of the
                // cancel.
                CountDownManager.getInstance(controller).stopCountDown(
                        message);
                getListener().onCancelMusicInvite(message);
            }
        });

        tryPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onTryPlayMusic(message);
            }
        });

        reinviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onReinviteMusic(message);
            }
        });

        reinviteFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onReinviteMusicViaFacebook(message);
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onGiftCrbt(message, mediaModel);
            }
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView,
                           int position, LayoutInflater layoutInflater) {

        // A fresh row is inflated on every call and the passed convertView is ignored.
        convertView = layoutInflater.inflate(
                R.layout.holder_invite_music_send, viewGroup, false);

        initViews(convertView);
        titleText = (TextView) convertView
                .findViewById(R.id.message_share_share_music_send_title);
        songNameText = (TextView) convertView
                .findViewById(R.id.message_share_music_send_song_name);
        singerText = (TextView) convertView
                .findViewById(R.id.message_share_music_send_song_singer);
        countDownText = (TextView) convertView
                .findViewById(R.id.count_down_time);
        cancelButton = (Button) convertView
                .findViewById(R.id.btn_cancel_music);
        reinviteButton = (Button) convertView
                .findViewById(R.id.btn_reinvite_music);
        tryPlayButton = (Button) convertView
                .findViewById(R.id.btn_try_play_music);
        reinviteFbButton = (Button) convertView
                .findViewById(R.id.btn_reinvite_via_fb);
        avatarImage = (ImageView) convertView
                .findViewById(R.id.message_share_music_send_avatar);
        reinviteLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_reinvite_music);
        userActionLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_user_action_music);
        groupActionLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_user_action_group_music);
        giftButton = (ImageButton) convertView
                .findViewById(R.id.message_gift_crbt);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        // This order is required: the message must be set before the visibility pass, and that
        // pass may rewrite the status and duration that bindSongInfo then reads.
        message = (ChatMessage) item;

        bindMessage(item);

        updateActionVisibility();
        bindSongInfo(message);
        setClickListeners();
    }
}
