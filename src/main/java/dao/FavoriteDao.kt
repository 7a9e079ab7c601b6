package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entities.LogEntry

/**
 * AppDatabase's dao for the stored log entries (LogUploader records, reads and clears them).
 */
@Dao
interface FavoriteDao {
    @Insert
    suspend fun insert(entry: LogEntry)

    @Query("SELECT * FROM log_entry ORDER BY id")
    suspend fun getAll(): List<LogEntry>

    @Query("DELETE FROM log_entry")
    suspend fun clear()
}
