/*
 * Renders a sent text message in one of four forms: a restored-message notice, an inline image, an
 * emoji-only line, or tagged or plain text followed by an optional link preview. bindData first
 * hides the preview, then picks the form from the message type, the chat mode and checks on the
 * content. Only the text form calls bindLinkPreview, which reads a JSON description of the link
 * stored in the message's file path, or hands the message to MessageHelper.checkUrlMetaData when
 * that path is empty. The long-press and preview handlers use the listener fetched at the start of
 * bindData.
 */
package chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;
import image.ImageLoader;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.textview.EmoTagTextViewListChat;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

public class TextSendHolder extends BaseMessageViewHolder {

	private String logTag = TextSendHolder.class.getSimpleName();

	private ChatMessage message;

	private EmoTagTextViewListChat textView;

	private View previewView;

	private TextView titleText;

	private TextView descText;

	private TextView siteText;

	private ChatEventCallback callback;

	private ApplicationController appController;
	private ImageView mediaView;
	private int thumbWidth;
	/**
	 * The thumbnail height is the width divided by 1.77 and rounded; for example, 300 px gives
	 * 169.
	 */
	private int thumbHeight;
	private AspectImageView thumbnailImage;

	public TextSendHolder(Context context, ChatEventCallback callback) {
		this.callback = callback;
		setContext(context);
		// The context must be the ApplicationController itself, or this cast throws
		// ClassCastException.
		appController = (ApplicationController) context;
		thumbWidth = appController.getResources().getDimensionPixelOffset(R.dimen.width_button_send_gift);
		thumbHeight = Math.round(thumbWidth / 1.77f);
	}

	private void updateTextStyle() {
		// In chat mode 2 the file name field doubles as a notice line. It is shown only when
		// shouldShowNotice allows it and the text is non-empty; otherwise the notice is hidden.
		if (message.getChatMode() == 2) {
			textView.setTextColor(ContextCompat.getColor(application, R.color.text_color_bubble_send));
			String notice = message.getFileName();
			if (shouldShowNotice() && notice != null && notice.length() > 0) {
				smsNoticeText.setVisibility(View.VISIBLE);
				smsNoticeText.setText(message.getFileName());
			} else {
				smsNoticeText.setVisibility(View.GONE);
			}
		} else {
			textView.setTextColor(ContextCompat.getColor(application, R.color.text_color_bubble_send));
		}
	}

	private void bindLinkPreview(AdvertiseData listener) {

		// An empty path hands the message to checkUrlMetaData and draws nothing in this bind. A
		// non-empty path is parsed as a FeedContent JSON object.
		if (TextUtils.isEmpty(message.getFilePath())) {
			MessageHelper.checkUrlMetaData(message, appController);
		} else {
			FeedContent feedContent = null;
			Logger.logDebug(logTag, "filepath: " + message.getFilePath());
			// Any parse failure is printed and leaves feedContent null, so the preview stays
			// hidden as bindData left it.
			try {
				Gson gson = new Gson();
				feedContent = gson.fromJson(message.getFilePath(), FeedContent.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (feedContent != null) {
				// bind data for view preview url
				if (TextUtils.isEmpty(feedContent.getImageUrl())) {
					previewView.setVisibility(View.GONE);
				} else {
					previewView.setVisibility(View.VISIBLE);
					thumbnailImage.setVisibility(View.VISIBLE);

					ImageLoader.getInstance(appController).displayOnMediaSized(thumbnailImage, feedContent.getImageUrl(), thumbWidth, thumbHeight);

					if (!TextUtils.isEmpty(feedContent.getItemName())) {
						titleText.setVisibility(View.VISIBLE);
						titleText.setText(feedContent.getItemName());
					} else {
						titleText.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(feedContent.getDescription())) {
						descText.setVisibility(View.VISIBLE);
						descText.setText(feedContent.getDescription());
					} else {
						descText.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(feedContent.getSite())) {
						siteText.setVisibility(View.VISIBLE);
						siteText.setText(feedContent.getSite());
					} else {
						siteText.setVisibility(View.GONE);
					}

					// The URL is copied into a final local so the click handler reports the link
					// from this bind.
					final String url = feedContent.getUrl();

					previewView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {

								listener.onPreviewUrlClick(message, url);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void createView(ViewGroup viewGroup, View view, int i, LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.holder_text_send, viewGroup, false);
		initViews(view);

		textView = (EmoTagTextViewListChat) view.findViewById(R.id.message_text_content);
		mediaView = (ImageView) view.findViewById(R.id.message_detail_file_item_content);
		previewView = view.findViewById(R.id.view_preview_url);
		titleText = (TextView) view.findViewById(R.id.tvw_title_preview_url);
		descText = (TextView) view.findViewById(R.id.tvw_desc_preview_url);
		siteText = (TextView) view.findViewById(R.id.tvw_site_preview_url);
		thumbnailImage = (AspectImageView) view.findViewById(R.id.img_thumb_preview_url);

		view.setTag(this);

		attachView(view);
	}

	@Override
	public void bindData(Object o) {
		message = (ChatMessage) o;

		this.bindMessage(o);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 5));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 3));
		siteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 3));

		// The preview is reset on every bind because only the plain-text branch below can show it
		// again.
		previewView.setVisibility(View.GONE);

		// Fetched once so the long-click, preview and text click handlers share the same listener.
		// It may be null, which the long-click and preview handlers check.
		final AdvertiseData listener = getListener();

		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onMessageLongClick(message, v);
				}
				// Returning true marks the long press as handled.
				return true;
			}
		};

		// A restored message ignores its own content and shows the message_restored string in the
		// timestamp colour.
		if (message.getMessageType() == MessageEnums.MessageType.restore) {
            textView.setNormalText(getContext().getResources().getString(R.string.message_restored), callback,longClickListener);
            textView.setTextColor(ContextCompat.getColor(application, R.color.text_message_time));
            textView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        } else {
			updateTextStyle();

            // Content is shown as an image only outside chat mode 2, when the message holds image
            // content and the bubble is clickable. In that case the text view is hidden.
            if (message.getChatMode() != 2 && message.isImageContent() && isBubbleClickable()) {
                //hide mediaview when receive img
                textView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(application).displayUriImage(mediaView, message.getContent());
            } else if (message.hasOnlyEmoji() && !TextUtils.isEmpty(message.getEmoText())) {
                // EMO send as text
                textView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
                // Emoji-only messages draw their emo text instead of the raw content, provided
                // that emo text is non-empty.
                textView.setEmoticon(message.getEmoText(), message.getId(), callback, longClickListener, message);
            } else {
                textView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
                // Messages with tags use the tag-aware renderer and the shared onClickTag handler.
                // A null or empty tag list falls back to the plain emoticon renderer.
                if (message.getTags() != null && !message.getTags().isEmpty()) {
                    textView.setEmoticonWithTag(appController, message.getContent(), message.getId(), message, message.getTags(), onClickTag, callback, longClickListener);
                } else {
                    textView.setEmoticon(message.getContent(), message.getId(), callback, longClickListener, message);
                }
                // Link previews are considered only for this plain-text form.
                bindLinkPreview(listener);
            }
		}

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTextMessageClick(message);
			}
		});
	}
}
