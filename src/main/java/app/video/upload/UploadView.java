/*
 * Screen callbacks driven by the upload presenter: the category list, upload state, progress
 * percentage, and errors given either as a resource id or as text.
 */
package app.video.upload;

import java.util.List;

import app.inject2.BaseListView;

public interface UploadView extends BaseListView {

    void showCategories(List s);

    void showUploading();

    void showErrorRes(int res);

    void showError(String err);

    void hideLoading();

    void onUploadSuccess();

    void updateProgress(int p);

    void hideProgress();
}
