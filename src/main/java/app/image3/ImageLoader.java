/*
 * Contract for showing an image from a source of any type in an ImageView.
 */
package app.image3;

import android.widget.ImageView;

public interface ImageLoader {
    void display(Object input, ImageView imageView);
}
