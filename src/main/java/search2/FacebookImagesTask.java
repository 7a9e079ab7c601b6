/*
 * Turns a list of ImageContent entries into Bitmaps on a background thread, then hands them to a
 * ShareImageCallback on the main thread. Each entry is decoded from its local file path when it
 * has one, and otherwise downloaded from its image URL. Null entries and null bitmaps are dropped,
 * so the result can be shorter than the input.
 */
package search2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.image2.ImageBusiness;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedContent.ImageContent;
import com.jalrolix.mocha.util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import taskcallback.ShareImageCallback;

public class FacebookImagesTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
    private final String TAG = "DownloadImagesForShareFacebookTask";
    private ArrayList<ImageContent> images;
    private WeakReference<ApplicationController> contextRef;
    private ShareImageCallback listener;

    public FacebookImagesTask(ApplicationController application, ArrayList<ImageContent> images) {
        contextRef = new WeakReference<>(application);
        this.images = images;
    }

    protected ArrayList<Bitmap> doInBackground(Void... params) {
        return loadImages(params);
    }

    protected void onPostExecute(ArrayList<Bitmap> bitmapList) {
        deliverImages(bitmapList);
    }

    protected void onPreExecute() {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    /**
     * Returns null rather than an empty list when the reference check fails, the list is empty or
     * data is not ready; a non-null result may still be empty. Example: entries [file path, URL
     * whose download yields null, null] give a one-bitmap list.
     */
    protected ArrayList<Bitmap> loadImages(Void... params) {
        if (ListUtils.isValidReference(this.contextRef) && ListUtils.isNotEmptyList(this.images)
                && this.contextRef.get().isDataReady()) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            Iterator it = this.images.iterator();
            while (it.hasNext()) {
                Bitmap bitmap;
                ImageContent content = (ImageContent) it.next();
                if (content != null) {
                    // A non-empty file path always takes priority; the URL is built from the
                    // application context only when there is no path.
                    if (!TextUtils.isEmpty(content.getFilePath())) {
                        bitmap = ImageBusiness.decodeFileBitmap(content.getFilePath());
                    } else {
                        bitmap = ImageBusiness.downloadBitmap(content.getImageUrl((Context) this.contextRef.get()));
                    }
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
            }
            return bitmaps;
        }
        return null;
    }

    protected void deliverImages(ArrayList<Bitmap> result) {
        if (this.listener != null) {
            this.listener.onImagesLoaded(result);
        }
    }

    public void setListener(ShareImageCallback listener) {
        this.listener = listener;
    }
}
