package task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.DomainConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the files of a sticker (its image and, for a voice sticker, its sound) into the app's
 * sticker folder. The result is the item with its local paths set and marked downloaded, or null
 * when a download failed.
 */
public class LoadStickerItemTask extends AsyncTask<Void, Void, Object> {
    private final ApplicationController app;
    private final StickerItem2 item;

    public LoadStickerItemTask(ApplicationController app, StickerItem2 item) {
        this.app = app;
        this.item = item;
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (item == null) {
            return null;
        }
        File dir = new File(app.getFilesDir(), "stickers/" + item.getCollectionId());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(item.getFirstUrl())) {
                item.setImagePath(download(item.getFirstUrl(), dir).getAbsolutePath());
            }
            if (!TextUtils.isEmpty(item.getSecondUrl())) {
                item.setVoicePath(download(item.getSecondUrl(), dir).getAbsolutePath());
            }
        } catch (Exception e) {
            return null;
        }
        item.setDownloaded(true);
        return item;
    }

    /** Server paths are relative to the file domain; full URLs are used as they are. */
    private File download(String path, File dir) throws Exception {
        String url = path.startsWith("http") ? path : DomainConfig.getInstance(app).getFileDomain() + path;
        File target = new File(dir, path.substring(path.lastIndexOf('/') + 1));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
        return target;
    }
}
