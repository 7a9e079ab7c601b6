/*
 * Lists the items of a HotSection in a nested vertical RecyclerView backed by a
 * PromotionDetailAdapter. The list given to the adapter at construction is cleared and refilled in
 * place by each bind, followed by a full notifyDataSetChanged.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import model.HotSection;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import app.melrotor.adapter.PromotionDetailAdapter;

import app.callback4.ElementActionListener;

import java.util.ArrayList;

public class PromotionHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PromotionDetailAdapter adapter;

    private ArrayList items = new ArrayList<>();

    public PromotionHolder(Activity activity, View itemView, ElementActionListener callback) {
        super(itemView);
        adapter = new PromotionDetailAdapter(activity);
        adapter.setCallback(callback);
        adapter.setItems(items);
        // The flag passed here is false, while MoreDataHolder passes true to the horizontal
        // helper; its effect is defined in BaseRecyclerAdapter.
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, false);
    }

    @Override
    public void bind(Object item, int position) {
        // Items of any other type leave the previous list on screen.
        if (item instanceof HotSection) {
            HotSection hotSection = (HotSection) item;

            if (items != null) {
                items.clear();
                items.addAll(hotSection.getItems());
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
