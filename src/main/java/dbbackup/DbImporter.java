/*
 * Restores chat history from a remote backup in two chained background stages that share one
 * DbImporter instance. DownloadTask saves the response body of a URL as backup_message in the
 * files directory. When that succeeds, its DownloadCallback starts RestoreTask, which decrypts the
 * file into backup_message.zip, unzips it to backup_message.txt, and inserts threads and messages
 * read line by line. Both tasks report to the same RestoreListener through AsyncTask main-thread
 * hooks and drop it after their final callback. startDownload does nothing while either task
 * reports itself running.
 */
package dbbackup;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.module.backup_restore.BackupMessage;
import com.jalrolix.mocha.module.backup_restore.BackupThread;
import com.jalrolix.mocha.module.backup_restore.CryptoHelper;
import com.jalrolix.mocha.util.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.database.MessageDao;
import crash.CrashReporter;

public class DbImporter {
    public static final String TAG = "a";
    private static DbImporter instance;

    /**
     * Hold the task for the current stage. downloadTask is cleared when the download ends or is
     * cancelled, but restoreTask stays set after it finishes, so isRunning checks its flag rather
     * than whether the field is null.
     */
    private RestoreTask restoreTask = null;
    private DownloadTask downloadTask = null;

    /**
     * Called on the main thread in this order: download start, download percent, download success
     * or error, then restore start, restore percent, and restore success or error. Each task
     * reaches at most one terminal method, because it nulls its listener afterwards.
     */
    public interface RestoreListener {
        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadSuccess();

        void onDownloadError(String message);

        void onRestoreStart();

        void onRestoreProgress(int progress);

        /**
         * msgsCount is the number of message lines read; threadsCount is the number of threads
         * that got at least one message batch inserted.
         */
        void onRestoreSuccess(int msgsCount, int threadsCount);

        void onRestoreError(String message);
    }

    private DbImporter() {
        AppLogger.logVerbose(TAG, "singleton creator!!");
    }

    /**
     * Double-checked locking creates the single instance on the first call. The method is
     * protected, so callers outside the package go through DbImportController.
     */
    protected static DbImporter getInstance() {
        if (instance == null) {
            synchronized (DbImporter.class) {
                if (instance == null) {
                    instance = new DbImporter();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the denominator for restore progress. Any read error returns 0; the restore then never
     * publishes progress, because processedCount is at least 1 when the guard is checked.
     */
    private static int countLines(File file) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            int lines = 0;
            while (reader.readLine() != null) {
                lines++;
            }
            reader.close();
            return lines;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Each task sets its running flag only when doInBackground begins, and clears it in
     * onPostExecute or onCancelled.
     */
    public boolean isRunning() {
        if (restoreTask != null && restoreTask.isRunning()) {
            return true;
        } else if (downloadTask != null && downloadTask.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * Returns without calling the listener if a stage is already running. Leftover files are
     * cleared first, so the existence checks in RestoreTask only see files from this run.
     */
    public void startDownload(final RestoreListener responseHandle, String url) {
        if (isRunning()) {
            return;
        }
        clearBackupFiles();

        downloadTask = new DownloadTask(responseHandle, new DownloadCallback() {
            @Override
            public void onDownloadFailed() {
                downloadTask = null;
            }

            @Override
            public void onSuccess() {
                // Runs from DownloadTask.onPostExecute on the main thread. execute calls
                // onPreExecute right away, so onRestoreStart follows onDownloadSuccess.
                restoreTask = new RestoreTask(responseHandle);
                restoreTask.execute();
                downloadTask = null;
            }
        });

        downloadTask.execute(url);
    }

    /**
     * Only tasks whose running flag is set are cancelled, and the backup files are deleted
     * afterwards. Exceptions are swallowed, so this method never throws to its caller.
     */
    public void cancelTasks() {
        try {
            if (downloadTask != null) {
                if (downloadTask.isRunning()) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
            }
            if (restoreTask != null && restoreTask.isRunning()) {
                restoreTask.cancel(true);
                restoreTask = null;
            }
            clearBackupFiles();
        } catch (Exception e) {
        }
    }

    /**
     * The three fixed names used in the files directory: backup_message as downloaded,
     * backup_message.zip after decryption, and backup_message.txt after unzipping.
     */
    public static void clearBackupFiles() {
        try {
            File textFile = new File(ApplicationController.getInstance().getFilesDir(), "backup_message.txt");
            File zipFile = new File(ApplicationController.getInstance().getFilesDir(), "backup_message.zip");
            File encryptedFile = new File(ApplicationController.getInstance().getFilesDir(), "backup_message");

            if (textFile.exists()) {
                textFile.delete();
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
            if (encryptedFile.exists()) {
                encryptedFile.delete();
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "clearDataBeforeExportDB: Exception", e);
        }
    }

    private static class RestoreTask extends AsyncTask<Void, Integer, Boolean> {
        RestoreListener listener;
        private boolean running = false;
        /**
         * processedCount counts message lines read, and restoredCount counts threads that got
         * messages inserted; both are passed to onRestoreSuccess.
         */
        int processedCount = 0;
        int restoredCount = 0;

        public RestoreTask(RestoreListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onRestoreStart();
            }
            super.onPreExecute();
        }

        boolean isRunning() {
            return running;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return restoreBackup(params);
        }

        /**
         * Each stage checks that the file it expects exists and returns false if it does not; a
         * false result reaches onRestoreError("Restore fail!!!") through onPostExecute. Any
         * exception also returns false.
         */
        protected Boolean restoreBackup(Void... params) {
            running = true;
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            BufferedReader bufferedReader = null;
            try {
                if (!backupFileExists("backup_message")) {
                    if (CrashReporter.getInstance() != null) {
                        CrashReporter.getInstance().log("DBImporter: Khong co backup file sau khi download");
                    }
                    return false;
                }

                File encryptedFile = new File(ApplicationController.getInstance().getFilesDir(), "backup_message");
                if (!encryptedFile.exists()) {
                    if (CrashReporter.getInstance() != null) {
                        CrashReporter.getInstance().log("DBImporter: Khong co file ma hoa");
                    }
                    return false;
                }
                inputStream = new FileInputStream(encryptedFile);

                // The whole encrypted file is held in memory and decrypted in a single call.
                byte[] bytesIn = CryptoHelper.readAll(inputStream);
                byte[] decrypt = CryptoHelper.Decryptor.getInstance().decrypt(bytesIn);

                File zipFile = new File(ApplicationController.getInstance().getFilesDir(), "backup_message.zip");
                outputStream = new FileOutputStream(zipFile);
                outputStream.write(decrypt);

                // Both streams are closed before the existence check and the unzip, so the zip has
                // been fully written before it is read.
                inputStream.close();
                outputStream.close();
                if (!zipFile.exists()) {
                    if (CrashReporter.getInstance() != null) {
                        CrashReporter.getInstance().log("DBImporter: Khong co file sau khi giai ma");
                    }
                    return false;
                }

                BackupFileUtils.unzipToStorage(zipFile);
                // The archive must contain an entry named backup_message.txt; otherwise the
                // restore stops here.
                File textFile = new File(ApplicationController.getInstance().getFilesDir(), "backup_message.txt");
                if (!textFile.exists()) {
                    if (CrashReporter.getInstance() != null) {
                        CrashReporter.getInstance().log("DBImporter: Khong co file sau khi giai nen");
                    }
                    return false;
                }

                ApplicationController.getInstance().getMessageBusiness().loadAllThreads(null);

                // The count includes thread lines and message lines, and it is the base for the
                // percentages published below.
                int nLines = countLines(textFile);

                inputStream = new FileInputStream(textFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);

                // Reading stops at the first empty line or at end of file. An empty first line
                // restores nothing, yet the method still returns true.
                String strLine = bufferedReader.readLine();
                Gson gson = new Gson();
                int progressPercent, previousProgressPercent = 0;
                // a line starting with "1" describes a thread, the lines after it are its messages
                while (!TextUtils.isEmpty(strLine)) {
                    if (strLine.startsWith("1")) {
                        // replaceFirst strips the leading "1" marker, and the rest of the line is
                        // parsed as BackupThread JSON.
                        BackupThread backupThread = gson.fromJson(strLine.replaceFirst("1", ""), BackupThread.class);
                        ChatThread chatThread = BackupFileUtils.copyFromBackup(new ChatThread(), backupThread);
                        if (chatThread != null) {
                            ApplicationController applicationController = ApplicationController.getInstance();
                            // A type-0 thread flagged as a stranger also creates a stranger entry.
                            // Type-1 threads get send mode -1 before they are inserted.
                            if (chatThread.getThreadType() == 0
                                    && backupThread.getStranger() == 1) {
                                applicationController.getDbBusiness().createStranger(chatThread.getDisplayName(), applicationController.getAccountBusiness().getCurrentNumber(), chatThread.getName(), null, "music_stranger", true);
                                AppLogger.logVerbose(TAG, "create stranger " + chatThread.getDisplayName() + " name: " + chatThread.getName());

                            } else if (chatThread.getThreadType() == 1) {
                                chatThread.setSendMode(-1);

                            }
                            // getThreadId(), used for the message inserts below, is read only
                            // after this insert.
                            applicationController.getMessageBusiness().insertNewThread(chatThread);
                        }
                        strLine = bufferedReader.readLine();
                        ArrayList<BackupMessage> listMessages = new ArrayList<>();
                        long id = -1;
                        // Stops at the next thread line, an empty line, or end of file. The line
                        // that stopped the loop stays in strLine, so the outer loop handles it
                        // without reading again.
                        while (!TextUtils.isEmpty(strLine) && !strLine.startsWith("1")) {
                            BackupMessage message = gson.fromJson(strLine, BackupMessage.class);
                            if (message != null && chatThread != null) {
                                listMessages.add(message);
                            }
                            // Messages are inserted in batches of 1000 to limit memory, and the
                            // final partial batch is inserted after the loop.
                            if (listMessages.size() >= 1000) {
                                id = MessageDao.getInstance(ApplicationController.getInstance()).insertBackupMessages(listMessages, chatThread.getThreadId());
                                listMessages.clear();
                            }

                            // This is incremented for every message line, even one that parsed to
                            // null and was not kept.
                            processedCount++;
                            if (restoredCount + processedCount <= nLines) {
                                // Example: with 200 lines, 49 processed and 0 restored, this gives
                                // 50 * 100 / 200 = 25. A value is published only when it rises, so
                                // at most about 100 updates are sent.
                                progressPercent = (int) ((processedCount + restoredCount + 1) * 100f / nLines);
                                if (progressPercent > previousProgressPercent) {
                                    previousProgressPercent = progressPercent;
                                    publishProgress(progressPercent);
                                }
                            }

                            strLine = bufferedReader.readLine();
                        }
                        if (listMessages.size() > 0) {
                            id = MessageDao.getInstance(ApplicationController.getInstance()).insertBackupMessages(listMessages, chatThread.getThreadId());
                            listMessages.clear();
                        }

                        // id comes from the last batch inserted. A thread with no kept messages
                        // keeps -1, so it is neither updated nor counted.
                        if (id > -1) {
                            chatThread.setLoadedCount((int) id);
                            ApplicationController.getInstance().getMessageBusiness().updateThread(chatThread);
                            restoredCount++;
                        }

                    } else {
                        strLine = bufferedReader.readLine();
                    }
                }

                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();

                // The three files are deleted only on success; a failed restore leaves them until
                // the next clearBackupFiles.
                textFile.delete();
                zipFile.delete();
                encryptedFile.delete();
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Has exception while restoring", e);
                if (CrashReporter.getInstance() != null) {
                    CrashReporter.getInstance().log("DBImporter: Import loi: " + e.toString());
                }
                return false;
            } finally {
                // These closes repeat the ones on the normal path; that is harmless, because
                // closing a stream twice has no effect.
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (bufferedReader != null)
                        bufferedReader.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception ignored) {
                }
            }
            return true;
        }

        /**
         * Any exception while building or checking the path is reported as a missing file.
         */
        boolean backupFileExists(String name) {
            try {
                File file = new File(ApplicationController.getInstance().getFilesDir(), name);
                return file.exists();
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * AsyncTask's default onCancelled(Result) calls this method. Nulling the listener here
         * keeps cancelRestore from sending a second cancel error.
         */
        @Override
        protected void onCancelled() {
            running = false;
            super.onCancelled();
            if (listener != null) {
                listener.onRestoreError("Restore was cancelled!");
                listener = null;
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            cancelRestore(aBoolean);
        }

        /**
         * When super.onCancelled runs, it invokes onCancelled() above, which reports the cancel
         * once; the check that follows then finds the listener already null.
         */
        protected void cancelRestore(Boolean aBoolean) {
            running = false;
            super.onCancelled(aBoolean);
            if (listener != null) {
                listener.onRestoreError("Restore was cancelled!");
                listener = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            finishRestore(aBoolean);
        }

        /**
         * The result is unboxed here; restoreBackup always returns a non-null value.
         */
        protected void finishRestore(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            running = false;

            if (aBoolean) {
                if (listener != null) {
                    listener.onRestoreSuccess(processedCount, restoredCount);
                    listener = null;
                }
            } else {
                if (listener != null) {
                    listener.onRestoreError("Restore fail!!!");
                    listener = null;
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * Only the first value is forwarded, as a percentage.
         */
        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            if (listener != null && values != null && values.length > 0) {
                listener.onRestoreProgress(values[0]);
            }
        }
    }

    /**
     * Lets DbImporter hear about the end of the download without exposing it through
     * RestoreListener; it is not called on cancellation.
     */
    interface DownloadCallback {
        void onDownloadFailed();

        void onSuccess();
    }

    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        RestoreListener listener;
        DownloadCallback callback;
        private boolean running;

        public DownloadTask(RestoreListener listener, DownloadCallback callback) {
            this.listener = listener;
            this.callback = callback;
        }

        boolean isRunning() {
            return running;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onDownloadStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... sUrl) {
            return downloadBackup(sUrl);
        }

        /**
         * Only the first URL is used. The body is written to backup_message, replacing any earlier
         * copy.
         */
        protected Boolean downloadBackup(String... sUrl) {
            running = true;
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                URLConnection conn = url.openConnection();
                // The connection is wrapped by Firebase Performance Monitoring, which records the
                // request.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(conn);
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error
                // report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    AppLogger.logInfo(TAG, "downloadBackupFile: Server returned HTTP "
                            + connection.getResponseCode()
                            + " "
                            + connection.getResponseMessage());

                    connection.disconnect();
                    if (CrashReporter.getInstance() != null) {
                        CrashReporter.getInstance().log("DBImporter: Loi ket noi :" + connection.getResponseCode());
                    }
                    return false;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();


                // delete the old file if it exists
                File file = new File(ApplicationController.getInstance().getFilesDir(), "backup_message");
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                output = new FileOutputStream(file);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        // A null result is never unboxed, because AsyncTask sends a cancelled task
                        // to onCancelled(Result) instead of onPostExecute.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));

                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                AppLogger.logInfo(TAG, "downloadBackupFile: " + e.toString());
                if (CrashReporter.getInstance() != null) {
                    CrashReporter.getInstance().log("DBImporter: dowloadBackupFile :" + e.toString());
                }
                return false;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (Exception ignored) {
                }

                if (connection != null)
                    connection.disconnect();

            }
            // The streams and connection are closed in the finally block, before onPostExecute
            // starts the restore.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            if (listener != null && values != null && values.length > 0) {
                listener.onDownloadProgress(values[0]);
            }
        }

        /**
         * A cancelled download calls neither the listener nor the callback, so downloadTask is
         * cleared only by cancelTasks.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
            callback = null;
            listener = null;
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            resetState(aBoolean);
        }

        /**
         * super.onCancelled(aBoolean) also runs onCancelled() above, so the same fields are
         * cleared twice without side effects.
         */
        protected void resetState(Boolean aBoolean) {
            super.onCancelled(aBoolean);

            running = false;
            callback = null;
            listener = null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            finishDownload(aBoolean);
        }

        /**
         * On success the listener is told before the callback starts the restore. On failure the
         * callback runs first, then the listener. Both references are dropped, so each runs at
         * most once.
         */
        protected void finishDownload(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                if (listener != null) {
                    listener.onDownloadSuccess();
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onDownloadFailed();
                }

                if (listener != null) {
                    listener.onDownloadError("Download false");
                }
            }
            callback = null;
            listener = null;

            running = false;
        }
    }

}
