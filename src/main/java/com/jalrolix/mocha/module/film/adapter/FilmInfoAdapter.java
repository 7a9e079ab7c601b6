package com.jalrolix.mocha.module.film.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import java.util.Map;

/**
 * The film's detail rows (country, category, director, year, publisher, actors). Each item is a
 * one-entry map of label to value, shown as "label: value".
 */
public class FilmInfoAdapter extends BaseRecyclerAdapter {

    public FilmInfoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        StringBuilder text = new StringBuilder();
        if (item instanceof Map) {
            for (Object entry : ((Map<?, ?>) item).entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                if (text.length() > 0) text.append('\n');
                text.append(e.getKey()).append(": ").append(e.getValue());
            }
        }
        ((TextView) holder.itemView).setText(text);
    }
}
