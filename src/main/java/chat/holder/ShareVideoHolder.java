/*
 * Renders a received video chat row in one of two modes, chosen by forceHideAvatar. In full mode
 * it shows a thumbnail, the file size in MB and the duration. The thumbnail source and the loading
 * or play overlay depend on the message media type. In compact mode it hides all preview parts and
 * shows a generic label with an icon. createView caches the widgets, and bindData rebuilds every
 * visibility on each call so reused rows carry no stale state.
 */
package chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.ProgressWheel;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.AppLogger;
import image.ImageLoader;

public class ShareVideoHolder extends BaseMessageViewHolder {
    private static final String TAG = "t";
    private TextView fileName;
    private RoundedImageView thumbnail;
    /**
     * Shown only while the media type is 6, together with progressWheel.
     */
    private View loadingView;
    private ImageView attachmentIcon;

    private ProgressWheel progressWheel;
    private RelativeLayout mediaInfoLayout;
    private TextView sizeText;
    private TextView durationText;
    private RelativeLayout playVideoLayout;

    private ChatMessage message;

    public ShareVideoHolder(Context context) {
        setContext(context);
    }

    public ShareVideoHolder(Context context, boolean forceHideAvatar) {
        this.forceHideAvatar = forceHideAvatar;
        setContext(context);
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int type, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.holder_share_video_received, viewGroup, false);
        // Init holder views
        initViews(convertView);

        thumbnail = (RoundedImageView) convertView.findViewById(R.id.message_detail_file_item_content);
        loadingView = convertView.findViewById(R.id.message_detail_file_loading);
        fileName = (TextView) convertView.findViewById(R.id.message_detail_file_item_file_name);
        attachmentIcon = (ImageView) convertView.findViewById(R.id.message_detail_file_item_attachment);
        progressWheel = (ProgressWheel) convertView.findViewById(R.id.progress_loading);
        mediaInfoLayout = (RelativeLayout) convertView.findViewById(R.id.info_media);
        sizeText = (TextView) convertView.findViewById(R.id.txt_media_size);
        durationText = (TextView) convertView.findViewById(R.id.txt_media_duration);
        playVideoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_play_video);
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        bindMessage(object);

        fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        // Full preview mode; each branch below sets both loadingView and playVideoLayout
        // explicitly.
        if (!forceHideAvatar) {
            thumbnail.setVisibility(View.VISIBLE);
            fileName.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);

            // Bytes become megabytes through two divisions by 1024; for example, 5,242,880 bytes
            // gives 5.0, which the resource string then formats.
            sizeText.setText(String.format(getContext().getString(R.string.file_size_in_mb), message.getFileSize() / 1024d / 1024d));
            durationText.setText(TimeHelper.formatDuration(message.getDuration()));

            AppLogger.logVerbose(TAG, "alex---message: "+ message.getId()+" path: "+ message.getFilePath()+" type: "+ message.getMediaType() +" thumb: "+ message.getThumbnail());

            // Types 5 and 2 count as ready: no loading overlay, a play overlay, and the thumbnail
            // from the message's thumbnail field.
            if (message.getMediaType() == 5
            || message.getMediaType() == 2)
            {
                loadingView.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(getContext()).displayVideoThumbnail(message.getThumbnail(), thumbnail);
            }
            else if (message.getMediaType() == 6) {
                loadingView.setVisibility(View.VISIBLE);
                playVideoLayout.setVisibility(View.GONE);
                ImageLoader.getInstance(getContext()).displayVideoThumbnail(message.getThumbnail(), thumbnail);
                // Maps percent to degrees, multiplying before dividing so integer math keeps
                // precision: 25 gives 90, and 33 gives 11,880 / 100 = 118.
                int angle = message.getProgress() * 360 / 100;
                progressWheel.setProgress(angle);
            }
            else if (message.getMediaType() == 2) {
                loadingView.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(getContext()).displayVideoThumbnail(message.getThumbnail(), thumbnail);
            }
            else {
                loadingView.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(message.getVideoUri())) {
                    AppLogger.logVerbose(TAG, "display video uri");

                    ImageLoader.getInstance(getContext()).displayVideoThumbnail(message.getVideoUri(), thumbnail);
                } else if (!TextUtils.isEmpty(message.getFilePath())) {
                    AppLogger.logVerbose(TAG, "display file path");
                    // A local file path is drawn through displayImage with the true flag, not
                    // through the video-thumbnail call.
                    ImageLoader.getInstance(getContext()).displayImage(message.getFilePath(), thumbnail, true);
                } else {
                    AppLogger.logVerbose(TAG, "display thumb");
                    ImageLoader.getInstance(getContext()).displayVideoThumbnail(message.getThumbnail(), thumbnail);
                }
            }
        } else {
            // Compact mode: the preview, overlays and media info are hidden, and a fixed label and
            // icon stand in for the video.
            thumbnail.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.VISIBLE);
            fileName.setVisibility(View.VISIBLE);
            fileName.setText(context.getString(R.string.person_chat_share_video));
            attachmentIcon.setImageResource(2131234975);

            loadingView.setVisibility(View.GONE);
            playVideoLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.GONE);
        }
    }
}
