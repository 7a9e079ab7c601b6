/*
 * Renders a music-suggestion chat row with a fixed title from string resources and the song name,
 * singer and avatar from the message's media model. bindData runs the base binding and then
 * bindSuggestedMusic, which clears each text field when its value is missing so reused rows do not
 * show an earlier song.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import app.callback2.AdvertiseData;

public class SuggestMusicHolder extends BaseMessageViewHolder {
    private ApplicationController controller;

    private TextView title;
    private TextView songName;
    private TextView singer;
    private ImageView avatar;

    private ChatMessage message;
    /**
     * Set on every bind from the same lookup that fills the view.
     */
    private MediaModel media;

    /**
     * Does not set forceHideAvatar, so the inherited value is used.
     */
    public SuggestMusicHolder(ApplicationController controller, AdvertiseData listener) {
        this.controller = controller;
        setContext(controller);
        setListener(listener);
    }

    /**
     * Title and song name use text-size level 5 and the singer uses level 4; the title never comes
     * from the message itself.
     */
    private void bindSuggestedMusic() {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        songName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        singer.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        title.setText(context.getResources().getText(R.string.msg_suggest_share_music));

        // The model is looked up through the push business; a null result takes the else branch,
        // which blanks the texts and asks for the placeholder with an empty image.
        MediaModel mediaModel = message.getMediaModel(controller.getPushBusiness());
        media = mediaModel;
        if (mediaModel != null) {
            String mediaName = mediaModel.getName();
            String singer = mediaModel.getSinger();
            String image = mediaModel.getImage();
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

            controller.getGroupFacade().setContactAvatarPlaceholder(avatar, image);
        } else {
            songName.setText("");
            // This is the TextView field; the String local named singer exists only in the branch
            // above.
            singer.setText("");
            controller.getGroupFacade().setContactAvatarPlaceholder(avatar, "");
        }
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.holder_suggest_share_music, viewGroup, false);
        initViews(convertView);
        title = (TextView) convertView.findViewById(R.id.message_suggest_share_music_title);
        songName = (TextView) convertView.findViewById(R.id.message_suggest_share_music_song_name);
        singer = (TextView) convertView.findViewById(R.id.message_suggest_share_music_song_singer);
        avatar = (ImageView) convertView.findViewById(R.id.message_suggest_share_music_avatar);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);
        bindSuggestedMusic();
    }
}
