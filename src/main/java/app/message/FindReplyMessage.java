/*
 * Pairs an index with a list of found replies. toString prints the list's size, not its contents,
 * and throws when the list is null.
 */
package app.message;

import java.util.concurrent.CopyOnWriteArrayList;

public class FindReplyMessage {

    private int index;
    private CopyOnWriteArrayList list;

    public FindReplyMessage(int index, CopyOnWriteArrayList list) {
        this.index = index;
        this.list = list;
    }

    public CopyOnWriteArrayList getList() {
        return list;
    }

    @Override
    public String toString() {
        return "DBFindReplyMessage{" + "index=" + index + ", list=" + list.size() + '}';
    }
}
