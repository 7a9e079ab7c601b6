/*
 * Runs the chat screen: entry data from new-intent extras, launching-intent extras or saved state
 * becomes a thread id or phone number, which resolves to a ChatThread once application data is
 * ready and is shown in a ThreadDetailFragment, after a PIN screen when the thread needs one. A
 * left inbox drawer and a right settings drawer get their fragments lazily as they slide open, and
 * each locks the other while open. Pickers, camera, permissions and other screens use numeric
 * request codes whose results handleActivityResult routes, mostly to the ChatInputListener the
 * detail fragment registers. currentThread, threadId and threadType are shared by every path.
 */
package com.jalrolix.mocha.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.telsalor.apptool.BaseAdsApp;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.BaseModel3;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.GiftRequest;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.MediaBusiness;
import com.jalrolix.mocha.module.chat.poll.PollDetailBottomSheet;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.choosefile.FloatingViewController;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;
import com.jalrolix.mocha.util.Logger;

import callback.AdCallback;
import app.callback2.ChatInputListener;
import app.callback2.ClickCallback;
import callback.DownloadCallback;
import app.callback2.EventListener;
import app.callback2.LifecycleListener;
import app.callback2.TransferReadyListener;
import app.chat.thread.ThreadDetailFragment;
import app.chat.thread.ThreadDetailFragment2;
import app.chat.thread.ThreadSettingFragment;
import download.BankScreens;
import enums.MessageEnums;
import app.image.ImageCacheManager;
import app.image.ImageInfo;
import video.VideoTranscoder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat screen. Hosts the message-detail fragment plus
 * side drawers (inbox + thread settings).
 */
public class ChatActivity extends BaseSlidingFragmentActivity implements ThreadDetailFragment.ChatCallback,
        ThreadSettingFragment.ThreadSettingListener, ThreadDetailFragment2.ThreadClickListener, TransferReadyListener,
        EventListener, DrawerLayout.DrawerListener {
    private static final String TAG2 = "ChatActivity";
    /** The poll message the poll screens opened from this chat work on. */
    public static ChatMessage selectedMessage;
    /** The poll message whose detail screen is open; PollDetailFragmentV2 clears it when it closes. */
    public static ChatMessage pollMessage;
    /**
     * Fragment in R.id.fragment_container, replaced by showMessageDetail on every thread switch.
     * Callbacks check it for null before use, and onTransferReady treats null as the sign that the
     * thread still has to be resolved.
     */
    private ThreadDetailFragment messageDetailFragment;
    /**
     * Created by onDrawerSlide the first time the left drawer starts opening while its frame is
     * empty.
     */
    private ThreadDetailFragment2 inboxFragment;
    /**
     * Whatever ThreadSettingFragment sits in the right drawer frame; updateRightMenu,
     * openSettingMenu, openRightDrawerMenu and onDrawerSlide reassign it from the fragment manager
     * or create a new one.
     */
    private ThreadSettingFragment settingFragment;
    private ContactBusiness contactBusiness;
    private View toolBar2;

    /**
     * Compared with 0 in refreshBlockState, where only type 0 gets block flags; set to -1 when a
     * result intent lacks "thread_type".
     */
    int threadType;
    /**
     * -1 means no thread id is known; resolveThread then falls back to newUserNumber or
     * otherAppNumber, in that order.
     */
    int threadId;
    /**
     * Thread shown or about to be shown. showThreadOrRequest reads the PIN state from this field
     * rather than from its argument, so callers assign it first.
     */
    ChatThread currentThread;
    ThreadBusiness threadBusiness;
    /**
     * Both flags are recomputed by refreshBlockState and passed to the detail fragment's
     * updateGsmMode.
     */
    private boolean blocked;
    private boolean blockedByOperator;
    /**
     * List given as the "array_message" extra of the launching intent, or stashed while the PIN
     * screen is open; when non-null, showCurrentThread builds the fragment from it instead of from
     * a single message.
     */
    private MessageList messageArray;
    /**
     * Message the thread opens at; set by applyThreadIntent or stashed before a PIN request, then
     * read when result 1042 re-shows the thread.
     */
    private ChatMessage reengMessage;
    private ProgressLoading progressLoading;
    private DrawerLayout drawerLayout;
    private FrameLayout leftMenuFrame;
    private FrameLayout rightMenuFrame;
    /**
     * Replaced by a new Handler in every onStart and created lazily by onResume, openThread and
     * onProgress; onTransferReady drops its event while this is null.
     */
    private Handler handler4;
    /**
     * When true, the drawer and fragment helpers return without acting and onBackPressed falls
     * back to the default behaviour.
     */
    boolean destroyed = false;

    private SharedPreferences preferences;
    /**
     * Number to open a thread for when no id is given; resolveThread checks it before
     * otherAppNumber.
     */
    private String newUserNumber = null;
    /**
     * Number handed over from another app; resolveThread rewrites it into local form before
     * looking up a thread, and onSaveInstanceState stores it only when non-empty.
     */
    private String otherAppNumber = null;
    // Suppress re-entry of onDrawerSlide while the slide animation is in flight.
    private boolean slideInProgress = false;
    /**
     * Set by openRightDrawer so that onDrawerSlide skips lazy fragment creation during that
     * animation; cleared by onDrawerOpened and onDrawerClosed.
     */
    private boolean rightMenuRequested = false;
    /**
     * True between onDrawerOpened and onDrawerClosed; onDrawerSlide builds fragments only while it
     * is false, so dragging an open drawer shut creates nothing.
     */
    private boolean drawerOpened = false;
    /**
     * Skips the PIN screen when true. Read from entry data and set after PIN results 1041 and 1042
     * succeed, so re-showing the thread does not ask again.
     */
    private boolean notShowPin = false;
    /**
     * The one running download of a shared file; a new share cancels the previous task and
     * onDestroy cancels whatever is left.
     */
    private BankScreens fileLoadTask;
    ApplicationController application;
    /**
     * Passed into every ThreadDetailFragment created here; readEntryData resets it to 0 before
     * reading entry data, and onSaveInstanceState does not store it.
     */
    private int sourceScreenId;
    /**
     * Registered by the chat fragment through setFilePickerListener; most picker results are
     * forwarded to it without a null check, so it must be set before those results arrive.
     */
    private ChatInputListener filePickerListener;
    private boolean backNormal;
    /**
     * Told to reset when a camera or video launch throws, or when a permission request other than
     * code 4 is denied.
     */
    private ResetCallback callback;
    private AccountBusiness userBusiness;
    private UserInfo2 userInfo;
    /**
     * Receives the cropped group-avatar path when result 1018 arrives.
     */
    private LifecycleListener mediaListener;
    private String videoPath;

    /**
     * Handles results 21 and 22 from the forward contact picker. The thread is looked up by the
     * returned id, and reengMessage is replaced only when the extra really is a ChatMessage, so an
     * earlier value otherwise stays. The thread is shown only while the fragment container exists,
     * and the settings drawer is closed and pointed at the new thread either way.
     */
    private void applyThreadIntent(Intent data) {
        threadId = data.getIntExtra("thread_id", -1);
        threadType = data.getIntExtra("thread_type", -1);
        Serializable serializableExtra = data.getSerializableExtra("reeng_message");
        if (serializableExtra instanceof ChatMessage) {
            reengMessage = (ChatMessage) serializableExtra;
        }
        currentThread = threadBusiness.getThreadById2(threadId);
        currentThread.setHistoryCleared(true);
        Logger.logVerbose(TAG2, "replace fragment " + currentThread);
        if (findViewById(R.id.fragment_container) != null) {
            showThread(currentThread);
        }
        closeRightDrawer();
        updateRightMenu(currentThread);
    }

    /**
     * Chooses the list-based or plain fragment builder; both go through the PIN check with request
     * code 1041.
     */
    private void showCurrentThread() {
        if (messageArray != null) {
            showThreadWithMessages(currentThread, messageArray);
        } else {
            showThread(currentThread);
        }
    }

    /**
     * Handles result 1022 from the system document picker. A null intent gives an error toast.
     * URIs accepted by FileUtils2.isGoogleDriveUri are downloaded first; other URIs are resolved
     * to a local path, and on API 30 and higher the URI itself goes to filePickerListener whenever
     * the path is missing or the file fits the size limit.
     */
    private void handleShareIntent(Intent data) {
        if (data == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        if (FileUtils2.isGoogleDriveUri(data.getData())) {
            showLoadingRes(null, R.string.downloading);
            // Only one download runs at a time: a pending task is cancelled before the next one
            // replaces it.
            if (fileLoadTask != null) {
                fileLoadTask.cancel(true);
            }
            fileLoadTask = new BankScreens(application, this, data.getData(), new DownloadCallback() {
                @Override
                public void onFailure(boolean success) {
                    dismissLoadingDialog();
                    showToastResAsync(R.string.e601_error_but_undefined);
                }

                @Override
                public void onSuccess(String name, String data) {
                    dismissLoadingDialog();
                    sendFile(data, name);
                }
            });
            fileLoadTask.execute();
            return;
        }

        // On API 29 and lower an empty path or a missing file ends with a "file not found" toast
        // and nothing is sent.
        String realPath = FileUtils2.getRealPath(this, data.getData());
        if (TextUtils.isEmpty(realPath)) {
            // On Android 11+ the URI is handed over instead of a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                filePickerListener.onFileUriPicked(data.getData());
            } else {
                showToastResAsync(R.string.e668_file_not_found);
            }
            return;
        }

        File file = new File(realPath);
        if (!file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                filePickerListener.onFileUriPicked(data.getData());
            } else {
                showToastResAsync(R.string.e668_file_not_found);
            }
            return;
        }

        // The limit is checked before the API-level branch, so a 150,000,000-byte file is refused
        // on every version, while a 2,000,000-byte file goes to the listener as a URI on API 30+
        // and as a path with its short name below that.
        if (file.length() >= 100000000L) {
            showToastResAsync(R.string.file_exceed_size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            filePickerListener.onFileUriPicked(data.getData());
        } else {
            sendFile(realPath, FileUtils2.getShortFileName(realPath));
        }
    }

    /**
     * Sizes both drawer frames to the screen width minus 66dp, writing the width into their
     * existing DrawerLayout.LayoutParams. Runs from setupDrawer and again from
     * onConfigurationChanged, so a rotation resizes the drawers.
     */
    private void updateMenuWidths() {
        if (destroyed) {
            return;
        }
        double density = getResources().getDisplayMetrics().density;
        // Fall back to 100 px when the density is not positive.
        int targetWidthPixels = density > 0.0d ? (int) (density * 66.0d) : 100;
        // Example: density 3.0 gives 198 px, so on a 1080-px-wide display each drawer is 882 px
        // wide; a non-positive density uses 100 px and would give 980.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Each drawer leaves a 66dp margin of the screen uncovered.
        int drawerWidth = displayMetrics.widthPixels - targetWidthPixels;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) leftMenuFrame.getLayoutParams();
        DrawerLayout.LayoutParams params2 = (DrawerLayout.LayoutParams) rightMenuFrame.getLayoutParams();
        params.width = drawerWidth;
        params2.width = drawerWidth;
    }

    /**
     * Needs findViews to have run first, since it reads the drawer frames; onDestroy removes the
     * listener registered here.
     */
    private void setupDrawer() {
        updateMenuWidths();
        drawerLayout.addDrawerListener(this);
    }

    /**
     * Only one-to-one threads (type 0) carry block state; any other type clears both flags. The
     * thread's display name is used as the number for the contact lookup. blockedByOperator is
     * recomputed only when the operator feature is on and PhoneNumberHelper.isCode04 accepts the
     * thread avatar value, and otherwise keeps its previous value. blocked follows the contact's
     * visible flag and is false when no contact is found.
     */
    private void refreshBlockState() {
        if (threadType == 0) {
            String displayName = currentThread.getDisplayName();
            Contact contact = contactBusiness.getContactByNumber(displayName);
            if (userBusiness.isOperatorEnabled()) {
                String operatorFriend = threadBusiness.getThreadAvatar(displayName);
                Logger.logWarning(TAG2, "operatorFiend: " + operatorFriend);
                if (PhoneNumberHelper.isCode04(operatorFriend)) {
                    if (contact == null) {
                        blockedByOperator = false;
                    } else {
                        blockedByOperator = !contact.isVisibleContact();
                    }
                }
            }
            if (contact == null) {
                blocked = false;
            } else {
                blocked = contact.isVisibleContact();
            }
        } else {
            blockedByOperator = false;
            blocked = false;
        }
        pushBlockState();
    }

    /**
     * Forward the resolved block flags to the message detail fragment, if any.
     */
    private void pushBlockState() {
        // A no-op until a detail fragment exists; showMessageDetail assigns the fragment before
        // calling refreshBlockState, so the flags reach the new fragment.
        if (destroyed || messageDetailFragment == null) {
            return;
        }
        messageDetailFragment.updateGsmMode(blockedByOperator, blocked);
    }

    /**
     * The continuation runs from the ad's onAdClosed callback with an empty string argument, so
     * exit logic placed in it happens after the interstitial is dismissed.
     */
    private void showInterstitialThen(ClickCallback clickCallback) {
        BaseAdsApp appInstance = BaseAdsApp.requireInstance();
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onAdClosed() {
                clickCallback.onClick("");
            }
        };
        appInstance.showInterstitialAd(this, "And_Chat_Interstitial", false, adCallback);
    }

    /**
     * Starts the system camera writing into a new temp image file. The file path is stored in
     * preferences under a key chosen by request code, 1029 for the group avatar and anything else
     * for the chat photo, because the result handlers read the path back from those same keys. The
     * result-pending and keep-screen-on flags set here are cleared at the start of
     * handleActivityResult.
     */
    private void launchCamera(int requestCode) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File createTempImageFile = ImageCacheManager.getInstance(this).createTempImageFile(getApplicationContext());
            if (requestCode == 1029) {
                preferences.edit().putString("pref_avatar_group_image_path", createTempImageFile.getAbsolutePath()).apply();
            } else {
                preferences.edit().putString("pref_chat_image_path", createTempImageFile.getAbsolutePath()).apply();
            }
            Uri uriFromFile = FileUtils2.getUriFromFile(this.application, createTempImageFile);
            setActivityForResult(true);
            setKeepScreenOn(true);
            // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full-size
            // photo into the URI built from the temp file.
            intent.putExtra("output", uriFromFile);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
            showToastResAsync(R.string.permission_activity_notfound);
            if (callback != null) {
                callback.onReset();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
            showToastResAsync(R.string.prepare_photo_fail);
            if (callback != null) {
                callback.onReset();
            }
        }
    }

    /**
     * Records a video for request 1015, capped at 26214400 bytes and 15 seconds
     * (EXTRA_DURATION_LIMIT counts seconds) at quality 1, the high-quality setting. The toast
     * after the launch shows the size limit converted from the same byte count.
     */
    private void launchVideoCapture(int requestCode) {
        try {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // 25 MB size limit.
            intent.putExtra("android.intent.extra.sizeLimit", 26214400L);
            intent.putExtra("android.intent.extra.durationLimit", (short) 15);
            intent.putExtra("android.intent.extra.videoQuality", 1);
            setActivityForResult(true);
            startActivityForResult(intent, requestCode);

            showMessageAsync(String.format(getString(R.string.video_size_limit),
                    (int) FileUtils2.bytesToMegabytes(26214400L)), Toast.LENGTH_SHORT);
        } catch (ActivityNotFoundException e) {
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
            showToastResAsync(R.string.permission_activity_notfound);
            if (callback != null) {
                callback.onReset();
            }
        } catch (Exception e) {
            // Any failure other than a missing camera app also clears videoPath before notifying
            // the reset callback.
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
            videoPath = null;
            showToastResAsync(R.string.prepare_photo_fail);
            if (callback != null) {
                callback.onReset();
            }
        }
    }

    /**
     * Forwards the file only when its extension is a supported MessageEnums.FileType; otherwise a
     * toast is shown and nothing is sent.
     */
    private void sendFile(String mPath, String mName) {
        String fileExtension = FileUtils2.getFileExtension(mPath);
        if (MessageEnums.FileType.isSupportedFileType(fileExtension)) {
            filePickerListener.onFileTransfer(mPath, mName, fileExtension);
        } else {
            showToastResAsync(R.string.e666_not_support_function);
        }
    }

    /**
     * Updates an existing settings fragment only; it never creates one, since that happens lazily
     * when the right drawer opens.
     */
    private void updateRightMenu(ChatThread mChatThread) {
        if (destroyed) {
            return;
        }
        // Update the existing thread-setting fragment in place, if there is one.
        Fragment settingFrame = getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_right_frame);
        if (settingFrame != null) {
            settingFragment = (ThreadSettingFragment) settingFrame;
            settingFragment.setThread(mChatThread);
        }
    }

    /**
     * Starts the system OPEN_DOCUMENT picker for any MIME type when the device supports it, with
     * the result coming back as 1022 and handled by handleShareIntent. Otherwise
     * FloatingViewController lists files matching the office, pdf and txt pattern; choosing a
     * folder does nothing, and choosing a file hides the dialog and sends it if it still exists.
     */
    private void openFilePicker() {
        // Use the system document picker where supported, otherwise the in-app file chooser.
        if (DeviceHelper.supportsSystemFilePicker()) {
            try {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                intent.addCategory("android.intent.category.OPENABLE");
                setActivityForResult(true);
                startActivityForResult(intent, 1022);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG2, "Exception", e);
                showToastResAsync(R.string.e667_device_not_support_function);
            }
        } else {
            FloatingViewController folderChooser = new FloatingViewController(ChatActivity.this);
            folderChooser.setFileSelectListener(new FloatingViewController.FileSelectListener() {

                @Override
                public void onFolderSelected(Dialog dialog, File folder, String currentPath) {
                }

                @Override
                public void onFileSelected(Dialog dialog, File file) {
                    dialog.hide();
                    if (file.exists()) {
                        String fileName = file.getAbsolutePath();
                        String shortFileName = FileUtils2.getShortFileName(fileName);
                        sendFile(fileName, shortFileName);
                    } else {
                        showToastResAsync(R.string.e668_file_not_found);
                    }
                }
            });
            folderChooser.setFilePattern(".*doc|.*docx|.*xls|.*xlsx|.*ppt|.*pptx|.*pdf|.*txt");
            folderChooser.setFolderSelectable(true);
            folderChooser.show();
        }
    }

    /**
     * Starts CropImageActivity with an oval mask for result 1018. The output file under
     * basePath/.cpthumbs is named from the current time in milliseconds, e.g.
     * avatar_group<millis>.jpg, and its path is saved under "avatar_group_crop" because the 1018
     * handler reads the output path from that key.
     */
    private void cropAvatar(String path) {
        try {
            String readDate = String.valueOf(System.currentTimeMillis());
            File fileCropOut = new File(AppConstants.StoragePaths.basePath +
                                        "/.cpthumbs", "/avatar_group" + readDate + ".jpg");
            preferences.edit().putString("avatar_group_crop", fileCropOut.toString()).apply();
            Intent cropAvatarIntent = new Intent(this, CropImageActivity.class);
            cropAvatarIntent.putExtra("image-path", path);
            cropAvatarIntent.putExtra("image-output-path", fileCropOut.getPath());
            cropAvatarIntent.putExtra("return-data", false);
            cropAvatarIntent.putExtra("MASK_OVAL", true);
            startActivityForResult(cropAvatarIntent, 1018);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
            showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    private void lockLeftDrawer() {
        if (destroyed) {
            return;
        }
        // Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED and gravity 3 is Gravity.LEFT, so
        // the inbox drawer is kept shut.
        drawerLayout.setDrawerLockMode(1, 3);
    }

    private void lockRightDrawer() {
        if (destroyed) {
            return;
        }
        // 8388613 is Gravity.END, so the settings drawer is locked closed.
        drawerLayout.setDrawerLockMode(1, 8388613);
    }

    private void showThreadWithMessages(ChatThread thread, MessageList messageList) {
        showThreadOrRequest(thread, null, messageList, 1041);
    }

    private void showThread(ChatThread thread) {
        showThreadOrRequest(thread, null, null, 1041);
    }

    /**
     * Shows the thread, or first asks for the PIN when the current thread requires it.
     */
    private void showThreadOrRequest(ChatThread thread, ChatMessage message, MessageList messageList, int requestCode) {
        // Returns silently before application data is ready or for a null thread; readEntryData
        // shows a progress view in that case and onTransferReady retries later. When the PIN check
        // applies, the arguments are stashed and the requestCode decides how the thread is shown
        // once the PIN screen returns: 1041 through showCurrentThread, 1042 through
        // showMessageDetail with the stashed message. Every caller in this class passes
        // currentThread itself.
        if (destroyed) {
            return;
        }
        if (!application.isDataReady() || thread == null) {
            return;
        }
        if (currentThread.getFailedCount() == 1 && !notShowPin) {
            // Stash the inputs so onActivityResult can show the thread after the PIN screen.
            messageArray = messageList;
            reengMessage = message;
            currentThread = thread;
            SettingActivity.openPinSettings(this, thread, requestCode);
        } else {
            showMessageDetail(thread, message, messageList);
        }
    }

    /**
     * Removes the old fragment before adding the new one, so only one detail fragment lives in the
     * container. A message list takes precedence over a single message. threadId is taken from the
     * thread, and refreshBlockState runs after the replace so the new fragment receives the block
     * flags.
     */
    private void showMessageDetail(ChatThread thread, ChatMessage message, MessageList messageList) {
        long currentTimeMillis = System.currentTimeMillis();
        threadId = thread.getThreadId();
        int type = thread.getThreadType();
        removeFragment(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        if (messageList != null) {
            messageDetailFragment = ThreadDetailFragment.newInstanceWithArray(threadId, type, messageList, sourceScreenId);
        } else {
            messageDetailFragment = ThreadDetailFragment.newInstanceWithMessage(threadId, type, message, sourceScreenId);
        }
        replaceFragment(messageDetailFragment, R.id.fragment_container, false, false);
        refreshBlockState();
        Logger.logDebug(TAG2, "Perform - displayMessageDetailFragment take " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }

    private void unlockLeftDrawer() {
        if (destroyed) {
            return;
        }
        // Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED.
        drawerLayout.setDrawerLockMode(0, 3);
    }

    private void unlockRightDrawer() {
        if (destroyed) {
            return;
        }
        drawerLayout.setDrawerLockMode(0, 8388613);
    }

    /**
     * Must run after setContentView; setupDrawer and readEntryData depend on the views found here.
     */
    private void findViews() {
        toolBar2 = findViewById(R.id.tool_bar);
        setToolBar(toolBar2);
        progressLoading = findViewById(R.id.progress_loading);
        drawerLayout = findViewById(R.id.drawer_layout);
        leftMenuFrame = findViewById(R.id.activity_slide_menu_left_frame);
        rightMenuFrame = findViewById(R.id.activity_slide_menu_right_frame);
    }

    /**
     * Hides the loading view and then picks a thread: an id of -1 with newUserNumber looks up by
     * that number; -1 with otherAppNumber parses it in the user's region, normalises it to E.164
     * and then local form, and opens a thread only for an SmsOut number or a visible contact,
     * calling onInfoSaved otherwise; a known id looks up by id; with nothing to go on, onInfoSaved
     * is called. The thread is shown whenever currentThread ends up non-null.
     */
    private void resolveThread() {
        progressLoading.setVisibility(View.GONE);
        progressLoading.setEnabled(false);
        userInfo = userBusiness.getUserInfo();
        if (threadId == -1 && newUserNumber != null) {
            currentThread = threadBusiness.getThreadByNumber(newUserNumber);
            threadId = currentThread.getThreadId();
        } else if (threadId == -1 && otherAppNumber != null) {
            UserInfo2 userInfo2 = userBusiness.getUserInfo();
            Phonenumber.PhoneNumber parseNumber = PhoneNumberHelper.getInstance().parseNumber(application.getPhoneNumberUtil(), otherAppNumber, userInfo2.getRegion());
            if (parseNumber != null) {
                otherAppNumber = PhoneNumberHelper.getInstance().toLocalNumber(application.getPhoneNumberUtil().format(parseNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
                if (!PhoneNumberHelper.getInstance().isValidNumber(application.getPhoneNumberUtil(), parseNumber)) {
                    onInfoSaved();
                } else if (PhoneNumberHelper.getInstance().isSmsOutNumber(otherAppNumber)) {
                    currentThread = threadBusiness.getThreadByNumber(otherAppNumber);
                    threadId = currentThread.getThreadId();
                } else {
                    Contact contact = contactBusiness.getContactByNumber(otherAppNumber);
                    if (contact != null && contact.isVisibleContact()) {
                        currentThread = threadBusiness.getThreadByNumber(otherAppNumber);
                        threadId = currentThread.getThreadId();
                    } else {
                        onInfoSaved();
                    }
                }
            } else {
                onInfoSaved();
            }
        } else if (threadId != -1) {
            currentThread = threadBusiness.getThreadById(threadId);
        } else {
            onInfoSaved();
        }
        if (currentThread != null) {
            showCurrentThread();
        }
    }

    /**
     * Must run before anything else touches application or the business objects; onCreate calls it
     * first.
     */
    private void initServices() {
        application = (ApplicationController) getApplicationContext();
        threadBusiness = application.getMessageBusiness();
        userBusiness = application.getAccountBusiness();
        contactBusiness = application.getContactBusiness();
    }

    /**
     * Entry data comes from the first present source: extras passed in (only onNewIntent passes
     * them), then the launching intent's extras, then saved state. Only the launching-intent path
     * reads "array_message"; the other paths clear messageArray. onCreate passes null extras, so
     * saved state is used only when the launching intent has no extras.
     */
    private void readEntryData(Bundle savedState, Bundle extras) {
        Bundle intent = getIntent().getExtras();
        Uri data = getIntent().getData();
        sourceScreenId = 0;
        if (!TextUtils.isEmpty("")) {
            newUserNumber = data.getQueryParameter("to");
            threadType = 0;
        } else if (extras != null) {
            threadId = extras.getInt("id");
            threadType = extras.getInt("THREAD_IS_GROUP");
            newUserNumber = extras.getString("number_new_user");
            otherAppNumber = extras.getString("number_from_other_app");
            backNormal = extras.getBoolean("BUNDLE_BACK_NORMAL");
            notShowPin = extras.getBoolean("not_show_pin");
            sourceScreenId = extras.getInt("src_screen_id");
            messageArray = null;
        } else if (intent != null) {
            threadId = intent.getInt("id");
            threadType = intent.getInt("THREAD_IS_GROUP");
            newUserNumber = intent.getString("number_new_user");
            otherAppNumber = intent.getString("number_from_other_app");
            messageArray = (MessageList) intent.getSerializable("array_message");
            backNormal = intent.getBoolean("BUNDLE_BACK_NORMAL");
            notShowPin = intent.getBoolean("not_show_pin");
            sourceScreenId = intent.getInt("src_screen_id");
        } else if (savedState != null) {
            threadId = savedState.getInt("id");
            threadType = savedState.getInt("THREAD_IS_GROUP");
            newUserNumber = savedState.getString("number_new_user");
            otherAppNumber = savedState.getString("number_from_other_app");
            backNormal = savedState.getBoolean("BUNDLE_BACK_NORMAL");
            notShowPin = savedState.getBoolean("not_show_pin");
            sourceScreenId = savedState.getInt("src_screen_id");
            messageArray = null;
        }
        // Before data is ready, all three fragments are removed so nothing stale is shown behind
        // the progress view; resolveThread then runs later through onTransferReady.
        if (!application.isDataReady()) {
            progressLoading.setVisibility(View.VISIBLE);
            progressLoading.setEnabled(true);
            removeFragment(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
            removeFragment(getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_right_frame));
            removeFragment(getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_left_frame));
        } else {
            resolveThread();
        }
    }

    /**
     * Handles results 31 and 32. The thread is taken directly from the "thread_message" extra,
     * while threadId and threadType come from their own extras with -1 as the default.
     */
    private void handleCreateBroadcastResult(Intent data) {
        threadId = data.getIntExtra("thread_id", -1);
        threadType = data.getIntExtra("thread_type", -1);
        Serializable serializableExtra = data.getSerializableExtra("thread_message");
        currentThread = (ChatThread) serializableExtra;
        Logger.logVerbose(TAG2, "getResultCreateBroadcast replace fragment " + currentThread);
        if (findViewById(R.id.fragment_container) != null) {
            showThread(currentThread);
        }
        closeRightDrawer();
    }

    /**
     * Result 1039 brings the picked document back to filePickerListener.onDocumentPicked.
     */
    @Override
    public void openDocuments(ChatThread thread) {
        Intent intent = new Intent(this, ChooseDocumentActivity.class);
        intent.putExtra("group_id", thread.getGroupId());
        startActivityForResultWith(intent, 1039, true);
    }

    /**
     * The work is posted to the handler, and only rebuilds when no detail fragment exists, so an
     * open chat is not replaced when transfers become ready.
     */
    @Override
    public void onTransferReady() {
        if (destroyed || handler4 == null) {
            return;
        }
        handler4.post(new Runnable() {

            @Override
            public void run() {
                if (messageDetailFragment == null) {
                    resolveThread();
                }
            }
        });
    }

    /**
     * After the interstitial closes, the task is inspected through MediaBusiness: onInfoSaved is
     * called when this is the last activity or when ChooseContactActivity is the base activity;
     * finish is called when this activity is not on top or in the remaining case. An archived
     * thread then gets its unread count updated asynchronously.
     */
    public void confirmExit() {
        showInterstitialThen(new ClickCallback() {
            @Override
            public void onClick(Object msg) {
                if (MediaBusiness.getInstance().isLastActivity(
                        getApplication(), ChatActivity.class.getName())) {
                    onInfoSaved();
                } else if (!MediaBusiness.getInstance().isTopActivityRunning(
                        getApplication(), ChatActivity.class.getName())) {
                    finish();
                } else if (MediaBusiness.getInstance().isBaseActivity(
                        getApplication(), ChooseContactActivity.class.getName())) {
                    onInfoSaved();
                } else {
                    finish();
                }
                if (currentThread != null && currentThread.isArchived()) {
                    threadBusiness.updateUnreadMessageAsync(
                            currentThread, currentThread.getThreadId());
                }
            }
        });
    }

    /**
     * The picked gift returns as result 1040 and goes to the detail fragment's sendGiftMessage.
     */
    public void openGiftLixi(ArrayList list, int i) {
        Intent intent = new Intent(this, GiftLixiActivity.class);
        intent.putStringArrayListExtra("list_friend_jid", list);
        intent.putExtra("thread_id", i);
        startActivityForResult(intent, 1040);
    }

    /**
     * Central dispatcher for every request code started from this screen. The result-pending and
     * keep-screen-on flags are cleared first, whatever the code. A non-OK result only matters for
     * 1002, which resets the ContactObserverManager action to -1, and for 1041/1042, a cancelled
     * PIN screen, which finishes the activity.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        setActivityForResult(false);
        setKeepScreenOn(false);
        if (resultCode != RESULT_OK) {
            if (requestCode == 1002) {
                ContactObserverManager.getInstance(this).setAction(-1);
            } else if (requestCode == 1041 || requestCode == 1042) {
                finish();
            }
        } else {
            // Each nested level peels off one request code and the innermost switch handles the
            // rest; codes matched nowhere are ignored.
            if (requestCode != 26) {
                if (requestCode != 1010) {
                    if (requestCode != 1012) {
                        if (requestCode != 1022) {
                            if (requestCode != 1045) {
                                if (requestCode != 31) {
                                    if (requestCode != 32) {
                                        if (requestCode != 1001) {
                                            if (requestCode != 1002) {
                                                if (requestCode != 1029) {
                                                    if (requestCode != 1030) {
                                                        switch (requestCode) {
                                                            case 21:
                                                            case 22:
                                                                // The same handler serves results 21 and 22, the
                                                                // forward pickers for one-to-one and group threads.
                                                                if (intent != null) {
                                                                    applyThreadIntent(intent);
                                                                }
                                                                break;
                                                            case 23:
                                                                if (intent != null) {
                                                                    // Result 23 from openContactChooser shares the
                                                                    // picked contact's name and number into the chat.
                                                                    String contactName = intent.getStringExtra("contact_name");
                                                                    String contactNumber = intent.getStringExtra("contact_number");
                                                                    Logger.logVerbose(TAG2, "mThreadId transferSelectedContact " + filePickerListener.hashCode());
                                                                    filePickerListener.onContactShared(contactName, contactNumber);
                                                                }
                                                                break;
                                                            case 1014: {
                                                                // Reads the path launchCamera stored for a chat
                                                                // photo; the file is media-scanned before it is
                                                                // sent, and an empty path gives the failure toast.
                                                                String photoPath = preferences.getString("pref_chat_image_path", "");
                                                                Logger.logVerbose(TAG2, "ACTION_TAKE_PHOTO OK " + photoPath);
                                                                if (!TextUtils.isEmpty(photoPath)) {
                                                                    FileUtils2.scanMediaPath(application, photoPath);
                                                                    filePickerListener.onImagePicked(photoPath);
                                                                    break;
                                                                }
                                                                showToastResAsync(R.string.prepare_photo_fail);
                                                                break;
                                                            }
                                                            case 1015:
                                                                // The recorded video's path is resolved from the
                                                                // returned URI; the intent is expected to be
                                                                // non-null for this code.
                                                                videoPath = FileUtils2.getDataPath(this, intent.getData());
                                                                Logger.logVerbose(TAG2, "ACTION_TAKE_VIDEO OK " + videoPath);
                                                                if (videoPath != null && !TextUtils.isEmpty(videoPath)) {
                                                                    FileUtils2.scanMediaPath(application, videoPath);
                                                                    sendVideo(FileUtils2.getVideoInfo(application, videoPath));
                                                                    break;
                                                                }
                                                                showToastResAsync(R.string.prepare_photo_fail);
                                                                break;
                                                            case 1016:
                                                                if (intent != null) {
                                                                    // Result 1016 hands the whole list of picked image
                                                                    // paths to the listener.
                                                                    ArrayList<String> imageList = intent.getStringArrayListExtra("data");
                                                                    if (imageList != null) {
                                                                        filePickerListener.onImagesPicked(imageList);
                                                                    }
                                                                }
                                                                break;
                                                            case 1017:
                                                                if (intent != null) {
                                                                    ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("data");
                                                                    if (stringArrayListExtra != null) {
                                                                        // Only the first picked video is used; its duration
                                                                        // and size are read for logging before the video
                                                                        // goes through sendVideo.
                                                                        videoPath = stringArrayListExtra.get(0);
                                                                        int duration = (int) intent.getLongExtra("duration", 0L);
                                                                        Logger.logVerbose(TAG2, "ACTION_PICK_VIDEO OK " + videoPath + " duration: " + duration);
                                                                        int fileSize = (int) (new File(videoPath).length());
                                                                        Logger.logDebug("file size:", fileSize + "");
                                                                        sendVideo(FileUtils2.getVideoInfo(application, videoPath));
                                                                    } else {
                                                                        showToastResAsync(R.string.prepare_photo_fail);
                                                                    }
                                                                }
                                                                break;
                                                            case 1018:
                                                                if (intent != null) {
                                                                    // Crop output path saved by cropAvatar; the image
                                                                    // there is scaled and saved before mediaListener
                                                                    // gets the path.
                                                                    String outputPath = preferences.getString("avatar_group_crop", "");
                                                                    MessageHelper.scaleAndSaveImage(outputPath, "", "", false);
                                                                    mediaListener.onAvatarCropped(outputPath);
                                                                }
                                                                // The camera temp file for the group avatar is
                                                                // deleted whether or not the crop returned an
                                                                // intent.
                                                                FileUtils2.deleteFile(getApplicationContext(), preferences.getString("pref_avatar_group_image_path", ""));
                                                                break;
                                                            case 1038:
                                                                if (intent != null) {
                                                                    // Result 1038 forwards the returned MediaModel only
                                                                    // when both it and the detail fragment exist.
                                                                    MediaModel mediaModel = (MediaModel) intent.getSerializableExtra("data");
                                                                    if (mediaModel != null) {
                                                                        if (messageDetailFragment != null) {
                                                                            messageDetailFragment.sendMedia(mediaModel);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case 1039:
                                                                if (intent != null) {
                                                                    // Result 1039 forwards the picked document; a null
                                                                    // intent shows an undefined-error toast instead.
                                                                    BaseModel3 document = (BaseModel3) intent.getSerializableExtra("document_data");
                                                                    filePickerListener.onDocumentPicked(document);
                                                                    break;
                                                                }
                                                                showToastResAsync(R.string.e601_error_but_undefined);
                                                                break;
                                                            case 1040:
                                                                if (intent != null) {
                                                                    // The intent's extras are expected to be present for
                                                                    // result 1040.
                                                                    GiftRequest gift = (GiftRequest) intent.getExtras().getSerializable("data");
                                                                    if (gift != null) {
                                                                        if (messageDetailFragment != null) {
                                                                            messageDetailFragment.sendGiftMessage(gift);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case 1041:
                                                                // The PIN screen succeeded; notShowPin stays true
                                                                // until readEntryData reads it again, so the
                                                                // re-shown thread is not asked for a PIN.
                                                                notShowPin = true;
                                                                showCurrentThread();
                                                                break;
                                                            case 1042:
                                                                notShowPin = true;
                                                                // Uses the message and list stashed by
                                                                // showThreadOrRequest before it opened the PIN
                                                                // screen.
                                                                showMessageDetail(currentThread, reengMessage, messageArray);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } else {
                                                        // Result 1030 from openGallery crops the first
                                                        // picked image into a group avatar; with no image,
                                                        // an error dialog is shown. The flags are cleared
                                                        // again after either branch, so the crop screen
                                                        // starts with them off.
                                                        if (intent != null) {
                                                            ArrayList<String> imageList = intent.getStringArrayListExtra("data");
                                                            if (imageList != null && imageList.size() > 0) {
                                                                String path = imageList.get(0);
                                                                cropAvatar(path);
                                                            } else {
                                                                setActivityForResult(false);
                                                                setKeepScreenOn(false);
                                                                showDialogResTitle(R.string.file_not_found_exception, null);
                                                            }
                                                        }
                                                        setKeepScreenOn(false);
                                                        setActivityForResult(false);
                                                    }
                                                } else {
                                                    // Result 1029: the group-avatar photo taken by
                                                    // launchCamera, whose path was saved under
                                                    // "pref_avatar_group_image_path", goes to the crop
                                                    // screen; an empty path gives the failure toast.
                                                    String groupImagePath = preferences.getString("pref_avatar_group_image_path", "");
                                                    if (!TextUtils.isEmpty(groupImagePath)) {
                                                        cropAvatar(groupImagePath);
                                                    } else {
                                                        setActivityForResult(false);
                                                        setKeepScreenOn(false);
                                                        showToastResAsync(R.string.prepare_photo_fail);
                                                    }
                                                }
                                            } else {
                                                // An OK result 1002 resets the observer action to
                                                // -1, as the non-OK case does.
                                                ContactObserverManager.getInstance(this).setAction(-1);
                                            }
                                        } else if (intent != null && intent.getExtras().getInt("action_type", -1) == 26) {
                                            // Result 1001 is acted on only when the returned
                                            // action_type is 26. The thread comes from
                                            // "thread_message" if present, otherwise by contact
                                            // number, and the message is flagged as from a
                                            // notification and shown with PIN request code 1042.
                                            ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("reeng_message");
                                            if (intent.hasExtra("thread_message")) {
                                                ChatThread thread = (ChatThread) intent.getSerializableExtra("thread_message");
                                                currentThread = thread;
                                                threadId = thread.getThreadId();
                                                threadType = currentThread.getThreadType();
                                            } else {
                                                String stringExtra = intent.getStringExtra("contact_number");
                                                Logger.logVerbose(TAG2, "number: " + stringExtra);
                                                ChatThread threadByNumber = threadBusiness.getThreadByNumber(stringExtra);
                                                currentThread = threadByNumber;
                                                threadId = threadByNumber.getThreadId();
                                                threadType = currentThread.getThreadType();
                                            }
                                            if (findViewById(R.id.fragment_container) != null) {
                                                chatMessage.setFromNotification(true);
                                                showThreadOrRequest(currentThread, chatMessage, null, 1042);
                                            }
                                        }
                                    } else if (intent != null) {
                                        // Results 32 and 31 both go to
                                        // handleCreateBroadcastResult.
                                        handleCreateBroadcastResult(intent);
                                    }
                                } else if (intent != null) {
                                    handleCreateBroadcastResult(intent);
                                }
                            } else if (intent != null) {
                                // Result 1045 hands the returned image path to the detail
                                // fragment's onImagePicked.
                                String imagePath = intent.getStringExtra("image_path");
                                messageDetailFragment.onImagePicked(imagePath);
                            }
                        } else {
                            // Result 1022 from the document picker; handleShareIntent deals with a
                            // null intent itself.
                            handleShareIntent(intent);
                        }
                    } else {
                        // Result 1012 from ShareLocationActivity; the address, latitude and
                        // longitude strings go to the listener, and the intent is expected to be
                        // non-null.
                        String locationAddress = intent.getStringExtra("data_location_address");
                        String locationLatitude = intent.getStringExtra("data_location_latitude");
                        String locationLongitude = intent.getStringExtra("data_location_longitude");
                        Logger.logVerbose(TAG2, "mThreadId transfer Share Location " + filePickerListener.hashCode());
                        filePickerListener.onLocationPicked(locationAddress, locationLatitude, locationLongitude);
                    }
                } else if (intent != null) {
                    // Result 1010 from openBackgroundPicker sets the first returned path as
                    // background. With apply-all, the path becomes the default preference and
                    // every thread except TYPE_ROOM ones is updated in a single
                    // setBackgroundForThreads call; otherwise only the current thread is saved.
                    // The apply-all flag is stored either way, the fragment redraws the image, and
                    // the dialog text depends on the "CHANGE_BACKGROUND_IN_CHAT_SCREEN" source.
                    ArrayList<String> bgList = intent.getStringArrayListExtra("data");
                    boolean changeAllThreads = intent.getBooleanExtra("CHANGE_BACKGROUND_APPLY_ALL", false);
                    Logger.logDebug(TAG2, String.valueOf(changeAllThreads));
                    if (bgList != null && bgList.size() > 0) {
                        String path = bgList.get(0);
                        if (path != null) {
                            currentThread.setBackground(path);
                            if (changeAllThreads) {
                                preferences.edit().putString("PREF_DEFAULT_BG_PATH", path).apply();
                                ArrayList<ChatThread> threads = new ArrayList<>();
                                // Apply the background to every thread except broadcasts.
                                for (ChatThread thread : threadBusiness.getThreads()) {
                                    // Threads whose type equals ThreadBusiness.TYPE_ROOM are left
                                    // with their own background.
                                    if (thread.getThreadType() != ThreadBusiness.TYPE_ROOM) {
                                        thread.setBackground(path);
                                        threads.add(thread);
                                    }
                                }
                                threadBusiness.setBackgroundForThreads(threads);
                            } else {
                                threadBusiness.saveThreadAsync(currentThread);
                            }
                            preferences.edit().putBoolean("PREF_APPLY_BACKGROUND_ALL", changeAllThreads).apply();
                            if (messageDetailFragment != null) {
                                messageDetailFragment.loadThreadImage(path);
                            }
                            String string = intent.getStringExtra("CHANGE_BACKGROUND_IN_CHAT_SCREEN");
                            if (string != null && string.equals("CHANGE_BACKGROUND_FROM_SERVER")) {
                                showDialogResText(R.string.ga_category_chat_screen, getString(R.string.ga_action_change_background_from_server), path);
                            } else if (string != null && string.equals("CHANGE_BACKGROUND_FROM_DEVICE")) {
                                showDialogResText(R.string.ga_category_chat_screen, getString(R.string.ga_action_change_background_from_device), path);
                            } else {
                                showDialogResText(R.string.ga_category_chat_screen, getString(R.string.ga_action_change_background), path);
                            }
                        }
                    }
                }
            } else {
                // Result 26 follows the same thread selection as result 1001, but without the
                // action_type check, and shows the thread only when the returned message is
                // non-null.
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("reeng_message");
                if (intent.hasExtra("thread_message")) {
                    ChatThread thread = (ChatThread) intent.getSerializableExtra("thread_message");
                    currentThread = thread;
                    threadId = thread.getThreadId();
                    threadType = currentThread.getThreadType();
                } else {
                    String stringExtra = intent.getStringExtra("contact_number");
                    Logger.logVerbose(TAG2, "number: " + stringExtra);
                    ChatThread threadByNumber = threadBusiness.getThreadByNumber(stringExtra);
                    currentThread = threadByNumber;
                    threadId = threadByNumber.getThreadId();
                    threadType = currentThread.getThreadType();
                }
                if (findViewById(R.id.fragment_container) != null && chatMessage != null) {
                    chatMessage.setFromNotification(true);
                    showThreadOrRequest(currentThread, chatMessage, null, 1042);
                }
            }
        }
    }

    public void setMediaListener(LifecycleListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * true unlocks both drawers; false locks both closed. Both directions are ignored once the
     * activity is marked destroyed.
     */
    public void setDrawersEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }
        if (enabled) {
            unlockLeftDrawer();
            unlockRightDrawer();
            return;
        }
        lockLeftDrawer();
        lockRightDrawer();
    }

    /**
     * The listener must be non-null, since its hashCode is logged before it is stored.
     */
    public void setFilePickerListener(ChatInputListener inputListener) {
        Logger.logVerbose(TAG2, "mThreadId setFilePickerListener " + inputListener.hashCode());
        this.filePickerListener = inputListener;
    }

    /**
     * Unlocks the left drawer and locks the right one closed, so only the inbox can slide.
     */
    public void lockDrawers() {
        if (destroyed) {
            return;
        }
        unlockLeftDrawer();
        lockRightDrawer();
    }

    public void setResetCallback(ResetCallback resetCallback) {
        this.callback = resetCallback;
    }

    /**
     * Builds the settings fragment if the right frame is empty, committing it under the tag
     * "ThreadDetailSettingFragment", otherwise refreshes the existing one, and then opens the
     * right drawer.
     */
    public void openSettingMenu() {
        if (destroyed) {
            return;
        }
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_right_frame);
        // Same as openRightDrawerMenu, without the auto-scroll check.
        if (frag == null) {
            settingFragment = ThreadSettingFragment.newInstance(this.threadId);
            replaceFragmentCommit(settingFragment, R.id.activity_slide_menu_right_frame, false,
                    false, "ThreadDetailSettingFragment");
        } else {
            settingFragment = (ThreadSettingFragment) frag;
            settingFragment.refreshIfResumed();
        }
        openRightDrawer();
    }

    @Override
    public void openThread(ChatThread thread) {
        // With the same thread id nothing is reloaded and the inbox drawer closes after 50 ms; a
        // different thread is shown and its settings updated first.
        int i = 50;
        if (thread.getThreadId() != threadId) {
            currentThread = thread;
            threadId = thread.getThreadId();
            threadType = currentThread.getThreadType();
            if (findViewById(R.id.fragment_container) != null) {
                showThread(currentThread);
                updateRightMenu(currentThread);
                // Close the inbox drawer later when a new thread was shown.
                i = 650;
            }
        }
        // The handler is created before the destroyed check, so it exists even when nothing is
        // posted.
        if (handler4 == null) {
            handler4 = new Handler();
        }
        if (destroyed) {
            return;
        }
        handler4.postDelayed(new Runnable() {

            @Override
            public void run() {
                closeLeftDrawer();
            }
        }, i);
    }

    /**
     * When the right frame is empty, a settings fragment is created only if a detail fragment
     * exists and is not auto-scrolling. Otherwise the drawer opens with an empty frame, since
     * rightMenuRequested also keeps onDrawerSlide from adding one.
     */
    public void openRightDrawerMenu() {
        if (destroyed) {
            return;
        }
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_right_frame);
        if (frag == null) {
            if (messageDetailFragment != null && !messageDetailFragment.isAutoScroll) {
                settingFragment = ThreadSettingFragment.newInstance(threadId);
                replaceFragment(settingFragment, R.id.activity_slide_menu_right_frame, false, false);
            }
        } else {
            settingFragment = (ThreadSettingFragment) frag;
            settingFragment.refreshIfResumed();
        }
        openRightDrawer();
    }

    @Override
    public void openAddFriend(String number) {
        // Opens the contact picker with action 33, an empty member list and the current thread's
        // group id.
        Intent i = new Intent(this.getApplicationContext(), ChooseContactActivity.class);
        Bundle b = new Bundle();
        b.putInt("action_type", 33);
        b.putStringArrayList("list_member", new ArrayList<String>());
        b.putString("data_room_id", this.currentThread.getGroupId());
        i.putExtras(b);
        startActivityForResultWith(i, 33, true);
    }

    @Override
    public void onMessageSelected(ChatMessage message) {
        // Opens ShareLocationActivity in input type 2 with the message's stored location; this
        // uses request 1012, the same code as openShareLocation.
        Intent i = new Intent(this.getApplicationContext(), ShareLocationActivity.class);
        i.putExtra("data_location_input_type", 2);
        i.putExtra("data_location_address", message.getLocationAddress());
        i.putExtra("data_location_latitude", message.getLatitude());
        i.putExtra("data_location_longitude", message.getLongitude());
        startActivityForResultWith(i, 1012, true);
    }

    @Override
    public void onMessageDeleted(String address) {
        // Opens the email composer addressed to the given address.
        Intent wrapped = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 MIME type limits the targets to email apps, and the address goes in
        // as a one-element EXTRA_EMAIL array.
        wrapped.setType("message/rfc822");
        wrapped.putExtra(Intent.EXTRA_EMAIL, new String[]{address});

        startActivity(wrapped);
    }

    /**
     * Redraws the detail fragment's message list after messages were removed; the thread argument
     * is not needed for that.
     */
    @Override
    public void onMessagesDeleted(ChatThread chatThread) {
        if (destroyed) {
            return;
        }
        if (messageDetailFragment != null) {
            messageDetailFragment.setDataAndDraw(false);
        }
    }

    public void closeLeftDrawer() {
        if (destroyed) {
            return;
        }
        // isDrawerVisible is also true while the drawer is only partly open, so a half-dragged
        // drawer is closed too.
        if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Makes the new room thread current and shows it, updating the settings drawer, when the
     * fragment container exists.
     */
    @Override
    public void onRoomChanged(ChatThread newRoomThread) {
        currentThread = newRoomThread;
        threadId = newRoomThread.getThreadId();
        threadType = currentThread.getThreadType();

        Logger.logVerbose(TAG2, "replace fragment " + currentThread);

        if (findViewById(R.id.fragment_container) != null) {
            showThread(currentThread);
            updateRightMenu(currentThread);
        }
    }

    public void closeRightDrawer() {
        if (destroyed) {
            return;
        }
        if (drawerLayout.isDrawerVisible(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    public void onContactMenuRequested(String contactNumber) {
        // A number with no stored non-contact record gets one, using the number as both fields,
        // before the contact detail screen opens with type 1 and the "number" key.
        if (contactBusiness.getNonContact(contactNumber) == null) {
            Contact nonContact = new Contact(contactNumber, contactNumber);
            contactBusiness.insertNonContact(nonContact, false);
        }
        Intent intent = new Intent(getApplicationContext(), ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_DETAIL_TYPE", 1);
        bundle.putString("number", contactNumber);
        intent.putExtras(bundle);
        startActivityWithIntent(intent, true);
    }

    /**
     * Asks the detail fragment to re-apply its secure flag; does nothing while no detail fragment
     * exists.
     */
    public void refreshMessageDetail() {
        if (messageDetailFragment != null) {
            messageDetailFragment.updateSecureFlag();
        }
    }

    @Override
    public void onNameChanged(String contactNumber) {
        // Same screen and type as onContactMenuRequested, but the number goes under "number_id"
        // and no non-contact record is inserted.
        Intent intent = new Intent(getApplicationContext(), ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_DETAIL_TYPE", 1);
        bundle.putString("number_id", contactNumber);
        intent.putExtras(bundle);
        startActivityWithIntent(intent, true);
    }

    /**
     * rightMenuRequested is set before opening, so slide callbacks from this animation skip lazy
     * fragment creation. When the drawer is already visible it is not reopened, and the flag stays
     * set until the next open or close event.
     */
    public void openRightDrawer() {
        if (destroyed) {
            return;
        }
        rightMenuRequested = true;
        if (drawerLayout.isDrawerVisible(Gravity.END)) {
            Logger.logVerbose(TAG2, "right slide menu is visible");
        } else {
            Logger.logVerbose(TAG2, "right slide menu is invisible");
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onContactUpdated(StrangerMusicInfo strangerMusicInfo, String number, String name) {
        // With stranger info the detail screen gets type 3 and the stranger's fields; without it,
        // type 4 with the passed name and number and "1" as lc_avatar.
        Intent i = new Intent(this.getApplicationContext(), ContactDetailActivity.class);
        Bundle b = new Bundle();
        if (strangerMusicInfo != null) {
            b.putInt("CONTACT_DETAIL_TYPE", 3);
            b.putString("name", strangerMusicInfo.getFriendMsisdn());
            b.putString("STRANGER_PHONE_NUMBER", strangerMusicInfo.getAlias());
            b.putString("lc_avatar", strangerMusicInfo.getAppId());
        } else {
            b.putInt("CONTACT_DETAIL_TYPE", 4);
            b.putString("name", name);
            b.putString("STRANGER_PHONE_NUMBER", number);
            b.putString("lc_avatar", "1");
        }
        i.putExtras(b);
        startActivityWithIntent(i, true);
    }

    /**
     * Creates a temp output file, leaving outPath empty if that throws, and builds a
     * VideoTranscoder with the source path (spaces escaped with a backslash), the output path,
     * duration, file size and resolution. The listener then receives the unescaped source path,
     * its file name, the duration and 0.
     */
    public void sendVideo(ImageInfo imageInfo) {
        String outPath = "";

        try {
            outPath = FileUtils2.createVideoTempFile().getCanonicalPath();
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
        }
        File shadowed = new File(imageInfo.getImagePath());
        // File length is cast to int for the size passed to the transcoder.
        int size = (int) shadowed.length();

        Logger.logDebug(TAG2, "onSendVideo" + imageInfo.toString() + " outPath: " + outPath);

        new VideoTranscoder(imageInfo.getImagePath().replace(" ", "\\ "), outPath, imageInfo.getDuration(), size,
                imageInfo.getResolution());
        filePickerListener.onVideoPicked(imageInfo.getImagePath(),
                FileUtils2.getFileNameFromPath(imageInfo.getImagePath()),
                imageInfo.getDuration(), 0);
    }

    /**
     * Uses request code 1029, so the photo is taken for the group avatar and then cropped.
     */
    @Override
    public void openCamera() {
        requestCameraPermission(1029);
    }

    /**
     * The action code is used as the request code; handleActivityResult acts on it only if it
     * matches one of its own codes.
     */
    public void openSongSearch(int actionCode, int threadId) {
        Intent intent = new Intent(this.getApplicationContext(), SearchSongActivity.class);
        intent.putExtra("actionCode", actionCode);
        intent.putExtra("threadId", threadId);
        startActivityForResult(intent, actionCode);
    }

    @Override
    public void onAvatarClick(String number, String name) {
        // Hands the number and name to ContactBusiness.addContactToDevice.
        application.getContactBusiness().addContactToDevice(this, number, name);
    }

    /**
     * Opens the bundled background images with the current background preselected, or the default
     * white asset when the thread has none; the result returns as 1010.
     */
    public void openBackgroundPicker() {
        Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        intent.putExtra("param_action", "action.SIMPLE_PICK");
        intent.putExtra("path_root", "assets:bgfull");
        intent.putExtra("accept_text", getResources().getString(R.string.action_done));
        intent.putExtra("pick_background", true);
        String defaultBg;
        if (TextUtils.isEmpty(currentThread.getBackground())) {
            defaultBg = "assets:bgfull/bg_default_white.jpg";
        } else {
            defaultBg = currentThread.getBackground();
        }
        intent.putExtra("path_selected", defaultBg);
        intent.putExtra("gen_cache_file", true);
        intent.putExtra("thread_id", String.valueOf(currentThread.getThreadId()));
        setActivityForResult(true);
        startActivityForResult(intent, 1010);
    }

    /**
     * Result 23 delivers the picked contact's name and number to
     * filePickerListener.onContactShared.
     */
    public void openContactChooser() {
        Intent intent = new Intent(getApplicationContext(), ChooseContactActivity.class);
        intent.putExtra("action_type", 23);
        intent.putExtra("thread_type", threadType);
        intent.putExtra("thread_id", threadId);
        startActivityForResultWith(intent, 23, true);
    }

    /**
     * Below API 33 a missing write-storage permission is requested with code 16, whose grant opens
     * the file picker in onRequestPermissionsResult; otherwise the picker opens right away.
     */
    public void requestStoragePermission() {
        if (PermissionHelper.isPermissionDenied(this.application, "android.permission.WRITE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestPermissionWithRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 16);
        } else {
            openFilePicker();
        }
    }

    @Override
    public void onForwardRequested(ArrayList memberList, ChatThread chatThread) {
        // Picks the contact-picker action based on the thread's type.
        Intent i = new Intent(this.getApplicationContext(), ChooseContactActivity.class);
        // Results 21 and 22 go to applyThreadIntent and result 32 to handleCreateBroadcastResult;
        // the one-to-one case sends -1 as thread id.
        Bundle b = new Bundle();
        b.putStringArrayList("list_member", memberList);
        if (chatThread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
            b.putInt("action_type", 22);
            b.putInt("thread_id", chatThread.getThreadId());
            i.putExtras(b);
            startActivityForResultWith(i, 22, true);
        } else if (chatThread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            b.putInt("action_type", 32);
            b.putInt("thread_id", chatThread.getThreadId());
            i.putExtras(b);
            startActivityForResultWith(i, 32, true);
        } else {
            b.putInt("action_type", 21);
            b.putInt("thread_id", -1);
            i.putExtras(b);
            startActivityForResultWith(i, 21, true);
        }
    }

    /**
     * Input type 1 lets the user pick a location; result 1012 forwards it to
     * filePickerListener.onLocationPicked.
     */
    public void openShareLocation() {
        Intent i = new Intent(this.getApplicationContext(), ShareLocationActivity.class);
        i.putExtra("data_location_input_type", 1);
        startActivityForResultWith(i, 1012, true);
    }

    /**
     * Maps request code 1029 to permission code 14 and everything else to 4;
     * onRequestPermissionsResult maps them back, 14 to launchCamera(1029) and 4 to
     * launchCamera(1014). A denied camera permission builds the request list (write storage below
     * API 33 when its state is not 1, then camera) and decides whether a dialog is shown first;
     * granted permissions go straight to the camera.
     */
    public void requestCameraPermission(int requestCode) {
        int permissionCode;
        if (requestCode == 1029) {
            permissionCode = 14;
        } else {
            permissionCode = 4;
        }

        if (PermissionHelper.isPermissionDenied(this, "android.permission.CAMERA")) {
            ArrayList<String> permissionList = new ArrayList<>();

            int writePermState = PermissionHelper.getPermissionState(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int needDialog;
            boolean shouldShowRequestPermissionRationale;
            // A write-storage state of 3 below API 33 forces the dialog and routes its
            // confirmation to the system settings screen.
            if (writePermState == 3 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                needDialog = 1;
                shouldShowRequestPermissionRationale = true;
            } else {
                needDialog = 0;
                shouldShowRequestPermissionRationale = false;
            }

            if (writePermState != 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (PermissionHelper.getPermissionState(this, "android.permission.CAMERA") == 3) {
                SharedPreferences cameraPreferences = preferences;
                // A camera state of 3 also forces the dialog, but the settings route is chosen
                // only once the first-request preference has been set false. Example on API 34:
                // camera state 3 with the preference still true shows the dialog, and confirming
                // requests directly and records the first request; the next time, confirming opens
                // app settings.
                shouldShowRequestPermissionRationale = cameraPreferences != null
                        && !cameraPreferences.getBoolean("FirstRequest_android.permission.CAMERA", true)
                        ? true : shouldShowRequestPermissionRationale;
                needDialog = 1;
            }

            permissionList.add("android.permission.CAMERA");

            final String[] permissions = permissionList.toArray(new String[permissionList.size()]);

            if (needDialog != 0) {
                boolean finalShouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
                int finalCode = permissionCode;

                // The callback carries permissionList and the final copies of the flags and code.
                // Confirming with the settings route dismisses the dialog, opens the app's details
                // screen by package URI and shows the settings intro; any other answer requests
                // the permissions directly.
                PermissionDialogFragment.newInstance(permissionCode, true,
                        new PermissionDialogFragment.PermissionCallback() {

                            @Override
                            public void onResult(boolean aBoolean, int requestCode) {
                                if (aBoolean && finalShouldShowRequestPermissionRationale) {
                                    dismissDialogFragment(PermissionDialogFragment.TAG);

                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                    PermissionHelper.showPermissionSettingIntro(ChatActivity.this, permissionList, finalCode);
                                } else {
                                    PermissionHelper.requestPermissionsDirect(ChatActivity.this, permissions, finalCode);
                                    if (preferences != null) {
                                        preferences.edit().putBoolean("FirstRequest_android.permission.CAMERA", false).apply();
                                    }
                                }
                            }
                        }).show(getSupportFragmentManager(), PermissionDialogFragment.TAG);
            } else {
                PermissionHelper.requestPermissionsDirect(this, permissions, permissionCode);
            }
        } else if (PermissionHelper.isPermissionDenied(application, "android.permission.WRITE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The camera is allowed but write storage is not, below API 33: the same permission
            // code is used, so a grant still ends in the camera launch.
            PermissionHelper.requestPermissionWithRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", permissionCode);
        } else {
            launchCamera(requestCode);
        }
    }

    @Override
    public void onErrorCode(int thread_id, int message_id, String ab_status) {
        // Any open input popup is refreshed before the message detail screen opens.
        if (!destroyed && messageDetailFragment != null && messageDetailFragment.isPopupShowing()) {
            messageDetailFragment.refreshInput();
        }

        Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
        intent.putExtra("ab_status", ab_status);
        intent.putExtra("thread_id", thread_id);
        intent.putExtra("id", message_id);
        startActivityWithIntent(intent, true);
    }

    /**
     * Same as openSongSearch with the "uploadSong" flag set.
     */
    public void openSongUpload(int actionCode, int threadId) {
        Intent intent = new Intent(this.getApplicationContext(), SearchSongActivity.class);
        intent.putExtra("actionCode", actionCode);
        intent.putExtra("threadId", threadId);
        intent.putExtra("uploadSong", true);
        startActivityForResult(intent, actionCode);
    }

    /**
     * Dismisses a permission dialog left open, recreates preferences if they are still null, and
     * re-registers this activity as the thread callback before dispatching. When application data
     * is not ready, a background thread polls every 200 ms and then runs the dispatch on the UI
     * thread with the captured final arguments.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.logVerbose(TAG2, "onActivityResult requestCode = " + requestCode);
        dismissDialogFragment(PermissionDialogFragment.TAG);
        if (preferences == null) {
            preferences = getSharedPreferences("com.jalrolix.reeng.app", MODE_PRIVATE);
        }
        super.onActivityResult(requestCode, resultCode, data);
        application.getMessageBusiness().setThreadCallback(this);
        if (!application.isDataReady()) {
            (new Thread() {

                @Override
                public void run() {
                    // Wait until the application data is ready.
                    while (!application.isDataReady()) {
                        // The loop ends only once isDataReady returns true; an interrupt is logged
                        // and polling continues.
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            Logger.logErrorWithThrowable(TAG2, "InterruptedException", e);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }).start();
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is handled in order: destroyed gives the default behaviour; no detail fragment shows
     * the interstitial and then finishes; an open input popup is only refreshed; isAtBottom calls
     * refreshOnResume(true); otherwise confirmExit runs unless the fragment's confirmLeaveRoom
     * returns true.
     */
    @Override
    public void onBackPressed() {
        Logger.logVerbose(TAG2, "onBackPressed");
        if (destroyed) {
            super.onBackPressed();
            return;
        }
        if (messageDetailFragment == null) {
            Logger.logDebug(TAG2, "onBackPressed -> MessageDetailFragment == null");
            showInterstitialThen(new ClickCallback() {
                @Override
                public void onClick(Object o) {
                    finish();
                }
            });
        } else if (messageDetailFragment.isPopupShowing()) {
            Logger.logVerbose(TAG2, "onBackPressed hideCusKeyboard");
            messageDetailFragment.refreshInput();
            return;
        } else if (messageDetailFragment.isAtBottom()) {
            messageDetailFragment.refreshOnResume(true);
        } else if (!messageDetailFragment.confirmLeaveRoom()) {
            confirmExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Drawer widths follow the screen width, so they are recomputed after a rotation.
        updateMenuWidths();
    }

    /**
     * Order matters: services first, because everything uses application; setContentView before
     * findViews; preferences before readEntryData, because the result paths use them; and
     * findViews and setupDrawer before readEntryData touches the progress view. FLAG_SECURE keeps
     * the window out of screenshots and non-secure displays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        initServices();
        application.getMessageBusiness().setThreadCallback(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_chat_detail);
        setStatusBarColor2(R.color.v5_main_color);
        Logger.logDebug(TAG2, "--------------------------[perform] -  set contentView take " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        long currentTimeMillis2 = System.currentTimeMillis();
        preferences = getSharedPreferences("com.jalrolix.reeng.app", MODE_PRIVATE);
        findViews();
        setupDrawer();
        Logger.logDebug(TAG2, "--------------------------[perform] -  findComponent take " + (System.currentTimeMillis() - currentTimeMillis2) + " ms");
        long currentTimeMillis3 = System.currentTimeMillis();
        readEntryData(savedInstanceState, null);
        Logger.logDebug(TAG2, "--------------------------[perform] - getDataAndDisplayFragment take " + (System.currentTimeMillis() - currentTimeMillis3) + " ms");
        onLogEvent(TAG2);
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG2, "onDestroy ");
        // The drawer listener is removed before super.onDestroy, so no drawer callback reaches
        // this activity afterwards.
        drawerLayout.removeDrawerListener(this);
        super.onDestroy();
        application.getMessageBusiness().clearDataListener();
        if (fileLoadTask != null) {
            fileLoadTask.cancel(true);
            fileLoadTask = null;
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * Clears all three slide flags. An open input popup keeps both drawers locked; otherwise the
     * drawer on the opposite side, which onDrawerOpened locked, is unlocked again.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        if (destroyed) {
            return;
        }
        slideInProgress = false;
        drawerOpened = false;
        rightMenuRequested = false;
        Logger.logVerbose(TAG2, "onDrawerClosed id = " + drawerView.getId());
        if (messageDetailFragment != null && messageDetailFragment.isPopupShowing()) {
            Logger.logVerbose(TAG2, "disable both side slide menu because cusKeyboard is opening");
            setDrawersEnabled(false);
        } else if (drawerView.getId() == R.id.activity_slide_menu_right_frame) {
            unlockLeftDrawer();
        } else if (drawerView.getId() == R.id.activity_slide_menu_left_frame) {
            unlockRightDrawer();
        }
    }

    /**
     * Clears the slide flags, locks the drawer on the opposite side so only one drawer is open at
     * a time, and refreshes the input so an open popup does not stay over the drawer.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        if (destroyed) {
            return;
        }
        slideInProgress = false;
        drawerOpened = true;
        rightMenuRequested = false;
        Logger.logVerbose(TAG2, "onDrawerOpened id = " + drawerView.getId());
        // Lock the opposite drawer while one is open.
        if (drawerView.getId() == R.id.activity_slide_menu_right_frame) {
            lockLeftDrawer();
        } else if (drawerView.getId() == R.id.activity_slide_menu_left_frame) {
            lockRightDrawer();
        }
        if (messageDetailFragment != null) {
            messageDetailFragment.refreshInput();
        }
    }

    /**
     * Called on every frame of a slide; slideInProgress limits lazy fragment work to once per
     * gesture until the drawer opens or closes. The right frame gets a new settings fragment or
     * refreshes the existing one, while the left frame gets an inbox fragment only when empty. An
     * exception clears the flag, so the next frame tries again.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (destroyed) {
            return;
        }
        if (!slideInProgress && !rightMenuRequested) {
            if (!drawerOpened) {
                Logger.logVerbose(TAG2, "DrawerOpening");
                try {
                    if (drawerView.getId() == R.id.activity_slide_menu_right_frame) {
                        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_right_frame);
                        if (frag == null) {
                            Logger.logVerbose(TAG2, "replace fragment thread detail setting");
                            settingFragment = ThreadSettingFragment.newInstance(threadId);
                            replaceFragment(settingFragment, R.id.activity_slide_menu_right_frame, false, false);
                        } else {
                            settingFragment = (ThreadSettingFragment) frag;
                            settingFragment.refreshIfResumed();
                        }
                    } else if (drawerView.getId() == R.id.activity_slide_menu_left_frame) {
                        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.activity_slide_menu_left_frame);
                        if (frag == null) {
                            Logger.logVerbose(TAG2, "replace fragment thread detail inbox");
                            inboxFragment = ThreadDetailFragment2.newInstance();
                            replaceFragment(inboxFragment, R.id.activity_slide_menu_left_frame, false, false);
                        }
                    }
                    slideInProgress = true;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG2, "Exception", e);
                    slideInProgress = false;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logVerbose(TAG2, "onNewIntent");
        // Extras of the new intent take priority in readEntryData; getIntent still returns the
        // intent the activity was launched with.
        readEntryData(null, intent.getExtras());
    }

    @Override
    protected void onPause() {
        // The data listener and load listener are dropped while paused; onResume adds the load
        // listener back and re-registers the thread callback.
        application.getMessageBusiness().clearDataListener();
        Logger.logVerbose(TAG2, "onPause");
        AppEventDispatcher.getInstance().removeLoadListener(this);
        super.onPause();
    }

    /**
     * Granted codes map to actions: 4 and 14 launch the camera for a chat photo or group avatar, 5
     * records video, 9, 15, 16 and 17 re-init application services, 15 also closes the input panel
     * and 16 opens the file picker. Any denial notifies the reset callback unless the code is 4.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug(TAG2, "onRequestPermissionsResult: " + requestCode + " permissions " + permissions + " grantResults " + grantResults);
        if (PermissionHelper.allGranted(grantResults)) {
            if (requestCode == 4) {
                launchCamera(1014);
            } else if (requestCode == 14) {
                launchCamera(1029);
            } else if (requestCode == 5) {
                launchVideoCapture(1015);
            } else if (requestCode == 9) {
                application.initServices();
            } else if (requestCode == 15) {
                application.initServices();
                if (messageDetailFragment != null) {
                    messageDetailFragment.closeInputPanel();
                }
            } else if (requestCode == 16) {
                application.initServices();
                openFilePicker();
            } else if (requestCode == 17) {
                application.initServices();
            }
        } else {
            if (callback != null && requestCode != 4) {
                callback.onReset();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Re-registers the thread callback and creates the handler only if onStart has not already
        // made one.
        application.getMessageBusiness().setThreadCallback(this);
        if (handler4 == null) {
            handler4 = new Handler();
        }
        AppEventDispatcher.getInstance().addLoadListener(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // notShowPin and sourceScreenId are not stored, so after a restore readEntryData reads
        // them as false and 0; otherAppNumber is stored only when non-empty.
        bundle.putInt("id", threadId);
        bundle.putInt("THREAD_IS_GROUP", threadType);
        bundle.putString("number_new_user", newUserNumber);
        bundle.putBoolean("BUNDLE_BACK_NORMAL", this.backNormal);
        if (!TextUtils.isEmpty(otherAppNumber)) {
            bundle.putString("number_from_other_app", otherAppNumber);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        // A new Handler is made on every start, bound to the main thread's looper, since onStart
        // runs there.
        handler4 = new Handler();
        application.getMessageBusiness().setThreadCallback(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.logVerbose(TAG2, "onStop");
        // Clears the data listener and closes both drawers, so the chat is shown without a drawer
        // when the screen is next visible.
        application.getMessageBusiness().clearDataListener();
        super.onStop();
        closeLeftDrawer();
        closeRightDrawer();
    }

    /**
     * Browses from the file-system root; the picked image returns as result 1030 and goes to the
     * group-avatar crop.
     */
    @Override
    public void openGallery() {
        Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        intent.putExtra("param_action", "action.SIMPLE_PICK");
        intent.putExtra("path_root", "/");
        intent.putExtra("accept_text", getResources().getString(R.string.action_done));
        intent.putExtra("show_take_and_gallery", 0);
        intent.putExtra("crop_size", 0);
        startActivityForResult(intent, 1030);
    }

    @Override
    public void onMessageSent(ChatThread t, final ChatMessage msg, final String pollId, final int dataType, final boolean isAuto) {
        // Threads that do not allow invites only get a toast. Otherwise the message is kept in the
        // static pollMessage, data type 1 opens PollMessageActivity and any other type opens the
        // poll detail bottom sheet for pollId.
        if (!t.isAllowInvite()) {
            showMessageAsync(getString(R.string.e416_not_allow_invite), Toast.LENGTH_LONG);
            return;
        }
        pollMessage = msg;
        if (1 == dataType) {
            Intent intent = new Intent(getApplicationContext(), PollMessageActivity.class);
            intent.putExtra("thread_id", t.getThreadId());
            intent.putExtra("data_type", dataType);
            startActivityWithIntent(intent, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("thread_id", t.getThreadId());
            bundle.putString("poll_detail_id", pollId);
            PollDetailBottomSheet.newInstance(bundle).show(getSupportFragmentManager(), "");
        }
        // After 300 ms any input popup still open over the chat is refreshed; this runnable
        // dereferences messageDetailFragment without a null check.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (messageDetailFragment.isPopupShowing()) {
                    messageDetailFragment.refreshInput();
                }
            }
        }, 300L);
    }

    /** The spam check reports this chat: the user is warned that it looks like spam. */
    @Override
    public void onProgress(int reportCount, int blockedCount, long threshold) {
        // The handler may not exist yet when this is called, so it is created here; the toast is
        // posted through it.
        if (handler4 == null) {
            handler4 = new Handler();
        }
        handler4.post(new Runnable() {

            @Override
            public void run() {
                Resources res = getResources();
                showMessageAsync(res.getString(R.string.notify_spam), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onAddressChosen(String address) {
        try {
            // ACTION_DIAL only fills the dialer with the number, so no call permission is needed;
            // a failure to start it gives a toast.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + address));
            startActivity(intent);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG2, "Exception", e);
            showToastResAsync(R.string.permission_activity_notfound);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Implemented by callers passed to setResetCallback; invoked on camera or video launch
     * failures and on denied permission results other than code 4.
     */
    public interface ResetCallback {
        void onReset();
    }

    public void setSwipeEnable(boolean enabled) {
        // true unlocks both drawers and false locks both closed.
        setDrawersEnabled(enabled);
    }

    /** An official thread has no settings drawer: only the inbox drawer slides. */
    public void disableSwipe() {
        // Unlocks the left drawer and locks the right one.
        lockDrawers();
    }

    public void openSettingDrawer() {
        // Same as openSettingMenu.
        openSettingMenu();
    }

    public void showSettingDialog() {
        openSettingMenu();
    }

    /** Drawers are closed before another screen opens over the thread. */
    public void dismissPopups() {
        // isDrawerVisible makes each close a no-op when that drawer is already hidden.
        closeLeftDrawer();
        closeRightDrawer();
    }

    public void dismissPopupDialog() {
        // Dismisses the loading dialog.
        dismissLoadingDialog();
    }

    /** A dialog opened from the settings drawer closed: the thread is shown again. */
    public void handleDialogDismiss() {
        // Closes the settings drawer when it is visible.
        closeRightDrawer();
    }

    /** For a message kind this version cannot show. */
    public void showUpgradeDialog() {
        // The text comes from the message_content_update_app resource.
        showDialogText(getString(R.string.message_content_update_app), null);
    }

    /** The thread's messages changed (history cleared): the list is drawn again. */
    public void refreshThread(boolean closeMenu) {
        // The drawer is closed first when closeMenu is true; the redraw goes through
        // onMessagesDeleted, which needs the detail fragment.
        if (closeMenu) {
            closeRightDrawer();
        }
        onMessagesDeleted(currentThread);
    }

    // ---- Screens the chat opens through its host (ThreadDetailFragment.ChatCallback) ----

    /** A number in the chat opens its saved contact, or the stranger card when it is not saved. */
    @Override
    public void onShowContact(String number) {
        // A null or empty number is ignored; the number is passed both as number and name.
        if (TextUtils.isEmpty(number)) return;
        AppNavigator.openContactOrStranger(application, this, number, number, null, null, 0);
    }

    @Override
    public void onShowSocialProfile(String jidNumber) {
        // Takes the same path as onShowContact with the given number.
        onShowContact(jidNumber);
    }

    @Override
    public void onShowStrangerProfile(String number, StrangerMusicInfo stranger) {
        // Missing stranger info is looked up from the database by number; stranger may still be
        // null when the number is empty or nothing is stored.
        if (stranger == null && !TextUtils.isEmpty(number)) {
            stranger = application.getDbBusiness().getStrangerInfo(number);
        }
        AppNavigator.openStrangerDetail(this, stranger, number, number, null, null, 0);
    }

    /** A member's profile in a group opens the member's own conversation. */
    @Override
    public void onShowProfile(ChatThread thread) {
        // Goes through openThread, which also closes the inbox drawer after a short delay.
        if (thread != null) {
            openThread(thread);
        }
    }

    /** The group's members are listed in the thread settings drawer. */
    @Override
    public void onShowMembers(ArrayList<String> members, ChatThread thread) {
        // Only opens the right drawer; the arguments are not used here.
        openRightDrawer();
    }

    /** A sent message's detail: who it was delivered to and who saw it (MessageDetailActivity). */
    @Override
    public void onShowMessageDetail(int threadId, int messageId, String abStatus) {
        // Same screen and extras as onErrorCode, but started with plain startActivity and without
        // refreshing the input popup first.
        Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("id", messageId);
        intent.putExtra("ab_status", abStatus);
        startActivity(intent);
    }

    /** A reported message goes to the server's report list; the user is told it was sent. */
    @Override
    public void onOpenReport(ChatThread thread, ChatMessage message, String content, int type, boolean fromMenu) {
        // The report is sent only for a non-null message, yet the confirmation toast is shown in
        // both cases.
        if (message != null) {
            application.getMessageBusiness().reportMessage(message, thread);
        }
        showToastRes(R.string.report_sent_succesfully);
    }

    @Override
    public void onClickLink(String url) {
        // The URL is passed unchanged to WebHelper.openUrl.
        WebHelper.openUrl(this, url);
    }
}
