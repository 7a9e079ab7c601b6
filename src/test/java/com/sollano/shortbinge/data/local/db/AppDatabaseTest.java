/*
 * Checks the upgrade of the VIDEO_DB downloads database from version 1 to 2. Room first creates
 * the current schema, then raw SQLite drops the songs table and marks the file as version 1. After
 * AppDatabase.Companion.getDatabase opens the file, a song is stored and read back through the
 * suspending DAO, and the file must report version 2.
 */
package com.sollano.shortbinge.data.local.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.jalrolix.mocha.module.valtelix.model.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import entities.DownloadEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

// The downloads database (VIDEO_DB): a version 1 file is upgraded and then keeps the downloaded songs.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    @Test
    public void versionOneFileIsUpgradedAndKeepsSongs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A version 1 file: today's tables without the songs table that version 2 added.
        AppDatabase current = Room.databaseBuilder(context, AppDatabase.class, "VIDEO_DB").build();
        // build() alone does not create the file, so asking for a writable database makes Room
        // write it now.
        current.getOpenHelper().getWritableDatabase();
        // Closed first so that the raw connection below is the only one on the file.
        current.close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(
                context.getDatabasePath("VIDEO_DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("DROP TABLE songs");
        // This sets SQLite's user_version, which Room reads to decide which migrations to run.
        old.setVersion(1);
        old.close();

        AppDatabase db = AppDatabase.Companion.getDatabase(context);
        DownloadEvent song = new DownloadEvent();
        song.setId("s1");
        song.setName("First song");
        song.setFilePath("/music/s1.mp3");
        song.setState(DownloadState.SUCCESS);
        // runBlocking lets Java call the suspending DAO method by passing it the continuation, and
        // it waits for the call to finish.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> db.getSongDao().insertSong(song, continuation));

        DownloadEvent stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> db.getSongDao().getSongById("s1", continuation));
        assertEquals("First song", stored.getName());
        assertEquals("/music/s1.mp3", stored.getFilePath());
        assertEquals(DownloadState.SUCCESS, stored.getState());
        // Version 2 shows that the upgrade ran and was recorded in the file.
        assertEquals(2, db.getOpenHelper().getReadableDatabase().getVersion());
    }
}
