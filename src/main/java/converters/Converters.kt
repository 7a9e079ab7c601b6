package converters

import androidx.room.TypeConverter
import com.jalrolix.mocha.module.valtelix.model.DownloadState

/**
 * Room type converters of AppDatabase: a download state is stored by its name (the songs
 * table's download_state TEXT column).
 */
class Converters {
    @TypeConverter
    fun fromDownloadState(state: DownloadState?): String? = state?.name

    @TypeConverter
    fun toDownloadState(value: String?): DownloadState? =
        value?.let { name -> DownloadState.values().firstOrNull { it.name == name } }
}
