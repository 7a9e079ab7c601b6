/*
 * Renders a received shared-song message: a title from the message's file name; a song name,
 * singer and cover from the MediaModel the message resolves through the push business; and a CRBT
 * button. bindData stores the message, lets the base class bind the shared parts, fills the music
 * fields and wires the button. A button click passes the current message and media fields to the
 * listener. Both constructors set the listener up front, and the second one also sets
 * forceHideAvatar.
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

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.Logger;

import app.callback2.AdvertiseData;

public class MusicShareReceivedHolder extends BaseMessageViewHolder {
    private static final String TAG = "f";
    private TextView titleText;
    private TextView songNameText;
    private TextView singerText;
    private ImageView albumArt;
    private ImageButton crbtButton;

    private ChatMessage message;
    /**
     * Set by bindMusic and read by the button click, so a click reports the media resolved at the
     * latest bind, which may be null.
     */
    private MediaModel media;
    private ApplicationController appController;

    public MusicShareReceivedHolder(ApplicationController context, AdvertiseData listener) {
        super();
        setContext(context);
        appController = context;
        setListener(listener);
    }

    public MusicShareReceivedHolder(ApplicationController context, AdvertiseData listener, boolean forceHideAvatar) {
        super();
        setContext(context);
        appController = context;
        this.forceHideAvatar = forceHideAvatar;
        setListener(listener);
    }

    private void bindMusic(ChatMessage message) {
        String title = message.getFileName();
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        songNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        singerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        titleText.setText(TextHelper.formatText(title));

        // When no media model resolves, the else branch clears both texts, shows the placeholder
        // cover with an empty URL and hides the button, so nothing carries over from a previously
        // bound message.
        media = message.getMediaModel(appController.getPushBusiness());
        if (media != null) {
            String songName = media.getName();
            String singer = media.getSinger();
            String imageUrl = media.getImage();

            Logger.logVerbose(TAG, "mediaModel: " + media);
            // Null or empty song names and singers are replaced with empty text, which clears old
            // values instead of leaving them.
            if (!TextUtils.isEmpty(songName))
                songNameText.setText(songName);
            else
                songNameText.setText("");
            if (!TextUtils.isEmpty(singer))
                singerText.setText(singer);
            else
                singerText.setText("");

            appController.getGroupFacade().setContactAvatarPlaceholder(albumArt, imageUrl);
            // A CRBT code of exactly "0" always hides the button. Otherwise the button shows only
            // when isCrbtEnabled returns true, the thread type is 0 and the code is non-empty. For
            // example, code "123" in thread type 1 stays hidden.
            if ("0".equals(media.getCrbtCode())) {
                crbtButton.setVisibility(View.GONE);
            } else {
                if (appController.getValtelixBusiness().isCrbtEnabled() && getThreadType() == 0 && !TextUtils.isEmpty(media.getCrbtCode())) {
                    crbtButton.setVisibility(View.VISIBLE);
                } else
                    crbtButton.setVisibility(View.GONE);
            }
        } else {
            songNameText.setText("");
            singerText.setText("");
            appController.getGroupFacade().setContactAvatarPlaceholder(albumArt, "");
            crbtButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-registered on every bind, so the click always uses the latest message and media fields.
     */
    private void setCrbtClickListener() {
        crbtButton.setOnClickListener(view -> getListener().onMusicClick(message, media));
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int currentPosition, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(com.halotel.superapp.R.layout.holder_action_music_received, viewGroup, false);
        initViews(convertView2);
        titleText = convertView2.findViewById(com.halotel.superapp.R.id.message_share_share_music_send_title);
        songNameText = convertView2.findViewById(com.halotel.superapp.R.id.message_share_music_send_song_name);
        singerText = convertView2.findViewById(com.halotel.superapp.R.id.message_share_music_send_song_singer);
        albumArt = convertView2.findViewById(com.halotel.superapp.R.id.message_share_music_send_avatar);
        crbtButton = convertView2.findViewById(com.halotel.superapp.R.id.message_gift_crbt);

        convertView2.setTag(this);
        attachView(convertView2);
    }

    @Override
    public void bindData(Object entry) {
        message = ((ChatMessage) entry);
        bindMessage(entry);
        bindMusic(message);
        setCrbtClickListener();
    }
}
