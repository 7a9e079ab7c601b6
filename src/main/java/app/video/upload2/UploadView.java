/*
 * Screen operations the upload presenter calls: category list, warnings, progress and the upload
 * result.
 */
package app.video.upload2;

import java.util.List;

import app.inject2.BaseListView;

public interface UploadView extends BaseListView {
    void showCategories(List<String> categories);

    void showEmptyCategoryWarning();

    void showWarning(int resId);

    void showProgress();

    void hideProgress();

    void showUploadSuccess();

    void showError(String message);
}
