/*
 * Room data access for downloaded songs: one lookup by id, an insert that replaces, an update, a
 * delete by id and a full listing. Every call suspends, so each must run inside a coroutine.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entities.DownloadEvent

/** The downloaded songs in the "songs" table. */
@Dao
interface SongDao {

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM songs WHERE id = :id LIMIT 1")
    suspend fun getSongById(id: String): DownloadEvent?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: DownloadEvent)

    /**
     * Rows are matched by primary key, so a song with no stored row changes nothing.
     */
    @Update
    suspend fun updateSong(song: DownloadEvent)

    @Query("DELETE FROM songs WHERE id = :id")
    suspend fun deleteSong(id: String)

    /** Every song, the most recently changed first. */
    @Query("SELECT * FROM songs ORDER BY updatedAt DESC")
    suspend fun getAllSongs(): List<DownloadEvent>
}
