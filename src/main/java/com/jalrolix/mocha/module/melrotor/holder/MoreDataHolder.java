/*
 * Shows a section title and a nested horizontal list of entries from a DataPlusSection. The
 * constructor builds a MoreDataDetailAdapter and gives it the holder's own items list. bind clears
 * and refills that same list in place and then calls notifyDataSetChanged, so the adapter is never
 * replaced.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import model.DataPlusSection;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import app.melrotor.adapter.MoreDataDetailAdapter;

import app.callback4.ElementActionListener;

import java.util.ArrayList;

public class MoreDataHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MoreDataDetailAdapter adapter;

    /**
     * This is the list given to the adapter at construction; bind refills this instance and never
     * assigns a new one.
     */
    private ArrayList items = new ArrayList<>();

    public MoreDataHolder(Activity activity, View itemView, ElementActionListener callback) {
        super(itemView);
        adapter = new MoreDataDetailAdapter(activity);
        adapter.setCallback(callback);
        adapter.setItems(items);
        BaseRecyclerAdapter.setupHorizontalListDefault(activity, recyclerView, null, adapter, true);
    }

    @Override
    public void bind(Object item, int position) {
        // Items of any other type are ignored, leaving the previous title and list on screen.
        if (item instanceof DataPlusSection) {
            DataPlusSection dataPlusSection = (DataPlusSection) item;
            // Registered sections show the buy-more-data label and unregistered ones show the
            // register-now label.
            if (tvTitle != null)
                tvTitle.setText(dataPlusSection.isRegistered() ? R.string.buy_more_data : R.string.register_now);

            if (items != null) {
                items.clear();
                items.addAll(dataPlusSection.getItems());
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
