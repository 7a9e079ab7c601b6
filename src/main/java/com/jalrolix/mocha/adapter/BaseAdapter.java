package com.jalrolix.mocha.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the video, game and home list adapters: keeps the items and the activity's inflater,
 * and sets up the lists that show them.
 */
public abstract class BaseAdapter<VH extends BaseAdapter.BaseViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected final List<T> items = new ArrayList<>();

    public BaseAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Puts the adapter in the list, with a vertical list layout when no layout manager is given.
     */
    public static void setupRecyclerView(Context context, RecyclerView recyclerView,
                                         RecyclerView.LayoutManager layoutManager,
                                         RecyclerView.Adapter adapter, boolean hasFixedSize) {
        if (context == null || recyclerView == null) return;
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Puts the adapter in a grid of spanCount columns, spaced by the spacing dimension; with
     * includeEdge the outer edges get the spacing too.
     */
    public static void setupGrid(Context context, RecyclerView recyclerView,
                                 RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter,
                                 final int spanCount, int spacingRes, final boolean includeEdge) {
        if (context == null || recyclerView == null) return;
        final int spacing = spacingRes != 0 ? context.getResources().getDimensionPixelSize(spacingRes) : 0;
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new GridLayoutManager(context, spanCount));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 0) return;
                int column = position % spanCount;
                if (includeEdge) {
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (position < spanCount) outRect.top = spacing;
                    outRect.bottom = spacing;
                } else {
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    if (position >= spanCount) outRect.top = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A row whose views are bound by ButterKnife; bind shows one item.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Object item, int position) {
        }
    }

    /**
     * An empty row for an item that has nothing to show.
     */
    public static class EmptyHolder extends BaseViewHolder {
        public EmptyHolder(LayoutInflater inflater, ViewGroup parent) {
            super(new View(parent.getContext()));
        }
    }
}
