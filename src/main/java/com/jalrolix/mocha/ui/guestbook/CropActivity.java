/*
 * Lets the user crop one image file with a selectable oval or rectangle frame and writes the
 * result as a PNG to a path chosen by the caller. onCreate wires the crop view and toolbar, then
 * loadImage reads the input and output paths (from saved state on recreation, otherwise from the
 * launching intent) and starts an asynchronous image load. The toolbar's crop actions stay
 * disabled until the load callback reports success. Tapping the action text requests an
 * asynchronous crop, and its completion callback hands the result to a background task. That task
 * saves the bitmap, then returns the path and the cropped size to the caller with RESULT_OK before
 * closing.
 */
package com.jalrolix.mocha.ui.guestbook;

import app.image.ImageCacheManager;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImageView.CropResult;
import com.theartofdev.edmodo.cropper.CropImageView.CropShape;
import com.theartofdev.edmodo.cropper.CropImageView.OnCropImageCompleteListener;
import com.theartofdev.edmodo.cropper.CropImageView.OnSetImageUriCompleteListener;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;

import java.io.File;

public class CropActivity extends BaseSlidingFragmentActivity implements
        OnSetImageUriCompleteListener,
        OnCropImageCompleteListener,
        View.OnClickListener {

    /**
     * Log tag for crop failures and image load callbacks.
     */
    private static final String TAG = CropActivity.class.getSimpleName();

    private CropImageView cropImageView;
    /**
     * Input image path, restored from saved state or the "file_path" intent extra and persisted in
     * onSaveInstanceState so a recreated activity reloads the same file.
     */
    private String filePath;
    /**
     * Destination of the saved PNG, also returned to the caller under "file_output_path".
     */
    private String fileOutputPath;
    /**
     * Set in onCreate before initCropView reads the minimum crop size from it.
     */
    private Resources resources;
    private ApplicationController applicationController;

    private ImageView backButton;
    private ImageView circleButton;
    private ImageView rectButton;
    /**
     * True when the oval frame is chosen; decides which shape button setCropActionsEnabled tints
     * as active.
     */
    private boolean isOval = false;
    private TextView actionText;

    /**
     * Registers this activity for both crop view callbacks and limits the crop: each side of the
     * result must be at least the margin_more_content_30 dimension in pixels, and zoom stops at
     * 3x.
     */
    private void initCropView() {
        cropImageView = findViewById(R.id.guest_book_crop_view);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        int minCropSize = resources.getDimensionPixelSize(R.dimen.margin_more_content_30);
        cropImageView.setMinCropResultSize(minCropSize, minCropSize);
        cropImageView.setMaxZoom(3);
    }

    /**
     * Saved state takes priority over the intent so that recreation uses the persisted paths.
     * filePath must be non-null here, since new File(null) throws; the resulting Uri is loaded
     * asynchronously and reported through onSetImageUriComplete.
     */
    private void loadImage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("file_path");
            fileOutputPath = savedInstanceState.getString("file_output_path");
        } else if (getIntent() != null) {
            filePath = getIntent().getStringExtra("file_path");
            fileOutputPath = getIntent().getStringExtra("file_output_path");
        }
        Uri uri = FileUtils2.getUriFromFile(applicationController, new File(filePath));
        cropImageView.setImageUriAsync(uri);
    }

    /**
     * On success the saving runs in CropImageTask with the shape current at this moment; on error
     * the failure is logged, an empty intent is set as RESULT_CANCELED and the activity closes.
     */
    private void handleCropResult(CropResult result) {
        if (result.getError() == null) {
            new CropImageTask(result, cropImageView.getCropShape()).execute();
        } else {
            Logger.logErrorWithThrowable(TAG, "Failed to crop image", result.getError());
            setResult(RESULT_CANCELED, new Intent());
            onBackPressed();
        }
    }

    /**
     * Inflates the custom toolbar layout and routes all four controls to onClick. Crop actions
     * start disabled so nothing can be cropped before the image has loaded.
     */
    private void initToolBar() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View toolBar = findViewById(R.id.tool_bar);
        setToolBar(toolBar);
        setCustomViewToolBar(inflater.inflate(R.layout.ab_guest_book_crop, null));

        backButton = toolBar.findViewById(R.id.ab_back_btn);
        circleButton = toolBar.findViewById(R.id.ab_crop_circle);
        rectButton = toolBar.findViewById(R.id.ab_crop_rec);
        actionText = toolBar.findViewById(R.id.ab_crop_action_text);

        backButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        rectButton.setOnClickListener(this);

        setCropActionsEnabled(false);
    }

    /**
     * Enabling tints the active shape button with bg_mocha and the other with undo_disable;
     * disabling tints both undo_disable. For example, with isOval false and enabled true, the
     * rectangle button shows bg_mocha and the circle button undo_disable.
     */
    private void setCropActionsEnabled(boolean enabled) {
        actionText.setEnabled(enabled);
        rectButton.setEnabled(enabled);
        circleButton.setEnabled(enabled);
        if (enabled) {
            if (isOval) {
                rectButton.setColorFilter(ContextCompat.getColor(this, R.color.undo_disable));
                circleButton.setColorFilter(ContextCompat.getColor(this, R.color.bg_mocha));
            } else {
                rectButton.setColorFilter(ContextCompat.getColor(this, R.color.bg_mocha));
                circleButton.setColorFilter(ContextCompat.getColor(this, R.color.undo_disable));
            }
        } else {
            rectButton.setColorFilter(ContextCompat.getColor(this, R.color.undo_disable));
            circleButton.setColorFilter(ContextCompat.getColor(this, R.color.undo_disable));
        }
    }

    /**
     * Oval locks the frame to 1:1 so it stays a circle; rectangle starts at 1:1 but lets the user
     * resize it freely. Re-enabling the actions refreshes the button tints for the new isOval
     * value.
     */
    private void setCropShape(boolean value) {
        isOval = value;
        if (value) {
            cropImageView.setCropShape(CropShape.OVAL);
            cropImageView.setAspectRatio(1, 1);
            cropImageView.setFixedAspectRatio(true);
        } else {
            cropImageView.setCropShape(CropShape.RECTANGLE);
            cropImageView.setAspectRatio(1, 1);
            cropImageView.setFixedAspectRatio(false);
        }
        setCropActionsEnabled(true);
    }

    /**
     * Only a successful load unlocks the crop actions; after an error they stay disabled and the
     * user can only go back.
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        Logger.logDebug(TAG, "onSetImageUriComplete: " + error);
        if (error == null) {
            setCropActionsEnabled(true);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropResult result) {
        handleCropResult(result);
    }

    /**
     * The action text starts the asynchronous crop, whose result arrives in onCropImageComplete.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ab_back_btn) {
            onBackPressed();
        } else if (i == R.id.ab_crop_action_text) {
            cropImageView.getCroppedImageAsync();
        } else if (i == R.id.ab_crop_circle) {
            setCropShape(true);
        } else if (i == R.id.ab_crop_rec) {
            setCropShape(false);
        }
    }

    /**
     * applicationController and resources must be set before initCropView, and initCropView must
     * run before loadImage because the load targets cropImageView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_book_crop);
        applicationController = (ApplicationController) getApplicationContext();
        resources = applicationController.getResources();

        initCropView();
        initToolBar();
        loadImage(savedInstanceState);
    }

    /**
     * Detaches both callbacks so a load or crop finishing after destruction does not call back
     * into this activity.
     */
    @Override
    protected void onDestroy() {
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnCropImageCompleteListener(null);
        }
        super.onDestroy();
    }

    /**
     * Persists both paths so loadImage can restore them on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("file_path", filePath);
        outState.putString("file_output_path", fileOutputPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves the crop off the main thread while a waiting dialog is shown, then returns the result
     * to the caller.
     */
    private class CropImageTask extends AsyncTask<Void, Void, Void> {

        private CropImageView.CropResult cropResult;
        private CropImageView.CropShape cropShape;

        /**
         * Size of the bitmap as cropped, read before any oval conversion, and sent back as
         * file_width and file_height.
         */
        private int cropWidth;
        private int cropHeight;

        public CropImageTask(CropResult result, CropShape cropShape) {
            this.cropResult = result;
            this.cropShape = cropShape;
        }

        /**
         * For an oval shape the crop is converted with CropImage.toOvalBitmap before saving; the
         * bitmap is saved as PNG and then recycled to release its pixels.
         */
        @Override
        protected Void doInBackground(Void... params) {
            cropWidth = cropResult.getBitmap().getWidth();
            cropHeight = cropResult.getBitmap().getHeight();
            Bitmap bmp;
            if (cropShape == CropShape.OVAL) {
                bmp = CropImage.toOvalBitmap(cropResult.getBitmap());
            } else {
                bmp = cropResult.getBitmap();
            }

            ImageCacheManager.getInstance(applicationController).trySaveBitmap(bmp, fileOutputPath, Bitmap.CompressFormat.PNG);

            if (bmp != null) {
                bmp.recycle();
            }
            return null;
        }

        /**
         * Runs on the main thread after the save: closes the dialog, sets RESULT_OK with the
         * output path and crop size, and closes the activity.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissLoadingDialog();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("file_output_path", fileOutputPath);
            returnIntent.putExtra("file_width", cropWidth);
            returnIntent.putExtra("file_height", cropHeight);
            setResult(RESULT_OK, returnIntent);
            onBackPressed();
        }

        /**
         * Shows the waiting dialog before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            showLoadingRes(null, R.string.waiting);
            super.onPreExecute();
        }
    }
}
