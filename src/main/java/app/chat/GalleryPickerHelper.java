/*
 * A static hook that takes a GalleryPanel callback; its body is empty, so calls have no effect.
 */
package app.chat;

public abstract class GalleryPickerHelper {

    public static void attachCallback(GalleryPanel.Callback callback) {
    }

}
