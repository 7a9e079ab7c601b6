/*
 * Shows the services of a SCHomeLoyaltyModel in a nested grid with a span count of four. The
 * constructor creates the adapter around one list owned by the holder and sets up the grid once.
 * Each bindData refills that same list and notifies the adapter, so the holder and adapter keep
 * sharing one list object.
 */
package com.jalrolix.mocha.module.loyaltyNew.holder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel;
import com.jalrolix.mocha.module.loyaltyNew.adapters.SCLoyaltyServiceAdapter;

import app.adapter2.BaseRecyclerAdapter;

import java.util.ArrayList;

import listener.SCHomeAccountListener;

public class SCLoyaltyServiceHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    ArrayList services;
    SCLoyaltyServiceAdapter adapter;

    public SCLoyaltyServiceHolder(View view, Activity activity, SCHomeAccountListener listener) {
        super(view);
        services = new ArrayList();
        adapter = new SCLoyaltyServiceAdapter(activity, listener);
        adapter.setDataList(services);

        int spanCount = 4;
        // This is a dimension resource id handed to setupGridList, not a pixel size.
        int spacing = R.dimen.padding_8;
        BaseRecyclerAdapter.setupGridList(activity, recyclerView, null, adapter, spanCount, spacing, false);
    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);

        if (item instanceof SCHomeLoyaltyModel) {
            SCHomeLoyaltyModel homeLoyaltyModel = (SCHomeLoyaltyModel) item;
            // The list is cleared before the items are added, so binding this holder again
            // shows each service once.
            services.clear();
            services.addAll(homeLoyaltyModel.getListService());
            // A full refresh is sent because the whole list was replaced. Items that are not a
            // SCHomeLoyaltyModel leave the previous services on screen.
            adapter.notifyDataSetChanged();
        }
    }
}
