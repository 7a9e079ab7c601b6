package app.database

import android.content.ContentValues
import android.database.Cursor
import com.sollano.shortbinge.data.model.NoticeModel

class NoticeSqlStore(private val helper: MochaDatabaseHelper) : NoticeDao {

    companion object {
    }

    /**
     * Leaves out the local "id" column, so an insert lets the database assign it and an update
     * keeps the row's existing id.
     */
    private fun toContentValues(notice: NoticeModel): ContentValues = ContentValues().apply {
        put("id_server", notice.id)
        put("title", notice.title)
        put("body", notice.body)
        put("type", notice.type)
        put("url", notice.url)
        put("deeplink", notice.deepLink)
        put("image", notice.image)
        put("large_image", notice.largeImage)
        put("description", notice.desc)
        put("created_at", notice.timestamp)
        put("read_state", notice.readState)
    }

    private fun fromCursor(cursor: Cursor): NoticeModel = NoticeModel().apply {
        title = cursor.getString(cursor.getColumnIndex("title"))
        body = cursor.getString(cursor.getColumnIndex("body"))
        id = cursor.getString(cursor.getColumnIndex("id_server"))
        // The local row id, as distinct from the server id held in "id_server".
        idLocal = cursor.getLong(cursor.getColumnIndex("id"))
        type = cursor.getString(cursor.getColumnIndex("type"))
        url = cursor.getString(cursor.getColumnIndex("url"))
        deepLink = cursor.getString(cursor.getColumnIndex("deeplink"))
        image = cursor.getString(cursor.getColumnIndex("image"))
        largeImage = cursor.getString(cursor.getColumnIndex("large_image"))
        desc = cursor.getString(cursor.getColumnIndex("description"))
        timestamp = cursor.getLong(cursor.getColumnIndex("created_at"))
        readState = cursor.getInt(cursor.getColumnIndex("read_state"))
    }

    // Marks the notice with the given server id as read
    override fun deleteNotice(idServer: String) {
        helper.writableDatabase.apply {
            val values = ContentValues().apply {
                put("read_state", 1)
            }
            update("notification", values, "id_server = ?", arrayOf(idServer))
        }
    }

    // Updates the stored row matching the notice's local id
    override fun insertNotice(notificationNew: NoticeModel) {
        helper.writableDatabase.apply {
            update("notification", toContentValues(notificationNew), "id = ?", arrayOf(notificationNew.idLocal.toString()))
        }
    }

    override fun getNotices(startPosition: Int, pageSize: Int): ArrayList<NoticeModel> {
        // startPosition and pageSize are not used: every row is returned, newest local id first.
        helper.readableDatabase.apply {
            val cursor = query("notification", null, null, null, null, null, "id DESC")
            val list = ArrayList<NoticeModel>()
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor))
            }
            cursor.close()
            return list
        }
    }

    override fun getNoticeCount(): Int {
        helper.readableDatabase.apply {
            // Counts only rows still unread (read_state 0).
            val cursor = query("notification", null, "read_state = ?", arrayOf("0"), null, null, null)
            val count = cursor.count
            cursor.close()
            return count
        }
    }

    fun deleteAll() {
        helper.writableDatabase.apply {
            delete("notification", null, null)
        }
    }
    fun insert2(notificationNew: NoticeModel) {
        helper.writableDatabase.apply {
            // Stores the new local row id back on the model so later updates by idLocal find this
            // row; a failed insert gives -1.
            notificationNew.idLocal = insert("notification", null, toContentValues(notificationNew))
        }
    }
}
