package com.jalrolix.mocha.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.tabvideo.listener.OnEpisodeClickListener;

/**
 * The episodes of a series: each row shows the episode's chapter (or title), the one playing in
 * bold; a tap reports the episode to the listener.
 */
public class EpisodeAdapter extends BaseRecyclerAdapter {

    public interface EpisodeListener {
        void onEpisodeClicked(Video video, int position);
    }

    private EpisodeListener listener;
    private OnEpisodeClickListener episodeClickListener;
    private boolean episodeMode = true;
    private int currentPosition = -1;

    public EpisodeAdapter(Activity activity) {
        super(activity);
    }

    public void setListener(EpisodeListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (!(item instanceof Video)) return;
        Video video = (Video) item;
        TextView row = (TextView) holder.itemView;
        row.setText(episodeMode && !TextUtils.isEmpty(video.getChapter()) ? video.getChapter() : video.getTitle());
        boolean current = currentPosition >= 0 ? position == currentPosition : video.isPlaying();
        row.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        row.setOnClickListener(v -> {
            if (listener != null) listener.onEpisodeClicked(video, holder.getBindingAdapterPosition());
            if (episodeClickListener != null) episodeClickListener.onEpisodeClick(holder.getBindingAdapterPosition(), true);
        });
    }

    /**
     * The full screen player's listener: told the position of the episode picked.
     */
    public void setListener(OnEpisodeClickListener listener) {
        this.episodeClickListener = listener;
    }

    /**
     * In episode mode a row shows the episode's chapter; otherwise (related videos) its title.
     */
    public void setEpisodeMode(boolean episodeMode) {
        this.episodeMode = episodeMode;
    }

    /**
     * The row shown as playing; -1 leaves that to each video's playing flag.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
