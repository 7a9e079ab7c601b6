package config;

import android.widget.ImageView;

/**
 * The image helper that the video module's components hand out: loads a picture by URL into a
 * view, showing the placeholder while it loads and when it fails.
 */
public interface ConfigHolder {
    void loadImage(String url, int placeholderRes, ImageView imageView);
}
