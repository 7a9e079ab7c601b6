package com.jalrolix.mocha.module.film.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.jalrolix.mocha.model.tabMovie.Movie;

import core.media.kit.listener.MovieOptionListener;

/**
 * Films related to the one playing: poster and name; a tap opens the film, a long tap reports it
 * for its options.
 */
public class RelatedFilmAdapter extends BaseRecyclerAdapter {
    private MovieOptionListener listener;

    public RelatedFilmAdapter(Activity activity) {
        super(activity);
    }

    public void setListener(MovieOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView poster = new ImageView(parent.getContext());
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(poster, new LinearLayout.LayoutParams((int) (72 * density), (int) (104 * density)));
        TextView name = new TextView(parent.getContext());
        name.setPadding(padding, 0, 0, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new BaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (!(item instanceof Movie)) return;
        Movie movie = (Movie) item;
        LinearLayout row = (LinearLayout) holder.itemView;
        ImageView poster = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        name.setText(movie.getName());
        String image = !TextUtils.isEmpty(movie.getPosterPath()) ? movie.getPosterPath() : movie.getImagePath();
        Glide.with(poster).load(image).into(poster);
        row.setOnClickListener(v -> {
            if (listener != null) listener.onItemClicked(movie, holder.getBindingAdapterPosition());
        });
        row.setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClicked(movie, holder.getBindingAdapterPosition());
            return true;
        });
    }
}
