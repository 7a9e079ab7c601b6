/*
 * Holds one section of the movie tab as Gson reads it from the server: its display type, its
 * title, the ids used to reload it, and either a list of movies or a list of category entries.
 * Both lists are created on first get, so getMovies and getCategories never return null. isEmpty
 * answers whether the section has anything to show, and it also prepares the section. It drops
 * null entries and, for some types, sets each movie's display type or marks the categories as
 * non-subtabs, so it has to run before the lists are drawn. canClickTitle and canShowViewAll then
 * decide the header actions from the type and the movie count.
 */
package com.jalrolix.mocha.model.tabMovie;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieKind implements Serializable {
    /**
     * Section display types compared against the type field. isEmpty, canClickTitle and
     * canShowViewAll each test only some of them, and TYPE_VALTELIX_TV and TYPE_LIST_HOT have no
     * branch in isEmpty, so those sections always report empty.
     */
    public static final int TYPE_LOCAL = 0,
            TYPE_FLASH_HOT = 1,
            TYPE_HORIZONTAL = 2,
            TYPE_CHART = 3,
            TYPE_CATEGORY = 4,
            TYPE_VALTELIX_TV = 5,
            TYPE_GROUP_CATEGORY = 6,
            TYPE_EVENT = 7,
            TYPE_PRIZE = 8,
            TYPE_TOPIC = 9,
            TYPE_LIST_HOT = 10;
    /**
     * String category ids, all negative. Of these, the code here compares only
     * CATEGORYID_GET_WATCHED, inside the TYPE_LOCAL branch of isEmpty.
     */
    public static final String CATEGORYID_GET_NEW = "-1",
            CATEGORYID_GET_HOT = "-2",
            CATEGORYID_GET_LIST = "-3",
            CATEGORYID_GET_WATCHED = "-4",
            CATEGORYID_GET_LIKED = "-5",
            CATEGORYID_GET_LATER = "-6",
            CATEGORYID_GET_LIKED_ODD = "-7",
            CATEGORYID_GET_LIKED_SERIES = "-8";

    /**
     * Each constant carries an int in VALUE, set once by the constructor: TOP is 1 and PHIM_BO_HOT
     * is 2.
     */
    public enum Type {
        TOP(1),
        PHIM_BO_HOT(2);
        public int VALUE;

        Type(int value) {
            this.VALUE = value;
        }
    }

    @SerializedName("total_sub_tab")
    private int totalSubtabs; // Tong so tab se load API moi
    @SerializedName("movies")
    private ArrayList<Movie> movies;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type; // 0: local, 1: flash_hot , 2: horizontal,3: chart, 4: category, 5: valtelix tv
    @SerializedName("subTabID")
    private String subtabId; // id tab dung load API, chi co o tab chua cac subtab de load API moi
    /**
     * categoryId is compared with the CATEGORYID_* codes and is part of equals and hashCode, so
     * changing it while the object is a key in a hash map or set leaves the object in the wrong
     * bucket.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("parentid")
    private int parentId;
    @SerializedName("typeFilmID")
    private int typeFilmId;
    @SerializedName("eventID")
    private int eventId;
    @SerializedName("categories")
    private ArrayList<SubtabInfo> categories; // Truong hop lay theo category, cac category trong group
    @SerializedName("countryID")
    private String countryId;

    public MovieKind() {

    }

    /**
     * True only for the six listed types and only when the section holds at least four movies: a
     * chart with 3 movies gives false and one with 4 gives true. A response without a movies key
     * counts as 0, because getMovies returns an empty list. Unlike canShowViewAll, this method
     * accepts TYPE_CHART.
     */
    public boolean canClickTitle() {
        return (type == TYPE_HORIZONTAL ||
                type == TYPE_CHART ||
                type == TYPE_LOCAL ||
                type == TYPE_EVENT ||
                type == TYPE_PRIZE ||
                type == TYPE_TOPIC) && getMovies().size() >= 4;
    }

    /**
     * Same test as canClickTitle but without TYPE_CHART, so a chart section with four or more
     * movies has a clickable title and no view-all.
     */
    public boolean canShowViewAll() {
        return (type == TYPE_HORIZONTAL ||
                type == TYPE_LOCAL ||
                type == TYPE_EVENT ||
                type == TYPE_PRIZE ||
                type == TYPE_TOPIC) && getMovies().size() >= 4;
    }

    /**
     * Equality uses only type, title and categoryId, so two sections with the same keys but
     * different movies are equal. hashCode uses the same three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MovieKind kind = (MovieKind) o;
        // type is boxed so the int comparison can go through the same ListUtils helper as the two
        // string fields.
        return ListUtils.isEqual(Integer.valueOf(type), Integer.valueOf(kind.type))
                && ListUtils.isEqual(title, kind.title)
                && ListUtils.isEqual(categoryId, kind.categoryId);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with a null string counting as 0.
        // For example, type 3 with a null title and a null categoryId gives 31*(31*3+0)+0 = 2883.
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        return result;
    }

    /**
     * Creates and stores an empty list on first call, so anything a caller adds to the returned
     * list stays in this object.
     */
    public ArrayList<SubtabInfo> getCategories() {
        if (categories == null)
            categories = new ArrayList<>();
        return categories;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCountryId() {
        return countryId;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * canClickTitle, canShowViewAll and isEmpty all read the movies through this getter, so none
     * of them ever sees null.
     */
    public ArrayList<Movie> getMovies() {
        if (movies == null)
            movies = new ArrayList<>();
        return movies;
    }

    public int getParentId() {
        return parentId;
    }

    public String getSubtabId() {
        return subtabId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalSubtabs() {
        return totalSubtabs;
    }

    public int getType() {
        return type;
    }

    public int getTypeFilmId() {
        return typeFilmId;
    }

    /**
     * Dung voi kieu Flash Hot: Neu toan bo list movie null => show thong bao
     * Cac kieu khac: neu mahng null return true
     */
    public boolean isEmpty() {
        // Every branch walks the list backwards, so removing index i does not shift the elements
        // still to be visited. For [a, null, null] it removes index 2, then index 1, and leaves
        // [a].
        if (type == TYPE_FLASH_HOT && !getMovies().isEmpty()) {
            List<Movie> temp = getMovies();
            Movie movie;
            for (int i = temp.size() - 1; i >= 0; i--) {
                movie = temp.get(i);
                if (movie == null)
                    temp.remove(i);
            }
            return temp.isEmpty();
        } else if (type == TYPE_HORIZONTAL && !getMovies().isEmpty()) {
            List<Movie> temp = getMovies();
            Movie movie;
            for (int i = temp.size() - 1; i >= 0; i--) {
                movie = temp.get(i);
                if (movie == null)
                    temp.remove(i);
            }
            return temp.isEmpty();
        } else if (type == TYPE_CHART && !getMovies().isEmpty()) {
            List<Movie> temp = getMovies();
            Movie movie;
            for (int i = temp.size() - 1; i >= 0; i--) {
                movie = temp.get(i);
                if (movie == null)
                    temp.remove(i);
                else
                    movie.setType(Movie.Type.BANNER_SMALL.VALUE);
            }
            boolean empty = temp.isEmpty();
            // Index 0 is promoted to BANNER_BIG only after the loop, because before that a null
            // could still sit at the front; every other kept movie stays BANNER_SMALL.
            if (!empty)
                temp.get(0).setType(Movie.Type.BANNER_BIG.VALUE);
            return empty;
        } else if ((type == TYPE_CATEGORY || type == TYPE_GROUP_CATEGORY) && !getCategories().isEmpty()) {
            SubtabInfo category;
            List<SubtabInfo> temp = getCategories();
            for (int i = temp.size() - 1; i >= 0; i--) {
                category = temp.get(i);
                if (category == null)
                    temp.remove(i);
                else
                    category.setSubtab(false);
            }
            return temp.isEmpty();
        } else if (type == TYPE_EVENT && !getMovies().isEmpty()) {
            List<Movie> temp = getMovies();
            Movie movie;
            for (int i = temp.size() - 1; i >= 0; i--) {
                movie = temp.get(i);
                if (movie == null)
                    temp.remove(i);
            }
            return temp.isEmpty();
        } else if (type == TYPE_PRIZE && !getMovies().isEmpty()) {
            List<Movie> temp = getMovies();
            Movie movie;
            for (int i = temp.size() - 1; i >= 0; i--) {
                movie = temp.get(i);
                if (movie == null)
                    temp.remove(i);
            }
            return temp.isEmpty();
        } else if (type == TYPE_TOPIC && !getMovies().isEmpty()) {
            List<Movie> temp = getMovies();
            Movie movie;
            for (int i = temp.size() - 1; i >= 0; i--) {
                movie = temp.get(i);
                if (movie == null)
                    temp.remove(i);
            }
            return temp.isEmpty();
        }  else if (type == TYPE_LOCAL && !getMovies().isEmpty()) {
            // A local section is judged by its list only for the watched category id, and then its
            // movies get the WATCHED display type. With any other category id this branch returns
            // true even when movies are present.
            if (CATEGORYID_GET_WATCHED.equals(categoryId)) {
                List<Movie> temp = getMovies();
                Movie movie;
                for (int i = temp.size() - 1; i >= 0; i--) {
                    movie = temp.get(i);
                    if (movie == null) {
                        temp.remove(i);
                    } else {
                        movie.setType(Movie.Type.WATCHED.VALUE);
                    }
                }
                return temp.isEmpty();
            }
            return true;
        }
        // Reached when the list that matches the type is empty, or when the type has no branch,
        // such as TYPE_LIST_HOT or TYPE_VALTELIX_TV.
        return true;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference show in both.
     * A null argument is replaced by a new empty list on the next getCategories.
     */
    public void setCategories(ArrayList<SubtabInfo> categories) {
        this.categories = categories;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
    /**
     * Copies the elements into this object's own list, reusing that list if it exists, so the
     * caller's list stays separate. A null argument makes addAll throw NullPointerException. An
     * argument whose static type is ArrayList selects the other overload, which keeps the
     * reference instead of copying.
     */
    public void setMovies(List<Movie> movies) {
        if (this.movies == null)
            this.movies = new ArrayList<>();
        else
            this.movies.clear();
        this.movies.addAll(movies);
    }
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
    public void setSubtabId(String subtabId) {
        this.subtabId = subtabId;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTotalSubtabs(int totalSubtabs) {
        this.totalSubtabs = totalSubtabs;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setTypeFilmId(int typeFilmId) {
        this.typeFilmId = typeFilmId;
    }

    /**
     * Copying counterpart of setCategories(ArrayList), with the same rules as setMovies(List): the
     * caller's list stays separate and a null argument throws.
     */
    public void setCategories(List<SubtabInfo> categories) {
        if (this.categories == null)
            this.categories = new ArrayList<>();
        else
            this.categories.clear();
        this.categories.addAll(categories);
    }

    /**
     * Stores the reference as it is, null included; getMovies turns a null into a new empty list.
     */
    public void setMovies(ArrayList<Movie> movies) {
        this.movies = movies;
    }
}
