/*
 * Downloads a sticker collection's zip over HTTP in the background, unzips it into the
 * collection's folder and reports to a DownloadCallback. doInBackground builds the URL and zip
 * path with StickerFileHelper and streams the response to the file in 32 KB chunks while posting
 * throttled percentages. It unzips when any bytes arrived. onPostExecute then updates the
 * collection's flags and, on success, persists it through the main business object, before calling
 * the callback and clearing the downloading flag. onPreExecute and onProgressUpdate forward to the
 * callback on the main thread.
 */
package download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import app.audio.StickerFileHelper;

public class StickerDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    public interface DownloadCallback {
        void onDownloadStart(StickerCollection collection);

        void onDownloadProgress(int progress);

        void onDownloadFinished(Boolean success, StickerCollection collection);
    }

    private static final String TAG = "a";

    private DownloadCallback listener;
    private StickerCollection collection;
    /**
     * Checked after each read; when true the loop stops, and the flush, close and unzip steps
     * still run on what was written.
     */
    private boolean cancelled = false;
    /**
     * Holds the isSticky argument; when true, onPostExecute skips the last-sticky update and the
     * pending removal.
     */
    private boolean sticky = false;
    private ApplicationController application;

    public StickerDownloadTask(ApplicationController app, StickerCollection collection, boolean isSticky, DownloadCallback listener) {
        this.listener = listener;
        this.application = app;
        this.collection = collection;
        this.sticky = isSticky;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean downloadSuccess = false;
        // A null collection, or an empty URL or path below, returns false without any network
        // work.
        if (collection == null) {
            return downloadSuccess;
        }
        // Set before the URL and path checks, so an early return at that point leaves it true
        // until onPostExecute clears it.
        collection.setIsDownloading(true);
        String url = StickerFileHelper.buildDownloadUrl(collection, application);
        String filePath = StickerFileHelper.getCollectionZipPath(collection);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {
            Logger.d(TAG, "url: " + url + " filePath: " + filePath);
        } else {
            return downloadSuccess;
        }
        int count;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection httpConn = null;

        int sizeOfFile = 0;
        int sizeDownloaded = 0;
        int oldProgress = 0;
        int currentProgess = 0;

        try {
            URL realUrl = new URL(url);
            // Wraps the connection for Firebase Performance monitoring; the cast below needs an
            // HTTP or HTTPS URL, and any other kind ends in the generic catch.
            URLConnection connection = FirebasePerfUrlConnection.instrument(realUrl.openConnection());
            httpConn = (HttpURLConnection) connection;
            // The connect step and each read use the same timeout.
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.connect();
            // getContentLength gives -1 when the server sends no length.
            sizeOfFile = httpConn.getContentLength();

            input = httpConn.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(input, 1024 * 32);

            output = new FileOutputStream(filePath);
            byte data[] = new byte[1024 * 32];

            // A -1 post tells the listener that the size is unknown; a 0 post starts a percentage.
            if (sizeOfFile <= 0) {//getting filesize failed
                publishProgress(-1);
            } else {
                publishProgress(0);
            }
            while ((count = bufferedInputStream.read(data)) != -1) {
                if (cancelled) {
                    break;
                }
                sizeDownloaded += count;
                output.write(data, 0, count);
                // The 100L makes the product a long, so it cannot overflow int past about 21 MB;
                // e.g. 250,000 of 1,000,000 bytes gives 25.
                currentProgess = (int) ((sizeDownloaded * 100L) / sizeOfFile);
                // Posts only after a gain of at least 3 points: after posting 3, a value of 5 is
                // skipped and the next post needs 6, which limits main-thread updates.
                if(currentProgess >= oldProgress + 3) {
                    publishProgress(currentProgess);
                    oldProgress = currentProgess;
                }

            }
            // With a known size, the final 100 is posted even when the last step was under 3
            // points.
            if (sizeOfFile>0) {
                publishProgress(100);
            }
            output.flush();
            output.close();
            bufferedInputStream.close();
            // Success needs only some downloaded bytes; the unzip target is the collection's
            // folder.
            if (sizeDownloaded > 0) {
                Logger.i(TAG, "sizeOfFile: " + sizeOfFile + " sizeDownloaded: " + sizeDownloaded);
                StickerFileHelper.unzipCollection(application, collection.getServerId(), filePath, StickerFileHelper.getCollectionDir(collection).getPath());
                downloadSuccess = true;
            }
        } catch (MalformedURLException e) {
            Logger.e(TAG, "MalformedURLException", e);
        } catch (IOException e) {
            Logger.e(TAG, "IOException", e);
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        } finally {
            // The streams are closed again here because an exception can skip the close above.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception", e);
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception", e);
            }
            // Disconnect runs on every path that reached the connection cast.
            if (httpConn != null) {
                Logger.i(TAG, " httpConn disconnected");
                httpConn.disconnect();
            }
        }

        return downloadSuccess;
    }


    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        this.listener.onDownloadStart(collection);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Logger.d(TAG, "onProgressUpdate: " + values[0]);
        // A value of -1 here means the total size is unknown.
        this.listener.onDownloadProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            this.collection.setDownloaded(true);
            // Only for a task not started as sticky and a collection whose isSticky is not 1: it
            // records the current time as last sticky and, for a non-default collection, drops its
            // pending entry.
            if (!this.sticky && collection.isSticky() != 1) {
                this.collection.setLastSticky(TimeHelper.getCurrentTime());
                if (collection.isDefault() != 1) {
                    this.application.getMainBusiness().removePending(collection.getServerId());
                }
            }
            this.collection.setCollectionState(0);
            // Local update becomes one past the server value, e.g. 41 gives 42, so the local stamp
            // is ahead of the server stamp.
            this.collection.setLastLocalUpdate(collection.getLastServerUpdate() + 1);
            this.collection.setIsNew(false);
            // Only the success path calls updateCollection; the failure branch below changes flags
            // without it.
            this.application.getMainBusiness().updateCollection(this.collection);

        } else {
            this.collection.setDownloaded(false);
            this.collection.setIsNew(true);
        }
        // The callback runs while isDownloading is still true; it is cleared right after.
        this.listener.onDownloadFinished(result, this.collection);
        this.collection.setIsDownloading(false);
        super.onPostExecute(result);
    }
}
