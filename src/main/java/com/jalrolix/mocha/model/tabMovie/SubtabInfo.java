/*
 * Describes one tab or category entry of the movie tab, either read by Gson or built from a
 * MovieKind section. isSubtab starts as true and decides how isMustLoadData reads the entry. A
 * subtab needs loading when it announces child tabs, and a non-subtab needs loading when its type
 * is a list of categories or countries. MovieKind.isEmpty clears the flag on every category of a
 * category section, while the constructor that takes a MovieKind sets it.
 */
package com.jalrolix.mocha.model.tabMovie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubtabInfo implements Serializable {

    /**
     * Values compared with the type field; of these, isMustLoadData uses only TYPE_LIST_CATEGORIES
     * and TYPE_LIST_COUNTRIES.
     */
    public static final int TYPE_CATEGORY_DETAIL = 1;
    public static final int TYPE_COUNTRY_DETAIL = 2;
    public static final int TYPE_LIST_CATEGORIES = 3;
    public static final int TYPE_LIST_COUNTRIES = 4;
    public static final int TYPE_ODD = 5;
    public static final int TYPE_SERIES = 6;
    public static final int TYPE_VIEW_MORE = 7;
    public static final int TYPE_NEW = 8;
    /**
     * A fixed serialVersionUID keeps objects written with Java serialization readable after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = -4666183656638927749L;
    @SerializedName("cate_type_name")
    private String cateTypeName; //Category(ICON XEM THEM), The Loai(DROP DOWN LIST)
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private int id;
    @SerializedName("categoryname")
    private String categoryName;
    @SerializedName("parentid")
    private int parentId;
    @SerializedName("type")
    private int type; // type : type on UI
    @SerializedName("url_images")
    private String image;
    @SerializedName("subTabID")
    private String subtabId; // id tab dung load API, chi co o tab chua cac subtab de load API moi
    @SerializedName("categoryid")
    private String categoryId; // category id dung de get tren server
    @SerializedName("typeFilmID")
    private int typeFilmId;
    @SerializedName("eventID")
    private int eventId;
    @SerializedName("countryID")
    private String countryId;
    @SerializedName("total_sub_tab")
    private int totalSubtabs;
    @SerializedName("typeDisplay")
    private String typeDisplay; // == 1 show category detail
    /**
     * isSubtab defaults to true, and Gson builds objects through the no-argument constructor, so
     * JSON without an isSubtab key keeps true. Neither isSubtab nor isTabHome has a
     * SerializedName, so Gson matches both under these field names.
     */
    private boolean isSubtab = true;
    private boolean isTabHome;

    public SubtabInfo() {

    }

    /**
     * Copies the section's ids and counters and uses its title as categoryName; a null section
     * leaves every default. The type is copied as it is, and setSubtab(true) makes isMustLoadData
     * depend on totalSubtabs, so a section with totalSubtabs 0 gives an entry that needs no load.
     */
    public SubtabInfo(MovieKind MovieKind) {
        if (MovieKind != null) {
            this.type = MovieKind.getType();
            this.categoryId = MovieKind.getCategoryId();
            this.categoryName = MovieKind.getTitle();
            this.parentId = MovieKind.getParentId();
            this.typeFilmId = MovieKind.getTypeFilmId();
            this.subtabId = MovieKind.getSubtabId();
            this.countryId = MovieKind.getCountryId();
            this.eventId = MovieKind.getEventId();
            this.totalSubtabs = MovieKind.getTotalSubtabs();
            setSubtab(true);
        }
    }

    public String getCateTypeName() {
        return cateTypeName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Parses categoryId and returns 0 when it is null or not an integer. The negative MovieKind
     * codes parse normally: "-4" gives -4.
     */
    public int getCategoryIdInt() {
        try {
            return Integer.parseInt(categoryId);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDescription() {
        return description;
    }

    public int getEventId() {
        return eventId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getParentId() {
        return parentId;
    }

    public String getSubtabId() {
        return subtabId;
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
     * A subtab with totalSubtabs 3 returns true. A subtab with totalSubtabs 0 returns false
     * whatever its type. A non-subtab returns true only for type 3 or 4.
     */
    public boolean isMustLoadData() {
        if (isSubtab && totalSubtabs > 0)
            return true;
        else if (!isSubtab && (type == TYPE_LIST_COUNTRIES ||
                type == TYPE_LIST_CATEGORIES)) {
            return true;
        }
        return false;
    }

    public boolean isShowCategoryDetail() {
        // Only the exact string "1" counts; null, "" and " 1" all give false.
        return "1".equals(typeDisplay);
    }

    public boolean isSubtab() {
        return isSubtab;
    }

    public boolean isTabHome() {
        return isTabHome;
    }

    public void setCateTypeName(String cateTypeName) {
        this.cateTypeName = cateTypeName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * MovieKind.isEmpty calls this with false for category sections, which switches isMustLoadData
     * to the type test.
     */
    public void setSubtab(boolean subtab) {
        isSubtab = subtab;
    }

    public void setSubtabId(String subtabId) {
        this.subtabId = subtabId;
    }

    public void setTabHome(boolean tabHome) {
        isTabHome = tabHome;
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

    @Override
    public String toString() {
        return "{subtabId='" + subtabId + '\'' +
                ", countryId='" + countryId + '\'' +
                ", typeFilmId=" + typeFilmId +
                ", eventId=" + eventId +
                ", cateTypeName='" + cateTypeName + '\'' +
                ", totalSubtabs=" + totalSubtabs +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", parentId=" + parentId +
                ", id=" + id +
                ", isTabHome=" + isTabHome + '}';
    }
}
