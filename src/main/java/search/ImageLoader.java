/*
 * Static image helpers built on ImageBusiness. One loads a video thumbnail with a 16:9
 * placeholder. The other two load through a PositionedCrop whose height is first scaled by
 * ActivityUtils2.getScaledSize, using either the home placeholder or its 16:9 variant.
 */
package search;

import android.widget.ImageView;

import app.image2.ImageBusiness;

import cm.PositionedCrop;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.ActivityUtils2;

public abstract class ImageLoader extends ImageBusiness {
    /**
     * The same drawable is passed for both placeholder arguments of the inherited loader.
     */
    public static void displayVideoThumbnail(String url, ImageView iv) {
        // Dùng ảnh 16:9 mặc định
        displayImageWithTransform(iv, url, R.drawable.df_image_home_16_9, R.drawable.df_image_home_16_9);
    }
    public static void loadImage(String url, ImageView iv, int oldImageHeight) {
        // The given height is scaled before it is passed to the crop, so callers pass the unscaled
        // value.
        int newImageHeight = ActivityUtils2.getScaledSize(oldImageHeight);

        loadImage(iv, url, R.drawable.df_image_home, R.drawable.df_image_home,
                new PositionedCrop(newImageHeight, 0)
        );
    }

    // 16:9 placeholder variant
    public static void loadImageWide(String url, ImageView iv, int oldImageHeight) {
        int newImageHeight = ActivityUtils2.getScaledSize(oldImageHeight);

        loadImage(iv, url, R.drawable.df_image_home_16_9, R.drawable.df_image_home_16_9,
                new PositionedCrop(newImageHeight, 0)
        );
    }
}
