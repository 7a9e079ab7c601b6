package newsmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The image addresses of an article, passed whole to the image slider in an intent extra.
 */
public class SerializableImageList implements Serializable {
    private final ArrayList images;

    public SerializableImageList(ArrayList images) {
        this.images = images;
    }

    public ArrayList getImages() {
        return images;
    }
}
