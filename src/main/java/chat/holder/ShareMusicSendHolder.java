/*
 * Shows a sent share-music message: a title, the song name, the singer, an avatar image and an
 * optional button for giving the song as a CRBT. bindData stores the message, binds the base
 * fields, looks up the song model through the push business and fills the views. It then attaches
 * the button handler, which sends the message and that same cached song model to the AdvertiseData
 * listener. createView must run first so the view fields are set.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;

import app.callback2.AdvertiseData;

public class ShareMusicSendHolder extends BaseMessageViewHolder {

    private ApplicationController controller;
    private ChatMessage message;
    private TextView titleText;
    private TextView songNameText;
    private TextView singerText;
    private ImageView avatarImage;
    private ImageButton crbtButton;
    /**
     * Song model from the latest bindMusic call; the CRBT click handler reads it, so it always
     * matches the message bound last.
     */
    private MediaModel music;

    /**
     * The listener is kept through setListener and fetched later with getListener in the click
     * handler.
     */
    public ShareMusicSendHolder(ApplicationController app, AdvertiseData list) {
        setContext(app);
        this.controller = app;
        setListener(list);
    }

    /**
     * Takes the message as a parameter but also stores the looked-up song in the music field for
     * the click handler.
     */
    private void bindMusic(ChatMessage message) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        songNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        singerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        // The title comes from the message's extra text after TextHelper.formatTitle, not from the
        // song model.
        String titleFafMsg = message.getExtraText();
        titleText.setText(TextHelper.formatTitle(titleFafMsg));
        music = message.getSongModel(controller.getPushBusiness());
        if (music != null) {
            String songName = music.getName();
            String singer = music.getSinger();
            String imagePath = music.getImage();

            // Empty song or singer values are written as "" so that no earlier text stays in a
            // reused view.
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
            controller.getGroupFacade().setContactAvatarPlaceholder(avatarImage, imagePath);

            // A CRBT code of exactly "0" always hides the button. Otherwise all three checks must
            // hold: CRBT enabled, thread type 0 and a non-empty code. For example, a null code
            // fails the "0" check but is empty, so the button is hidden.
            if ("0".equals(music.getCrbtCode()))
                crbtButton.setVisibility(View.GONE);
            else if (controller.getValtelixBusiness().isCrbtEnabled() && getThreadType() == 0
                    && !TextUtils.isEmpty(music.getCrbtCode())) {
                crbtButton.setVisibility(View.VISIBLE);
            } else {
                crbtButton.setVisibility(View.GONE);
            }

        } else {
            // With no song model every field is cleared, the avatar gets an empty path and the
            // button is hidden, so the click handler is not reached with a null song.
            songNameText.setText("");
            singerText.setText("");
            controller.getGroupFacade().setContactAvatarPlaceholder(avatarImage, "");
            crbtButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the handler on every bind; getListener is called without a null check when the
     * button is tapped.
     */
    private void setListeners() {
        crbtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onGiftCrbtClick(message, music);
            }
        });
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(R.layout.holder_action_music_send, parent, false);
        initViews(convertView2);
        titleText = (TextView) convertView2.findViewById(R.id.message_share_share_music_send_title);
        songNameText = (TextView) convertView2.findViewById(R.id.message_share_music_send_song_name);
        singerText = (TextView) convertView2.findViewById(R.id.message_share_music_send_song_singer);
        avatarImage = (ImageView) convertView2.findViewById(R.id.message_share_music_send_avatar);
        crbtButton = (ImageButton) convertView2.findViewById(R.id.message_gift_crbt);
        convertView2.setTag(this);
        attachView(convertView2);
    }

    /**
     * The message is stored before bindMusic and before the click handler that reads it.
     */
    @Override
    public void bindData(final Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        bindMusic(message);
        setListeners();
    }
}
