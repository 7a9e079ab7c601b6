package com.jalrolix.mocha.module.valtelix.utils;

import com.jalrolix.mocha.model.tab_video.Video;

import app.home.model.Article;
import newsmodel.NewsItem2;

/**
 * A video news item (type 135) or Tiin video article (type 94) as the video player takes it: its
 * id, title, picture and media.
 */
public final class NewsToVideoConverter {

    private NewsToVideoConverter() {
    }

    public static Video toVideo(NewsItem2 news) {
        Video video = new Video();
        video.setId(String.valueOf(news.getId()));
        video.setTitle(news.getTitle());
        video.setImagePath(news.getImage());
        video.setOriginalPath(news.getMediaUrl());
        video.setLink(news.getUrl());
        return video;
    }

    public static Video convertToVideo(Article article) {
        Video video = new Video();
        video.setId(String.valueOf(article.getId()));
        video.setTitle(article.getTitle());
        video.setImagePath(article.getImage());
        video.setOriginalPath(article.getMediaUrl());
        video.setLink(article.getUrl());
        return video;
    }
}
