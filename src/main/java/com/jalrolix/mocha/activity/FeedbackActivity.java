/*
 * Collects a written feedback message and up to five screenshots, then sends them through the
 * feedback API. Picked image paths live in selectedImages. On send, each image is uploaded first
 * and the code it returns is kept in uploadedCodes; a shared count of finished uploads decides
 * when a delayed SendTask submits the text with those codes. After a successful send a dialog
 * appears, and a 15-second FinishTask closes the screen if the user does not. The posted tasks and
 * the dialog callback are static nested classes given the activity through setActivity, and
 * onDestroy detaches them and removes pending posts.
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiProgressCallback;
import com.jalrolix.mocha.common.api.FeedbackAndBackupApi;
import com.jalrolix.mocha.common.api.MochaApiMethods;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;
import com.jalrolix.mocha.util.ListUtils;

import listener.DialogListeners;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.jalrolix.mocha.ui.GridSpacingDecoration;
import feedback.PhotoAdapter;

import com.jalrolix.mocha.helper.MediaBusiness;

import org.json.JSONObject;

import ui.dialog.ConfirmFragment;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.edtInputFeedback) TextInputEditText etContent;
    @BindView(R.id.recyclerViewImageFeedback) RecyclerView recPhoto;
    @BindView(R.id.tvSend) AppCompatTextView tvSend;
    @BindView(R.id.icBackToolbar) AppCompatImageView ivBack;
    @BindView(R.id.tvSendImageFeedback) AppCompatTextView tvSendImageFeedback;
    /**
     * Set when a send starts and cleared when the server answers, whether it succeeds or fails.
     */
    private boolean sending = false;

    private PhotoAdapter photoAdapter;
    private Unbinder unbinder;

    /**
     * Slot list for the grid: selected paths first, then Integer placeholders for the empty slots
     * up to five, then a trailing -1. With two images it is [path1, path2, 2, 3, 4, -1].
     */
    private ArrayList<Object> photoSlots;
    private ArrayList<String> selectedImages;

    private MochaApiMethods api;

    /**
     * Upload result code per image path, filled as uploads return and read in selection order when
     * the feedback is submitted.
     */
    private Map<String, String> uploadedCodes;

    /**
     * Slot index taken from the latest add-photo click.
     */
    private int selectedPosition;
    /**
     * totalUploads and completedUploads count the current batch; the batch is submitted when the
     * second reaches the first.
     */
    private int totalUploads;
    private int completedUploads;

    private ActivityHolder activityHolder;
    private ResultListener2 resultListener2;
    private FinishTask timeoutTask;
    private SendTask sendTask;

    public static void start(BaseSlidingFragmentActivity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @OnClick(R.id.tvSend)
    @Optional
    public void onBtnSendFeedbackClicked() {
        // A null or whitespace-only text counts as empty, so the send is refused with a dialog
        // instead.
        if (etContent.getText() == null || etContent.getText().toString().trim().length() <= 0) {
            ConfirmFragment confirm = new ConfirmFragment.ConfirmDialogBuilder(1)
                    .setTitle(getString(R.string.notification))
                    .setMessage(getString(R.string.feedback_title_notify_not_content))
                    .setRightButton(R.string.close)
                    .build();
            confirm.show(getSupportFragmentManager(), "");
        } else {
            sending = true;
            if (selectedImages != null && selectedImages.size() > 0) {

                showLoadingRes("", R.string.loading);

                // The count is reset before any upload starts, so only completions and errors of
                // this batch count toward totalUploads; with three images, the third finished
                // upload triggers the submit.
                totalUploads = selectedImages.size();
                completedUploads = 0;
                for (String imagePath : selectedImages) {
                    uploadImage(FeedbackActivity.this, imagePath, -1);
                }

            } else {
                // With no images there is nothing to wait for, so the submit goes straight to the
                // delayed SendTask.
                scheduleSubmit();
            }

        }

    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard when the screen leaves the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
        super.onPause();
    }

    private void initView() {
        tvSend.setPaintFlags(tvSend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvSend.setText(R.string.send);
        photoSlots = new ArrayList<>();
        selectedImages = new ArrayList<>();
        uploadedCodes = new HashMap<>();

        activityHolder = new ActivityHolder();
        activityHolder.setActivity(this);

        timeoutTask = new FinishTask();
        timeoutTask.setActivity(this);

        sendTask = new SendTask();
        sendTask.setActivity(this);

        resultListener2 = new ResultListener2();
        resultListener2.setActivity(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recPhoto.setLayoutManager(gridLayoutManager);
        recPhoto.addItemDecoration(new GridSpacingDecoration(10, false, 3));
        photoAdapter = new PhotoAdapter(this);

        recPhoto.setNestedScrollingEnabled(false);
        recPhoto.setAdapter(photoAdapter);

        // Fill the remaining slots up to five and append the -1 marker.
        for (int i = photoSlots.size(); i < 5; i++) {
            photoSlots.add(i);
        }
        photoSlots.add(-1);
        // An add-photo click records the clicked slot index and opens the picker; a remove click
        // drops that path from the selection.
        photoAdapter.getAddPhotoClicks().subscribe(it -> {
            selectedPosition = (int) it;
            openImagePicker();
        });
        photoAdapter.getRemovePhotoClicks().subscribe(it -> {
            removeImage(it);
        });
        tvSendImageFeedback.setText(getString(R.string.feedback_send_us_your_screenshots) + " " + selectedImages.size() + "/5");
    }

    private void openImagePicker() {
        Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        intent.putExtra("param_action", "action.SIMPLE_PICK");
        intent.putExtra("path_root", "/");
        intent.putExtra("accept_text", getResources().getString(R.string.action_done));
        intent.putExtra("show_take_and_gallery", 0);
        intent.putExtra("crop_size", 0);
        // The picker is limited to the free slots: with three images already chosen it may return
        // at most two.
        intent.putExtra("max_images", 5 - selectedImages.size());
        // This put replaces the earlier param_action value in the same extras, so the picker
        // receives the multiple-pick action.
        intent.putExtra("param_action", "action.MULTIPLE_PICK");
        startActivityForResult(intent, 1016);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one that returns no data, leaves the selection unchanged.
        if (data == null || resultCode != RESULT_OK)
            return;

        if (requestCode == 1016) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("data");
            if (ListUtils.isNotEmpty(arrayList)) {
                // Removing the picked paths before appending them keeps duplicates out: selected
                // [a, b] plus picked [b, c] gives [a, b, c], shown as 3/5.
                selectedImages.removeAll(arrayList);
                selectedImages.addAll(arrayList);
                tvSendImageFeedback.setText(getString(R.string.feedback_send_us_your_screenshots) + " " + selectedImages.size() + "/5");

                // The slot list is rebuilt from the new selection, padded to five and closed with
                // the -1 marker; only the newly picked paths go to the adapter.
                photoSlots.clear();
                photoSlots.addAll(selectedImages);
                for (int i = photoSlots.size(); i < 5; i++) {
                    photoSlots.add(i);
                }
                photoSlots.add(-1);
                photoAdapter.addPhotos(arrayList);
            }
        }
    }

    /**
     * Drops one path from the selection and rebuilds the counter and slot list; any code stored
     * for it stays in uploadedCodes but is no longer looked up at submit.
     */
    private void removeImage(String imagePath) {
        selectedImages.remove(imagePath);
        tvSendImageFeedback.setText(getString(R.string.feedback_send_us_your_screenshots) + " " + selectedImages.size() + "/5");
        photoSlots.clear();
        photoSlots.addAll(selectedImages);
        for (int i = photoSlots.size(); i < 5; i++) {
            photoSlots.add(i);
        }
        photoSlots.add(-1);
    }

    private void sendFeedbackWithImages() {
        // Runs from SendTask once uploads are done; the media task registered for each path in
        // uploadImage is removed before the text and paths are submitted.
        if (ListUtils.isNotEmpty(selectedImages)) {
            for (String imagePath : selectedImages) {
                MediaBusiness.getInstance().removeTask(imagePath);
            }
            String content = etContent.getText().toString();
            submitFeedback(content, selectedImages);

        } else {
            submitFeedback(etContent.getText().toString(), new ArrayList<>());
        }
    }

    private void submitFeedback(String content, ArrayList<String> imagePaths) {
        // The sending flag is cleared and the success dialog shown once the server has taken the
        // feedback; a failed request shows an error and leaves the text on the screen to send again.
        HttpCallback sent = new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // A DialogFragment cannot be shown once the fragment manager has saved its state,
                // so in that case the screen closes instead.
                if (!isAlive || getSupportFragmentManager().isStateSaved()) {
                    // The screen is gone or in the background: it closes, as the timeout would.
                    finish();
                    return;
                }
                sending = false;
                dismissLoadingDialog();
                ConfirmFragment confirm = new ConfirmFragment.ConfirmDialogBuilder(1)
                        .setTitle(getString(R.string.feedback_title_notify))
                        .setMessage(getString(R.string.feedback_title_notify_send_feedback_success))
                        .setRightButton(R.string.ok)
                        .build();
                // Pressing the dialog's button closes the screen; dismissing it another way does
                // nothing here, so the pending timeout closes it later.
                confirm.setListener(new DialogListeners.ActionSheetListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onButtonClick(int index) {
                        FeedbackActivity.this.finish();
                    }
                });
                confirm.show(getSupportFragmentManager(), "");

                // Removing any earlier post first keeps one pending FinishTask, which closes the
                // screen 15 seconds after the success dialog appears.
                recPhoto.removeCallbacks(timeoutTask);

                recPhoto.postDelayed(timeoutTask, 15000);
            }

            @Override
            public void onFailure(String message) {
                sending = false;
                dismissLoadingDialog();
                showToastResAsync(R.string.e500_internal_server_error);
            }
        };

        // Codes are looked up in the order of imagePaths; a path whose upload stored no code adds
        // null to the list.
        ArrayList<String> codes = new ArrayList<>();
        if (ListUtils.isNotEmpty(imagePaths)) {
            for (String imagePath : imagePaths) {
                codes.add(uploadedCodes.get(imagePath));
            }
        }
        api.sendList(content, codes, sent);
    }

    @OnClick(R.id.icBackToolbar)
    public void onIvBackClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches give a white status bar with dark icons; the older-SDK branch also sets
        // the flag that lets the window draw the bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            Window window = getWindow();

            // Status bar
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            Window window = getWindow();

            // Status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_feedback_v5);
        // Views must be inflated before ButterKnife binds them, and initView reads the bound
        // views, so these steps must keep this order.
        unbinder = ButterKnife.bind(this);
        api = new FeedbackAndBackupApi();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (resultListener2 != null) {
            resultListener2.setActivity(null);
        }
        if (sendTask != null) {
            sendTask.setActivity(null);
            // Pending posts are removed while recPhoto is still bound; unbind below sets it to
            // null, so moving these calls after it would make them fail.
            recPhoto.removeCallbacks(sendTask);
        }
        if (timeoutTask != null) {
            timeoutTask.setActivity(null);
            recPhoto.removeCallbacks(timeoutTask);
        }
        if (activityHolder != null) {
            activityHolder.setActivity(null);
        }
        if (photoAdapter != null) {
            photoAdapter.release();
            photoAdapter = null;
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Posted by scheduleSubmit; the null check means a run that still fires after onDestroy has
     * cleared the activity does nothing.
     */
    private static class SendTask implements Runnable {
        private FeedbackActivity activity;

        void setActivity(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null) {
                activity.sendFeedbackWithImages();
            }
        }
    }

    /**
     * Closes the screen once the success dialog's delay has passed, with the same null check as
     * SendTask after destruction.
     */
    private static class FinishTask implements Runnable {
        private FeedbackActivity activity;

        void setActivity(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private static class ActivityHolder {
        private FeedbackActivity activity;

        void setActivity(FeedbackActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Repeated calls within 300 ms collapse into one submit, because any pending SendTask is
     * removed before the new post.
     */
    private void scheduleSubmit() {
        recPhoto.removeCallbacks(sendTask);
        recPhoto.postDelayed(sendTask, 300);
    }

    /**
     * Registers the upload with MediaBusiness, then starts it through the API; the callbacks reach
     * the activity only through activityRef, so once the activity has been collected they return
     * early without touching its state.
     */
    private static void uploadImage(final FeedbackActivity activity, final String imagePath, int index) {
        FeedbackActivity feedbackActivity = activity;
        final WeakReference<FeedbackActivity> activityRef = new WeakReference<>(feedbackActivity);
        MediaBusiness.getInstance().addTask(imagePath, null);
        FeedbackActivity target = activityRef.get();
        if (target == null) return;

        target.api.fetchWithTag(imagePath, new ApiProgressCallback() {

            @Override
            public void onProgress(float progress) {
                // no-op
            }

            public void onData(String tag, String result) {
                try {
                    JSONObject jObject = new JSONObject(result);

                    FeedbackActivity host = activityRef.get();
                    if (host == null) return;

                    // An image the user removed while its upload was running gets no code stored.
                    if (host.selectedImages.contains(imagePath)) {
                        host.uploadedCodes.put(imagePath, jObject.optString("code"));
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onSuccess(String tag, Object data) {
                onData(tag, (String) data);
            }

            @Override
            public void onComplete() {
                // The media task is completed before the weak reference is checked, so this
                // happens even when the activity is gone.
                MediaBusiness.getInstance().completeTask(imagePath);

                FeedbackActivity host = activityRef.get();
                if (host == null) return;

                // Each finished upload counts once; when the count reaches the batch size, the
                // submit is scheduled.
                host.completedUploads++;
                if (host.completedUploads == host.totalUploads) {
                    host.scheduleSubmit();
                }
            }

            @Override
            public void onError(String errorMessage) {
                FeedbackActivity host = activityRef.get();
                if (host == null) return;

                // A failed upload still counts toward the batch so the submit is not held back;
                // the failed image is then dropped from the selection and an error toast is shown.
                host.completedUploads++;
                if (host.completedUploads == host.totalUploads) {
                    host.scheduleSubmit();
                }

                host.removeImage(imagePath);
                host.showToastResAsync(R.string.e500_internal_server_error);
            }

            // Passes checked exceptions such as JSONException on unchanged.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast is unchecked and erased, so the original throwable is thrown as it is;
                // the throw at the call site only satisfies the compiler, since rethrow never
                // returns.
                throw (T) thrown;
            }

        });
    }

    /**
     * Dialog callback whose confirm cancels the pending FinishTask before closing, so finish is
     * not triggered a second time by the timeout.
     */
    private static class ResultListener2 implements DialogCallback {
        private FeedbackActivity activity;

        void setActivity(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(Object result) {
            if (activity != null) {
                activity.recPhoto.removeCallbacks(activity.timeoutTask);
                activity.finish();
            }
        }
    }

}
