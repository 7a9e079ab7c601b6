package emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Emoticon images for chat text: bitmaps are read from the app's assets (emoticons/NAME.png) and
 * kept in a memory cache; the image getter turns the img sources that DraftParser writes into
 * drawables sized to the text. The last sent inputs are cached with what the user typed.
 */
public final class EmoticonManager {
    private static final String ASSET_DIR = "emoticons/";
    private static final float SIZE_DP = 20f;
    private static EmoticonManager instance;

    private final Context context;
    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);
    private final LruCache<String, CharSequence> inputs = new LruCache<>(32);
    private final Html.ImageGetter imageGetter;

    private EmoticonManager(Context context) {
        this.context = context.getApplicationContext();
        this.imageGetter = source -> {
            Bitmap bitmap = getEmoticonBitmap(source);
            if (bitmap == null) return null;
            Drawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            int size = Math.round(SIZE_DP * this.context.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            return drawable;
        };
    }

    public static synchronized EmoticonManager getInstance(Context context) {
        if (instance == null) instance = new EmoticonManager(context);
        return instance;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }

    /** The emoticon image with the given file name (e.g. "smile.png"), or null when there is none. */
    public Bitmap getEmoticonBitmap(String fileName) {
        if (fileName == null) return null;
        String name = fileName.startsWith(ASSET_DIR) ? fileName.substring(ASSET_DIR.length()) : fileName;
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap != null) return bitmap;
        try (InputStream in = context.getAssets().open(ASSET_DIR + name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap != null) bitmaps.put(name, bitmap);
        return bitmap;
    }

    /** Keeps the typed content (with its emoticon spans) of a sent text, keyed by the plain text. */
    public void cacheInput(String text, CharSequence content) {
        if (text == null || content == null) return;
        inputs.put(text, new android.text.SpannableString(content));
    }
}
