/*
 * Contract for the video upload screen: listing categories, submitting a video and cancelling an
 * upload.
 */
package app.video.upload;

public interface UploadPresenter {

    void loadCategories();

    void submitVideo(boolean isRealPrivate, String title, String description, String path, Object category);

    void cancelUpload();
}
