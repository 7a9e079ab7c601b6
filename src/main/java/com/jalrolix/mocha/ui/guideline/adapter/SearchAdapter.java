/*
 * Supplies rows for a list of guide search results, all of one type inflated from holder_search.
 * Each holder is built with the SearchListener that is set when it is created. A tap on its root
 * view reports the adapter position and the item last bound to that row, and items come from the
 * base adapter's getItem.
 */
package com.jalrolix.mocha.ui.guideline.adapter;

import android.app.Activity;
import android.support.v4.media.ValueCheck;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;

import guidecontract.SearchListener;

import java.util.ArrayList;

public class SearchAdapter extends BaseRecyclerAdapter {
    /**
     * Read only when each holder is created, so setListener must be called before rows exist;
     * later calls do not reach rows that already exist.
     */
    private SearchListener listener;

    public SearchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so the view type is always 0.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchAdapter.SearchHolder(inflater.inflate(R.layout.holder_search, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // The item is checked, then passed to the holder.
        ValueCheck.check(this.getItem(position));
        holder.bind(this.getItem(position), position);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    class SearchHolder extends BaseViewHolder {
        /**
         * Holds an empty list until bind stores the row's object. Taps pass on whatever this field
         * holds at that moment.
         */
        private Object item;

        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;


        @BindView(R.id.viewRoot)
        View viewRoot;


        @Override
        public void bind(Object object, int pos) {
            this.item = object;
            ValueCheck.check(object);
            throw null;
        }

        public SearchHolder(View itemView, SearchListener listener) {
            super(itemView);

            item = new ArrayList<>();
            // The click handler is attached only when viewRoot is already set at this point in
            // construction.
            if (viewRoot != null) {
                viewRoot.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        listener.onItemClick(getAdapterPosition(), item);
                    }
                });
            }


        }

    }
}
