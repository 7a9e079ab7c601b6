/*
 * Shows a sent location message as its text content above a map thumbnail. createView must run
 * first to find the two views. bindData then sets the text at size level 4 and asks ImageLoader to
 * fill the thumbnail, passing only the view and no data from the message.
 */
package chat.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback2.AdvertiseData;
import image.ImageLoader;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView;

public class LocationSendHolder extends BaseMessageViewHolder {

    private TextView locationText;

    private SelectableRoundedImageView thumbnailImage;

    private ChatMessage message;

    public LocationSendHolder(ApplicationController app, AdvertiseData listener){
        this.setContext(app);
    }

    @Override
    public void createView(ViewGroup viewGroup, View view, int type, LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.holder_share_location_send, viewGroup, false);

        initViews(view);

        locationText = (TextView) view.findViewById(R.id.message_text_content);
        thumbnailImage = (SelectableRoundedImageView) view.findViewById(R.id.message_share_location_thumbnail);

        view.setTag(this);

        attachView(view);
    }

    @Override
    public void bindData(Object o) {
        message = (ChatMessage) o;
        this.bindMessage(o);

        // The size is in raw pixels, taken from MessageHelper level 4.
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));

        locationText.setText(message.getContent());

        ImageLoader.getInstance(application).displayMapThumbnail(thumbnailImage);
    }
}
