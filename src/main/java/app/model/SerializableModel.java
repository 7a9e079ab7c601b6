package app.model;

import java.io.Serializable;

/**
 * A book in the vote list (lstVote of BOOK_VOTE_GET_LIST): its id (title), owner's name, cover
 * picture path and number of votes.
 **/
public class SerializableModel implements Serializable {
    private String title;
    private String ownerName;
    private String url;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
