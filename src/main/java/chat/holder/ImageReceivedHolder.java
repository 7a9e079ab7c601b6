/*
 * Binds a received image chat message into an inflated row. createView looks up the views once and
 * keeps them in fields, and bindData, called afterwards for each message, decides what is visible
 * and how large the image is. In ads-tab mode (forceHideAvatar) the image is replaced by a
 * file-style row with an icon and a label. Otherwise bindData shows a blur overlay for some
 * stranger threads, a progress overlay for statuses 5 and 6, and an optional caption, then sizes
 * the image from the message ratio before passing it to loadImage. The two constructors differ in
 * whether a ChatThread is stored, and the blur check reads that thread.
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

import app.image.ImageCacheManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ChatEventCallback;

public class ImageReceivedHolder extends BaseMessageViewHolder {
    private static final String TAG = "o";
    /**
     * Only the thread constructor sets this, so holders built with the ads-tab constructor never
     * take the blur branch in bindData.
     */
    private ChatThread chatThread;
    private RoundRelativeLayout loading;
    private ProgressLoading progress;
    private TextView loadingLabel;
    private TextView fileName;
    private ImageView attachmentIcon;
    private RoundedImageView image;
    private EmoTextViewListChat textContent;
    private ChatMessage message;
    /**
     * Supplies the screen's short and long sides that bindData uses to size the image.
     */
    private ApplicationController controller;
    private ChatEventCallback chatListener;

    public ImageReceivedHolder(Context context, ChatEventCallback listener, boolean isAdsTab) {
        forceHideAvatar = isAdsTab;
        chatListener = listener;
        setContext(context);
        controller = (ApplicationController) context.getApplicationContext();
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int viewType, LayoutInflater layoutInflater) {
        // The convertView argument is replaced by a fresh inflation, so a view passed in is never
        // reused. The new view is tagged with this holder and attached.
        convertView = layoutInflater.inflate(R.layout.holder_image_received, parent, false);

        // initViews runs before the lookups below. Every field found here must be set before
        // bindData runs, because bindData dereferences them without null checks.
        initViews(convertView);

        image = (RoundedImageView) convertView.findViewById(R.id.message_detail_file_item_content);
        loading = (RoundRelativeLayout) convertView.findViewById(R.id.message_detail_file_loading);
        progress = (ProgressLoading) convertView.findViewById(R.id.message_detail_file_loading_progress);
        loadingLabel = (TextView) convertView.findViewById(R.id.message_detail_file_loading_label);
        fileName = (TextView) convertView.findViewById(R.id.message_detail_file_item_file_name);
        attachmentIcon = (ImageView) convertView.findViewById(R.id.message_detail_file_item_attachment);
        textContent = (EmoTextViewListChat) convertView.findViewById(R.id.message_text_content);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;

        // This listener is built on each bind so that it captures the current message. It is only
        // given to the caption view, and returning false leaves the long press unconsumed.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getListener() != null) {
                    getListener().onMessageLongClick(message, v);
                }
                return false;
            }
        };

        bindMessage(item);
        // Text sizes are applied again on every bind, at level 5 for the caption and label and
        // level 4 for the file name.
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        loadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 5));
        fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));

        // Ads-tab mode shows only the icon and the image_message label. No overlay, caption or
        // image load happens, and the image layout params are left unchanged.
        if (forceHideAvatar) {
            image.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.VISIBLE);
            fileName.setVisibility(View.VISIBLE);
            fileName.setText(context.getString(R.string.image_message));
            attachmentIcon.setImageResource(R.drawable.ic_file_image_v5);
            loading.setVisibility(View.GONE);
            textContent.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            fileName.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.GONE);
            // In the blur case the overlay gets the blur background, the image gets 0.8 alpha and
            // the label is shown, while the spinner is hidden.
            if (chatThread != null && getThreadType() == 0 && chatThread.isStranger() && !chatThread.isVisible()) {
                loading.setVisibility(View.VISIBLE);
                loading.setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_blur_holder), 0);
                ImageCacheManager.setImageAlpha(image, 0.8f);
                loadingLabel.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            } else {
                // Alpha is reset to 1 because a recycled view may still carry the 0.8 alpha set by
                // the blur branch.
                loadingLabel.setVisibility(View.GONE);
                ImageCacheManager.setImageAlpha(image, 1f);
                // Statuses 5 and 6 show the spinner over the loading background. Any other status
                // hides the overlay.
                if (message.getStatus() == 6 || message.getStatus() == 5) {
                    loading.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    loading.setBackgroundColorAndPress(ContextCompat.getColor(context, R.color.bg_color_loading_holder), 0);
                } else {
                    loading.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            }
            // Null or empty content hides the caption. Otherwise setEmoticon renders it with the
            // chat listener and the long-click handler built above.
            if (TextUtils.isEmpty(message.getContent())) {
                textContent.setVisibility(View.GONE);
            } else {
                textContent.setVisibility(View.VISIBLE);
                textContent.setEmoticon(message.getContent(), message.getId(), chatListener, onLongClickListener, message);
            }
            Logger.logVerbose(TAG, "ratio: " + message.getRatio() + " id: " + message.getId());
            // With no ratio the image is a square of two thirds of the screen's short side. For
            // example, 1080 px gives 720 x 720.
            if(TextUtils.isEmpty(message.getRatio())){
                image.getLayoutParams().width = controller.getScreenShortSide() * 2 / 3;
                image.getLayoutParams().height = image.getLayoutParams().width;
            }else{
                // The ratio string must parse as a float. It is treated as width over height,
                // because the code below divides the width by it.
                float ratioFloat = Float.parseFloat(message.getRatio());

                if(ratioFloat >= 1){ // neu la hinh vuong hoac la hinh ngang
                    // Wide images keep the width at two thirds of the short side and cap the ratio
                    // at 2. With 1080 px, ratio 1.5 gives 720 x 480, and ratio 3 is treated as 2,
                    // giving 720 x 360.
                    if(ratioFloat >= 2){
                        ratioFloat = 2f;
                    }
                    image.getLayoutParams().width = controller.getScreenShortSide() * 2 / 3;
                    image.getLayoutParams().height = Math.round(image.getLayoutParams().width/ratioFloat);
                }else{ //hinh doc
                    // Tall images use half the long side as the height and raise the ratio to at
                    // least 0.5. With 1920 px, ratio 0.75 gives 720 wide by 960 high, and 0.3
                    // becomes 0.5, giving 480 wide.
                    if(ratioFloat <= 0.5){
                        ratioFloat = 0.5f;
                    }
                    image.getLayoutParams().height = controller.getScreenLongSide() / 2;
                    image.getLayoutParams().width = Math.round(image.getLayoutParams().height*ratioFloat);
                }
            }
            // The layout params were changed in place, so requestLayout is needed for the new size
            // to apply. The final width and height are also the target size passed to loadImage.
            image.requestLayout();
            loading.requestLayout();
            loadImage(message, image ,image.getLayoutParams().width, image.getLayoutParams().height);
        }
    }

    /**
     * Thread constructor: it stores the thread for the blur check and does not set
     * forceHideAvatar.
     */
    public ImageReceivedHolder(Context context, ChatEventCallback listener, ChatThread chatThread) {
        this.chatThread = chatThread;
        chatListener = listener;
        setContext(context);
        // Both constructors set controller, which the sizing code dereferences when
        // forceHideAvatar is false.
        controller = (ApplicationController) context;
    }
}
