/*
 * Converts a list of ImageContent entries into content URIs on a background thread. Each entry is
 * loaded as a Bitmap from its file path or image URL, then written as a JPEG into the external
 * cache directory and wrapped with FileProvider. Entries that fail to load or save are left out.
 * The URI list goes to a ShareUriCallback on the main thread.
 */
package search2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.image.ImageCacheManager;
import app.image2.ImageBusiness;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedContent.ImageContent;
import com.jalrolix.mocha.util.ListUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import taskcallback.ShareUriCallback;

public class ShareUrisTask extends AsyncTask<Void, Void, ArrayList<Uri>> {
    private final String TAG = "DownloadImagesForShareOtherAppTask";
    private ArrayList<ImageContent> images;
    /**
     * Weak; it also supplies the cache directory and the context for FileProvider.
     */
    private WeakReference<ApplicationController> contextRef;
    private ShareUriCallback listener;

    public ShareUrisTask(ApplicationController application, ArrayList<ImageContent> images) {
        contextRef = new WeakReference<>(application);
        this.images = images;
    }

    protected ArrayList<Uri> doInBackground(Void... params) {
        return loadUris(params);
    }

    protected void onPostExecute(ArrayList<Uri> uriList) {
        deliverUris(uriList);
    }

    protected void onPreExecute() {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    /**
     * Returns null when the reference check fails, the list is empty or data is not ready.
     * Otherwise it returns a list, possibly empty, with at most one URI per input entry.
     */
    protected ArrayList<Uri> loadUris(Void... params) {
        if (ListUtils.isValidReference(this.contextRef) && ListUtils.isNotEmptyList(this.images)
                && this.contextRef.get().isDataReady()) {
            ArrayList<Uri> uris = new ArrayList<>();
            Iterator it = this.images.iterator();
            while (it.hasNext()) {
                Bitmap bitmap;
                ImageContent content = (ImageContent) it.next();
                if (content != null) {
                    if (!TextUtils.isEmpty(content.getFilePath())) {
                        bitmap = ImageBusiness.decodeFileBitmap(content.getFilePath());
                    } else {
                        bitmap = ImageBusiness.downloadBitmap(content.getImageUrl((Context) this.contextRef.get()));
                    }
                    if (bitmap != null) {
                        // Each file is named with the current millisecond and an index under the external
                        // cache. If that directory is null, the path starts with the text "null".
                        File file = ImageCacheManager.saveBitmap(bitmap, this.contextRef.get().getExternalCacheDir() + "/cache_img_" + System.currentTimeMillis() + "_" + uris.size() + ".jpg", Bitmap.CompressFormat.JPEG);
                        // The index in each name is uris.size(), which counts only successful
                        // saves. With three entries where the second fails to load, the files get
                        // indices 0 and 1.
                        if (file != null && file.isFile()) {
                            // The authority must match a FileProvider declared in the app manifest
                            // with a path covering the external cache, or getUriForFile throws.
                            uris.add(FileProvider.getUriForFile((Context) this.contextRef.get(), "com.halotel.superapp.provider", file));
                        }
                    }
                }
            }
            return uris;
        }
        return null;
    }

    protected void deliverUris(ArrayList<Uri> result) {
        if (this.listener != null) {
            this.listener.onUrisLoaded(result);
        }
    }

    public void setListener(ShareUriCallback listener) {
        this.listener = listener;
    }
}
