/*
 * Loads images into an ImageView with Glide, using a grey placeholder color for URL-backed images
 * and a default drawable for the other helper. Both methods build request options with high
 * priority and no disk caching, so each load goes back to the source rather than a cached file on
 * disk.
 */
package app.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.halotel.superapp.R;

import com.bumptech.glide.request.RequestOptions;

public abstract class ImageLoader {

    /**
     * With no URL, the placeholder color resource itself is loaded as the image, so the view ends
     * up showing the same color it would show while loading; only the URL branch turns off the
     * crossfade with dontAnimate.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl, int color) {
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.sc_color_place_holder)
                    .error(R.color.sc_color_place_holder)
                    .priority(Priority.HIGH).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);

        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.sc_color_place_holder)
                    .error(R.color.sc_color_place_holder)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context)
                    .load(R.color.sc_color_place_holder)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Unlike loadImage, the URL is handed to Glide without an emptiness check, and the default
     * drawable covers both loading and error.
     */
    public static void loadDefaultImage(Context context, ImageView imageView, String imageUrl) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_image_default_sc)
                .error(R.drawable.ic_image_default_sc)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
}
