/*
 * Static helpers that load a URL into an ImageView with Glide. The variants differ only in
 * scaling, disk cache strategy and fallback drawable.
 */
package app.image5;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class ImageUtils {

    public static void loadPlain(Context c, String url, ImageView v) {
        Glide.with(c).load(url).into(v);
    }

    /**
     * Center-crops to the view's bounds and lets Glide choose what to cache on disk.
     */
    public static void loadCropped(Context c, String url, ImageView v) {
        RequestOptions o = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();
        Glide.with(c)
                .load(url)
                .apply(o)
                .into(v);
    }

    public static void loadWithPlaceholder(Context c, String url, ImageView v) {
        RequestOptions o = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();
        // The same drawable serves as both placeholder and error image, so a failed load looks the
        // same as one still in progress.
        o = o.placeholder(c.getResources().getDrawable(R.drawable.video1))
                .error(c.getResources().getDrawable(R.drawable.video1));

        Glide.with(c)
                .load(url)
                .apply(o)
                .into(v);
    }

    /**
     * Differs from loadWithPlaceholder only in DiskCacheStrategy.ALL, which caches both the
     * fetched data and the transformed result.
     */
    public static void loadWithCropPlaceholder(Context c, String url, ImageView v) {
        RequestOptions o = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();

        o = o.placeholder(c.getResources().getDrawable(R.drawable.video1))
                .error(c.getResources().getDrawable(R.drawable.video1));

        Glide.with(c)
                .load(url)
                .apply(o)
                .into(v);
    }
}
