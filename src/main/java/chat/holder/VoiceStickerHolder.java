/*
 * View holder for a received sticker or gift chat message. createView inflates the layout and
 * finds the sticker image and download note, and bindData routes gifts to bindGift and all other
 * types to bindSticker. bindSticker parses the collection and item ids and looks up the item and
 * its collection through StickerManager. From that it chooses between displayStickerImage and
 * displayNetworkSticker, whether to play a GIF, and whether to show a download or update hint. The
 * parsed ids stay in fields so playGif can reuse them, and a delayed task later swaps in the
 * animated drawable.
 */
package chat.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.util.AppLogger;
import enums.MessageEnums;
import image.ImageLoader;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class VoiceStickerHolder extends BaseMessageViewHolder {
    private static final String TAG = "y";
    private StickerManager stickerBusiness;
    private TextView downloadNote;
    private ImageView stickerImage;
    /**
     * Holds the ids parsed in the last bind; they are reset to -1 and 0 when parsing fails.
     */
    private int collectionId = -1;
    private int itemId = 0;

    /**
     * Most recent GIF built by playGif; each play replaces it.
     */
    private GifDrawable gifDrawable;

    private ChatMessage message;

    public VoiceStickerHolder(ApplicationController app) {
        setContext(app);
        // The sticker manager is the app's main business object.
        stickerBusiness = app.getMainBusiness();
    }

    public VoiceStickerHolder(ApplicationController app, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        setContext(app);
        stickerBusiness = app.getMainBusiness();
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.holder_voice_sticker_received, parent, false);
        initViews(contentView);
        stickerImage = (ImageView) contentView
                .findViewById(R.id.message_detail_file_item_content);
        downloadNote = (TextView) contentView.findViewById(R.id.note_download);

        contentView.setTag(this);
        attachView(contentView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        downloadNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        if (message.getMessageType() == MessageEnums.MessageType.gift) {
            bindGift(message);
        } else {
            bindSticker(message);
        }
    }

    private void bindGift(final ChatMessage message) {
        downloadNote.setVisibility(View.GONE);
        // Shows the gift from the message's file path, then asks the sticker manager to retry
        // downloading it.
        ImageLoader.getInstance(context).displayStickerFromPath(stickerImage, message.getFilePath());
        stickerBusiness.retryDownload(message);
    }

    private void bindSticker(ChatMessage message) {
        try {
            // A non-numeric collection id throws here; it is logged and collectionId and itemId
            // are reset to -1 and 0.
            collectionId = Integer.valueOf(message.getStickerCollectionId());
            itemId = message.getStickerItemId();
            AppLogger.logVerbose(TAG, "collectionid: " + collectionId + " itemid: " + itemId);
        } catch (NumberFormatException ex) {
            AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
            collectionId = -1;
            itemId = 0;
        }
        // A collection id of -1, whether from a parse failure or from the message itself, skips
        // every lookup: the loader gets the ids as they are and no hint is shown.
        if (collectionId == -1) {
            ImageLoader.getInstance(context).displayStickerImage(stickerImage, collectionId,
                    itemId);
            downloadNote.setVisibility(View.GONE);
        } else {
            StickerItem2 item = stickerBusiness.findStickerItem(collectionId, itemId);
            final StickerCollection collection = stickerBusiness.findCollectionByServerId(collectionId);
            // A missing collection, or any state other than 0, hides the hint. It uses
            // displayNetworkSticker when the item is not found and displayStickerImage when it is.
            if (collection == null || collection.getCollectionState() != 0) {
                downloadNote.setVisibility(View.GONE);
                if (item == null) {
                    ImageLoader.getInstance(context).displayNetworkSticker(stickerImage, collectionId, itemId);
                } else {
                    ImageLoader.getInstance(context).displayStickerImage(stickerImage, collectionId, itemId);
                }
            } else {
                // State 0 with no known item shows the network sticker. The hint stays hidden for
                // a default collection or a downloaded one with no update, shows the update text
                // for a downloaded collection flagged for update, and shows the download text
                // otherwise.
                if (item == null) {
                    ImageLoader.getInstance(context).displayNetworkSticker(stickerImage, collectionId, itemId);
                    if (collection.isDefault() == 1) {
                        downloadNote.setVisibility(View.GONE);
                    } else {
                        if (collection.isDownloaded()) {
                            if (collection.isUpdateCollection()) {
                                downloadNote.setVisibility(View.VISIBLE);
                                downloadNote.setText(context.getResources().getString(R.string.touch_to_update));
                            } else {
                                downloadNote.setVisibility(View.GONE);
                            }
                        } else {
                            downloadNote.setVisibility(View.VISIBLE);
                            downloadNote.setText(context.getResources().getString(R.string.download_sticker));
                        }
                    }
                } else {
                    // With a known item, a default or downloaded collection shows the sticker
                    // without a hint and plays it as a GIF only when its type is exactly gif. Any
                    // other collection shows the static image with the download hint.
                    if (collection.isDefault() == 1 || collection.isDownloaded()) {
                        downloadNote.setVisibility(View.GONE);
                        //check xem có phải gif k
                        if (TextUtils.isEmpty(item.getType()) || !item.getType().equals("gif")) {
                            ImageLoader.getInstance(context).displayStickerImage(stickerImage,
                                    collectionId,
                                    itemId);
                        } else {
                            playGif(item);
                        }
                    } else {
                        ImageLoader.getInstance(context).displayStickerImage(stickerImage,
                                collectionId,
                                itemId);
                        downloadNote.setVisibility(View.VISIBLE);
                        downloadNote.setText(context.getResources().getString(R.string.download_sticker));
                    }
                }
            }
        }
    }

    /**
     * Shows the static sticker first and stops there if the item has no GIF path. Otherwise it
     * builds the GIF 200 ms later and puts it into stickerImage. If building fails the error is
     * logged and the static image stays.
     */
    private void playGif(final StickerItem2 item) {
        ImageLoader.getInstance(context).displayStickerImage(stickerImage,
                collectionId,
                itemId);
        if (TextUtils.isEmpty(item.getGifPath())) {
            return;
        }
        // The Handler is created on the calling thread and needs that thread to have a looper; the
        // task runs on that same thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    GifDrawableBuilder bd = new GifDrawableBuilder().from(item.getGifPath());
                    gifDrawable = bd.build();
                    stickerImage.setImageDrawable(gifDrawable);
                    // In this GIF library a loop count of 0 makes the animation repeat without
                    // end.
                    gifDrawable.setLoopCount(0);
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
        }, 200);
    }
}
