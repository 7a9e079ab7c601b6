/*
 * Search section that joins thread and contact lists into a single row, with a setter and a getter
 * for each list.
 */
package app.search.model;

import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

/**
 * combined thread and contact
 */
public class ThreadContactSection extends SearchSection {
    private ArrayList threads;
    private ArrayList contacts;

    @Override
    public int getItemCount() {
        // Both lists share one row: 1 if either list has items, and 0 only when both are null or
        // empty.
        return (ListUtils.isNotEmpty(this.contacts) || ListUtils.isNotEmpty(this.threads)) ? 1 : 0;
    }

    public ArrayList getContacts() {
        return this.contacts;
    }

    public ArrayList getThreads() {
        return this.threads;
    }

    public void setContacts(ArrayList contacts) {
        this.contacts = contacts;
    }

    public void setThreads(ArrayList threads) {
        this.threads = threads;
    }
}
