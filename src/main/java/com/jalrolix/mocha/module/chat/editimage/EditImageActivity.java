/*
 * Lets the user draw, erase, add colored text and apply filters to a local image, then either save
 * the result to the device or hand it back to the caller. onCreate binds the views, builds a
 * PhotoEditor over the editor view, loads the image named by the "image_path" extra, and routes
 * every button through onClick. Download and send both go through saveImage, which stores the
 * chosen action in pendingSend so that a later storage-permission grant can repeat it. Callbacks
 * from the brush properties dialog and the filter item listener pass color, size, opacity and
 * filter choices straight to the PhotoEditor.
 */
package com.jalrolix.mocha.module.chat.editimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.InviteMessage;

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;
import photo.PhotoItemListener;
import photo.PlaybackListener;
import app.properties.PropertiesDialogFragment;
import text.TextEditorDialog;

import java.io.File;
import java.io.IOException;

/**
 * The activity is its own listener for clicks, editor events, filter item picks and brush property
 * changes, so all of those callbacks are handled in this class.
 */
public class EditImageActivity extends BaseSlidingFragmentActivity implements
        View.OnClickListener, OnPhotoEditorListener,
        PhotoItemListener,
        PropertiesDialogFragment.PropertiesListener {

    private AppCompatImageView closeButton;

    private AppCompatImageView eraserButton;

    private AppCompatImageView textButton;

    private AppCompatImageView filterButton;

    private AppCompatImageView downloadButton;

    private AppCompatImageView brushButton;

    private AppCompatTextView sendButton;

    private AppCompatTextView undoView;

    private ConstraintLayout rootLayout;

    private RecyclerView filterRecycler;

    private PhotoEditorView editorView;

    private PhotoEditor photoEditor;

    private PropertiesDialogFragment brushDialog;

    private ConstraintSet constraintSet = new ConstraintSet();

    private PlaybackListener filterAdapter;

    /**
     * Replaced in initEditor by the intent extra, which is null if the caller did not supply
     * "image_path".
     */
    private String imagePath = "";

    /**
     * Set only after a successful download save, and points at the file that was just written.
     */
    Uri savedImageUri;

    /**
     * Records whether the latest save request was a send or a download, so the permission callback
     * can retry the same action.
     */
    private boolean pendingSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_image);

        // The order matters: initEditor uses views found by initView, and setClickListeners uses
        // photoEditor and brushDialog created by initEditor, so swapping any two of these calls
        // leads to a NullPointerException.
        initView();
        initEditor();
        setClickListeners();
    }

    private void initEditor() {
        // The send path returns its result under this same "image_path" key.
        imagePath = getIntent().getStringExtra("image_path");
        // With pinch scaling on, added text can be resized with two fingers.
        photoEditor = new PhotoEditor.Builder(this, editorView)
                .setPinchTextScalable(true)
                .build();

        // load image
        InviteMessage.getInstance(ApplicationController.getInstance()).loadLocalImage(editorView.getSource(), imagePath);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        filterAdapter = new PlaybackListener(this);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setAdapter(filterAdapter);

        // Created once here and shown again on every brush tap, so the dialog keeps its listener
        // between uses.
        brushDialog = new PropertiesDialogFragment();
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        photoEditor.setOnPhotoEditorListener(this);
        brushDialog.setListener(this);
        textButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        undoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view id bound in initView; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_brush:
                // Brush mode shows undo, and hides the filter strip with INVISIBLE so it keeps its
                // layout space. It then turns on drawing and opens the brush properties dialog.
                undoView.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.INVISIBLE);
                photoEditor.setBrushDrawingMode(true);
                brushDialog.show(getSupportFragmentManager(), brushDialog.getTag());
                break;

            case R.id.tv_undo:
                photoEditor.undo();
                break;

            case R.id.iv_eraser:
                // Switches the brush to erasing strokes that were already drawn.
                photoEditor.brushEraser();
                break;

            case R.id.iv_filter:
                // The filter strip uses GONE for undo, so the undo view gives up its space while
                // filters are shown.
                undoView.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_text:
                undoView.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.INVISIBLE);
                // The text is added only when the dialog reports done, using the color picked in
                // the dialog.
                TextEditorDialog.show(EditImageActivity.this).setOnTextEditorListener(new TextEditorDialog.OnTextEditorListener() {
                    @Override
                    public void onDone(String text, int colorCode) {
                        TextStyleBuilder model = new TextStyleBuilder();
                        model.withTextColor(colorCode);
                        photoEditor.addText(text, model);
                    }
                });
                break;

            case R.id.iv_download:
                saveImage(false);
                break;

            case R.id.iv_send: {
                saveImage(true);
                break;
            }
        }

    }

    /**
     * From API 33 (TIRAMISU) the write permission is not checked at all. Below that,
     * checkStoragePermission either returns true or starts a request and returns false, so nothing
     * is saved until onRequestPermissionsResult calls back in.
     */
    private void saveImage(boolean isSend) {
        // Stored before the permission check so that a deferred retry still knows whether to send
        // or download.
        pendingSend = isSend;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || checkStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The loading dialog is shown only once saving starts, and the failure, success and
            // IOException paths each dismiss it.
            showLoadingRes("", R.string.loading);
            // The file name is the current time in milliseconds, e.g. IMAGE_FOLDER/1234567890.png,
            // so successive saves get distinct names.
            File saveDestination = new File(AppConstants.StoragePaths.IMAGE_FOLDER
                    + File.separator + System.currentTimeMillis()
                    + ".png");
            try {
                // Throws IOException if the target folder cannot be written, for example when it
                // does not exist; the catch below then dismisses the loader.
                saveDestination.createNewFile();
                // The settings clear the overlay views after saving and keep transparent pixels in
                // the PNG.
                SaveSettings saveSettings = new SaveSettings.Builder()
                        .setClearViewsEnabled(true).setTransparencyEnabled(true).build();
                photoEditor.saveAsFile(saveDestination.getAbsolutePath(),
                        saveSettings, new PhotoEditor.OnSaveListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                // A failed save only hides the loader and shows no message.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String path) {
                                dismissLoadingDialog();
                                if (isSend) {
                                    // Send returns the saved file's path to the caller with
                                    // RESULT_OK and closes the editor.
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("image_path", path);
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                } else {
                                    // The saved, flattened image is loaded back into the editor,
                                    // because the overlays were cleared by the save settings.
                                    savedImageUri = Uri.fromFile(new File(path));
                                    editorView.getSource().setImageURI(savedImageUri);

                                    FileUtils2.saveReceivedFile(EditImageActivity.this, ApplicationController.getInstance(), path);
                                    showSuccessMessageAsync(getString(R.string.title_saved_image));
                                }
                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 52 is the request code used for the storage permission
        if (requestCode == 52) {
            // Only the first result is checked because only one permission is requested; if it is
            // denied, nothing happens and no loader was shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The retry repeats the action that started the permission request.
                saveImage(pendingSend);
            }
        }
    }

    /**
     * Checks a permission and requests it when it is not granted
     *
     * @param permission Permission to check
     * @return Permission is granted or not
     */
    public boolean checkStoragePermission(String permission) {
        boolean i = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!i) {
            // Request code 52 must match the value checked in onRequestPermissionsResult, or the
            // retry never runs.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{permission},
                    52);
        }
        return i;
    }


    private void initView() {
        rootLayout = findViewById(R.id.root_view);
        closeButton = findViewById(R.id.iv_close);
        sendButton = findViewById(R.id.iv_send);
        filterRecycler = findViewById(R.id.rvFilterView);
        editorView = findViewById(R.id.photoEditorView);

        brushButton = findViewById(R.id.iv_brush);
        downloadButton = findViewById(R.id.iv_download);
        filterButton = findViewById(R.id.iv_filter);
        textButton = findViewById(R.id.iv_text);
        eraserButton = findViewById(R.id.iv_eraser);
        undoView = findViewById(R.id.tv_undo);
    }

    /**
     * The editor's view add, change, remove and touch events need no handling here, so their
     * bodies are empty.
     */
    @Override
    public void onAddViewListener(ViewType type, int itemPosition) {

    }

    @Override
    public void onOpacityChanged(int actionId) {
        // The value from the properties dialog is passed on unchanged as the brush opacity.
        photoEditor.setOpacity(actionId);
    }

    @Override
    public void onStartViewChangeListener(ViewType type) {

    }

    @Override
    public void onEditTextChangeListener(View v, String s, int action) {
    }

    @Override
    public void onStopViewChangeListener(ViewType type) {

    }

    @Override
    public void onColorSelected(int color) {
        photoEditor.setBrushColor(color);
    }

    @Override
    public void onSizeChanged(int color) {
        // The value received here is used as the brush size, despite the parameter's name.
        photoEditor.setBrushSize(color);
    }

    @Override
    public void onPhotoSelected(PhotoFilter item) {
        // The chosen filter is applied to the whole source image.
        photoEditor.setFilterEffect(item);
    }

    @Override
    public void onRemoveViewListener(ViewType photo, int itemPosition) {

    }

    @Override
    public void onTouchSourceImage(android.view.MotionEvent event) {
    }
}
