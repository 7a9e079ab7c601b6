/*
 * Shows an image message either as a square, nearly full-width picture or, when the holder was
 * built with hideAvatar set, as a text label and an attachment icon in place of the picture. Both
 * constructors compute the picture size once from the screen's short side, and bindData applies it
 * on each bind.
 */
package chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageLoader;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

public class ImageMessageHolder extends BaseMessageViewHolder  {

	private static final String TAG = "k";

	private RoundedImageView contentImage;

	private View loadingView;

	private ChatMessage message;

	private ViewGroup.LayoutParams layoutParams;

	private boolean loaded;
	
	private TextView fileNameText;

	private ImageView attachmentIcon;


	private ApplicationController appController;

	/**
	 * The screen's short side minus a margin. For example, a 1080 px short side and a 40 px margin
	 * give 1040.
	 */
	private int contentWidth;

	public ImageMessageHolder(Context context, boolean hideAvatar) {
		forceHideAvatar = hideAvatar;
		// The cast applies to the application context, so an activity context is accepted as long
		// as its application is an ApplicationController.
		appController = (ApplicationController) context.getApplicationContext();
		contentWidth = appController.getScreenShortSide()
				- context.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_10);
		setContext(context);

	}

	public ImageMessageHolder(Context context) {
		appController = (ApplicationController) context.getApplicationContext();
		contentWidth = appController.getScreenShortSide()
				- context.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_10);
		setContext(context);
	}

	@Override
	public void createView(ViewGroup viewGroup, View view, int i, LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.holder_file_full_received, viewGroup, false);
		initViews(view);
		contentImage = (RoundedImageView) view.findViewById(R.id.message_detail_file_item_content);
		loadingView = view.findViewById(R.id.message_detail_file_loading);

		fileNameText = (TextView) view
				.findViewById(R.id.message_detail_file_item_file_name);
		attachmentIcon = (ImageView) view
				.findViewById(R.id.message_detail_file_item_attachment);

		view.setTag(this);

		attachView(view);
	}

	@Override
	public void bindData(Object o) {
		message = (ChatMessage) o;
		ChatMessage tempMessage = message;

		String logDebug = TAG;
		Logger.logDebug(logDebug, "" + message.toString());

		bindMessage(o);
		loaded = false;
		// The loading view is hidden on every bind, and neither branch below shows it.
		loadingView.setVisibility(View.GONE);
		// Only the two-argument constructor sets forceHideAvatar. When it is set, the image itself
		// is never loaded.
		if (forceHideAvatar) {

			attachmentIcon.setVisibility(View.VISIBLE);
			fileNameText.setVisibility(View.VISIBLE);
			contentImage.setVisibility(View.GONE);

			fileNameText.setText(application.getString(R.string.image_message));

			// image attachment icon
			attachmentIcon.setImageResource(2131234626);
		} else {
			attachmentIcon.setVisibility(View.GONE);
			fileNameText.setVisibility(View.GONE);
			contentImage.setVisibility(View.VISIBLE);
			String url = tempMessage.getMediaUrl();
			layoutParams = contentImage.getLayoutParams();
			Logger.logDebug(logDebug, "width: " + contentWidth);

			// Width and height get the same value, so the picture takes a contentWidth square
			// whatever the image's own shape.
			layoutParams.width = layoutParams.height = contentWidth;

			ImageLoader.getInstance(getContext()).displayFullScreenImage(contentImage, url);
		}


	}
}
