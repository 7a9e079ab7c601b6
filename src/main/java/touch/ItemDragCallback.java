/*
 * Connects an ItemTouchHelper to a BaseDetailAdapter so that rows move only vertically. The helper
 * asks getMovementFlags whether a row may be picked up and calls onMove for each position the row
 * passes. It brackets the gesture with onSelectedChanged at the start and clearView at the end,
 * and each of these is forwarded to the adapter.
 */
package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.newdetails.view.BaseDetailAdapter;

/**
 * Lets the rows of a BaseDetailAdapter be dragged up and down (started from the row's handle, not
 * by a long press anywhere) and reports the drag to the adapter. Header rows do not move.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final BaseDetailAdapter adapter;

    public ItemDragCallback(BaseDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False, so a drag begins only when the owner calls ItemTouchHelper.startDrag, for example
        // from a row's handle.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero movement flags mean a non-data row cannot be picked up at all.
        if (!adapter.isDataRow(viewHolder)) return 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning false stops the dragged row from swapping places with a non-data row, so
        // header rows keep their positions.
        if (!adapter.isDataRow(target)) return false;
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper also calls this with a null holder when the gesture goes idle, so only a real
        // drag start is reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called once the gesture ends, after super has reset the row's view, so the adapter hears
        // the end even when the row never moved.
        adapter.onItemDragEnd(viewHolder);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
