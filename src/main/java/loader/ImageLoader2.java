/*
 * Each instance is built for one kind of load and keeps only that kind's listener; the other
 * fields stay null. The view constructor pairs with display, which shows a path in the ImageView
 * and reports to a LoadListener. The listener-only constructor pairs with loadBitmap, which
 * decodes a URL to a Bitmap and hands it over. Both methods call their listener's start callback
 * before starting the Glide request, and all listener calls are skipped when the listener is null.
 */
package loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * One Glide load with its callbacks: an image shown in a view (LoadListener told when it starts,
 * succeeds or fails), or a bitmap handed to a BitmapListener.
 */
public class ImageLoader2 {

    public interface LoadListener {
        void onStart();

        void onLoadSuccess();

        void onLoadError(GlideException e);
    }

    public interface BitmapListener {
        void onLoadStart();

        void onLoadFailed(String exception, GlideException e);

        void onResourceReady(Bitmap bitmap);
    }

    private final ImageView imageView;
    private final LoadListener loadListener;
    private final BitmapListener bitmapListener;

    public ImageLoader2(ImageView imageView, LoadListener listener) {
        this.imageView = imageView;
        this.loadListener = listener;
        this.bitmapListener = null;
    }

    public ImageLoader2(BitmapListener listener) {
        this.imageView = null;
        this.loadListener = null;
        this.bitmapListener = listener;
    }

    public void display(String path, RequestOptions options) {
        // An instance built with only a BitmapListener has no view, so display does nothing for
        // it, not even onStart.
        if (imageView == null) return;
        if (loadListener != null) loadListener.onStart();
        Glide.with(imageView).load(path).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        @NonNull Target<Drawable> target, boolean isFirstResource) {
                if (loadListener != null) loadListener.onLoadError(e);
                // Returning false lets Glide go on with its own failure handling, such as showing
                // an error drawable from the options.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                           @NonNull DataSource dataSource, boolean isFirstResource) {
                if (loadListener != null) loadListener.onLoadSuccess();
                // Returning false lets Glide still set the drawable into the view; the listener
                // only hears of it.
                return false;
            }
        }).into(imageView);
    }

    public void loadBitmap(String url, RequestOptions options) {
        if (bitmapListener != null) bitmapListener.onLoadStart();
        // Loads under the application context, so the request is not tied to any screen's
        // lifecycle.
        Glide.with(Utils.getApp()).asBitmap().load(url).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        @NonNull Target<Bitmap> target, boolean isFirstResource) {
                // The message is null when Glide gives no exception; the exception itself is
                // passed on as well.
                if (bitmapListener != null) bitmapListener.onLoadFailed(e != null ? e.getMessage() : null, e);
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target,
                                           @NonNull DataSource dataSource, boolean isFirstResource) {
                // Returning false passes the bitmap on to the CustomTarget below, which is where
                // the listener receives it.
                return false;
            }
        }).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (bitmapListener != null) bitmapListener.onResourceReady(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
