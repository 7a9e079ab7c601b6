package com.jalrolix.mocha.common.api;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.api.http.ProgressCallback;

import java.util.ArrayList;

/**
 * The feedback screen's and the message backup's server calls: sending a feedback text with the
 * codes of its uploaded images, uploading one feedback image, uploading the encrypted message
 * backup, and reading the account's last backup before a restore.
 */
public class FeedbackAndBackupApi extends BaseApi implements MochaApiMethods {

    private static final String FEEDBACK_SEND = "/ReengBackendBiz/feedback/send";
    private static final String FEEDBACK_UPLOAD_IMAGE = "/ReengBackendBiz/feedback/uploadImage";
    private static final String BACKUP_UPLOAD = "/ReengBackendBiz/backup/upload";
    private static final String BACKUP_INFO = "/ReengBackendBiz/backup/getInfo";

    public FeedbackAndBackupApi() {
        super(ApplicationController.getInstance());
    }

    /**
     * Sends a feedback. The image codes are joined with commas; a null code (an image whose
     * upload gave none) is left out.
     */
    @Override
    public void sendList(String content, ArrayList codes, HttpCallback callback) {
        StringBuilder images = new StringBuilder();
        if (codes != null) {
            for (Object code : codes) {
                if (code == null) continue;
                if (images.length() > 0) images.append(',');
                images.append(code);
            }
        }
        HttpRequest.Builder builder = post(getDomainFile(), FEEDBACK_SEND);
        builder.addParam("msisdn", getReengAccountBusiness().getJidNumber());
        builder.addParam("content", content);
        builder.addParam("images", images.toString());
        builder.setCallBack(callback);
        builder.execute();
    }

    /** Reads the account's last backup; the callback gets the raw JSON. */
    @Override
    public void fetchAll(HttpCallback callback) {
        HttpRequest.Builder builder = get(getDomainFile(), BACKUP_INFO);
        builder.addParam("msisdn", getReengAccountBusiness().getJidNumber());
        builder.setCallBack(callback);
        builder.execute();
    }

    /** Uploads the image at the given path for a feedback; the JSON answer holds its "code". */
    @Override
    public void fetchWithTag(String imagePath, ApiProgressCallback callback) {
        HttpRequest.Builder builder = upload(getDomainFile(), FEEDBACK_UPLOAD_IMAGE);
        builder.addParam("msisdn", getReengAccountBusiness().getJidNumber());
        builder.addFile("file", imagePath);
        builder.setCallBack(toHttpCallback(imagePath, callback));
        builder.execute();
    }

    /** Uploads the encrypted backup file of the given type. */
    public void uploadBackup(String filePath, int backupType, ApiProgressCallback callback) {
        HttpRequest.Builder builder = upload(getDomainFile(), BACKUP_UPLOAD);
        builder.addParam("msisdn", getReengAccountBusiness().getJidNumber());
        builder.addParam("type", String.valueOf(backupType));
        builder.addFile("file", filePath);
        builder.setCallBack(toHttpCallback(filePath, callback));
        builder.execute();
    }

    private static HttpCallback toHttpCallback(final String key, final ApiProgressCallback callback) {
        return new ProgressCallback() {
            @Override
            public void onProgress(int current, int total, int percent) {
                if (callback != null) callback.onProgress(percent);
            }

            @Override
            public void onSuccess(String responseBody) {
                if (callback != null) callback.onData(key, responseBody);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onError(message);
            }

            @Override
            public void onCompleted() {
                if (callback != null) callback.onComplete();
            }
        };
    }
}
