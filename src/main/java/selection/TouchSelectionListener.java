/*
 * Feeds row positions from touch events to a SelectionHelper. onItemLongPress starts a drag. While
 * the helper is active, the listener takes over the touch stream, passes the row under the finger
 * on each move to update, and ends the drag when the finger lifts or the gesture is cancelled.
 * With no helper set, every call does nothing and touches reach the list as usual.
 */
package selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a long press followed by a drag over a RecyclerView into a range selection through a
 * SelectionHelper.
 */
public class TouchSelectionListener implements RecyclerView.OnItemTouchListener {
    private SelectionHelper helper;

    public TouchSelectionListener setHelper(SelectionHelper helper) {
        this.helper = helper;
        return this;
    }

    /** A row was long pressed: the drag selection starts there. */
    public void onItemLongPress(int position) {
        if (helper != null) {
            helper.start(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Intercepting only during an active drag leaves normal scrolling and taps alone. Once it
        // is active, moves come to onTouchEvent instead of scrolling the list.
        return helper != null && helper.isActive();
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (helper == null || !helper.isActive()) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // A move over a gap between rows finds no child and is skipped. A row with no
                // adapter position gives -1, which update ignores.
                if (child != null) {
                    helper.update(rv.getChildAdapterPosition(child));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag just as lifting the finger does, with a final call whose
                // intermediate flag is false.
                helper.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
