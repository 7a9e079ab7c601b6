/*
 * Renders an outgoing file message: an icon chosen from the file extension, the file name and
 * size, and a loading overlay with an animated progress ring while the message has no file id yet.
 * createView inflates the layout and prepares an AnimatorSet aimed at the first progress ring.
 * bindData stores the message, binds the shared parts through the base class and registers the
 * view with CacheCleaner, then updates the icon, the overlay and the texts. The progress-started
 * flag lives on the ChatMessage, so it holds across rebinds of the same message.
 */
package chat.holder;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.DonutProgress;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.textview.MiddleMultilineTextView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ChatEventCallback;
import app.core.CacheCleaner;

public class FileSendHolder extends BaseMessageViewHolder {

    private static final String TAG = "f0";
    private MiddleMultilineTextView nameText;
    private TextView sizeText;
    private RoundedImageView fileIcon;
    private View loadingView;
    private ChatMessage message;
    private DonutProgress progressFirst;
    private DonutProgress progressSecond;
    private AnimatorSet progressAnimator;
    private ApplicationController appController;

    /**
     * The context is cast to ApplicationController, so it must be one.
     */
    public FileSendHolder(Context context, ChatEventCallback listener) {
        setContext(context);
        appController = (ApplicationController) context;
    }

    /**
     * Each case loads its drawable into fileIcon through Glide. The match is an exact string
     * comparison, so the extension must appear in the listed lowercase form to get its icon.
     * Anything else, including an empty extension, gets the generic icon.
     */
    private void updateFileIcon() {
        String fileType = FileUtils2.getFileExtension(message.getFilePath());
        switch (fileType) {
            case "doc":
            case "docx":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_doc).into(fileIcon);
                break;
            case "mp3":
            case "wav":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_mp3).into(fileIcon);
                break;
            case "pdf":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_pdf).into(fileIcon);
                break;
            case "ppt":
            case "pptx":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_ppt).into(fileIcon);
                break;
            case "psd":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_psd).into(fileIcon);
                break;
            case "rar":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_rar).into(fileIcon);
                break;
            case "txt":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_txt).into(fileIcon);
                break;
            case "xls":
            case "xlsx":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_xls).into(fileIcon);
                break;
            case "zip":
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_zip).into(fileIcon);
                break;
            default:
                Glide.with(context).load(com.halotel.superapp.R.drawable.ic_file_other).into(fileIcon);
                break;
        }
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int currentPosition, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(com.halotel.superapp.R.layout.holder_file_send, viewGroup, false);
        initViews(convertView2);
        fileIcon = convertView2.findViewById(com.halotel.superapp.R.id.message_detail_file_item_content);
        loadingView = convertView2.findViewById(com.halotel.superapp.R.id.message_detail_file_loading);
        nameText = convertView2.findViewById(com.halotel.superapp.R.id.message_file_name);
        sizeText = convertView2.findViewById(com.halotel.superapp.R.id.message_file_size);
        progressFirst = convertView2.findViewById(com.halotel.superapp.R.id.progress_bar_first);
        progressSecond = convertView2.findViewById(com.halotel.superapp.R.id.progress_bar_second);
        // The animator is loaded once per view and bound to progressFirst. bindData starts it only
        // the first time a message is shown while pending.
        progressAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, com.halotel.superapp.R.animator.progress_anim_first);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setTarget(progressFirst);

        convertView2.setTag(this);
        attachView(convertView2);
    }

    @Override
    public void bindData(Object entry) {
        message = ((ChatMessage) entry);
        bindMessage(entry);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 3));
        Logger.logDebug(TAG, TAG + "-" + message.getId() + " " + message.getStatus());
        // Ids of zero or below skip CacheCleaner registration. The cleaner task is started by the
        // first registration that finds none running.
        if (message.getId() > 0) {
            CacheCleaner.register(message.getId(), getView());
            if (CacheCleaner.getTask() == null) CacheCleaner.startTask();
        }
        updateFileIcon();
        // The overlay is shown when there is no file id and the status is 6 or 7. While the
        // message is playing, neither branch touches the overlay. The first bind starts the
        // animation and marks the message; later binds, for example after scrolling back, set the
        // ring straight to 30 instead of replaying it.
        if (TextUtils.isEmpty(message.getFileId()) && (message.getStatus() == 6 || message.getStatus() == 7)) {
            if (!message.isPlaying()) {
                loadingView.setVisibility(View.VISIBLE);
                if (!message.isProgressStarted()) {
                    message.setProgressStarted(true);
                    progressAnimator.start();
                } else {
                    progressFirst.setProgress(30);
                }
                progressFirst.setVisibility(View.VISIBLE);
                progressSecond.setVisibility(View.GONE);
            }
        } else {
            Logger.logVerbose(TAG, "isPlaying: " + message.isPlaying());
            if (!message.isPlaying()) {
                loadingView.setVisibility(View.GONE);
            }
        }
        nameText.setText(message.getFileName());
        // The displayed size comes from FileUtils2.formatFileSize applied to the raw file size.
        sizeText.setText(FileUtils2.formatFileSize(message.getFileSize()));
    }
}
