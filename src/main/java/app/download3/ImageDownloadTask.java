/*
 * Makes sure the two images a chat message points to exist locally: the one from getImageUrl,
 * saved as png, and the one from getGifUrl, saved as gif. Whichever file is missing is downloaded
 * from the image domain. Local paths come from the sticker manager's getGifPath, and each
 * resulting path, or null on failure, is written back onto the ChatMessage along with a download
 * status. The background step then passes the item to the message business. onPostDownload asks
 * that business to refresh the message's thread only when both files ended up available.
 */
package app.download3;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.DomainConfig;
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
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "b";

    private ApplicationController application;
    private AccountBusiness settingsRepository;
    private StickerManager cacheRepository;
    private ThreadBusiness userRepository;
    private ChatMessage item;


    public ImageDownloadTask(ApplicationController application, ChatMessage item) {
        this.application = application;
        this.settingsRepository = this.application.getAccountBusiness();
        this.cacheRepository = this.application.getMainBusiness();
        this.userRepository = this.application.getMessageBusiness();
        this.item = item;
    }

    /**
     * Only existence is checked, so a file of any length counts as present and is not downloaded
     * again.
     */
    private boolean fileExists(String pathFile) {
        File file = new File(pathFile);
        return file.exists();
    }

    /**
     * Streams the response body into pathFile through a 4096-byte buffer and returns true only
     * after reading to end of stream. A malformed URL, an I/O error or any other exception is
     * logged and gives false. Only a 30-second connect timeout is set.
     */
    private boolean downloadFile(String urlString, String pathFile) {
        Logger.logVerbose(TAG, "urlString: " + urlString + " pathFile: " + pathFile);
        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        OutputStream fos = null;
        try {
            URL url = new URL(urlString);
            // The connection is wrapped by Firebase Performance Monitoring so the request is
            // recorded; the cast assumes an HTTP or HTTPS URL.
            httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpConn.setConnectTimeout(30000);
            httpConn.connect();
            inputStream = httpConn.getInputStream();
            InputStream bis = new BufferedInputStream(inputStream, 4096);
            fos = new FileOutputStream(pathFile);
            byte[] data = new byte[4096];
            int count;
            while ((count = bis.read(data)) != -1) {
                fos.write(data, 0, count);
            }
            fos.flush();
            fos.close();
            bis.close();
            Logger.logVerbose(TAG, "Download complete: " + pathFile);
            return true;
        } catch (MalformedURLException e) {
            Logger.logInfo(TAG, "MalformedURLException: " + e);
        } catch (IOException e) {
            Logger.logInfo(TAG, "IOException: " + e);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            // These closes also run on the success path, after the streams were already closed;
            // closing a stream a second time has no effect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
            // Disconnecting here releases the connection whether the download succeeded or not.
            if (httpConn != null) {
                Logger.logVerbose(TAG, " httpConn disconnected");
                httpConn.disconnect();
            }

        }
        return false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Set by a failure of either file, so one failed image marks the whole message.
            boolean downloadError = false;
            String entityValue = item.getImageUrl();
            String imageValue = item.getGifUrl();
            String localEntityPath = cacheRepository.getGifPath(entityValue, "png");
            String localImagePath = cacheRepository.getGifPath(imageValue, "gif");

            if (fileExists(localEntityPath)) {
                this.item.setImagePath(localEntityPath);
            } else {
                // The download URL is the image domain prefix followed by the relative value
                // stored on the message.
                boolean success = downloadFile(DomainConfig.getInstance(application).getDomainImageV1() + entityValue, localEntityPath);
                if (!success) {
                    downloadError = true;
                    this.item.setImagePath(null);
                } else {
                    this.item.setImagePath(localEntityPath);
                }
            }

            if (fileExists(localImagePath)) {
                this.item.setGifPath(localImagePath);
            } else {
                boolean success = downloadFile(DomainConfig.getInstance(application).getDomainImageV1() + imageValue, localImagePath);
                if (!success) {
                    downloadError = true;
                    this.item.setGifPath(null);
                } else {
                    this.item.setGifPath(localImagePath);
                }
            }

            // Status 5 is set first and 4 can only override it when both paths are non-empty. A
            // failed download leaves its path null, so a failure always keeps 5.
            if (downloadError) {
                this.item.setDownloadStatus(5);   // a download failed
            }
            if (!TextUtils.isEmpty(this.item.getImagePath()) && !TextUtils.isEmpty(this.item.getGifPath())) {
                this.item.setDownloadStatus(4); // both files are available
            }
            // The item is passed to the message business's deleteMessage only after its paths and
            // status are updated.
            userRepository.deleteMessage(item);

        } catch (Exception e) {
            // An exception skips the remaining steps, but onPostExecute still runs and sees
            // whatever status was set so far.
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostDownload(result);
    }

    /**
     * Runs on the main thread; the thread is refreshed only for status 4, so failures and early
     * exits notify nothing.
     */
    protected void onPostDownload(Void result) {
        if (item != null && item.getDownloadStatus() == 4) {
            userRepository.notifyThreadChanged(item.getThreadId());
        }
        super.onPostExecute(result);
    }
}
