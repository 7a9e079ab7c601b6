/*
 * Presenter contract for loading video categories and submitting a video URL.
 */
package app.video.upload2;

public interface UploadPresenter {
    void loadCategories();

    void upload(String url, boolean source, Object category);
}
