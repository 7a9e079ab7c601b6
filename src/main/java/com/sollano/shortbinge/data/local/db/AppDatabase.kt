/*
 * Room database holding favorites, log entries and download events. Callers reach it through one
 * process-wide instance, built lazily from the application context. getDatabase uses
 * double-checked locking on a volatile field so concurrent callers share that instance. The
 * builder registers a migration that creates a songs table when upgrading from schema version 1 to
 * 2.
 */
package com.sollano.shortbinge.data.local.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import converters.Converters

import com.sollano.shortbinge.data.local.db.entity.Favorite

import dao.FavoriteDao
import dao.SongDao

import entities.DownloadEvent
import entities.LogEntry

@Database(
    entities = [Favorite::class, LogEntry::class, DownloadEvent::class],
    version = 2,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getFavoriteDao(): FavoriteDao

    abstract fun getSongDao(): SongDao


    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                // Checks again inside the lock, so a thread that waited here returns the instance
                // another thread just built instead of opening a second database.
                instance?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "VIDEO_DB"
                )
                    .addMigrations(MIGRATION_1_2)
                    .build()
                this.instance = instance
                instance
            }
        }

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `songs` (
                `id` TEXT NOT NULL PRIMARY KEY,
                `title` TEXT NOT NULL,
                `imageUrl` TEXT NOT NULL,
                `downloadUrl` TEXT NOT NULL,
                `mediaUrl` TEXT NOT NULL,
                `localPath` TEXT,
                `fileSize` INTEGER,
                `download_state` TEXT NOT NULL,
                `createdAt` INTEGER NOT NULL,
                `updatedAt` INTEGER NOT NULL
            )
        """.trimIndent()
                )
            }
        }
    }

}
