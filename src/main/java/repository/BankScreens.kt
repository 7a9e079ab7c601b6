package repository

import app.download.DownloadListener
import app.download.SongDownloadManager
import com.jalrolix.mocha.module.valtelix.model.AllModel
import dao.SongDao
import entities.DownloadEvent

/**
 * The downloaded-songs repository the download screens use: the song rows come from the dao, the
 * files and the download jobs from the download manager.
 */
class BankScreens(private val dao: SongDao, private val manager: SongDownloadManager) {

    /** Starts downloading the song the model describes. */
    fun save(model: AllModel) {
        manager.startDownloadFromModel(model)
    }

    suspend fun fetchSong(id: String): DownloadEvent? = dao.getSongById(id)

    /** Removes the song's file from the device and its row. */
    suspend fun deleteSong(id: String) {
        manager.deleteSongFile(id)
        dao.deleteSong(id)
    }

    suspend fun loadAll(): List<DownloadEvent> = dao.getAllSongs()

    /** Reports the download states to the listener (HaloCoinDownloadDialog's, through DownloadViewModel.removeItem). */
    fun removeListener(listener: DownloadListener?) {
        manager.setListener(listener)
    }
}
