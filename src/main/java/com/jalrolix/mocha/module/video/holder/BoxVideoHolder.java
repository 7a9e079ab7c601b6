/*
 * Shows one section of a video feed as a titled horizontal list. bind takes an ItemData, copies
 * its items into the list handed to the VideoAdapter, sets the title from getLink and passes
 * getType to the adapter as its content type. Clicks on the title and on the view-all text both
 * report the bound ItemData and the position stored by the last bind to the SectionClickListener.
 * Until an ItemData is bound, those clicks do nothing.
 */
package com.jalrolix.mocha.module.video.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.model3.ItemData;

import java.util.ArrayList;

import app.video.VideoAdapter;

import app.section.SectionClickListener;

public class BoxVideoHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_view_all)
    TextView btnMore;
    @Nullable
    @BindView(R.id.line)
    View line;
    private VideoAdapter adapter;
    /**
     * Created once and handed to the adapter in the constructor; bind clears and refills this same
     * instance instead of replacing it.
     */
    private ArrayList videos = new ArrayList<>();
    private ItemData boxData;
    private int position;

    public BoxVideoHolder(View itemView, Activity activity, SectionClickListener listener) {
        super(itemView);

        adapter = new VideoAdapter(activity);
        adapter.setListener(listener);
        adapter.setItems(videos);
        BaseRecyclerAdapter.setupHorizontalListDivider(activity, recyclerView, null, adapter, true);

        if (tvTitle != null) {
            tvTitle.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Reports the position saved by the last bind, not the holder's current
                    // adapter position.
                    if (boxData != null && listener != null) {
                        listener.onSectionClick(boxData, position);
                    }
                }
            });
        }
        
        if (btnMore != null) {
            btnMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (boxData != null && listener != null) {
                        listener.onSectionClick(boxData, position);
                    }
                }
            });
        }
    }

    @Override
    public void bind(Object object, int position) {
        this.position = position;
        if (object instanceof ItemData) {
            if (videos == null) {
                videos = new ArrayList<>();
            } else {
                videos.clear();
            }

            this.boxData = (ItemData) object;
            videos.addAll(boxData.getItems());
            if (tvTitle != null) {
                tvTitle.setText(boxData.getLink());
            }

            if (adapter != null) {
                adapter.setContentType(boxData.getType());
                // Runs only after the list is refilled and the content type is set.
                adapter.notifyDataSetChanged();
            }
            
            if (btnMore != null) {
                // The view-all text shows only for highlighted sections; GONE also frees its space
                // in the layout.
                btnMore.setVisibility(boxData.isHighlighted() ? View.VISIBLE : View.GONE);
            }
        } else {
            // With boxData cleared, both click handlers become no-ops, while the title text and
            // video list from the previous bind stay on screen.
            this.boxData = null;
        }
    }
}
