/*
 * Copies a document picked through a content URI into the app's Downloads folder on a background
 * thread, then reports the result to an AnalyticsTracker on the main thread. doInBackground first
 * asks the provider for the display name and byte size. It then either skips files that are too
 * large, reuses a local file that already has the same size, or streams the content into a path
 * chosen by resolveFile. The outcome is left in fileName, savedPath and skipDownload, which
 * onResult reads after the work ends. savedPath stays null on every path that neither copies nor
 * reuses a file.
 */
package app.download3;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.callback2.AnalyticsTracker;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveDownloadTask extends AsyncTask<Void, Void, Void> {

    private ApplicationController application;
    private AnalyticsTracker listener;
    private Uri fileUri;
    private String fileName;
    private String targetPath;
    private String savedPath;
    private long fileSize;
    /**
     * True only when the provider reports a size at or over the limit, so the callback can tell a
     * skipped file from a failed one.
     */
    private boolean skipDownload = false;
    /**
     * Shared by all recursive resolveFile calls in one task, so the number suffix keeps rising and
     * never restarts at 1.
     */
    private int attemptCount = 0;




    /**
     * The activity argument is not kept; only the application, the URI and the listener are
     * stored.
     */
    public DriveDownloadTask(ApplicationController application, BaseSlidingFragmentActivity activity, Uri uri, AnalyticsTracker listener) {
        this.application = application;
        this.fileUri = uri;
        this.listener = listener;
    }

    /**
     * Tries candidate names until one either exists with exactly requiredSize bytes (returns true,
     * so the file is reused) or does not exist at all (returns false, so the file is written
     * there). In both cases targetPath ends up holding that name. Example: a.pdf exists with
     * another size, so the name numbered 1 is tried, then 2, and so on, until one of those two
     * cases is met.
     */
    private boolean resolveFile(String fileName, long requiredSize) {
        File file = new File(fileName);
        if (file.exists()) {
            if (file.length() == requiredSize) {
                targetPath = fileName;
                return true;
            } else {
                targetPath = FileUtils2.buildNumberedFileName(fileName, ++attemptCount);
                Logger.logVerbose("DownloadFileDriveAsyncTask", "kiem tra file: " + targetPath);
                return resolveFile(targetPath, requiredSize);
            }
        }
        targetPath = fileName;
        return false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // With no listener or no URI nothing is read, and onResult later sees no saved path.
        if (listener != null && fileUri != null) {
            String[] columnHeaders = {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE
            };
            Cursor cursor = null;
            try {
                cursor = application.getContentResolver().query(
                        fileUri,                // The content URI of the file
                        columnHeaders,
                        null,           // No selection clause
                        null,           // No selection arguments
                        null
                );
                // An empty cursor leaves fileName null and fileSize 0, so the name check below
                // ends the task.
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);

                    fileName = cursor.getString(nameIndex);
                    fileSize = cursor.getLong(sizeIndex);
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable("DownloadFileDriveAsyncTask", "Exception", e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable("DownloadFileDriveAsyncTask", "Exception", e);
                    }
                }
            }

            if (TextUtils.isEmpty(fileName)) {
                skipDownload = false;
                return null;
            }
            // The size is in bytes, as the provider reports it; 100,000,000 bytes or more sets
            // skipDownload and nothing is copied.
            if (fileSize >= 100000000) {
                skipDownload = true;
                return null;
            }
            // keep only the last path segment of the provider's display name
            String filePath = AppConstants.StoragePaths.ROOT_PATH + "/Downloads/" + new File(fileName).getName();
            // True means a local file with the same name pattern and the same size already exists,
            // so it is reported as saved without copying.
            if (resolveFile(filePath, fileSize)) {
                savedPath = targetPath;
                return null;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = application.getContentResolver().openInputStream(fileUri);
                outputStream = new FileOutputStream(targetPath);
                byte[] buffer = new byte[4096];
                int bytesRead;

                // Copies in 4096-byte chunks and stops when read returns 0 or -1.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                // Reached only after the whole stream was written; any exception before this
                // leaves savedPath null.
                savedPath = targetPath;
            } catch (Exception e) {
                Logger.logErrorWithThrowable("DownloadFileDriveAsyncTask", "Exception", e);
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable("DownloadFileDriveAsyncTask", "Exception", e);
                }
                try {
                    if (outputStream != null) outputStream.close();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable("DownloadFileDriveAsyncTask", "Exception", e);
                }
            }
            return null;
        }
        skipDownload = false;
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        onResult(result);
    }

    /**
     * Calls a with skipDownload when no path was saved; otherwise calls b with the display name
     * and the local path.
     */
    protected void onResult(Void result) {
        super.onPostExecute(result);
        if(TextUtils.isEmpty(savedPath)) {
            listener.a(skipDownload);
        }
        else {
            listener.b(fileName,savedPath);
        }
    }
}
