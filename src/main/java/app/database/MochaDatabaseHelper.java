/*
 * Creates and migrates the app's single SQLite file. A fresh install gets every table at the
 * current schema in one pass, while an existing file is brought forward by ordered, version-gated
 * ALTER, CREATE and DROP steps. SQLiteOpenHelper picks the path by comparing the version stored in
 * the file with the one passed to the constructor. Callers first obtain the shared helper through
 * getInstance, then fetch cached read or write handles through the static obtain methods, which
 * reopen a handle once it has been closed. A column-existence probe lets most migration steps run
 * only when their column is absent, so they do not collide with tables that an earlier step
 * created with those columns.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrolix.mocha.util.Logger;

/**
 * The schema in createTables and the chain of steps in onUpgrade must end in the same tables,
 * because a user reaches the current version by one path or the other and later code reads the
 * same columns either way.
 */
public class MochaDatabaseHelper extends SQLiteOpenHelper {

    /**
     * chu y tang database version khi co thay doi trong table
     */
    private static final int DATABASE_VERSION = 67;
    /**
     * File name handed to SQLiteOpenHelper, which keeps the file in the app's default database
     * directory; a different name would point at a new, empty file and trigger onCreate, leaving
     * the old data behind.
     */
    private final static String DATABASE_NAME = "MOCHA.db";
    private final static String logTag = "t";
    /**
     * Process-wide helper, set by the first getInstance call; the static obtain methods read it
     * directly, so they depend on getInstance having run first.
     */
    private static MochaDatabaseHelper instance;
    /**
     * Cached handles shared by all callers; each is replaced only when it is found null or closed,
     * so a closed handle is reopened on the next request rather than handed out.
     */
    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    /**
     * A null cursor factory gives the default cursors; the name and version passed here are what
     * SQLiteOpenHelper checks against the file on first open to choose between onCreate and
     * onUpgrade.
     */
    public MochaDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private boolean hasColumn(SQLiteDatabase database, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // The table name is written into the SQL text as given; every caller in this class
            // passes a fixed literal name.
            cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 1 of the table_info result holds the column name; the others carry
                    // position, type, not-null flag, default value and primary-key flag. The match
                    // uses String.equals and so is case-sensitive, which is why callers spell each
                    // name exactly as it was created.
                    String name = cursor.getString(1);
                    if (column != null) {
                        if (column.equals(name)) {
                            result = true;
                            // Stops at the first match; the loop condition is not evaluated again
                            // after the break.
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged, and the method falls through to return false.
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        } finally {
            // Closing in finally releases the cursor on both the success path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds the full current schema on an empty database. Every table uses IF NOT EXISTS and
     * already includes all the columns that later onUpgrade blocks add, so a new install ends with
     * the same shape that an upgraded file reaches step by step. A new column belongs both in the
     * statement here and in a new version-gated block in onUpgrade, together with a raised
     * DATABASE_VERSION.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS allmodel (id TEXT, name TEXT, singer TEXT, image TEXT, media_url TEXT, url TEXT, type INTEGER, crbt_code TEXT, crbt_price TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS contact (contact_id TEXT, name TEXT, favorite INTEGER, name_unicode TEXT)");
        // MY_REACTION defaults to the text '-1' for any row inserted without it; the version 65
        // step adds the same column with the same default, so both paths agree.
        db.execSQL("CREATE TABLE IF NOT EXISTS message(id INTEGER PRIMARY KEY, content TEXT, is_read INTEGER, sender TEXT, receiver TEXT, time TEXT, thread_id INTEGER, is_send INTEGER, file_type TEXT, packet_id TEXT, status INTEGER, duration INTEGER, file_path TEXT, type TEXT, server_file_id INTEGER, chat_mode INTEGER, file_name TEXT, file_size INTEGER, delivered_members TEXT, MESSAGE_DIRECTION TEXT, MESSAGE_MUSIC_STATE INTEGER, IMAGE_URL TEXT, DIRECT_LINK_MEDIA TEXT, ROOM_INFO TEXT, MESSAGE_FILE_ID_NEW TEXT, MESSAGE_REPLY_DETAIL TEXT, MESSAGE_EXPIRED INTEGER, TAG_CONTENT TEXT, REACTION TEXT, MESSAGE_TARGET_ID_E2E TEXT, MY_REACTION TEXT DEFAULT '-1');");
        db.execSQL("CREATE TABLE IF NOT EXISTS my_account (id INTEGER PRIMARY KEY, is_active INTEGER, phone_number TEXT, name TEXT, token TEXT, avatar_last_change TEXT, status TEXT, gender INTEGER, birthday TEXT, region_code TEXT, birthday_string TEXT, avatar_path TEXT, need_upload INTEGER, permission INTEGER, avno_number TEXT, ic_front TEXT, ic_back TEXT, prekey TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS phone_number (number_id TEXT, number TEXT, status TEXT, lc_avatar TEXT, state INTEGER, is_new INTEGER, contact_id TEXT, name TEXT, add_roster INTEGER, name_unicode TEXT, favorite INTEGER, gender INTEGER, birthday TEXT, number_format_e164 TEXT, birthday_string TEXT, cover TEXT, albums TEXT, permission INTEGER, operator TEXT, prekey TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS thread(id INTEGER PRIMARY KEY, name TEXT, THREAD_IS_GROUP INTEGER, numbers TEXT, thread_chat_room_id TEXT, thread_is_joined INTEGER, num_unread_msg INTEGER, time_last_change TEXT, draft_msg TEXT, background TEXT, last_time_share_music INTEGER, last_time_save_draft INTEGER, thread_state INTEGER, time_last_show_invite TEXT, last_message_id INTEGER, admin_numbers TEXT, group_class INTEGER, pin_message TEXT, last_time_pin TEXT, thread_hidden INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS offical(id INTEGER PRIMARY KEY, offical_id TEXT, name TEXT, avatar_url TEXT, state INTEGER, officer_type INTEGER, room_state INTEGER, service_action TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS block_number (number TEXT)");
        // The LONG columns get NUMERIC affinity in SQLite, because the type name contains none of
        // INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB; whole numbers stored there are still
        // kept as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS STICKER_COLLECTION(COLLECTION_ID INTEGER PRIMARY KEY, COLLECTION_SERVER_ID INTEGER, COLLECTION_NUMBER INTEGER, COLLECTION_DOWNLOADED INTEGER, COLLECTION_ICON_PATH TEXT, COLLECTION_NAME TEXT, COLLECTION_TYPE INTEGER, COLLECTION_IMAGE_PREVIEW TEXT, COLLECTION_COLUMN_9 TEXT, COLLECTION_COLUMN_10 INTEGER, IS_NEW INTEGER, COLLECTION_IS_DEFAULT INTEGER, COLLECTION_LAST_LOCAL_UPDATE LONG, COLLECTION_PREFIX TEXT, COLLECTION_IS_STICKY INTEGER, COLLECTION_LAST_SERVER_UPDATE LONG, COLLECTION_LAST_ITEM_UPDATE LONG, COLLECTION_ORDER INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_message(id INTEGER PRIMARY KEY, mesage_id INTEGER, sender TEXT, time INTEGER, state INTEGER, packet_id TEXT, thread_id INTEGER, reaction INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS media_table (song_id INTEGER, name TEXT, singer TEXT, image_url TEXT, media_url TEXT, url TEXT, type INTEGER, crbt_code TEXT, crbt_price TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sticker_recent_table(id INTEGER PRIMARY KEY, recent_item_id INTEGER, recent_server_id INTEGER, recent_collection_id INTEGER, recent_time INTEGER );");
        // The integer primary key column has the same name as the table itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS STRANGER_TABLE (STRANGER_TABLE INTEGER PRIMARY KEY, STRANGER_PHONE_NUMBER TEXT, STRANGER_PHONE_MY_NAME TEXT, STRANGER_PHONE_FRIEND_NAME TEXT, STRANGER_APP_ID TEXT, STRANGER_UNKNOWN_COLUMN_1 TEXT, STRANGER_UNKNOWN_COLUMN_2 TEXT, STRANGER_CREATE_DATE INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS non_contact_table (non_contact_id INTEGER PRIMARY KEY, non_contact_number TEXT, non_contact_state INTEGER, non_contact_status TEXT, non_contact_last_avatar TEXT, non_contact_gender INTEGER, non_contact_birthday TEXT, non_contact_unknown_column_1 TEXT, non_contact_unknown_column_2 TEXT, non_contact_birthday_string TEXT, non_contact_cover TEXT, non_contact_albums TEXT, non_contact_permission INTEGER, non_contact_operator TEXT, non_contact_prekey TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sticker_table(sticker_id INTEGER PRIMARY KEY, item_id INTEGER, collection_id INTEGER, type TEXT, image_path TEXT, voice_path TEXT, is_download_image INTEGER, is_download_voice INTEGER, sticker_column_8 TEXT, sticer_column_9 INTEGER)");
        // Index on message.thread_id, so per-thread message queries need not scan the whole table;
        // upgraded files get the same index from the version 30 step.
        db.execSQL("CREATE INDEX thread_idx ON message(thread_id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_IMAGE_PROFILE (ID_IMAGE INTEGER PRIMARY KEY, TYPE_IMAGE INTEGER, IMAGE_PATH TEXT, IMAGE_URL TEXT, IS_UPLOADED INTEGER, TIME TEXT, ID_SERVER INTEGER, ID_SERVER_STRING TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS call_history(id INTEGER PRIMARY KEY, friend_number TEXT, owner_number TEXT, direction INTEGER, state INTEGER, call_out INTEGER, time INTEGER, duration INTEGER, count INTEGER, column_1 TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS call_history_detail(id INTEGER PRIMARY KEY, history_id INTEGER, friend_number TEXT, owner_number TEXT, direction INTEGER, state INTEGER, call_out INTEGER, time INTEGER, duration INTEGER, column_1 TEXT );");
        // AUTOINCREMENT stops row ids from being reused after deletes, tracked through SQLite's
        // sqlite_sequence table; config_user and notification below work the same way.
        db.execSQL("CREATE TABLE IF NOT EXISTS note_message (id INTEGER PRIMARY KEY AUTOINCREMENT, thread_type INTEGER, thread_jid TEXT, thread_name TEXT, thread_avatar TEXT, content TEXT, stranger_id INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS config_user (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LOGKQI (id INTEGER PRIMARY KEY, content TEXT, type TEXT, info TEXT, comment TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO (id INTEGER PRIMARY KEY, videoId TEXT, type TEXT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Channel (id INTEGER PRIMARY KEY, channelId TEXT, content TEXT, timeNew TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageImage (id INTEGER PRIMARY KEY, path_ori TEXT, path_new TEXT, data_response TEXT, ratio TEXT, time_upload TEXT, digit TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS POLL (id INTEGER PRIMARY KEY, serverId TEXT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS notification (id INTEGER PRIMARY KEY AUTOINCREMENT,id_server TEXT,title TEXT,body TEXT,type TEXT,url TEXT,deeplink TEXT,image TEXT,large_image TEXT,created_at INTEGER,read_state INTEGER,description TEXT)");

        Logger.logVerbose("sql", "on create table");
    }

    /**
     * Lazy, synchronized singleton: only the first call's Context is used to build the helper, and
     * later calls return that same object whatever context they pass.
     */
    public static synchronized MochaDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MochaDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Returns the shared readable handle and asks the helper for a new one only when none is
     * cached or the cached one has been closed. It reads the static instance without a check, so
     * getInstance must have run earlier in the process.
     */
    public synchronized static SQLiteDatabase obtainReadableDatabase() {
        if (readableDatabase == null || !readableDatabase.isOpen())
            readableDatabase = instance.getReadableDatabase();
        return readableDatabase;
    }

    /**
     * Same caching scheme as the readable handle, kept in its own field. Whichever obtain method
     * first opens the file is the call during which SQLiteOpenHelper runs onCreate or onUpgrade.
     */
    public synchronized static SQLiteDatabase obtainWritableDatabase() {
        if (writableDatabase == null || !writableDatabase.isOpen())
            writableDatabase = instance.getWritableDatabase();
        return writableDatabase;
    }

    /**
     * Runs only when the file has no schema yet; onUpgrade is not called in that case, so
     * createTables alone must produce the current version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createTables(db);
    }

    /**
     * Brings an older file to the current version. Each block is gated as oldVersion <= N &&
     * newVersion > N, so it applies only to files that had not yet passed version N, and blocks
     * run in ascending N so each step sees the tables that earlier steps left. For example,
     * upgrading from 20 to 67 skips every block with N below 20 and runs every block from N = 20
     * on. SQLiteOpenHelper wraps this call in one transaction and records the new version only if
     * it returns without throwing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logDebug(logTag, "onUpgrade oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Steps up to version 20 issue ALTER without a column check and rely on any file at or
        // below that version not having the column yet; from version 22 on, most column additions
        // probe with hasColumn first.
        if (oldVersion <= 6 && newVersion > 6) {
            db.execSQL("ALTER TABLE thread ADD COLUMN draft_msg TEXT;"); // alter column draft to thread_table
        }
        if (oldVersion <= 7 && newVersion > 7) {
            db.execSQL("ALTER TABLE thread ADD COLUMN background TEXT;");
        }
        // Dropping STICKER_COLLECTION discards its rows. The re-created table already holds every
        // later collection column, so for these files the version 24, 32 and 37 checks find their
        // columns and skip. The old STICKER_ITEM_TABLE is removed alongside it.
        if (oldVersion <= 12 && newVersion > 12) {
            Logger.logVerbose(logTag, "drop and re-create sticker");
            db.execSQL("DROP TABLE IF EXISTS STICKER_COLLECTION");
            db.execSQL("DROP TABLE IF EXISTS STICKER_ITEM_TABLE");
            db.execSQL("CREATE TABLE IF NOT EXISTS STICKER_COLLECTION(COLLECTION_ID INTEGER PRIMARY KEY, COLLECTION_SERVER_ID INTEGER, COLLECTION_NUMBER INTEGER, COLLECTION_DOWNLOADED INTEGER, COLLECTION_ICON_PATH TEXT, COLLECTION_NAME TEXT, COLLECTION_TYPE INTEGER, COLLECTION_IMAGE_PREVIEW TEXT, COLLECTION_COLUMN_9 TEXT, COLLECTION_COLUMN_10 INTEGER, IS_NEW INTEGER, COLLECTION_IS_DEFAULT INTEGER, COLLECTION_LAST_LOCAL_UPDATE LONG, COLLECTION_PREFIX TEXT, COLLECTION_IS_STICKY INTEGER, COLLECTION_LAST_SERVER_UPDATE LONG, COLLECTION_LAST_ITEM_UPDATE LONG, COLLECTION_ORDER INTEGER)");
        }
        if (oldVersion <= 13 && newVersion > 13) {
            Logger.logDebug(logTag, "create table event_message");
            db.execSQL("CREATE TABLE IF NOT EXISTS event_message(id INTEGER PRIMARY KEY, mesage_id INTEGER, sender TEXT, time INTEGER, state INTEGER, packet_id TEXT, thread_id INTEGER, reaction INTEGER);");
        }
        if (oldVersion <= 14 && newVersion > 14) {
            Logger.logDebug(logTag, "alter table thread");
            db.execSQL("ALTER TABLE thread ADD COLUMN last_time_share_music INTEGER;");
        }
        if (oldVersion <= 15 && newVersion > 15) {
            Logger.logDebug(logTag, "create media_table");
            db.execSQL("CREATE TABLE IF NOT EXISTS media_table (song_id INTEGER, name TEXT, singer TEXT, image_url TEXT, media_url TEXT, url TEXT, type INTEGER, crbt_code TEXT, crbt_price TEXT)");
        }
        // Besides what the log line names, this step also adds MESSAGE_MUSIC_STATE to message
        // without a check; DROP IF EXISTS makes the table removal harmless when the version 12
        // step already dropped it.
        if (oldVersion <= 16 && newVersion > 16) {
            Logger.logDebug(logTag, "create recent_sticker_table, drop STICKER_ITEM_TABLE");
            db.execSQL("ALTER TABLE message ADD COLUMN MESSAGE_MUSIC_STATE INTEGER;"); // alter column message
            db.execSQL("CREATE TABLE IF NOT EXISTS sticker_recent_table(id INTEGER PRIMARY KEY, recent_item_id INTEGER, recent_server_id INTEGER, recent_collection_id INTEGER, recent_time INTEGER );");
            db.execSQL("DROP TABLE IF EXISTS STICKER_ITEM_TABLE");
        }
        if (oldVersion <= 17 && newVersion > 17) {
            Logger.logDebug(logTag, "create CREATE_STRANGER_STATEMENT, create CREATE_STATEMENT");
            // Both tables are created with their full current column sets, so for files upgraded
            // from 17 or below, the later checks on STRANGER_CREATE_DATE and on the non_contact
            // birthday, cover, albums, permission, operator and prekey columns all find them
            // present.
            db.execSQL("CREATE TABLE IF NOT EXISTS STRANGER_TABLE (STRANGER_TABLE INTEGER PRIMARY KEY, STRANGER_PHONE_NUMBER TEXT, STRANGER_PHONE_MY_NAME TEXT, STRANGER_PHONE_FRIEND_NAME TEXT, STRANGER_APP_ID TEXT, STRANGER_UNKNOWN_COLUMN_1 TEXT, STRANGER_UNKNOWN_COLUMN_2 TEXT, STRANGER_CREATE_DATE INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS non_contact_table (non_contact_id INTEGER PRIMARY KEY, non_contact_number TEXT, non_contact_state INTEGER, non_contact_status TEXT, non_contact_last_avatar TEXT, non_contact_gender INTEGER, non_contact_birthday TEXT, non_contact_unknown_column_1 TEXT, non_contact_unknown_column_2 TEXT, non_contact_birthday_string TEXT, non_contact_cover TEXT, non_contact_albums TEXT, non_contact_permission INTEGER, non_contact_operator TEXT, non_contact_prekey TEXT)");
        }
        if (oldVersion <= 18 && newVersion > 18) {
            Logger.logDebug(logTag, "ALTER_COLUMN_MESSAGE_IMAGE_URL");
            db.execSQL("ALTER TABLE message ADD COLUMN IMAGE_URL TEXT;");
            // event_message is dropped with its rows and re-created with the reaction column; the
            // version 61 step checks for that column before adding it.
            db.execSQL("DROP TABLE IF EXISTS event_message");
            db.execSQL("CREATE TABLE IF NOT EXISTS event_message(id INTEGER PRIMARY KEY, mesage_id INTEGER, sender TEXT, time INTEGER, state INTEGER, packet_id TEXT, thread_id INTEGER, reaction INTEGER);");
        }
        if (oldVersion <= 19 && newVersion > 19) {
            Logger.logDebug(logTag, "create item sticker");
            db.execSQL("CREATE TABLE IF NOT EXISTS sticker_table(sticker_id INTEGER PRIMARY KEY, item_id INTEGER, collection_id INTEGER, type TEXT, image_path TEXT, voice_path TEXT, is_download_image INTEGER, is_download_voice INTEGER, sticker_column_8 TEXT, sticer_column_9 INTEGER)");
        }
        if (oldVersion <= 20 && newVersion > 20) {
            Logger.logDebug(logTag, "alter draft time, alter account region code, alter number e164");
            // These three ALTERs are unchecked and rely on the columns being absent in any file at
            // version 20 or below.
            db.execSQL("ALTER TABLE thread ADD COLUMN last_time_save_draft INTEGER;");
            db.execSQL("ALTER TABLE my_account ADD COLUMN region_code TEXT;");
            db.execSQL("ALTER TABLE phone_number ADD COLUMN number_format_e164 TEXT;");
        }
        if (oldVersion <= 21 && newVersion > 21) {
            Logger.logDebug(logTag, "create table valtelix");
        }
        // From here on, column additions are mostly guarded by hasColumn, so a column that an
        // earlier step already created as part of a whole table is not added a second time.
        if (oldVersion <= 22 && newVersion > 22) {
            if (!hasColumn(db, "my_account", "birthday_string")) {
                Logger.logVerbose(logTag, "alter birthday string table reengAccount");
                db.execSQL("ALTER TABLE my_account ADD COLUMN birthday_string TEXT;");
            }
            if (!hasColumn(db, "phone_number", "birthday_string")) {
                Logger.logVerbose(logTag, "alter birthday string table number");
                db.execSQL("ALTER TABLE phone_number ADD COLUMN birthday_string TEXT;");
            }
            // non_contact_table created by the version 17 step already has this column, and the
            // probe skips the ALTER in that case.
            if (!hasColumn(db, "non_contact_table", "non_contact_birthday_string")) {
                Logger.logVerbose(logTag, "alter birthday string table nonContact");
                db.execSQL("ALTER TABLE non_contact_table ADD COLUMN non_contact_birthday_string TEXT;");
            }
        }
        if (oldVersion <= 23 && newVersion > 23) {
            if (!hasColumn(db, "my_account", "avatar_path")) {
                Logger.logVerbose(logTag, "alter avatar path table reengAccount");
                db.execSQL("ALTER TABLE my_account ADD COLUMN avatar_path TEXT;");
            }
            if (!hasColumn(db, "my_account", "need_upload")) {
                Logger.logVerbose(logTag, "alter ALTER_COLUMN_NEED_UPLOAD table reengAccount");
                db.execSQL("ALTER TABLE my_account ADD COLUMN need_upload INTEGER;");
            }
        }
        if (oldVersion <= 24 && newVersion > 24) {
            if (!hasColumn(db, "STICKER_COLLECTION", "IS_NEW")) {
                Logger.logVerbose(logTag, "alter is new table sticker collection");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN IS_NEW INTEGER;");
            }
        }
        // There are no steps for versions 25 and 26, so files crossing them change nothing until
        // this block.
        if (oldVersion <= 27 && newVersion > 27) {
            if (!hasColumn(db, "offical", "officer_type")) {
                Logger.logVerbose(logTag, "alter officer_type  table officer_table");
                // DEFAULT 0 puts 0 into the new column of every existing row, since SQLite applies
                // an ADD COLUMN default to old rows; thread_state below gets the same treatment.
                db.execSQL("ALTER TABLE offical ADD COLUMN officer_type INTEGER DEFAULT 0;");
            }
            if (!hasColumn(db, "offical", "room_state")) {
                Logger.logVerbose(logTag, "alter room_state  table officer_table");
                db.execSQL("ALTER TABLE offical ADD COLUMN room_state INTEGER DEFAULT 0;");
            }
            if (!hasColumn(db, "thread", "thread_state")) {
                Logger.logVerbose(logTag, "alter thread_state  table thread_message");
                db.execSQL("ALTER TABLE thread ADD COLUMN thread_state INTEGER DEFAULT 0;");
            }
        }
        if (oldVersion <= 28 && newVersion > 28) {
            if (!hasColumn(db, "message", "DIRECT_LINK_MEDIA")) {
                Logger.logVerbose(logTag, "alter message directlink to message table");
                db.execSQL("ALTER TABLE message ADD COLUMN DIRECT_LINK_MEDIA TEXT;");
            }
        }
        if (oldVersion <= 29 && newVersion > 29) {
            if (!hasColumn(db, "thread", "time_last_show_invite")) {
                db.execSQL("ALTER TABLE thread ADD COLUMN time_last_show_invite TEXT;");
            }
        }
        if (oldVersion <= 30 && newVersion > 30) {
            // Gives upgraded files the same message(thread_id) index that createTables builds for
            // new installs; it runs only for files that were at version 30 or below.
            db.execSQL("CREATE INDEX thread_idx ON message(thread_id);");
        }
        if (oldVersion <= 31 && newVersion > 31) {
            if (!hasColumn(db, "thread", "last_message_id")) {
                Logger.logDebug(logTag, "alter last_message_id to thread table");
                // Existing threads receive -2 in last_message_id through the column default.
                db.execSQL("ALTER TABLE thread ADD COLUMN last_message_id INTEGER DEFAULT -2;");
            }
        }
        if (oldVersion <= 32 && newVersion > 32) {
            // Only COLLECTION_IS_DEFAULT is probed, yet six columns are added: its presence is
            // taken to mean all six exist, as they do after the version 12 re-creation, and its
            // absence to mean none do.
            if (!hasColumn(db, "STICKER_COLLECTION", "COLLECTION_IS_DEFAULT")) {
                Logger.logVerbose(logTag, "alter is default table sticker collection");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_IS_DEFAULT INTEGER;");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_LAST_LOCAL_UPDATE LONG;");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_PREFIX TEXT;");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_IS_STICKY INTEGER;");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_LAST_SERVER_UPDATE LONG;");
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_LAST_ITEM_UPDATE LONG;");
            }
        }
        if (oldVersion <= 33 && newVersion > 33) {
            if (!hasColumn(db, "thread", "admin_numbers")) {
                Logger.logDebug(logTag, "alter admin numbers to thread table");
                db.execSQL("ALTER TABLE thread ADD COLUMN admin_numbers TEXT;");
            }
        }
        if (oldVersion <= 34 && newVersion > 34) {
            Logger.logVerbose(logTag, "create table image profile");
            // TABLE_IMAGE_PROFILE is created here with ID_SERVER_STRING, so the version 40 check
            // on that column skips for files that passed through this step.
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_IMAGE_PROFILE (ID_IMAGE INTEGER PRIMARY KEY, TYPE_IMAGE INTEGER, IMAGE_PATH TEXT, IMAGE_URL TEXT, IS_UPLOADED INTEGER, TIME TEXT, ID_SERVER INTEGER, ID_SERVER_STRING TEXT )");
            if (!hasColumn(db, "non_contact_table", "non_contact_cover")) {
                Logger.logVerbose(logTag, "alter cover string table nonContact");
                db.execSQL("ALTER TABLE non_contact_table ADD COLUMN non_contact_cover TEXT;");
            }
            if (!hasColumn(db, "non_contact_table", "non_contact_albums")) {
                Logger.logVerbose(logTag, "alter nickname string table nonContact");
                db.execSQL("ALTER TABLE non_contact_table ADD COLUMN non_contact_albums TEXT;");
            }
            if (!hasColumn(db, "phone_number", "cover")) {
                Logger.logVerbose(logTag, "alter cover table number");
                db.execSQL("ALTER TABLE phone_number ADD COLUMN cover TEXT;");
            }
            if (!hasColumn(db, "phone_number", "albums")) {
                Logger.logVerbose(logTag, "alter albums table number");
                db.execSQL("ALTER TABLE phone_number ADD COLUMN albums TEXT;");
            }
        }
        if (oldVersion <= 36 && newVersion > 36) {
            // The -1 default is written into every existing row of each of the three tables that
            // receives the column.
            if (!hasColumn(db, "phone_number", "permission"))
                db.execSQL("ALTER TABLE phone_number ADD COLUMN permission INTEGER DEFAULT -1;");
            if (!hasColumn(db, "non_contact_table", "non_contact_permission"))
                db.execSQL("ALTER TABLE non_contact_table ADD COLUMN non_contact_permission INTEGER DEFAULT -1;");
            if (!hasColumn(db, "my_account", "permission"))
                db.execSQL("ALTER TABLE my_account ADD COLUMN permission INTEGER DEFAULT -1;");
        }
        if (oldVersion <= 37 && newVersion > 37) {
            // update sticker new version
            if (!hasColumn(db, "STICKER_COLLECTION", "COLLECTION_ORDER")) {
                // Existing collections receive 0 as their order through the default.
                db.execSQL("ALTER TABLE STICKER_COLLECTION ADD COLUMN COLLECTION_ORDER INTEGER DEFAULT 0;");
            }
        }
        if (oldVersion <= 38 && newVersion > 38) {
            if (!hasColumn(db, "message", "ROOM_INFO")) {
                db.execSQL("ALTER TABLE message ADD COLUMN ROOM_INFO TEXT;");
            }
        }
        if (oldVersion <= 39 && newVersion > 39) {
            if (!hasColumn(db, "STRANGER_TABLE", "STRANGER_CREATE_DATE")) {
                // Existing stranger rows get 0 for the creation date through the default.
                db.execSQL("ALTER TABLE STRANGER_TABLE ADD COLUMN STRANGER_CREATE_DATE INTEGER DEFAULT 0;");
            }
        }
        if (oldVersion <= 40 && newVersion > 40) {
            if (!hasColumn(db, "message", "MESSAGE_FILE_ID_NEW")) {
                db.execSQL("ALTER TABLE message ADD COLUMN MESSAGE_FILE_ID_NEW TEXT;");
            }
            if (!hasColumn(db, "TABLE_IMAGE_PROFILE", "ID_SERVER_STRING")) {
                db.execSQL("ALTER TABLE TABLE_IMAGE_PROFILE ADD COLUMN ID_SERVER_STRING TEXT;");
            }
        }

        if (oldVersion <= 41 && newVersion > 41) {
            // The crbt_code probe decides both additions: when it is absent, crbt_code and
            // crbt_price are added as a pair, separately for media_table and for allmodel.
            if (!hasColumn(db, "media_table", "crbt_code")) {
                db.execSQL("ALTER TABLE media_table ADD COLUMN crbt_code TEXT;");
                db.execSQL("ALTER TABLE media_table ADD COLUMN crbt_price TEXT;");
            }
            if (!hasColumn(db, "allmodel", "crbt_code")) {
                db.execSQL("ALTER TABLE allmodel ADD COLUMN crbt_code TEXT;");
                db.execSQL("ALTER TABLE allmodel ADD COLUMN crbt_price TEXT;");
            }
        }

        // There is no step for version 42, so files crossing it go straight to this block.
        if (oldVersion <= 43 && newVersion > 43) {
            if (!hasColumn(db, "message", "MESSAGE_REPLY_DETAIL")) {
                db.execSQL("ALTER TABLE message ADD COLUMN MESSAGE_REPLY_DETAIL TEXT;");
            }
        }
        if (oldVersion <= 44 && newVersion > 44) {
            if (!hasColumn(db, "message", "MESSAGE_EXPIRED")) {
                // Existing messages receive -1 in MESSAGE_EXPIRED through the default.
                db.execSQL("ALTER TABLE message ADD COLUMN MESSAGE_EXPIRED INTEGER DEFAULT -1;");
            }
        }

        if (oldVersion <= 45 && newVersion > 45) {
            // The call history tables appear for the first time at this step, so IF NOT EXISTS is
            // the only guard used.
            db.execSQL("CREATE TABLE IF NOT EXISTS call_history(id INTEGER PRIMARY KEY, friend_number TEXT, owner_number TEXT, direction INTEGER, state INTEGER, call_out INTEGER, time INTEGER, duration INTEGER, count INTEGER, column_1 TEXT );");
            db.execSQL("CREATE TABLE IF NOT EXISTS call_history_detail(id INTEGER PRIMARY KEY, history_id INTEGER, friend_number TEXT, owner_number TEXT, direction INTEGER, state INTEGER, call_out INTEGER, time INTEGER, duration INTEGER, column_1 TEXT );");
        }

        if (oldVersion <= 46 && newVersion > 46) {
            if (!hasColumn(db, "thread", "group_class")) {
                Logger.logDebug(logTag, "alter group class to thread table");
                db.execSQL("ALTER TABLE thread ADD COLUMN group_class INTEGER;");
            }
        }
        if (oldVersion <= 47 && newVersion > 47) {
            db.execSQL("CREATE TABLE IF NOT EXISTS note_message (id INTEGER PRIMARY KEY AUTOINCREMENT, thread_type INTEGER, thread_jid TEXT, thread_name TEXT, thread_avatar TEXT, content TEXT, stranger_id INTEGER, timestamp INTEGER)");
        }
        // There is no step for version 48, so moving through it changes no schema.
        if (oldVersion <= 49 && newVersion > 49) {
            if (!hasColumn(db, "message", "TAG_CONTENT")) {
                db.execSQL("ALTER TABLE message ADD COLUMN TAG_CONTENT TEXT;");
            }
        }
        if (oldVersion <= 50 && newVersion > 50) {
            if (!hasColumn(db, "my_account", "avno_number")) {
                db.execSQL("ALTER TABLE my_account ADD COLUMN avno_number TEXT;");
            }
        }
        if (oldVersion <= 51 && newVersion > 51) {
            if (!hasColumn(db, "thread", "pin_message")) {
                db.execSQL("ALTER TABLE thread ADD COLUMN pin_message TEXT;");
            }
        }

        if (oldVersion <= 52 && newVersion > 52) {
            db.execSQL("CREATE TABLE IF NOT EXISTS config_user (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
            // The ic_front probe gates both ic_front and ic_back, which are added as a pair.
            if (!hasColumn(db, "my_account", "ic_front")) {
                db.execSQL("ALTER TABLE my_account ADD COLUMN ic_front TEXT;");
                db.execSQL("ALTER TABLE my_account ADD COLUMN ic_back TEXT;");
            }
        }
        if (oldVersion <= 53 && newVersion > 53) {
            db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO (id INTEGER PRIMARY KEY, videoId TEXT, type TEXT, content TEXT)");
        }
        if (oldVersion <= 55 && newVersion > 55) {
            // The old LOG table is removed and LOGKQI created in its place; rows from LOG are not
            // carried over.
            db.execSQL("DROP TABLE IF EXISTS LOG");
            db.execSQL("CREATE TABLE IF NOT EXISTS LOGKQI (id INTEGER PRIMARY KEY, content TEXT, type TEXT, info TEXT, comment TEXT)");
        }
        if (oldVersion <= 56 && newVersion > 56) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Channel (id INTEGER PRIMARY KEY, channelId TEXT, content TEXT, timeNew TEXT)");
        }

        if (oldVersion <= 57 && newVersion > 57) {
            db.execSQL("CREATE TABLE IF NOT EXISTS MessageImage (id INTEGER PRIMARY KEY, path_ori TEXT, path_new TEXT, data_response TEXT, ratio TEXT, time_upload TEXT, digit TEXT)");
        }

        if (oldVersion <= 58 && newVersion > 58) {
            // When the version 57 step has just created MessageImage with digit, this probe finds
            // the column and skips the ALTER.
            if (!hasColumn(db, "MessageImage", "digit")) {
                db.execSQL("ALTER TABLE MessageImage ADD COLUMN digit TEXT;");

            }
        }
        if (oldVersion <= 59 && newVersion > 59) {
            if (!hasColumn(db, "non_contact_table", "non_contact_operator")) {
                db.execSQL("ALTER TABLE non_contact_table ADD COLUMN non_contact_operator TEXT;");
            }
            if (!hasColumn(db, "phone_number", "operator")) {
                db.execSQL("ALTER TABLE phone_number ADD COLUMN operator TEXT;");
            }
        }
        if (oldVersion <= 60 && newVersion > 60) {
            db.execSQL("CREATE TABLE IF NOT EXISTS POLL (id INTEGER PRIMARY KEY, serverId TEXT, content TEXT)");
            if (!hasColumn(db, "thread", "last_time_pin")) {
                db.execSQL("ALTER TABLE thread ADD COLUMN last_time_pin TEXT;");
            }
        }
        if (oldVersion <= 61 && newVersion > 61) {
            // Adding event_message.reaction is nested under the message REACTION probe, so it is
            // considered only when message itself lacked REACTION.
            if (!hasColumn(db, "message", "REACTION")) {
                db.execSQL("ALTER TABLE message ADD COLUMN REACTION TEXT;");
                // event_message may already have been re-created with the reaction column
                if (!hasColumn(db, "event_message", "reaction")) {
                    db.execSQL("ALTER TABLE event_message ADD COLUMN reaction INTEGER;");
                }
            }
        }
        if (oldVersion <= 62 && newVersion > 62) {
            if (!hasColumn(db, "offical", "service_action")) {
                db.execSQL("ALTER TABLE offical ADD COLUMN service_action TEXT;");
            }
        }
        if (oldVersion <= 63 && newVersion > 63) {
            if (!hasColumn(db, "thread", "thread_hidden")) {
                db.execSQL("ALTER TABLE thread ADD COLUMN thread_hidden INTEGER;");
            }
        }
        if (oldVersion <= 64 && newVersion > 64) {
            // Four independent probes, each adding only its own column, so any mix of these
            // columns already being present is handled.
            if (!hasColumn(db, "my_account", "prekey"))
                db.execSQL("ALTER TABLE my_account ADD COLUMN prekey TEXT;");
            if (!hasColumn(db, "phone_number", "prekey"))
                db.execSQL("ALTER TABLE phone_number ADD COLUMN prekey TEXT;");
            if (!hasColumn(db, "non_contact_table", "non_contact_prekey"))
                db.execSQL("ALTER TABLE non_contact_table ADD COLUMN non_contact_prekey TEXT;");
            if (!hasColumn(db, "message", "MESSAGE_TARGET_ID_E2E"))
                db.execSQL("ALTER TABLE message ADD COLUMN MESSAGE_TARGET_ID_E2E TEXT;");
        }
        if (oldVersion <= 65 && newVersion > 65) {
            if (!hasColumn(db, "message", "MY_REACTION")) {
                // The quoted default stores the text '-1', not a number, in every existing message
                // row, matching the createTables definition.
                db.execSQL("ALTER TABLE message ADD COLUMN MY_REACTION TEXT DEFAULT '-1';");
            }
        }
        if (oldVersion <= 66 && newVersion > 66) {
            db.execSQL("CREATE TABLE IF NOT EXISTS notification (id INTEGER PRIMARY KEY AUTOINCREMENT,id_server TEXT,title TEXT,body TEXT,type TEXT,url TEXT,deeplink TEXT,image TEXT,large_image TEXT,created_at INTEGER,read_state INTEGER,description TEXT)");
        }

        // The upgrade ends with the same log message that createTables writes.
        Logger.logVerbose("sql", "on create table");
    }
}
