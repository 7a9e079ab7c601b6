/*
 * Renders a received shared-location chat row: a text line with the location address and a map
 * thumbnail. createView caches both views, and bindData fills them after the base binding.
 */
package chat.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView;
import image.ImageLoader;
import app.callback2.AdvertiseData;

public class ShareLocationHolder extends BaseMessageViewHolder {
    private String tag = ShareLocationHolder.class.getSimpleName();
    private TextView contentText;
    private SelectableRoundedImageView thumbnail;
    private ChatMessage message;

    public ShareLocationHolder(ApplicationController controller, AdvertiseData listener) {
        setContext(controller);
    }

    /**
     * Stores forceHideAvatar and the context; neither constructor keeps the listener argument.
     */
    public ShareLocationHolder(ApplicationController controller, AdvertiseData listener, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        setContext(controller);
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.holder_share_location_received, viewGroup, false);
        // Init holder views
        initViews(convertView);
        contentText = (TextView) convertView.findViewById(R.id.message_text_content);
        thumbnail = (SelectableRoundedImageView) convertView.findViewById(R.id.message_share_location_thumbnail);
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);

        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        // Shows the address stored on the message; nothing is derived from coordinates here.
        contentText.setText(message.getLocationAddress());

        // The map thumbnail is requested with only the target view, so this call receives no data
        // from the message.
        ImageLoader.getInstance(context).displayMapThumbnail(thumbnail);
    }
}
