/*
 * Renders a music search section as two stacked sub-lists in one box: a horizontal row of music
 * videos and a vertical list of songs. Each half has its own adapter, item list, title and see-all
 * label, while both adapters share the constructor's type as mode and the same callback. bindData
 * fills both lists from a ThreadContactSection, hides any half that is empty, and shows the middle
 * divider only when both halves are visible.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter2.BaseRecyclerAdapter;
import app.listener.BaseView;
import app.listener.SearchView;
import app.search.SearchDetailAdapter;
import app.search.model.ThreadContactSection;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class BoxMusicHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @Nullable
    @BindView(R.id.tv_song_title)
    TextView tvTitleSong;
    @Nullable
    @BindView(R.id.tv_see_all_song)
    TextView tvSeeAllSong;
    @Nullable
    @BindView(R.id.recycler_mv)
    RecyclerView recyclerMV;
    @Nullable
    @BindView(R.id.recycler_song)
    RecyclerView recyclerSong;
    @Nullable
    @BindView(R.id.line)
    View line;
    @Nullable
    @BindView(R.id.line_middle)
    View lineMiddle;

    /**
     * Each adapter is built over its own list, and bindData refills these lists in place before
     * notifying the matching adapter.
     */
    private SearchDetailAdapter mvAdapter;
    private ArrayList mvItems;
    private SearchDetailAdapter songAdapter;
    private ArrayList songItems;

    private BaseView callback;

    /**
     * The setup calls pass recyclerMV and recyclerSong as they are, so both are expected to be
     * bound by this point.
     */
    public BoxMusicHolder(View itemView, Activity activity, BaseView callback, int type) {
        super(itemView);
        this.callback = callback;

        mvItems = new ArrayList();
        mvAdapter = new SearchDetailAdapter(activity, mvItems);
        mvAdapter.setMode(type);
        mvAdapter.setListener(callback);
        BaseRecyclerAdapter.setupHorizontalListDefault(activity, recyclerMV, null, mvAdapter, true);

        songItems = new ArrayList();
        songAdapter = new SearchDetailAdapter(activity, songItems);
        songAdapter.setMode(type);
        songAdapter.setListener(callback);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerSong, null, songAdapter, true);
    }

    /**
     * A video header tap calls showSearchEmpty and a song header tap calls hideSearchResult, each
     * only for a SearchView callback.
     */
    @OnClick(R.id.layout_title)
    public void onClickItem() {
        if (callback instanceof SearchView) {
            ((SearchView) callback).showSearchEmpty();
        }
    }

    @OnClick(R.id.layout_song_title)
    public void onClickSongItem() {
        if (callback instanceof SearchView) {
            ((SearchView) callback).hideSearchResult();
        }
    }

    /**
     * Only a ThreadContactSection refreshes the lists. For any other object, both lists keep their
     * previous contents and only the two dividers are updated.
     */
    public void bindData(Object object, int position, String mQuery) {
        if (line != null)
            line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        if (object instanceof ThreadContactSection) {

            // mv
            mvItems.clear();
            // Contacts feed the video row, which shows up to five, with see-all only above five;
            // for example, 7 contacts show 5 plus see-all. Otherwise, the title and see-all are
            // hidden instead.
            if (ListUtils.isNotEmpty(((ThreadContactSection) object).getContacts())) {
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(R.string.video_mv);
                }

                int size = ((ThreadContactSection) object).getContacts().size();
                mvItems.addAll(new ArrayList<>(((ThreadContactSection) object).getContacts().subList(0, Math.min(size, 5))));

                if (tvSeeAll != null)
                    tvSeeAll.setVisibility(size > 5 ? View.VISIBLE : View.GONE);
            } else {
                if (tvTitle != null)
                    tvTitle.setVisibility(View.GONE);

                if (tvSeeAll != null) {
                    tvSeeAll.setVisibility(View.GONE);
                }
            }

            mvAdapter.setQuery(mQuery);
            mvAdapter.notifyDataSetChanged();

            // Row visibility follows the refilled list, so an empty half collapses instead of
            // leaving blank space.
            if (recyclerMV != null)
                recyclerMV.setVisibility(ListUtils.isNotEmpty(mvItems) ? View.VISIBLE : View.GONE);

            // song
            songItems.clear();
            // Threads feed the song list under the same five-item and see-all rule; for example, 6
            // songs show 5 with see-all.
            if (ListUtils.isNotEmpty(((ThreadContactSection) object).getThreads())) {
                if (tvTitleSong != null) {
                    tvTitleSong.setVisibility(View.VISIBLE);
                    tvTitleSong.setText(R.string.search_tab_music);
                }

                int size = ((ThreadContactSection) object).getThreads().size();
                songItems.addAll(new ArrayList<>(((ThreadContactSection) object).getThreads().subList(0, Math.min(size, 5))));

                if (tvSeeAllSong != null)
                    tvSeeAllSong.setVisibility(size > 5 ? View.VISIBLE : View.GONE);
            } else {
                if (tvTitleSong != null)
                    tvTitleSong.setVisibility(View.GONE);

                if (tvSeeAllSong != null)
                    tvSeeAllSong.setVisibility(View.GONE);
            }
            songAdapter.setQuery(mQuery);
            songAdapter.notifyDataSetChanged();

            if (recyclerSong != null)
                recyclerSong.setVisibility(ListUtils.isNotEmpty(songItems) ? View.VISIBLE : View.GONE);

        }

        // This reads the recyclers' current visibility, so it must run after both were set above.
        // For a non-matching object, it reflects whatever the last bind left.
        if (lineMiddle != null)
            lineMiddle.setVisibility(recyclerMV != null && recyclerMV.getVisibility() == View.VISIBLE &&
                    recyclerSong != null && recyclerSong.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

    }
}
