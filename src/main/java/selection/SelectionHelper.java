package selection;

import java.util.HashSet;

/**
 * Selects a range of list rows by dragging: the drag starts on one row and every row between it
 * and the row under the finger gets the same state. Rows that leave the range again get back the
 * state they had when the drag started.
 */
public class SelectionHelper {
    /** Mode 1: dragged rows are selected. */
    public static final int MODE_SELECT = 1;
    /** Mode 2: dragged rows take the opposite of the first row's state (select or unselect). */
    public static final int MODE_TOGGLE = 2;

    private final Callbacks callbacks;
    private int mode = MODE_SELECT;
    private int startPosition = -1;
    private int lastPosition = -1;
    private boolean selectState;
    private HashSet<Integer> originalSelection = new HashSet<>();

    public SelectionHelper(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public SelectionHelper setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public boolean isActive() {
        return startPosition >= 0;
    }

    /** Starts a drag on the given row. */
    public void start(int position) {
        startPosition = position;
        lastPosition = position;
        HashSet<Integer> selection = callbacks.getSelection();
        originalSelection = selection != null ? new HashSet<>(selection) : new HashSet<Integer>();
        selectState = mode != MODE_TOGGLE || !callbacks.isSelected(position);
        callbacks.onRangeSelected(position, position, selectState, true);
    }

    /** The finger is now over the given row. */
    public void update(int position) {
        if (!isActive() || position < 0 || position == lastPosition) {
            return;
        }
        int oldFrom = Math.min(startPosition, lastPosition);
        int oldTo = Math.max(startPosition, lastPosition);
        int from = Math.min(startPosition, position);
        int to = Math.max(startPosition, position);
        // rows that left the range get their state from before the drag back
        for (int i = oldFrom; i <= oldTo; i++) {
            if (i < from || i > to) {
                callbacks.onRangeSelected(i, i, originalSelection.contains(i), true);
            }
        }
        callbacks.onRangeSelected(from, to, selectState, true);
        lastPosition = position;
    }

    /** Ends the drag. */
    public void finish() {
        if (!isActive()) {
            return;
        }
        int from = Math.min(startPosition, lastPosition);
        int to = Math.max(startPosition, lastPosition);
        callbacks.onRangeSelected(from, to, selectState, false);
        startPosition = -1;
        lastPosition = -1;
    }

    /** What the list tells the helper and is told by it. */
    public interface Callbacks {
        boolean isSelected(int position);

        void onRangeSelected(int from, int to, boolean selected, boolean intermediate);

        HashSet<Integer> getSelection();
    }
}
