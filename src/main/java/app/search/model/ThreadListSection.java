/*
 * Search section over a list of history entries that takes one row when the list has items.
 */
package app.search.model;

import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class ThreadListSection extends SearchSection {
    private ArrayList<SearchHistory> items;

    @Override
    public int getItemCount() {
        return ListUtils.isNotEmpty(this.items) ? 1 : 0;
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * The raw parameter type accepts any ArrayList, so the elements are not checked to be
     * SearchHistory.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }
}
