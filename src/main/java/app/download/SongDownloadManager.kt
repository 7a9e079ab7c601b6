/*
 * Downloads songs as MP3 files into the app's external Music/Downloads folder and keeps each
 * song's download state in the DAO and in one listener. startDownload cancels any running job for
 * the same song id, then launches a new coroutine on an IO scope. That coroutine waits for the old
 * job to finish, marks the song DOWNLOADING, streams the HTTP body to disk and checks that the
 * file is complete. It then records SUCCESS, FAILED or (on cancellation) PENDING. activeJobs,
 * keyed by song id, is the shared state that lets a later call find and cancel the running job.
 */
package app.download

import android.content.Context
import android.os.Environment
import app.ui.common.ToastUtil
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.halotel.superapp.R
import com.jalrolix.mocha.module.valtelix.model.AllModel
import com.jalrolix.mocha.module.valtelix.model.DownloadState
import dao.SongDao
import entities.DownloadEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Download manager: lưu file MP3 vào external storage, quản lý state qua songDao.
 *
 * Tên file lưu: {songId}_{sanitizedTitle}.mp3
 */
class SongDownloadManager(private val context: Context, private val songDao: SongDao) {

    /**
     * Creates the Downloads subfolder under the app-specific Music directory on first use, so
     * later calls reuse it.
     */
    private fun ensureDownloadDir(): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Downloads").also {
            if (!it.exists()) it.mkdirs()
        }

    /**
     * Every character outside letters, digits, dot, underscore and hyphen becomes an underscore,
     * e.g. "My Song!" gives "My_Song_".
     */
    private fun sanitizeTitle(title: String): String =
        title.replace(Regex("[^a-zA-Z0-9._-]"), "_")

    /**
     * The connect, read and write limits apply to each operation, while callTimeout caps the whole
     * request, body streaming included, at 300 s. Exceeding it throws an IOException, which ends
     * in the FAILED branch.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .callTimeout(300, TimeUnit.SECONDS)
        .build()

    /** activeJobs: quản lý job coroutine đang chạy theo songId */
    private val activeJobs = ConcurrentHashMap<String, Job>()
    /**
     * Holds only one listener at a time; a new call replaces it and null detaches it.
     */
    private var listener: DownloadListener? = null

    // CoroutineScope riêng cho manager, dùng SupervisorJob
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun setListener(listener: DownloadListener?) {
        this.listener = listener
    }

    /**
     * Dispatch state mới về UI layer.
     * totalBytes: bytes downloaded so far
     */
    fun dispatchSongState(songId: String, newState: DownloadState, totalBytes: Long = 0) {
        // Runs on the caller's thread; startDownload always calls it inside Dispatchers.Main.
        listener?.onDownloadState(songId, newState, totalBytes)
    }

    /** Lưu DownloadEvent qua songDao với state mới */
    private suspend fun saveSongRecord(event: DownloadEvent, state: DownloadState) {
        // Mutates the passed event in place, so the caller's object also carries the new state and
        // timestamp.
        event.state = state
        event.updatedAt = System.currentTimeMillis()
        songDao.updateSong(event)
    }

    /**
     * Xoá file local của bài hát khỏi device storage.
     */
    suspend fun deleteSongFile(songId: String) {
        // Only the file is removed; the stored record, its state and filePath stay unchanged. No
        // record or no path means nothing happens.
        val song = songDao.getSongById(songId)
        song?.filePath?.let { filePath ->
            val file = File(filePath)
            if (file.exists()) file.delete()
        }
    }

    /**
     * Tạo DownloadEvent từ AllModel và bắt đầu download.
     */
    fun startDownloadFromModel(model: AllModel) {
        // Throws NullPointerException on the calling thread if the conversion yields null, before
        // any job starts.
        val event = AllModel.fromAllModel(model)!!
        startDownload(event)
    }

    fun startDownload(song: DownloadEvent) {
        val songId = song.id.toString()

        val previousJob = activeJobs[songId]
        // Cancels the running download for this id so only one job writes this song's file at a
        // time.
        previousJob?.cancel()

        val job = scope.launch {
            try {
                // Waits for the cancelled job to finish its cleanup, such as deleting its partial
                // file and saving PENDING, before this job starts writing.
                previousJob?.join()
                try {
                    // Reuses an existing record so its stored fields are kept; otherwise the given
                    // event is inserted first.
                    var songEntity = songDao.getSongById(songId)
                    if (songEntity == null) {
                        songDao.insertSong(song)
                        songEntity = song
                    }

                    saveSongRecord(songEntity, DownloadState.DOWNLOADING)
                    withContext(Dispatchers.Main) {
                        dispatchSongState(songId, DownloadState.DOWNLOADING)
                        ToastUtil.show(context, context.getString(R.string.label_download_start, song.name))
                    }

                    val targetDir = ensureDownloadDir()
                    // For example, id 42 and name "My Song!" give "42_My_Song_.mp3", so a
                    // re-download overwrites the same file.
                    val fileName = "${song.id}_${sanitizeTitle(song.name)}.mp3"
                    val destFile = File(targetDir, fileName)
                    val request = Request.Builder().url(song.downloadUrl).build()
                    FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
                        if (!response.isSuccessful) {
                            throw java.io.IOException("Download failed: ${response.code}")
                        }
                        val source = response.body?.source() ?: throw java.io.IOException("Response body is null")
                        val expectedBytes = response.body?.contentLength() ?: 0L
                        val sink = destFile.sink().buffer()
                        var totalBytesRead = 0L

                        try {
                            val buffer = Buffer()
                            var bytesRead: Long
                            // Each read moves up to 8192 bytes into the buffer and returns -1 at
                            // end of stream; ensureActive throws CancellationException between
                            // chunks once the job is cancelled.
                            while (source.read(buffer, 8192).also { bytesRead = it } != -1L) {
                                ensureActive()
                                sink.write(buffer, bytesRead)
                                totalBytesRead += bytesRead
                            }
                            // Closing flushes the buffered sink, so destFile.length() below counts
                            // every byte written.
                            sink.close()

                            val finalBytes = destFile.length()
                            // contentLength() is -1 when the length is unknown, which selects the
                            // else branch. With 5000 expected bytes, 5000 read and 5000 on disk,
                            // the download succeeds; 4000 read fails.
                            val isComplete = if (expectedBytes > 0) {
                                totalBytesRead >= expectedBytes && finalBytes >= expectedBytes
                            } else {
                                finalBytes > 0 && totalBytesRead > 0 && finalBytes == totalBytesRead
                            }
                            if (isComplete) {
                                songEntity.fileSize = finalBytes
                                songEntity.state = DownloadState.SUCCESS
                                songEntity.filePath = destFile.absolutePath
                                songEntity.updatedAt = System.currentTimeMillis()
                                songDao.updateSong(songEntity)
                                withContext(Dispatchers.Main) {
                                    dispatchSongState(songId, DownloadState.SUCCESS, finalBytes)
                                    ToastUtil.show(context, context.getString(R.string.label_download_success, song.name))
                                }
                            } else {
                                if (destFile.exists()) destFile.delete()
                                throw IOException("Incomplete download: $totalBytesRead bytes")
                            }
                        } catch (e: Exception) {
                            sink.close()
                            if (destFile.exists()) destFile.delete()
                            throw e
                        }
                    }

                } catch (e: CancellationException) {
                    // NonCancellable lets the suspending DAO update and the dispatch run even
                    // though this job is already cancelled.
                    withContext(NonCancellable) {
                        saveSongRecord(song, DownloadState.PENDING)
                        withContext(Dispatchers.Main) {
                            dispatchSongState(songId, DownloadState.PENDING)
                        }
                    }
                } catch (e: Exception) {
                    // HTTP errors, a null body, incomplete downloads and other I/O errors all end
                    // here.
                    saveSongRecord(song, DownloadState.FAILED)
                    withContext(Dispatchers.Main) {
                        dispatchSongState(songId, DownloadState.FAILED)
                        ToastUtil.show(context, context.getString(R.string.label_download_fail, song.name))
                    }
                }
            } finally {
                // Removes the entry only if it still maps to this job, so a newer job registered
                // for the same id stays in the map.
                activeJobs.remove(songId, coroutineContext.job)
            }
        }

        activeJobs[songId] = job
    }

}
