package com.jalrolix.mocha.module.newdetails.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a row being dragged to a new place: where it started, each move, and where it ended
 * (positions in the data list, headers not counted).
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);

    void onItemDragMoving(RecyclerView.ViewHolder fromViewHolder, int fromPosition, RecyclerView.ViewHolder target, int toPosition);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);
}
