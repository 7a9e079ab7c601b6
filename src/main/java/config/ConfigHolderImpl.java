/*
 * Loads through Glide bound to the application context, so requests follow the app's lifecycle
 * rather than any activity's.
 */
package config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** ConfigHolder on Glide. */
public class ConfigHolderImpl implements ConfigHolder {
    private final Context context;

    public ConfigHolderImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String url, int placeholderRes, ImageView imageView) {
        if (imageView == null) return;
        // A null or empty URL sets the placeholder at once, without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
