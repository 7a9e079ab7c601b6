/*
 * Helpers for the export task: converting a chat thread into its backup record, probing free space
 * on the data partition, and zipping a single file. BackupExporter writes populateBackupMessage
 * output as thread lines. It compares availableStorageBytes with 10 MiB to pick a failure code,
 * and it zips the message text before encryption.
 */
package backup;

import android.os.Environment;
import android.os.StatFs;

import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.module.backup_restore.BackupThreadInfo;
import com.jalrolix.mocha.util.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class BackupUtils {
    public static final String TAG = "b";

    /**
     * Fills and returns the passed BackupThreadInfo rather than a new one. The thread type is
     * stored plus 100, e.g. 1 becomes 101. Members are joined with commas and no trailing comma,
     * e.g. [a, b] gives "a,b". For thread type 0 that string is also the identifier; other types
     * use the group id.
     */
    public static BackupThreadInfo populateBackupMessage(ChatThread chatThread, BackupThreadInfo backupThreadInfo) {
        backupThreadInfo.setName(chatThread.getName());
        backupThreadInfo.setSendMode(chatThread.getSendMode());
        backupThreadInfo.setThreadType(chatThread.getThreadType() + 100);

        String temp = "";
        ArrayList<String> memberNumbers = chatThread.getMemberNumbers();
        if (memberNumbers != null && chatThread.getMemberNumbers().size() > 0) {
            int size = chatThread.getMemberNumbers().size();
            for (int j = 0; j < size; j++) {
                temp = temp + chatThread.getMemberNumbers().get(j);
                if (j < size - 1) {
                    temp += ",";
                }
            }
        }
        if (chatThread.getThreadType() == 0) {
            backupThreadInfo.setIdentifier(temp);
        } else {
            backupThreadInfo.setIdentifier(chatThread.getGroupId());
        }
        backupThreadInfo.setMembersText(temp);

        backupThreadInfo.setUnreadCount(chatThread.getUnreadCount());
        backupThreadInfo.setLatestMessageTime(chatThread.getLatestMessageTime());
        backupThreadInfo.setDraftMessage(chatThread.getDraftMessage());
        backupThreadInfo.setLastReadTime(chatThread.getLastReadTime());
        backupThreadInfo.setWallpaper(chatThread.getWallpaper());
        backupThreadInfo.setStranger(chatThread.isStranger() ? 1 : 0);

        String pendingMembers = "";
        // Each pending member gets a trailing comma, e.g. [x, y] gives "x,y,"; a null or empty
        // list gives an empty string.
        if (chatThread.getPendingMembers() != null && chatThread.getPendingMembers().size() > 0) {
            for (String pending : chatThread.getPendingMembers()) {
                pendingMembers += pending + ",";
            }
        }

        backupThreadInfo.setPendingMembers(pendingMembers);
        // The image profile is stored as JSON only when present; otherwise the record keeps
        // whatever value it already had.
        if (chatThread.getImageProfile() != null) {
            backupThreadInfo.setImageProfile(chatThread.getImageProfile().toJson());
        }
        backupThreadInfo.setSendState(chatThread.getSendState());

        return backupThreadInfo;
    }

    /**
     * @return available storage in bytes
     */
    public static long availableStorageBytes() {
        // Free bytes on the app data partition are block size times available blocks. For example,
        // 4096-byte blocks with 2560 free give 10,485,760, exactly the exporter's 10 MiB limit,
        // which is not below it. Any failure returns 0, which the exporter treats as low storage.
        long availableSpace;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            availableSpace = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } catch (Exception ex) {
            return 0;
        }
        return availableSpace;
    }

    /**
     * Writes one zip entry named fileName_to_compress, holding the bytes of fileName_src, into
     * filename_dest, copying 4096 bytes at a time. A missing source or unwritable destination
     * raises FileNotFoundException, which is logged here and not rethrown. Other IOExceptions
     * reach the caller after the finally block closes the streams.
     */
    public static void zipFile(File fileName_src, File filename_dest, String fileName_to_compress) throws IOException {
        BufferedInputStream origin = null;
        final int BUFFER = 4096;
        FileOutputStream fos = null;
        OutputStream os = null;
        ZipOutputStream zos = null;
        FileInputStream fileInputStream = null;
        try {
            byte data[] = new byte[BUFFER];

            fos = new FileOutputStream(filename_dest);
            os = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(os);

            fileInputStream = new FileInputStream(fileName_src);
            origin = new BufferedInputStream(fileInputStream, BUFFER);

            ZipEntry entry = new ZipEntry(fileName_to_compress);
            zos.putNextEntry(entry);

            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zos.write(data, 0, count);
            }
        } catch (FileNotFoundException fne) {
            AppLogger.logErrorWithThrowable(TAG, "FileNotFoundException", fne);
        } finally {
            if (origin != null) {
                try {
                    origin.close();
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }

            // Closing the ZipOutputStream finishes the entry, writes the zip directory and closes
            // os and fos beneath it, so their later closes repeat work already done.
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
        }
    }


}
