/*
 * Process-wide singleton that queries MediaStore for all external images and videos, newest
 * modification first, and groups them into albums by bucket name. Loads run on the application
 * executor through loadAlbumsAsync. It keeps two album lists, all media and images only, each led
 * by an "all" group. It also keeps a path-keyed map used to swap selected items for freshly loaded
 * ones. Content observers set mediaChanged and, after a 400 ms debounce on a handler thread,
 * notify change listeners, which can then request another load.
 */
package gallery;

import app.image.ImageGroup;
import app.image.ImageInfo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class LocalMediaLoader {
    private static LocalMediaLoader instance;

    /**
     * Set by the content observers and by loads without albums; a load that finds it false keeps the
     * existing lists and skips the query.
     */
    private boolean mediaChanged;
    /**
     * True until the observers are registered by a load that finds no albums while storage read
     * permission is granted.
     */
    private boolean needsReload = true;

    /**
     * loadMedia runs on this executor, while observer callbacks write mediaChanged from the
     * handler thread.
     */
    private ExecutorService executor;
    /**
     * Keyed by file path, not by media id. It is created at the first cursor row ever read and
     * updated with put on later loads.
     */
    private Map<String, ImageInfo> mediaById;
    /**
     * Holds all media. The first entry is the "all" group. The list is null before a load finds
     * media or after a load finds none.
     */
    private ArrayList<ImageGroup> albums;
    /**
     * Images only, built the same way as albums but without video rows.
     */
    private ArrayList<ImageGroup> imageAlbums;
    /**
     * A copy-on-write list, so the handler thread can iterate it while other threads add
     * listeners.
     */
    private List<MediaChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    private LocalMediaLoader() {
        executor = ApplicationController.getInstance().getExecutorService();
    }

    /**
     * Each change removes the pending message 1 and posts it again with a 400 ms delay, so a burst
     * gives one notification. For example, changes at 0, 100 and 300 ms produce a single dispatch
     * at 700 ms.
     */
    private void debounceReload(Handler handler) {
        int reloadDelayMs = 400;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, reloadDelayMs);
    }

    public static synchronized LocalMediaLoader getInstance() {
        if (instance == null) {
            instance = new LocalMediaLoader();
        }
        return instance;
    }

    /**
     * When albums exist, forceReload only suppresses the cached onLoaded(true) callback; the query
     * still runs only if mediaChanged is set. When albums are null, onLoading fires and a query
     * always follows.
     */
    private void loadMedia(boolean forceReload, LoadListener loadListener, Context context) {
        if (albums != null) {
            if (!forceReload && loadListener != null) {
                loadListener.onLoaded(true);
            }
        } else {
            // Registration happens only while albums is null and needsReload is true; setting
            // mediaChanged here makes sure a load without albums queries.
            if (needsReload && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                registerMediaObservers(context);
                needsReload = false;
            }
            mediaChanged = true;

            if (loadListener != null) {
                loadListener.onLoading();
            }
        }
        if (!mediaChanged) return;
        mediaChanged = false;
        Map<String, ImageGroup> mediaAlbums = new HashMap<>();
        Map<String, ImageGroup> imageGRAlbums = new HashMap<>();
        ArrayList<ImageInfo> allMediasList = new ArrayList<>();
        ArrayList<ImageInfo> allIMGsList = new ArrayList<>();
        // Cursor reads are by position: 0 is the path, 2 the modification date, 3 the duration, 4
        // the size, 5 the bucket name, 6 the media type and 7 the id. Reordering this array breaks
        // those reads.
        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns._ID

        };
        // Limits the Files table to image and video rows.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
        Uri uri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
        // A null or empty cursor leaves every list empty, so both album lists become null below.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (mediaById == null) {
                    mediaById = new HashMap<>();
                }

                ImageInfo item = new ImageInfo();
                item.setImagePath(cursor.getString(0));
                item.setFileSize(cursor.getLong(4));

                int type = cursor.getInt(6);
                boolean isVideo = false;
                if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    isVideo = true;
                }

                String albumName = cursor.getString(5);

                // Rows sharing a path overwrite one another in the map, and the last row wins.
                mediaById.put(item.getImagePath(), item);
                // Rows without a bucket name appear only in the "all" group.
                if (albumName != null && !albumName.isEmpty()) {
                    ImageGroup album = mediaAlbums.get(albumName);
                    if (album == null) {
                        album = new ImageGroup();
                        album.setPath(albumName);
                        mediaAlbums.put(albumName, album);
                    }
                    album.getItems().add(item);
                }

                if (isVideo) {
                    long duration = cursor.getLong(3);
                    // Converts milliseconds to whole seconds, rounding to nearest: 1499 ms gives 1
                    // and 1500 ms gives 2.
                    item.setDuration(Math.round(duration / 1000f));
                    // The value recorded as the modification date is the DATE_MODIFIED
                    // column.
                    long dateModified = cursor.getLong(2);
                    item.setDateModified(dateModified);
                    long id = cursor.getLong(7);
                    // The video content URI is the external video URI followed by "/" and the row
                    // id.
                    String contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id;
                    item.setMediaStoreItem(true);
                    item.setVideoContentUri(contentUri);
                } else {
                    // Only non-video rows reach the images-only list and albums.
                    allIMGsList.add(item);
                    if (albumName != null && !albumName.isEmpty()) {
                        ImageGroup album2 = imageGRAlbums.get(albumName);
                        if (album2 == null) {
                            album2 = new ImageGroup();
                            album2.setPath(albumName);
                            imageGRAlbums.put(albumName, album2);
                        }
                        album2.getItems().add(item);
                    }
                }
                allMediasList.add(item);
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (allMediasList.size() > 0) {
            ArrayList<ImageGroup> newAlbums = new ArrayList<>();
            // Bucket albums come in HashMap order, and the "all" group is then inserted at index
            // 0.
            newAlbums.addAll(mediaAlbums.values());
            ImageGroup allGroup = new ImageGroup();
            allGroup.setPath(context.getString(R.string.all_image));
            allGroup.setItems(allMediasList);
            newAlbums.add(0, allGroup);

            albums = newAlbums;

            if (allIMGsList.size() > 0) {
                ArrayList<ImageGroup> newAlbumsImgGrs = new ArrayList<>();
                newAlbumsImgGrs.addAll(imageGRAlbums.values());
                ImageGroup allIMGs = new ImageGroup();
                allIMGs.setPath(context.getString(R.string.all_image));
                allIMGs.setItems(allIMGsList);
                newAlbumsImgGrs.add(0, allIMGs);

                imageAlbums = newAlbumsImgGrs;
            } else {
                // When media exist but no images, only the images-only list is cleared.
                imageAlbums = null;
            }
        } else {
            imageAlbums = null;
            albums = null;
        }

        // Reports a fresh query even when it found nothing.
        if (loadListener != null) {
            loadListener.onLoaded(false);
        }
    }

    /**
     * Creates a handler thread that is never stopped. One handler is shared by both observers, so
     * the debounce treats image and video changes as one burst.
     */
    private void registerMediaObservers(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            HandlerThread handlerThread = new HandlerThread("Handler listener media change");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Logger.logDebug("ImageLocalHolder", "notify file media change");
                    for (MediaChangeListener changeListener : changeListeners) {
                        changeListener.onMediaChanged();
                    }
                }
            };
            // The true flag also reports changes to any item under the image URI, not only the URI
            // itself.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, new ContentObserver(handler) {
                @Override
                public boolean deliverSelfNotifications() {
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    mediaChanged = true;
                    debounceReload(handler);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    mediaChanged = true;
                    debounceReload(handler);
                }
            });
            // Same as the image observer, for the video URI, and it feeds the same handler.
            context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, new ContentObserver(handler) {
                @Override
                public boolean deliverSelfNotifications() {
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    mediaChanged = true;
                    debounceReload(handler);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    mediaChanged = true;
                    debounceReload(handler);
                }
            });
        }
    }

    public void addChangeListener(MediaChangeListener changeListener) {
        // A listener that is already registered is not added twice.
        if (!changeListeners.contains(changeListener)) {
            changeListeners.add(changeListener);
        }
    }

    /**
     * Returns the live list, or null when nothing has been loaded.
     */
    public ArrayList<ImageGroup> getAlbums() {
        return albums;
    }


    public void loadAlbumsAsync(Context context, boolean forceReload, LoadListener loadListener) {
        // Listener callbacks run on the executor thread, not on the caller's thread.
        executor.execute(() -> loadMedia(forceReload, loadListener, context));
    }

    /**
     * Walks backwards so that removing an entry does not shift entries not yet visited. Each item
     * is replaced by the map's instance for the same path, marked selected, and keeps its old
     * position; items not found are dropped. For example, [a, b, c] with b deleted becomes [a',
     * c']. This needs a prior load that read at least one row, since the map is created only then.
     */
    public void refreshSelectedItems(List<ImageInfo> list) {
        if (list != null) {

            for (int i = list.size() - 1; i >= 0; i--) {
                ImageInfo item = list.get(i);
                ImageInfo newItem = mediaById.get(item.getImagePath());
                list.remove(i);
                if (newItem != null) {
                    newItem.setSelected(true);
                    newItem.setPosition(item.getPosition());
                    list.add(i, newItem);
                }
            }


        }
    }

    public interface LoadListener {
        /**
         * true means the albums already held were kept; false means a new query just ran.
         */
        void onLoaded(boolean fromCache);

        void onLoading();
    }

    public interface MediaChangeListener {
        /**
         * Called on the observer handler thread after the debounce.
         */
        void onMediaChanged();
    }
}
