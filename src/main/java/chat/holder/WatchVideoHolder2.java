/*
 * Renders a watch-video chat row. The title comes from the message content, the info line from the
 * file path, and the thumbnail from an image URL read out of the message's media JSON. createView
 * inflates the send-side layout and caches the three views, and bindData fills them after the base
 * binding.
 */
package chat.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TextHelper;

public class WatchVideoHolder2 extends BaseMessageViewHolder {
    private TextView title;
    private TextView info;
    private ChatMessage message;
    private ImageView thumb;

    private ApplicationController controller;

    public WatchVideoHolder2(ApplicationController controller) {
        setContext(controller);
        this.controller = controller;
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        // The views are looked up before initViews runs; both only read from the freshly inflated
        // view.
        convertView = inflater.inflate(R.layout.holder_watch_video_send, viewGroup, false);
        thumb = (ImageView) convertView.findViewById(R.id.img_thumb_watch_video);
        title = (TextView) convertView.findViewById(R.id.tvw_title_watch_video);
        info = (TextView) convertView.findViewById(R.id.tvw_info_video);
        initViews(convertView);
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));

        // Gson returns null for null or empty JSON and throws on malformed JSON; a fresh Gson
        // instance is built on each bind.
        MediaModel mediaModel = new Gson().fromJson(message.getMediaJson(), MediaModel.class);

        // When parsing gives null the thumbnail is left as it was.
        if (mediaModel != null) {
            controller.getGroupFacade().setContactAvatarPlaceholder(thumb, mediaModel.getImage());
        }
        // The info line shows the file path as plain text.
        info.setText(message.getFilePath());
        title.setText(TextHelper.normalizeText(message.getContent()));
    }
}
