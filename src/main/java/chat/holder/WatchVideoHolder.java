/*
 * View holder for a received watch-video chat message: createView inflates the layout and caches
 * the thumbnail, title and info views, and bindData fills them from the ChatMessage. The thumbnail
 * comes from the message's media JSON, parsed with Gson into a MediaModel. The title passes
 * through TextHelper.formatText, while the info text is set as is.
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

public class WatchVideoHolder extends BaseMessageViewHolder {

    private ImageView thumbView;
    private TextView titleView;
    private TextView infoView;
    private ChatMessage mediaMessage;
    private ApplicationController appController;
 
    public WatchVideoHolder(ApplicationController app) {
        setContext(app);
        this.appController = app;
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.holder_watch_video_received, parent, false);
        thumbView = view.findViewById(R.id.img_thumb_watch_video);
        titleView = view.findViewById(R.id.tvw_title_watch_video);
        infoView =  view.findViewById(R.id.tvw_info_video);
        initViews(view);
        view.setTag(this);
        attachView(view);
    }

    @Override
    public void bindData(Object data) {
        mediaMessage = (ChatMessage) data;
        bindMessage(data);

        // Both texts get the level-5 size from MessageHelper, applied as pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        // Gson returns null for a null JSON string, and then the thumbnail is left unchanged;
        // malformed JSON makes fromJson throw instead.
        MediaModel mediaModel = new Gson().fromJson(mediaMessage.getMediaJson(), MediaModel.class);
        if (mediaModel != null) {
            appController.getGroupFacade().setContactAvatarPlaceholder(thumbView, mediaModel.getImage());
        }
        infoView.setText(mediaMessage.getInfo());
        titleView.setText(TextHelper.formatText(mediaMessage.getTitle()));

    }

}
