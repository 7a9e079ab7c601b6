/*
 * Gson model of one home-screen section: type, header, position, category id and name, a display
 * layout, and the list of Article items it holds. Fields start with defaults ("" or -1, and an
 * empty list) that stay in place when the JSON omits a key. Both getData and getRelatedData
 * replace a null list with a stored empty one before reading it.
 */
package app.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTiinModel implements Serializable {

    @Expose
    @SerializedName("Type")
    private String type = "";
    @Expose
    @SerializedName("Header")
    private String header = "";
    @Expose
    @SerializedName("Position")
    private int position = -1;
    @Expose
    @SerializedName("data")
    private List<Article> data = new ArrayList();

    public int getCategoryId() {
        return this.categoryId;
    }

    @Expose
    @SerializedName("CategoryID")
    private int categoryId = -1;

    @Expose
    @SerializedName("CategoryName")
    private String categoryName = "";
    @Expose
    @SerializedName("TypeDisplay")
    private int typeDisplay = -1;

    public String getCategoryName() {
        return this.categoryName;
    }

    public List getData() {
        List current = this.data;
        if (current == null) {
            this.data = new ArrayList();
        }
        return this.data;
    }

    // Every item except the first one
    public List getRelatedData() {
        // A new list is built, so changes to the result do not touch data.
        List related = new ArrayList();
        List current = this.data;
        if (current == null) {
            this.data = new ArrayList();
        }
        // With zero or one article the result is empty; with three articles it holds those at
        // indexes 1 and 2.
        if (this.data.size() > 1) {
            for (int index = 1; index < this.data.size(); ++index) {
                related.add((Article) this.data.get(index));
            }
        }
        return related;
    }

    public String getHeader() {
        return this.header;
    }

    public int getPosition() {
        return this.position;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // The output leaves out type, and data is printed through List.toString, which uses each
        // Article's inherited Object.toString.
        StringBuilder builder = new StringBuilder();
        builder.append("HomeTiinModel{header='");
        builder.append(this.header);
        builder.append('\'');
        builder.append(", position=");
        builder.append(this.position);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", categoryID=");
        builder.append(this.categoryId);
        builder.append(", categoryName=");
        builder.append(this.categoryName);
        builder.append(", typeDisplay=");
        builder.append(this.typeDisplay);
        builder.append('}');
        return builder.toString();
    }

    /** How the section is laid out ("TypeDisplay"); -1 when not given. */
    public int getTypeDisplay() {
        return this.typeDisplay;
    }
}
