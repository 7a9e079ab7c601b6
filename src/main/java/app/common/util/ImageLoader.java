package app.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.g_2;
import com.halotel.superapp.R;

import r1.h;

public abstract class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String imageUrl, int color) {
        // With no URL, the placeholder colour itself is loaded, so the view never stays blank or
        // keeps an earlier image.
        if (!TextUtils.isEmpty(imageUrl)) {
            h options = new h()
                    .f0(R.color.sc_color_place_holder)
                    .n(R.color.sc_color_place_holder)
                    .h0(g_2.HIGH).k()
                    .j(c1.a_2.d);

            Glide.v(context)
                    .y(imageUrl)
                    .b(options)
                    .L0(imageView);

        } else {
            h options = new h()
                    .f0(R.color.sc_color_place_holder)
                    .n(R.color.sc_color_place_holder)
                    .h0(g_2.HIGH)
                    .j(c1.a_2.d);

            Glide.v(context)
                    .w(R.color.sc_color_place_holder)
                    .b(options)
                    .L0(imageView);
        }
    }

    /**
     * Unlike loadImage, an empty or null URL is passed straight to Glide, so the default drawable
     * set in the options is what gets shown.
     */
    public static void loadDefaultImage(Context context, ImageView imageView, String imageUrl) {
        h options = new h()
                .f0(R.drawable.ic_image_default_sc)
                .n(R.drawable.ic_image_default_sc)
                .h0(g_2.HIGH)
                .k()
                .j(c1.a_2.d);
        Glide.v(context)
                .y(imageUrl)
                .b(options)
                .L0(imageView);
    }
}
