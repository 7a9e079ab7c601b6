/*
 * Shows one chat image or a set of images, choosing the screen from launch extras or saved state.
 * A thread message id of -2 means a single image from a URL. Otherwise, an empty current image
 * opens a grid for the id, and a present image opens the message preview with or without a link.
 * cropAvatarImage and cropPhotoImage start CropImageActivity. Its result comes back through
 * onActivityResult, which waits for application data and then applies a new avatar or thread
 * background, or reopens a thread with a returned message. The private flag blocks screenshots and
 * is exposed through isPrivate.
 */
package com.jalrolix.mocha.activity;

import app.image.ImageCacheManager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.util.Logger;

import app.chat.thread.ImageGridFragment;
import app.chat.thread.MessageImagePreviewFragment;

import java.io.File;
import java.util.ArrayList;

import app.chat.thread.SingleImagePreviewFragment;

public class PreviewImageActivity extends BaseSlidingFragmentActivity {

    public static final String TAG = PreviewImageActivity.class.getSimpleName();
    private String currentImage;
    private String linkImage;
    /**
     * -1 when absent from the intent and -2 for a standalone URL image; otherwise it is the id
     * used for the grid and previews and for the background update after a 1031 crop.
     */
    private int threadMessageId;
    private String title;
    private String linkImageUrl;
    private boolean isPrivate;
    private ApplicationController app9;
    private ThreadBusiness messageBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(TAG, " onCreate ... ");
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_preview_image_detail);
        setToolBar(findViewById(R.id.tool_bar));
        app9 = (ApplicationController) getApplication();
        messageBusiness = app9.getMessageBusiness();

        if (savedInstanceState != null) {
            threadMessageId = savedInstanceState.getInt("thread_message_id");
            currentImage = savedInstanceState.getString("current_image");
            linkImage = savedInstanceState.getString("link_image");
            title = savedInstanceState.getString("title");
            // Read from the same "link_image" key as linkImage, so the two fields always hold the
            // same value.
            linkImageUrl = savedInstanceState.getString("link_image");
            isPrivate = savedInstanceState.getBoolean("private");
        } else {
            Intent intent = getIntent();
            // With no intent there is nothing to show, so the activity closes and skips the rest
            // of setup, including the secure flag.
            if (intent == null) {
                finish();
                return;
            }
            threadMessageId = intent.getIntExtra("thread_message_id", -1);
            currentImage = intent.getStringExtra("current_image");
            linkImage = intent.getStringExtra("link_image");
            title = intent.getStringExtra("title");
            linkImageUrl = intent.getStringExtra("link_image");
            isPrivate = intent.getBooleanExtra("private", false);
        }
        if (threadMessageId == -2) {
            // currentImage goes in as the first argument and title as the second; showImageFromUrl
            // then hands them to the fragment as (title, image, link).
            showImageFromUrl(currentImage, title, linkImageUrl);
        } else {
            if (TextUtils.isEmpty(currentImage)) {
                showImageDetail(threadMessageId);
            } else if (!TextUtils.isEmpty(linkImage)) {
                showImageWithLink(threadMessageId, currentImage, linkImage, false);
            } else {
                showImageWithoutLink(threadMessageId, currentImage, false);
            }
        }
        // FLAG_SECURE keeps the window out of screenshots and out of the recent-apps thumbnail.
        if (isPrivate) {//prevent screen shot
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        onLogEvent(TAG);
    }

    private void showImageDetail(int messageId) {
        replaceFragment(ImageGridFragment.newInstance(messageId), R.id.fragment_container, false, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, "on Destroy");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.logVerbose(TAG, "onActivityResult requestCode = " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // If app data is not loaded yet, a new thread polls isDataReady every 200 ms and then
        // handles the result on that background thread. An interrupt is only logged, and polling
        // continues. Otherwise the result is handled at once on the calling thread.
        if (!app9.isDataReady()) {
            new Thread() {
                public void run() {
                    while (!app9.isDataReady()) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            Logger.logErrorWithThrowable(TAG, "InterruptedException", e);
                        }
                    }
                    // chuc nang khong chua khoi tao
                    handleActivityResult(requestCode, resultCode, data);
                }
            }.start();
            return;
        }
        handleActivityResult(requestCode, resultCode, data);
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; any other result code falls to default and is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Result 26 carries a ChatMessage. The thread comes from the "thread_message"
                    // extra when it is present, or otherwise from a lookup by "contact_number".
                    // The message then opens in that thread as a one-item list, and nothing opens
                    // when no thread is found.
                    case 26:
                        ChatMessage message = (ChatMessage) data.getSerializableExtra("reeng_message");
                        ChatThread thread;

                        if (data.hasExtra("thread_message"))
                            thread = (ChatThread) data.getSerializableExtra("thread_message");
                        else {
                            String phoneNumber = data.getStringExtra("contact_number");
                            thread = messageBusiness.getThreadByNumber(phoneNumber);
                        }
                        if (thread != null) {
                            ArrayList<ChatMessage> v = new ArrayList<>();
                            v.add(message);
                            AppNavigator.openThreadWithMessages(this, thread, v);
                        }
                        break;
                    // 1032 is the request code used by cropAvatarImage; the cropped file's path
                    // becomes the account avatar.
                    case 1032:
                        if (data != null) {
                            String avatarPath = data.getStringExtra("image-output-path");
                            app9.getAccountBusiness().updateAvatarPath(avatarPath);
                            showToastResAsync(R.string.change_setting_success);
                        }
                        break;
                    // 1031 is the code used by cropPhotoImage. The crop path becomes the
                    // background of the thread with threadMessageId, which is saved asynchronously
                    // and then marked as changed.
                    case 1031:
                        if (data != null) {
                            String pathCrop = data.getStringExtra("image-output-path");
                            if (pathCrop != null) {
                                ChatThread mThread = messageBusiness.getThreadById(threadMessageId);
                                mThread.setBackgroundPath(pathCrop);
                                messageBusiness.saveThreadAsync(mThread);
                                mThread.setBackgroundChanged(true);
                                showToastResAsync(R.string.change_setting_success);
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void cropAvatarImage(String path) {
        // The current time in milliseconds names the output, so each avatar crop writes a new file
        // such as avatar plus that number plus .jpg under .cpthumbs.
        String fileName = String.valueOf(System.currentTimeMillis());
        File pictureFile = new File(AppConstants.StoragePaths.ROOT_PATH
                + "/.cpthumbs", "/avatar"
                + fileName + ".jpg");
        File mFileSrc = new File(path);
        String outputPath = pictureFile.getPath();
        try {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("image-path", mFileSrc.getAbsolutePath());
            intent.putExtra("image-output-path", outputPath);
            intent.putExtra("MASK_OVAL", true);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 1032);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    public void cropPhotoImage(String pathOld, int threadMessageId) {
        // getInstance is called with this context before the static background-path lookup, and
        // its return value is not kept.
        ImageCacheManager.getInstance(this);
        String name = ImageCacheManager.getBackgroundPath(String.valueOf(threadMessageId));
        File destination = new File(name);
        File mFileSrc = new File(pathOld);
        String outputPath = destination.getPath();
        try {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("image-path", mFileSrc.getAbsolutePath());
            intent.putExtra("image-output-path", outputPath);
            intent.putExtra("PHOTO_FULL_SCREEN", true);
            intent.putExtra("return-data", false);
            // The 1031 result updates the thread named by the activity's threadMessageId field,
            // not by this method's threadMessageId parameter.
            startActivityForResult(intent, 1031);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    /**
     * Stores the keys that onCreate reads on recreation; linkImageUrl needs no entry because it is
     * restored from "link_image".
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("thread_message_id", threadMessageId);
        outState.putString("current_image", currentImage);
        outState.putString("link_image", linkImage);
        outState.putString("title", title);
        outState.putBoolean("private", isPrivate);
        super.onSaveInstanceState(outState);
    }

    protected void onStop() {
        super.onStop();
    }

    public void showImageWithLink(int messageId, String imageUrl, String linkUrl, boolean addStack) {
        // Each preview entry point hides the toolbar before placing its fragment.
        getToolBar().setVisibility(View.GONE);
        replaceFragment(MessageImagePreviewFragment.newInstanceWithLink(messageId,
                imageUrl, linkUrl),
                R.id.fragment_container, addStack, false);
    }

    public void showImageWithoutLink(int messageId, String imageUrl, boolean addStack) {
        getToolBar().setVisibility(View.GONE);
        replaceFragment(MessageImagePreviewFragment.newInstance(messageId, imageUrl), R.id.fragment_container, addStack, false);
    }

    public void showImageFromUrl(String mediaModel, String path, String link) {
        getToolBar().setVisibility(View.GONE);
        replaceFragment(SingleImagePreviewFragment.newInstance(path, mediaModel, link), R.id.fragment_container, false, false);
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // On rotation or any other configuration change, open menu and info popups from
        // DialogManager are dismissed.
        DialogManager.getInstance().dismissMenuPopup();
        DialogManager.getInstance().dismissInfoPopup();
    }
}
