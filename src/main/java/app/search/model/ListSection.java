/*
 * Search section over one list given at construction. It counts as a single row when the list has
 * items and as zero rows when the list is null or empty.
 */
package app.search.model;

import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class ListSection extends SearchSection {
    private ArrayList items;

    public ListSection(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isNotEmpty(this.items) ? 1 : 0;
    }
}
