/*
 * Downloads a sticker's two image files in the background into a per-sticker folder under the
 * app's storage base path. downloadSticker builds each full URL by appending the sticker's
 * relative URL to the file domain from DomainConfig, then fetches the files in order through
 * downloadFile. The sticker is returned with both local paths and success flags only when both
 * downloads succeed; otherwise the result is null. The class is abstract, so a subclass is what
 * gets created and executed.
 */
package app.download3;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class StickerDownloadTask extends AsyncTask<Void, Void, StickerItem2> {
    private static final String TAG = "c";
    private ApplicationController app;
    private StickerItem2 sticker;
    private StickerManager business;
    /**
     * Folder and file paths of the current run, set by downloadSticker before any download starts.
     */
    private String stickerDir;
    private String firstPath;
    private String secondPath;

    public StickerDownloadTask(ApplicationController app, StickerItem2 sticker) {
        this.app = app;
        business = app.getMainBusiness();
        this.sticker = sticker;
    }

    @Override
    protected StickerItem2 doInBackground(Void... voids) {
        return downloadSticker();
    }

    /**
     * Streams the HTTP response body into the file at path and returns true when the stream ends
     * normally. Any exception, including a bad URL or an I/O failure, is logged and gives false.
     * The finally block closes the output and raw input again and disconnects, so resources are
     * released on every path.
     */
    private boolean downloadFile(String url, String path) {
        int count;
        InputStream input = null;
        HttpURLConnection httpConn = null;
        OutputStream output = null;
        try {
            Logger.logVerbose(TAG, "urlString: " + url + " pathFile: " + path);
            URL uri = new URL(url);
            httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            // 30000 ms is a 30-second limit on establishing the connection and on each read.
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.connect();
            input = httpConn.getInputStream();
            // The 32768-byte buffered stream and the matching 32768-byte array read the body in
            // chunks until read returns -1.
            InputStream inputStream = new BufferedInputStream(input, 32768);
            output = new FileOutputStream(path);
            byte[] data = new byte[32768];
            while ((count = inputStream.read(data)) != -1) {
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            inputStream.close();
            Logger.logVerbose(TAG, "Download complete: " + path);
            return true;
        } catch (MalformedURLException e) {
            Logger.logInfo(TAG, "MalformedURLException: " + e);
            return false;
        } catch (IOException e) {
            Logger.logInfo(TAG, "IOException: " + e);
            return false;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            if (httpConn != null) {
                Logger.logVerbose(TAG, " httpConn disconnected");
                httpConn.disconnect();
            }
        }
    }

    // Both files must download for the sticker to be returned
    protected StickerItem2 downloadSticker(Void... params) {
        // The folder is named by sticker id and created when absent, so both files of one sticker
        // sit together.
        stickerDir = AppConstants.StoragePaths.BASE_PATH + "/.Sticker/" + sticker.getId();
        File dir = new File(stickerDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // If either URL is empty, nothing is downloaded and null is returned.
        if (!TextUtils.isEmpty(sticker.getFirstUrl())
                && !TextUtils.isEmpty(sticker.getSecondUrl())) {
            // Each local name is the last segment taken from its URL, so the two files keep their
            // remote names inside the sticker folder.
            firstPath = stickerDir + "/" + FileUtils2.getFileNameFromPath(sticker.getFirstUrl());
            secondPath = stickerDir + "/" + FileUtils2.getFileNameFromPath(sticker.getSecondUrl());

            if (downloadFile(DomainConfig.getInstance(app).getFileDomain() + sticker.getFirstUrl(), firstPath)) {
                sticker.setFirstFile(firstPath);
                sticker.setFirstDownloadSuccess(true);
                // The second file is fetched only after the first succeeds. If the second fails,
                // the first path and flag stay set on the sticker object, but null is still
                // returned.
                if (downloadFile(DomainConfig.getInstance(app).getFileDomain() + sticker.getSecondUrl(), secondPath)) {
                    sticker.setSecondFile(secondPath);
                    sticker.setSecondDownloadSuccess(true);
                    return sticker;
                }
            }
        }
        return null;
    }
}
