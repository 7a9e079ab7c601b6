/*
 * Downloads one image from a URL on a background thread and hands the Bitmap to a
 * ShareImageCallback on the main thread. The download runs only when the application reference
 * passes its check, the URL is non-empty and the application reports its data ready; otherwise
 * null is delivered.
 */
package search2;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.image2.ImageBusiness;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ListUtils;

import java.lang.ref.WeakReference;

import taskcallback.ShareImageCallback;

public class FacebookImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final String TAG = "DownloadImagesForShareFacebookTask";
    private String imageUrl;
    /**
     * Weak, so the pending download does not hold the application object.
     */
    private WeakReference<ApplicationController> contextRef;
    private ShareImageCallback listener;

    public FacebookImageTask(ApplicationController application, String imageUrl) {
        contextRef = new WeakReference<>(application);
        this.imageUrl = imageUrl;
    }

    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    /**
     * Fires only if setListener ran before execute.
     */
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    protected Bitmap loadBitmap(Void... params) {
        if (ListUtils.isValidReference(this.contextRef) && ListUtils.isNotEmptyText(this.imageUrl)
                && this.contextRef.get().isDataReady()) {
            return ImageBusiness.downloadBitmap(this.imageUrl);
        }
        return null;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        if (this.listener != null) {
            // Receives null whenever any precondition in loadBitmap fails.
            this.listener.onImageLoaded(bitmap);
        }
    }

    public void setListener(ShareImageCallback listener) {
        this.listener = listener;
    }
}
