/*
 * Bitmap helpers for writing images to storage, building file paths under the app's storage roots,
 * loading bitmaps into ImageViews, and rendering a View into a JPEG file. The three static save
 * methods each delete any existing file first and then compress at quality 70; they differ in how
 * they report failure: a File, a boolean, or a toast. The path helpers create their parent
 * directory as a side effect and then return a string path. createTempImageFile places its files
 * in a directory from a ThumbnailDirectoryProvider that is rebuilt on each call. getInstance hands
 * out one shared instance, built from the first Context passed in.
 */
package app.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.util.Logger;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCacheManager {
    private final static String TAG = "d";
    private static ImageCacheManager instance;
    /**
     * Bitmap LRU cache whose capacity and entry sizes are both counted in bytes, so eviction
     * follows memory use rather than entry count.
     */
    private LruCache memoryCache = null;
    private DirectoryProvider directoryProvider = null;//dir to store cache image

    public ImageCacheManager(Context context) {
        //MEMORY_CLASS: Get the memory class of this device for the dalvik heap .
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass();
        //Get 1/20  of the available memory for the  memory cache .
        final int cacheSize = 1024 * 1024 * memoryClass / 20;

        memoryCache = new LruCache(cacheSize) {

            protected int bitmapSize(String key, Bitmap bitmap) {
                // Row bytes times height is the size of the pixel buffer; a 1080x1920 ARGB_8888
                // bitmap has 4320 bytes per row, giving 8,294,400.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected int sizeOf(Object key, Object value) {
                // The casts assume every key is a String and every value a Bitmap; any other type
                // put into the cache throws ClassCastException when it is measured.
                return bitmapSize((String) key, (Bitmap) value);
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the Context of the
     * first call fixes the cache size for the process, and later Context arguments are ignored.
     */
    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager(context);
        }
        return instance;
    }

    /**
     * Returns the target File whether or not the write succeeded, so callers have to check its
     * existence or size themselves; only a null path, which makes the File constructor throw,
     * yields null.
     */
    public static File saveBitmap(Bitmap bm, String filePath, Bitmap.CompressFormat format) {
        Logger.logVerbose(TAG, "saveBitmapToPath " + filePath);
        File imageFile = null;
        try {
            imageFile = new File(filePath);
            // If opening the stream fails after this delete, the old file is already gone.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            try (FileOutputStream out = new FileOutputStream(imageFile)) {
            // Lossless formats such as PNG ignore the quality value; the stream is closed both by
            // try-with-resources and by the explicit close, and a second close on a
            // FileOutputStream has no effect.
            bm.compress(format, 70, out);
            out.flush();
            out.close();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "saveBitmapToPath: ", e);
        }

        return imageFile;
    }

    /**
     * Writes a JPEG into the image directory, passes the file to FileUtils2.scanMediaFile, then
     * shows a success toast; any exception along the way, including one from the scan call, shows
     * the generic error toast instead.
     */
    public static void saveBitmapAndNotify(BaseSlidingFragmentActivity activity, String tempSaveName, Bitmap bitmap, ApplicationController mApplication) {
        try {
            File imgFile = new File(AppConstants.StoragePaths.IMAGE_DIR);
            if (!imgFile.exists()) {
                imgFile.mkdirs();
            }
            // tempSaveName is appended unchanged after a slash, so "a.jpg" gives IMAGE_DIR/a.jpg;
            // it must be a bare file name that includes its extension.
            String filePath = AppConstants.StoragePaths.IMAGE_DIR + "/" + tempSaveName;
            Logger.logVerbose(TAG, "saveBitmapToPath " + filePath);
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
            }
            FileUtils2.scanMediaFile(mApplication, imageFile);
            activity.showToastResAsync(R.string.sticker_download_done);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "saveBitmapToPath: ", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Uses the same write steps as saveBitmap, but returns true once the stream closes without an
     * exception and false after any exception.
     */
    public static boolean trySaveBitmap(Bitmap bm, String filePath, Bitmap.CompressFormat format) {
        Logger.logVerbose(TAG, "saveBitmapToPath " + filePath);
        try {
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }

            try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bm.compress(format, 70, out);
            out.flush();
            out.close();
            }
            return true;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "saveBitmapToPath: ", e);
        }
        return false;
    }

    public static void loadImageInto(ApplicationController applicationController, Bitmap bitmap,
                                     Bitmap defaultImage, ImageView imgView) {
        // A null bitmap falls back to defaultImage; the placeholder is entry 6 of the group
        // facade's color drawables and shows until the bitmap cross-fades in, center-cropped. Disk
        // caching is off, so the in-memory bitmap is never written to Glide's disk cache.
        Glide.with(applicationController)
             .asBitmap()
             .load(bitmap == null ? defaultImage : bitmap)
             .transition(BitmapTransitionOptions.withCrossFade())
             .apply(new RequestOptions()
                  .placeholder(applicationController.getGroupFacade().getColorDrawables()[6])
                  .centerCrop()
                  .diskCacheStrategy(DiskCacheStrategy.NONE))
             .into(imgView);
    }

    public static void setImageAlpha(ImageView img, float alpha) {
        img.setAlpha(alpha);
    }

    /**
     * Replaces directoryProvider with a new ThumbnailDirectoryProvider each time getCacheDirectory
     * finds storage mounted.
     */
    private void createProvider() {
        directoryProvider = new ThumbnailDirectoryProvider();
    }

    /**
     * Returns null when external storage is not mounted; in that case directoryProvider is left as
     * it was and no directory is touched.
     */
    private File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
            .getExternalStorageState())) {
            createProvider();
            appCacheDir = directoryProvider.getDirectory();
            // mkdirs returns false for a directory that already exists, which is why exists is
            // checked after it; null is returned only when the directory can neither be created
            // nor found.
            if (appCacheDir != null && !appCacheDir.mkdirs() && !appCacheDir.exists()) {
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * The same thread id always maps to the same path, so 42 gives
     * ROOT_DIR/.Avatar/avatar_group_42.png; the .Avatar directory is created if missing, but the
     * file itself is not.
     */
    public static String getGroupAvatarPath(int threadId) {
        String avatarPath;
        String fileAvatar = "avatar_group_" + threadId;
        String filePath = AppConstants.StoragePaths.ROOT_DIR + "/" + ".Avatar/";
        File fileCacheItem = new File(filePath);
        if (!fileCacheItem.exists()) {
            fileCacheItem.mkdirs();
        }
        avatarPath = filePath + fileAvatar + ".png";
        return avatarPath;
    }

    /**
     * Each call gives a new name because the current time value is appended to the username:
     * username u and time value T give ROOT_DIR/.Background//background_uT.jpg, since the
     * directory string already ends in a slash and File.separator adds another.
     */
    public static String getBackgroundPath(String username) {
        String avatarPath;
        String fileAvatar = username + String.valueOf(TimeUtil.getCurrentTime());
        String filePath = AppConstants.StoragePaths.ROOT_DIR + "/" + ".Background/";
        File fileCacheItem = new File(filePath);
        if (!fileCacheItem.exists()) {
            fileCacheItem.mkdirs();
        }
        avatarPath = filePath + File.separator + "background_" + fileAvatar + ".jpg";
        return avatarPath;
    }

    /**
     * When getCacheDirectory returns null, File.createTempFile uses the system default temp
     * directory. createTempFile inserts a unique number before .jpg, so two names built in the
     * same second do not collide. It throws IOException if the file cannot be created.
     */
    public File createTempImageFile(Context mContext) throws IOException {
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        return File.createTempFile(imageFileName, ".jpg", getCacheDirectory(mContext));
    }

    /**
     * Draws the view into a new w by h RGB_565 bitmap, which has no alpha channel, so transparent
     * areas come out black. Non-positive sizes make createBitmap throw before any try block.
     * Returns the path on success, or null if writing fails.
     */
    public String captureViewToFile(View view, int w, int h) {
        String fname =
            AppConstants.StoragePaths.ROOT_DIR + "/" + ".cpthumbs/image_mocha_" + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        //rotate image
        try {
            // Reads the orientation from the file at fname; 90, 180 and 270 set the matching
            // rotation, and any other value leaves the matrix as identity, so the createBitmap
            // call below applies no rotation.
            ExifInterface exif = new ExifInterface(fname);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
            Logger.logDebug("EXIF", "Exif: " + exifOrientation);
            Matrix matrix = new Matrix();
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Logger.logDebug("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Logger.logDebug("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Logger.logDebug("EXIF", "Exif: " + exifOrientation);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

        try {
            // The .cpthumbs directory under ROOT_DIR must already exist; this method does not
            // create it, and a failed open returns null.
            FileOutputStream out = new FileOutputStream(fname);
            boolean scaled = bitmap.compress(Bitmap.CompressFormat.JPEG, 72, out);
            Logger.logDebug(TAG, "scaled = " + scaled + " height = " + bitmap.getHeight() + " width = " + bitmap.getWidth());
            out.close();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        } finally {
            // Frees the pixel memory of the bitmap that was written, so the caller gets back only
            // the path.
            bitmap.recycle();
        }

        return fname;
    }

}
