/*
 * Shows a received file message as an icon picked from the file's extension, with its name, its
 * formatted size, and either a download button or a loading overlay chosen from the message
 * status. createView inflates the layout and caches the child views in fields. It must run before
 * bindData, which reads those fields on every bind. bindData stores the message in a field that
 * setFileIcon and the download click handler both read, so each bind replaces what they act on.
 */
package chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback2.ChatEventCallback;
import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;
import com.jalrolix.mocha.ui.textview.MiddleMultilineTextView;
import com.jalrolix.mocha.util.Logger;

public class FileReceivedHolder extends BaseMessageViewHolder {

	private static final String TAG = "l";

	private RoundedImageView thumbnailImage;

	private TextView sizeText;

	private MiddleMultilineTextView nameText;

	private ImageButton downloadButton;

	private RoundRelativeLayout loadingLayout;
	
	private ProgressLoading progressLoading;

	/**
	 * Set by bindData. The download click handler reads this field when the click happens, so it
	 * always targets the most recently bound message.
	 */
	private ChatMessage message;

	private ApplicationController appController;

	private ChatThread thread;

	public FileReceivedHolder(Context context, ChatEventCallback listener, boolean hideAvatar) {
		forceHideAvatar = hideAvatar;

		setContext(context);
	}

	public FileReceivedHolder(Context context, ChatEventCallback listener, ChatThread thread) {
		this.thread = thread;
		setContext(context);
		// The context must be the ApplicationController itself, or this cast throws
		// ClassCastException.
		appController = (ApplicationController) context;
	}

	private void setFileIcon() {
		// The string switch matches exactly and is case sensitive, so "PDF" or "Docx" fall to the
		// generic icon. Paired cases such as doc and docx share one drawable.
		String fileType = FileUtils2.getFileExtension(message.getFileName());
		switch (fileType) {
			case "zip":
				Glide.with(application).load(R.drawable.ic_file_zip).into(thumbnailImage);
				break;
			case "rar":
				Glide.with(application).load(R.drawable.ic_file_rar).into(thumbnailImage);
				break;
			case "doc":
			case "docx":
				Glide.with(application).load(R.drawable.ic_file_doc).into(thumbnailImage);
				break;
			case "xls":
			case "xlsx":
				Glide.with(application).load(R.drawable.ic_file_xls).into(thumbnailImage);
				break;
			case "ppt":
			case "pptx":
				Glide.with(application).load(R.drawable.ic_file_ppt).into(thumbnailImage);
				break;
			case "pdf":
				Glide.with(application).load(R.drawable.ic_file_pdf).into(thumbnailImage);
				break;
			case "mp3":
			case "wav":
				Glide.with(application).load(R.drawable.ic_file_mp3).into(thumbnailImage);
				break;
			case "txt":
				Glide.with(application).load(R.drawable.ic_file_txt).into(thumbnailImage);
				break;
			case "psd":
				Glide.with(application).load(R.drawable.ic_file_psd).into(thumbnailImage);
				break;
			default:
				Glide.with(application).load(R.drawable.ic_file_other).into(thumbnailImage);
				break;
		}
	}

	@Override
	public void createView(ViewGroup viewGroup, View view, int i, LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.holder_file_received, viewGroup, false);
		initViews(view);

		thumbnailImage = (RoundedImageView) view.findViewById(R.id.message_detail_file_item_content);
		loadingLayout = view.findViewById(R.id.message_detail_file_loading);
		progressLoading = view.findViewById(R.id.message_detail_file_loading_progress);

		nameText = (MiddleMultilineTextView) view.findViewById(R.id.message_file_name);
		sizeText = (TextView) view.findViewById(R.id.message_file_size);
		downloadButton = (ImageButton) view.findViewById(R.id.message_file_download);

		// Storing the holder as the view's tag lets code that has only the row view get back to
		// this holder.
		view.setTag(this);

		attachView(view);
	}

	@Override
	public void bindData(Object o) {
		message = (ChatMessage) o;
		this.bindMessage(o);

		// Sizes are set in raw pixels from MessageHelper levels: level 5 for the name and level 3
		// for the size.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 5));

		sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(application, 3));

		Logger.logDebug(TAG, "setElemnts: " + message.getStatus());

		setFileIcon();

		// Status 6 hides the download button and shows the loading overlay and its progress.
		// Status 5 shows only the download button, and any other status hides all three. Each
		// branch sets every one of these views, so a recycled row keeps nothing from its previous
		// message.
		if (message.getStatus() == 6) {
			downloadButton.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			progressLoading.setVisibility(View.VISIBLE);
			loadingLayout.setBackgroundColorAndPress(ContextCompat.getColor(application, R.color.bg_color_loading_holder), 0);
		} else if (message.getStatus() == 5) {
			loadingLayout.setVisibility(View.GONE);
			progressLoading.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			progressLoading.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
		}
		nameText.setText(message.getFileName());
		sizeText.setText(FileUtils2.formatFileSize(message.getSize()));

		// A new listener replaces the old one on each bind, and it passes true as the second
		// argument to onFileDownloadClick.
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileReceivedHolder.this.getListener().onFileDownloadClick(message, true);
			}
		});
	}

}
