/*
 * Sends chat media, profile images, avatars, covers, identity-card photos and debug logs to the
 * server, and downloads chat media files to local storage. Chat uploads go through HttpRequest;
 * when the server answers with a file id and link, the message is handed to MessageSender and the
 * message business. The other uploads are built as UploadRequest objects and queued on the shared
 * UploadManager. Chat downloads are queued on the DownloadManager with the ChatMessage as tag, and
 * one shared DownloadListener updates and logs each message when its transfer ends. Profile and
 * social batches share per-batch lists of pending requests and results, and each new batch
 * replaces those lists.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.MessageSender;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpMethod2;
import com.jalrolix.mocha.common.api.http.ProgressCallback;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.fragment.setting.EditProfileFragment;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import crash.CrashReporter;

import org.json.JSONObject;

import upload.DownloadListener;
import upload.DownloadManager;
import upload.DownloadRequest;
import upload.UploadListener;
import upload.UploadManager;
import upload.UploadRequest;

import com.jalrolix.mocha.common.api.http.HttpRequest;

import bonuspoint.IncomingMessageEvent;

import app.backend.SecurityUtils;

/**
 * The account and message business fields are empty after construction; public entry points fill
 * them, through initServices or a null check, before they read account data.
 */
public class MediaUploader {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "m0";
    /**
     * Raw list of the UploadRequest objects of the current profile-image batch that have not yet
     * been answered. It stays null until the first uploadProfileImages call, and each call
     * replaces it.
     */
    ArrayList pendingImageUploads;
    /**
     * Raw list of the UploadRequest objects of the current social-image batch that have not yet
     * been answered. It stays null until the first uploadSocialImages call, and each call replaces
     * it.
     */
    ArrayList pendingSocialUploads;
    /**
     * list result upload Image
     */
    private ArrayList uploadedAlbumDescs;
    /**
     * Raw JSON strings of the successful social uploads in the current batch, handed to the
     * SocialUploadListener when the batch ends.
     */
    private ArrayList uploadedSocialResults;
    /**
     * Private preferences file, used here to record when the debug log was last uploaded.
     */
    private SharedPreferences preferences;
    private ApplicationController app;
    /**
     * download manager
     */
    private DownloadManager downloader;
    /**
     * Reassigned from app in most handlers before use, so callbacks still get it when no
     * initServices call has run.
     */
    private ThreadBusiness messageDao;
    /**
     * Null until initServices or an upload entry point assigns it from app; request builders read
     * msisdn, token and API header from it.
     */
    private AccountBusiness account;
    /**
     * Queue for every UploadRequest this class builds; it is also used to cancel uploads and
     * message transfers.
     */
    private UploadManager uploadClient;
    /**
     * Start time of each queued chat download. It is written just before the request is queued and
     * removed when the request ends. A ConcurrentHashMap lets put and remove run from different
     * threads without extra locking.
     */
    private final Map<DownloadRequest, Long> downloadStartTimes = new ConcurrentHashMap<>();

    /**
     * One listener instance is shared by every chat download. Per-message state therefore comes
     * only from the request tag or the request itself, never from fields of the listener.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        // Removes the entry, so finished requests do not stay in the map. A request with no
        // recorded start falls back to the current time, so its logged duration comes out as 0.
        private long takeStartTime(DownloadRequest request) {
            Long start = downloadStartTimes.remove(request);
            return start != null ? start : System.currentTimeMillis();
        }

        @Override
        public void onError(DownloadRequest downloadRequest, int responseCode, String errorMessage) {
            // Only downloads tagged with a ChatMessage touch message state; any other tag is only
            // logged.
            Object object = downloadRequest.getTag();
            if (object instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) object;
                // A sent image that already has both a file id and a media link keeps its status;
                // every other chat message gets status 2, is passed to the message business and
                // its thread is refreshed.
                if (chatMessage.getDirection() == MessageEnums.MessageDirection.send
                        && chatMessage.getMessageType() == MessageEnums.MessageType.image
                        && !TextUtils.isEmpty(chatMessage.getFileId())
                        && !TextUtils.isEmpty(chatMessage.getMediaLink())) {
                    //neu la tin nhan gui anh thi ko can doi trang thai;
                } else {
                    // Taken from app here because this listener can run before any initServices
                    // call has set the field.
                    messageDao = app.getMessageBusiness();
                    chatMessage.setStatus(2);
                    messageDao.deleteMessage(chatMessage);
                    messageDao.notifyThreadChanged(chatMessage.getThreadId());
                }
                // The log entry carries the duration, the start time and
                // "responseCode|messageKey"; a 404 for key abc gives "404|abc".
                long startTime = takeStartTime(downloadRequest);
                long duration = System.currentTimeMillis() - startTime;
                LogUploader.getInstance(app).createLogEntry("DOWNLOAD_IMAGE_CHAT",
                        String.valueOf(duration), String.valueOf(startTime), responseCode + "|" + chatMessage.getMessageKey());
            } else {
                Logger.logInfo(TAG, "download fail not message file");
            }

        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            // Progress is logged and forwarded to AppEventDispatcher for every download, whatever
            // its tag.
            Logger.logDebug(TAG, "download progress: " + progress);
            AppEventDispatcher.getInstance().notifyMediaProgress(downloadRequest, totalBytes, downloadedBytes, progress);
        }

        @Override
        public void onSuccess(DownloadRequest downloadRequest) {
            Object object = downloadRequest.getTag();
            if (object instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) object;
                messageDao = app.getMessageBusiness();
                // The downloaded path is stored on every chat message, including sent images whose
                // status is left alone below.
                chatMessage.setStoragePath(downloadRequest.getFilePath());
                if (chatMessage.getDirection() == MessageEnums.MessageDirection.send
                        && chatMessage.getMessageType() == MessageEnums.MessageType.image
                        && !TextUtils.isEmpty(chatMessage.getFileId())
                        && !TextUtils.isEmpty(chatMessage.getMediaLink())) {
                    //neu la tin nhan gui anh thi ko can doi trang thai
                } else {
                /*khi download xong can update trang thai tin nhan, luu vao database*/
                    chatMessage.setStatus(4);
                }
                // Adds the file to the media scanner only when the notification setting allows
                // media to show.
                if (NotificationSettings.getInstance(app).isShowMedia()) {
                    FileUtils2.scanMediaPath(app, downloadRequest.getFilePath());
                }

                // Shared videos also keep a content URI for the saved file, resolved from its
                // path.
                if (chatMessage.getMessageType() == MessageEnums.MessageType.shareVideo) {
                    chatMessage.setVideoContentUri(FileUtils2.getVideoContentUri(app, downloadRequest.getFilePath()));
                }

                // Passes the updated message to the message business and then refreshes its
                // thread, the same order as in the error path.
                messageDao.deleteMessage(chatMessage);
                /*trigger message downloaded change*/
                messageDao.notifyThreadChanged(chatMessage.getThreadId());

                // Logs the same event name as the error path, with the success result code in
                // front of the message key.
                long startTime = takeStartTime(downloadRequest);
                long duration = System.currentTimeMillis() - startTime;
                LogUploader.getInstance(app).createLogEntry("DOWNLOAD_IMAGE_CHAT",
                        String.valueOf(duration), String.valueOf(startTime), ResultCode.SUCCESS.getCode() + "|" + chatMessage.getMessageKey());
            } else {
                Logger.logInfo(TAG, "download success not message file");
            }
            // Runs for every successful download, including those not tagged with a ChatMessage.
            AppEventDispatcher.getInstance().notifyMediaUpdate(downloadRequest);
        }
    };
    /**
     * Fixed listener used only by uploadCoverWithDefaultListener. On success it saves the returned
     * cover and then registers its id through uploadProfileCover.
     */
    private UploadListener coverUploadListener = new UploadListener() {
        @Override
        public void onStart(UploadRequest uploadRequest) {
        }

        @Override
        public void onProgress(UploadRequest uploadRequest, long totalBytes, long uploadedBytes, int progress, long speedBps) {
        }

        @Override
        public void onSuccess(UploadRequest uploadRequest, String json) {
            Logger.logVerbose(TAG, "response upload cover: " + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A response without errorCode reads as -1 and is ignored, like any code other
                // than 200.
                int errorCode = jsonObject.has("errorCode") ? jsonObject.getInt("errorCode") : -1;
                if (errorCode == 200) {
                    // If the response has no desc, cid stays empty and uploadProfileCover is still
                    // called with that empty string.
                    String cid = "";
                    // Reuses the stored cover profile when there is one; otherwise it starts a new
                    // profile of type 1.
                    ImageProfile imageProfile = app.getSettingBusiness().getCoverProfile();
                    if (imageProfile == null) {
                        imageProfile = new ImageProfile();
                        imageProfile.setType(1);
                    }
                    if (jsonObject.has("link")) {
                        String link = jsonObject.getString("link");
                        imageProfile.setImageUrl(link);
                    }
                    if (jsonObject.has("desc")) {
                        String desc = jsonObject.getString("desc");
                        imageProfile.setServerIdString(desc);
                        cid = desc;
                    }
                    // Type 1 is set again here, so a stored profile is also written back with type
                    // 1.
                    imageProfile.setUploaded(true);
                    imageProfile.setType(1);
                    imageProfile.setLocalPath(uploadRequest.getFilePath());
                    imageProfile.setTime(new Date().getTime());

                    // Listeners learn of the new cover path before the profile is saved and before
                    // the id is sent on.
                    AppEventDispatcher.getInstance().notifyCoverChanged(uploadRequest.getFilePath());
                    app.getSettingBusiness().saveCoverProfile(imageProfile);
                    /*upload Album With cid*/
                    uploadProfileCover(cid);
                }
            } catch (Exception e) {
                // A parse failure here skips the save and the uploadProfileCover call; nothing is
                // reported to the caller.
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }

        }

        @Override
        public void onError(UploadRequest uploadRequest, int responseCode, String message) {
            // An upload failure is only logged; the stored cover profile stays as it was.
            Logger.logInfo(TAG, "onUploadFailed cover code: " + responseCode + " msg: " + message);
        }
    };

    /**
     * Creates its own DownloadManager and UploadManager bound to the application context.
     */
    public MediaUploader(ApplicationController app) {
        this.app = app;
        this.downloader = new DownloadManager(app);
        this.uploadClient = new UploadManager(app);
        preferences = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    /**
     * Uploads one saved log file. isForceLog only decides whether the user sees a toast for each
     * outcome.
     */
    private void uploadLogDebug(String filePath, boolean isForceLog) {
        Logger.logVerbose(TAG, "uploadLogDebug: " + filePath);
        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.UPLOAD_LOG_DEBUG);
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onStart(UploadRequest uploadRequest) {
            }

            @Override
            public void onProgress(UploadRequest uploadRequest, long totalBytes, long uploadedBytes, int progress, long speedBps) {
            }

            @Override
            public void onSuccess(UploadRequest uploadRequest, String json) {
                Logger.logVerbose(TAG, "onUploadComplete: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing errorCode reads as 0 here, which is not 200, so it takes the
                    // failure branch.
                    int errorCode = jsonObject.optInt("errorCode", 0);
                    if (errorCode == 200) {
                        if (isForceLog) {
                            Toast.makeText(app, "upload log success" , Toast.LENGTH_SHORT).show();
                        }
                        // On success it records the upload time, clears the image cache and
                        // deletes the local log file. A failed upload leaves the file on disk.
                        preferences.edit().putLong("upload_log_debug_last_time", System.currentTimeMillis()).apply();
                        app.clearImageCache();
                        // log da duoc luu o server thi xoa file log
                        FileUtils2.deleteFile(app, uploadRequest.getFilePath());
                    } else {
                        if (isForceLog) {
                            Toast.makeText(app, "upload log failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "onUploadComplete Exception", e);
                    if (isForceLog) {
                        Toast.makeText(app, "upload log Exception" , Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(UploadRequest uploadRequest, int i, String s) {
                if (isForceLog) {
                    Toast.makeText(app, "upload log failed: " + s, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // account must already be set; startUploadLog, the only caller, makes sure of that. Any
        // exception while building or queueing is logged and the upload is dropped.
        try {
            UploadRequest request = new UploadRequest(url)
                    .addFormData("msisdn", account.getMsisdn())
                    .setFormFieldName("uploadfile")
                    .addHeader("mocha-api", account.getMochaApi())
                    .addHeader("uuid", ListUtils.getUuid())
                    .setFilePath(filePath)
                    .setTag(filePath)
                    .setListener(uploadListener);
            uploadClient.upload(request);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Fetches the message and account businesses from app; chat upload and download paths call
     * this before they read either field.
     */
    private void initServices() {
        messageDao = app.getMessageBusiness();
        account = app.getAccountBusiness();
    }

    /**
     * Generic file path: FILE_DIRECTORY, then "/", then a name that MessageHelper builds from the
     * base file name and the file id.
     */
    private String buildFilePath(ChatMessage msg) {
        String filePath = new StringBuilder(AppConstants.StoragePaths.FILE_DIRECTORY)
                .append("/").append(MessageHelper.buildUniqueFileName(baseFileName(msg.getFileName()), msg.getFileId()))
                .toString();
        return filePath;
    }

    /**
     * Drops any directory parts, so "../x/report.pdf" becomes "report.pdf" and the file stays in
     * the folder chosen by the caller. A null name is returned as null.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Chooses the folder from the message's file type, which must not be null because equals is
     * called on it. Image, voicemail and video types get their own folders under ROOT_DIRECTORY;
     * any other type goes to buildFilePath.
     */
    private String buildDownloadPath(ChatMessage msg) {
        String type = msg.getFileType();
        StringBuilder dirBuilder = new StringBuilder(AppConstants.StoragePaths.ROOT_DIRECTORY);
        if (type.equals(IncomingMessageEvent.MediaTypeKind.image.toString())) {
            dirBuilder.append("/Mocha Images");
        } else if (type.equals(IncomingMessageEvent.MediaTypeKind.voicemail.toString())) {
            dirBuilder.append("/.Voicemails");
        } else if (type.equals(IncomingMessageEvent.MediaTypeKind.sharevideov2.toString())) {
            dirBuilder.append("/Mocha Videos");
        } else {
            return buildFilePath(msg);
        }
        // Images are named from the message key with a jpg extension. Voicemails and videos keep
        // the base name of the sent file.
        if (msg.getMessageType() == MessageEnums.MessageType.image) {
            String fileName = MessageHelper.withJpgExtension(msg.getMessageKey());
            dirBuilder.append("/");
            dirBuilder.append(fileName);
        } else {
            dirBuilder.append("/");
            dirBuilder.append(baseFileName(msg.getFileName()));
        }
        return dirBuilder.toString();
    }

    /**
     * upload album anh cua nguoi dung len onmedia
     */

    private void uploadProfileAlbum() {
        // Sends every collected desc of the batch with the "profile_album" label. An empty list
        // sends nothing, and the response or error is only logged.
        if (!uploadedAlbumDescs.isEmpty()) {
            WSOnMedia rest = new WSOnMedia(app);
            rest.uploadAlbumToOnMedia(uploadedAlbumDescs,"profile_album",new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Logger.logVerbose(TAG, "onResponse: " + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.logInfo(TAG, "onErrorResponse: " + error.toString());
                }
            });

        }

    }

    /**
     * upload cid cua user upload image len cb
     *
     * @param profileCid
     */
    private void uploadProfileCover(String profileCid) {
        // Wraps the single cover id in a list and sends it with the "profile_cover" label; the
        // result is only logged.
        ArrayList<String> stringCid = new ArrayList<String>();
        stringCid.add(profileCid);
        WSOnMedia rest = new WSOnMedia(app);
        rest.uploadAlbumToOnMedia(stringCid,"profile_cover", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "onResponse: " + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logInfo(TAG, "onErrorResponse: " + error.toString());
            }
        });
    }

    /**
     * handle upload social image response
     *
     * @param uploadRequest
     * @param json
     */
    private void handleSocialUploadResponse(UploadRequest uploadRequest, String json, SocialUploadListener callback) {
        // Handles one social upload answer. Successful answers are collected, and the listener is
        // called once the last pending request has been removed.
        try {
            JSONObject jsonObject = new JSONObject(json);

            // A missing errorCode reads as 0 and takes the success branch.
            int errorCode = jsonObject.optInt("errorCode");
            if (errorCode == 0) {
                uploadedSocialResults.add(json);
                Logger.logDebug(TAG, "handleUploadImageSocial: " + json);

                // The listener fires only on the call that empties the pending list. With three
                // files, the third successful answer is the one that calls onSocialUploadSucceeded
                // with all three JSON strings.
                pendingSocialUploads.remove(uploadRequest);
                if (pendingSocialUploads.size() == 0) {
                    // upload completed
                    if (uploadedSocialResults.size() != 0) {
                        callback.onSocialUploadSucceeded(uploadedSocialResults);
                    } else {
                        callback.onSocialUploadFailed(-1, null, uploadedSocialResults);
                    }
                }
            } else if (errorCode == 402) {
                // Code 402 reports the server's desc with the results gathered so far, then
                // cancels and clears the rest of the batch.
                callback.onSocialUploadFailed(402, jsonObject.optString("desc"), uploadedSocialResults);
                cancelPendingSocialUploads();
            }
        } catch (Exception e) {
            // A response that cannot be parsed removes its request without calling the listener,
            // and the completion check is not run for it.
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            pendingSocialUploads.remove(uploadRequest);
        }
    }

    /**
     * mark upload failed
     *
     * @param object
     * @param message
     * @param localPath
     */
    private void markUploadFailed(ChatMessage object, String localPath, String message) {
        // Image messages are returned untouched, so their status and file stay as they are.
        if (object.getMessageType() == MessageEnums.MessageType.image) {
            return;
        }
        messageDao = app.getMessageBusiness();
        // Other messages get status 2, are passed to the message business and their thread is
        // refreshed. For shared video, the local file at localPath is also deleted.
        object.setStatus(2);
        messageDao.deleteMessage(object);
        messageDao.notifyThreadChanged(object.getThreadId());
        if (object.getMessageType() == MessageEnums.MessageType.shareVideo) {
            FileUtils2.deleteFile(app, localPath);
        }
    }

    /**
     * Handles one profile-image answer. A success stores the image as an ImageProfile of type 2
     * and records its desc; when the batch empties, the album is sent and the listener gets the
     * success count.
     */
    private void handleProfileImageResponse(String json, UploadRequest
            uploadRequest, ProfileUploadListener callback) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // Missing errorCode reads as 0, which is not 200, so such answers change nothing.
            int errorCode = jsonObject.optInt("errorCode");
            if (errorCode == 200) {
                String descLog = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                ImageProfile imgProfile = new ImageProfile();
                imgProfile.setLocalPath(uploadRequest.getFilePath());
                imgProfile.setType(2);
                imgProfile.setImageUrl(link);
                imgProfile.setUploaded(true);
                imgProfile.setServerIdString(descLog);
                imgProfile.setTime(new Date().getTime());
                // The profile row is inserted and the desc kept before the pending list is
                // checked, so the album call includes this image.
                app.getSettingBusiness().insertImageProfile(imgProfile);
                uploadedAlbumDescs.add(descLog);
                Logger.logDebug(TAG, "upload image profile : " + imgProfile.getType());
                if (imgProfile.getType() == 2) {
                    LuckyWheelHelper.getInstance(app).doMission(2);
                }
                // With two files, the second successful answer empties the list. It then sends
                // both descs with uploadProfileAlbum and calls onProfileUploadSucceeded(2).
                pendingImageUploads.remove(uploadRequest);
                if (pendingImageUploads.size() == 0) {
                    // upload completed
                    if (uploadedAlbumDescs.size() != 0) {
                        uploadProfileAlbum();
                        callback.onProfileUploadSucceeded(uploadedAlbumDescs.size());
                    } else {
                        callback.onProfileUploadFailed(-1, null, uploadedAlbumDescs.size());
                    }
                }
            } else if (errorCode == 402) {
                // Code 402 reports the server's desc and the count gathered so far, then cancels
                // and clears the rest of the batch.
                callback.onProfileUploadFailed(402, jsonObject.optString("desc"), uploadedAlbumDescs.size());
                cancelPendingImageUploads();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            // A response that cannot be parsed removes its request without calling the listener.
            pendingImageUploads.remove(uploadRequest);
        }
    }

    /**
     * Returns at once if no profile batch has run yet or the list is empty; otherwise it cancels
     * each queued request.
     */
    private void cancelPendingImageUploads() {
        if (pendingImageUploads == null || pendingImageUploads.isEmpty()) {
            return;
        }
        for (UploadRequest request : (ArrayList<UploadRequest>) pendingImageUploads) {
            request.cancel();
        }
        // Clearing the list means later answers of this batch find nothing to remove and cannot
        // reach the completion branch.
        pendingImageUploads.clear();
    }

    /**
     * Same as cancelPendingImageUploads, for the social batch.
     */
    private void cancelPendingSocialUploads() {
        if (pendingSocialUploads == null || pendingSocialUploads.isEmpty()) {
            return;
        }
        for (UploadRequest request : (ArrayList<UploadRequest>) pendingSocialUploads) {
            request.cancel();
        }
        pendingSocialUploads.clear();
    }

    /**
     * upload file log
     */
    public void startUploadLog(final boolean isForceLog) {
        // Makes sure account is set, asks CrashReporter to write the log to a file, and uploads
        // that file only when the returned path is not empty.
        Logger.logVerbose(TAG, "startUploadLog");
        if (account == null) {
            account = app.getAccountBusiness();
        }
        CrashReporter.getInstance(app).saveLogFile(new CrashReporter.SaveCallback() {
            @Override
            public void onSaveSuccess(String filePath) {
                if (isForceLog) {
                    Toast.makeText(app, "save file to: " + filePath, Toast.LENGTH_SHORT).show();
                }
                Logger.logVerbose(TAG, "onSaveFileSuccess: " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    uploadLogDebug(filePath, isForceLog);
                }
            }
        });
    }

    /** Uploads the media file of a chat message (resend or first send): as uploadChatImage. */
    public void uploadMessage(ChatMessage message) {
        uploadChatImage(message);
    }

    /**
     * Same as uploadMessage: forwards to uploadChatImage.
     */
    public void send(ChatMessage message) {
        uploadChatImage(message);
    }

    /**
     * Uploads the media of one chat message and, on success, sends the message. isUploading blocks
     * a second call while a request is in flight; the flag is set just before the request and
     * cleared in every result callback.
     */
    public void uploadChatImage(final ChatMessage message) {
        if (message.isUploading()) {
            return;
        }
        // Status 6 is set and the thread refreshed before any file check, so the screen updates at
        // once.
        message.setStatus(6);
        app.getMessageBusiness().notifyThreadChanged(message.getThreadId());
        final long time = System.currentTimeMillis();
        initServices();
        String domain = DomainConfig.getInstance(app).getDomainImageV1();
        String entry = DomainConfig.getInstance(app).getUrl(AppConstants.ApiEndpoint.FILE_UPLOAD_URL);

        String filePath = message.getFilePath();
        // The file sent is the one MessageHelper returns for the message path and the jpg name
        // built from the message key.
        final File file = MessageHelper.getThumbnailFile(filePath, MessageHelper.withJpgExtension(message.getMessageKey()), app);
        // A missing file is logged with duration 0 and the not-found code, then handled by
        // markUploadFailed. Image messages keep their state in that case.
        if(file == null || !file.exists()) {
            LogUploader.getInstance(app).createLogEntry("UPLOAD_IMAGE_CHAT",
                    String.valueOf(0), String.valueOf(time), ResultCode.UPLOAD_FILE_NOT_FOUND.getCode());
            markUploadFailed(message, filePath, "");
            return;
        }
        // The message path now points at the file being sent, so oldPath below is this file's
        // path.
        message.setFilePath(file.getAbsolutePath());
        message.setUploading(true);
        HttpRequest.uploadWithDomain(app, domain, entry)
                .addFile("uploadfile", file.getAbsolutePath())
                .addParam("msisdn", account.getMsisdn())
                .addParam("type", message.getMessageType().toString())
                .addParam("token", account.getToken()).setCallback(new ProgressCallback() {
            @Override
            public void onProgress(int progress, int total, int percentage) {
                Logger.logDebug(TAG, "percentage: " + percentage);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onSuccess(String json) {
                Logger.logDebug(TAG, "onUploadComplete: " + json + " time success: " + (System.currentTimeMillis() - time));
                message.setUploading(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A response without errorCode reads as -1 and goes to the failure branch.
                    int errorCode = jsonObject.optInt("errorCode", -1);
                    if (errorCode == 0) {
                        messageDao = app.getMessageBusiness();
                        String desc = jsonObject.optString("desc", null);
                        String thumb = jsonObject.optString("thumb", null);
                        String link = jsonObject.optString("link", null);
                        //get thread from thread_id
                        ChatThread thread = messageDao.getThreadById(message.getThreadId());
                        // If the thread no longer exists, nothing is sent; isUploading is already
                        // false and the status stays 6.
                        if (thread == null) {
                            return;
                        }
                        message.setThumbUrl(thumb);
                        message.setFileId(desc);
                        message.setMediaLink(link);
                        // Voicemail is the only type marked as not previewable.
                        if (message.getMessageType() == MessageEnums.MessageType
                                .voicemail) {
                            message.setPreviewable(false);
                        } else {
                            message.setPreviewable(true);
                        }

                        // Shared video deletes the uploaded file. An image keeps the full JSON
                        // response and either deletes a cached copy or hands the path to
                        // messageDao.uploadMedia.
                        if (message.getMessageType() == MessageEnums.MessageType.shareVideo) {
                            FileUtils2.deleteFile(app, file.getAbsolutePath());
                        } else if (message.getMessageType() == MessageEnums.MessageType.image) {
                            message.setUploadResponse(json);
                            // xóa ảnh ở cache khi upload xong
                            String oldPath = message.getFilePath();
                            // Only files under the .Cache folder with the image_mocha_ name prefix
                            // are deleted; any other path goes to uploadMedia.
                            if (oldPath.startsWith(AppConstants.StoragePaths.ROOT_DIRECTORY + "/.Cache/image_mocha_")) {
                                FileUtils2.deleteFile(app, oldPath);
                            } else {
                                messageDao.uploadMedia(message, oldPath);
                            }

                            // After upload, an image's storage path is reset to the message's
                            // default storage path.
                            String newPath = message.getDefaultStoragePath();
                            message.setStoragePath(newPath);
                        }
                        // MessageSender runs before the success log and before the XMPP send
                        // through messageDao.
                        MessageSender sender = new MessageSender(message, app);
                        sender.send();
                        long duration = System.currentTimeMillis() - time;
                        LogUploader.getInstance(app).createLogEntryOptional("UPLOAD_IMAGE_CHAT",
                                String.valueOf(duration), String.valueOf(time), ResultCode.SUCCESS.getCode(), true);
                        String sdf = "";

                        String device = android.os.Build.MANUFACTURER + "-" + android.os.Build.BRAND + "-" + android.os.Build.MODEL;
                        String version = AppConstants.SERVER_VERSION;
                        String netType = NetworkHelper.getNetworkType(app);
                        // Quality string fields are joined by |. For a 1200 ms upload it is
                        // 1200|ANDROID|, then the server version, the network type and
                        // manufacturer-brand-model.
                        sdf = duration + "|" + "ANDROID" + "|" + version + "|" + netType + "|" + device;
                        // data quality
                        message.setQualityInfo(sdf);
                        // The message goes out over XMPP for its thread, is then passed to the
                        // message business, and the thread is refreshed.
                        messageDao.sendXmppMessage(message, thread);
                        messageDao.deleteMessage(message);
                        messageDao.notifyThreadChanged(message.getThreadId());
                    } else {
                        // Any code other than 0 clears the flag, runs markUploadFailed with the
                        // server response and logs that code.
                        message.setUploading(false);
                        markUploadFailed(message, file.getAbsolutePath(), json);
                        long duration = System.currentTimeMillis() - time;
                        LogUploader.getInstance(app).createLogEntryOptional("UPLOAD_IMAGE_CHAT",
                                String.valueOf(duration), String.valueOf(time), String.valueOf(errorCode), true);
                    }
                } catch (Exception e) {
                    // A parse or processing error takes the same failure path, logged with the
                    // exception code.
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    message.setUploading(false);
                    markUploadFailed(message, file.getAbsolutePath(), json);
                    long duration = System.currentTimeMillis() - time;
                    LogUploader.getInstance(app).createLogEntryOptional("UPLOAD_IMAGE_CHAT",
                            String.valueOf(duration), String.valueOf(time), ResultCode.ERROR_EXCEPTION.getCode(), true);
                }
            }

            @Override
            public void onFailure(String s) {
                // A transport failure takes the same failure path, logged with the upload-fail
                // code, before the base class handles it.
                message.setUploading(false);
                markUploadFailed(message, file.getAbsolutePath(), s);
                long duration = System.currentTimeMillis() - time;
                LogUploader.getInstance(app).createLogEntryOptional("UPLOAD_IMAGE_CHAT",
                        String.valueOf(duration), String.valueOf(time), ResultCode.UPLOAD_FILE_FAIL.getCode(), true);
                super.onFailure(s);
            }
        }).execute();
    }

    /**
     * up anh len profile
     *
     * @param fileArray
     * @param profileUploadListener
     */

    public void uploadProfileImages(final ArrayList fileArray, final ProfileUploadListener profileUploadListener) {
        if (account == null) {
            account = app.getAccountBusiness();
        }
        uploadedAlbumDescs = new ArrayList();
        pendingImageUploads = new ArrayList();
        FileUtils2 fileHelper = new FileUtils2();
        // One endpoint URL is read before the loop and shared by every file in the batch.
        String uploadUrl = DomainConfig.getInstance(app).getImageUrl(AppConstants.ApiEndpoint.IMAGE_PROFILE_UPLOAD_URL);
        for (int i = 0; i < fileArray.size(); i++) {
            try {
                final UploadListener uploadListener = new UploadListener() {
                    @Override
                    public void onStart(UploadRequest uploadRequest) {
                    }

                    @Override
                    public void onProgress(UploadRequest uploadRequest, long totalBytes, long uploadedBytes,
                                           int progress, long speedBps) {

                    }

                    @Override
                    public void onSuccess(UploadRequest uploadRequest, String json) {
                        // Every successful HTTP answer goes to handleProfileImageResponse, which
                        // decides by errorCode.
                        handleProfileImageResponse(json, uploadRequest, profileUploadListener);
                    }

                    @Override
                    public void onError(UploadRequest uploadRequest, int responseCode, String message) {

                    }
                };
                String filePath = (String) fileArray.get(i);

                MessageHelper.scaleAndSaveImageWithCallback(filePath, "/.cpthumbs", false, new FileUtils2.FileCallback() {
                    @Override
                    public void onSuccess(String path, String ratio) {
                        String timeStamp = String.valueOf(System.currentTimeMillis());
                        String msisdn = account.getMsisdn();
                        String countryCode = account.getCountryCode();
                        String lang = app.getAccountBusiness().getLanguageCode();
                        String fileTyle = "image";
                        String token = account.getToken();

                        // Signature input is msisdn, country code, language, "image", token and
                        // timestamp joined with no separator, signed with the account token.
                        StringBuilder beforeHash = new StringBuilder();
                        beforeHash.append(msisdn);
                        beforeHash.append(countryCode);
                        beforeHash.append(lang);
                        beforeHash.append(fileTyle);
                        beforeHash.append(token);
                        beforeHash.append(timeStamp);
                        String security = SecurityUtils.createSignature(app,beforeHash.toString(),account.getToken());

                        UploadRequest uploadReq = new UploadRequest(uploadUrl)
                                .addFormData("msisdn", msisdn)
                                .addFormData("type", fileTyle)
                                .addFormData("languageCode", lang)
                                .addFormData("countryCode", countryCode)
                                .addFormData("timestamp", timeStamp)
                                .addFormData("ratio", ratio)
                                .addFormData("security", security)
                                .setFormFieldName("uploadfile")
                                .setFilePath(path)
                                .setTag(path)
                                .setListener(uploadListener);

                        // The request is added to the pending list before it is queued, so its
                        // answer can find and remove it.
                        pendingImageUploads.add(uploadReq);
                        uploadClient.upload(uploadReq);
                    }

                    @Override
                    public void onFailure() {
                        // A scaling failure reports code 402 with an empty message and count 0;
                        // the pending list is not changed.
                        profileUploadListener.onProfileUploadFailed(402, "", 0);
                    }
                });
            } catch (Exception e) {
                // An exception for one file is logged and the loop goes on to the next.
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * method uploadAvatar only allow update avatar to mocha file
     *
     * @param filePath
     */
    public UploadRequest uploadAvatar(String filePath, UploadListener listener) {
        // Signs msisdn, token and current time joined together, and sends the file to the avatar
        // endpoint. Returns the queued request so the caller can cancel it, or null if building or
        // queueing throws.
        if (account == null) {
            account = app.getAccountBusiness();
        }
        String entry = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.AVATAR_UPLOAD);
        //ham su dung de upload avatar
        long mCurrentTime = TimeHelper.getCurrentTime();
        String msisdn = account.getMsisdn();
        String token = account.getToken();
        StringBuilder sb = new StringBuilder().append(msisdn).append(token).append(mCurrentTime);
        String security = SecurityUtils.createSignature(app, sb.toString(), account.getToken());

        try {
            UploadRequest request = new UploadRequest(entry)
                    .addFormData("msisdn", account.getMsisdn())
                    .addFormData("timestamp", String.valueOf(mCurrentTime))
                    .addFormData("security", security)
                    .addHeader("mocha-api", account.getMochaApi())
                    .addHeader("uuid", ListUtils.getUuid())
                    .setFormFieldName("uploadfile")
                    .setFilePath(filePath)
                    .setTag(filePath)
                    .setListener(listener);
            uploadClient.upload(request);
            return request;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * Same as uploadAvatar with the group id added to the form and to the signature input, which
     * is msisdn, groupId, token and time.
     */
    public UploadRequest uploadGroupAvatar(String groupId, String filePath, UploadListener listener) {
        if (account == null) {
            account = app.getAccountBusiness();
        }
        String entry = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.AVATAR_GROUP_UPLOAD);

        long mCurrentTime = TimeHelper.getCurrentTime();
        String msisdn = account.getMsisdn();
        String token = account.getToken();

        StringBuilder sb = new StringBuilder().append(msisdn).append(groupId).append(token).append(mCurrentTime);
        String security = SecurityUtils.createSignature(app, sb.toString(), account.getToken());
        try {
            UploadRequest request = new UploadRequest(entry)
                    .addFormData("msisdn", account.getMsisdn())
                    .addFormData("groupid", groupId)
                    .addFormData("timestamp", String.valueOf(mCurrentTime))
                    .addFormData("security", security)
                    .addHeader("mocha-api", account.getMochaApi())
                    .addHeader("uuid", ListUtils.getUuid())
                    .setFormFieldName("uploadfile")
                    .setFilePath(filePath)
                    .setTag(filePath)
                    .setListener(listener);
            uploadClient.upload(request);
            return request;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * Cover upload with the caller's listener. Unlike the avatar uploads it sends the token as a
     * form field and builds no signature.
     */
    public UploadRequest uploadCover(String filePath, UploadListener listener) {
        if (account == null) {
            account = app.getAccountBusiness();
        }
        String entry = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.IMAGE_COVER_UPLOAD_URL);

        try {
            UploadRequest request = new UploadRequest(entry)
                    .addFormData("msisdn", account.getMsisdn())
                    .addFormData("type", "image")
                    .addFormData("token", account.getToken())
                    .addHeader("mocha-api", account.getMochaApi())
                    .addHeader("uuid", ListUtils.getUuid())
                    .setFormFieldName("uploadfile")
                    .setFilePath(filePath)
                    .setTag(filePath)
                    .setListener(listener);
            uploadClient.upload(request);
            return request;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * Builds the same request as uploadCover, but with coverUploadListener, which saves the cover
     * and registers its id.
     */
    public UploadRequest uploadCoverWithDefaultListener(String filePath) {
        if (account == null) {
            account = app.getAccountBusiness();
        }
        String entry = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.IMAGE_COVER_UPLOAD_URL);
        try {
            UploadRequest request = new UploadRequest(entry)
                    .addFormData("msisdn", account.getMsisdn())
                    .addFormData("type", "image")
                    .addFormData("token", account.getToken())
                    .addHeader("mocha-api", account.getMochaApi())
                    .addHeader("uuid", ListUtils.getUuid())
                    .setFormFieldName("uploadfile")
                    .setFilePath(filePath)
                    .setTag(filePath)
                    .setListener(coverUploadListener);
            uploadClient.upload(request);
            return request;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * Scales the identity-card photo into .cpthumbs and uploads the scaled copy. isFront picks
     * type 1 or 2. If scaling gives an empty path, the callback gets the generic error and null is
     * returned.
     */
    public UploadRequest uploadAvnoIdentityCard(String filePath, boolean isFront, final EditProfileFragment.ImageUploadCallback callback) {
        if (account == null) {
            account = app.getAccountBusiness();
        }
        String entry = MessageHelper.scaleAndSaveImage(filePath, "/.cpthumbs", "", true);
        if (TextUtils.isEmpty(entry)) {
            if (callback != null) {
                callback.onError(-1, app.getResources().getString(R.string.e601_error_but_undefined));
            }
            return null;
        }

        String entryImg = DomainConfig.getInstance(app).getImageUrl(AppConstants.ApiEndpoint.AVNO_UPLOAD_IC);
        int type = isFront ? 1 : 2;

        long timestamp = TimeHelper.getCurrentTime();
        // Signature input: msisdn, type, "Android", token and timestamp joined. For the front
        // side, type appears as "1".
        StringBuilder sb = new StringBuilder().append(account.getMsisdn()).append(type).append("Android")
                .append(account.getToken()).append(timestamp);
        final UploadListener uploadListener = new UploadListener() {
            @Override
            public void onStart(UploadRequest uploadRequest) {
            }

            @Override
            public void onProgress(UploadRequest uploadRequest, long totalBytes, long uploadedBytes, int progress, long speedBps) {
            }

            @Override
            public void onSuccess(UploadRequest uploadRequest, String json) {
                // The scaled copy is deleted on every successful HTTP answer, before the callback
                // and the code check.
                FileUtils2.deleteFile(app, uploadRequest.getFilePath());
                if (callback == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // This endpoint reports its result in "code", not "errorCode". Only 200 with a
                    // non-empty link counts as success.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        String link = jsonObject.optString("link");
                        if (!TextUtils.isEmpty(link)) {
                            callback.onSuccess(link);
                        } else {
                            callback.onError(-1, app.getResources().getString(R.string.e601_error_but_undefined));
                        }
                    } else {
                        callback.onError(-1, app.getResources().getString(R.string.e601_error_but_undefined));
                    }
                } catch (Exception e) {
                    callback.onError(-1, app.getResources().getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onError(UploadRequest uploadRequest, int responseCode, String message) {
                if (callback == null) {
                    return;
                }
                // Every failure reaches the callback as -1 with the same generic error text.
                callback.onError(-1, app.getResources().getString(R.string.e601_error_but_undefined));
            }
        };

        try {
            UploadRequest request = new UploadRequest(entryImg)
                    .addFormData("msisdn", account.getMsisdn())
                    .addFormData("type", String.valueOf(type)) //1: front, 2: back id card
                    .addFormData("clientType", "Android")
                    .addFormData("timestamp", String.valueOf(timestamp))
                    .addFormData("security", SecurityUtils.createSignature(app,sb.toString(),account.getToken()))
                    .addHeader("mocha-api", account.getMochaApi())
                    .addHeader("uuid", ListUtils.getUuid())
                    .setFormFieldName("uploadfile")
                    .setFilePath(entry)
                    .setTag(entry)
                    .setListener(uploadListener);
            uploadClient.upload(request);
            return request;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * up anh post len onmedia
     */
    public void uploadSocialImages(ArrayList fileArray, final SocialUploadListener listener) {
        if (account == null) {
            account = app.getAccountBusiness();
        }
        uploadedSocialResults = new ArrayList();
        pendingSocialUploads = new ArrayList();
        String uploadUrl = DomainConfig.getInstance(app).getImageUrl(AppConstants.ApiEndpoint.UPLOAD_IMAGE_SOCIAL_ONMEDIA);
        for (int i = 0; i < fileArray.size(); i++) {
            try {
                final UploadListener uploadListener = new UploadListener() {
                    @Override
                    public void onStart(UploadRequest uploadRequest) {
                    }

                    @Override
                    public void onProgress(UploadRequest uploadRequest, long totalBytes, long uploadedBytes, int progress, long speedBps) {
                    }

                    @Override
                    public void onSuccess(UploadRequest uploadRequest, String json) {
                        handleSocialUploadResponse(uploadRequest, json, listener);
                    }

                    @Override
                    public void onError(UploadRequest uploadRequest, int responseCode, String message) {

                    }
                };
                String filePath = (String) fileArray.get(i);

                MessageHelper.scaleAndSaveImageWithCallback(filePath, "/.cpthumbs", false, new FileUtils2.FileCallback() {
                    @Override
                    public void onSuccess(String path, String ratio) {
                        // Social requests carry the token and the image ratio in the form and
                        // build no signature.
                        UploadRequest uploadReq = new UploadRequest(uploadUrl)
                                .addFormData("msisdn", account.getMsisdn())
                                .addFormData("type", "image")
                                .addFormData("token", account.getToken())
                                .addFormData("ratio", ratio)
                                .addHeader("mocha-api", account.getMochaApi())
                                .addHeader("uuid", ListUtils.getUuid())
                                .setFormFieldName("uploadfile")
                                .setFilePath(path)
                                .setTag(path)
                                .setListener(uploadListener);
                        pendingSocialUploads.add(uploadReq);
                        uploadClient.upload(uploadReq);
                    }

                    @Override
                    public void onFailure() {
                        // A scaling failure reports 402 with an empty message and a new empty
                        // list, and only if a listener was given.
                        if (listener != null) {
                            listener.onSocialUploadFailed(402, "", new ArrayList<>());
                        }
                    }
                });

            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /** The screen that started {@code request} is gone: the upload is cancelled (as cancelUpload). */
    public void removeUploadRequest(UploadRequest request) {
        cancelUpload(request);
    }

    /**
     * A null request is ignored; otherwise the upload manager cancels by the request's id.
     */
    public void cancelUpload(UploadRequest request) {
        if (request == null) {
            return;
        }
        uploadClient.cancel(request.getRequestId());
    }

    /** Cancels the running upload or download of a message's media (as cancelMessageDownload). */
    public void cancelUpload(ChatMessage msg) {
        cancelMessageDownload(msg);
    }

    /**
     * A null message is ignored. Cancelling goes through uploadClient, not downloader.
     */
    public void cancelMessageDownload(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        uploadClient.cancelForMessage(msg);
    }

    /**
     * Queues the download of a message's media file, sets status 6, or 2 if queueing throws, then
     * passes the message to the message business and refreshes its thread.
     */
    public void downloadMessageFile(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        initServices();
        // The msisdn is encoded by SecurityUtils before it goes into the URL.
        String msisdnKey = SecurityUtils.encodeMsisdn(account.getMsisdn());
        String token = account.getToken();
        // An empty text file id is filled from the numeric id unless that id is -1; 123 becomes
        // "123", and the message is passed to the message business at once.
        if (TextUtils.isEmpty(chatMessage.getFileId()) && chatMessage.getNumericFileId() != -1) {
            chatMessage.setFileId(String.valueOf(chatMessage.getNumericFileId()));
            messageDao.deleteMessage(chatMessage);
        }
        String downloadUrl;
        // With no media link, the URL is the download template filled with the encoded msisdn, the
        // token and the file id. With a link, images use the image domain and other types the file
        // domain, each followed by the link.
        if (TextUtils.isEmpty(chatMessage.getMediaLink())) {
            String entry = DomainConfig.getInstance(app).getImageUrl(AppConstants.ApiEndpoint.FILE_DOWNLOAD_URL);
            downloadUrl = String.format(entry, msisdnKey, token, chatMessage.getFileId());
        } else {
            if (chatMessage.getMessageType() == MessageEnums.MessageType.image) {
                String fileDomain = DomainConfig.getInstance(app).getDomainImageV1();
                downloadUrl = fileDomain + chatMessage.getMediaLink();
            } else {
                String fileDomain = DomainConfig.getInstance(app).getFileDomain();
                downloadUrl = fileDomain + chatMessage.getMediaLink();
            }
        }
        Logger.logDebug(TAG, "downloadUrl: " + downloadUrl);
        String filePath = buildDownloadPath(chatMessage);

        try {
            DownloadRequest request = new DownloadRequest(downloadUrl)
                    .setFilePath(filePath)
                    .setTag(chatMessage)
                    .setListener(downloadListener);
            // The start time is stored before the request is queued, so the listener always finds
            // it when the request ends.
            downloadStartTimes.put(request, System.currentTimeMillis());
            downloader.download(request);
            chatMessage.setStatus(6);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            chatMessage.setStatus(2);
        }

        // Runs on success and on failure, so the new status is passed on and shown either way.
        messageDao.deleteMessage(chatMessage);

        messageDao.notifyThreadChanged(chatMessage.getThreadId());
    }

    /**
     * Only image messages with a media link are handled. Unlike downloadMessageFile, it uses the
     * file domain for images and leaves the status unchanged.
     */
    public void downloadImage(ChatMessage chatMessage) {
        if (chatMessage == null ||
                chatMessage.getMessageType() != MessageEnums.MessageType.image || TextUtils.isEmpty(chatMessage.getMediaLink())) {
            return;
        }
        initServices();
        // Same numeric-id fallback as downloadMessageFile.
        if (TextUtils.isEmpty(chatMessage.getFileId()) && chatMessage.getNumericFileId() != -1) {
            chatMessage.setFileId(String.valueOf(chatMessage.getNumericFileId()));
            messageDao.deleteMessage(chatMessage);
        }
        String fileDomain = DomainConfig.getInstance(app).getFileDomain();
        String downloadUrl = fileDomain + chatMessage.getMediaLink();
        Logger.logDebug(TAG, "downloadUrl: " + downloadUrl);
        String filePath = buildDownloadPath(chatMessage);
        try {
            DownloadRequest request = new DownloadRequest(downloadUrl)
                    .setFilePath(filePath)
                    .setTag(chatMessage)
                    .setListener(downloadListener);

            downloadStartTimes.put(request, System.currentTimeMillis());
            downloader.download(request);
        } catch (Exception e) {
            // A failure to build or queue is only logged; the message is still passed on and its
            // thread refreshed below.
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        messageDao.deleteMessage(chatMessage);
        messageDao.notifyThreadChanged(chatMessage.getThreadId());
    }

    //////////////////////// INTERFACES ///////////////////////

    public interface ProfileUploadListener {
        void onProfileUploadFailed(int errorCode, String message, int success);

        void onProfileUploadSucceeded(int success);
    }

    /**
     * Callback for uploadSocialImages; responses holds the raw JSON of each successful upload so
     * far.
     */
    public interface SocialUploadListener {
        void onSocialUploadSucceeded(ArrayList<String> responses);

        void onSocialUploadFailed(int errorCode, String message, ArrayList<String> responses);
    }

    /** Turning debugging on sends the debug log to the server at once. */
    public void setDebugEnabled(boolean enabled) {
        // Passing false does nothing; no running upload is stopped.
        if (enabled) {
            startUploadLog(true);
        }
    }
}
