/*
 * Copies files the user picked (the clip data items of a result intent) into the app's Downloads
 * folder on a background thread, and turns each copied file into a chat message. For each URI it
 * queries the display name and size, reuses an existing file of the same name and length or finds
 * a free name, then streams the content there. The listener's onStart runs before the work and
 * onFilesLoaded runs after it, receiving the item count and the message list.
 */
package app.download3;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

// xu ly chon file theo dang danh sach
public class MultiFilePickTask extends AsyncTask<Void, Void, ArrayList<ChatMessage>> {

    /**
     * Weak reference to the application controller; doInBackground dereferences it to get the
     * content resolver.
     */
    private WeakReference contextRef;
    private Listener listener;
    private Intent intent;
    /**
     * Set true only when an item is at or over the size limit; set false on a missing intent,
     * missing clip data or an empty name.
     */
    private boolean limitReached = false;
    /**
     * Numbering counter used by findMatchingFile; it is incremented on each name clash and not
     * reset between items, so numbering continues across one run.
     */
    private int duplicateCount = 0;
    /**
     * The first name that did not exist when findMatchingFile last returned null.
     */
    private String freePath;
    /**
     * Count of all clip items, including ones skipped or beyond the nine kept, reported to the
     * listener.
     */
    private int totalCount = 0;

    public MultiFilePickTask(ApplicationController applicationController, Intent intent) {
        this.contextRef = new WeakReference<>(applicationController);
        this.intent = intent;
    }

    /**
     * Returns the path of an existing file whose length equals fileSize, so that file is reused
     * without copying. Otherwise it tries numbered names recursively until one matches or one is
     * absent, stores the absent one in freePath and returns null. Example: Downloads/a.pdf exists
     * with 300 bytes and the pick is 500 bytes, so duplicateCount becomes 1 and the numbered name
     * is checked next.
     */
    private String findMatchingFile(String path, long fileSize) {
        File file = new File(path);

        if (file.exists()) {
            long length = file.length();
            if (length == fileSize) {
                return path;
            }
            duplicateCount++;
            path = FileUtils2.buildNumberedFileName(path, duplicateCount);
            Logger.logVerbose("GetMultiFileAsyncTask", "kiem tra file: " + path);
            return findMatchingFile(path, fileSize);
        }
        freePath = path;
        return null;
    }

    /**
     * Returns null for an empty path; otherwise builds a message holding the path, the display
     * name and a type chosen by extension.
     */
    private ChatMessage createFileItem(String filePath, String fileName) {
        if (!TextUtils.isEmpty(filePath)) {
            ChatMessage message = new ChatMessage();
            message.setFilePath(filePath);
            String extension = FileUtils2.getExtension(filePath);
            // Only the exact extensions "png" and "jpg" become images; "jpeg" or any other
            // extension becomes a plain file.
            message.setMessageType("png".equals(extension) || "jpg".equals(extension)
                    ? MessageEnums.MessageType.image : MessageEnums.MessageType.file);
            message.setFileName(fileName);
            return message;
        }
        return null;
    }

    @Override
    protected ArrayList<ChatMessage> doInBackground(Void... voids) {
        // A null intent or missing clip data returns a null list, which onPostExecute passes to
        // the listener as is.
        Intent intent = this.intent;
        if (intent == null) {
            limitReached = false;
            return null;
        }
        ClipData clipData = intent.getClipData();
        if (clipData == null) {
            limitReached = false;
            return null;
        }
        totalCount = clipData.getItemCount();
        ArrayList<ChatMessage> list = new ArrayList<>();
        ContentResolver contentResolver = ((ApplicationController) contextRef.get()).getContentResolver();
        String[] projection = {"_display_name", "_size"};
        for (int i = 0; i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            long fileSize = 0L;
            String fileName = "";
            Cursor cursor = null;
            try {
                // If the query throws or returns no row, the name stays empty and the size stays
                // 0, so the item is skipped below.
                cursor = contentResolver.query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
                    int sizeIndex = cursor.getColumnIndexOrThrow("_size");
                    fileName = cursor.getString(nameIndex);
                    fileSize = cursor.getLong(sizeIndex);
                } else {
                    fileName = "";
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable("GetMultiFileAsyncTask", "Exception", e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable("GetMultiFileAsyncTask", "Exception", e);
                    }
                }
            }

            String filePath;
            // Three outcomes: an empty name skips the item; a size under 100,000,000 bytes is
            // reused or copied; a larger size marks limitReached and skips the item.
            if (TextUtils.isEmpty(fileName)) {
                limitReached = false;
                filePath = "";
            } else if (fileSize < 100000000L) {
                // the display name comes from another app, so only its last segment is used
                String downloadPath = AppConstants.StoragePaths.BASE_PATH + "/Downloads/" + new File(fileName).getName();
                // A non-empty result means an identical file is already on disk, so no copy is
                // made.
                filePath = findMatchingFile(downloadPath, fileSize);
                if (TextUtils.isEmpty(filePath)) {
                    // freePath must be read right after findMatchingFile returns null, since that
                    // call is what sets it.
                    downloadPath = freePath;
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        input = contentResolver.openInputStream(uri);
                        output = new FileOutputStream(downloadPath);
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                        }
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable("GetMultiFileAsyncTask", "Exception", e);
                        // A failed copy clears the path, so the item is logged as not found
                        // instead of being added.
                        downloadPath = null;
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception e) {
                                Logger.logErrorWithThrowable("GetMultiFileAsyncTask", "Exception", e);
                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                            } catch (Exception e) {
                                Logger.logErrorWithThrowable("GetMultiFileAsyncTask", "Exception", e);
                            }
                        }
                    }
                    filePath = downloadPath;
                }
            } else {
                limitReached = true;
                filePath = "";
            }

            if (!TextUtils.isEmpty(filePath)) {
                // Uses the possibly numbered path with the original display name, so the message
                // shows the name the user picked.
                list.add(createFileItem(filePath, fileName));
                // at most 9 files are picked
                if (list.size() == 9) {
                    return list;
                }
            } else {
                Logger.logInfo("GetMultiFileAsyncTask", "file not found: ");
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<ChatMessage> list) {
        // Runs on the main thread after doInBackground and passes the list even when it is empty
        // or null.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onFilesLoaded(totalCount, list);
        }
    }

    /**
     * Must be called before execute for onStart to be delivered, since onPreExecute reads the
     * field once.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Callbacks on the main thread: onStart before the background work, and onFilesLoaded with the
     * clip item count and the kept messages.
     */
    public interface Listener {
        void onFilesLoaded(int totalCount, ArrayList<ChatMessage> files);

        void onStart();
    }
}
