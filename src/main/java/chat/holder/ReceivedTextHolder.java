/*
 * Renders one received chat message in a list row. createView inflates the layout and caches its
 * child views, and bindData fills them for a ChatMessage each time the row is reused. bindData
 * chooses one display: a placeholder for restored or encrypted messages, an image, alternate text,
 * or emoticon or tag text followed by a link preview. It also shows contact action buttons when a
 * text message carries extra text. The preview comes from JSON stored in the message's file path,
 * or is requested through MessageHelper when that path is empty. Click listeners read the
 * chatMessage field, so a reused holder reports clicks for the message it was last bound to.
 */
package chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import image.ImageLoader;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.textview.EmoTagTextViewListChat;
import com.jalrolix.mocha.util.Logger;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;

import enums.MessageEnums;

public class ReceivedTextHolder extends BaseMessageViewHolder {

    private EmoTagTextViewListChat messageText;
    private ImageView fileImage;
    private View previewUrlLayout;
    private TextView titlePreviewText, descPreviewText, sitePreviewText;
    private AspectImageView thumbPreviewImage;
    /**
     * Message from the latest bindData call; the listeners read this field when clicked, not a
     * copy taken at bind time.
     */
    private ChatMessage chatMessage;
    private ChatEventCallback callback;
    private LinearLayout actionLayout;
    private RoundTextView chatButton, syncButton, saveContactButton;
    private ApplicationController controller;
    /**
     * Pixel size requested for the preview thumbnail, computed once per holder in the
     * constructors.
     */
    private int previewWidth, previewHeight;

    /**
     * The context is cast to ApplicationController, so passing any other Context throws
     * ClassCastException here and again in setContext. For example, a 177 px width gives a
     * thumbnail height of round(177 / 1.77) = 100 px.
     */
    public ReceivedTextHolder(Context context, ChatEventCallback chatEventCallback) {
        callback = chatEventCallback;
        setContext(context);
        controller = (ApplicationController) context;
        previewWidth = controller.getResources().getDimensionPixelOffset(R.dimen.width_button_send_gift);
        // thumbnail height follows a 1.77 width/height ratio
        previewHeight = Math.round(previewWidth / 1.77F);
    }

    /**
     * Same setup as the other constructor, plus the base-class forceHideAvatar flag, which in this
     * class also makes bindUrlPreview return before showing any preview.
     */
    public ReceivedTextHolder(Context context, ChatEventCallback chatEventCallback, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        callback = chatEventCallback;
        setContext(context);
        controller = (ApplicationController) context;
        previewWidth = controller.getResources().getDimensionPixelOffset(R.dimen.width_button_send_gift);
        previewHeight = Math.round(previewWidth / 1.77F);
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater layoutInflater) {
        // Inflated with attachToRoot false, so the row is not added to parent here; initViews runs
        // first and the holder-specific views are looked up afterwards.
        View v = layoutInflater.inflate(R.layout.holder_text_received, parent, false);
        initViews(v);
        messageText = v.findViewById(R.id.message_text_content);
        fileImage = v.findViewById(R.id.message_detail_file_item_content);
        previewUrlLayout = v.findViewById(R.id.view_preview_url);
        titlePreviewText = v.findViewById(R.id.tvw_title_preview_url);
        descPreviewText = v.findViewById(R.id.tvw_desc_preview_url);
        sitePreviewText = v.findViewById(R.id.tvw_site_preview_url);
        thumbPreviewImage = v.findViewById(R.id.img_thumb_preview_url);
        actionLayout = v.findViewById(R.id.llActionChangeNumber);
        chatButton = v.findViewById(R.id.btnChatNew);
        saveContactButton = v.findViewById(R.id.btnSaveContact);
        syncButton = v.findViewById(R.id.btnSync);
        // The tag lets code holding only the row view get back to this holder.
        v.setTag(this);
        attachView(v);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.application = (ApplicationController) context;
    }

    @Override
    public void bindData(Object item) {
        chatMessage = (ChatMessage) item;
        // The base-class bindMessage runs first, then this method overwrites text sizes,
        // visibility and content for this message.
        bindMessage(item);

        // Sizes come from MessageHelper levels: level 5 for the body, 4 for the preview title, and
        // 3 for the description and site.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 5));
        titlePreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));
        descPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 3));
        sitePreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 3));

        // The preview is hidden on every bind so a reused row never shows the previous message's
        // preview; only bindUrlPreview can make it visible again.
        previewUrlLayout.setVisibility(View.GONE);

        AdvertiseData advertiseData = getListener();

        // Returning false leaves the long press unconsumed, so the view's own long-click handling
        // can still run after the listener is told.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (advertiseData != null) {
                    advertiseData.onMessageLongClick(chatMessage, v);
                }
                return false;
            }
        };
        // Text mode is restored before branching because a reused row may still be showing the
        // image view.
        messageText.setVisibility(View.VISIBLE);
        fileImage.setVisibility(View.GONE);
        // A restored type is checked before the encrypt type, so a restored message that is also
        // encrypted shows the restored text. Both placeholders use the time color and skip image,
        // tags and preview.
        if (chatMessage.getMessageType() == MessageEnums.MessageType.restore) {
            messageText.setNormalText(getContext().getResources().getString(R.string.message_restored), callback, longClickListener);
            messageText.setTextColor(ContextCompat.getColor(application, R.color.text_message_time));
        } else if ("encrypt".equals(chatMessage.getEncryptType())) {
            messageText.setNormalText(getContext().getResources().getString(R.string.encrypt_message), callback, longClickListener);
            messageText.setTextColor(ContextCompat.getColor(application, R.color.text_message_time));
        } else {
            messageText.setTextColor(ContextCompat.getColor(application, R.color.text_color_bubble_received));
            // An image is shown only outside chat mode 2, for image content, when the bubble is
            // clickable; the content string is then used as the image URI.
            if (chatMessage.getChatMode() != 2 && chatMessage.isImageContent() && this.isBubbleClickable()) {
                messageText.setVisibility(View.GONE);
                fileImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(application).displayUriImage(fileImage, chatMessage.getContent());
            } else if (chatMessage.isShowAlternateText() && !TextUtils.isEmpty(chatMessage.getAlternateText())) {
                messageText.setVisibility(View.VISIBLE);
                fileImage.setVisibility(View.GONE);
                messageText.setEmoticon(chatMessage.getAlternateText(), chatMessage.getId(), callback, longClickListener, chatMessage);
            } else {
                messageText.setVisibility(View.VISIBLE);
                fileImage.setVisibility(View.GONE);
                // A non-empty tag list switches to tagged rendering with the base-class onClickTag
                // handler. This branch is the only one that calls bindUrlPreview.
                if (chatMessage.getTagList() != null && !chatMessage.getTagList().isEmpty()) {
                    messageText.setEmoticonWithTag(controller, chatMessage.getContent(), chatMessage.getId(), chatMessage, chatMessage.getTagList(), onClickTag, callback, longClickListener);
                } else messageText.setEmoticon(chatMessage.getContent(), chatMessage.getId(), callback, longClickListener, chatMessage);
                bindUrlPreview(advertiseData);
            }
        }

        if (forceHideAvatar) {
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advertiseData != null) {
                        advertiseData.onMessageClick(chatMessage);
                    }
                }
            });
        }

        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertiseData != null) {
                    advertiseData.onMessageClick(chatMessage);
                }
            }
        });
        // Contact buttons appear only for plain text messages with non-empty extra text; otherwise
        // the layout is hidden so a reused row does not keep them.
        if (chatMessage.getMessageType() == MessageEnums.MessageType.text && !TextUtils.isEmpty(chatMessage.getExtraText())) {
            actionLayout.setVisibility(View.VISIBLE);
            bindContactButtons();
        } else {
            actionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Each button sends chatMessage with its own ContactAction. getListener() is read at click
     * time, and a null listener makes the click do nothing.
     */
    private void bindContactButtons() {
        saveContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onContactActionClick(chatMessage, MessageEnums.ContactAction.saveContact);
                }
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onContactActionClick(chatMessage, MessageEnums.ContactAction.createChat);
                }
            }
        });
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onContactActionClick(chatMessage, MessageEnums.ContactAction.syncChat);
                }
            }
        });
    }

    /**
     * With an empty file path, MessageHelper.checkUrlMetaData receives the message and nothing is
     * shown on this bind. A non-empty path is parsed as FeedContent JSON.
     */
    private void bindUrlPreview(AdvertiseData advertiseData) {
        if (forceHideAvatar) {
            return;
        }
        if (TextUtils.isEmpty(chatMessage.getFilePath())) {
            MessageHelper.checkUrlMetaData(chatMessage, controller);
        } else {
            Logger.logDebug("ReceivedTextHolder", "filepath: " + chatMessage.getFilePath());
            FeedContent feedContent = null;
            // Any parse failure is logged and leaves feedContent null, which keeps the preview
            // hidden instead of failing the whole bind.
            try {
                Gson gson = new Gson();
                feedContent = gson.fromJson(chatMessage.getFilePath(), FeedContent.class);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (feedContent != null) {
                // Without an image URL the whole preview stays hidden, even if title, description
                // or site are present.
                if (TextUtils.isEmpty(feedContent.getImageUrl())) {
                    previewUrlLayout.setVisibility(View.GONE);
                } else {
                    previewUrlLayout.setVisibility(View.VISIBLE);
                    thumbPreviewImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(controller).displayOnMediaSized(thumbPreviewImage, feedContent.getImageUrl(), previewWidth, previewHeight);

                    // Each text line is hidden when its value is empty, so the preview card
                    // shrinks to the fields it has.
                    if (!TextUtils.isEmpty(feedContent.getItemName())) {
                        titlePreviewText.setVisibility(View.VISIBLE);
                        titlePreviewText.setText(feedContent.getItemName());
                    } else {
                        titlePreviewText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(feedContent.getDescription())) {
                        descPreviewText.setVisibility(View.VISIBLE);
                        descPreviewText.setText(feedContent.getDescription());
                    } else {
                        descPreviewText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(feedContent.getSite())) {
                        sitePreviewText.setVisibility(View.VISIBLE);
                        sitePreviewText.setText(feedContent.getSite());
                    } else {
                        sitePreviewText.setVisibility(View.GONE);
                    }

                    // The URL is copied into a local so the click reports the link from this bind.
                    String url = feedContent.getUrl();
                    previewUrlLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertiseData != null) {
                                advertiseData.onPreviewUrlClick(chatMessage, url);
                            }
                        }
                    });
                }
            }
        }
    }
}
