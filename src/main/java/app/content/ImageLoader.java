/*
 * Fetches remote images through Glide, either saving one to the app image directory or showing one
 * in an ImageView. downloadImage runs only when ApplicationController reports ready. The bitmap
 * arrives in an asynchronous target whose helper writes a JPEG, registers it with the media
 * scanner and reports the outcome by toast on the given activity. loadImage chooses one of three
 * request shapes: the default resource when the URL is empty, an animated GIF request when the URL
 * contains ".gif", and a sized, center-cropped request otherwise. Each Glide call is wrapped so
 * out-of-memory errors and exceptions are logged, not thrown.
 */
package app.content;

import app.image.ImageCacheManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.file.FileHelper;
import app.image2.ImageBusiness;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageLoader extends ImageBusiness {

    /**
     * When the application is not ready the call does nothing, with no toast or log. Glide
     * delivers the bitmap later, so the catch blocks below cover only building and starting the
     * request, not the work inside saveDownloadedBitmap.
     */
    public static void downloadImage(final BaseSlidingFragmentActivity activity, final String url) {
        final ApplicationController mApplication =  ApplicationController.getInstance();

        if (mApplication.isReady()) {
            Logger.logVerbose("ImageBusiness", "start download image: " + url);
            try {
                Glide.with(mApplication).asBitmap()
                        .load(url)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                // The resource is cast to Bitmap because asBitmap was requested
                                // and the target is raw-typed.
                                saveDownloadedBitmap((Bitmap) resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                Logger.logDebug("ImageBusiness", "download Image onLoadFailed");
                            }

                            public void saveDownloadedBitmap(Bitmap bitmap, Transition transition) {
                                String dirPath = AppConstants.StoragePaths.imageDir;
                                File dir = new File(dirPath);
                                // Creates the image directory and any missing parents before the
                                // file is written.
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                String filePrefix = "image_mocha_";
                                String fileName = filePrefix + FileUtils2.getFileNameFromPath(url);
                                fileName = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
                                // The name is sanitised except for its extension and then ".jpg"
                                // is appended, which matches the JPEG compression used below.
                                fileName = FileHelper.getFileNameSafeExceptExt(fileName) + ".jpg";
                                String realPath = dirPath + "/" + fileName;
                                File file = new File(dir, fileName);
                                // A file with the same name is never overwritten; the user is told
                                // it exists and nothing is saved.
                                if (file.exists()) {
                                    activity.showToastResAsync(R.string.file_exist);
                                } else {
                                    // realPath and file point at the same location: the string
                                    // form goes to the save helper, and the File form is used for
                                    // the existence check and the media scan.
                                    boolean success = ImageCacheManager.trySaveBitmap(bitmap, realPath, Bitmap.CompressFormat.JPEG);
                                    if (success) {
                                        // Make the saved file visible to the media gallery
                                        FileUtils2.scanMediaFile(mApplication, file);
                                        activity.showToastResAsync(R.string.sticker_download_done);
                                        Logger.logVerbose("ImageBusiness", "onResourceReady: Tải thành công path :" + realPath);
                                    } else {
                                        Logger.logVerbose("ImageBusiness", "onResourceReady: Tải thất bại");
                                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                                    }
                                }
                            }
                        });
            } catch (OutOfMemoryError oome) {
                Logger.logError("ImageBusiness", oome);
            } catch (IllegalArgumentException e) {
                Logger.logError("ImageBusiness", e);
            } catch (Exception e) {
                Logger.logError("ImageBusiness", e);
            }
        }
    }

    /**
     * A null view is ignored. The empty-URL branch also goes through Glide instead of setting the
     * resource directly, so the default image gets the same error, priority and center-crop
     * handling.
     */
    public static void loadImage(ImageView imageView, String url, int defaultResId) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            try {
                Context context = imageView.getContext();
                // The default image is decoded as a fixed 90 dp square, converted to pixels,
                // whatever the size of the view.
                int bimapSize = ListUtils.dpToPx(90);
                RequestOptions options = new RequestOptions()
                        .error(defaultResId)
                        .priority(Priority.HIGH)
                        .override(bimapSize, bimapSize)
                        .dontAnimate()
                        .dontTransform()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .clone();
                Glide.with(context).asDrawable()
                        .load(defaultResId)
                        .apply(options)
                        .into(imageView);
            } catch (OutOfMemoryError oome) {
                Logger.logError("ImageBusiness", oome);
            } catch (IllegalArgumentException e) {
                Logger.logError("ImageBusiness", e);
            } catch (Exception e) {
                Logger.logError("ImageBusiness", e);
            }
        } else {
            try {
                // Any URL that contains ".gif" anywhere, not only as the extension, takes the GIF
                // path, which uses a fixed placeholder and none of the options below.
                if (url.contains(".gif")) {
                    Glide.with(imageView.getContext()).asGif().load(url).placeholder(R.drawable.df_image_home_circle).into(imageView);
                } else {
                    Context context = imageView.getContext();
                    int bimapSize = ListUtils.dpToPx(90);
                    // Unlike the empty-URL branch, the target size is the view's current width and
                    // height. Disk caching is disabled in both branches, so an image is fetched
                    // again unless Glide's memory cache already holds it.
                    RequestOptions options = new RequestOptions()
                            .error(defaultResId)
                            .priority(Priority.HIGH)
                            .override(imageView.getWidth(), imageView.getHeight())
                            .dontAnimate()
                            .dontTransform()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .clone();
                    Glide.with(context)
                            .load(url)
                            .apply(options)
                            .into(imageView);
                }
            } catch (OutOfMemoryError oome) {
                Logger.logError("ImageBusiness", oome);
            } catch (IllegalArgumentException e) {
                Logger.logError("ImageBusiness", e);
            } catch (Exception e) {
                Logger.logError("ImageBusiness", e);
            }

        }
    }
}
