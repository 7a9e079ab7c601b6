/*
 * A RecyclerView row that shows a horizontal list of movie items from a TabData. The constructor
 * connects a MovieGridAdapter to the holder's own items list and adds a divider. bind refills that
 * list in place and notifies the adapter.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.content.TabHomeUtils;
import app.tab.adapter.MovieGridAdapter;

import butterknife.BindView;

import callback.ItemActionListener;

import com.halotel.superapp.R;

import java.util.ArrayList;

import tabmovie.TabData;

public class HorizontalRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MovieGridAdapter adapter;
    private TabData content;

    /**
     * The same instance the adapter receives in the constructor, so bind must change it in place
     * rather than replace it.
     */
    private ArrayList items = new ArrayList();

    public HorizontalRecyclerHolder(View view, final Activity activity, final ItemActionListener listener) {
        super(view);
        adapter = new MovieGridAdapter(activity);
        adapter.setSpanCount(TabHomeUtils.getCellWidth3());
        adapter.setListener(listener);
        adapter.setItems(items);
        BaseRecyclerAdapter.setupHorizontalList(activity, recyclerView, null, adapter, R.drawable.divider_default);
    }

    @Override
    public void bind(Object obj, int position) {
        if (items == null) {
            items = new ArrayList();
        } else {
            // Cleared in place because the adapter holds this same list. Any object that is not a
            // TabData leaves the row empty.
            items.clear();
        }
        if (obj instanceof TabData) {
            content = (TabData) obj;
            items.addAll(content.getItems());
        } else {
            content = null;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
