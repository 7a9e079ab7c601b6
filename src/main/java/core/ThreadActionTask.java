package core;

import android.os.AsyncTask;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks chat threads read (the thread list's "Mark as read"), off the main thread while a loading
 * dialog shows. When it came from the thread list's selection mode, the activity leaves that mode
 * afterwards (through its back handling).
 */
public class ThreadActionTask extends AsyncTask<Void, Void, Void> {
    private final ApplicationController app;
    private final BaseSlidingFragmentActivity activity;
    private final ArrayList<ChatThread> threads;
    private final boolean fromSelectMode;

    public ThreadActionTask(ApplicationController app, BaseSlidingFragmentActivity activity,
                            List<ChatThread> threads, boolean fromSelectMode) {
        this.app = app;
        this.activity = activity;
        // a copy, so the work is not disturbed by changes to the shown list
        this.threads = threads != null ? new ArrayList<>(threads) : new ArrayList<ChatThread>();
        this.fromSelectMode = fromSelectMode;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingRes("", R.string.waiting);
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ChatThread thread : threads) app.getMessageBusiness().markAllMessagesAsRead(thread, thread.getThreadId());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.dismissLoadingDialog();
        if (fromSelectMode) {
            activity.onBackPressed();
        }
    }
}
