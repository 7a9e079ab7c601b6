/*
 * Loads chat-message and image thumbnails into ImageViews through Glide, using one shared instance
 * bound to the application controller. loadMessageImage picks the source for a message from four
 * choices. Zero width or height gives a default drawable. A file path combined with delivery
 * status 4 or 8, or with the send direction, gives a local file. Failing that, a remote URL is
 * built from the image domain and the file name, and otherwise a plain default drawable is set.
 * The video default is used only where a branch checks isVideo; remote loads always use the image
 * default.
 */
package com.jalrolix.mocha.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.util.Logger;

import java.io.File;

public class InviteMessage {
    private static final String TAG = "z";
    private ApplicationController app;
    public static InviteMessage instance;

    public InviteMessage(ApplicationController app) {
        this.app = app;
    }

    /**
     * Only the first call creates the instance, so a controller passed on later calls is ignored.
     * synchronized keeps two threads from each creating one.
     */
    public static synchronized InviteMessage getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new InviteMessage(app);
        }
        return instance;
    }

    /**
     * A null view or message makes this a no-op.
     */
    public void loadMessageImage(ImageView thumbImageView, ChatMessage message, int width, int height) {
        if (thumbImageView == null || message == null) {
            return;
        }
        boolean isVideo = false;
        if (message.getMessageType() == enums.MessageEnums.MessageType.shareVideo) {
            isVideo = true;
        }
        int defaultRes = isVideo ?R.drawable.ic_videos_default: R.drawable.ic_images_default;
        Logger.logVerbose(TAG,"width: " + width +" height: " + height);
        // Zero width or height loads the type's default drawable instead of the message image and
        // stops here.
        if (width == 0 || height == 0) {
            Glide.with(app)
                    .load(defaultRes)
                    .into(thumbImageView);
            return;
        }

        // Local branch: taken when a file path exists and the delivery status is 4 or 8, or the
        // direction is send.
        if (!TextUtils.isEmpty(message.getFilePath()) && (message.getDeliveryStatus() == 4 ||
                message.getDeliveryStatus() == 8
                || message.getDirection() == enums.MessageEnums.MessageDirection.send)) {
            // local
            String url = "";
            // url stays empty unless one of the two File.exists checks succeeds; the plain path is
            // tried first.
            if (!TextUtils.isEmpty(message.getFilePath())) {
                if (!(new File(message.getFilePath())).exists()) {
                    if ((new File("file://" + message.getFilePath())).exists()) {
                        url = "file://" + message.getFilePath();
                    }
                } else {
                    url = message.getFilePath();
                }
            }
            // When no local file was found but a file name exists, the thumbnail comes from the
            // image domain plus the file name, with disk caching off. The method returns before
            // the local load below.
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(message.getFileName())) {
                url = DomainConfig.getInstance(app).getDomainImageV1() + message.getFileName();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_images_default)
                        .error(R.drawable.ic_images_default)
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fitCenter();
                Glide.with(app)
                        .load(url)
                        .apply(options)
                        .into(thumbImageView);
                return;
            }
            // Loads the resolved path as a bitmap scaled to fit the given size, with placeholder
            // and error drawables matching the message type.
            Glide.with(app).asBitmap().load(Uri.fromFile(new File(url))).apply(new RequestOptions()
                    .placeholder(isVideo ? R.drawable.ic_videos_default : R.drawable.ic_images_default)
                    .error(isVideo ? R.drawable.ic_videos_default : R.drawable.ic_images_default)
                    .override(width, height)
                    .fitCenter()).into(thumbImageView);
        } else if (message.getMessageType() == enums.MessageEnums.MessageType.image && message.getDirection() == enums.MessageEnums.MessageDirection.send
                && TextUtils.isEmpty(message.getFilePath())
                && !TextUtils.isEmpty(message.getFileName())){

            String url = DomainConfig.getInstance(app).getDomainImageV1() + message.getFileName();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_images_default)
                    .error(R.drawable.ic_images_default)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter();
            Glide.with(app)
                    .load(url)
                    .apply(options)
                    .into(thumbImageView);
        } else {
            // Every other case sets the default drawable directly, with no Glide request.
            if (isVideo) {
                thumbImageView.setImageResource(R.drawable.ic_videos_default);
            } else {
                thumbImageView.setImageResource(R.drawable.ic_images_default);
            }

        }

    }

    /**
     * A null view is a no-op, and an empty link loads nothing, leaving the view's current image.
     * Otherwise the path is resolved with the same two exists checks as loadMessageImage. It is
     * then loaded as a bitmap, with the image default as placeholder and error.
     */
    public void loadLocalImage(ImageView imgThumb, String linkImage) {
        if (imgThumb == null) {
            return;
        }
        if (!TextUtils.isEmpty(linkImage)) {
            String urlEnd = "";
            if (!TextUtils.isEmpty(linkImage)) {
                if (!(new File(linkImage)).exists()) {
                    if ((new File("file://" + linkImage)).exists()) {
                        urlEnd = "file://" + linkImage;
                    }
                } else {
                    urlEnd = linkImage;
                }
            }
            Glide.with(app).asBitmap().load(Uri.fromFile(new File(urlEnd)))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_images_default)
                            .error(R.drawable.ic_images_default).fitCenter())
                    .into(imgThumb);
        }

    }

    /**
     * Loads the link as given, using the same resource for placeholder and error.
     */
    public void loadImageUrl(ImageView ivPreview, String linkImage) {
        Glide.with(app).load(linkImage).apply(new RequestOptions().placeholder(2131234051).error(2131234051)).into(ivPreview);
    }
}
