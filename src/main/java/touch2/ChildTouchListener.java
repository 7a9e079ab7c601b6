/*
 * Turns touches on a RecyclerView into row and sub-view click and long-press callbacks.
 * onInterceptTouchEvent binds to the list on the first event and feeds each event to a
 * GestureDetectorCompat. Its GestureListener records the row under the finger on down. On a tap or
 * long press it matches the touch point against the row holder's click, long-click and ignored id
 * sets, choosing a sub-view callback or falling back to the row callback. rowPressed,
 * longPressHandled and pressedView carry state between these steps. Callback positions are layout
 * position minus the adapter's header count.
 */
package touch2;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.Set;

public abstract class ChildTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;
    /**
     * Cast from the list's adapter, so the list must use a BaseRecyclerAdapter.
     */
    protected BaseRecyclerAdapter adapter;
    /**
     * Set on each down and cleared by clearPressed or by the release after a long press; taps and
     * long presses act only while it is true.
     */
    private boolean rowPressed = false;
    /**
     * Set by onShowPress or by a handled long press; it tells the up handler in
     * onInterceptTouchEvent to release the row's pressed state.
     */
    private boolean longPressHandled = false;
    /**
     * Row under the finger at the last down; null when the down hit no child or after
     * clearPressed.
     */
    private View pressedView = null;

    // Reserved view types that get no click handling here
    private boolean isSpecialPosition(int position) {
        boolean result = false;
        // The adapter is looked up lazily; with no list bound yet, no position counts as reserved.
        if (adapter == null) {
            if (recyclerView == null) return false;
            adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        }
        int viewType = adapter.getItemViewType(position);
        if (viewType == 1365 ||
                viewType == 273 ||
                viewType == 819 ||
                viewType == 546) {
            result = true;
        }

        return result;
    }

    /**
     * Same four reserved values as isSpecialPosition, checked against a view type already known
     * instead of looking it up by position.
     */
    private boolean isSpecialViewType(int viewType) {
        boolean result = false;
        if (viewType == 1365 ||
                viewType == 273 ||
                viewType == 819 ||
                viewType == 546) {
            result = true;
        }

        return result;
    }

    private void updateHotspot(MotionEvent event, View view) {
        // A null view or one without a background is left untouched.
        Drawable background = view != null ? view.getBackground() : null;
        if (background != null) {
            // X and Y are shifted by the view's left and top offsets.
            view.getBackground().setHotspot(event.getX() - view.getX(), event.getY() - view.getY());
        }
    }

    /**
     * Both sides use screen coordinates, and edges count as inside: a view at (100, 200) sized 50
     * by 40 accepts raw (150, 240) but rejects (151, 240). A null or hidden view never contains
     * the touch.
     */
    public boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        if (view != null && view.isShown()) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (event.getRawX() < x ||
                    event.getRawX() > (x + view.getWidth()) ||
                    event.getRawY() < y ||
                    event.getRawY() > (y + view.getHeight())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
        // Any exception here is logged, the press state is reset, and the event passes through to the list.
        try {
            // Binding happens on the first event and again whenever a different RecyclerView is
            // passed, so the adapter and detector always match the current list.
            if (recyclerView == null) {
                recyclerView = rv;
                adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(recyclerView));
            } else if (recyclerView != rv) {
                recyclerView = rv;
                adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(recyclerView));
            }

            boolean isGestureDetected = gestureDetector.onTouchEvent(event);
            // An up the detector did not consume, after a show-press or long press, releases the
            // row here because no tap callback will.
            if (!isGestureDetected && event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (longPressHandled) {
                    if (pressedView != null) {
                        DetailViewHolder pressedViewHolder = (DetailViewHolder) recyclerView.getChildViewHolder(pressedView);
                        // Rows of a reserved view type keep their pressed state; a missing holder
                        // still releases the row.
                        if (pressedViewHolder == null || !isSpecialViewType(pressedViewHolder.getItemViewType())) {
                            pressedView.setPressed(false);
                        }
                    }
                    longPressHandled = false;
                    rowPressed = false;
                }
            }
        } catch (Exception e) {
            Log.e("ChildTouchListener", "Touch handling failed", e);
            if (pressedView != null) {
                pressedView.setPressed(false);
            }
            pressedView = null;
            rowPressed = false;
            longPressHandled = false;
        }

        // Always false, so the list keeps receiving every event and can still scroll; clicks are
        // reported only through the detector callbacks.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        // Relies on the detector created in onInterceptTouchEvent.
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onSubViewClick(BaseRecyclerAdapter adapter, View childView, int position);

    public abstract void onSubViewLongPress(BaseRecyclerAdapter adapter, View childView, int position);

    public abstract void onRowClick(BaseRecyclerAdapter adapter, View view, int position);

    public abstract void onRowLongPress(BaseRecyclerAdapter adapter, View view, int position);

    /**
     * Each instance keeps the list it was built for; rebinding creates a new one.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private RecyclerView recyclerView;

        GestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        // Releases the pressed state after a short delay
        private void clearPressed(final View pressed) {
            if (pressed != null) {
                pressed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pressed != null) {
                            pressed.setPressed(false);
                        }
                    }
                }, 50);
            }
            // Shared state is reset at once, even though the view itself is released 50 ms later,
            // so the next down starts clean.
            rowPressed = false;
            pressedView = null;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            rowPressed = true;
            // Coordinates are relative to the list; the result is null when the touch falls
            // outside every child.
            pressedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
            super.onDown(event);
            // Returning false leaves the down unconsumed while the detector still tracks the
            // gesture.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // Long presses are ignored while the list is scrolling or settling.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
            if (rowPressed && pressedView != null) {
                pressedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                DetailViewHolder childViewHolder = (DetailViewHolder) recyclerView.getChildViewHolder(pressedView);
                // Rows of a reserved view type still get haptic feedback but no callback.
                if (isSpecialPosition(childViewHolder.getLayoutPosition())) {
                    return;
                }
                Set<Integer> longClickIds = childViewHolder.getLongClickViewIds();
                Set<Integer> ignoredIds = childViewHolder.getIgnoredViewIds();
                View subView;
                boolean childHandled = false;
                // The first enabled long-click sub-view under the touch wins; disabled ones, and
                // ids with no matching view, are passed over.
                if (longClickIds != null && longClickIds.size() > 0) {
                    for (Integer view : longClickIds) {
                        subView = pressedView.findViewById(view);
                        if (isTouchInside(subView, event)) {
                            if (subView.isEnabled()) {
                                // If that sub-view's id is ignored, no callback fires, yet
                                // childHandled below still blocks the row callback.
                                if (ignoredIds == null || !ignoredIds.contains(view)) {
                                    updateHotspot(event, subView);
                                    // Position is header-adjusted: layout position 5 with 2
                                    // headers reports 3.
                                    onSubViewLongPress(adapter, subView, childViewHolder.getLayoutPosition() - adapter.getHeaderCount());
                                    subView.setPressed(true);
                                    longPressHandled = true;
                                }
                                childHandled = true;
                                break;
                            }
                        }
                    }
                }
                // No sub-view claimed the touch, so the whole row gets the long press and shows as
                // pressed.
                if (!childHandled) {
                    onRowLongPress(adapter, pressedView, childViewHolder.getLayoutPosition() - adapter.getHeaderCount());
                    updateHotspot(event, pressedView);
                    pressedView.setPressed(true);
                    // Each long-click sub-view is unpressed so only the row looks pressed.
                    if (longClickIds != null) {
                        for (Integer view : longClickIds) {
                            subView = pressedView.findViewById(view);
                            subView.setPressed(false);
                        }
                    }
                    longPressHandled = true;
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (rowPressed && pressedView != null) {
                // Marks the press as shown so the up handler releases the highlight if no tap
                // follows.
                longPressHandled = true;
            }

            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (rowPressed && pressedView != null) {
                // A tap during scrolling is not consumed and fires nothing.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return false;
                // Kept locally because clearPressed nulls pressedView.
                final View rowView = pressedView;
                DetailViewHolder childViewHolder = (DetailViewHolder) recyclerView.getChildViewHolder(rowView);
                if (isSpecialPosition(childViewHolder.getLayoutPosition())) {
                    return false;
                }
                Set<Integer> clickIds = childViewHolder.getClickViewIds();
                Set<Integer> ignoredIds = childViewHolder.getIgnoredViewIds();
                View subView;
                // The first enabled click sub-view under the touch gets the click and ends
                // handling. Sub-views missed by the touch are unpressed as the loop passes them.
                if (clickIds != null && clickIds.size() > 0) {
                    for (Integer view : clickIds) {
                        subView = rowView.findViewById(view);
                        if (subView != null) {
                            if (isTouchInside(subView, event) && subView.isEnabled()) {
                                // An ignored sub-view under the touch stops handling with no
                                // callback at all.
                                if (ignoredIds != null && ignoredIds.contains(view)) {
                                    return false;
                                }
                                updateHotspot(event, subView);
                                subView.setPressed(true);
                                onSubViewClick(adapter, subView, childViewHolder.getLayoutPosition() - adapter.getHeaderCount());
                                clearPressed(subView);
                                return true;
                            }
                            subView.setPressed(false);
                        }
                    }
                    // No sub-view matched, so the tap falls through to the row: the row is
                    // pressed, every click sub-view is unpressed, and onRowClick fires.
                    updateHotspot(event, rowView);
                    pressedView.setPressed(true);
                    for (Integer view : clickIds) {
                        subView = rowView.findViewById(view);
                        if (subView != null) subView.setPressed(false);
                    }
                    onRowClick(adapter, rowView, childViewHolder.getLayoutPosition() - adapter.getHeaderCount());
                } else {
                    updateHotspot(event, rowView);
                    pressedView.setPressed(true);
                    if (clickIds != null && clickIds.size() > 0) {
                        for (Integer view : clickIds) {
                            subView = rowView.findViewById(view);
                            if (subView != null) subView.setPressed(false);
                        }
                    }
                    onRowClick(adapter, rowView, childViewHolder.getLayoutPosition() - adapter.getHeaderCount());
                }
                // Schedules the row's release 50 ms later and resets the shared press state.
                clearPressed(rowView);
            }
            // The tap is reported as consumed even when no row was pressed.
            return true;
        }
    }
}
