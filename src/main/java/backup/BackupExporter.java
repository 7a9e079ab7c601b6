/*
 * Exports chat history to an encrypted file and uploads it, through one singleton that owns at
 * most one ExportTask. startExport creates and executes the task. Its background step writes each
 * thread of type 0, 1 or 4 as a line of "1" plus JSON, followed by that thread's messages as JSON
 * lines, into a text file; it then zips that file, encrypts the zip and deletes each intermediate
 * file. onPostExecute uploads the encrypted file and reports to a BackupListener. Codes are 1
 * success, 0 nothing exported, -1 I/O failure, -2 other failure, -4 under 10 MiB free, and -3
 * upload error.
 */
package backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiProgressCallback;
import com.jalrolix.mocha.common.api.FeedbackAndBackupApi;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.module.backup_restore.BackupMessage;
import com.jalrolix.mocha.module.backup_restore.BackupThreadInfo;
import com.jalrolix.mocha.module.backup_restore.CryptoHelper;
import com.jalrolix.mocha.util.AppLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import crash.CrashReporter;

public class BackupExporter {
    public static final String TAG = "c";
    private static BackupExporter instance = null;
    /**
     * The only task reference. It is replaced on each startExport and cleared only by a
     * cancelExport that succeeds.
     */
    private ExportTask exportTask = null;

    private BackupExporter() {
        AppLogger.logVerbose(TAG, "singleton creator!!");
    }

    /**
     * Deletes the plain text, zip and encrypted export files from the app files directory when
     * present. Any exception is logged and swallowed, so callers cannot tell whether deletion
     * happened.
     */
    public static void clearExportFiles() {
        try {
            final String BACKUP_FILE_TXT = "backup_message.txt";

            File fPlainText = new File(ApplicationController.getInstance().getFilesDir(), BACKUP_FILE_TXT);
            // Replacing the extension turns backup_message.txt into backup_message.zip, the same
            // name ExportTask writes.
            File fPlainZip = new File(ApplicationController.getInstance().getFilesDir(), BACKUP_FILE_TXT.replace(".txt", ".zip"));
            File fEnc = new File(ApplicationController.getInstance().getFilesDir(), "backup_message");
            if (fPlainText.exists()) {
                fPlainText.delete();
            }
            if (fPlainZip.exists()) {
                fPlainZip.delete();
            }
            if (fEnc.exists()) {
                fEnc.delete();
            }
        } catch (Exception ex) {
            AppLogger.logErrorWithThrowable(TAG, "clearDataBeforeExportDB: Exception", ex);
        }
    }

    /*default*/
    static BackupExporter getInstance() {
        // The second null check under the class lock stops two threads that both saw null from
        // creating two instances.
        if (instance == null) {
            synchronized (BackupExporter.class) {
                if (instance == null) {
                    instance = new BackupExporter();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels only a task that reports running and whose background work can still be cancelled,
     * deletes partial files, and drops the reference so a new export can start.
     */
    public void cancelExport() {
        try {
            // AsyncTask.cancel returns false once the background work has finished. During the
            // upload phase nothing is cancelled, and the task reference is kept; exceptions here
            // are ignored.
            if (exportTask != null && exportTask.isRunning() && exportTask.cancel(true)) {
                clearExportFiles();
                exportTask = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Create ExportTask and run it unless an export is already running
     *
     * @param listener   callback
     * @param backupType backup type passed to the upload
     */
    public void startExport(BackupListener listener, int backupType) {
        // The running flag stays set until the upload completes, so a call during an upload is
        // dropped and the new listener gets no callbacks.
        if (isExporting()) {
            return;
        }
        exportTask = new ExportTask(listener, backupType);
        exportTask.execute();
    }

    public boolean isExporting() {
        return exportTask != null && exportTask.isRunning();
    }

    /**
     * Export message data task (AsyncTask)
     */
    private static class ExportTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * clearExportFiles hard-codes these same three names, so renaming a file here requires the
         * same change there.
         */
        private final String FILE_NAME_TXT = "backup_message.txt";
        private final String FILE_NAME_ZIP = "backup_message.zip";
        private final String FILE_NAME_ENC = "backup_message";
        /**
         * Set to null after terminal callbacks so later callbacks from this task skip
         * notification.
         */
        BackupListener listener;
        /**
         * This flag is set when the task is started and cleared on the main thread, so isExporting
         * is true while the task is still queued.
         */
        boolean running = false;
        /**
         * Passed unchanged to uploadBackup; scheduled backups use 0.
         */
        int backupType;

        ExportTask(BackupListener listener, int backupType) {
            this.listener = listener;
            this.backupType = backupType;
        }

        boolean isRunning() {
            return running;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the calling main thread before doInBackground is queued, so
            // isExporting turns true right after execute.
            running = true;
            if (listener != null) {
                listener.onExportStart();
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Set again from the worker thread; the flag is already true from onPreExecute.
            running = true;

            long totalRecord = ApplicationController.getInstance().getMessageBusiness().countAllMessages();
            // With no messages at all the task ends with 0 before touching any file, so export
            // files from an earlier run are left in place.
            if (totalRecord == 0) {
                return 0;
            }
            //clear file cũ đi
            clearExportFiles();

            // export all threads and their messages
            int currentProgress = 0;
            try {
                Gson gson = new Gson();
                CopyOnWriteArrayList<ChatThread> listThreads = ApplicationController.getInstance().getMessageBusiness().getAllThreads();
                // Files are opened only when at least one thread exists. Otherwise currentProgress
                // stays 0 and the task returns 0 after the try.
                if (listThreads != null && listThreads.size() > 0) {
                    // MODE_APPEND starts from an empty file only because clearExportFiles deleted
                    // the old text file just before. Without that step, lines from a previous
                    // export would be kept.
                    FileOutputStream fOut = ApplicationController.getInstance().
                            openFileOutput(FILE_NAME_TXT, Context.MODE_APPEND);
                    OutputStreamWriter out = new OutputStreamWriter(fOut);
                    PrintWriter pw = new PrintWriter(out);
                    // Holds the last published percentage. Progress is published only when the
                    // integer percent rises: with 4 messages, 25, 50, 75 and 100 are each
                    // published once. With more than 100 messages, several consecutive messages
                    // share a percent and only the first one publishes.
                    int indexTotal = 0;
                    for (ChatThread chatThread : listThreads) {
                        // only export thread types 0, 1 and 4
                        if (chatThread.getThreadType() != 0
                                && chatThread.getThreadType() != 1
                                && chatThread.getThreadType() != 4) {
                            continue;
                        }
                        // A thread record is the character 1 followed by the JSON of its
                        // BackupThreadInfo, while message lines are bare JSON objects. The thread
                        // line is written even when the thread has no messages.
                        BackupThreadInfo backupThreadInfo = BackupUtils.populateBackupMessage(chatThread, new BackupThreadInfo());
                        pw.println("1" + gson.toJson(backupThreadInfo));
                        ArrayList<Integer> listId = ApplicationController.getInstance().getMessageBusiness().getMessageIds(chatThread.getThreadId());
                        if (listId == null || listId.size() <= 0) continue;
                        int totalMess = listId.size();
                        int minIndex = 0, maxIndex;
                        // messages are read in batches of 1000 ids
                        if (1000 > totalMess) {
                            maxIndex = totalMess - 1;
                        } else
                            maxIndex = 999;
                        // Worked trace for 2500 ids: index ranges 0-999, 1000-1999 and 2000-2499
                        // are read. The next step sets minIndex to 2500 and maxIndex to 2499,
                        // which ends the loop. Each range is fetched by the message ids found at
                        // its two end indices.
                        while (minIndex <= maxIndex) {
                            CopyOnWriteArrayList<BackupMessage> listExport = ApplicationController.getInstance().getMessageBusiness().getMessagesInRange(chatThread, listId.get(minIndex), listId.get(maxIndex));
                            if (listExport != null && listExport.size() > 0) {
                                for (BackupMessage backupMessage : listExport) {
                                    String encryptedMess = gson.toJson(backupMessage);
                                    pw.println(encryptedMess);
                                    currentProgress++;
                                    // The percentage is computed against the message count taken
                                    // at the start of the task, not against this thread's size.
                                    int currentProgressPercent = (int) (currentProgress * 1.0f / totalRecord * 100);
                                    if (currentProgressPercent > indexTotal) {
                                        publishProgress(currentProgressPercent);
                                        indexTotal = currentProgressPercent;
                                    }
                                }
                            }
                            // maxIndex becomes minIndex + 999, clamped to the last index. Once a
                            // batch ends at the final index, minIndex passes it and the loop
                            // stops.
                            minIndex = maxIndex + 1;
                            maxIndex = minIndex + 1000;
                            if (maxIndex > totalMess) {
                                maxIndex = totalMess - 1;
                            } else {
                                maxIndex--;
                            }
                        }
                    }
                    // Closing the PrintWriter flushes buffered lines and closes the streams
                    // beneath it, so the next two closes repeat work already done.
                    pw.close();
                    out.close();
                    fOut.close();
                }
            } catch (IOException exception) {
                AppLogger.logErrorWithThrowable(TAG, "can not backup thread", exception);
                // 10 * 1024 * 1024 is 10,485,760 bytes. A failure with less free space than that
                // is reported as -4, otherwise as -1. availableStorageBytes returns 0 when it
                // cannot read the file system, which also gives -4.
                if (BackupUtils.availableStorageBytes() < 10 * 1024 * 1024) {
                    if (CrashReporter.getInstance() != null)
                        CrashReporter.getInstance().log("DBExporter: Khong du bo nho");
                    return -4;
                } else {
                    if (CrashReporter.getInstance() != null)
                        CrashReporter.getInstance().log("DBExporter: loi BACKUP_CODE_FAIL_IOEXCEPTION : " + exception.toString());
                    return -1;
                }
            } catch (Exception ex) {
                AppLogger.logErrorWithThrowable(TAG, "can not backup thread", ex);
                if (CrashReporter.getInstance() != null)
                    CrashReporter.getInstance().log("DBExporter: loi BACKUP_CODE_FAIL_EXCEPTION : " + ex.toString());
                return -2;
            }

            // The text file, holding only thread lines if any, stays on disk until the next
            // clearExportFiles.
            if (currentProgress == 0) {
                // no messages exported, skip
                return 0;
            }

            // zip export file
            try {
                File fPlainZip = new File(ApplicationController.getInstance().getFilesDir(), FILE_NAME_ZIP);
                File fIn = new File(ApplicationController.getInstance().getFilesDir(), FILE_NAME_TXT);
                BackupUtils.zipFile(fIn, fPlainZip, FILE_NAME_TXT);
                // The text file is deleted only after zipFile returns without an exception. On
                // failure the plain text stays until the next clearExportFiles.
                fIn.delete();
            } catch (IOException exception) {
                AppLogger.logErrorWithThrowable(TAG, "can not zip file", exception);
                // Uses the same 10 MiB free-space split as the export step to choose -4 or -1.
                if (BackupUtils.availableStorageBytes() < 10 * 1024 * 1024) {
                    if (CrashReporter.getInstance() != null)
                        CrashReporter.getInstance().log("DBExporter: Khong du bo nho de zip file");
                    return -4;
                } else {
                    if (CrashReporter.getInstance() != null)
                        CrashReporter.getInstance().log("DBExporter: loi IOEXception khi zip file : " + exception.toString());
                    return -1;
                }
            } catch (Exception ex) {
                AppLogger.logErrorWithThrowable(TAG, "can not zip file", ex);
                if (CrashReporter.getInstance() != null)
                    CrashReporter.getInstance().log("DBExporter: loi Exception khi zip file : " + ex.toString());
                return -2;
            }

            // encrypt zip file
            File fOut = null;
            InputStream is = null;
            FileOutputStream outputStreamFile = null;
            try {
                File fPlainZip = new File(ApplicationController.getInstance().getFilesDir(), FILE_NAME_ZIP);
                is = new FileInputStream(fPlainZip);
                // The whole zip is read into memory and encrypted in one call, so memory use grows
                // with the size of the export.
                byte[] data = CryptoHelper.readStream(is);
                byte[] msgEncrypt = CryptoHelper.Encryptor.getInstance().encrypt(data);
                fOut = new File(ApplicationController.getInstance().getFilesDir(), FILE_NAME_ENC);
                outputStreamFile = new FileOutputStream(fOut);
                outputStreamFile.write(msgEncrypt);
                // The plain zip is removed only after the encrypted bytes are written. The streams
                // are closed here and again in finally, where closeQuietly ignores errors.
                fPlainZip.delete();
                is.close();
                outputStreamFile.close();

            } catch (IOException exception) {
                AppLogger.logErrorWithThrowable(TAG, "can not encrypt file", exception);
                // The partly written encrypted file is deleted so no truncated encrypted file
                // remains.
                if (fOut != null) {
                    try {
                        fOut.delete();
                    } catch (Exception ignored) {
                    }
                }
                if (BackupUtils.availableStorageBytes() < 10 * 1024 * 1024) {
                    if (CrashReporter.getInstance() != null)
                        CrashReporter.getInstance().log("DBExporter: khong du bo nho khi ma hoa file : " + exception.toString());
                    return -4;
                } else {
                    if (CrashReporter.getInstance() != null)
                        CrashReporter.getInstance().log("DBExporter: loi IO khi ma hoa file : " + exception.toString());
                    return -1;
                }
            } catch (Exception ex) {
                AppLogger.logErrorWithThrowable(TAG, "can not encrypt file", ex);
                if (fOut != null) {
                    try {
                        fOut.delete();
                    } catch (Exception ignored) {
                    }
                }
                if (CrashReporter.getInstance() != null)
                    CrashReporter.getInstance().log("DBExporter: EXCEPTION khi ma hoa file : " + ex.toString());
                return -2;
            } finally {
                closeQuietly(is);
                closeQuietly(outputStreamFile);
            }
            // 1 tells onPostExecute to upload the encrypted file.
            return 1;
        }

        /**
         * Closes without throwing, so cleanup in finally cannot replace the return code chosen in
         * a catch block.
         */
        private static void closeQuietly(Closeable c) {
            if (c == null) return;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the first value is forwarded; publishProgress in this task passes one percent
            // per call.
            if (listener != null && values != null && values.length > 0) {
                int progress = values[0];
                listener.onExportProgress(progress);
            }
        }

        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == null) {
                return;
            }
            int code = ret;
            // Code 1 starts the upload phase. Upload progress is reset to 0 before the request,
            // and running stays true.
            if (code == 1) {
                if (listener != null) {
                    listener.onUploadProgress(0);
                }
                // start upload file to server
                final File uploadFile = new File(ApplicationController.getInstance().getFilesDir(), FILE_NAME_ENC);
                FeedbackAndBackupApi feedbackAndBackupApi = new FeedbackAndBackupApi();
                // The encrypted file is uploaded by path together with backupType; the callbacks
                // below finish the export.
                feedbackAndBackupApi.uploadBackup(uploadFile.getAbsolutePath(), backupType, new ApiProgressCallback() {

                    // Reports 100 percent and success, then drops the listener so later callbacks
                    // in this upload notify nobody. It stores the current time as BackupLastTime
                    // in the same preferences file that BackupScheduler reads to decide the next
                    // automatic backup.
                    public void onUploadSuccess(String call, String info) {
                        AppLogger.logDebug(BackupExporter.TAG, "uploadSuccess: " + call + " --- " + info);
                        if (listener != null) {
                            listener.onUploadProgress(100);
                            listener.onExportSuccess();
                            // release first
                            listener = null;
                        }
                        SharedPreferences sharedPreferences = ApplicationController.getInstance().getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            // save time backup successfully
                            sharedPreferences.edit().putLong("BackupLastTime", System.currentTimeMillis()).apply();
                        }
                    }

                    @Override
                    public void onData(String call, Object result) {
                        // Forwards the upload result, cast to String, as the info argument of
                        // onUploadSuccess.
                        onUploadSuccess(call, (String) result);
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.logDebug(BackupExporter.TAG, "uploadComplete");
                        uploadFile.delete(); // clean backup_message
                        // release all
                        listener = null;
                        running = false;
                    }

                    @Override
                    public void onError(String message) {
                        // Reports -3 but leaves the listener and the running flag as they are.
                        AppLogger.logInfo(BackupExporter.TAG, "uploadError: " + message);
                        if (listener != null) {
                            listener.onExportError(-3);
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        AppLogger.logDebug(BackupExporter.TAG, "uploadProgress: " + progress);
                        if (listener != null) {
                            // The float progress is truncated to an int before forwarding.
                            listener.onUploadProgress((int) progress);
                        }
                    }
                });

            } else {
                // Every code other than 1 goes to onExportError, including 0 for an empty export.
                // Clearing running then lets a new export start.
                if (listener != null) {
                    listener.onExportError(code);
                    listener = null;
                }
                running = false;
            }
        }

        @Override
        protected void onCancelled(Integer code) {
            // AsyncTask calls onCancelled(Integer), whose default implementation, reached through
            // super, calls onCancelled(). The listener is notified and nulled in that nested call,
            // so the check after super finds null and the cancel callback fires once.
            running = false;
            super.onCancelled(code);
            if (listener != null) {
                listener.onExportCancelled("Backup was cancelled!");
                listener = null;
            }
        }

        @Override
        protected void onCancelled() {
            running = false;
            super.onCancelled();
            if (listener != null) {
                listener.onExportCancelled("Backup was cancelled!");
                listener = null;
            }
        }
    }

    /**
     * Export callbacks come from the AsyncTask hooks that run on the main thread. Upload callbacks
     * come from ApiProgressCallback. onExportError receives the task codes, or -3 for an upload
     * failure.
     */
    public interface BackupListener {
        void onExportStart();

        void onExportProgress(int progress);

        void onUploadProgress(int progress);

        void onExportSuccess();

        void onExportError(int code);

        void onExportCancelled(String message);
    }
}
