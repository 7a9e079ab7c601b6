/*
 * Pairs an address with Glide RequestOptions fixed at build time and a placeholder id the caller
 * can show before loading. into starts a Glide load with a listener that sets the cached flag on a
 * successful result, which isCached and isReady both report. The nested Builder collects size,
 * cropping, transformations, placeholder and cache use, and folds them into the options.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * One picture to show (see ImageLoader): its address, size, transformations and placeholder.
 * It knows whether it has been loaded once, so a row can show only the placeholder while its
 * list flings and the picture was never fetched.
 */
public class ImageRequest {
    private final String url;
    private final RequestOptions options;
    private final int placeholder;
    /**
     * Volatile so a read from another thread sees the flag once the load callback sets it; it is
     * never reset.
     */
    private volatile boolean cached;

    private ImageRequest(String url, RequestOptions options, int placeholder) {
        this.url = url;
        this.options = options;
        this.placeholder = placeholder;
    }

    /** True once the picture has been loaded into a view (it is then in Glide's caches). */
    public boolean isCached() {
        return cached;
    }

    public boolean isReady() {
        return cached;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderRes() {
        return placeholder;
    }

    public void into(ImageView view) {
        if (view == null) return;
        Glide.with(view).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on and show the error drawable, which is the
                // placeholder when one was set.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Set before returning false, so Glide still puts the drawable into the view.
                cached = true;
                return false;
            }
        }).into(view);
    }

    public void load(ImageView view) {
        into(view);
    }

    public static class Builder {
        private String url;
        private int width;
        private int height;
        private boolean centerCrop;
        private boolean useCache = true;
        private int placeholder;
        private final ArrayList<Transformation<Bitmap>> transformations = new ArrayList<>();

        public Builder load(String url) {
            this.url = url;
            return this;
        }

        public Builder centerCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder transform(Transformation<Bitmap> transformation) {
            if (transformation != null) transformations.add(transformation);
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        /** Nothing left to set: the request may be built. */
        public Builder prepare() {
            return this;
        }

        public Builder options() {
            return this;
        }

        public ImageRequest build() {
            RequestOptions options = new RequestOptions();
            // 0 means no placeholder, so the options then have neither a placeholder nor an error
            // drawable.
            if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder);
            // Size is only forced when both sides are positive; resize(300, 0) leaves Glide to
            // size the picture from the view.
            if (width > 0 && height > 0) options = options.override(width, height);
            ArrayList<Transformation<Bitmap>> all = new ArrayList<>();
            // Center crop goes first, so added transformations work on the cropped bitmap; with
            // crop and one extra transform the list has 2 entries and becomes a
            // MultiTransformation applied in that order.
            if (centerCrop) all.add(new CenterCrop());
            all.addAll(transformations);
            if (all.size() == 1) options = options.transform(all.get(0));
            else if (all.size() > 1) options = options.transform(new MultiTransformation<>(all));
            // Without cache, both Glide's memory cache and its disk cache are skipped for this
            // load.
            if (!useCache) options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            return new ImageRequest(url, options, placeholder);
        }
    }
}
