/*
 * Presenter for the video upload screen. loadCategories turns the provider's categories into
 * display names. submitVideo validates the input and then starts an upload in two phases. First,
 * buildVideoRequest sends the file and reports progress. Second, on a good JSON reply,
 * videoApi.uploadVideo is called with this object as its TabListener, and onItemsLoaded or
 * onTabError finishes the flow. The fields uploadRequest, cancelled and publicVideo carry state
 * between these callbacks.
 */
package app.video.upload;

import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.api.http.ProgressCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.model.tab_video.Category;
import com.jalrolix.mocha.model.tab_video.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.inject2.BaseListView;
import app.tabvideo.listener.TabListener;

public class UploadPresenterImpl implements UploadPresenter, TabListener {

    private ApplicationController application;
    private UploadView view;
    private VideoActions categoryProvider;
    /**
     * Holds the isRealPrivate flag from the latest submitVideo call and is read only when the
     * second upload phase starts.
     */
    private boolean publicVideo;
    /**
     * The in-flight file request; uploadVideo cancels and replaces it, and cancelUpload cancels it
     * and clears it.
     */
    private HttpRequest uploadRequest;
    /**
     * Once set by cancelUpload, later errors are not shown; it is reset to false at the start of
     * each upload.
     */
    private boolean cancelled;
    private VideoCallback videoApi;

    public UploadPresenterImpl(ApplicationController app, BaseListView v) {
        application = app;
        // The view passed in must be an UploadView, or this cast throws.
        view = (UploadView) v;
        categoryProvider = app.getPushFacade().getUtils();
        videoApi = app.getPushFacade().getVideoApi();
    }

    @Override
    public void loadCategories() {
        if (categoryProvider == null || view == null) return;
        ArrayList<Category> list = categoryProvider.getCategories();
        List<String> cateName = new ArrayList();
        // Entry 0 is a prompt, not a real category, so list positions are offset by one from the
        // provider's list.
        cateName.add(application.getString(R.string.selectCategory));
        for (Category c : list) {
            String loName = c.getName().toLowerCase();
            // Lowercases the name and then capitalizes its first letter, for example "MUSIC CLIPS"
            // → "music clips" → "Music clips". Each name must be non-empty, or substring(0, 1)
            // throws.
            cateName.add(loName.substring(0, 1).toUpperCase() + loName.substring(1));
        }
        view.showCategories(cateName);
    }

    @Override
    public void submitVideo(boolean isRealPrivate, String title, String description, String path, Object category) {
        // Stored before the null checks, so the flag changes even when submission stops early.
        publicVideo = isRealPrivate;
        if (view == null || categoryProvider == null) return;

        // Title and description must be non-null. They are trimmed before the emptiness checks, so
        // whitespace-only input counts as empty.
        title = title.trim();
        description = description.trim();

        // The checks run in a fixed order (path, existence, size, title, description, category);
        // the first failure shows its message and stops.
        if (TextUtils.isEmpty(path)) {
            view.showErrorRes(R.string.urlVideoNotEmpty);
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            view.showErrorRes(R.string.video_not_exists);
            return;
        }

        // Integer division truncates to whole megabytes, so 200 MB plus a few bytes still gives
        // 200 and passes, while 201 × 1024 × 1024 bytes gives 201 and is rejected.
        if (file.length() / (1024 * 1024) > 200) {
            view.showErrorRes(R.string.videoTooLarge);
            return;
        }

        if (TextUtils.isEmpty(title)) {
            view.showErrorRes(R.string.titleVideoNotEmpty);
            return;
        }

        if (TextUtils.isEmpty(description)) {
            view.showErrorRes(R.string.desVideoNotEmpty);
            return;
        }

        // Matches the chosen display name case-insensitively and takes the first hit. The prompt
        // entry matches nothing, so choosing it leaves categoryId empty and shows the error below.
        String categoryId = "";
        for (Category c : (ArrayList<Category>) categoryProvider.getCategories()) {
            if (c.getName().toLowerCase().equals(((String) category).toLowerCase())) {
                categoryId = c.getId();
                break;
            }
        }

        if (categoryId.isEmpty()) {
            view.showErrorRes(R.string.you_don_t_select_the_video_for_the_video);
            return;
        }
        view.showUploading();
        Video video = new Video();
        video.setOriginalPath(path);
        video.setTitle(title);
        video.setDescription(description);

        uploadVideo(video, categoryId);
    }

    @Override
    public void onItemsLoaded(ArrayList list) {
        if (view == null) return;
        view.hideProgress();
        view.onUploadSuccess();
    }

    @Override
    public void cancelUpload() {
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
        view.hideProgress();
        cancelled = true;
    }

    @Override
    public void onRetry() {
        if (view == null) return;
        view.hideLoading();
    }

    @Override
    public void onTabError(String msg) {
        if (view == null) return;
        view.hideProgress();
        if (!cancelled) view.showError(msg);
    }

    private void uploadVideo(Video video, String categoryId) {
        final Video v = video;
        // Starting a new upload cancels the previous request, so only one file request is live at
        // a time.
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
        cancelled = false;
        uploadRequest = videoApi.buildVideoRequest(video, categoryId, new ProgressCallback() {
            @Override
            public void onProgress(int currentProgress, int totalProgress, int realPercent) {
                // Only the realPercent value reaches the view; the raw progress counts are
                // dropped.
                if (view != null) view.updateProgress(realPercent);
            }

            @Override
            public void onFailure(String message) {
                // Runs the base callback's own failure handling first, then reports the error and
                // resets the loading state.
                super.onFailure(message);
                UploadPresenterImpl.this.onTabError(message);
                UploadPresenterImpl.this.onRetry();
            }

            @Override
            public void onSuccess(String result) {
                if (videoApi == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "errorCode" is missing, so a reply without it is
                    // treated as success.
                    int errorCode = jsonObject.optInt("errorCode");
                    if (errorCode == 0) {
                        String originalPath = jsonObject.optString("lavatar");
                        // getString throws if "itemvideo" is absent, which falls into the catch
                        // below and shows the generic error.
                        String id = jsonObject.getString("itemvideo");
                        v.setOriginalPath(originalPath);
                        // Second phase: the server id and the returned path go to uploadVideo,
                        // which reports back through onItemsLoaded or onTabError.
                        videoApi.uploadVideo(v, publicVideo, categoryId, id, UploadPresenterImpl.this);
                    } else {
                        String errorMsg = application.getResources().getString(R.string.e601_error_but_undefined);
                        UploadPresenterImpl.this.onTabError(errorMsg);
                        UploadPresenterImpl.this.onRetry();
                    }
                } catch (Exception e) {
                    String errorMsg = application.getResources().getString(R.string.e601_error_but_undefined);
                    UploadPresenterImpl.this.onTabError(errorMsg);
                    UploadPresenterImpl.this.onRetry();
                }
            }
        });
    }
}
