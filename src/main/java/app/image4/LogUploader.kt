/*
 * Stores log entries through the app database DAO and uploads them as a text file at most once per
 * calendar day. recordLog stamps each entry with the time, the platform, the tracking source and
 * the device id, and inserts it in a coroutine on AppScope, so the call returns before the row is
 * stored. uploadLogs checks the network and the last upload time, then hands off to
 * saveLogsToFile, which reads every row and writes a file. The UploadCallback then sends that file
 * through ApiClient. Only a successful response stores the upload time under the "user" preference
 * key, clears the rows and deletes the file.
 */
package app.image4

import app.api.ApiClient
import entities.LogEntry
import app.scope.AppScope
import app.util.AppLog
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import kotlinx.coroutines.launch

class LogUploader {
    companion object {
        private var singleton: LogUploader? = null
        private val  logTag = LogUploader::class.java

        /**
         * The synchronized getter builds the object on first access and returns that same object
         * on every later call.
         */
        val instance: LogUploader
            @Synchronized @JvmName("instanceOf") get() {
                if (singleton == null) {
                    synchronized(LogUploader::class.java) {
                        singleton = LogUploader()
                    }
                }
                return singleton!!
            }

        /**
         * Gives callers that use a method call the same object as instance.
         */
        fun getInstance(): LogUploader = instance
    }

    /**
     * Overwritten with every row read on each saveLogsToFile run.
     */
    private var cachedLogs = emptyList<LogEntry>()

    /**
     * Runs asynchronously, so the rows may still exist right after this returns; uploadLogs calls
     * it only after a successful upload.
     */
    fun clearLogs() {
        AppScope.getScope().launch {
            App.getInstance().database.getFavoriteDao().clear()
        }
    }

    private fun insertLog(log: LogEntry) {
        AppScope.getScope().launch {
            App.getInstance().database.getFavoriteDao().insert(log)
        }
    }

    /**
     * If there are no rows, onFileError is called and no file is written. Otherwise each entry's
     * toString becomes one newline-terminated line, so three entries give three lines. Both
     * callbacks run inside the launched coroutine.
     */
    private fun saveLogsToFile(callback: UploadCallback) {
        AppScope.getScope().launch {
            cachedLogs = App.getInstance().database.getFavoriteDao().getAll()
            if (CollectionUtils.isEmpty(cachedLogs)) {
                callback.onFileError()
            } else {
                val logData = StringBuilder()
                cachedLogs.forEach {
                    logData.append(it.toString()).append("\n")
                }
                val filePath = com.jalrolix.mocha.helper.FileUtils2.writeTextToFile(App.getInstance(),  "logKQI", logData.toString())
                AppLog.infoAll(logTag,"logKQI: $logData")
                callback.onFileSaved(filePath)
            }
        }
    }


    fun recordLog(type: String, content: String, outcome: Int, elapsedMs: Long) {
        // The time is taken when recordLog is called, formatted as yyyy-MM-dd HH:mm:ss, not when
        // the row is inserted.
        val timestamp = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        insertLog(LogEntry(
            0,
            timestamp,
            type,
            content,
            "Android",
            UserSession.instance.getTrackingSource(),
            UserSession.instance.deviceId,
            outcome,
            elapsedMs
        ))
    }

    fun uploadLogs() {
        if (!NetworkUtils.isConnected()) {
            return
        }
        // A value of 0 means no upload has been recorded yet.
        val uploadTime = SPUtils.getInstance("user").getLong("pref_time_upload_log_kqi")
        // A failed upload leaves the stored time unchanged, so the next call on the same day tries
        // again; after a success, later calls that day do nothing.
        if (uploadTime == 0L || !TimeUtils.isToday(uploadTime)) {
            saveLogsToFile(object : UploadCallback {
                override fun onFileSaved(filePath: String) {
                    AppLog.infoAll(logTag,"saveFileSuccess: $filePath")
                    ApiClient.uploadFile(filePath, object :
                        CallbackApiListener<BaseResponse<Any>?> {
                        override fun onLoading() {}
                        override fun onLoadedFailure(error: CommonException) {
                            AppLog.errorAll(logTag,"uploadFileFail: " + error.message)
                        }

                        override fun onLoadedSuccess(baseResponse: BaseResponse<Any>?) {
                            AppLog.errorAll(logTag,"uploadFileSuccess: $baseResponse")
                            // A null response or one that is not marked as a success keeps both
                            // the rows and the file.
                            if (baseResponse != null && baseResponse.isSuccess) {
                                SPUtils.getInstance("user")
                                    .put("pref_time_upload_log_kqi", System.currentTimeMillis())
                                clearLogs()
                                FileUtils.delete(filePath)
                            }
                        }
                    })
                }

                override fun onFileError() {
                    AppLog.infoAll(logTag,"saveFileError")
                }
            })
        }
    }

    /**
     * Reports whether saveLogsToFile produced a file path or found nothing to write.
     */
    interface UploadCallback {
        fun onFileSaved(filePath: String)
        fun onFileError()
    }
}
