package app.newslist.listener;

import newsmodel.NewsData;
import newsmodel.NewsItem2;

import newsdetail.NewsDetailAdapter;

/**
 * Group callbacks receive the whole NewsData; item callbacks receive one NewsItem2 and, where
 * relevant, its position.
 */
public interface NewsDetailListener {
    public void onGroupRefresh(NewsData newsData2);

    public void onItemMoved(NewsItem2 item, int position);

    public void onGroupAction(NewsData newsData2, int position, NewsDetailAdapter.VideoHolder videoHolder);

    public void onPositionChanged(int position, NewsItem2 item);

    public void onTextChanged(String source, String value);

    public void onItemRemoved(NewsItem2 item);
}
