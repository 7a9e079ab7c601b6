package com.jalrolix.mocha.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.database.model.DelimitedRecord;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.util.Logger;

import app.database.LogKqiDao;
import app.backend.SecurityUtils;
import upload.UploadRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Buffers log records in LogKqiDao, writes them to a text file and uploads that file; the records
 * written to the file are deleted only after the server answers with code 200.
 */
public class LogUploader {
    private static final String TAG = "i0";
    private static LogUploader instance;
    private ApplicationController application;

    private LogKqiDao logStore;
    private SharedPreferences preferences;
    // How many of the oldest stored records the last collected file holds
    private int collectedLogCount;

    public interface LogFileCallback {
        void onLogFileSaved(String filePath);
    }

    public LogUploader(ApplicationController application){
        this.application= application;
        preferences= application.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        logStore= LogKqiDao.getInstance(application);
    }

    /**
     * Synchronized so concurrent first calls share one instance; later calls ignore the
     * application argument.
     */
    public static synchronized LogUploader getInstance(ApplicationController application){
        if (instance == null) {
            instance = new LogUploader(application);
        }
        return instance;
    }

    public void clearLogs() {
        LogKqiDao.getInstance(application).deleteAll();
    }

    /**
     * Prefixes the record's data with a device header (msisdn, platform, client version, operator,
     * network type, GSM signal, device name), stores the record and returns its string form, or
     * null if any step throws.
     */
    public String buildLogLine(DelimitedRecord logData) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(application.getAccountBusiness().getMsisdn());
            sb.append("|");
            sb.append("ANDROID");
            sb.append("|");
            sb.append(AppConstants.CLIENT_VERSION);
            sb.append("|");
            sb.append(NetworkHelper.getNetworkOperator(application));
            sb.append("|");
            sb.append(NetworkHelper.getNetworkTypeString(true));
            // A signal lookup failure writes -1 so the field count per line stays the same.
            try {
                sb.append("|");
                sb.append(SignalStrengthMonitor.getInstance(application).getGsmSignalStrength());
            } catch (Exception e) {
                sb.append(-1);
            }
            String deviceName = Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL;
            sb.append("|");
            sb.append(deviceName);
            // Empty data still gets a trailing separator, so the header always ends with "|".
            if (!TextUtils.isEmpty(logData.getData())) {
                logData.setData(sb + "|" + logData.getData());
            } else {
                logData.setData(sb.toString() + "|");
            }
            LogKqiDao.getInstance(application).insertLog(logData);
            return logData.toString();
        } catch (Exception e) {
            application.logNotificationError("insertLogContent exception: " + e.toString());
        }
        return null;
    }


    public void collectLogFile(LogFileCallback callback) {
        new LogCollectTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class LogCollectTask extends AsyncTask<Void, Void, String> {
        LogFileCallback callback;

        public LogCollectTask(LogFileCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            return collectLogContent(params);
        }

        /**
         * Returns null when nothing is stored, so the callback may receive a null path; otherwise
         * one record per line.
         */
        protected String collectLogContent(Void... params) {
            StringBuilder strBuilder = new StringBuilder();
            ArrayList<DelimitedRecord> logs = logStore.getAllLogs();
            if (logs == null || logs.isEmpty()) {
                return null;
            }
            collectedLogCount = logs.size();
            for (DelimitedRecord log : logs) {
                strBuilder.append(log.toString()).append("\n");
            }
            String filePath = FileUtils2.writeTextToFile(application, "logkqi", strBuilder.toString());
            Logger.logVerbose(TAG, "log content: " + strBuilder.toString());
            return filePath;
        }

        @Override
        protected void onPostExecute(String result) {
            notifyResult(result);
        }

        /**
         * Runs on the main thread; callback must not be null.
         */
        protected void notifyResult(String result) {
            super.onPostExecute(result);
            callback.onLogFileSaved(result);
        }
    }

    /** Logs the duration of an API call (as createLogEntry). */
    public String logApiTime(String subProtocol, String action, String timestamp, String errorCode) {
        return createLogEntry(subProtocol, action, timestamp, errorCode);
    }

    public String createLogEntry(String subProtocol, String action, String timestamp, String errorCode) {
        return createLogEntryOptional(subProtocol, action, timestamp, errorCode, false);
    }

    public String createExtendedLogEntry(String subProtocol, String action, String timestamp, String errorCode, String extendedData) {
        return createExtendedLogEntryOptional(subProtocol, action, timestamp, errorCode, extendedData, false);
    }

    /**
     * Only logged-in users are logged unless anytime is true. The timestamp must parse as a long
     * (e.g. "1700000000000"); a parse failure or any other exception yields null and nothing is
     * stored.
     */
    public String createExtendedLogEntryOptional(String subProtocol, String action, String timestamp, String errorCode, String extendedData, boolean anytime) {
        try {
            if (application.getAccountBusiness().isLoggedIn() || anytime) {
                long time = Long.parseLong(timestamp);
                String keyLog = TimeHelper.formatTime(time) + "|" + subProtocol;
                DelimitedRecord log = new DelimitedRecord(keyLog, action, extendedData, errorCode);
                return buildLogLine(log);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String createLogEntryOptional(String subProtocol, String action, String timestamp, String errorCode, boolean anytime) {
        try {
            if (application.getAccountBusiness().isLoggedIn() || anytime) {
                long time = Long.parseLong(timestamp);
                String keyLog = TimeHelper.formatTime(time) + "|" + subProtocol;
                DelimitedRecord log = new DelimitedRecord(keyLog, action, "", errorCode);
                return buildLogLine(log);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Collection runs in the background and the upload starts from the callback, so uploadLog
     * returns before anything is sent.
     */
    public void uploadLog() {
        Logger.logVerbose(TAG, "startUploadLog");
        collectLogFile(new LogFileCallback() {
            @Override
            public void onLogFileSaved(String filePath) {
                Logger.logVerbose(TAG, "onSaveFileSuccess: " + filePath);
                uploadLogFile(filePath);
            }
        });
    }

    /**
     * Always returns null. The uploaded records and the file are removed only when the JSON
     * response has "code" 200; a missing code counts as -1, so failed uploads keep the data for a
     * later attempt.
     */
    public UploadRequest uploadLogFile(final String filePath) {
        AccountBusiness business = application.getAccountBusiness();
        if (business == null) {
            business = application.getAccountBusiness();
        }

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.SEND_LOG_KPI);
        long timeStamp = TimeHelper.getServerTime();
        String msisdn = business.getMsisdn();
        // Request signature over msisdn + token + timestamp, keyed with the token
        String rawData = msisdn + business.getToken() + timeStamp;
        String security = SecurityUtils.createSignature(application, rawData, business.getToken());
        try {
            HttpRequest.create(url)
                    .addFile("uploadfile", filePath)
                    .addParam("msisdn", business.getMsisdn())
                    .addParam("timestamp", String.valueOf(timeStamp))
                    .addParam("security", security)
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Logger.logVerbose(TAG, "onUploadComplete: " + data);
                            try {
                                JSONObject object = new JSONObject(data);
                                int code = object.has("code") ? object.getInt("code") : -1;
                                if (code == HttpURLConnection.HTTP_OK) {
                                    long lastTimeUpload = System.currentTimeMillis();
                                    // Stored before clearing so a clear failure still records the
                                    // successful upload time.
                                    preferences.edit().putLong("PREF_LAST_TIME_UPLOAD_LOG", lastTimeUpload).apply();
                                    logStore.deleteOldest(collectedLogCount);
                                    FileUtils2.deleteFile(application, filePath);
                                }
                            } catch (Exception ignore) {
                            }
                        }

                    })
                    .start();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

        return null;
    }


    /**
     * Uploads only with a network, a user info and auto-reconnect enabled. With no stored logs the
     * last-upload time is still updated, marking the period as handled.
     */
    public void uploadLogIfNeeded() {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            return;
        }
        UserInfo2 userInfo = application.getAccountBusiness().getUserInfo();
        boolean shouldUpload = application.getAccountBusiness().shouldAutoReconnect() && userInfo != null;
            if (shouldUpload) {
                ArrayList<DelimitedRecord> logs = LogKqiDao.getInstance(application).getAllLogs();
                if (logs == null || logs.isEmpty()) {
                    Logger.logVerbose(TAG, "no log yesterday");
                    long timeToUpload =  System.currentTimeMillis();
                    preferences.edit().putLong("PREF_LAST_TIME_UPLOAD_LOG", timeToUpload).apply();
                } else {
                    uploadLog();
                }
            }
    }
}
