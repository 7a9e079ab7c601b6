/*
 * Shows a titled vertical list inside one row. The constructor builds a CommissionHistoryAdapter
 * over the holder's own list and attaches it to recyclerView. setItems later refills that list and
 * notifies the adapter. The list object itself is never swapped, so the reference handed to
 * adapter.setItems at construction stays the one being updated.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;
import app.melrotor.adapter.CommissionHistoryAdapter;

import java.util.ArrayList;

public class BoxDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private CommissionHistoryAdapter adapter;
    private ArrayList items = new ArrayList<>();

    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public BoxDetailHolder(View itemView, Activity activity, boolean isHistory) {
        super(itemView);
        adapter = new CommissionHistoryAdapter(activity, isHistory);
        adapter.setItems(items);

        // recyclerView is read after super(itemView) returns, so it is non-null here only if the
        // views were bound during that call.
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, true);
    }

    public void setItems(ArrayList itemList){
        if (items == null) items = new ArrayList<>();
        else items.clear();
        // A null itemList leaves the list empty after the clear above.
        if (itemList != null) items.addAll(itemList);
        if (adapter != null) adapter.notifyDataSetChanged();
    }


}
