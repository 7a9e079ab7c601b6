/*
 * Search section holding thread and contact lists and counting one row for each list that has
 * items.
 */
package app.search.model;

import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class CombinedSection extends SearchSection {

    private ArrayList threads;
    private ArrayList contacts;

    @Override
    public int getItemCount() {
        // Counts up to two rows: one if contacts has items and one more if threads has items. Both
        // non-empty gives 2; both null or empty gives 0.
        int i = ListUtils.isNotEmpty(contacts) ? 1 : 0;
        return ListUtils.isNotEmpty(threads) ? i + 1 : i;
    }

    public ArrayList getThreads() {
        return this.threads;
    }

    public ArrayList getContacts() {
        return this.contacts;
    }

    public void setThreads(ArrayList threads) {
        this.threads = threads;
    }

    public void setContacts(ArrayList contacts) {
        this.contacts = contacts;
    }
}
