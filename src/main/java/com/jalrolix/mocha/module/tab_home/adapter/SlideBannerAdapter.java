/*
 * Supplies the pages of a banner slider. Every view type gets a SlideBannerDetailHolder built from
 * holder_slide_banner_detail and given the listener passed at construction. Binding hands that
 * holder the item at its position, together with the position.
 */
package com.jalrolix.mocha.module.tab_home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.OnItemLongClickListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tab_home.holder.SlideBannerDetailHolder;

/**
 * The pages of a home banner slider, one SlideBannerDetailHolder each; a tap goes to the listener.
 */
public class SlideBannerAdapter extends BaseRecyclerAdapter {
    private final OnItemLongClickListener listener;

    public SlideBannerAdapter(Activity activity, OnItemLongClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
        return new SlideBannerDetailHolder(inflater.inflate(R.layout.holder_slide_banner_detail, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(getItem(position), position);
    }
}
