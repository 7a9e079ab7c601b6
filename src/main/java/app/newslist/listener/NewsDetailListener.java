/*
 * Callbacks a news detail screen fires for images, related items, video playback with its holder,
 * links, category picks as source and value, and options.
 */
package app.newslist.listener;

import newsmodel.NewsData;
import newsmodel.NewsItem2;

import newsdetail.NewsDetailAdapter;

public interface NewsDetailListener {
    public void onImageClick(NewsData newsData2);

    public void onNewsClick(NewsItem2 item, int position);

    public void onPlayVideo(NewsData newsData2, int position, NewsDetailAdapter.VideoHolder videoHolder);

    public void onLinkClick(int position, NewsItem2 item);

    public void onCategoryClick(String source, String value);

    public void onNewsOptionClick(NewsItem2 item);
}
