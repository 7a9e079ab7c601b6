/*
 * Shows a received greeting-sticker message: a text line plus a pair of stickers the user can tap.
 * bindData first gets the sticker list, parsing it from the message's extra content only once and
 * caching the result on the message. It then looks up each of the two entries in the
 * StickerManager by collection and item id, and requests any entry that is not found. Downloaded
 * stickers are drawn from the local item, and the others from the collection entry's image path as
 * a GIF. The click listeners read the holder fields at click time and pass a sticker to the
 * listener's onStickerClick.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.ImageLoader;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.util.Logger;

import app.callback2.AdvertiseData;

import java.util.ArrayList;
import java.util.List;

public class StickerReceivedHolder extends BaseMessageViewHolder {
    private static final String TAG = "n";
    private ImageView stickerItem1;
    private TextView previewText1;
    /**
     * For each slot, the collection item comes from the message's parsed list, and the sticker
     * data is the StickerManager's local copy, which may be null.
     */
    private StickerItem2 stickerItem1Data;
    private StickerItem2 collectionItem1;
    /**
     * These ids are copied from the collection item on each bind that has exactly two stickers.
     * They start at -1 and 0.
     */
    private int collectionId1 = -1;
    private int itemId1 = 0;
    private ImageView stickerItem2;
    private TextView previewText2;
    private StickerItem2 collectionItem2;
    private StickerItem2 stickerItem2Data;
    private int collectionId2 = -1;
    private int itemId2 = 0;
    private LinearLayout sendStickerLayout;
    private TextView messageText;
    private StickerManager stickerBusiness;
    private List stickers;
    private ApplicationController controller;
    private ChatMessage message;

    /**
     * Ads-tab constructor. The other constructor is the same except that it does not set
     * forceHideAvatar.
     */
    public StickerReceivedHolder(ApplicationController applicationController, AdvertiseData listener, boolean isAdsTab) {
        forceHideAvatar = isAdsTab;
        setContext(applicationController);
        controller = applicationController;
        setListener(listener);
        // The StickerManager is used for parsing, lookup and download requests.
        stickerBusiness = applicationController.getMainBusiness();
        stickers = new ArrayList<>();
    }

    /**
     * A sticker tap acts only when both the local item and the collection entry exist. Empty image
     * or extra paths on the local item are filled from the collection entry before it is sent, so
     * the local object is changed in place.
     */
    private void setStickerClickListeners() {
        stickerItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerItem1Data != null && collectionItem1 != null) {
                    if (TextUtils.isEmpty(stickerItem1Data.getImagePath())) {
                        stickerItem1Data.setImagePath(collectionItem1.getImagePath());
                    }
                    if (TextUtils.isEmpty(stickerItem1Data.getExtraPath())) {
                        stickerItem1Data.setExtraPath(collectionItem1.getExtraPath());
                    }
                    getListener().onStickerClick(stickerItem1Data);
                }
            }
        });

        stickerItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerItem2Data != null && collectionItem2 != null) {
                    if (TextUtils.isEmpty(stickerItem2Data.getImagePath())) {
                        stickerItem2Data.setImagePath(collectionItem2.getImagePath());
                    }
                    if (TextUtils.isEmpty(stickerItem2Data.getExtraPath())) {
                        stickerItem2Data.setExtraPath(collectionItem2.getExtraPath());
                    }
                    getListener().onStickerClick(stickerItem2Data);
                }
            }
        });
    }

    /**
     * The preview label sends the local item only if it is downloaded, and otherwise falls back to
     * the collection entry. If both are null, the tap does nothing.
     */
    private void setPreviewClickListeners() {
        previewText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerItem1Data != null && stickerItem1Data.isDownloaded()) {
                    getListener().onStickerClick(stickerItem1Data);
                } else if (collectionItem1 != null) {
                    getListener().onStickerClick(collectionItem1);
                }
            }
        });

        previewText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerItem2Data != null && stickerItem2Data.isDownloaded()) {
                    getListener().onStickerClick(stickerItem2Data);
                } else if (collectionItem2 != null) {
                    getListener().onStickerClick(collectionItem2);
                }
            }
        });
    }

    /**
     * Parsing happens at most once per message. The parsed list is stored with setStickerItems, so
     * a later bind of the same message takes the in-memory branch.
     */
    private void loadStickers() {
        String msgContent;
        if (message.getStickerItems() == null) {
            Logger.logVerbose(TAG, "parce list");
            try {
                msgContent = message.getExtraContent();
                stickers = stickerBusiness.parseStickerItems(msgContent);
                // The cast assumes parseStickerItems returns an ArrayList; a parse failure leaves
                // stickers empty.
                message.setStickerItems((ArrayList<StickerItem2>) stickers);
            } catch (Exception e) {
                // The empty fallback makes bindData hide the sticker area.
                stickers = new ArrayList<>();
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        } else {
            Logger.logVerbose(TAG, "da co trong memory");
            stickers = message.getStickerItems();
        }
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int viewType, LayoutInflater layoutInflater) {
        // Each call inflates a new row instead of reusing convertView, then tags the row with this
        // holder.
        convertView = layoutInflater.inflate(R.layout.holder_greeting_sticker_received, parent, false);

        initViews(convertView);

        messageText = (TextView) convertView.findViewById(R.id.message_text_content);
        stickerItem1 = (ImageView) convertView.findViewById(R.id.img_sticker_item_1);
        stickerItem2 = (ImageView) convertView.findViewById(R.id.img_sticker_item_2);
        previewText1 = (TextView) convertView.findViewById(R.id.txt_touch_to_preview_1);
        previewText2 = (TextView) convertView.findViewById(R.id.txt_touch_to_preview_2);
        sendStickerLayout = (LinearLayout) convertView.findViewById(R.id.layout_send_sticker);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        // loadStickers must run before the size check below, because it replaces the stickers
        // field for this message.
        loadStickers();
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        previewText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        previewText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        // Any count other than two hides the sticker area and clears previous sticker data.
        if (stickers != null && stickers.size() == 2) {
            collectionItem1 = (StickerItem2) stickers.get(0);
            collectionId1 = collectionItem1.getCollectionId();
            itemId1 = collectionItem1.getItemId();
            Logger.logVerbose(TAG, "collectionId1: " + collectionId1 + " itemId1: " + itemId1);
            // A null lookup means the item is not known locally. requestStickerItem asks for it,
            // and this bind still falls back to the collection entry's image path.
            stickerItem1Data = stickerBusiness.findStickerItem(collectionId1, itemId1);
            if (stickerItem1Data == null) {
                stickerBusiness.requestStickerItem(collectionItem1);
            }
            collectionItem2 = (StickerItem2) stickers.get(1);
            collectionId2 = collectionItem2.getCollectionId();
            itemId2 = collectionItem2.getItemId();
            Logger.logVerbose(TAG, "collectionId2: " + collectionId2 + " itemId2: " + itemId2);
            stickerItem2Data = stickerBusiness.findStickerItem(collectionId2, itemId2);
            if (stickerItem2Data == null) {
                stickerBusiness.requestStickerItem(collectionItem2);
            }

            sendStickerLayout.setVisibility(View.VISIBLE);
            // Each slot is drawn on its own. A downloaded local item uses displayStickerItem, and
            // anything else shows the collection entry's image path through displayGifSticker.
            if (stickerItem1Data != null && stickerItem1Data.isDownloaded()) {
                ImageLoader.getInstance(context).displayStickerItem(stickerItem1, stickerItem1Data);
            } else {
                ImageLoader.getInstance(context).displayGifSticker(stickerItem1, collectionItem1.getImagePath());
            }

            if (stickerItem2Data != null && stickerItem2Data.isDownloaded()) {
                ImageLoader.getInstance(context).displayStickerItem(stickerItem2, stickerItem2Data);
            } else {
                ImageLoader.getInstance(context).displayGifSticker(stickerItem2, collectionItem2.getImagePath());
            }
        } else {
            sendStickerLayout.setVisibility(View.GONE);
            collectionItem1 = null;
            stickerItem1Data = null;
            collectionItem2 = null;
            stickerItem2Data = null;
        }
        // The text and listeners are set in both branches. With no stickers the listeners still
        // exist, but their null checks make them do nothing.
        messageText.setText(message.getContent());
        setStickerClickListeners();
        setPreviewClickListeners();
    }

    public StickerReceivedHolder(ApplicationController applicationController, AdvertiseData listener) {
        setContext(applicationController);
        controller = applicationController;
        setListener(listener);
        stickerBusiness = applicationController.getMainBusiness();
        stickers = new ArrayList<>();
    }
}
