/*
 * Shows images in ImageViews through Glide, from remote URLs, local file paths and drawable
 * resources, and also decodes Bitmaps directly from a URL or a file. Most public entry points
 * check the url first: an empty url shows a default drawable through displayResource or
 * displayDefaultResource, and a non-empty one goes to loadImage, displayImageWithTransform or
 * displayWithSizeFallback, which build the RequestOptions. Each builder reads the view's current
 * width and height and passes them as the override size only when both are positive; otherwise
 * Glide sizes the request itself. The only shared state is TAG, and most methods catch errors and
 * log them through Logger instead of throwing.
 */
package app.image2;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cm.PositionedCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Every member is static, so the class is used through its name and never instantiated.
 */
public abstract class ImageBusiness {
    /**
     * Tag passed to Logger for every caught error and debug line below.
     */
    private static final String TAG = "ImageBusiness";

    /**
     * An empty or null url shows the profile drawable as a plain resource; any other url is
     * fetched by loadImage. The index does not change the drawable, because getProfileDrawable
     * ignores it.
     */
    public static void displayOrFallback(String url, ImageView view, int index) {
        if (TextUtils.isEmpty(url)) {
            displayResource(view, getProfileDrawable(index));
        } else {
            // tab_shadow shows while loading, and the profile drawable shows on failure; with a
            // null transformation, loadImage takes its center-crop branch.
            loadImage(view, url, R.drawable.tab_shadow, getProfileDrawable(index), (Transformation) null);
        }
    }

    /** A cover image (16:9 default while loading and on failure). */
    public static void displayImage(String url, ImageView view) {
        // Only reorders the arguments; the request is built by displayWithSizeFallback with the
        // 16:9 home drawable, so a non-empty url is decoded at 640x360.
        displayHomeBanner(view, url);
    }

    /**
     * Both the placeholder and the error drawable are the 16:9 home image, so an empty url shows
     * that drawable and a failed load looks the same as loading.
     */
    public static void displayHomeBanner(ImageView view, String url) {
        displayWithSizeFallback(view, url, R.drawable.df_image_home_16_9,
                R.drawable.df_image_home_16_9);
    }

    /**
     * Shows the media avatar drawable through the same app-wide transformation path used for other
     * default resources.
     */
    public static void displayDefaultAvatar(ImageView view) {
        displayDefaultResource(view, R.drawable.df_avatar_media);
    }

    /**
     * Always loads the fixed df_cover_media drawable, never a url, and rounds its corners by
     * radius pixels with a cross-fade.
     */
    public static void displayRounded(ImageView view, int radius) {
        if (view == null) return;
        try {
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();

            // A view that is not laid out yet reports 0 for width and height; skipping override
            // then lets Glide wait for the view's own size instead of decoding at 0x0.
            if (width > 0 && height > 0) {
                RequestOptions options = new RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new RoundedCorners(radius));
                // With cross-fade enabled, the previous drawable fades out while the new one fades
                // in, instead of staying drawn beneath it.
                Glide.with(context).load(R.drawable.df_cover_media).apply(options).transition(new DrawableTransitionOptions().crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true))).into(view);
            } else {
                RequestOptions options = new RequestOptions()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new RoundedCorners(radius));
                Glide.with(context).load(R.drawable.df_cover_media).apply(options).transition(new DrawableTransitionOptions().crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true))).into(view);
            }
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Unlike the other loaders, the caller supplies the decode size, and nothing catches errors
     * here. The placeholder also serves as the error drawable.
     */
    public static void displaySized(ImageView view, String url, int placeholder, int width, int height) {
        if (view == null) return;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide.with(view) ties the request to the lifecycle that owns the view; the 200 ms fade
        // is shorter than the 500 ms used by loadImage.
        Glide.with(view).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade(200)).into(view);
    }

    /**
     * Main url loader that many display methods reach. The activity check runs first, then a
     * choice between four option sets: with or without a transformation, and with or without a
     * measured size.
     */
    public static void loadImage(ImageView view, String url, int placeholder, int error, Transformation transformation) {
        if (view == null) return;
        try {
            Context context = view.getContext();
            // Skip loading into a view whose activity is going away
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                // Glide.with rejects a destroyed activity with IllegalArgumentException, so this
                // early return stops the request before it is built; a view whose context is not
                // an Activity skips the check.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // Width and height are read now, so a view that is still unmeasured gives 0 and falls
            // into the branch without override.
            int width = view.getWidth();
            int height = view.getHeight();
            // A null transformation means a plain center-cropped load with a 500 ms cross-fade,
            // and no priority is set.
            if (transformation == null) {
                if (width > 0 && height > 0) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(placeholder)
                            .error(error)
                            .override(width, height)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    // Example: a laid-out view of 300x200 px decodes the url at 300x200 instead of
                    // at the source size, which keeps memory use bounded in lists.
                    Glide.with(view).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade(500)).into(view);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(placeholder)
                            .error(error)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    Glide.with(context).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade(500)).into(view);
                }
            } else {
                // Loads from callers that pass a transformation, such as the playlist corners and
                // the PositionedCrop song variants, use HIGH priority and the transformation
                // given.
                if (width > 0 && height > 0) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(placeholder)
                            .override(width, height)
                            .error(error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .fitCenter()
                            .transform(transformation);
                    DrawableTransitionOptions transition = new DrawableTransitionOptions();
                    transition.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
                    DrawableTransitionOptions.withCrossFade(500);
                    // The transition built just above, with cross-fade enabled, is the one
                    // attached to this request.
                    Glide.with(context).load(url).apply(options).transition(transition).into(view);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(placeholder)
                            .error(error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .fitCenter()
                            .transform(transformation);
                    DrawableTransitionOptions transition = new DrawableTransitionOptions();
                    transition.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
                    DrawableTransitionOptions.withCrossFade(500);
                    Glide.with(context).load(url).apply(options).transition(transition).into(view);
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * An empty url shows the album drawable as a resource. Otherwise df_image shows while loading
     * and the album drawable shows on failure; the index does not affect the drawable chosen.
     */
    public static void displayAlbumImage(String url, ImageView view, long index) {
        if (TextUtils.isEmpty(url)) {
            displayResource(view, getAlbumDrawable(index));
        } else {
            loadImage(view, url, R.drawable.df_image, getAlbumDrawable(index), (Transformation) null);
        }
    }

    /**
     * Loads the url as a Bitmap with corners rounded by 150 px, using ic_call_blur both while
     * loading and on failure.
     */
    public static void displayBlurred(ImageView view, String url) {
        if (view == null) return;
        try {
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            RequestOptions options;
            // Both branches differ only in override; an unmeasured view is sized by Glide when it
            // lays out.
            if (width > 0 && height > 0) {
                options = new RequestOptions()
                        .override(width, height)
                        .placeholder(R.drawable.ic_call_blur)
                        .error(R.drawable.ic_call_blur)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new RoundedCorners(150));
            } else {
                options = new RequestOptions()
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.ic_call_blur)
                        .error(R.drawable.ic_call_blur)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new RoundedCorners(150));
            }
            // asBitmap makes Glide decode a single still Bitmap, which is why a Bitmap transition
            // is used here instead of a drawable one.
            Glide.with(context).asBitmap().load(url).apply(options).transition(BitmapTransitionOptions.withCrossFade()).into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * The listener gets Glide's load-failed and resource-ready callbacks; if it returns true,
     * Glide does not set the result on the view itself.
     */
    public static void loadImageWithCallback(ImageView view, String url, RequestListener listener) {
        if (view == null) return;
        try {
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            // A white color serves as both placeholder and error. RESOURCE disk caching stores
            // only the decoded, transformed result, not the original download.
            RequestOptions options = new RequestOptions()
                    .placeholder(com.brarevio.R.color.white)
                    .error(com.brarevio.R.color.white)
                    .priority(Priority.HIGH)
                    .circleCrop()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // override returns the same options object, so reassigning it is harmless; unmeasured
            // views keep Glide's own sizing.
            if (width > 0 && height > 0) {
                options = options.override(width, height);
            }
            // No transition is set, so the image appears with Glide's default transition.
            Glide.with(context).load(url).apply(options).listener(listener).into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Loads an image file from disk by path. Explicit width and height take effect only when both
     * are positive; passing 0 for both falls back to the view's measured size.
     */
    public static void loadLocalFile(ImageView view, String path, int placeholder, int error, int width, int height, Transformation transformation) {
        if (view == null) return;
        try {
            Context context = view.getContext();
            // A null path makes File throw NullPointerException, which the generic catch below
            // logs.
            Uri uri = Uri.fromFile(new File(path));
            int targetWidth = width;
            int targetHeight = height;
            // Only the 0 and 0 pair triggers the fallback. Example: width 0 with height 200 keeps
            // targetWidth 0, so the override check below fails and Glide sizes the load itself.
            if (width == 0 && height == 0) {
                targetWidth = view.getMeasuredWidth();
                targetHeight = view.getMeasuredHeight();
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Measured size can also be 0 before the first layout pass, and then no override is
            // applied.
            if (targetWidth > 0 && targetHeight > 0) {
                options.override(targetWidth, targetHeight);
            }
            // Without a transformation the file fades in over 500 ms; with one, the extra crops
            // and the transformation are added to the same options before loading.
            if (transformation == null) {
                Glide.with(context).load(uri).apply(options).transition(DrawableTransitionOptions.withCrossFade(500)).into(view);
            } else {
                options.centerCrop().fitCenter().transform(transformation);
                DrawableTransitionOptions transition = new DrawableTransitionOptions();
                transition.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
                DrawableTransitionOptions.withCrossFade(500);
                Glide.with(context).load(uri).apply(options).transition(transition).into(view);
            }
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * An empty path does nothing, so the view keeps whatever it showed before. Otherwise the file
     * is loaded at the view's measured size with df_image_home as placeholder and error.
     */
    public static void displayHomeImage(ImageView view, String path) {
        if (!TextUtils.isEmpty(path)) {
            loadLocalFile(view, path, R.drawable.df_image_home, R.drawable.df_image_home, 0, 0, (Transformation) null);
        }
    }

    /**
     * An empty url shows the video default through the app-wide transformation. Otherwise the load
     * uses the 16:9 home placeholder, with the error drawable from pickRandomHomeDrawable, which
     * always returns the same 16:9 drawable.
     */
    public static void displayHomeThumb(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomVideoDrawable());
        } else {
            displayImageWithTransform(view, url, R.drawable.df_image_home_16_9, pickRandomHomeDrawable());
        }
    }

    /**
     * An empty url is handled by displayDefaultResource, which checks the view for null. For a
     * non-empty url a null view reaches view.getWidth inside the try, and the NullPointerException
     * is logged.
     */
    public static void displayWideBanner(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomVideoDrawable());
        } else {
            // Only a placeholder is set here and no error drawable, so a failed load leaves
            // Glide's default failure display.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.df_image_home_21_9)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .circleCrop()
                    .centerCrop();
            try {
                int width = view.getWidth();
                int height = view.getHeight();
                if (width > 0 && height > 0) {
                    options.override(width, height);
                }
                Glide.with(view.getContext()).load(url).apply(options).into(view);
            } catch (OutOfMemoryError e) {
                Logger.logError(TAG, e);
            } catch (IllegalArgumentException e) {
                Logger.logError(TAG, e);
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
    }

    /**
     * Same flow as displayHomeThumb, but with the poster placeholder while loading.
     */
    public static void displayPoster(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomVideoDrawable());
        } else {
            displayImageWithTransform(view, url, R.drawable.df_image_home_poster, pickRandomHomeDrawable());
        }
    }

    /**
     * Despite the name, this loads straight into the given view as a Bitmap at IMMEDIATE priority
     * and skips the memory cache, so each call decodes again from disk or network.
     */
    public static void preloadImage(String url, int placeholder, ImageView view) {
        try {
            Context context = view.getContext();
            // A null view makes getContext throw NullPointerException inside the try, so it is
            // logged and not thrown.
            RequestOptions options = new RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(placeholder)
                    .skipMemoryCache(true)
                    .clone()
                    .fitCenter()
                    .circleCrop();
            Glide.with(context).asBitmap().load(url).apply(options).into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Chooses between a four-image grid and a single cover. A null view argument returns at once
     * without changing any visibility.
     */
    public static void displayPlaylistCovers(List urls, ImageView topLeft, ImageView topRight, ImageView bottomRight, ImageView bottomLeft, View grid) {
        if (topLeft == null || bottomLeft == null || topRight == null || bottomRight == null || grid == null) return;
        // An empty list hides the grid and the three extra views and shows the default cover in
        // topLeft by passing an empty url.
        if (ActivityUtils2.isEmpty(urls)) {
            grid.setVisibility(View.GONE);
            topLeft.setVisibility(View.VISIBLE);
            topRight.setVisibility(View.GONE);
            bottomLeft.setVisibility(View.GONE);
            bottomRight.setVisibility(View.GONE);
            displayAlbumCover(topLeft, "");
            return;
        }
        // Four or more urls fill the grid with the first four; any extra urls are ignored.
        // Elements are cast to String, so each one used must be a String.
        if (urls.size() >= 4) {
            grid.setVisibility(View.VISIBLE);
            topLeft.setVisibility(View.VISIBLE);
            topRight.setVisibility(View.VISIBLE);
            bottomLeft.setVisibility(View.VISIBLE);
            bottomRight.setVisibility(View.VISIBLE);
            // The order is top-left, top-right, bottom-right, bottom-left, so urls.get(2) goes to
            // bottomRight and urls.get(3) goes to bottomLeft.
            displayPlaylistTopLeft(topLeft, (String) urls.get(0));
            displayPlaylistTopRight(topRight, (String) urls.get(1));
            displayPlaylistBottomRight(bottomRight, (String) urls.get(2));
            displayPlaylistBottomLeft(bottomLeft, (String) urls.get(3));
        } else {
            // One to three urls show only the first one as a single cover. Example: three urls
            // hide the grid and load urls.get(0) into topLeft.
            grid.setVisibility(View.GONE);
            topLeft.setVisibility(View.VISIBLE);
            topRight.setVisibility(View.GONE);
            bottomLeft.setVisibility(View.GONE);
            bottomRight.setVisibility(View.GONE);
            displayAlbumCover(topLeft, (String) urls.get(0));
        }
    }

    /**
     * Remote counterpart of displayHomeImage: an empty url changes nothing, and any other url goes
     * to loadImage with df_image_home for both placeholder and error.
     */
    public static void displayImageHome(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            loadImage(view, url, R.drawable.df_image_home, R.drawable.df_image_home, (Transformation) null);
        }
    }

    /**
     * Pairs the url with the transformation that ApplicationController returns from
     * getImageLoader, so these loads take loadImage's HIGH-priority transformation branch.
     */
    protected static void displayImageWithTransform(ImageView view, String url, int placeholder, int error) {
        if (view == null) return;
        Transformation transformation = ApplicationController.getInstance().getImageLoader();
        loadImage(view, url, placeholder, error, transformation);
    }

    /**
     * Forwards to loadImage unchanged after the null check; no listener is attached.
     */
    protected static void loadWithListener(ImageView view, String url, int placeholder, int error, Transformation transformation) {
        if (view == null) return;
        loadImage(view, url, placeholder, error, transformation);
    }

    /**
     * There is no null check and no catch here, so failures reach the caller. The request is tied
     * to the application instance, not to an activity.
     */
    public static void displayCenterCropBanner(String url, ImageView view) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.df_image_home_16_9)
                .error(R.drawable.df_image_home_16_9)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // The app-wide transformation from getImageLoader is applied after centerCrop on this
        // request.
        Glide.with(ApplicationController.getInstance()).load(url).apply(options).centerCrop()
                .transform(ApplicationController.getInstance().getImageLoader()).into(view);
    }

    /**
     * Loads into a caller-supplied Glide Target instead of a view, for example to receive the
     * Bitmap in code. A null context or target makes it return without loading.
     */
    public static void preloadIntoTarget(Context context, String url, int placeholder, Target target) {
        if (context == null || target == null) return;
        try {
            // With an empty url the placeholder resource itself becomes the image, so the target
            // still receives a Bitmap.
            if (TextUtils.isEmpty(url)) {
                RequestOptions options = new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(context).asBitmap().load(placeholder).apply(options).into(target);
            } else {
                // The url case matches preloadImage: IMMEDIATE priority, memory cache skipped,
                // with the placeholder shown to the target while loading.
                RequestOptions options = new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(placeholder)
                        .skipMemoryCache(true)
                        .clone()
                        .fitCenter()
                        .circleCrop();
                Glide.with(context).asBitmap().load(url).apply(options).into(target);
            }
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Uses df_image_home_poster, which matches none of the fixed sizes in displayWithSizeFallback,
     * so the decode size follows the view's measured size.
     */
    public static void displayPosterImage(String url, ImageView view) {
        displayWithSizeFallback(view, url, R.drawable.df_image_home_poster,
                R.drawable.df_image_home_poster);
    }

    /**
     * Shows a drawable resource through Glide rather than setImageResource, so it gets the same
     * sizing and caching as a remote image.
     */
    public static void displayResource(ImageView view, int resId) {
        if (view == null) return;
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            Context context = view.getContext();
            // override modifies this options object in place, and the clone taken when applying it
            // gives the request its own copy.
            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            if (width > 0 && height > 0) {
                options.override(width, height);
            }
            Glide.with(context).load(resId).apply(options.clone()).into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * There is no null check; a null view throws inside the try and is logged. dontAnimate shows
     * the resource without any transition.
     */
    public static void displayResourceFit(ImageView view, int resId) {
        try {
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .circleCrop()
                    .fitCenter()
                    .dontAnimate()
                    .clone();
            if (width > 0 && height > 0) {
                options = options.override(width, height);
            }
            Glide.with(context).load(resId).apply(options).into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Default drawables shown through here get the app-wide transformation from getImageLoader
     * followed by a circle crop.
     */
    public static void displayDefaultResource(ImageView view, int resId) {
        if (view == null) return;
        Transformation transformation = ApplicationController.getInstance().getImageLoader();
        displayResourceWithTransform(view, resId, transformation);
    }

    /**
     * Shows a drawable resource with the given transformation; the playlist corners pass their
     * PositionedCrop here when the url is empty.
     */
    protected static void displayResourceWithTransform(ImageView view, int resId, Transformation transformation) {
        if (view == null) return;
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            Context context = view.getContext();
            RequestOptions options;
            // MultiTransformation runs its parts in order, so the given transformation is applied
            // first and CircleCrop runs on its output.
            if (width > 0 && height > 0) {
                options = RequestOptions.bitmapTransform(transformation)
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter()
                        .transform(new MultiTransformation<Bitmap>(transformation, new CircleCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .clone();
                Glide.with(context).load(resId).apply(options).into(view);
            } else {
                options = RequestOptions.bitmapTransform(transformation)
                        .priority(Priority.HIGH)
                        .fitCenter()
                        .transform(new MultiTransformation<Bitmap>(transformation, new CircleCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .clone();
                Glide.with(context).load(resId).apply(options).into(view);
            }
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Blocking download: the URL stream is opened and decoded on the calling thread. It returns
     * null on any error, and also when BitmapFactory cannot decode the data.
     */
    public static Bitmap downloadBitmap(String url) {
        Logger.logDebug(TAG, "downloadImageBitmap: " + url);
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            // A malformed url makes the URL constructor throw, which the generic catch logs; the
            // stream stays null, so the finally block skips closing it.
            stream = FirebasePerfUrlConnection.openStream(new URL(url));
            // decodeStream reads the whole image at full resolution, with no sampling, so a very
            // large image can raise the OutOfMemoryError caught below.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            // The stream is closed whether or not decoding succeeds.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
        }
        // The result is null when any step above failed, so callers must check it before use.
        return bitmap;
    }

    /**
     * Both the empty-url default and the error drawable come from pickRandomSongDrawable, which
     * always yields the rounded album drawable; df_song shows while loading.
     */
    public static void displaySongImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomSongDrawable());
        } else {
            displayImageWithTransform(view, url, R.drawable.df_song, pickRandomSongDrawable());
        }
    }

    /**
     * Decodes a file synchronously at full size with default options and returns null if the file
     * is missing, cannot be decoded, or decoding fails.
     */
    public static Bitmap decodeFileBitmap(String path) {
        Logger.logDebug(TAG, "getImageBitmapFromFile: " + path);
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory.decodeFile returns null instead of throwing when the file cannot be
            // decoded, so null can come from here as well as from the catches.
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        return null;
    }

    /**
     * The index applies only to the empty-url default; the error drawable comes from
     * pickRandomSongDrawable. Both resolve to df_album_r.
     */
    public static void displaySongWithTransform(ImageView view, String url, long index, int radius) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, getAlbumRoundDrawable(index));
        } else {
            // PositionedCrop is built from the radius and 0 and passed as the transformation, so
            // loadImage uses its HIGH-priority branch.
            loadWithListener(view, url, R.drawable.df_song, pickRandomSongDrawable(), new PositionedCrop(radius, 0));
        }
    }

    /**
     * nextInt(10) yields 0 to 9, but getAlbumRoundDrawable ignores its argument, so every call
     * returns df_album_r whatever number is drawn.
     */
    private static int pickRandomSongDrawable() {
        return getAlbumRoundDrawable(new Random().nextInt(10));
    }

    /**
     * Same as displaySongWithTransform except that the given index feeds both the default and the
     * error drawable; the result is df_album_r either way.
     */
    public static void displayAlbumWithTransform(String url, ImageView view, int index, int radius) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, getAlbumRoundDrawable(index));
        } else {
            loadWithListener(view, url, R.drawable.df_song, getAlbumRoundDrawable(index), new PositionedCrop(radius, 0));
        }
    }

    /**
     * Returns df_album_r for every index, so callers' index values do not change which drawable
     * shows.
     */
    private static int getAlbumRoundDrawable(long index) {
        return R.drawable.df_album_r;
    }

    /**
     * Uses df_song_two_player while loading and df_album_r on failure or for an empty url, with a
     * PositionedCrop of the given radius.
     */
    public static void displaySongPlayer(ImageView view, String url, int radius) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomSongDrawable());
        } else {
            loadWithListener(view, url, R.drawable.df_song_two_player, pickRandomSongDrawable(), new PositionedCrop(radius, 0));
        }
    }

    /**
     * Every index maps to df_profile.
     */
    private static int getProfileDrawable(int index) {
        return R.drawable.df_profile;
    }

    /**
     * Loads the top-left tile of the playlist grid with a PositionedCrop anchored at TOP_LEFT; the
     * same drawable serves as placeholder, error and empty-url image.
     */
    public static void displayPlaylistTopLeft(ImageView view, String url) {
        if (view == null) return;
        // The crop size comes from ApplicationController's getNotificationIconSize, shared by all
        // four corner methods and displayTopCropAvatar.
        int size = ApplicationController.getInstance().getNotificationIconSize();
        PositionedCrop crop = new PositionedCrop(size, 0, PositionedCrop.Position.TOP_LEFT);
        if (TextUtils.isEmpty(url)) {
            displayResourceWithTransform(view, R.drawable.df_playlist_top_left, crop);
        } else {
            loadImage(view, url, R.drawable.df_playlist_top_left, R.drawable.df_playlist_top_left, crop);
        }
    }

    /**
     * Every index maps to df_album.
     */
    private static int getAlbumDrawable(long index) {
        return R.drawable.df_album;
    }

    public static void displayPlaylistTopRight(ImageView view, String url) {
        if (view == null) return;
        int size = ApplicationController.getInstance().getNotificationIconSize();
        PositionedCrop crop = new PositionedCrop(size, 0, PositionedCrop.Position.TOP_RIGHT);
        if (TextUtils.isEmpty(url)) {
            displayResourceWithTransform(view, R.drawable.df_playlist_top_right, crop);
        } else {
            loadImage(view, url, R.drawable.df_playlist_top_right, R.drawable.df_playlist_top_right, crop);
        }
    }

    /**
     * Like pickRandomSongDrawable, the random 0 to 9 draw is ignored, and the result is always the
     * 16:9 home drawable.
     */
    private static int pickRandomHomeDrawable() {
        return getHomeDrawable(new Random().nextInt(10));
    }

    /**
     * An empty url shows df_video_r through the app-wide transformation; otherwise df_video shows
     * while loading and df_video_r on failure.
     */
    public static void displayVideoCover(ImageView view, String url, long index) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, getVideoRoundDrawable(index));
        } else {
            displayImageWithTransform(view, url, R.drawable.df_video, getVideoRoundDrawable(index));
        }
    }

    /**
     * Every index maps to df_image_home_16_9.
     */
    private static int getHomeDrawable(long index) {
        return R.drawable.df_image_home_16_9;
    }

    /**
     * Placeholder and error are both df_video, because pickRandomVideoDrawable always resolves to
     * it.
     */
    public static void displayVideoThumbnail(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomVideoDrawable());
        } else {
            displayImageWithTransform(view, url, R.drawable.df_video, pickRandomVideoDrawable());
        }
    }

    /**
     * The random 0 to 9 draw passes through getVideoDrawable, which ignores it, so the result is
     * always df_video.
     */
    private static int pickRandomVideoDrawable() {
        return getVideoDrawable(new Random().nextInt(10));
    }

    /**
     * Behaves the same as displayVideoCover with the url and view arguments swapped.
     */
    public static void displayVideoWithTransform(String url, ImageView view, long index) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, getVideoRoundDrawable(index));
        } else {
            displayImageWithTransform(view, url, R.drawable.df_video, getVideoRoundDrawable(index));
        }
    }

    /**
     * Every index maps to df_video.
     */
    private static int getVideoDrawable(long index) {
        return R.drawable.df_video;
    }

    /**
     * An empty url shows df_video as a plain resource. Otherwise df_slide shows while loading and
     * df_video on failure, without a transformation.
     */
    public static void displaySlide(String url, ImageView view, int index) {
        if (TextUtils.isEmpty(url)) {
            displayResource(view, getVideoDrawable(index));
        } else {
            loadImage(view, url, R.drawable.df_slide, getVideoDrawable(index), (Transformation) null);
        }
    }

    /**
     * Every index maps to df_video_r.
     */
    private static int getVideoRoundDrawable(long index) {
        return R.drawable.df_video_r;
    }

    /**
     * Used by displayPlaylistCovers for the single-image case; an empty url shows df_album_r with
     * the app-wide transformation.
     */
    public static void displayAlbumCover(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, pickRandomSongDrawable());
        } else {
            displayImageWithTransform(view, url, R.drawable.df_album, pickRandomSongDrawable());
        }
    }

    /**
     * Same flow as displayAlbumWithTransform, but df_album shows while loading instead of df_song.
     */
    public static void displayAlbumWithRounding(ImageView view, String url, long index, int radius) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, getAlbumRoundDrawable(index));
        } else {
            loadWithListener(view, url, R.drawable.df_album, getAlbumRoundDrawable(index), new PositionedCrop(radius, 0));
        }
    }

    /**
     * Uses the app-wide transformation instead of a PositionedCrop; df_album shows while loading
     * and df_album_r for an empty url or on failure.
     */
    public static void displayAlbumByIndex(String url, ImageView view, int index) {
        if (TextUtils.isEmpty(url)) {
            displayDefaultResource(view, getAlbumRoundDrawable(index));
        } else {
            displayImageWithTransform(view, url, R.drawable.df_album, getAlbumRoundDrawable(index));
        }
    }

    /**
     * A circular avatar that skips the memory cache, so every display decodes again; an empty url
     * shows df_channel_avatar as a plain resource.
     */
    public static void displayChannelAvatar(ImageView view, String url) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            displayResource(view, R.drawable.df_channel_avatar);
        } else {
            try {
                Context context = view.getContext();
                int width = view.getWidth();
                int height = view.getHeight();

                // A measured view sets the decode size directly; otherwise a fixed square size is
                // used so the avatar is never decoded at source resolution.
                if (width > 0 && height > 0) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.df_channel_avatar)
                            .error(R.drawable.df_channel_avatar)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(width, height)
                            .fitCenter()
                            .circleCrop()
                            .skipMemoryCache(true)
                            .clone();
                    Glide.with(context).load(url).apply(options).into(view);
                } else {
                    // The fallback square comes from Utilities.dpToPx with 120, used for both
                    // width and height.
                    int size = Utilities.dpToPx(context, 120f);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.df_channel_avatar)
                            .error(R.drawable.df_channel_avatar)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(size, size)
                            .fitCenter()
                            .circleCrop()
                            .skipMemoryCache(true)
                            .clone();
                    Glide.with(context).load(url).apply(options).into(view);
                }
            } catch (OutOfMemoryError e) {
                Logger.logError(TAG, e);
            } catch (IllegalArgumentException e) {
                Logger.logError(TAG, e);
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
    }

    /**
     * Same flow as displayChannelAvatar, with the profile avatar drawable and a smaller fallback
     * square.
     */
    public static void displayProfileAvatar(ImageView view, String url) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            displayResource(view, R.drawable.df_avatar_profile);
        } else {
            try {
                Context context = view.getContext();
                int width = view.getWidth();
                int height = view.getHeight();

                if (width > 0 && height > 0) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.df_avatar_profile)
                            .error(R.drawable.df_avatar_profile)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(width, height)
                            .fitCenter()
                            .circleCrop()
                            .skipMemoryCache(true)
                            .clone();
                    Glide.with(context).load(url).apply(options).into(view);
                } else {
                    // The fallback square for an unmeasured view comes from Utilities.dpToPx with
                    // 72.
                    int size = Utilities.dpToPx(context, 72f);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.df_avatar_profile)
                            .error(R.drawable.df_avatar_profile)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(size, size)
                            .fitCenter()
                            .circleCrop()
                            .skipMemoryCache(true)
                            .clone();
                    Glide.with(context).load(url).apply(options).into(view);
                }
            } catch (OutOfMemoryError e) {
                Logger.logError(TAG, e);
            } catch (IllegalArgumentException e) {
                Logger.logError(TAG, e);
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
    }

    /**
     * An empty url shows df_album_r as a plain resource. Otherwise df_image shows while loading
     * and df_album_r on failure, with a circular crop and no memory caching.
     */
    public static void displaySingerImage(String url, ImageView view, int index) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            displayResource(view, getAlbumRoundDrawable(index));
        } else {
            try {
                Context context = view.getContext();
                int width = view.getWidth();
                int height = view.getHeight();

                if (width > 0 && height > 0) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.df_image)
                            .error(getAlbumRoundDrawable(index))
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(width, height)
                            .fitCenter()
                            .circleCrop()
                            .skipMemoryCache(true)
                            .clone();
                    Glide.with(context).load(url).apply(options).into(view);
                } else {
                    // The fallback size for an unmeasured view is computed from the
                    // width_singer_home dimension resource.
                    int size = Utilities.dpToPx(context, context.getResources().getDimension(R.dimen.width_singer_home));
                    RequestOptions options = new RequestOptions()
                            .override(size, size)
                            .placeholder(R.drawable.df_image)
                            .error(getAlbumRoundDrawable(index))
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter()
                            .circleCrop()
                            .skipMemoryCache(true)
                            .clone();
                    Glide.with(context).load(url).apply(options).into(view);
                }
            } catch (OutOfMemoryError e) {
                Logger.logError(TAG, e);
            } catch (IllegalArgumentException e) {
                Logger.logError(TAG, e);
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
    }

    /**
     * Identical to displayHomeBanner with the arguments in the other order; the decode size is
     * fixed at 640x360.
     */
    public static void displayBannerImage(String url, ImageView view) {
        displayWithSizeFallback(view, url, R.drawable.df_image_home_16_9,
                R.drawable.df_image_home_16_9);
    }

    /**
     * Bottom-left grid tile; same pattern as displayPlaylistTopLeft with the BOTTOM_LEFT position
     * and its own drawable.
     */
    public static void displayPlaylistBottomLeft(ImageView view, String url) {
        if (view == null) return;
        int size = ApplicationController.getInstance().getNotificationIconSize();
        PositionedCrop crop = new PositionedCrop(size, 0, PositionedCrop.Position.BOTTOM_LEFT);
        if (TextUtils.isEmpty(url)) {
            displayResourceWithTransform(view, R.drawable.df_playlist_bottom_left, crop);
        } else {
            loadImage(view, url, R.drawable.df_playlist_bottom_left, R.drawable.df_playlist_bottom_left, crop);
        }
    }

    /**
     * Bottom-right grid tile; displayPlaylistCovers passes urls.get(2) here.
     */
    public static void displayPlaylistBottomRight(ImageView view, String url) {
        if (view == null) return;
        int size = ApplicationController.getInstance().getNotificationIconSize();
        PositionedCrop crop = new PositionedCrop(size, 0, PositionedCrop.Position.BOTTOM_RIGHT);
        if (TextUtils.isEmpty(url)) {
            displayResourceWithTransform(view, R.drawable.df_playlist_bottom_right, crop);
        } else {
            loadImage(view, url, R.drawable.df_playlist_bottom_right, R.drawable.df_playlist_bottom_right, crop);
        }
    }

    /**
     * Unlike displayChannelAvatar, an empty url is not handled separately and goes to Glide. No
     * disk-cache strategy is set and the memory cache stays in use.
     */
    public static void displayChannelAvatarCircle(String url, ImageView view) {
        if (view == null) return;
        // A null url is replaced by an empty string before loading.
        if (url == null)
            url = "";
        try {
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();

            if (width > 0 && height > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.df_channel_avatar)
                        .error(R.drawable.df_channel_avatar)
                        .priority(Priority.HIGH)
                        .override(width, height)
                        .fitCenter()
                        .centerCrop()
                        .circleCrop()
                        .clone();
                Glide.with(context).load(url).apply(options).into(view);
            } else {
                // The unmeasured fallback is the same 120-based square as in displayChannelAvatar.
                int size = Utilities.dpToPx(context, 120f);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.df_channel_avatar)
                        .error(R.drawable.df_channel_avatar)
                        .priority(Priority.HIGH)
                        .override(size, size)
                        .fitCenter()
                        .centerCrop()
                        .circleCrop()
                        .clone();
                Glide.with(context).load(url).apply(options).into(view);
            }
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * An empty url shows df_profile; otherwise df_slide shows while loading and df_profile on
     * failure.
     */
    public static void displaySlideWithDefault(ImageView view, String url, int index) {
        if (TextUtils.isEmpty(url)) {
            displayResource(view, getProfileDrawable(index));
        } else {
            loadImage(view, url, R.drawable.df_slide, getProfileDrawable(index), (Transformation) null);
        }
    }

    /**
     * Behaves the same as displaySlideWithDefault, with the url and view arguments swapped.
     */
    public static void displaySlideImage(String url, ImageView view, int index) {
        if (TextUtils.isEmpty(url)) {
            displayResource(view, getProfileDrawable(index));
        } else {
            loadImage(view, url, R.drawable.df_slide, getProfileDrawable(index), (Transformation) null);
        }
    }

    /**
     * Loads a Bitmap with a 500 ms fade and a PositionedCrop anchored at TOP, showing df_profile
     * on failure. No placeholder is set.
     */
    public static void displayTopCropAvatar(ImageView view, String url) {
        if (view == null) return;
        try {
            // A null url is turned into an empty string before it reaches Glide.
            if (url == null)
                url = "";
            // The crop size is the same getNotificationIconSize value used by the playlist corner
            // tiles.
            Glide
                    .with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .transition(BitmapTransitionOptions.withCrossFade(500))
                    .apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new PositionedCrop(ApplicationController.getInstance().getNotificationIconSize(), 0, PositionedCrop.Position.TOP))
                    .error(R.drawable.df_profile))
                    .into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Shared by the banner and poster methods. An empty url shows a resource directly; otherwise
     * the decode size depends on which placeholder was passed.
     */
    private static void displayWithSizeFallback(ImageView view, String url, int placeholder,
                                                int error) {
        if (view == null) {
            return;
        }
        // A placeholder id above 0 wins; the error id is used only when the placeholder is 0 or
        // negative, and if both are, nothing changes on the view.
        if (TextUtils.isEmpty(url)) {
            if (placeholder > 0) {
                displayResource(view, placeholder);
            } else if (error > 0) {
                displayResource(view, error);
            }
            return;
        }
        // A placeholder or error id of 0 or less is not set, so Glide shows nothing for that
        // state.
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options.placeholder(placeholder);
        }
        if (error > 0) {
            options.error(error);
        }
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            // Known home placeholders get fixed decode sizes
            if (placeholder == R.drawable.df_image_home_21_9) {
                // 640 by 274 keeps a 21:9 shape, since 640 multiplied by 9 and divided by 21 is
                // about 274.3. Likewise 640 by 360 gives exactly 16:9, and 300 by 300 is square.
                options.override(640, 274);
            } else if (placeholder == R.drawable.df_image_home_16_9) {
                options.override(640, 360);
            } else if (placeholder == R.drawable.df_image_home) {
                options.override(300, 300);
            } else if (width > 0 && height > 0) {
                options.override(width, height);
            }
            options.priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter().circleCrop().centerCrop()
                    .clone();
            // asBitmap decodes one still frame, and the options built above, including the
            // override, apply to this request.
            Glide.with(view.getContext()).asBitmap().load(url)
                    .apply(options).into(view);
        } catch (OutOfMemoryError e) {
            Logger.logError(TAG, e);
        } catch (IllegalArgumentException e) {
            Logger.logError(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * A third alias of the 16:9 banner path, with the decode size fixed at 640x360.
     */
    public static void displayBannerDefault(String url, ImageView view) {
        displayWithSizeFallback(view, url, R.drawable.df_image_home_16_9,
                R.drawable.df_image_home_16_9);
    }
}
