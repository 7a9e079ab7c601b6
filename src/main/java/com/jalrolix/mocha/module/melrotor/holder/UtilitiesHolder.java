/*
 * Routes debounced taps on four shortcut tiles to different no-argument ElementActionListener
 * methods: top-up calls onRetryClicked, charging history calls onErrorDismissed, the third tile
 * calls onLoadMore and the shop tile calls onRefreshRequested. The holder keeps no item state and
 * does not override bind, so every instance behaves the same at any position.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.DebouncedClickListener;

import app.callback4.ElementActionListener;

public class UtilitiesHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.layout_top_up)
    View viewTopUp;

    @BindView(R.id.layout_charging_history)
    View viewChargingHistory;

    @BindView(R.id.layout_viettel_plus)
    View viewViettelPlus;

    @BindView(R.id.layout_shop)
    View viewShop;

    public UtilitiesHolder(View itemView, final ElementActionListener callback) {
        super(itemView);

        // Each tile is wired only if its field is already set after super(itemView). The callback
        // is checked on each tap, so a null listener makes every tile do nothing.
        if (viewTopUp != null) {
            viewTopUp.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        callback.onRetryClicked();
                    }
                }
            });
        }

        // Charging history is sent to onErrorDismissed; a change to this mapping changes what the
        // screen receives for that tile.
        if (viewChargingHistory != null) {
            viewChargingHistory.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        callback.onErrorDismissed();
                    }
                }
            });
        }

        if (viewViettelPlus != null) {
            viewViettelPlus.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        callback.onLoadMore();
                    }
                }
            });
        }

        // The shop tile sends onRefreshRequested, which is the last of the four listener methods
        // used here.
        if (viewShop != null) {
            viewShop.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        callback.onRefreshRequested();
                    }
                }
            });
        }

    }
}
