/*
 * Adapter for a sliding banner. Every view type is created as a SlidingBannerDetailHolder that
 * carries the listener given at construction. Binding hands the base adapter's whole item list and
 * the position to that holder, which picks out its own entry.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.valtelix.callback.ValtelixItemListener;

import com.jalrolix.mocha.module.valtelix.holder.SlidingBannerDetailHolder;

import ui.adapter.StaggeredListAdapter;

public class SlidingBannerAdapter extends StaggeredListAdapter {

    private ValtelixItemListener holderListener;

    public SlidingBannerAdapter(Context context, ValtelixItemListener listener) {
        super(context);
        this.holderListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        // Holders that aren't the base adapter's BaseViewHolder are skipped without binding.
        if (holderNew instanceof StaggeredListAdapter.BaseViewHolder) {
            StaggeredListAdapter.BaseViewHolder baseViewHolder = (StaggeredListAdapter.BaseViewHolder) holderNew;
            baseViewHolder.bind(items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is ignored, so all rows share one holder type built with the base
        // adapter's inflater.
        return new SlidingBannerDetailHolder(holderListener, inflater, viewGroup);
    }
}
