/*
 * Renders an outgoing image message with an optional caption. It sizes the image view from the
 * message's aspect ratio, shows a loading overlay with progress while the image has no URL and the
 * status is 6 or 7, and passes the final size to the base class loadImage. createView inflates the
 * layout and prepares the progress animator; bindData does everything else in one pass. The
 * progress-started flag is kept on the ChatMessage, so rebinding does not restart the animation.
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

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.DonutProgress;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ChatEventCallback;
import app.core.CacheCleaner;

public class ImageSendHolder extends BaseMessageViewHolder {

    private static final String TAG = "g0";
    private EmoTextViewListChat contentText;
    private RoundedImageView imageView;
    private View loadingView;
    private ChatMessage message;
    private ChatEventCallback chatCallback;
    private DonutProgress progressFirst;
    private DonutProgress progressSecond;
    private AnimatorSet progressAnimator;
    private ApplicationController appController;

    public ImageSendHolder(Context context, ChatEventCallback listener) {
        this.chatCallback = listener;
        setContext(context);
        appController = (ApplicationController) context;
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int currentPosition, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(com.halotel.superapp.R.layout.holder_image_send, viewGroup, false);
        initViews(convertView2);
        imageView = convertView2.findViewById(com.halotel.superapp.R.id.message_detail_file_item_content);
        loadingView = convertView2.findViewById(com.halotel.superapp.R.id.message_detail_file_loading);
        contentText = convertView2.findViewById(com.halotel.superapp.R.id.message_text_content);
        progressFirst = convertView2.findViewById(com.halotel.superapp.R.id.progress_bar_first);
        progressSecond = convertView2.findViewById(com.halotel.superapp.R.id.progress_bar_second);
        progressAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, com.halotel.superapp.R.animator.progress_anim_first);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setTarget(progressFirst);
        convertView2.setTag(this);
        attachView(convertView2);
    }

    @Override
    public void bindData(Object entry) {
        message = ((ChatMessage) entry);
        // This handler goes to the caption view together with chatCallback. It returns false, so
        // the long press is not consumed and other handlers can still receive it.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getListener() != null)
                    getListener().onMessageLongClick(message, v);
                return false;
            }
        };
        bindMessage(entry);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        Logger.logDebug(TAG, TAG + "-" + message.getId() + " " + message.getStatus());
        if (message.getId() > 0) {
            CacheCleaner.register(message.getId(), getView());
            if (CacheCleaner.getTask() == null) CacheCleaner.startTask();
        }
        imageView.setVisibility(View.VISIBLE);
        // A playing message keeps its overlay exactly as it is; only non-playing messages have the
        // overlay shown or hidden.
        if (message.isPlaying()) {
            Logger.logVerbose(TAG, "is playing animation, do nothing");
        } else {
            if (TextUtils.isEmpty(message.getImageUrl()) && (message.getStatus() == 6 || message.getStatus() == 7)) {
                loadingView.setVisibility(View.VISIBLE);
                if (!message.isProgressStarted()) {
                    message.setProgressStarted(true);
                    progressAnimator.start();
                } else {
                    progressFirst.setProgress(30);
                }
                progressFirst.setVisibility(View.VISIBLE);
                progressSecond.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
        // Visibility is set in both branches so a reused view does not keep an earlier caption.
        if (TextUtils.isEmpty(message.getContent())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setEmoticon(message.getContent(), message.getId(), chatCallback, longClickListener, message);
        }

        Logger.logVerbose(TAG, "ratio: " + message.getRatio() + " id: " + message.getId());
        // The width is computed by multiplying before dividing: with a 1080 short side it is
        // 1080*2/3 = 720, which gives a 720x720 square when no ratio is stored. A non-numeric
        // ratio makes Float.parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(message.getRatio())) {
            imageView.getLayoutParams().width = appController.getScreenShortSide() * 2 / 3;
            imageView.getLayoutParams().height = imageView.getLayoutParams().width;
        } else {
            float ratio = Float.parseFloat(message.getRatio());
            // Landscape ratios are capped at 2. With width 720, a ratio of 1.5 gives height
            // round(720/1.5) = 480, and a ratio of 3 is clamped to 2, giving height 360.
            if (ratio >= 1) {
                if (ratio >= 2) ratio = 2;
                imageView.getLayoutParams().width = appController.getScreenShortSide() * 2 / 3;
                imageView.getLayoutParams().height = Math.round(imageView.getLayoutParams().width / ratio);
            } else { // w/h < 1
                // Portrait ratios are floored at 0.5 and sized from half the long side. On a 1920
                // long side the height is 960, so 0.75 gives width 720, and 0.3 becomes 0.5,
                // giving width 480.
                if (ratio <= 0.5) ratio = 1f / 2;
                imageView.getLayoutParams().height = appController.getScreenLongSide() / 2;
                imageView.getLayoutParams().width = Math.round(imageView.getLayoutParams().height * ratio);
            }
        }
        // requestLayout applies the changed layout params, and the same width and height go to
        // loadImage so the loaded image matches the view.
        imageView.requestLayout();
        loadImage(message, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
    }
}
