/*
 * Turns AbsListView scroll-state changes into pause and resume calls on Glide's request manager
 * for the application context, then forwards each callback unchanged to an optional delegate
 * listener. The two flags fixed at construction decide whether touch scrolling and flinging pause
 * loading, while reaching the idle state resumes in every case.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * Pauses Glide's image requests while a list view scrolls (if asked to) and resumes them when it
 * stops; every scroll event is also handed to the wrapped listener.
 */
public class GlideAbsListScrollListener implements AbsListView.OnScrollListener {
    private final Context context;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener listener;

    public GlideAbsListScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling,
                                      AbsListView.OnScrollListener listener) {
        // Only the application context is stored, so this listener, which lives as long as the
        // list, keeps no reference to the activity that built it.
        this.context = context.getApplicationContext();
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each state sets the request manager outright rather than toggling it. With pauseOnScroll
        // true and pauseOnFling false, a touch scroll followed by a fling ends with requests
        // resumed. Any state outside the three constants leaves Glide as it was.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Glide.with(context).resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) Glide.with(context).pauseRequests();
                else Glide.with(context).resumeRequests();
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) Glide.with(context).pauseRequests();
                else Glide.with(context).resumeRequests();
                break;
            default:
                break;
        }
        if (listener != null) listener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
