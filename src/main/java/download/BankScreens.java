/*
 * Runs as an AsyncTask. doInBackground reads the display name, then streams the uri's content into
 * cache/documents under that name, and onPostExecute reports on the main thread. A failed copy
 * ends in onFailure(false). A cancelled task returns null, and as AsyncTask goes it then calls
 * onCancelled instead of onPostExecute, so the callback hears nothing. The activity given to the
 * constructor is not kept.
 */
package download;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import callback.DownloadCallback;

/**
 * Copies a picked document that lives only in the cloud (a Google Drive uri) into the app's cache,
 * then hands its name and local path to the callback (on the main thread).
 */
public class BankScreens extends AsyncTask<Void, Void, File> {
    private static final String TAG = "DriveFileLoad";
    private final ApplicationController application;
    private final Uri uri;
    private final DownloadCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work ends.
     */
    private String name;

    public BankScreens(ApplicationController application, BaseSlidingFragmentActivity activity, Uri uri,
                       DownloadCallback callback) {
        this.application = application;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Void... voids) {
        ContentResolver resolver = application.getContentResolver();
        name = queryName(resolver);
        File dir = new File(application.getCacheDir(), "documents");
        // Without the directory the copy cannot start, and onPostExecute reports a failure.
        if (!dir.exists() && !dir.mkdirs()) return null;
        // Any cached file with the same name is overwritten.
        File out = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked on each 8 KB chunk so a cancel stops the copy early; the partial file
                // stays in the cache.
                if (isCancelled()) return null;
                os.write(buffer, 0, read);
            }
            return out;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
    }

    private String queryName(ContentResolver resolver) {
        String result = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) result = cursor.getString(0);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        // A missing or empty name falls back to "document_" followed by the current milliseconds.
        if (result == null || result.isEmpty()) result = "document_" + System.currentTimeMillis();
        // Slashes become underscores so the name stays inside the documents directory; for
        // example, "a/b.pdf" becomes "a_b.pdf".
        return result.replace('/', '_');
    }

    @Override
    protected void onPostExecute(File file) {
        if (callback == null) return;
        // Success needs a regular file on disk; a null result or a missing file gives
        // onFailure(false).
        if (file != null && file.isFile()) callback.onSuccess(name, file.getAbsolutePath());
        else callback.onFailure(false);
    }
}
