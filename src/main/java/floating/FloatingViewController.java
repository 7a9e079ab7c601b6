package floating;

import android.content.Context;
import android.content.Intent;

import com.sollano.shortbinge.data.model.NoticeModel;

/**
 * Shows a pushed notice over the app in the floating notice screen (NoticeActivity) and keeps
 * the notice that screen is acting on.
 */
public final class FloatingViewController {
    private static final String NOTICE_ACTIVITY = "com.sollano.shortbinge.ui.notice.NoticeActivity";
    private static final String KEY_DATA_PUSH = "_key_data_push";

    private static NoticeModel noticeModel;

    private FloatingViewController() {
    }

    public static synchronized NoticeModel getNoticeModel() {
        return noticeModel;
    }

    public static synchronized void setNoticeModel(NoticeModel model) {
        noticeModel = model;
    }

    /** Opens the notice screen for the push; body is the push JSON the screen parses again. */
    public static void showNotice(Context context, NoticeModel notice, String body) {
        setNoticeModel(notice);
        Intent intent = new Intent();
        intent.setClassName(context, NOTICE_ACTIVITY);
        intent.putExtra(KEY_DATA_PUSH, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
