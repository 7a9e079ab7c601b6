/*
 * Lets the user crop an image given by file path and returns the result to the caller. The crop
 * happens either in a full-screen view shaped like the screen or in a normal view that may be
 * oval. onCreate reads the paths and mode from extras, loads the image into the active crop view
 * and wires three buttons. Save crops the active view and either returns the bitmap inline in the
 * result intent, or writes it as a JPEG to the output uri in a background job and returns the uri.
 * Discard cancels, and rotate turns the loaded bitmap by -90 degrees.
 */
package com.jalrolix.mocha.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.ui.CropImageNew.AdManager;
import com.jalrolix.mocha.ui.CropImageNew.CropView;
import com.jalrolix.mocha.ui.CropImageNew.MonitoredActivity;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends MonitoredActivity {

    private static final String TAG = CropImageActivity.class.getSimpleName();
    /**
     * Used by saveBitmapToOutput with quality 90.
     */
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    /**
     * Stays null without an image-output-path extra; saving then writes nothing.
     */
    private Uri outputUri = null;
    private boolean maskOval = false; // Is the crop limited to a oval?
    private boolean fullScreen = false;
    private final Handler handler = new Handler();
    private String inputPath = "";
    private String outputPath;
    private ContentResolver contentResolver;
    private Bitmap croppedBitmap;
    private CropView cropView;
    private CropView fullScreenCropView;
    private Button saveButton;
    private Button discardButton;
    private ImageView rotateLeftButton;
    private ApplicationController application;
    private RelativeLayout previewLayout;
    private TextView avatarText;
    private CircleImageView avatarImage;

    private void onDiscardClicked(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Any exception while cropping is logged, and the activity closes without setting a result of
     * its own.
     */
    private void onSaveClicked(View v) {
        try {
            cropAndSave();
        } catch (Exception mgentExp) {
            Logger.logErrorWithThrowable(TAG, "Exception", mgentExp);
            finish();
        }
    }

    /**
     * Rotates whichever crop view is active by -90 degrees and reloads the new bitmap; each press
     * adds another -90.
     */
    private void onRotateClicked(View v) {
        Logger.logVerbose(TAG, "xoay nao");
        if (fullScreen) {
            Bitmap mRotatedBitmap = AdManager.rotateBitmap(fullScreenCropView.getImageBitmap(), -90);
            fullScreenCropView.getLoader().load(mRotatedBitmap);
        } else {
            Bitmap mRotatedBitmap = AdManager.rotateBitmap(cropView.getImageBitmap(), -90);
            cropView.getLoader().load(mRotatedBitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        fullScreenCropView = findViewById(R.id.crop_view_full_screen);
        cropView = findViewById(R.id.crop_view);
        saveButton = findViewById(R.id.save);
        discardButton = findViewById(R.id.discard);
        rotateLeftButton = findViewById(R.id.rotateLeft);
        previewLayout = findViewById(R.id.layout_preview_cover);
        avatarText = findViewById(R.id.contact_avatar_text);
        avatarImage = findViewById(R.id.profile_avatar_image);
        application = (ApplicationController) getApplication();
        contentResolver = getContentResolver();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            inputPath = extras.getString("image-path");
            Logger.logVerbose(TAG, "file path: " + inputPath);
            outputPath = extras.getString("image-output-path");
            // toOutputUri builds a File from the path, so it is only called when an
            // "image-output-path" extra is given.
            outputUri = outputPath != null ? toOutputUri(outputPath) : null;
            maskOval = extras.getBoolean("MASK_OVAL", false);
            fullScreen = extras.getBoolean("PHOTO_FULL_SCREEN", false);
        }

        if (fullScreen) {
            fullScreenCropView.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.GONE);
            previewLayout.setVisibility(View.GONE);
            // The viewport matches the screen's aspect ratio: a short side of 1080 and a long side
            // of 1920 give 0.5625.
            fullScreenCropView.setViewportRatio((float) application.getScreenShortSide() / (float) application.getScreenLongSide());
            if (new File(inputPath).exists()) {
                fullScreenCropView.getLoader().load(inputPath);
            } else {
                fullScreenCropView.getLoader().load("file://" + inputPath);
            }
        } else {
            cropView.setIsOval(maskOval);
            if (new File(inputPath).exists()) {
                cropView.getLoader().load(inputPath);
            } else {
                cropView.getLoader().load("file://" + inputPath);
            }
            fullScreenCropView.setVisibility(View.GONE);
            cropView.setVisibility(View.VISIBLE);
            // The avatar preview with the current account shows only for rectangular crops; an
            // oval crop hides it.
            if (maskOval) {
                previewLayout.setVisibility(View.GONE);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
                AvatarBusiness mGroupAvatarBusiness = application.getGroupFacade();
                mGroupAvatarBusiness.setMenuAvatar(avatarImage, avatarText, avatarText, application.getAccountBusiness().getCurrentAccount(), null);
            }
        }

        setupClickListeners();
    }

    private Uri toOutputUri(String imageOutputPath) {
        return FileUtils2.getUriFromFile(application, new File(imageOutputPath));
    }

    private void saveCroppedImage() {
        saveBitmapToOutput(croppedBitmap);
    }

    private void cropAndSave() {
        if (fullScreen) {
            croppedBitmap = fullScreenCropView.crop();
        } else {
            croppedBitmap = cropView.crop();
        }
        // A failed crop keeps the activity open with an error toast, so the user can try again.
        if (croppedBitmap == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }

        Bundle extras = getIntent().getExtras();
        // The result is returned inline when the caller passed a data parcelable or return-data
        // set to true. The bitmap goes back in the result extras under data, with action
        // inline-data, and nothing is written to disk.
        if (extras != null && (extras.getParcelable("data") != null || extras.getBoolean("return-data"))) {
            Bundle newExtras = new Bundle();
            newExtras.putParcelable("data", croppedBitmap);
            setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(newExtras));
            finish();
        } else {
            // write the bitmap to the output uri while a progress message is shown
            AdManager.startBackgroundJob(CropImageActivity.this, null, getString(R.string.saving_image), this::saveCroppedImage, handler);
        }
    }

    /**
     * Runs as the background job. The result intent's action is the output uri string, with the
     * output path and orientation as extras.
     */
    private void saveBitmapToOutput(Bitmap croppedImage) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(outputUri);
                // When openOutputStream gives null, compression is skipped and the method
                // continues to the result below.
                if (outputStream != null) {
                    croppedImage.compress(format, 90, outputStream);
                }
            } catch (IOException e) {
                Logger.logErrorWithThrowable(TAG, "Cannot open file: " + outputUri, e);
                setResult(RESULT_CANCELED);
                finish();
                return;
            } finally {
                AdManager.closeSilently(outputStream);
            }
            Bundle extras = new Bundle();
            Intent intent = new Intent(outputUri.toString());
            intent.putExtras(extras);
            intent.putExtra("image-output-path", outputPath);
            intent.putExtra("orientation_in_degrees", AdManager.getOrientationInDegrees(this));
            setResult(RESULT_OK, intent);
        } else {
            // Without an output uri no result is set here; the activity still recycles the bitmap
            // and finishes.
            Logger.logInfo(TAG, "not defined image url");
        }
        // The bitmap is recycled once it has been written, so croppedBitmap must not be used
        // afterwards.
        croppedImage.recycle();
        finish();
    }

    private void setupClickListeners() {
        discardButton.setOnClickListener(v -> onDiscardClicked(v));
        saveButton.setOnClickListener(v -> onSaveClicked(v));
        rotateLeftButton.setOnClickListener(v -> onRotateClicked(v));
    }
}
