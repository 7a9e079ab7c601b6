package app.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import newsmodel.NewsItem2;

/**
 * A page of news items (a category's page, the most read, the related news, an article with its
 * body) under "data", with the shared "error" field.
 */
public class CommentResponse extends BaseResponse2 {

    @SerializedName("data")
    private ArrayList<NewsItem2> data = new ArrayList<>();

    /** Never null: an answer without "data" gives an empty list. */
    public ArrayList<NewsItem2> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
