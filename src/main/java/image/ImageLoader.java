package image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.util.AppLogger;

import loader.ImageLoader2;
import notification.DraftParser;
import app.audio.StickerFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * All sizes and option sets are computed once, in the constructor. Later display or resource
 * changes are not seen, except the status bar height, which readStatusBarHeight can fill in
 * afterwards.
 */
public class ImageLoader {

    private static final String logTag = ImageLoader.class.getSimpleName();
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static ImageLoader instance;
    /**
     * Cast from the application context, so the app's Application class must be
     * ApplicationController or the constructor throws ClassCastException.
     */
    private ApplicationController appController;
    /**
     * Option sets built in initRequestOptions; display methods call override on them to size each
     * request.
     */
    private RequestOptions photoOptions;
    private RequestOptions thumbnailOptions;
    private RequestOptions portraitOptions;
    private RequestOptions guestBookOptions;
    private RequestOptions mapOptions;
    private RequestOptions stickerOptions;
    private RequestOptions threadBackgroundOptions;
    private RequestOptions plainOptions;
    private RequestOptions videoOptions;
    private RequestOptions videoThumbnailOptions;
    private RequestOptions voiceStickerOptions;
    private RequestOptions lwOptions;
    private RequestOptions onMediaOptions;
    private RequestOptions onMediaContentOptions;
    private RequestOptions songDiscOptions;
    private Resources resources;
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays 0 until readStatusBarHeight finds the system dimension; while it is 0, displayHeight
     * equals the capped screen height.
     */
    private int statusBarHeight = 0;
    // Screen dimension minus status bar (in px)
    private int displayWidth;
    private int displayHeight;
    /**
     * Pixel sizes read from dimension resources, truncated to int and then capped in
     * readDisplayMetrics.
     */
    private int voiceStickerSize;
    private int emoticonLargeSize;
    private int thumbnailSize;
    private int photoWidth;
    private int imageThumbnailSize;
    private int holderThumbnailHeight;
    /**
     * Portrait request height, derived from scaledMainImageSize in computeThumbnailSize.
     */
    private int mainImageSize;
    /**
     * Three fifths of the screen's short side, capped at 700 px; also the square size used by the
     * blocking loadBitmap.
     */
    private int scaledMainImageSize;

    public HashMap cache = new HashMap<>();

    /**
     * resources has to be set before readDisplayMetrics, because that method reads dimension
     * resources; initRequestOptions comes last.
     */
    private ImageLoader(Context context) {
        appController = (ApplicationController) context.getApplicationContext();
        resources = appController.getResources();
        readDisplayMetrics();
        initRequestOptions();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances. Only
     * the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Glide requires clearMemory to run on the main thread, which is why both public clearing
     * methods post this through a main-looper Handler.
     */
    private static void clearGlideMemory() {
        Glide.get(ApplicationController.getInstance()).clearMemory();
    }

    private static void clearGlideMemoryAsync() {
        Glide.get(ApplicationController.getInstance()).clearMemory();
    }

    /**
     * Picks a sticker URL in three steps: a bundled asset for collection -1, the recorded file of
     * a downloaded item, or else the file path where the sticker is expected to be saved. It
     * returns an empty string only for collection -1 when no bundled item matches.
     */
    private String getStickerPath(int collectionId, int itemId) {
        // Collection -1 holds stickers bundled in the assets
        if (collectionId == -1) {
            // Looks the item up among the stickers bundled with the app rather than in the
            // business layer.
            StickerItem2 localItem = DraftParser.getLocalStickerItem(itemId);
            if (localItem != null) {
                return "file:///android_asset/" + localItem.getImagePath();
            }
            // An empty result is what tells displayStickerImage to fetch the sticker from the
            // network instead.
            return "";
        }
        // Without a downloaded item that has an image path, the code falls through to the
        // expected-path URL whether or not that file exists; a failed load is handled by the
        // caller's listener.
        StickerItem2 item = appController.getMainBusiness().findStickerItem(collectionId, itemId);
        String stickerUrl;
        if (item != null && item.isDownloaded() && !TextUtils.isEmpty(item.getImagePath())) {
            // Nếu có đường dẫn sticker thì trả về url file
            return "file://" + item.getImagePath();
        }
        // Expected local file of the sticker
        stickerUrl = "file://" + AppConstants.StoragePaths.ROOT_PATH + "/.Sticker/" + collectionId + "/" + itemId + ".png";
        return stickerUrl;
    }

    /**
     * Fetches the sticker image, writes it to the sticker directory as itemId.png and then shows
     * it in ivImage by loading it through getStickerPath. Failures are only logged, so the view
     * keeps whatever it showed before.
     */
    private void downloadAndSaveSticker(final ImageView ivImage, final int collectionId, final int itemId) {
        String stickerItemUrl = StickerFileHelper.getStickerImagePath(appController, collectionId, itemId);
        AppLogger.logDebug(logTag, "stickerItemUrl: " + stickerItemUrl);
        // With no remote path known there is nothing to fetch, so the method returns silently.
        if (TextUtils.isEmpty(stickerItemUrl)) {
            return;
        }

        ImageLoader2 loader = new ImageLoader2(new ImageLoader2.BitmapListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed(String exception, GlideException e) {
                // do nothing
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                if (bitmap != null) {
                    // Kept outside the try so the finally block can close it even when compress or
                    // the Glide call throws.
                    FileOutputStream stream = null;
                    try {
                        // Lưu file sticker về máy với đường dẫn thỏa mãn: collections_id/item_id.png
                        File path = StickerFileHelper.getStickerDir(collectionId);
                        // The file lands at <sticker dir for the collection>/<itemId>.png; the
                        // directory comes from StickerFileHelper.
                        stream = new FileOutputStream(new File(path + "/" + itemId + ".png"));
                        // PNG is lossless, so Android ignores the quality value 80 for this
                        // format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                        // Hiển thị sticker vào imageView
                        if (ivImage != null) {
                            // The view is filled by a fresh Glide load of the sticker path rather
                            // than with the decoded bitmap, so it is sized like other stickers at
                            // voiceStickerSize square.
                            RequestOptions options = stickerOptions.override(voiceStickerSize, voiceStickerSize);
                            Glide.with(ApplicationController.getInstance()).load(getStickerPath(collectionId, itemId))
                                    .apply(options).into(ivImage);
                        }
                    } catch (Exception e) {
                        AppLogger.logErrorWithThrowable(logTag, "Exception", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                AppLogger.logErrorWithThrowable(logTag, "Exception", e);
                            }
                        }
                    }
                }
            }
        });
        // Fetches with the plain stickerOptions; onResourceReady above does the saving once the
        // bitmap is decoded.
        loader.loadBitmap(stickerItemUrl, stickerOptions);
    }

    // getLocalUrl của string, handle cả trường hợp assets:...
    private String getLocalUrl(String remoteUrl) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return null;
        }
        if (remoteUrl.startsWith("assets:")) {
            return "file:///android_asset/" + remoteUrl.replaceAll("assets:", "");
        } else {
            File file = new File("file://" + remoteUrl);
            if (file.exists()) {
                return "file://" + remoteUrl;
            }
            return remoteUrl;
        }
    }

    /**
     * Called from readDisplayMetrics and again from readStatusBarHeight, so displayHeight tracks
     * the status bar height once that is known.
     */
    private void computeDisplaySize() {
        displayHeight = (int) ((screenHeight - statusBarHeight) * 1.0);
        displayWidth = (int) (screenWidth * 1.0);
    }

    private void computeThumbnailSize() {
        // Example: with a short side of 1080 px this gives 1080 * 3 / 5 = 648, under the 700 cap,
        // and mainImageSize = (int) (648 * 1.6802) = 1088. With a short side of 1440 px, 864 is
        // capped to 700 and mainImageSize becomes 1176.
        scaledMainImageSize = appController.getScreenShortSide() * 3 / 5;
        scaledMainImageSize = Math.min(scaledMainImageSize, 700);
        mainImageSize = (int) (scaledMainImageSize * 1.6802f); // x1.68
    }

    /**
     * If the window service is missing, the metrics keep their default zeros, so screenWidth and
     * screenHeight become 0 and every size derived from them is 0 too.
     */
    private void readDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) appController.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // getDimension returns pixels as a float for the current density; the int cast truncates
        // the fraction.
        voiceStickerSize = (int) resources.getDimension(R.dimen.voice_sticker_size);
        emoticonLargeSize = (int) resources.getDimension(R.dimen.emoticon_large_size);
        thumbnailSize = (int) resources.getDimension(R.dimen.image_thumbnail_size);
        photoWidth = (int) resources.getDimension(R.dimen.photo_width);
        imageThumbnailSize = (int) resources.getDimension(R.dimen.image_thumbnail_size);
        holderThumbnailHeight = (int) resources.getDimension(R.dimen.holder_thumbnail_location_height);

        // Caps each sticker and photo size at 700 px so that decoded bitmaps stay bounded on dense
        // screens.
        voiceStickerSize = Math.min(voiceStickerSize, 700);
        emoticonLargeSize = Math.min(emoticonLargeSize, 700);
        thumbnailSize = Math.min(thumbnailSize, 700);
        photoWidth = Math.min(photoWidth, 700);

        // The width and height caps are applied separately: a 1440x2560 portrait screen becomes
        // 1080x1920, while a 2560x1440 landscape screen becomes 1080x1440.
        screenWidth = Math.min(screenWidth, 1080);
        screenHeight = Math.min(screenHeight, 1920);
        imageThumbnailSize = Math.min(imageThumbnailSize, 640);
        holderThumbnailHeight = Math.min(holderThumbnailHeight, 370);

        // Must run after the caps above, because both derived computations read the capped values.
        computeDisplaySize();
        computeThumbnailSize();
    }

    /**
     * Every set keeps dontAnimate, default decode format and memory caching. They differ in
     * placeholder and error drawable, scale type, and disk caching, which is AUTOMATIC only for
     * the photo, sticker and video sets and NONE for all others.
     */
    private void initRequestOptions() {
        // Photos are disk-cached so that repeated views of the same image avoid fetching and
        // decoding it again.
        photoOptions = new RequestOptions()
                .placeholder(R.drawable.ic_images_default)
                .error(R.drawable.ic_images_default)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);


        // Thumbnails are not disk-cached, so after memory eviction they are loaded from their
        // source again.
        thumbnailOptions = new RequestOptions()
                .placeholder(R.drawable.ic_images_default)
                .error(R.drawable.ic_images_default)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        portraitOptions = new RequestOptions()
                .placeholder(R.drawable.ic_images_defaul_portrait)
                .error(R.drawable.ic_images_defaul_portrait)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        guestBookOptions = new RequestOptions()
                .placeholder(R.color.bg_guest_book_item)
                .error(R.color.bg_guest_book_item)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        mapOptions = new RequestOptions()
                .placeholder(R.drawable.ic_thumbnail_maps_default)
                .error(R.drawable.ic_thumbnail_maps_default)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        // Has no placeholder or error drawable; failure handling is left to the listener passed to
        // displayThreadBackground or to the fallback in displayThreadDetailBackground.
        threadBackgroundOptions = new RequestOptions().dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        // fitCenter keeps the whole sticker inside the requested box instead of cropping its
        // edges.
        stickerOptions = new RequestOptions()
                .placeholder(R.drawable.ic_sticker_default)
                .error(R.drawable.ic_sticker_default)
                .dontAnimate().dontTransform()
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        // No placeholder, error drawable or scale type; it is used where a listener or the caller
        // manages what the view shows.
        plainOptions = new RequestOptions().dontAnimate().dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        videoOptions = new RequestOptions()
                .placeholder(R.drawable.ic_videos_default)
                .error(R.drawable.ic_videos_default)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        videoThumbnailOptions = new RequestOptions()
                .placeholder(R.drawable.ic_videos_default)
                .error(R.drawable.ic_videos_default)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        voiceStickerOptions = new RequestOptions()
                .placeholder(R.drawable.ic_voice_sticker)
                .error(R.drawable.ic_voice_sticker)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        lwOptions = new RequestOptions()
                .placeholder(R.drawable.ic_lw_default)
                .error(R.drawable.ic_lw_default)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        onMediaOptions = new RequestOptions()
                .placeholder(R.color.bg_onmedia_content_item)
                .error(R.color.bg_onmedia_content_item)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);


        songDiscOptions = new RequestOptions()
                .placeholder(R.drawable.bg_song_disc)
                .error(R.drawable.bg_song_disc)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        onMediaContentOptions = new RequestOptions()
                .placeholder(R.color.bg_onmedia_content_item)
                .error(R.color.bg_onmedia_content_item)
                .dontAnimate().dontTransform()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

    }

    /**
     * Uses the sticker set, so the thumbnail is fitted rather than cropped, and is disk-cached,
     * unlike displayImageThumbnail.
     */
    public void displayThumbnail(ImageView imageView, String url) {
        RequestOptions options = stickerOptions.override(thumbnailSize, thumbnailSize);
        Glide.with(ApplicationController.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * Loads the remote sticker path directly, without the save-to-disk step of
     * downloadAndSaveSticker.
     */
    public void displayNetworkSticker(final ImageView imageView, int collectionId, int itemId) {
        String stickerItemUrl = StickerFileHelper.getStickerImagePath(appController, collectionId, itemId);
        AppLogger.logVerbose(logTag, "displayStickerOnNetwork collectionId "
                + collectionId + " itemId " + itemId + " stickerPath " + stickerItemUrl);
        RequestOptions options = stickerOptions.override(voiceStickerSize, voiceStickerSize);
        Glide.with(ApplicationController.getInstance()).load(stickerItemUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * The path is first passed through getLocalUrl, so null or empty input loads null and shows
     * the error drawable.
     */
    public void displayPhoto(String imagePath, ImageView imageView) {
        imagePath = getLocalUrl(imagePath);
        RequestOptions options = photoOptions.override(photoWidth, photoWidth);
        Glide.with(ApplicationController.getInstance()).load(imagePath).apply(options).into(imageView);
    }

    /**
     * Loads a bundled drawable resource; the map options only add the placeholder and center crop.
     */
    public void displayMapThumbnail(ImageView mapThumb) {
        Glide.with(ApplicationController.getInstance()).load(R.drawable.ic_thumb_map).apply(mapOptions).into(mapThumb);
    }

    /**
     * The path is loaded as given, with no local-file rewriting.
     */
    public void displayImageThumbnail(String imagePath, ImageView thumnbailView) {
        RequestOptions options = thumbnailOptions.override(thumbnailSize, thumbnailSize);
        Glide.with(ApplicationController.getInstance()).load(imagePath).apply(options).into(thumnbailView);
    }

    public void displayVideoThumbnail(String videoPath, ImageView thumnbailView) {
        RequestOptions options = videoOptions.override(photoWidth, photoWidth);
        Glide.with(ApplicationController.getInstance()).load(videoPath).apply(options).into(thumnbailView);
    }

    /**
     * Loads the preview image without a view target. Only when it is ready does the icon become
     * visible and the layout shown; a click then opens url in webView and hides the layout. On
     * failure, both views keep their earlier visibility.
     */
    public void displayLinkPreview(View linkLayout, ImageView linkIcon, WebView webView, String imagePath, String url) {
        ImageLoader2.BitmapListener listener = new ImageLoader2.BitmapListener() {
            @Override
            public void onLoadStart() {
                // do nothing
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                linkIcon.setImageBitmap(bitmap);
                linkIcon.setVisibility(View.VISIBLE);
                linkIcon.setOnClickListener(view -> loadUrlAndHide(url, webView, linkLayout, view));
                linkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(String exception, GlideException e) {
                // do nothing
            }

            private void loadUrlAndHide(String url, WebView webView, View layout, View view) {
                AppLogger.logVerbose(logTag, "WebView.loadUrl: " + url);
                webView.loadUrl(url);
                layout.setVisibility(View.GONE);
            }
        };
        ImageLoader2 imageLoader = new ImageLoader2(listener);
        // plainOptions sets no override, so the bitmap arrives at whatever size Glide picks by
        // default.
        imageLoader.loadBitmap(imagePath, plainOptions);
    }

    /**
     * The bitmap is sized to displayWidth by displayHeight, so calling readStatusBarHeight first
     * makes it exclude the status bar.
     */
    public void displayThreadBackground(String url, ImageLoader2.BitmapListener listener) {
        AppLogger.logDebug(logTag, "displayBackgroundOfThreadDetail: " + url);
        url = getLocalUrl(url);
        RequestOptions options = threadBackgroundOptions.override(displayWidth, displayHeight);
        ImageLoader2 loader = new ImageLoader2(listener);
        loader.loadBitmap(url, options);
    }

    /**
     * Only the size and the guest book placeholder apply; the decoded bitmap goes to the listener,
     * not to a view.
     */
    public void displayImageSized(final String url, int width, int height, final ImageLoader2.BitmapListener listener) {
        RequestOptions options = guestBookOptions.override(width, height);
        ImageLoader2 loader = new ImageLoader2(listener);
        loader.loadBitmap(url, options);
    }

    public void loadLocalOrRemoteImage(String url, int width, int height, final ImageLoader2.BitmapListener listener) {
        RequestOptions options = guestBookOptions.override(width, height);
        File file = new File("file://" + url);
        if (file.exists()) {
            url = "file://" + url;
        }
        ImageLoader2 loader = new ImageLoader2(listener);
        loader.loadBitmap(url, options);
    }

    /**
     * Blocks until Glide decodes the image at scaledMainImageSize square, so it must run off the
     * main thread. It returns null when loading fails or the wait is interrupted.
     */
    public Bitmap loadBitmap(String url) {
        try {
            return Glide.with(appController).asBitmap().load(url).into(scaledMainImageSize, scaledMainImageSize).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The override is square, so the image is center-cropped into a maxSize by maxSize bitmap.
     */
    public void displayOnMedia(ImageView imageView, String url, int maxSize) {
        RequestOptions options = onMediaOptions.override(maxSize, maxSize);
        Glide.with(ApplicationController.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * Runs only while the height is still 0, so repeated calls are cheap. It reads the platform
     * dimension "status_bar_height" and recomputes displayHeight from it.
     */
    public void readStatusBarHeight(Resources resources) {
        if (statusBarHeight == 0) {
            int result = 0;
            // getIdentifier returns 0 when the dimension does not exist; the height then stays 0
            // and a later call tries again.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
                statusBarHeight = result;
                computeDisplaySize();
            }
        }
    }

    /**
     * The width is largeSize and the height is smallSize.
     */
    public void displayOnMediaContent(ImageView imageView, String url, int largeSize, int smallSize) {
        RequestOptions options = onMediaContentOptions.override(largeSize, smallSize);
        Glide.with(ApplicationController.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * No override, so the target view's size decides the request size.
     */
    public void displayOnMediaContentDefault(ImageView imageView, String url) {
        Glide.with(ApplicationController.getInstance()).load(url).apply(onMediaContentOptions).into(imageView);
    }

    public void displayOnMediaSized(ImageView imageView, String url, int width, int height) {
        RequestOptions options = onMediaOptions.override(width, height);
        Glide.with(ApplicationController.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * Uses the disc background as both placeholder and error image.
     */
    public void displaySongDisc(ImageView imageView, String url, int width, int height) {
        RequestOptions options = songDiscOptions.override(width, height);
        Glide.with(ApplicationController.getInstance()).load(url).apply(options).into(imageView);
    }

    /**
     * Tied to the given activity's lifecycle, so the request is cancelled with that activity,
     * unlike loads made with the application context.
     */
    public void displayPhotoInActivity(FragmentActivity context, String imagePath, ImageView imageView) {
        RequestOptions options = photoOptions.override(photoWidth, photoWidth);
        Glide.with(context).load(imagePath).apply(options).into(imageView);
    }

    /**
     * Cancels the view's pending request and lets Glide release its resources.
     */
    public void clearImage(ImageView imageView) {
        Glide.with(appController).clear(imageView);
    }

    /**
     * The clearing work is posted to the main thread each call, so the caller never waits for it.
     */
    public void clearMemoryInBackground() {
        new Handler(Looper.getMainLooper()).post(ImageLoader::clearGlideMemory);
    }

    public void clearMemoryInBackgroundIndexed(int i) {
        new Handler(Looper.getMainLooper()).post(ImageLoader::clearGlideMemoryAsync);
    }

    /**
     * Resolves the background in order: the argument, then the stored thread background, then the
     * bundled white default when the stored value is null or "-". Local paths are rewritten with
     * getLocalUrl, and a failed load falls back to the bundled default.
     */
    public void displayThreadDetailBackground(String background, final ImageView backgroundImage) {
        if (TextUtils.isEmpty(background)) {
            background = appController.getValtelixBusiness().getThreadBackground();
            if (background == null || "-".equals(background)) {
                background = "assets:bgfull/bg_default_white.jpg";
            }
        }
        AppLogger.logDebug(logTag, "displayBackgroundOfThreadDetail: " + background);
        // Remote URLs skip getLocalUrl; everything else, including "assets:" paths, goes through
        // it.
        if (!background.startsWith("http:") && !background.startsWith("https:")) {
            background = getLocalUrl(background);
        }
        final String imagePath = background;
        // Example: a 1920 px long side, a 72 px status bar and a 168 px action bar give 1920 - 72
        // - 168 = 1680, so on a 1080 px short side the request is 1080x1680.
        int heightCrop = appController.getScreenLongSide() - appController.getStatusBarHeight() - resources.getDimensionPixelSize(R.dimen.action_bar_height);
        AppLogger.logDebug(logTag, "displayBackgroundOfThreadDetail - height: " + heightCrop);
        final RequestOptions options = threadBackgroundOptions.override(appController.getScreenShortSide(), heightCrop);
        ImageLoader2.LoadListener listener = new ImageLoader2.LoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadSuccess() {
            }

            // new Handler() binds to the looper of the thread running this callback. The fallback
            // load is posted, so it starts after the failing request's callback has returned.
            @Override
            public void onLoadError(GlideException e) {
                // fall back to the default background
                new Handler().post(() -> loadDefaultBackground(options, backgroundImage));
            }

            private void loadDefaultBackground(RequestOptions options, final ImageView backgroundImage) {
                Glide.with(ApplicationController.getInstance()).load(getLocalUrl("assets:bgfull/bg_default_white.jpg"))
                        .apply(options).into(backgroundImage);
            }
        };
        // The view-bound ImageLoader2 shows the result itself; the listener only reacts to errors.
        ImageLoader2 loader = new ImageLoader2(backgroundImage, listener);
        loader.display(imagePath, options);
    }

    /**
     * Delegates with forListHolderLocation false, so only forListRecommend chooses between the
     * video-thumbnail and plain thumbnail sizing.
     */
    public void displayImage(final String imagePath, final ImageView imageView, boolean forListRecommend) {
        displayImageWithOptions(imagePath, imageView, forListRecommend, false);
    }

    public void displayImageWithOptions(
            final String imagePath,
            final ImageView imageView,
            boolean forListRecommend,
            boolean forListHolderLocation) {
        String fullLinkImage = imagePath;
        // must check exists file
        if (!TextUtils.isEmpty(fullLinkImage) && new File("file://" + fullLinkImage).exists()) {
            fullLinkImage = "file://" + fullLinkImage;
        }

        RequestOptions options;
        // forListRecommend wins when both flags are true.
        if (forListRecommend) {
            options = videoThumbnailOptions.override(thumbnailSize, thumbnailSize);
            Glide.with(ApplicationController.getInstance()).load(fullLinkImage)
                    .apply(options)
                    .into(imageView);
        } else if (forListHolderLocation) {
            // Sized to the capped screen dimensions, e.g. 1080x1920, so the holder image is
            // decoded near full screen.
            options = thumbnailOptions.override(screenWidth, screenHeight);
            Glide.with(ApplicationController.getInstance()).load(fullLinkImage)
                    .apply(options)
                    .into(imageView);
        } else {
            options = thumbnailOptions.override(thumbnailSize, thumbnailSize);
            Glide.with(ApplicationController.getInstance()).load(fullLinkImage)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Square at screenWidth, so a 1080 px capped width asks for 1080x1080.
     */
    public void displayFullScreenImage(ImageView imageView, String imagePath) {
        RequestOptions options = thumbnailOptions.override(screenWidth, screenWidth);
        Glide.with(ApplicationController.getInstance()).load(imagePath)
                .apply(options)
                .into(imageView);
    }

    /**
     * linkUrl is taken as relative and appended directly to the base URL without adding a
     * separator.
     */
    public void displayGifSticker(ImageView imageView, String linkUrl) {
        linkUrl = WebHelper.getInstance(appController).getBaseUrl() + linkUrl;
        AppLogger.logVerbose(logTag, "URL GIF sticker: " + linkUrl);
        RequestOptions options = stickerOptions.override(voiceStickerSize, voiceStickerSize);
        Glide.with(ApplicationController.getInstance()).load(linkUrl).apply(options).into(imageView);
    }

    /**
     * Same local-file rule as displayImageWithOptions, sized at voiceStickerSize square.
     */
    public void displayStickerFromPath(ImageView view, String fullPathImgSticker) {
        // must check exists file
        if (!TextUtils.isEmpty(fullPathImgSticker) && new File("file://" + fullPathImgSticker).exists()) {
            fullPathImgSticker = "file://" + fullPathImgSticker;
        }
        RequestOptions options = stickerOptions.override(voiceStickerSize, voiceStickerSize);
        Glide.with(ApplicationController.getInstance()).load(fullPathImgSticker).apply(options).into(view);
    }

    public void displayImageSimple(final ImageView imageView, final String imagePath) {
        displayImageWithListener(imageView, imagePath, null);
    }

    /**
     * Example: with scaledMainImageSize 648 and mainImageSize 1088, the request is 648 wide by
     * 1088 tall; the listener may be null, as in displayImageSimple.
     */
    public void displayImageWithListener(final ImageView imageView,
                                         final String imagePath,
                                         ImageLoader2.LoadListener listener) {
        RequestOptions options = portraitOptions.override(scaledMainImageSize, mainImageSize);
        ImageLoader2 loader = new ImageLoader2(imageView, listener);
        loader.display(imagePath, options);
    }

    /**
     * An empty path shows the placeholder and clears any request still bound to the view.
     * Otherwise the placeholder is set when the load starts and again on error, because
     * plainOptions carries no placeholder of its own.
     */
    public void displayImageOrPlaceholder(String imagePath, ImageView imageView, final int placeholder) {
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(placeholder);
            Glide.with(appController).clear(imageView);
        } else {
            ImageLoader2.LoadListener listener = new ImageLoader2.LoadListener() {
                @Override
                public void onStart() {
                    imageView.setImageResource(placeholder);
                }

                @Override
                public void onLoadSuccess() {

                }

                @Override
                public void onLoadError(GlideException e) {
                    imageView.setImageResource(placeholder);
                }
            };
            ImageLoader2 loader = new ImageLoader2(imageView, listener);
            loader.display(imagePath, plainOptions);
        }
    }

    /**
     * A fresh RequestOptions with only a size, so no placeholder, error image or cache settings
     * from the shared sets apply.
     */
    public void displayAspectImage(AspectImageView imageView, String imagePath, int width, int height) {
        RequestOptions options = new RequestOptions().override(width, height);
        Glide.with(ApplicationController.getInstance()).load(imagePath).apply(options).into(imageView);
    }

    /**
     * The path is turned into a URI string by DraftParser before parsing, and the sticker is shown
     * at emoticonLargeSize square.
     */
    public void displayUriImage(ImageView imageView, String imagePath) {
        imagePath = DraftParser.toUriString(imagePath);
        RequestOptions options = stickerOptions.override(emoticonLargeSize, emoticonLargeSize);
        Glide.with(ApplicationController.getInstance()).load(Uri.parse(imagePath)).apply(options).into(imageView);
    }

    /**
     * centerInside is applied after lwOptions, so it replaces the center crop set there.
     */
    public void displayImageOnly(ImageView imageView, String url) {
        Glide.with(ApplicationController.getInstance())
                .load(url)
                .apply(lwOptions)
                .centerInside()
                .into(imageView);
    }

    /**
     * Tries the local or expected sticker path first and, if that load fails, downloads and saves
     * the sticker. The network branch is taken only when getStickerPath returns empty, which
     * happens for collection -1 with no bundled item.
     */
    public void displayStickerImage(final ImageView ivImage, final int collectionId, final int itemId) {
        final String stickerUrl = getStickerPath(collectionId, itemId);
        AppLogger.logVerbose(logTag, "displayStickerImage collectionId "
                + collectionId + " itemId " + itemId + " stickerPath " + stickerUrl);
        if (TextUtils.isEmpty(stickerUrl)) {
            displayNetworkSticker(ivImage, collectionId, itemId + 1);
        } else {
            // centerInside is chained onto the sticker set, so it takes the place of its
            // fitCenter.
            RequestOptions options = stickerOptions.override(voiceStickerSize, voiceStickerSize).centerInside();
            ImageLoader2.LoadListener listener = new ImageLoader2.LoadListener() {
                @Override
                public void onStart() {
                    // do nothing
                }

                @Override
                public void onLoadSuccess() {
                    // do nothing
                }

                @Override
                public void onLoadError(GlideException e) {
                    // Any load error, such as a sticker file not yet saved, starts the download,
                    // which then loads the sticker into the view itself.
                    downloadAndSaveSticker(ivImage, collectionId, itemId);
                }
            };
            ImageLoader2 loader = new ImageLoader2(ivImage, listener);
            loader.display(stickerUrl, options);
        }
    }

    /**
     * stickerItem must not be null; its image path is read without a check.
     */
    public void displayStickerItem(ImageView image, StickerItem2 stickerItem) {
        String linkPath = stickerItem.getImagePath();
        // must check exists file
        if (!TextUtils.isEmpty(linkPath) && new File("file://" + linkPath).exists()) {
            linkPath = "file://" + linkPath;
        }
        RequestOptions options = stickerOptions.override(voiceStickerSize, voiceStickerSize);
        Glide.with(ApplicationController.getInstance()).load(linkPath).apply(options).into(image);
    }

    /**
     * No override, so the view's own size decides the request size.
     */
    public void displayVoiceSticker(ImageView imageView, String endUrl) {
        Glide.with(ApplicationController.getInstance()).load(endUrl).apply(voiceStickerOptions).into(imageView);
    }

    /**
     * Shows a chat image message at the given size: the local file when it is there, else the
     * image on the server.
     */
    public void loadMessageImage(ImageView imageView, com.jalrolix.mocha.database.model.ChatMessage message,
                                 int width, int height) {
        String path = message.getFilePath();
        Object source;
        // A file that exists is loaded as a File object. A direct media link comes next, and the
        // message's image URL is the last resort; that URL can be null, which makes Glide fail the
        // request.
        if (path != null && !path.isEmpty() && new java.io.File(path).exists()) {
            source = new java.io.File(path);
        } else if (message.getDirectLinkMedia() != null && !message.getDirectLinkMedia().isEmpty()) {
            // relative to the image domain, as the chat's image grid and preview read it
            source = WebHelper.getInstance(appController).getDomainImageV1() + message.getDirectLinkMedia();
        } else {
            source = message.getImageUrl();
        }
        // Only the size is set, so no placeholder, error image or cache settings from the shared
        // sets apply.
        RequestOptions options = new RequestOptions().override(width, height);
        Glide.with(ApplicationController.getInstance()).load(source).apply(options).into(imageView);
    }
}
