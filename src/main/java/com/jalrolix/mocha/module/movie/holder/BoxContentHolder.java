/*
 * A RecyclerView row that holds a title and a nested list of movie items. The constructor builds a
 * MovieListAdapter over the holder's own items list, lays it out horizontally for type 5 and
 * vertically otherwise, and routes taps on the title or the view-all view to the listener with the
 * row's subtab and adapter position. bind refills that shared list from a TabData and notifies the
 * adapter, so the nested adapter and layout are reused when the row is rebound.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.tab.adapter.MovieListAdapter;

import butterknife.BindView;

import callback.ItemActionListener;

import com.halotel.superapp.R;

import java.util.ArrayList;

import app.callback2.DebouncedClickListener;

import tabmovie.TabData;

public class BoxContentHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.tv_view_all)
    View btnMore;

    private MovieListAdapter adapter;
    private TabData content;
    /**
     * Given to the adapter once, in the constructor. bind changes it in place, because assigning a
     * new list here would leave the adapter showing the old one.
     */
    private ArrayList items = new ArrayList();

    public BoxContentHolder(View view, final Activity activity, final ItemActionListener listener, int type) {
        super(view);
        adapter = new MovieListAdapter(activity);
        adapter.setListener(listener);
        adapter.setItems(items);
        // type 5 lays the items out horizontally, every other type vertically
        if(5 == type) {
            BaseRecyclerAdapter.setupHorizontalListDefault(activity, recyclerView, null, adapter, true);
        } else {
            BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, true);
        }
        if (tvTitle != null) {
            tvTitle.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // content is null before any TabData is bound, or after a non-TabData object
                    // is bound, and in that case the tap is ignored.
                    if (content != null && listener != null) {
                        listener.onItemAction(content.getSubtab(), getAdapterPosition());
                    }
                }
            });
        }
        if (btnMore != null) {
            btnMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (content != null && listener != null) {
                        listener.onItemAction(content.getSubtab(), getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void bind(Object obj, int position) {
        // Cleared rather than replaced, so the adapter keeps the same list instance.
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }
        if (obj instanceof TabData) {
            content = (TabData) obj;
            items.addAll(content.getItems());
            if (tvTitle != null) {
                tvTitle.setText(content.getTitle());
            }
        } else {
            // A non-TabData object leaves the nested list empty and the title text unchanged.
            content = null;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
