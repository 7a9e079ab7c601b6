/*
 * Response model whose "data" list Gson fills with NewsItem entries, beside the inherited "error"
 * field.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.news.model.NewsItem;

import java.util.ArrayList;

public class ListResponse extends BaseResponse2 {

    @SerializedName("data")
    @Expose
    private ArrayList<NewsItem> data = new ArrayList<>();

    public ArrayList getData() {
        // A null list, whether from the JSON or from setData, is replaced by an empty one.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

}
