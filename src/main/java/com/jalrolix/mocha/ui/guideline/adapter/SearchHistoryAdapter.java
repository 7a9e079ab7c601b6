/*
 * Supplies rows for past searches, each with a title and a delete icon, inflated from
 * holder_search_history. A tap on the icon goes to a SearchHistoryListener's onDeleteClick, and a
 * tap on the title goes to a SearchListener's onItemClick. Both calls carry the adapter position
 * and the item last bound to that row. setListeners stores both listeners, but they reach holders
 * in different ways, so it should be called before any rows are created.
 */
package com.jalrolix.mocha.ui.guideline.adapter;

import android.app.Activity;
import android.support.v4.media.ValueCheck;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;

import guidecontract.SearchHistoryListener;
import guidecontract.SearchListener;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseRecyclerAdapter {
    private SearchHistoryListener historyListener;
    /**
     * Unlike historyListener, the title tap reads this field through the enclosing adapter at
     * click time, so a later setListeners call still affects rows that already exist.
     */
    private SearchListener searchListener;

    public SearchHistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only historyListener is passed to the holder, which keeps it for the life of the row.
        return new SearchHistoryHolder(inflater.inflate(R.layout.holder_search_history, parent, false), historyListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(this.getItem(position), position);
    }

    public void setListeners(SearchHistoryListener historyListener, SearchListener searchListener) {
        this.historyListener = historyListener;
        this.searchListener = searchListener;
    }

    class SearchHistoryHolder extends BaseViewHolder {
        /**
         * Holds an empty list until bind stores the row's object; both tap handlers send this
         * value.
         */
        private Object item;

        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;


        @BindView(R.id.imgDelete)
        AppCompatImageView imgDelete;

        @Override
        public void bind(Object object, int pos) {
            this.item = object;
            ValueCheck.check(object);
            throw null;
        }

        public SearchHistoryHolder(View itemView, SearchHistoryListener historyListener) {
            super(itemView);
            item = new ArrayList<>();
            if (imgDelete != null) {
                imgDelete.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        // getAdapterPosition reads the position at tap time, so it tracks rows
                        // moved by later updates. It returns RecyclerView.NO_POSITION if the row
                        // has been removed.
                        historyListener.onDeleteClick(getAdapterPosition(), item);
                    }
                });
            }

            if (tvTitle != null) {
                tvTitle.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        searchListener.onItemClick(getAdapterPosition(), item);
                    }
                });
            }

        }

    }
}
