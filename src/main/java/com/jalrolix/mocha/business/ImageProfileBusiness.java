/*
 * Keeps the user's profile pictures and cover picture in memory and in a ProfileImageDao store,
 * and draws them into ImageViews with Glide or the app's ImageLoader. init() must run first: it
 * opens the store, builds the three request option sets and loads the uploaded images and the
 * latest cover; until then store and options are null. imageProfiles is kept newest-first, and
 * single inserts are capped by maxSize. When a picture has no readable local file it is downloaded
 * as a bitmap and shown through the main-thread handler. If asked, it is also written under the
 * .Profile folder and the new path saved back through updateImageProfile.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;

import app.database.ProfileImageDao;
import app.image.ImageCacheManager;
import app.image5.ImageLoader;
import app.image5.ImageLoader.BitmapListener;
import app.image5.ImageLoader.LoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * ImageProfileBusiness.java
 */
public class ImageProfileBusiness {
    private static final String TAG = "s";
    private ApplicationController app;
    /**
     * Latest cover row read from the store by loadAllImageProfile or saveCoverProfile; may be
     * null, which getCoverProfile covers.
     */
    private ImageProfile coverProfile;
    private ProfileImageDao store;
    /**
     * Uploaded profile images as ImageProfile objects, newest first, because single inserts and
     * lists are both added at index 0. Replaced wholesale by loadAllImageProfile and
     * deleteAllImageProfile.
     */
    private ArrayList imageProfiles = new ArrayList();
    /**
     * Bound to the main looper so bitmap callbacks can set images on the main thread.
     */
    private android.os.Handler mainHandler;

    // ---- the names other screens use ----

    public ImageProfile getCoverImage() {
        return getCoverProfile();
    }

    /**
     * Saves through saveCoverProfile, which then re-reads the latest cover from the store.
     */
    public void updateCover(ImageProfile imageProfile) {
        saveCoverProfile(imageProfile);
    }

    /** Forgets the stored profile images (before the server's list is saved). */
    public void resetImageProfiles() {
        deleteAllImageProfile();
    }

    /**
     * Puts a list in front of the current images; see insertListImageProfile for the order used
     * when storing.
     */
    public void updateImageProfiles(ArrayList<ImageProfile> images) {
        insertListImageProfile(images);
    }

    /** The full image of a profile picture (see displayImageProfile). */
    public void loadFullImage(ImageView img, ImageProfile imageProfile, boolean saveToDb) {
        displayImageProfile(img, imageProfile, saveToDb);
    }

    /** The grid (thumbnail) image of a profile picture, or the big one when {@code loadBigImage}. */
    public void loadCroppedImage(ImageView img, ImageProfile imageProfile, boolean loadBigImage) {
        displayImageProfileOrThumb(img, imageProfile, loadBigImage);
    }

    /**
     * Counts in-memory images only, not store rows.
     */
    public int getImageProfileCount() {
        return this.imageProfiles.size();
    }

    /**
     * Never returns null: without a stored cover it returns a fresh ImageProfile of type 1, the
     * type every display method treats as a cover.
     */
    public ImageProfile getCoverProfile() {
        ImageProfile imageProfile = this.coverProfile;
        if (imageProfile == null) {
            imageProfile = new ImageProfile();
            imageProfile.setType(1);
        }
        return imageProfile;
    }

    /**
     * Built by initOptions during init(); every display method reads them, so none may run before
     * init().
     */
    private RequestOptions defaultOptions;
    private RequestOptions coverOptions;
    private RequestOptions avatarOptions;

    /**
     * Cap on in-memory profile images, 20 unless init() finds the imageprofile.max.size config.
     */
    private int maxSize = 20;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public ImageProfileBusiness(ApplicationController applicationController) {
        this.app = applicationController;
        AppLogger.logDebug(TAG, "ImageProfileBusiness");
        mainHandler = new android.os.Handler(Looper.getMainLooper());
    }

    /**
     * Maps a grid position for the given column count. Up to 3 columns the position is unchanged.
     * With 5 columns, positions 0–2 move up by 2 and later ones down by 3 (1 → 3, 4 → 1). With 4
     * columns, positions 0–1 move up by 2 and later ones down by 3 (0 → 2, 5 → 2). Any other count
     * gives -1.
     */
    public int getGridPosition(int numColumn, int pos) {
        if (numColumn <= 3) {
            return pos;
        } else if (numColumn == 5) {
            if (pos < 3) {
                return pos + 2;
            } else {
                return pos - 3;
            }
        } else if (numColumn == 4) {
            if (pos < 2) {
                return pos + 2;
            } else {
                return pos - 3;
            }

        } else {
            return -1;
        }
    }

    public ArrayList getImageProfiles() {
        return imageProfiles;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Must run before any store or display call. A non-empty config value must be a plain integer,
     * since Integer.valueOf throws otherwise; a missing or empty value keeps the current maxSize.
     */
    public void init() {
        this.store = ProfileImageDao.getInstance(app);
        initOptions();
        loadAllImageProfile();
        String maxSizeProfile = app.getValtelixBusiness().getConfig("imageprofile.max.size");
        if (!TextUtils.isEmpty(maxSizeProfile)) {
            maxSize = Integer.valueOf(maxSizeProfile);
        }
    }

    /**
     * Skips null input, images not yet uploaded and a full list (size already at maxSize), so this
     * path never grows the list past maxSize. The row goes to the store and to the front of the
     * list.
     */
    public void insertImageProfile(ImageProfile imageProfile) {
        if (imageProfile == null || !imageProfile.isUploaded() || imageProfiles.size() >= maxSize) {
            return;
        }
        AppLogger.logDebug(TAG, "insertImageProfile");
        store.insert(imageProfile);
        imageProfiles.add(0, imageProfile);
    }

    /**
     * No uploaded or size check here. The list is copied to the front of memory in its given
     * order, then the caller's own list is reversed and stored: [A, B, C] puts A, B, C first in
     * memory and is stored as C, B, A.
     */
    public void insertListImageProfile(ArrayList profiles) {
        AppLogger.logDebug(TAG, "insertListImageProfile");
        imageProfiles.addAll(0, profiles);
        // đảo list trước khi insert vào db
        Collections.reverse(profiles);
        store.insertAll(profiles);

    }

    /**
     * A profile id of 0 means a new row, which is inserted; otherwise the existing row is updated.
     * The cover is then re-read as the store's latest profile image rather than taken from the
     * argument.
     */
    public void saveCoverProfile(ImageProfile imageProfile) {
        if (imageProfile == null) return;
        if (imageProfile.getProfileId() == 0) {
            store.insert(imageProfile);
        } else {
            store.update(imageProfile);
        }
        coverProfile = store.getLatestProfileImage();
    }

    /**
     * Unlike insertImageProfile, this still runs when the list holds exactly maxSize images and
     * stops only above that. The store row is updated, then the first in-memory entry with the
     * same profile id is replaced; with no match the list is left as is.
     */
    public void updateImageProfile(ImageProfile imageProfile) {
        if (imageProfile == null || !imageProfile.isUploaded() || imageProfiles.size() > maxSize) {
            return;
        }
        AppLogger.logDebug(TAG, "updateImageProfile");
        store.update(imageProfile);
        for (int index = 0; index < imageProfiles.size(); index++) {
            ImageProfile image = (ImageProfile) imageProfiles.get(index);
            if (imageProfile.getProfileId() == image.getProfileId()) {
                imageProfiles.set(index, imageProfile);
                break;
            }
        }
    }

    public void deleteAllImageProfile() {
        store.deleteAll();
        AppLogger.logDebug(TAG, "deleteAllImageProfile");
        this.imageProfiles = new ArrayList();
    }

    /**
     * pos must be the image's index in imageProfiles. An out-of-range pos throws before the file
     * check, so the local file is kept; either way the exception is only logged and the store row
     * is still deleted.
     */
    public void deleteImageProfile(ImageProfile imageProfile, int pos) {
        AppLogger.logDebug(TAG, "deleteImageProfile");
        try {
            imageProfiles.remove(pos);
            if (!TextUtils.isEmpty(imageProfile.getLocalPath())) {
                File fileProfile = new File(imageProfile.getLocalPath());
                if (fileProfile.exists()) {
                    AppLogger.logDebug(TAG, "deleteImageProfile path=" + imageProfile.getLocalPath());
                    fileProfile.delete();
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG,"delete file exception", e);
        }
        store.delete(imageProfile);
    }

    /**
     * Reloads memory from the store: only uploaded images, plus the latest cover.
     */
    public void loadAllImageProfile() {
        AppLogger.logDebug(TAG, "loadAllImageProfile");
        this.imageProfiles = store.getUploadedImages();
        coverProfile = store.getLatestProfileImage();
    }

    /**
     * With an empty string the listener gets onLoadError(null) and nothing is loaded. Otherwise
     * the string passed as time is given to ImageLoader as the source, with the disk-cached,
     * center-cropped avatar options.
     */
    public void displayImageWithCallback(ImageView avatar, String time, LoadListener listener) {
        if (TextUtils.isEmpty(time)) {
            if (listener != null) {
                listener.onLoadError(null);
            }
        } else {
            ImageLoader imageLoader = new ImageLoader(avatar, listener);
            imageLoader.loadImage(time, avatarOptions);
        }
    }

    /**
     * Shows the default profile picture bundled in the app assets.
     */
    public void displayDefaultImage(ImageView image) {
        Glide.with(app)
                .load("file:///android_asset/profile/img_profile_default.png")
                .apply(defaultOptions)
                .into(image);
    }

    /**
     * Loads from a local file when the stored path exists, otherwise fetches the remote image,
     * which displayAndSaveImageProfile can also save. The decode size is the screen width capped
     * at 600, so a 1080-pixel screen decodes at 600 and a 480-pixel one at 480.
     */
    public void displayImageProfile(ImageView img, ImageProfile imageProfile, final boolean saveToDb) {
        if (imageProfile == null) {
            displayDefaultImage(img);
            AppLogger.logDebug(TAG, "displayImageProfile imageProfile null");
            return;
        }
        final ImageView view = img;
        final ImageProfile finalImageProfile = imageProfile;
        final Context finalContext = view.getContext();
        int size = finalContext.getResources().getDisplayMetrics().widthPixels;
        if (size > 600) {
            size = 600;
        }
        final int sizeFinal = size;
        final String imagePath = finalImageProfile.getLocalPath();
        AppLogger.logVerbose(TAG, "displayImageProfile: imagePath: " + imagePath);
        // Taken once so the saved file name and the stored time carry the same value.
        final long now = new Date().getTime();
        if (TextUtils.isEmpty(imagePath)) {
            AppLogger.logVerbose(TAG, "displayImageProfile--- path empty");
            // khong co path trong db =>load ve va save vao file va path
            displayAndSaveImageProfile(finalImageProfile, view, now, saveToDb, sizeFinal);
        } else {// co duong dan => tim trong sdcard
            File avatarFile = new File(imagePath);
            if (avatarFile.exists()) { // co file => load
                final String fileUri = "file://" + imagePath;
                AppLogger.logVerbose(TAG, "displayImageProfile--- avatarFile.exists=" + avatarFile.getPath());
                // Covers use the center-cropped cover options; other images are decoded to the
                // square size computed above.
                if (finalImageProfile.getType() == 1) {
                    AppLogger.logDebug(TAG, "displayImageProfile IMAGE_COVER=" + fileUri);
                    Glide.with(app)
                            .load(fileUri)
                            .apply(coverOptions)
                            .into(view);
                } else {
                    // Works on a clone, so the size override belongs to this request and not to
                    // the shared defaultOptions.
                    RequestOptions options = defaultOptions.clone().override(sizeFinal, sizeFinal);
                    Glide.with(app)
                            .load(fileUri)
                            .apply(options)
                            .into(view);
                }
            } else { // ko co file => load lai + save
                // A path whose file no longer exists is treated like no path: the image is fetched
                // again.
                AppLogger.logVerbose(TAG, "displayImageProfile file not found id=" + imageProfile.getProfileId() + " ; url=" + imageProfile.getLocalPath());
                displayAndSaveImageProfile(finalImageProfile, view, now, saveToDb, sizeFinal);
            }
        }
    }

    /**
     * Decodes the URL at w × h with the default options.
     */
    public void displayImageResized(ImageView img, String url,int w,int h) {
        RequestOptions options = defaultOptions.override(w, h);
        Glide.with(app)
                .load(url)
                .apply(options)
                .into(img);
    }

    /**
     * hien thi anh profile hoac thumb
     *
     * @param loadBigImage = false hien thi thumb, ngc lai hien thi anh full
     */
    public void displayImageProfileOrThumb(ImageView img, ImageProfile imageProfile, boolean loadBigImage) {
        // Without a remote URL the default asset is shown; unlike displayImageProfile, no local
        // file is consulted.
        if (imageProfile == null || TextUtils.isEmpty(imageProfile.getImageUrl())) {
            displayDefaultImage(img);
            AppLogger.logDebug(TAG, "displayImageProfile imageProfile null");
            return;
        }
        final ImageView view = img;
        final ImageProfile finalImageProfile = imageProfile;
        final Context finalContext = view.getContext();
        if (imageProfile.getType() == 1) {
            Glide.with(app)
                    .load(finalImageProfile.getImageUrl())
                    .apply(coverOptions)
                    .into(view);
        } else if (!loadBigImage) {
            // The caption field serves as the thumbnail URL here; when it is empty the full image
            // URL is used instead.
            String urlThumb = finalImageProfile.getCaption();
            if (TextUtils.isEmpty(urlThumb)) {
                // khong co thumb load anh full
                urlThumb = finalImageProfile.getImageUrl();
            }
            // Thumbnails are a third of the screen width, capped at 300: a 720-pixel screen gives
            // 240, and a 1080-pixel one gives 360, which is cut to 300.
            int size = finalContext.getResources().getDisplayMetrics().widthPixels;
            int sizeLoad = size / 3;
            if (sizeLoad > 300) {
                sizeLoad = 300;
            }
            RequestOptions options = defaultOptions.override(sizeLoad, sizeLoad);
            Glide.with(app)
                    .load(urlThumb)
                    .apply(options)
                    .into(view);
        } else {
            String url = imageProfile.getImageUrl();
            Glide.with(app)
                    .load(url)
                    .apply(defaultOptions)
                    .into(view);
        }
    }

    /**
     * Shows a thumbnail first, then the full image. The Handler objects below are created on the
     * calling thread, so this must be called from a thread with a Looper, normally the main
     * thread.
     */
    public void displayImageProfileFriendWithThumb(ImageView img, ImageProfile imageProfile) {
        if (imageProfile == null || TextUtils.isEmpty(imageProfile.getImageUrl())) {
            displayDefaultImage(img);
            AppLogger.logDebug(TAG, "displayImageProfile imageProfile null");
            return;
        }
        final ImageView view = img;
        final ImageProfile finalImageProfile = imageProfile;
        if (imageProfile.getType() == 1) {
            Glide.with(app)
                    .load(finalImageProfile.getImageUrl())
                    .apply(coverOptions)
                    .into(view);
        } else {
            // load anh thumb;
            String urlThumb = finalImageProfile.getCaption();
            AppLogger.logVerbose(TAG, "displayImageProfileFriendWithThumb: urlThumb" + urlThumb + " image: " + imageProfile.toString());
            if (!TextUtils.isEmpty(urlThumb)) {

                // After the thumbnail loads, the full image is fetched as a bitmap and set when
                // ready, so the thumbnail stays visible meanwhile. After a failed thumbnail, Glide
                // loads the full image straight into the view.
                ImageLoader imageLoader = new ImageLoader(view, new LoadListener() {
                    private void retryDirect(ImageView view, ImageProfile imageProfile) {
                        loadImageBigSize(view, imageProfile, true);
                    }

                    private void retryWithBitmapLoader(ImageView view, ImageProfile imageProfile) {
                        loadImageBigSize(view, imageProfile, false);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadSuccess() {
                        new android.os.Handler().post(() -> {
                            retryWithBitmapLoader(view, imageProfile);
                        });
                    }

                    @Override
                    public void onLoadError(GlideException e) {
                        new android.os.Handler().post(() -> {
                            retryDirect(view, imageProfile);
                        });
                    }
                });
                imageLoader.loadImage(urlThumb, defaultOptions);

            } else {
                // With no thumbnail, the full image is loaded directly on the next turn of the
                // calling thread's looper.
                new android.os.Handler().post(() -> {
                    loadImageBigSizeDirect(view, imageProfile);
                });
            }

        }

    }

    /**
     * The progress view is shown when loading starts and hidden on both success and error.
     */
    public void displayImageWithProgress(ImageView image, String url, ProgressLoading progressLoading, int width, int height) {
        ImageLoader imageLoader = new ImageLoader(image, new LoadListener() {
            @Override
            public void onStart() {
                progressLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess() {
                progressLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError(GlideException e) {
                progressLoading.setVisibility(View.GONE);
            }
        });
        imageLoader.loadImage(url, defaultOptions);
    }

    /**
     * directLoad true hands the URL to Glide for the view. False loads a bitmap and sets it
     * through mainHandler, so the view is only touched on the main thread. A failed bitmap load
     * leaves whatever the view already shows.
     */
    private void loadImageBigSize(ImageView view, ImageProfile imageProfile, boolean directLoad) {
        String url = imageProfile.getImageUrl();
        AppLogger.logVerbose(TAG, "loadImageBigSize: url: " + url + " imageProfile: " + imageProfile.toString());
        if (!directLoad) {
            ImageLoader loader = new ImageLoader(new BitmapListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadFailed(String url, GlideException e) {

                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (bitmap != null && mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });

                    }

                }
            });
            loader.loadBitmapWithOptions(url, defaultOptions);
        } else {
            Glide.with(app)
                    .load(url)
                    .apply(defaultOptions)
                    .into(view);
        }
    }

    private void loadImageBigSizeDirect(ImageView view, ImageProfile imageProfile) {
        loadImageBigSize(view, imageProfile, true);
    }


    // load anh hien thi, save vao db, save vao thu muc .Profile, tao luon path trong db
    private void displayAndSaveImageProfile(
            final ImageProfile imageProfile, final ImageView view, final long now, final boolean saveToDB, final int size) {
        if (imageProfile == null) return;
        // Type 1 is a cover: it is fetched with the cover options and, when saveToDB is set,
        // written to disk before being shown. An empty cover URL returns without touching the
        // view.
        if (imageProfile.getType() == 1) {
            AppLogger.logDebug(TAG, "displayAndSaveImageProfile isSaveDB=" + saveToDB + "; IMAGE_COVER=" + imageProfile.getImageUrl());
            if (TextUtils.isEmpty(imageProfile.getImageUrl())) {
                return;
            }
            ImageLoader loader = new ImageLoader(new BitmapListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadFailed(String url, GlideException e) {

                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    // save vao file, save imageProfile xuong db
                    if (saveToDB) {
                        saveImageToFile(imageProfile, bitmap, now);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            });

            loader.loadBitmapWithOptions(imageProfile.getImageUrl(), coverOptions);

        } else {
            // For other images an empty URL shows the default asset. Otherwise the view shows the
            // placeholder drawable when loading starts, then the bitmap decoded at size × size;
            // when saveToDB is set the bitmap is saved after display is posted.
            if (TextUtils.isEmpty(imageProfile.getImageUrl())) {
                //load asset
                displayDefaultImage(view);
                return;
            }
            AppLogger.logDebug(TAG, "displayAndSaveImageProfile isSaveDB=" + saveToDB + "; IMAGE_PROFILE=" + imageProfile.getImageUrl());
            RequestOptions options = defaultOptions.override(size, size);
            ImageLoader loader = new ImageLoader(new BitmapListener() {
                @Override
                public void onLoadStart() {
                    view.setImageResource(R.drawable.ic_images_default);
                }

                @Override
                public void onLoadFailed(String url, GlideException e) {

                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                    // save vao file, save imageProfile xuong db
                    if (saveToDB) {
                        saveImageToFile(imageProfile, bitmap, now);
                    }

                }
            });
            loader.loadBitmapWithOptions(imageProfile.getImageUrl(), options);
        }

    }


    /**
     * Writes the bitmap as a JPEG under ROOT_PATH/.Profile, creating the folder if needed. Covers
     * are named image_cover_<now>.jpg and others image_mocha__<id>_<now>.jpg, so id 12 with now
     * 5000 gives image_mocha__12_5000.jpg.
     */
    private void saveImageToFile(ImageProfile imageProfile, Bitmap bitmap, long now) {
        // save file to storage
        File fileIcon = new File(AppConstants.StoragePaths.ROOT_PATH + "/.Profile");
        if (!fileIcon.exists()) {
            fileIcon.mkdirs();
        }
        String path;
        if (imageProfile.getType() == 1) {
            path = AppConstants.StoragePaths.ROOT_PATH + "/.Profile/image_cover_" + now + ".jpg";
        } else {
            path = AppConstants.StoragePaths.ROOT_PATH + "/.Profile/image_mocha__" + imageProfile.getProfileId() + "_" + now + ".jpg";

        }
        // The manager instance is obtained before the static save call; the returned value is not
        // kept.
        ImageCacheManager.getInstance(app);
        ImageCacheManager.trySaveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
        // save path -> db
        imageProfile.setLocalPath(path);
        imageProfile.setTime(now);
        // Persists the new path and time through updateImageProfile, which writes only uploaded
        // images and only while the list holds at most maxSize; it also replaces the matching
        // in-memory entry.
        updateImageProfile(imageProfile);
    }

    /**
     * defaultOptions skip the disk cache, so those images are fetched again when not in memory;
     * the avatar and cover options use automatic disk caching and center-crop. All three sets
     * disable animation and use one colour for both placeholder and error.
     */
    private void initOptions() {
        defaultOptions = new RequestOptions()
                .placeholder(R.color.bg_onmedia_content_item)
                .error(R.color.bg_onmedia_content_item)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.avatar_default)
                .error(R.color.avatar_default)
                .dontAnimate()
                .dontTransform()
                .centerCrop();
        // avatarOptions is the chain started on options above, with caching and format added.
        avatarOptions = options
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);
        coverOptions = new RequestOptions()
                .placeholder(R.color.bg_onmedia_content_item)
                .error(R.color.bg_onmedia_content_item)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);
    }

    /**
     * Returns the same list as getImageProfiles.
     */
    public ArrayList getImageProfileList() {
        return getImageProfiles();
    }
}
