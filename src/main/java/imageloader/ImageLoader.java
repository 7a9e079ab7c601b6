package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.halotel.superapp.R;

import android.graphics.Bitmap;

/**
 * Loads the pictures of the video tab's lists. A request is built ahead of binding (load, size,
 * transformations, placeholder) and put into an ImageView when the row shows; while the list flings
 * a row may show just the request's placeholder until the picture is in the cache.
 */
public class ImageLoader {
    /** The placeholders rows take in turn, by their position. */
    public static final int[] PLACEHOLDERS = {
            R.drawable.df_image_home, R.drawable.df_image_home_16_9,
            R.drawable.df_image_home_21_9, R.drawable.df_image_home_poster};

    private static ImageLoader instance;
    private final Placeholders placeholders = new Placeholders();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    /** The placeholder for an index; a negative index counts from the end (-1 is the last). */
    public static class Placeholders {
        public int get(int index) {
            int n = PLACEHOLDERS.length;
            return PLACEHOLDERS[((index % n) + n) % n];
        }

        public int getPlaceholder(int index) {
            return get(index);
        }

        public int pickPlaceholder(int index) {
            return get(index);
        }
    }

    public Placeholders getPlaceholders() {
        return placeholders;
    }

    public Placeholders getOptions() {
        return placeholders;
    }

    public Placeholders options() {
        return placeholders;
    }

    public ImageRequest.Builder load(String url) {
        return new ImageRequest.Builder().load(url);
    }

    public ImageRequest.Builder transform(Transformation<Bitmap> transformation) {
        return new ImageRequest.Builder().transform(transformation);
    }

    public static void load(String url, ImageView view) {
        if (view == null) return;
        Glide.with(view).load(url).placeholder(PLACEHOLDERS[0]).error(PLACEHOLDERS[0]).into(view);
    }

    public static void displayImage(String url, ImageView view) {
        load(url, view);
    }

    public static void loadImage(String url, ImageView view) {
        load(url, view);
    }
}
