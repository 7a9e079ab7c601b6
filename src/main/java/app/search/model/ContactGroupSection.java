/*
 * Search section that pairs contacts with friends. Only friends has a setter and a getter here.
 */
package app.search.model;

import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class ContactGroupSection extends SearchSection {
    private ArrayList contacts;
    private ArrayList friends;

    @Override
    public int getItemCount() {
        // Counts one row for each non-empty list, from 0 to 2; a null list counts as empty.
        int i = ListUtils.isNotEmpty(friends) ? 1 : 0;
        return ListUtils.isNotEmpty(contacts) ? i + 1 : i;
    }

    public ArrayList getFriends() {
        return friends;
    }

    public void setFriends(ArrayList friends) {
        this.friends = friends;
    }
}
