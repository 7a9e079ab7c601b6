/*
 * Uploads one file from an UploadRequest as a multipart form POST and reports the outcome through
 * the queue's callback dispatcher. start picks the file, shrinking large chat images first.
 * prepareUpload then fills the per-upload fields, and doUpload builds the form parts, sends them
 * with OkHttp and hands the response to handleResponse. Failures go to retryAfterTimeout, which
 * waits and calls doUpload again until the request's RetryPolicy refuses. The fields file,
 * mimeType, fileName and formFieldName are shared between these steps, so one instance carries
 * only one upload at a time.
 */
package upload;

import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.network.file.RetryException;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

import progress.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import com.google.common.base.Charsets;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Performs the http post request to complete the upload.
 */
public class FileUploadTask {

    private final static String LOG_TAG = FileUploadTask.class.getSimpleName();

    /**
     * Boundary line and closing boundary bytes set by prepareUpload; the length helpers read them,
     * so they must be set before any length is computed.
     */
    private byte[] prefixBytes;
    private byte[] suffixBytes;

    /**
     * Source chosen by start, which may be a scaled copy rather than the request's own path;
     * doUpload sends this file.
     */
    private File file;
    private String mimeType;
    private String fileName;
    private String formFieldName;
    /**
     * Total body size from computeTotalLength, or 0 when that computation threw.
     */
    private long contentLength;

    /**
     * Chooses UTF-8 or US-ASCII when the header builders turn text into bytes, which changes the
     * byte counts for non-ASCII names.
     */
    private boolean useUtf8 = true;

    private HttpURLConnection connection = null;
    private UploadQueue.CallbackDispatcher listener;
    private ApplicationController application;
    /**
     * Set once in start, so the timed event logged in doUpload includes the time spent on every
     * retry.
     */
    private long startTime;

    public FileUploadTask(ApplicationController application,
                          UploadQueue.CallbackDispatcher listener) {
        this.application = application;
        this.listener = listener;
    }

    /**
     * Waits and uploads again while the retry policy allows it, otherwise reports a time-out error.
     */
    private void retryAfterTimeout(UploadRequest uploadRequest) {
        Logger.logDebug(LOG_TAG, "attemptRetryOnTimeOutException: " + uploadRequest.getFilePath());
        //disconnect the request and try to re-upload file
        try {
            // Any error from disconnect is only logged so the retry still goes ahead.
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", ex);
        }
        // setFlags replaces the whole flags value, so the request now reads as retrying rather
        // than started.
        setFlags(uploadRequest, UploadRequest.FLAG_RETRYING);
        RetryPolicy retryPolicy = uploadRequest.getRetryPolicy();

        try {
            // When attemptRetry throws RetryException the chain stops here and the request is
            // reported as timed out.
            retryPolicy.attemptRetry();
            synchronized (FileUploadTask.this) {
                // wait needs this object's monitor, hence the synchronized block; it pauses up to
                // 5000 ms. doUpload then runs while the lock is held, and a failure inside it
                // calls this method again, so each retry nests one level deeper until the policy
                // gives up.
                wait(5000L);
                doUpload(uploadRequest);
            }
            // Skips the time-out report because the nested doUpload has already reported its own
            // result.
            return;
        } catch (RetryException e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
        } catch (InterruptedException e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
        }
        // Reached when the policy refuses another attempt or the wait is interrupted.
        notifyError(uploadRequest, UploadRequest.ERROR_CONNECTION_TIME_OUT,
                "Connection time out after maximum retires attempted");
    }

    /**
     * Returns null for an empty path or a missing file, which start turns into
     * ERROR_FILE_NOT_FOUND. A chat image larger than 300 * 1024 = 307200 bytes is replaced by a
     * scaled copy under "/.cpthumbs", with the HD setting passed along; if scaling returns null
     * the original file is sent.
     */
    private File resolveUploadFile(UploadRequest uploadRequest) {
        if (TextUtils.isEmpty(uploadRequest.getFilePath())) {
            return null;
        }
        File uploadFile;
        uploadFile = new File(uploadRequest.getFilePath());
        if (!uploadFile.exists()) {
            return null;
        }
        if (uploadRequest.getTag() != null
                && uploadRequest.getTag() instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) uploadRequest.getTag();
            if (message.getMessageType() == MessageEnums.MessageType.image && uploadFile.length() > 300 * 1024) {
                boolean needHD = NotificationSettings.getInstance(application).isImageHd();
                String newPath = MessageHelper.scaleAndSaveImage(uploadRequest.getFilePath(),
                        "/.cpthumbs", message.getFileId(), needHD);
                if (newPath != null) {
                    uploadFile = new File(newPath);
                }
            }
        }
        return uploadFile;
    }

    /**
     * Returns the mime type of the file.
     */
    private String getMimeType(File file) {
        String fileName = file.getAbsolutePath();
        String extension = null;
        // Validate and get the file extension
        int i;
        // Example: "/sdcard/a/photo.JPG" has its last dot at 15, so i is 16 and the extension is
        // "JPG", looked up as "jpg". Without a dot, i is 0 and the whole path is looked up; a
        // trailing dot gives an empty extension.
        i = fileName.lastIndexOf(".") + 1;
        if (i <= fileName.length()) {
            extension = fileName.substring(i);
        }
        // An empty extension, or one MimeTypeMap has no type for, falls back to the generic binary
        // type.
        if (extension == null || extension.isEmpty()) {
            return "application/octet-stream";
        } else {
            String mime = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.toLowerCase());
            if (mime == null) {
                return "application/octet-stream";
            } else {
                return mime;
            }
        }
    }

    /**
     * Upload a file to the specified url.
     */
    private void doUpload(UploadRequest uploadRequest) {
        // Checked on every attempt, including retries, so a cancel between attempts ends the chain
        // with ERROR_CANCELED.
        if (checkCancelled(uploadRequest)) {
            return;
        }

        URL url;
        try {
            Logger.logVerbose(LOG_TAG, "url: " + uploadRequest.getUrl());
            url = new URL(uploadRequest.getUrl());
        } catch (MalformedURLException ex) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", ex);
            // A malformed URL is reported at once without a retry, since another attempt would use
            // the same URL.
            notifyError(uploadRequest, 1007,
                    "MalformedURLException: URI passed is malformed.");
            return;
        }
        try {
            Logger.logDebug(LOG_TAG, "------------------File...::::"
                    + file + " : " + file.exists());
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // Form fields are added before the file part, so they come first in the body; among
            // themselves they follow HashMap iteration order.
            if (!uploadRequest.getFormData().isEmpty()) {
                // Send multi-part form data if necessary.
                Set<Map.Entry<String, String>> dataSet = uploadRequest.getFormData().entrySet();
                for (Map.Entry<String, String> entry : dataSet) {
                    Logger.logVerbose(LOG_TAG, "entry key: " + entry.getKey() + " value: " + entry.getValue());
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            Logger.logVerbose(LOG_TAG, "formdata: " + formFieldName
                    + " | fileName: " + fileName
                    + " | contentType: " + mimeType
                    + " | source: " + file.getAbsolutePath());
            // The file part uses the values prepareUpload chose.
            multipartBuilder.addFormDataPart(formFieldName,
                    fileName,
                    RequestBody.create(
                            MediaType.parse(mimeType),
                            file));
            // ProgressRequestBody wraps the built body and is given the request and dispatcher;
            // OkHttp writes the body through this wrapper.
            ProgressRequestBody requestBody = new ProgressRequestBody(multipartBuilder.build(),
                    uploadRequest,
                    listener);

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // A new client is built for each attempt, so no connections or settings carry over
            // between retries.
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            // Runs synchronously on the worker thread through a performance-monitoring wrapper, so
            // the queue handles nothing else until a response or exception arrives.
            Response response = FirebasePerfOkHttpClient.execute(call);
            handleResponse(uploadRequest, response);
            // The elapsed time is logged after handleResponse, whether it reported success or an
            // HTTP error.
            Resources resource = application.getResources();
            application.logTimedEvent(
                    resource.getString(R.string.ga_category_speed_file),
                    resource.getString(R.string.ga_label_speed_up),
                    System.currentTimeMillis() - startTime);
        } catch (SocketTimeoutException ex) {
            // Timeouts, other I/O errors (including a failed body read in handleResponse) and any
            // other exception all take the same retry path.
            Logger.logWarningWithThrowable(LOG_TAG, "SocketTimeoutException", ex);
            retryAfterTimeout(uploadRequest);
        } catch (IOException ex) {
            Logger.logWarningWithThrowable(LOG_TAG, "IOException", ex);
            retryAfterTimeout(uploadRequest);
        } catch (Exception ex) {
            Logger.logWarningWithThrowable(LOG_TAG, "Exception", ex);
            retryAfterTimeout(uploadRequest);
        }
    }

    /**
     * Counts the boundary line, the file part header and the file bytes. Example: a 24-character
     * boundary gives 30 prefix bytes; with a 100-byte header and a 1000-byte file the result is
     * 1130.
     */
    private long getContentLength(File file) {
        long contentLength = 0;
        // file size, plus fixed-sized content.
        contentLength += prefixBytes.length + buildFileHeader().length + file.length();
        return contentLength;
    }

    /**
     * Builds the file header content using the upload file data.
     */
    private byte[] buildFileHeader() {
        // The header ends with CRLF CRLF, the blank line that separates it from the file bytes.
        Charset encoding = useUtf8 ? Charsets.UTF_8 : Charsets.US_ASCII;

        String header =
                "Content-Disposition: form-data; name=\"" + formFieldName + "\"; filename=\"" + fileName + "\"" + "\r\nContent-Type: " + mimeType + "\r\n\r\n";
        return header.getBytes(encoding);
    }

    /**
     * Builds a multi-part fieldname/value data header entry for the request.
     */
    private byte[] buildFieldHeader(String fieldName, String fieldValue) {
        // Field header plus its value, used only for counting form-data bytes.
        Charset encoding = useUtf8 ? Charsets.UTF_8 : Charsets.US_ASCII;

        String data =
                "Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n\r\n" + fieldValue;
        return data.getBytes(encoding);
    }

    /**
     * Returns the length in bytes for the form data in the request.
     */
    private long getFormDataLength(UploadRequest uploadRequest) {
        // Each field adds one boundary line plus its header; an empty form adds 0.
        long formDataLength = 0;
        if (!uploadRequest.getFormData().isEmpty()) {
            Set<Map.Entry<String, String>> data = uploadRequest.getFormData().entrySet();
            for (Map.Entry<String, String> entry : data) {
                // add the field entry and post data.
                formDataLength += prefixBytes.length
                        + buildFieldHeader(entry.getKey(), entry.getValue()).length;
            }
        }
        return formDataLength;
    }

    /**
     * Returns the length of the total post request.
     */
    private long computeTotalLength(UploadRequest uploadRequest, File s3file) {
        // Sum of all form fields, the file part and the closing boundary.
        return getFormDataLength(uploadRequest) + getContentLength(s3file) + suffixBytes.length;
    }

    /**
     * <p>Sets up the default params and variables for the upload request.</p>
     */
    private void prepareUpload(UploadRequest uploadRequest, File file) {
        // Initialize the source file related properties
        String boundary = "UploadFile " + System.currentTimeMillis();
        // "UploadFile " plus a 13-digit millisecond time is 24 characters, so the prefix is 30
        // bytes and the suffix 32.
        prefixBytes = ("\r\n--" + boundary + "\r\n").getBytes(Charsets.US_ASCII);
        suffixBytes = ("\r\n--" + boundary + "--\r\n").getBytes(Charsets.US_ASCII);

        // Use the request mime type, or the extension one if present.
        mimeType = uploadRequest.getMimeType();
        // With no type on the request, the type comes from the file extension.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = getMimeType(file);
        }

        // The default name is that of the file actually sent, which for a scaled image is the
        // copy's name.
        fileName = uploadRequest.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = file.getName();
        }

        // Set the default file field name if null.
        formFieldName = uploadRequest.getFormFieldName();
        if (TextUtils.isEmpty(formFieldName)) {
            formFieldName = "data";
        }

        // A failure while counting only leaves contentLength at 0; the upload still proceeds.
        try {
            contentLength = computeTotalLength(uploadRequest, file);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            contentLength = 0;
        }
    }

    /**
     * Reports ERROR_CANCELED itself, so callers just return when it is true.
     */
    private boolean checkCancelled(UploadRequest uploadRequest) {
        if (uploadRequest.isCanceled()) {
            notifyError(uploadRequest, UploadRequest.ERROR_CANCELED, "UploadManager cancelled");
            return true;
        }
        return false;
    }

    /**
     * Reads the connection response from the server.
     */
    private void handleResponse(UploadRequest uploadRequest, Response response) throws IOException {
        // A request cancelled while the response was in flight is reported as cancelled and its
        // body is never read.
        if (checkCancelled(uploadRequest)) {
            return;
        }
        int responseCode;
        responseCode = response.code();
        Logger.logDebug(LOG_TAG, "responseCode: " + responseCode);
        // 200 and 206 count as success only with a non-empty body; 503, 500 and 416 map to their
        // own codes, anything else to ERROR_UNHANDLED_HTTP_CODE with the code in the message.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_PARTIAL:
                String resBody = "";
                if (response.body() != null) {
                    // string() reads the whole body; an IOException here reaches doUpload and
                    // triggers a retry.
                    resBody = response.body().string();
                }
                Logger.logVerbose(LOG_TAG, "processResponse response: " + resBody);
                // An empty body on 200 or 206 is reported as ERROR_SERVER_INTERNAL instead of
                // success.
                if (TextUtils.isEmpty(resBody)) {
                    notifyError(uploadRequest, UploadRequest.ERROR_SERVER_INTERNAL, "response empty");
                } else {
                    notifySuccess(uploadRequest, resBody);
                }
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                // The message comes from connection when it is set, otherwise it is an empty
                // string.
                notifyError(uploadRequest, UploadRequest.ERROR_SERVER_UNAVAILABLE,
                        connection != null ? connection.getResponseMessage() : "");
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                notifyError(uploadRequest, UploadRequest.ERROR_SERVER_INTERNAL,
                        connection != null ? connection.getResponseMessage() : "");
                break;
            case 416:
                notifyError(uploadRequest, UploadRequest.ERROR_REQUESTED_RANGE_INCORRECT,
                        connection != null ? connection.getResponseMessage() : "");
                break;
            default:
                notifyError(uploadRequest, UploadRequest.ERROR_UNHANDLED_HTTP_CODE,
                        "Unhandled HTTP response:" + responseCode
                                + " message:"
                                + (connection != null ? connection.getResponseMessage() : ""));
                break;
        }
    }

    /**
     * Posts the callback before marking the request complete; the dispatcher runs it later on the
     * main thread.
     */
    public void notifySuccess(UploadRequest uploadRequest, String response) {
        listener.onSuccess(uploadRequest, response);
        uploadRequest.setFlags(UploadRequest.FLAG_COMPLETE);
    }

    /**
     * Marks the request failed, then posts the error; the dispatcher drops it from the active set
     * on the main thread.
     */
    public void notifyError(UploadRequest uploadRequest, int error, final String message) {
        Logger.logWarning(LOG_TAG, "Upload File Error: " + message);
        uploadRequest.setFlags(UploadRequest.FLAG_ERROR);
        listener.onError(uploadRequest, error, message);
    }

    public void setFlags(UploadRequest uploadRequest, int flags) {
        uploadRequest.setFlags(flags);
    }

    /**
     * Executes the upload to start on the thread.
     */
    public void start(UploadRequest uploadRequest) {
        // Runs on the queue's worker thread while it holds this object's lock, so uploads never
        // overlap.
        startTime = System.currentTimeMillis();
        setFlags(uploadRequest, UploadRequest.FLAG_STARTED);
        // onStart is posted even for a request cancelled earlier; doUpload then reports the
        // cancel.
        listener.onStart(uploadRequest);

        file = resolveUploadFile(uploadRequest);
        if (file == null || !file.exists()) {
            notifyError(uploadRequest, UploadRequest.ERROR_FILE_NOT_FOUND,
                    "Could not find file at path: " + uploadRequest.getFilePath());
        } else {
            // prepareUpload must run first because doUpload reads the fields it fills.
            prepareUpload(uploadRequest, file);
            doUpload(uploadRequest);
        }

        Logger.logDebug(LOG_TAG, "end upload");
    }
}
