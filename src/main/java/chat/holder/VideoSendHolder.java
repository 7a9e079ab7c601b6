/*
 * Shows a sent video message as a thumbnail with its size in megabytes, its duration, and either a
 * play icon or a loading overlay. createView finds the views and hides the progress wheel once.
 * bindData must come after it and picks the thumbnail source and the overlay from the bound
 * message. The thumbnail comes from the file path when the message has no video content URI, and
 * from the URI otherwise.
 */
package chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageLoader;
import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ProgressWheel;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

public class VideoSendHolder extends BaseMessageViewHolder {

	private static final String TAG = "l0";

	private TextView fileNameText;

	private RoundedImageView mediaThumbnail;

	private ImageView attachmentIcon;
	
	private TextView sizeText, durationText;
	
	private ImageView playIcon;

	private View loadingView;

	private ChatMessage message;
	
	private ProgressWheel progressWheel;
	private ProgressLoading progressLoading;

	public VideoSendHolder(Context context) {
		setContext(context);
	}

	@Override
	public void createView(ViewGroup viewGroup, View view, int i, LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.holder_share_video_send, viewGroup, false);
		initViews(view);

		mediaThumbnail = (RoundedImageView) view.findViewById(R.id.message_detail_file_item_content);
		loadingView = view.findViewById(R.id.message_detail_file_loading);

		fileNameText = (TextView) view.findViewById(R.id.message_detail_file_item_file_name);
		attachmentIcon = (ImageView) view.findViewById(R.id.message_detail_file_item_attachment);

		playIcon = (ImageView) view.findViewById(R.id.img_play_video);
		progressWheel = (ProgressWheel) view.findViewById(R.id.progress_loading);
		// The wheel is hidden once here and never shown again by bindData, which uses
		// progressLoading instead.
		progressWheel.setVisibility(View.GONE);
		progressLoading = view.findViewById(R.id.progress);
		sizeText = (TextView) view.findViewById(R.id.txt_media_size);
		durationText = (TextView) view.findViewById(R.id.txt_media_duration);

		view.setTag(this);

		attachView(view);
	}

	@Override
	public void bindData(Object o) {
		message = (ChatMessage) o;

		bindMessage(o);
		// All three labels use text size level 4, in raw pixels.
		fileNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));

		sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));

		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 4));

		Logger.logDebug(TAG, TAG + "-" + message.getId() + " " + message.getStatus());
		if (message.getVideoContentUri() == null) {
			ImageLoader.getInstance(getContext()).displayImage(message.getFilePath(), mediaThumbnail, true);
		} else {
			Logger.logVerbose(TAG, "video uri" + message.getVideoContentUri());
			// The URI is cast to String, so getVideoContentUri must hold a String here or the cast
			// throws ClassCastException.
			ImageLoader.getInstance(getContext())
					.displayVideoThumbnail((String) message.getVideoContentUri(), mediaThumbnail);
		}

		mediaThumbnail.setVisibility(View.VISIBLE);
		attachmentIcon.setVisibility(View.GONE);
		fileNameText.setVisibility(View.GONE);
		
		// The byte count is divided by 1024 twice to give megabytes, so a size of 5242880 becomes
		// 5.0 before file_size_in_mb formats it.
		sizeText.setText(String.format(getContext().getString(R.string.file_size_in_mb),
				message.getSize() / 1024.0 / 1024.0));
		durationText.setText(TimeUtil.formatDuration(message.getDuration()));
		Logger.logDebug(TAG, message.getId() + " " + message.getStatus());
		// Status 7 or 6 shows the loading overlay and progress and hides the play icon; any other
		// status shows the play icon instead. Both branches set all three views, so a recycled row
		// carries nothing over.
		if (message.getStatus() == 7
				|| message.getStatus() == 6) {
			loadingView.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			progressLoading.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);
			progressLoading.setVisibility(View.GONE);
		}
	}
}
