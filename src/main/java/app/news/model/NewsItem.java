package app.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news category of the news tab's category list (its id and name); follow is whether the user
 * marked it a favourite in the category editor.
 */
public class NewsItem implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    private boolean follow;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
