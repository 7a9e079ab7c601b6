/*
 * Drives the video upload screen: loads category names from the category repository for the view's
 * picker, validates a submitted URL and chosen category, and sends the request to the video API.
 * It passes itself as the callback, so onItemsLoaded or onTabError ends the request by hiding
 * progress and showing the outcome.
 */
package app.video.upload2;

import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.model.tab_video.Category;

import java.util.ArrayList;
import java.util.List;

import app.inject2.BaseListView;
import app.tabvideo.listener.TabListener;

public class UploadPresenterImpl implements UploadPresenter, TabListener {
    private ApplicationController appController;
    private UploadView view;
    private VideoActions categoryRepo;
    private VideoCallback videoApi;
    private boolean fromSource;

    public UploadPresenterImpl(ApplicationController appController, BaseListView view) {
        this.appController = appController;
        // The view passed in must implement UploadView or this cast throws ClassCastException.
        this.view = (UploadView) view;
        this.categoryRepo = appController.getPushFacade().getUtils();
        this.videoApi = appController.getPushFacade().getVideoApi();
    }

    @Override
    public void loadCategories() {
        ArrayList<Category> categories = this.categoryRepo.getCategories();
        List strings = new ArrayList();
        // The placeholder prompt takes index 0, so category names begin at index 1.
        strings.add(appController.getString(R.string.selectCategory));
        for (Category i : categories) {
            String tmp = i.getName().toLowerCase();
            // Names are lowercased then capitalized, e.g. "SPORTS" becomes "Sports".
            strings.add(tmp.substring(0, 1).toUpperCase() + tmp.substring(1));
        }
        this.view.showCategories(strings);
    }

    @Override
    public void upload(String urlVideo, boolean source, Object category) {
        this.fromSource = source;
        urlVideo = urlVideo.trim();

        if (TextUtils.isEmpty(urlVideo)) {
            this.view.showWarning(R.string.urlVideoNotEmpty);
            return;
        }
        if (!TextHelper.getInstance().isValidUrl(urlVideo.trim())) {
            this.view.showWarning(R.string.video_warning_url);
            return;
        }
        String categoryId = "";
        // Maps the displayed label back to a category case-insensitively, so "Sports" finds
        // "SPORTS"; an unmatched label leaves categoryId empty and triggers the warning below.
        for (Category i : (ArrayList<Category>) categoryRepo.getCategories()) {
            if (i.getName().toLowerCase().equals(((String) category).toLowerCase())) {
                categoryId = i.getId();
                break;
            }
        }
        if (categoryId.isEmpty()) {
            this.view.showEmptyCategoryWarning();
            return;
        }
        this.view.showProgress();
        // Passing this routes the result to the TabListener callbacks below.
        videoApi.requestVideoStatus(urlVideo, categoryId, fromSource, this);
    }

    @Override
    public void onItemsLoaded(ArrayList items) {
        // Skips the UI update when no view is attached.
        if (this.view == null) return;
        view.hideProgress();
        view.showUploadSuccess();

    }

    @Override
    public void onTabError(String message) {
        view.hideProgress();
        view.showError(message);
    }

    @Override
    public void onRetry() {

    }
}
