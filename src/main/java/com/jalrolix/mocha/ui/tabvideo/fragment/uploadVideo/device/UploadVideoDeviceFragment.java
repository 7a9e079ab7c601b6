/*
 * Runs a screen for uploading a video from the device. The user picks a file through the system
 * picker, types a title and description, chooses a category and submits them to an injected
 * UploadPresenter, which reports back through the UploadView methods: categories, progress, errors
 * and success. Setup runs in order: onCreate injects the presenter, onCreateView binds views, and
 * onActivityCreated loads categories and installs listeners. A picked uri must contain a video
 * track and resolve to a file path before the upload button is enabled. A "publish on media"
 * checkbox starts ticked, and unticking it can open a notice dialog controlled by a stored
 * preference.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.adapter.BaseFragment2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.NotifyUploadVideoOnMediaDialog;
import com.jalrolix.mocha.ui.UploadProgressDialog;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.io.File;
import java.util.List;

import app.ui.common.ToastUtil;
import app.video.upload.UploadPresenter;
import app.video.upload.UploadView;

/**
 * Lint is suppressed because the length counters are built by string concatenation.
 */
@SuppressLint("SetTextI18n")
public class UploadVideoDeviceFragment extends BaseFragment2 implements UploadView,
        AdapterView.OnItemSelectedListener {
    @BindView(R.id.ivPathVideo)
    Button ivPathVideo;
    @BindView(R.id.edTitleVideo)
    EditText edTitleVideo;
    @BindView(R.id.tvLimitTitleVideo)
    TextView tvLimitTitleVideo;
    @BindView(R.id.edDescriptionVideo)
    EditText edDescriptionVideo;
    @BindView(R.id.tv_desc)
    TextView tvDescVideo;
    @BindView(R.id.tvLimitDescriptionVideo)
    TextView tvLimitDescriptionVideo;
    @BindView(R.id.spCategory)
    Spinner spCategory;
    @BindView(R.id.rePathVideo)
    LinearLayout rePathVideo;
    @BindView(R.id.btnUpload)
    Button btnUpload;
    @BindView(R.id.tvPathVideo)
    TextView tvPathVideo;
    @BindView(R.id.tv_title)
    TextView tvTitleVideo;
    @BindView(R.id.tvTerm)
    TextView tvTerm;
    @BindView(R.id.tvNotifyCategoryEmpty)
    TextView tvNotifyCategoryEmpty;
    @BindView(R.id.checkbox_upload_onmedia)
    CheckBox checkboxUploadOnmedia;
    /**
     * Set in onCreateView and released in onDestroyView; after that the bound view fields are
     * null, hence the null checks in the callbacks.
     */
    Unbinder unbinder;
    /**
     * Injected in onCreate; first used in onActivityCreated to load categories.
     */
    UploadPresenter presenter;
    VideoCallback videoApi;
    /**
     * Progress dialog created in showUploading and cleared in hideProgress; updateProgress ignores
     * calls while it is null.
     */
    private UploadProgressDialog downloadDialog;
    /**
     * Filled from a successful pick; stays null until a video is chosen and is reset to null when
     * handling a pick fails.
     */
    private String videoPath;
    private ConfirmDialog stopUploadDialog;
    /**
     * Makes finishOnce close the activity at most once, even if success is reported twice.
     */
    private boolean finished = false;
    private boolean firstSelection = true;
    /**
     * Opens the notice only when the box is unticked and the preference, default true, is on.
     * Ticking never opens it. When the notice's negative button re-ticks the box, this fires again
     * with isChecked true and shows nothing.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Boolean enableNotifyUploadVideoOnMedia =
                    AppPreferences.getInstance().get("ENABLE_NOTIFY_UPLOAD_VIDEO_ON_MEDIA", Boolean.class, true);
            if (enableNotifyUploadVideoOnMedia && !isChecked) {
                showNotifyDialog();
            }
        }
    };
    /**
     * Buttons set the checkbox: negative re-ticks it and positive leaves it unticked. Setting
     * false on an already unticked box fires no change event, so the notice does not reopen.
     */
    private NotifyUploadVideoOnMediaDialog.Listener notifyDialogListener = new NotifyUploadVideoOnMediaDialog.Listener() {
        @Override
        public void onNegativeClick() {
            // The dialog can outlive the fragment's views, which are null after unbind.
            if (checkboxUploadOnmedia != null) {
                checkboxUploadOnmedia.setChecked(true);
            }
        }

        @Override
        public void onPositiveClick() {
            if (checkboxUploadOnmedia != null) {
                checkboxUploadOnmedia.setChecked(false);
            }
        }

        @Override
        public void onSayAgainChanged(boolean isSayAgain) {
            // Stored inverted: ticking "say again" saves false, so later unticks no longer open
            // the notice.
            AppPreferences.getInstance().put("ENABLE_NOTIFY_UPLOAD_VIDEO_ON_MEDIA", !isSayAgain);
        }
    };

    /**
     * Asks before cancelling an upload. Only the negative button is wired, and it calls
     * presenter.cancelUpload().
     */
    private void showStopUploadDialog() {
        stopUploadDialog = new ConfirmDialog(activity, false);
        stopUploadDialog.setTitleText(getString(R.string.stop_upload_video));
        stopUploadDialog.setMessageText(getString(R.string.stop_upload_video_desc));
        stopUploadDialog.setNegativeText(getString(R.string.btn_stop_upload_negative));
        stopUploadDialog.setPositiveText(getString(R.string.btn_stop_upload_positive));
        stopUploadDialog.setNegativeListener(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (presenter == null) return;
                presenter.cancelUpload();
            }
        });
        stopUploadDialog.show();
    }

    /**
     * The counter shows the current length over 200, for example "37/200" after 37 characters; it
     * only displays the count and does not cut the text. Gaining focus reveals the label and
     * clears the hint; losing focus does not undo this.
     */
    private void setupDescriptionInput() {
        edDescriptionVideo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvLimitDescriptionVideo.setText(edDescriptionVideo.getText().length() + "/200");
            }
        });
        edDescriptionVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && tvDescVideo != null && edDescriptionVideo != null) {
                    tvDescVideo.setVisibility(View.VISIBLE);
                    edDescriptionVideo.setHint("");
                }
            }
        });
    }

    /**
     * Same pattern as the description input, with a counter out of 50, for example "12/50".
     */
    private void setupTitleInput() {
        edTitleVideo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvLimitTitleVideo.setText(edTitleVideo.getText().length() + "/50");
            }
        });

        edTitleVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && tvTitleVideo != null && edTitleVideo != null) {
                    tvTitleVideo.setVisibility(View.VISIBLE);
                    edTitleVideo.setHint("");
                }
            }
        });
    }

    /**
     * Prefers picking from the video media store. If no app handles that, it falls back to
     * GET_CONTENT for any MIME type, so the result may not be a video; onActivityResult checks for
     * that. Request code 1000 must match the one in onActivityResult. Any failure to start a
     * picker only shows a generic error toast.
     */
    private void openVideoPicker() {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (pickIntent.resolveActivity(activity.getPackageManager()) == null) {
                pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("*/*"); // Set the type to apply for all MIME types
            }
            startActivityForResult(pickIntent, 1000);
        } catch (Exception e) {
            Toast toast = Toast.makeText(ApplicationController.getInstance(), R.string.error,
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void showNotifyDialog() {
        NotifyUploadVideoOnMediaDialog dialog = new NotifyUploadVideoOnMediaDialog(activity);
        dialog.setTitleRes(R.string.title_notify_upload_video_on_media);
        dialog.setMessageRes(R.string.message_notify_upload_video_on_media);
        dialog.setSayAgainRes(R.string.say_again_notify_upload_video_on_media);
        dialog.setNegativeRes(R.string.negative_notify_upload_video_on_media);
        dialog.setPositiveRes(R.string.positive_notify_upload_video_on_media);
        dialog.setListener(notifyDialogListener);
        dialog.show();
    }

    /**
     * True only when the media metadata reports a video track as "yes"; sources that cannot be
     * opened or read give false. The retriever is released in finally, and errors from release are
     * swallowed so they cannot replace the returned value.
     */
    public boolean isVideoUri(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity, uri);
            String hasVideo = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);

            return "yes".equals(hasVideo);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The cancel action in the progress dialog goes through the stop-upload confirmation instead
     * of cancelling directly; the confirm callback does nothing here.
     */
    @Override
    public void showUploading() {
        downloadDialog = UploadProgressDialog.newInstance(getString(R.string.download_video),
                false,
                new UploadProgressDialog.UploadListener() {
                    @Override
                    public void onCancel() {
                        showStopUploadDialog();
                    }

                    @Override
                    public void onConfirm(MediaModel mediaModel) {

                    }
                }, null);
        downloadDialog.show(getChildFragmentManager(), "UploadVideoDeviceFragme");
    }

    /**
     * Dismisses any open dialogs, shows a success toast and closes the activity one second later
     * through finishOnce.
     */
    @Override
    public void onUploadSuccess() {
        if (stopUploadDialog != null) {
            stopUploadDialog.dismiss();
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // new Handler() binds to the calling thread's looper, so this expects to be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishOnce();
            }
        }, 1000);
        ToastUtil.showSuccess(activity, getString(R.string.upload_video_success));
    }

    @Override
    public void hideLoading() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void showErrorRes(int stringId) {
        activity.showToastResAsync(stringId);
    }

    @Override
    public void updateProgress(int percent) {
        if (downloadDialog == null) return;
        downloadDialog.setProgress(percent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The box is ticked before its listener is attached, so the initial state never opens the
        // notice dialog.
        super.onActivityCreated(savedInstanceState);
        presenter.loadCategories();
        checkboxUploadOnmedia.setChecked(true);
        checkboxUploadOnmedia.setOnCheckedChangeListener(checkedChangeListener);

        setupDescriptionInput();
        setupTitleInput();
        String term = getString(R.string.term_upload_video_get_money);
        // The terms string resource is rendered as HTML markup.
        tvTerm.setText(Html.fromHtml(term));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1000 is handled; a cancelled pick keeps any earlier
        // selection and button state.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                try {
                    // A null intent or a path lookup that fails (no data column, empty cursor, or
                    // a null path passed to File) throws here and ends in the catch block below.
                    Uri uri = data.getData();

                    if (uri != null && isVideoUri(uri)) {
                        // The name shown to the user comes from the resolved file path, not from
                        // the uri.
                        videoPath = getPathFromUri(uri);
                        if (tvPathVideo != null) {
                            tvPathVideo.setText(new File(videoPath).getName());
                        }

                        if (ivPathVideo != null) {
                            ivPathVideo.setText(getResources().getString(R.string.change_file_video));
                            ivPathVideo.setTextColor(activity.getResources().getColor(R.color.v5_text));
                            ivPathVideo.setActivated(true);
                        }

                        if (btnUpload != null) {
                            btnUpload.setEnabled(true);
                            btnUpload.setTextColor(activity.getResources().getColor(com.brarevio.R.color.white));
                        }
                    } else {
                        showErrorRes(R.string.the_link_you_selected_is_not_a_video);
                    }

                } catch (Exception e) {
                    // Failures while handling the picked uri are logged, the path is cleared and
                    // the upload button is disabled.
                    Logger.e("UploadVideoDeviceFragme", e);
                    videoPath = null;
                    if (btnUpload != null) {
                        btnUpload.setEnabled(false);
                    }
                    showErrorRes(R.string.error);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before any view exists, so the presenter is ready by
        // onActivityCreated.
        component.injectUploadDevice(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_video_device, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the fragment can outlive its views, so later callbacks check
        // fields for null.
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (firstSelection) {
            firstSelection = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Single handler for the terms link, the file picker button and the upload button, dispatched
     * by view id.
     */
    @OnClick({R.id.tvTerm, R.id.ivPathVideo, R.id.btnUpload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTerm:
                // The device language code picks which of two link resources opens in the web
                // view.
                if (ContextHelper.getDeviceLanguage(activity).equals("sw"))
                    ListUtils.openWebView(ApplicationController.getInstance(), activity, getString(R.string.link_web_en), "0", "1", "", false);
                else
                    ListUtils.openWebView(ApplicationController.getInstance(), activity, getString(R.string.link_web), "0", "1", "", false);
                break;
            case R.id.ivPathVideo:
                // The picker opens only when the storage permission check returns true.
                if (PermissionHelper.checkStoragePermission((BaseSlidingFragmentActivity) getActivity()))
                    openVideoPicker();
                break;
            case R.id.btnUpload:
                // Passes the raw inputs to the presenter. videoPath can still be null, and
                // getSelectedItem is null when the spinner has no categories.
                presenter.submitVideo(
                        //onMedia
                        checkboxUploadOnmedia.isChecked(),
                        //title
                        edTitleVideo.getText().toString(),
                        //description
                        edDescriptionVideo.getText().toString(),
                        //video path
                        videoPath,
                        //category
                        spCategory.getSelectedItem());
                break;
        }
    }

    @Override
    public void hideProgress() {
        // Only runs while the fragment is active. The field is cleared, so later updateProgress
        // calls are ignored until showUploading creates a new dialog.
        if (active) {
            if (downloadDialog != null) {
                downloadDialog.dismissAllowingStateLoss();
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        }
    }

    @Override
    public void showCategories(List value) {
        // The list is raw, and each item is shown through the adapter's text conversion. The
        // selection listener is attached after the adapter is set.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_list_item_categories, value);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(adapter);
        spCategory.setOnItemSelectedListener(this);
    }

    /**
     * The guard flag makes repeated calls, such as a second success callback, harmless.
     */
    public void finishOnce() {
        if (finished) return;
        finished = true;
        activity.finish();
    }

    @Override
    public void showError(String value) {
        activity.showMessage(value);
    }

    /**
     * Reads the file path from the DATA column of the first row. Returns null when the query gives
     * no cursor. managedQuery leaves closing the cursor to the activity. A missing column or empty
     * cursor throws, which onActivityResult catches.
     */
    public String getPathFromUri(Uri uri) {
        String filePath = null;

        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        }
        return filePath;
    }
}
