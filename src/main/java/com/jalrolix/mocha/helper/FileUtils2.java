/*
 * Works on app files by path and by URI: it derives names, extensions, MIME types and readable
 * sizes from paths, creates, copies and deletes files under the app's storage root, turns files
 * into content URIs through the FileProvider authority, and turns content URIs back into paths
 * through the media store. After media is saved or deleted it asks the media scanner to rescan the
 * path so the gallery follows the disk. The name helpers feed most of the others. I/O failures in
 * copying, writing and querying are logged and returned as null rather than thrown.
 */
package com.jalrolix.mocha.helper;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.image.ImageInfo;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Files of the app: names and extensions, sizes, copying and deleting, content URIs through the
 * app's file provider, media scanning, the .nomedia markers and temporary video files.
 */
public final class FileUtils2 {

    private static final String TAG = "FileUtils2";
    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
     * authority is declared or the file lies outside its configured paths.
     */
    private static final String AUTHORITY = "com.halotel.superapp.provider";
    /** The app's media folders that a .nomedia file hides from the gallery. */
    private static final String[] MEDIA_DIRS = {"/image", "/.Voicemails", "/video"};

    /** Told when a file has been written. */
    public interface FileCallback {
        void onSuccess(String path, String ratio);

        void onFailure();
    }

    public FileUtils2() {
    }

    // ---- names ----

    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        // Both the folder part and any query string are cut: "/a/b/pic.jpg?x=1" gives "pic.jpg",
        // and a path without '/' is kept whole.
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    public static String getShortFileName(String path) {
        return getFileNameFromPath(path);
    }

    /** The extension without the dot, lower case; empty when there is none. */
    public static String getExtension(String path) {
        String name = getFileNameFromPath(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts and case is folded: "Photo.JPG" gives "jpg", "clip.tar.gz"
        // gives "gz"; a name without a dot gives "".
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getMimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        return type != null ? type : "application/octet-stream";
    }

    /** "name.ext" becomes "name(n).ext". */
    public static String buildNumberedFileName(String path, int number) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot at or before the last slash belongs to a folder name, so the number goes at the
        // end: "/a/b.c/file" with 2 gives "/a/b.c/file(2)", while "/x/pic.jpg" with 2 gives
        // "/x/pic(2).jpg".
        if (dot <= slash) {
            return path + "(" + number + ")";
        }
        return path.substring(0, dot) + "(" + number + ")" + path.substring(dot);
    }

    // ---- sizes ----

    public static long getFileSize(String path) {
        // File.length is 0 for a missing file, so a bad path and an empty file both read as 0.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static double bytesToMegabytes(long bytes) {
        return bytes / (1024.0 * 1024.0);
    }

    /** 512 B, 1.5 KB, 2.3 MB, 1.1 GB. */
    public static String formatFileSize(long bytes) {
        // Below 1024 the byte count is shown whole, e.g. "1023 B"; from here on the loop below
        // runs at least once, so unit is a valid index.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the unit is TB: 1536 bytes gives 1.5
        // after one step, shown as "1.5 KB"; sizes past 1024 TB stay in TB with a larger number.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    // ---- folders and files ----

    public static File getRootDir() {
        File dir = new File(AppConstants.StoragePaths.ROOT_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createVideoTempFile() throws IOException {
        File dir = new File(getRootDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // createTempFile puts random characters between the prefix and ".mp4", so two calls in the
        // same millisecond still get distinct names.
        return File.createTempFile("video_" + System.currentTimeMillis(), ".mp4", dir);
    }

    public static boolean deleteFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        boolean deleted = file.exists() && file.delete();
        // The rescan runs only after a real delete, so the media store drops its entry for the
        // path.
        if (deleted && context != null) {
            scanMediaPath(context, path);
        }
        return deleted;
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders are emptied first because File.delete cannot remove a folder that still
                // has content.
                clearDirectory(child);
            }
            child.delete();
        }
    }

    /** Every file under the folder. */
    public static List<File> walkFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Folders are descended into but not listed themselves; a folder whose
                    // listFiles gives null adds nothing.
                    files.addAll(walkFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /** Copies the file; returns the copy, or null when the copy fails. */
    public static File copyFile(String fromPath, String toPath) {
        File target = new File(toPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, ending the loop; try-with-resources closes
            // both streams even when a write fails.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "copyFile", e);
            return null;
        }
    }

    /** Writes the text to a file in the app's files folder; returns its path, or null. */
    public static String writeTextToFile(Context context, String name, String text) {
        // The millisecond suffix gives repeated calls with one name separate files, named
        // name_<millis>.txt.
        File file = new File(context.getFilesDir(), name + "_" + System.currentTimeMillis() + ".txt");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "writeTextToFile", e);
            return null;
        }
    }

    public static void createNomediaFiles(Context context) {
        for (String dir : MEDIA_DIRS) {
            File folder = new File(AppConstants.StoragePaths.ROOT_PATH + dir);
            folder.mkdirs();
            try {
                // createNewFile returns false without error when the marker already exists, so
                // repeated calls do nothing more.
                new File(folder, ".nomedia").createNewFile();
            } catch (IOException e) {
                Logger.logWarning(TAG, "no .nomedia in " + folder);
            }
        }
    }

    public static void deleteNomediaFiles(Context context) {
        for (String dir : MEDIA_DIRS) {
            File nomedia = new File(AppConstants.StoragePaths.ROOT_PATH + dir, ".nomedia");
            if (nomedia.delete()) {
                // Rescanning the folder once its marker is gone lets the gallery list its media
                // again.
                scanMediaPath(context, nomedia.getParent());
            }
        }
    }

    // ---- URIs ----

    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static Uri getUri(Context context, File file) {
        return getUriFromFile(context, file);
    }

    public static boolean isGoogleDriveUri(Uri uri) {
        // A prefix match, so any authority that begins with this name counts; a null URI or a null
        // authority gives false.
        return uri != null && uri.getAuthority() != null
                && uri.getAuthority().startsWith("com.google.android.apps.docs");
    }

    /** The file path behind a content or file URI, or null when there is none. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id has the form type:id, e.g. "video:42" queries the video table
            // for _id 42; any type other than video or audio, images included, goes to the images
            // table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return queryData(context, contentUri, "_id=?", new String[]{split[1]});
        }
        // Any other content URI is asked for its DATA column directly; a provider without that
        // column gives null through queryData.
        return queryData(context, uri, null, null);
    }

    public static String getDataPath(Context context, Uri uri) {
        return getRealPath(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // Only the first row's DATA column is read; a missing row, a null cursor or a provider
        // error all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.logWarning(TAG, "no path for " + uri);
        }
        return null;
    }

    /** The media store URI of a video file, as a string; null when the store does not know it. */
    public static String getVideoContentUri(Context context, String path) {
        // Looks the file up by its DATA path to get its _ID: an id of 17 gives the external video
        // URI with "/17" appended.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
            }
        } catch (RuntimeException e) {
            Logger.logWarning(TAG, "no media id for " + path);
        }
        return null;
    }

    /** The video at the path, with its size and duration in seconds. */
    public static ImageInfo getVideoInfo(Context context, String path) {
        int durationSeconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes in milliseconds and is cut to whole seconds: "125400" gives 125;
            // a value that does not parse is caught below and leaves 0.
            durationSeconds = duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            Logger.logWarning(TAG, "no metadata for " + path);
        } finally {
            try {
                // release frees the native retriever whether or not reading worked; it can throw
                // IOException on newer Android versions, so both kinds are caught.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to release
            }
        }
        // When no metadata could be read the result still holds the path, size and name, with a
        // duration of 0.
        return new ImageInfo(path, getFileSize(path), durationSeconds, getVideoContentUri(context, path),
                new File(path).lastModified(), getFileNameFromPath(path));
    }

    // ---- media store ----

    public static void scanMediaPath(Context context, String path) {
        if (context != null && !TextUtils.isEmpty(path)) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static void scanMediaFile(Context context, File file) {
        if (file != null) {
            scanMediaPath(context, file.getAbsolutePath());
        }
    }

    /** Copies a received image into the app's image folder so the gallery shows it. */
    public static String saveReceivedFile(Activity activity, Context context, String path) {
        File dir = new File(AppConstants.StoragePaths.IMAGE_DIR);
        // The copy keeps the source file's name, so an earlier save of the same name in the image
        // folder is overwritten.
        File saved = copyFile(path, new File(dir, getFileNameFromPath(path)).getAbsolutePath());
        if (saved == null) {
            return null;
        }
        scanMediaPath(context, saved.getAbsolutePath());
        return saved.getAbsolutePath();
    }

    public static void saveImageFromMessage(Activity activity, Context context, ChatMessage message) {
        String saved = message == null ? null : saveReceivedFile(activity, context, message.getFilePath());
        Toast.makeText(activity, saved != null ? R.string.title_saved_image : R.string.e601_error_but_undefined,
                Toast.LENGTH_SHORT).show();
    }

    /** Sizes the image view to the screen width less the margin, at the given aspect ratio. */
    public static ImageView calculateImageViewSize(Context context, ImageView imageView, float aspectRatio,
                                                   boolean squareIfWide, int margin) {
        int width = context.getResources().getDisplayMetrics().widthPixels - margin;
        // With squareIfWide a landscape ratio above 1 is drawn square. Example: a 1080 screen with
        // margin 80 gives width 1000; ratio 2 gives height 500, or 1000 when squareIfWide is set.
        float ratio = squareIfWide && aspectRatio > 1 ? 1 : aspectRatio;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = width;
            // A ratio of 0 or below would not give a usable height, so the height then equals the
            // width; a view without layout params is returned unchanged.
            params.height = ratio > 0 ? Math.round(width / ratio) : width;
            imageView.setLayoutParams(params);
        }
        return imageView;
    }
}
