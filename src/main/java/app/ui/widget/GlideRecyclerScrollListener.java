/*
 * Maps RecyclerView scroll states onto Glide pause and resume calls for the application context,
 * then passes each state change and scroll delta to an optional delegate. Dragging follows
 * pauseOnScroll, settling follows pauseOnFling, and idle resumes whatever either of them paused.
 */
package app.ui.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses Glide's image requests while a list scrolls (if asked to) and resumes them when it stops;
 * every scroll event is also handed to the wrapped listener.
 */
public class GlideRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final Context context;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final RecyclerView.OnScrollListener listener;

    public GlideRecyclerScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling,
                                       RecyclerView.OnScrollListener listener) {
        // Only the application context is kept, so this listener keeps no reference to the
        // activity that owns the list.
        this.context = context.getApplicationContext();
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Each branch sets the paused state explicitly instead of toggling it. A drag with
        // pauseOnScroll false therefore resumes requests even if an earlier settle paused them.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Glide.with(context).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) Glide.with(context).pauseRequests();
                else Glide.with(context).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) Glide.with(context).pauseRequests();
                else Glide.with(context).resumeRequests();
                break;
            default:
                break;
        }
        // The delegate is told only after Glide has been paused or resumed. A null delegate means
        // there is nothing to forward.
        if (listener != null) listener.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) listener.onScrolled(recyclerView, dx, dy);
    }
}
