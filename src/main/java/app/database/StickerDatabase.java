/*
 * Persists sticker collections, sticker items and recently used stickers in three SQLite tables
 * through one shared instance that is created lazily. For inserts and updates, the private
 * *ToValues helpers flatten model objects into ContentValues. The public cursorTo* methods read
 * rows back by column position, so they depend on the table's column order. Both database handles
 * are taken once in the constructor and reused by every later call. Batch writes each run inside
 * one transaction, and most failures are logged rather than thrown, so callers see empty or
 * partial lists, unchanged objects or -1 ids.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StickerDatabase {
    private static String TAG = "u";
    /**
     * The shared instance, created on the first getInstance call; nothing in this class ever
     * clears it.
     */
    private static StickerDatabase instance;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    /**
     * Takes the writable handle first, then the readable one, from MochaDatabaseHelper's static
     * methods. Later methods use these two fields without reopening them, and several of them
     * treat a null handle as a no-op.
     */
    private StickerDatabase(ApplicationController applicationController) {
        applicationController.getDatabase();
        this.writableDb = MochaDatabaseHelper.obtainWritableDatabase();
        applicationController.getDatabase();
        this.readableDb = MochaDatabaseHelper.obtainReadableDatabase();
    }

    /**
     * The static synchronized method and the inner block both lock StickerDatabase.class, so
     * concurrent first calls construct only one instance. The argument is used only on that first
     * call and ignored afterwards.
     */
    public static synchronized StickerDatabase getInstance(ApplicationController applicationController) {
        StickerDatabase stickerDatabase;
        synchronized (StickerDatabase.class) {
            if (instance == null) {
                instance = new StickerDatabase(applicationController);
            }
            stickerDatabase = instance;
        }
        return stickerDatabase;
    }

    /**
     * Writes only the item id, collection id and time; the recent row's own id column is never in
     * these values, so updateRecent cannot change a row's key.
     */
    private ContentValues recentItemToValues(StickerItem2 stickerItem2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("recent_item_id", Integer.valueOf(stickerItem2.getItemId()));
        contentValues.put("recent_collection_id", Integer.valueOf(stickerItem2.getCollectionId()));
        contentValues.put("recent_time", Long.valueOf(stickerItem2.getRecentTime()));
        return contentValues;
    }

    /**
     * Covers every sticker_table column except the sticker_id key, so an update through these
     * values rewrites all other columns of the matched row. The two flags are stored as 1 or 0.
     */
    private ContentValues stickerToValues(StickerItem2 stickerItem2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("item_id", Integer.valueOf(stickerItem2.getItemId()));
        contentValues.put("collection_id", Integer.valueOf(stickerItem2.getCollectionId()));
        contentValues.put("type", stickerItem2.getType());
        contentValues.put("image_path", stickerItem2.getImagePath());
        contentValues.put("voice_path", stickerItem2.getVoicePath());
        if (stickerItem2.isDownloadImage()) {
            contentValues.put("is_download_image", 1);
        } else {
            contentValues.put("is_download_image", 0);
        }
        if (stickerItem2.isDownloadVoice()) {
            contentValues.put("is_download_voice", 1);
        } else {
            contentValues.put("is_download_voice", 0);
        }
        return contentValues;
    }

    /**
     * Used by both inserts and updates, and it includes COLLECTION_SERVER_ID, so an update keyed
     * on that column writes the same server id back. The put order here does not matter, because
     * cursorToCollection reads by position and the positions come from the table definition.
     */
    private ContentValues collectionToValues(StickerCollection stickerCollection) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("COLLECTION_SERVER_ID", Integer.valueOf(stickerCollection.getServerId()));
        contentValues.put("COLLECTION_NUMBER", Integer.valueOf(stickerCollection.getNumberSticker()));
        if (stickerCollection.isDownloaded()) {
            contentValues.put("COLLECTION_DOWNLOADED", 1);
        } else {
            contentValues.put("COLLECTION_DOWNLOADED", 0);
        }
        contentValues.put("COLLECTION_ICON_PATH", stickerCollection.getCollectionIconPath());
        contentValues.put("COLLECTION_TYPE", Integer.valueOf(stickerCollection.getCollectionType()));
        contentValues.put("COLLECTION_NAME", stickerCollection.getCollectionName());
        contentValues.put("COLLECTION_COLUMN_10", Integer.valueOf(stickerCollection.getCollectionState()));
        contentValues.put("COLLECTION_IMAGE_PREVIEW", stickerCollection.getCollectionPreviewPath());
        // lastSticky is stored as text; for example, 1500 becomes "1500". cursorToCollection turns
        // it back into a number through NumberParser, passing 0L as the fallback.
        contentValues.put("COLLECTION_COLUMN_9", String.valueOf(stickerCollection.getLastSticky()));
        if (stickerCollection.isNew()) {
            contentValues.put("IS_NEW", 1);
        } else {
            contentValues.put("IS_NEW", 0);
        }
        contentValues.put("COLLECTION_IS_DEFAULT", Integer.valueOf(stickerCollection.isDefault()));
        // A zero value is left out of the map. An update then keeps the stored value, and an
        // insert leaves the column to the table's default.
        if (stickerCollection.getLastLocalUpdate() != 0) {
            contentValues.put("COLLECTION_LAST_LOCAL_UPDATE", Long.valueOf(stickerCollection.getLastLocalUpdate()));
        }
        contentValues.put("COLLECTION_PREFIX", stickerCollection.getCollectionPrefix());
        contentValues.put("COLLECTION_IS_STICKY", Integer.valueOf(stickerCollection.isSticky()));
        contentValues.put("COLLECTION_LAST_SERVER_UPDATE", Long.valueOf(stickerCollection.getLastServerUpdate()));
        contentValues.put("COLLECTION_LAST_ITEM_UPDATE", Long.valueOf(stickerCollection.getLastInfoUpdate()));
        contentValues.put("COLLECTION_ORDER", Integer.valueOf(stickerCollection.getOrder()));
        return contentValues;
    }

    /**
     * Tolerates null, because the read methods also call it on their early return where no cursor
     * was opened.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Empties only the recent table; collections and stickers are untouched. A failure is logged,
     * not thrown.
     */
    public void deleteAllRecent() {
        try {
            this.writableDb.execSQL("DELETE FROM sticker_recent_table");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteAllTable", e);
        }
    }

    /**
     * Two separate statements run outside any transaction: if the second one throws, the
     * collection rows stay deleted and the error is only logged.
     */
    public void clearAll() {
        try {
            this.writableDb.execSQL("DELETE FROM STICKER_COLLECTION");
            this.writableDb.execSQL("DELETE FROM sticker_table");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteAllTable", e);
        }
    }

    /**
     * Deletes each item by its sticker_id inside one transaction. If any delete throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. A null or
     * empty list, or a null writable handle, makes the call a no-op.
     */
    public void deleteStickers(List<StickerItem2> list) {
        if (!(list == null || list.isEmpty() || this.writableDb == null)) {
            try {
                this.writableDb.beginTransaction();
                try {
                    for (StickerItem2 stickerItem2 : list) {
                        this.writableDb.delete("sticker_table", "sticker_id = " + stickerItem2.getId(), null);
                    }
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Returns an empty list when the readable handle is null, the table is empty or the cursor
     * cannot reach its first row. If mapping a row throws, the error is logged and the rows
     * gathered so far are returned. Throwables that are not Exceptions close the cursor and
     * propagate.
     */
    public List<StickerCollection> getAllCollections() {
        Cursor cursor = null;
        List<StickerCollection> emptyList = new ArrayList<>();
        try {
            if (this.readableDb == null) {
                closeCursor(null);
                return emptyList;
            }
            cursor = this.readableDb.rawQuery("SELECT * FROM STICKER_COLLECTION", null);
            // The count check together with moveToFirst lets the do-while read the current row
            // before advancing. With 3 rows, it adds rows 0, 1 and 2 and stops when moveToNext
            // returns false.
            if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
                emptyList = new ArrayList<>();
                do {
                    emptyList.add(cursorToCollection(cursor));
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return emptyList;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getAllStrangerPhoneNumber ", e);
            closeCursor(cursor);
            return emptyList;
        } catch (Throwable throwable) {
            closeCursor(cursor);
            throw throwable;
        }
    }

    /**
     * Follows the same read pattern as getAllCollections, except that the cursor is closed after
     * the try. A row that fails to map is logged, and the loop falls through to the close,
     * returning the partial list.
     */
    public ArrayList<StickerItem2> getAllStickers() {
        Cursor cursor = null;
        ArrayList<StickerItem2> arrayList = new ArrayList<>();
        try {
            if (this.readableDb == null) {
                closeCursor(null);
                return arrayList;
            }
            cursor = this.readableDb.rawQuery("SELECT * FROM sticker_table", null);
            if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
                do {
                    arrayList.add(cursorToSticker(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } catch (Throwable throwable) {
            closeCursor(cursor);
            throw throwable;
        }
        closeCursor(cursor);
        return arrayList;
    }

    /**
     * Rows are mapped with cursorToRecent, so only the id, sub type, collection id and recent time
     * are set. Paths, type and download flags are left unset on these items.
     */
    public ArrayList<StickerItem2> getAllRecentStickers() {
        Cursor cursor = null;
        ArrayList<StickerItem2> arrayList = new ArrayList<>();
        try {
            if (this.readableDb == null) {
                closeCursor(null);
                return arrayList;
            }
            cursor = this.readableDb.rawQuery("SELECT * FROM sticker_recent_table", null);
            if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
                do {
                    arrayList.add(cursorToRecent(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } catch (Throwable throwable) {
            closeCursor(cursor);
            throw throwable;
        }
        closeCursor(cursor);
        return arrayList;
    }

    /**
     * Reads 18 columns by position. Indices 3 and 10 are flags, where any non-zero value means
     * true, and index 8 is the text written from getLastSticky. If the table's column order
     * changes, every following field shifts with it.
     */
    public StickerCollection cursorToCollection(Cursor cursor) {
        StickerCollection stickerCollection = new StickerCollection();
        stickerCollection.setLocalId(cursor.getInt(0));
        stickerCollection.setServerId(cursor.getInt(1));
        stickerCollection.setNumberSticker(cursor.getInt(2));
        if (cursor.getInt(3) == 0) {
            stickerCollection.setDownloaded(false);
        } else {
            stickerCollection.setDownloaded(true);
        }
        stickerCollection.setCollectionIconPath(cursor.getString(4));
        stickerCollection.setCollectionName(cursor.getString(5));
        stickerCollection.setCollectionType(cursor.getInt(6));
        stickerCollection.setCollectionPreviewPath(cursor.getString(7));
        stickerCollection.setLastSticky(NumberParser.parseLongOrDefault(cursor.getString(8), 0L));
        stickerCollection.setCollectionState(cursor.getInt(9));
        if (cursor.getInt(10) == 0) {
            stickerCollection.setIsNew(false);
        } else {
            stickerCollection.setIsNew(true);
        }
        stickerCollection.setIsDefault(cursor.getInt(11));
        stickerCollection.setLastLocalUpdate(cursor.getLong(12));
        stickerCollection.setCollectionPrefix(cursor.getString(13));
        stickerCollection.setIsSticky(cursor.getInt(14));
        stickerCollection.setLastServerUpdate(cursor.getLong(15));
        stickerCollection.setLastInfoUpdate(cursor.getLong(16));
        stickerCollection.setOrder(cursor.getInt(17));
        return stickerCollection;
    }

    /**
     * Positional mapping of sticker_table: 0 id, 1 item (sub type), 2 collection, 3 type, 4
     * image, 5 voice, 6 and 7 the download flags, where any non-zero value counts as true.
     */
    public StickerItem2 cursorToSticker(Cursor cursor) {
        StickerItem2 stickerItem2 = new StickerItem2();
        stickerItem2.setId(cursor.getLong(0));
        stickerItem2.setCollectionId(cursor.getInt(2));
        stickerItem2.setSubType(cursor.getInt(1));
        stickerItem2.setImagePath(cursor.getString(4));
        stickerItem2.setVoicePath(cursor.getString(5));
        stickerItem2.setType(cursor.getString(3));
        if (cursor.getInt(6) == 0) {
            stickerItem2.setDownloadImage(false);
        } else {
            stickerItem2.setDownloadImage(true);
        }
        if (cursor.getInt(7) == 0) {
            stickerItem2.setDownloadVoice(false);
        } else {
            stickerItem2.setDownloadVoice(true);
        }
        return stickerItem2;
    }

    /**
     * Positions 0, 1, 3 and 4 (id, item, collection, time) are read and position 2 (the server
     * id) is skipped: the recent table's columns that recentItemToValues writes.
     */
    public StickerItem2 cursorToRecent(Cursor cursor) {
        StickerItem2 stickerItem2 = new StickerItem2();
        stickerItem2.setId(cursor.getLong(0));
        stickerItem2.setCollectionId(cursor.getInt(3));
        stickerItem2.setSubType(cursor.getInt(1));
        stickerItem2.setRecentTime(cursor.getLong(4));
        return stickerItem2;
    }

    /**
     * Inserts all collections in one transaction and writes each returned row id into the object's
     * local id. SQLiteDatabase.insert returns -1 for a row it could not insert, and that value is
     * stored as is. If an exception leaves the loop, endTransaction rolls back every insert in the
     * batch.
     */
    public void insertCollections(List<StickerCollection> list) {
        if (list != null && !list.isEmpty() && this.writableDb != null) {
            try {
                this.writableDb.beginTransaction();
                try {
                    for (StickerCollection stickerCollection : list) {
                        stickerCollection.setLocalId(this.writableDb.insert("STICKER_COLLECTION", null, collectionToValues(stickerCollection)));
                    }
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * When an exception interrupts the batch, every item gets id -1, including items whose insert
     * had already returned an id, because endTransaction rolls all of them back.
     */
    public void insertStickers(List<StickerItem2> list) {
        if (list != null && !list.isEmpty() && this.writableDb != null) {
            try {
                this.writableDb.beginTransaction();
                try {
                    for (StickerItem2 stickerItem2 : list) {
                        stickerItem2.setId(this.writableDb.insert("sticker_table", null, stickerToValues(stickerItem2)));
                    }
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    for (StickerItem2 stickerItem2 : list) {
                        stickerItem2.setId(-1L);
                    }
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Wraps a single insert in a transaction. The local id becomes the new row id, or -1 if SQLite
     * reports that the insert failed.
     */
    public void insertCollection(StickerCollection stickerCollection) {
        if (stickerCollection != null && this.writableDb != null) {
            try {
                this.writableDb.beginTransaction();
                try {
                    stickerCollection.setLocalId(this.writableDb.insert("STICKER_COLLECTION", null, collectionToValues(stickerCollection)));
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Uses no transaction and no null check. The values are built before the try, so a null item
     * throws to the caller. A null writable handle is caught, logged, and leaves the id unchanged.
     */
    public void insertSticker(StickerItem2 stickerItem2) {
        ContentValues stickerToValues = stickerToValues(stickerItem2);
        try {
            stickerItem2.setId(this.writableDb.insert("sticker_table", null, stickerToValues));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Returns the new row id, or -1, either from SQLite on failure or from the catch. The item's
     * own id is not set here, so deleteRecent and updateRecent can find this row only if the
     * caller stores this result on the item.
     */
    public long insertRecent(StickerItem2 stickerItem2) {
        ContentValues recentItemToValues = recentItemToValues(stickerItem2);
        try {
            return this.writableDb.insert("sticker_recent_table", null, recentItemToValues);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return -1;
        }
    }


    /**
     * Uses the same transactional batch as deleteStickers, but the recent table is keyed by its id
     * column, so these items need ids such as those read by cursorToRecent.
     */
    public void deleteRecents(List<StickerItem2> list) {
        if (!(list == null || list.isEmpty() || this.writableDb == null)) {
            try {
                this.writableDb.beginTransaction();
                try {
                    for (StickerItem2 stickerItem2 : list) {
                        this.writableDb.delete("sticker_recent_table", "id = " + stickerItem2.getId(), null);
                    }
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Performs a single delete without a transaction; a null item does nothing, and a failure,
     * including a null handle, is logged.
     */
    public void deleteRecent(StickerItem2 stickerItem2) {
        if (stickerItem2 != null) {
            try {
                this.writableDb.delete("sticker_recent_table", "id = " + stickerItem2.getId(), null);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Matches rows by server id, not local id; an update that matches no row changes nothing and
     * inserts nothing. All updates share one transaction and roll back together if one throws. A
     * null writable handle makes beginTransaction throw, and the outer catch logs it.
     */
    public void updateCollections(List<StickerCollection> list) {
        if (!(list == null || list.isEmpty())) {
            try {
                this.writableDb.beginTransaction();
                try {
                    for (StickerCollection stickerCollection : list) {
                        this.writableDb.update("STICKER_COLLECTION", collectionToValues(stickerCollection), "COLLECTION_SERVER_ID = " + stickerCollection.getServerId(), null);
                    }
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Rewrites every column except the key for each item whose sticker_id equals getId, all in one
     * transaction that rolls back as a whole on an exception.
     */
    public void updateStickers(List<StickerItem2> list) {
        if (!(list == null || list.isEmpty() || this.writableDb == null)) {
            try {
                this.writableDb.beginTransaction();
                try {
                    for (StickerItem2 stickerItem2 : list) {
                        this.writableDb.update("sticker_table", stickerToValues(stickerItem2), "sticker_id = " + stickerItem2.getId(), null);
                    }
                    this.writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                } finally {
                    this.writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Performs a single update keyed by server id, outside a transaction; a null collection is
     * ignored.
     */
    public void updateCollection(StickerCollection stickerCollection) {
        if (stickerCollection != null) {
            try {
                this.writableDb.update("STICKER_COLLECTION", collectionToValues(stickerCollection), "COLLECTION_SERVER_ID = " + stickerCollection.getServerId(), null);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Checks both the item and the writable handle, then updates the row whose sticker_id equals
     * the item's id.
     */
    public void updateSticker(StickerItem2 stickerItem2) {
        if (stickerItem2 != null && this.writableDb != null) {
            try {
                this.writableDb.update("sticker_table", stickerToValues(stickerItem2), "sticker_id = " + stickerItem2.getId(), null);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Rewrites the three recent columns of the row whose id equals the item's id; a zero match
     * count is not reported.
     */
    public void updateRecent(StickerItem2 stickerItem2) {
        if (stickerItem2 != null) {
            try {
                this.writableDb.update("sticker_recent_table", recentItemToValues(stickerItem2), "id = " + stickerItem2.getId(), null);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }
}
