/*
 * Helpers for restoring a chat backup: one copies a BackupThread record parsed from backup JSON
 * into a ChatThread, and the other extracts a zip archive into the application's files directory.
 * Both are static and keep no state between calls.
 */
package dbbackup;

import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.module.backup_restore.BackupThread;
import com.jalrolix.mocha.util.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class BackupFileUtils {
    public static final String TAG = "c";

    /**
     * Fills the given ChatThread in place and returns that same object, so the caller can pass a
     * fresh ChatThread and use the result directly.
     */
    public static ChatThread copyFromBackup(ChatThread chatThread, BackupThread backupThread) {
        chatThread.setName(backupThread.getName());
        chatThread.setSendMode(backupThread.getSendMode());
        // Thread types are stored in the backup offset by 100, so a backup value of 101 becomes
        // thread type 1 here.
        chatThread.setThreadType(backupThread.getThreadType() - 100);
        chatThread.setGroupId(backupThread.getGroupId());
        String memberNumbersString = backupThread.getMemberNumbers();
        // Comma-separated numbers become list items, so "a,b" gives [a, b]; String.split drops
        // trailing empty items, so "a,b," also gives two. A null or empty string leaves the
        // thread's member list untouched.
        if (!TextUtils.isEmpty(memberNumbersString)) {
            ArrayList<String> joinedNumbers = new ArrayList<>();
            String[] numbers = memberNumbersString.split(",");
            for (String numValue : numbers) {
                joinedNumbers.add(numValue);
            }
            chatThread.setMemberNumbers(joinedNumbers);
        }
        chatThread.setUnreadCount(backupThread.getUnreadCount());
        chatThread.setDraftMessage(backupThread.getDraftMessage());
        chatThread.setLastReadTime(backupThread.getLastReadTime());
        chatThread.setWallpaper(backupThread.getWallpaper());
        chatThread.setLastActivityTime(backupThread.getLastActivityTime());
        // Pending members follow the same rule as member numbers above.
        String pendingMembersString = backupThread.getPendingMembers();
        if (!TextUtils.isEmpty(pendingMembersString)) {
            ArrayList<String> pendingNumebersList = new ArrayList<>();
            String[] numbers = pendingMembersString.split(",");
            for (String numvalue : numbers) {
                pendingNumebersList.add(numvalue);
            }
            chatThread.setPendingMembers(pendingNumebersList);
        }
        chatThread.createImageProfile(backupThread.getImageProfile());
        chatThread.setSendState(backupThread.getSendState());
        return chatThread;
    }

    /**
     * Each entry name is resolved against the files directory. Directory entries are created, and
     * file entries are copied in 1024-byte chunks, replacing any file of the same name. Errors
     * while reading entries are not logged; only errors while closing the streams are.
     */
    public static void unzipToStorage(File zipFile) {
        ZipInputStream zis = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(zipFile);
            zis = new ZipInputStream(inputStream);
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    File dir = new File(ApplicationController.getInstance().getFilesDir(), ze.getName());
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    continue;
                }
                byte[] buffer = new byte[1024];
                int count;
                File filesDir = ApplicationController.getInstance().getFilesDir();
                File outFile = new File(filesDir, ze.getName());
                // skip entries that would be written outside the files directory
                if (!outFile.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Each output stream is closed in its own finally block, so a failed copy still
                // releases the file before the outer catch ends the loop.
                FileOutputStream fout = new FileOutputStream(outFile);
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    zis.closeEntry();
                } finally {
                    fout.close();
                }
            }
        } catch (Exception e) {
            // a failed unzip is noticed by the caller through the missing extracted file
        } finally {
            // The two streams are closed in separate try blocks so that a failure closing one
            // still lets the other be closed.
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "unzipToInternalStorage Exception", e);

            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "unzipToInternalStorage Exception", e);
            }
        }
    }

}
