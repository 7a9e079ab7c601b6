/*
 * Draws one indicator mark per banner, coloured by the isSelected flag of the SCHomeBanner at that
 * position. The adapter keeps the list given to setItems by reference and calls no notify itself.
 * A caller that changes selection or the list must therefore notify for the marks to redraw.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.loyalty.SCHomeBanner;

import java.util.ArrayList;
import java.util.List;

public class SCIndicatorAdapter extends RecyclerView.Adapter<SCIndicatorAdapter.SCIndicatorHolder> {
    private List items;

    @NonNull
    @Override
    public SCIndicatorAdapter.SCIndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_indicator, parent, false);
        return new SCIndicatorHolder(view);
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify; a null list gives
     * zero rows.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SCIndicatorAdapter.SCIndicatorHolder holder, int position) {
        bindHolder(holder, position);

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;

    }

    public void bindHolder(SCIndicatorHolder holder, int position) {
        // Every item must be an SCHomeBanner; any other type throws ClassCastException here.
        holder.bindBanner((SCHomeBanner) items.get(position));
    }

    class SCIndicatorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewIndicator)
        View viewIndicator;

        public SCIndicatorHolder(@NonNull View itemView) {
            super(itemView);
            // Binding in the constructor makes viewIndicator ready before bindBanner first runs.
            ButterKnife.bind(this, itemView);
        }

        public void bindBanner(SCHomeBanner banner) {
            if (banner.isSelected()) {
                viewIndicator.setBackgroundResource(R.color.color_FF5100);
            } else {
                viewIndicator.setBackgroundResource(R.color.color_40FF5100);
            }
        }
    }
}
