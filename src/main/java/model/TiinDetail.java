package model;

import com.google.gson.annotations.SerializedName;

import app.home.model.Article;

/**
 * The Tiin server's answer for one article: the article with its body under "data".
 */
public class TiinDetail {

    @SerializedName("data")
    private Article data;

    public Article getData() {
        return data;
    }
}
