/*
 * Shows a sent sticker message in a single image view. bindData reads the collection and item ids
 * from the message and then picks a drawing path. It uses displayStickerImage for id -1 and a
 * network load when the StickerManager has no local item. It plays an animated GIF when the
 * collection is downloaded and the item type is gif, and shows the static sticker image otherwise.
 * playGif draws the static image first and swaps in the GIF shortly after.
 */
package chat.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import image.ImageLoader;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.util.Logger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

import java.io.IOException;

public class VoiceStickerSendHolder extends BaseMessageViewHolder {
    private static final String TAG = "o0";
    private ApplicationController controller;
    /**
     * -1 marks a missing or unparsable collection id. Both ids are reassigned on every bind.
     */
    private int stickerCollectionId = -1;
    private int stickerItemId = 0;
    private GifDrawable gifDrawable;
    private ChatMessage message;
    private ImageView imageView;
    /**
     * This is fetched from the controller only when a valid collection id is bound.
     */
    private StickerManager stickerBusiness;

    public VoiceStickerSendHolder(ApplicationController applicationController) {
        setContext(applicationController);
        controller = applicationController;
    }

    private void playGif(StickerItem2 stickerItem2) {
        // The static image is shown at once so the view is not empty while waiting. If the item
        // has no GIF path, that image stays.
        ImageLoader.getInstance(context).displayStickerImage(imageView, stickerCollectionId, stickerItemId);
        if (TextUtils.isEmpty(stickerItem2.getGifPath())) {
            return;
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logVerbose(TAG, "Play gif");
                    gifDrawable = new GifDrawableBuilder().from(stickerItem2.getGifPath()).build();
                    imageView.setImageDrawable(gifDrawable);
                    // A loop count of 0 makes the GIF drawable repeat without end. A failed file
                    // read is logged and leaves the static image in place.
                    gifDrawable.setLoopCount(0);
                } catch (IOException e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
        }, 200L);
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int viewType, LayoutInflater layoutInflater) {
        convertView = layoutInflater.inflate(R.layout.holder_voice_sticker_send, parent, false);

        initViews(convertView);

        imageView = (ImageView) convertView.findViewById(R.id.message_detail_file_item_content);
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;
        bindMessage(item);

        try {
            // A non-numeric collection id throws here; it is logged and the ids are reset to -1
            // and 0.
            stickerCollectionId = Integer.valueOf(message.getStickerCollectionId());
            stickerItemId = message.getStickerItemId();
        } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            stickerCollectionId = -1;
            stickerItemId = 0;
        }

        // For id -1, displayStickerImage still receives -1 and 0, and ImageLoader decides what to
        // draw for that pair.
        if (stickerCollectionId == -1) {
            ImageLoader.getInstance(context).displayStickerImage(imageView, stickerCollectionId, stickerItemId);
        } else {
            stickerBusiness = controller.getMainBusiness();
            StickerItem2 stickerItem = stickerBusiness.findStickerItem(stickerCollectionId, stickerItemId);
            StickerCollection collection = stickerBusiness.findCollectionByServerId(stickerCollectionId);
            // Lookup order matters here. A missing item goes to the network before the collection
            // is checked, so a downloaded collection alone does not lead to the GIF path.
            if (stickerItem == null) {
                ImageLoader.getInstance(context).displayNetworkSticker(imageView, stickerCollectionId, stickerItemId);
            } else if (collection != null && collection.isDownloaded()) {
                // The empty check rules out a null type before equals is called. Only the exact,
                // case-sensitive string gif plays the animation.
                if(!TextUtils.isEmpty(stickerItem.getType()) && stickerItem.getType().equals("gif")){
                    playGif(stickerItem);
                }else{
                    ImageLoader.getInstance(context).displayStickerImage(imageView, stickerCollectionId, stickerItemId);
                }
            } else {
                ImageLoader.getInstance(context).displayStickerImage(imageView, stickerCollectionId, stickerItemId);
            }
        }
    }
}
