/*
 * Defines storage for NoticeModel notices: insert, delete by creation time, paged reads and a
 * count.
 */
package app.database;

import com.sollano.shortbinge.data.model.NoticeModel;

import java.util.ArrayList;

public interface NoticeDao {
    void insertNotice(NoticeModel notice);

    void deleteNotice(String createdAt);

    ArrayList<NoticeModel> getNotices(int page, int size);

    int getNoticeCount();
}
