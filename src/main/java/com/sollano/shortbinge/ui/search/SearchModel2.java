package com.sollano.shortbinge.ui.search;

/**
 * One row of the search screen's list. The type picks the row's view holder (0 recent searches,
 * 1 results, 2 section title, 4 movie, 5 ad) and data carries what the row shows: the title text,
 * the movie, or the list of recent keywords.
 */
public class SearchModel2 {
    private final int type;
    private Object data;

    public SearchModel2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** A title row carries its text as its data. */
    public String getTitle() {
        return data instanceof String ? (String) data : null;
    }

    public void setTitle(String title) {
        this.data = title;
    }

    public void setMovie(Object movie) {
        this.data = movie;
    }

    public void setMovieInfo(Object movieInfo) {
        this.data = movieInfo;
    }
}
