/*
 * Builds reorderable lists on BaseRecyclerAdapter. convert first lets the subclass fill the row in
 * onBind, then, if dragging is enabled, hooks the handle view to ItemTouchHelper.startDrag. The
 * drag methods turn the holders' adapter positions into data indices by subtracting the header
 * row. onItemDragMoving moves the item inside getData() and notifies the move. Each drag method
 * then reports to the OnItemDragListener with those indices. enableDragItem has to be called
 * before rows are bound for their handles to be hooked.
 */
package com.jalrolix.mocha.module.newdetails.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows can be reordered by dragging a handle view (with an ItemTouchHelper
 * built on ItemDragCallback). Subclasses bind each row in onBind.
 */
public abstract class BaseDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Dragging stays off until enableDragItem sets these fields.
     */
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress;
    private OnItemDragListener onItemDragListener;

    public BaseDetailAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected abstract void onBind(DetailViewHolder holder, Object item);

    /**
     * Rows are dragged by the view with toggleViewId: on a long press of it, or as soon as it is
     * touched when dragOnLongPress is false.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(DetailViewHolder holder, Object item) {
        onBind(holder, item);
        // An id of 0 means no handle is set, and then no row gets drag listeners.
        if (itemTouchHelper == null || toggleViewId == 0) return;
        View toggle = holder.getView(toggleViewId);
        // A row whose layout lacks the handle view simply cannot be dragged.
        if (toggle == null) return;
        if (dragOnLongPress) {
            // Returning true consumes the long press, so no ordinary long click follows it.
            toggle.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            toggle.setOnTouchListener((v, event) -> {
                // Returns false, so the touch still reaches the handle's other listeners and the
                // drag starts right away on ACTION_DOWN.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        // With a header shown, adapter position 3 is data index 2. A holder with no adapter
        // position gives -1 minus the header row, which is negative and so is rejected by the
        // checks below.
        return holder.getBindingAdapterPosition() - getHeaderCount();
    }

    public boolean isDataRow(RecyclerView.ViewHolder holder) {
        int position = dataPosition(holder);
        // Header, loading, footer and empty rows fall outside 0..size-1, so they are not data
        // rows.
        return position >= 0 && position < getData().size();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) onItemDragListener.onItemDragStart(holder, dataPosition(holder));
    }

    /**
     * Moves the dragged row's item in the data list to the target row's place.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        // A drag onto or from a non-data row is ignored.
        if (from < 0 || to < 0 || from >= getData().size() || to >= getData().size()) return;
        if (from < to) {
            // Repeated neighbour swaps shift the items in between. For example, moving from 1 to 4
            // puts the item at index 4, and the old items 2, 3 and 4 move up to 1, 2 and 3.
            for (int i = from; i < to; i++) Collections.swap(getData(), i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(getData(), i, i - 1);
        }
        // Adapter positions are used here, not data indices, because the header row shifts every
        // row by one.
        notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // The listener gets both holders and both data indices after the list has been changed.
        if (onItemDragListener != null) onItemDragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) onItemDragListener.onItemDragEnd(holder, dataPosition(holder));
    }
}
