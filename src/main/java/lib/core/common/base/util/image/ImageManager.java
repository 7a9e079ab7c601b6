/*
 * Static shortcuts over Glide: avatars go through ImageLoader with the default avatar as
 * placeholder and error image, icons load plainly, and backgrounds are center-cropped, neither
 * with a placeholder.
 */
package lib.core.common.base.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;

/** Loads the video screen's small pictures (the user's avatar, banner icons and backgrounds). */
public final class ImageManager {
    private ImageManager() {
    }

    public static void loadAvatar(String url, ImageView view) {
        new ImageLoader(url, R.drawable.ic_avatar_default).load(view);
    }

    public static void loadIcon(String url, ImageView view) {
        // A null view makes each method do nothing, the avatar one through ImageLoader's own
        // check.
        if (view == null) return;
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadBackground(String url, ImageView view) {
        if (view == null) return;
        Glide.with(view.getContext()).load(url).apply(new RequestOptions().centerCrop()).into(view);
    }
}
