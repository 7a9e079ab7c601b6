/*
 * Renders a received music invite: a title from the message file path, the song name, singer and
 * avatar from the song model, and an accept button. bindData first fixes which action areas are
 * visible, then fills the song details, and then sets the accept listener. That listener passes
 * both the message and the song model resolved during the same bind.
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

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.util.Logger;

public class MusicInviteReceivedHolder extends BaseMessageViewHolder {
    private static final String TAG = "i";
    private TextView titleText;
    private TextView songNameText;
    private TextView singerText;
    private TextView countDownText;
    private Button acceptButton;
    private ImageView avatarImage;
    private RelativeLayout reinviteLayout;
    private RelativeLayout userActionLayout;
    private RelativeLayout groupActionLayout;
    private ImageButton giftButton;
    private ChatMessage message;
    /**
     * This field is set in bindSongInfo on each bind and is null when the message yields no song
     * model. The accept listener reads it at tap time, so it reports the model from the latest
     * bind.
     */
    private MediaModel mediaModel;
    private ApplicationController controller;

    public MusicInviteReceivedHolder(ApplicationController context, AdvertiseData listen) {
        super();
        setContext(context);
        controller = context;
        setListener(listen);
    }

    public MusicInviteReceivedHolder(ApplicationController context, AdvertiseData listen, boolean forceHideAvatar) {
        super();
        setContext(context);
        controller = context;
        this.forceHideAvatar = forceHideAvatar;
        setListener(listen);
    }

    /**
     * This holder never shows the gift button, countdown, re-invite or user action areas. Only the
     * group action area varies: it is visible while the status is 0 and gone for any other status.
     * Every area is set on each bind, because recycled rows otherwise keep the visibility of the
     * previous message.
     */
    private void updateLayoutVisibility() {
        giftButton.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        reinviteLayout.setVisibility(View.GONE);
        userActionLayout.setVisibility(View.GONE);

        if (message.getStatus() == 0) {
            groupActionLayout.setVisibility(View.VISIBLE);
        } else {
            groupActionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null song name or singer is written as an empty string rather than skipped, so
     * text from a recycled row is always overwritten. With no song model, the avatar is given an
     * empty URL.
     */
    private void bindSongInfo(ChatMessage message) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        songNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        singerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        String filePath = message.getFilePath();
        titleText.setText(TextHelper.formatText(filePath));

        // The song model is looked up through the push business object passed here, and its result
        // decides every field below.
        mediaModel = message.getSongModel(controller.getPushBusiness());

        if (mediaModel != null) {
            String songName = mediaModel.getName();
            String singer = mediaModel.getSinger();
            String imageUrl = mediaModel.getImage();
            Logger.logVerbose(TAG, "mediaModel: " + mediaModel);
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
        } else {
            songNameText.setText("");
            singerText.setText("");
            controller.getGroupFacade().setContactAvatarPlaceholder(avatarImage, "");
        }
    }

    private void setAcceptClick() {
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onAcceptMusicInvite(
                        message, mediaModel);
            }
        });
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView,
                           int position, LayoutInflater layoutInflater) {

        // A fresh row is inflated on every call and the passed convertView is ignored. The views
        // kept here are the ones bindData later writes to.
        convertView = layoutInflater.inflate(
                R.layout.holder_invite_music_received, viewGroup, false);
        initViews(convertView);
        countDownText = (TextView) convertView
                .findViewById(R.id.count_down_time);
        titleText = (TextView) convertView
                .findViewById(R.id.message_share_share_music_send_title);
        songNameText = (TextView) convertView
                .findViewById(R.id.message_share_music_send_song_name);
        singerText = (TextView) convertView
                .findViewById(R.id.message_share_music_send_song_singer);
        avatarImage = (ImageView) convertView
                .findViewById(R.id.message_share_music_send_avatar);
        reinviteLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_reinvite_music);
        userActionLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_user_action_music);
        groupActionLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_user_action_group_music);
        acceptButton = (Button) convertView
                .findViewById(R.id.btn_accept_group_music);
        giftButton = (ImageButton) convertView
                .findViewById(R.id.message_gift_crbt);

        convertView.setTag(this);
        attachView(convertView);

    }

    /**
     * The message field must be set before updateLayoutVisibility reads its status. mediaModel is
     * then set by bindSongInfo before the accept listener can fire.
     */
    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;

        bindMessage(item);

        updateLayoutVisibility();
        bindSongInfo(message);
        setAcceptClick();
    }

}
