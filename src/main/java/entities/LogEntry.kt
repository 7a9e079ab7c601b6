package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One quality (KQI) log line kept in AppDatabase until LogUploader writes the table to a file and
 * uploads it. An id of 0 lets Room assign the next one.
 */
@Entity(tableName = "log_entry")
data class LogEntry(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val timestamp: String,
    val type: String,
    val content: String,
    val platform: String,
    val source: String,
    val deviceId: String,
    val outcome: Int,
    val elapsedMs: Long
)
