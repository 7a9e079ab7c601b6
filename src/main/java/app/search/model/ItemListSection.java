/*
 * Search section wrapping one list, supplied at construction, that takes one row when the list has
 * items and none when it is null or empty.
 */
package app.search.model;

import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class ItemListSection extends SearchSection {
    private ArrayList items;

    public ItemListSection(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isNotEmpty(this.items) ? 1 : 0;
    }

    public ArrayList getItems() {
        return this.items;
    }
}
