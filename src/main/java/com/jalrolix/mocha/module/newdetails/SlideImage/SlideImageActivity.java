/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent extra "listImage",
 * opening at the "position" extra, with a "current / total" counter. The page-change listener
 * keeps currentImageUrl and the counter in step with the pager. Sharing reads currentImageUrl,
 * while downloading reads the pager's current item directly. Sharing loads the image as a bitmap
 * with Glide, writes it as a JPEG into the external cache directory and hands it to
 * ShareContentBusiness as an image ChatMessage; anonymous users get the login dialog instead. An
 * OK result for a few request codes opens a chat thread and closes the gallery.
 */
package com.jalrolix.mocha.module.newdetails.SlideImage;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.content.ImageLoader;
import app.image.ImageCacheManager;
import app.share2.ShareContentBusiness;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.AppConstants.StoragePaths;
import com.jalrolix.mocha.util.AppLogger;

import enums.MessageEnums;

import newsmodel.SerializableImageList;

import com.bumptech.glide.request.target.SimpleTarget;

import slide.SlideImagePagerAdapter;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;

public class SlideImageActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "SlideImageActivity";
    private SlideImagePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView tvCount;
    private ImageView btnClose;
    private ImageView btnShare;
    private ImageView btnDownload;
    private FeedMediaClickHandler storageHelper;
    private Resources resources;
    /**
     * Deserialized from the intent in onCreate and may be null, in which case the pager gets an
     * empty list and the counter is never set.
     */
    SerializableImageList listImage;
    private ArrayList<Object> images = new ArrayList<>();
    /**
     * URL of the page on screen, which sharing uses. It is set from the starting position in
     * onCreate and updated on each page selection, and stays empty when no list was passed.
     */
    String currentImageUrl = "";
    /**
     * Downloads the image at the pager's current index and does nothing when the list is null or
     * empty. Elements are cast to String, so the list must hold URL strings.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listImage != null &&  listImage.getImages() != null &&  !listImage.getImages().isEmpty()){
                ImageLoader.downloadImage(SlideImageActivity.this, (String) listImage.getImages().get(viewPager.getCurrentItem()));
            }
        }
    };
    /**
     * Anonymous sessions are sent to login; otherwise the image currently shown is shared by its
     * URL.
     */
    View.OnClickListener shareClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                showDialogLogin();
            } else {
                shareImage(currentImageUrl);
            }
        }
    };

    /**
     * Does nothing unless the application reports its data ready. A loading dialog is shown first
     * and is hidden by whichever Glide callback runs, success or failure.
     */
    public void shareImage(final String imageUrl) {
        final ApplicationController controller = ApplicationController.getInstance();
        if (controller.isDataReady()) {
            showLoadingDialog("", R.string.processing);
            try {
                // Glide.with is given the application context, so the request follows the
                // application's lifecycle rather than this activity's.
                Glide.with(controller)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget() {
                            // Runs once the bitmap is decoded; because of asBitmap, the resource
                            // is a Bitmap.
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                saveBitmapAndShare((Bitmap) resource, transition);
                            }

                            // On failure the dialog is dismissed and a generic error toast shown,
                            // and nothing is shared.
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                hideLoadingDialog();
                                showToast(R.string.e601_error_but_undefined);
                                AppLogger.logDebug(TAG, "download Image onLoadFailed");
                            }

                            /***
                             * sau khi down anh hoan thanh,  uu dang thanh 1 file len disk cache
                             */
                            public void saveBitmapAndShare(Bitmap bitmap, Transition transition) {
                                if (controller == null) return;
                                // Makes sure the app image folder exists, creating parent folders
                                // as needed. The bitmap itself is written to the external cache
                                // directory below.
                                File file = new File(StoragePaths.IMAGE_FOLDER);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // The millisecond timestamp keeps names distinct between shares,
                                // giving paths like <cache dir>/cache_img_<millis>.jpg.
                                String imagePath = controller.getExternalCacheDir() + "/cache_img_" + System.currentTimeMillis() + ".jpg";
                                File imageFile = ImageCacheManager.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                                hideLoadingDialog();
                                // Shares only when a regular file was written; a null result or a
                                // missing file gives the error toast instead.
                                if (imageFile != null && imageFile.isFile()) {
                                    // The saved file is wrapped as an image ChatMessage because
                                    // ShareContentBusiness takes a message; it is shown with share
                                    // type 6 and the share string as title.
                                    ChatMessage message = new ChatMessage();
                                    message.setMessageType(MessageEnums.MessageType.image);
                                    message.setFilePath(imagePath);
                                    message.setFlag(false);
                                    ShareContentBusiness shareBusiness = new ShareContentBusiness(SlideImageActivity.this, message);
                                    shareBusiness.setShareType(6);
                                    shareBusiness.setTitle(getString(R.string.share));
                                    shareBusiness.showShareContent();
                                } else {
                                    showToast(R.string.e601_error_but_undefined);

                                }
                                AppLogger.logDebug(TAG, "download Image onResourceReady imagePath: " + imagePath);
                            }
                        });
            } catch (OutOfMemoryError e) {
                // Only errors thrown while setting up the request are caught and logged here; load
                // errors arrive through onLoadFailed.
                AppLogger.logError(TAG, e);
            } catch (IllegalArgumentException e) {
                AppLogger.logError(TAG, e);
            } catch (Exception e) {
                AppLogger.logError(TAG, e);
            }
        }
    }

    /**
     * Close just finishes the activity. It is called at the end of onCreate, once btnClose has
     * been bound.
     */
    protected void setupCloseButton() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request codes 21, 31 or 39 that return OK with data, opens the chat thread from the
        // "thread_id" extra (-1 if absent) and closes the gallery.
        if (requestCode == 21 || requestCode == 31 || requestCode == 39) {
            if (resultCode == RESULT_OK && data != null) {
                int threadId = data.getIntExtra("thread_id", -1);
                AppNavigator.openChatDetail(this, threadId, 1);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image);

        storageHelper = new FeedMediaClickHandler(this);

        resources = getResources();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tvCount = (TextView) findViewById(R.id.tvCount);
        btnClose = (ImageView) findViewById(R.id.btnClose);
        btnDownload = (ImageView) findViewById(R.id.ab_download_btn);
        btnShare = (ImageView) findViewById(R.id.img_ab_share);
        btnShare.setOnClickListener(shareClickListener);
        btnDownload.setOnClickListener(downloadClickListener);
        Intent intent = getIntent();
        // The starting index defaults to 0 and must lie inside the list, since it is used directly
        // to read the starting URL.
        int position = intent.getIntExtra("position", 0);
        listImage = (SerializableImageList) intent.getSerializableExtra("listImage");

        if (listImage != null && listImage.getImages() != null) {
            // The counter is 1-based; for example, position 2 of 5 images shows "3 / 5".
            tvCount.setText((position + 1) + " / " + listImage.getImages().size());
        }

        if (listImage != null && listImage.getImages() != null) {
            currentImageUrl = (String) listImage.getImages().get(position);
        }
        AppLogger.logVerbose(TAG, "share image SlidImageActivity 0:" + currentImageUrl);
        // An empty list keeps the adapter usable when no extra was passed.
        pagerAdapter = new SlideImagePagerAdapter(SlideImageActivity.this, listImage == null ? new ArrayList<>() : listImage.getImages());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // The listener is registered after setCurrentItem, so the starting page is not reported to
        // it; that is why the URL and counter for that page are set above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tracks the selected page's URL for sharing and refreshes the counter.
                currentImageUrl = (String) listImage.getImages().get(position);
                AppLogger.logVerbose(TAG, "share image SlidImageActivity " + position + ": " + currentImageUrl);
                if (listImage != null && listImage.getImages() != null) {
                    tvCount.setText((position + 1) + " / " + listImage.getImages().size());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setupCloseButton();
    }

}
