/*
 * Keeps the full list of suggestions and filters it for each typed text. The constructor stores
 * one copy as the fixed source and another as the adapter's shown list. The Filter from getFilter
 * collects matches from the source with matchesItem, then replaces the shown list with them. After
 * each publish the single change listener is told how many items are now shown; subclasses supply
 * only the matching rule.
 */
package com.jalrolix.mocha.ui.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion adapter of a TagsCompletionView: filters the full item list with matchesItem and
 * tells its listener how many suggestions are left after each filtering.
 */
public abstract class TokenAutoCompleteAdapter extends ArrayAdapter<Object> {

    /**
     * The listener types below all extend this one, and every setter writes the same field, so
     * only the listener set last is called.
     */
    public interface OnChangeItemListener {
        void onChangeItem(int count);
    }

    public interface ItemChangeListener extends OnChangeItemListener {
    }

    public interface ChangeItemListener extends OnChangeItemListener {
    }

    public interface OnItemChangeListener extends OnChangeItemListener {
    }

    public interface OnItemCountChangeListener {
        void onItemCountChanged(int count);
    }

    private final List<Object> originalItems;
    private OnChangeItemListener changeItemListener;
    private Filter filter;

    @SuppressWarnings("unchecked")
    public TokenAutoCompleteAdapter(Context context, int resource, List items) {
        // Two separate copies: the shown list is cleared on every filtering, so the source must
        // stay apart from it, and changes to the caller's list after construction are not seen.
        super(context, resource, new ArrayList<Object>(items));
        this.originalItems = new ArrayList<Object>(items);
    }

    /**
     * True when the item is to be suggested for the typed text.
     */
    protected abstract boolean matchesItem(Object item, String query);

    public void setOnChangeItemListener(OnChangeItemListener listener) {
        this.changeItemListener = listener;
    }

    public void setChangeListener(ItemChangeListener listener) {
        this.changeItemListener = listener;
    }

    public void setChangeItemListener(ChangeItemListener listener) {
        this.changeItemListener = listener;
    }

    public void setOnChangeListener(OnItemChangeListener listener) {
        this.changeItemListener = listener;
    }

    public void setOnItemCountChangeListener(final OnItemCountChangeListener listener) {
        // Wrapped by a method reference so it fits the shared field; passing null clears the
        // listener.
        this.changeItemListener = listener == null ? null : listener::onItemCountChanged;
    }

    @Override
    public Filter getFilter() {
        // One Filter per adapter, built on the first call and reused afterwards.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<Object> matches = new ArrayList<>();
                    // A null constraint gives no matches, so an empty list is shown.
                    if (constraint != null) {
                        String query = constraint.toString();
                        // performFiltering runs on the Filter's worker thread; the source list is
                        // only read here.
                        for (Object item : originalItems) {
                            if (matchesItem(item, query)) {
                                matches.add(item);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread: the shown list becomes the matches, e.g. [A, B, C]
                    // filtered to [A, C] shows two items and the listener gets 2.
                    clear();
                    // Null results leave the shown list empty, and 0 is reported.
                    if (results != null && results.values != null) {
                        addAll((List<Object>) results.values);
                    }
                    notifyDataSetChanged();
                    if (changeItemListener != null) {
                        changeItemListener.onChangeItem(getCount());
                    }
                }
            };
        }
        return filter;
    }
}
