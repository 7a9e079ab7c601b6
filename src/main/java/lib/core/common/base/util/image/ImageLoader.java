package lib.core.common.base.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * One image of a list row: its address and the drawable shown while it loads or when it fails;
 * load puts it into the row's view.
 */
public class ImageLoader {
    private final String url;
    private final int placeholder;

    public ImageLoader(String url, int placeholder) {
        this.url = url;
        this.placeholder = placeholder;
    }

    public void load(ImageView view) {
        if (view == null) return;
        Glide.with(view.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop())
                .into(view);
    }
}
