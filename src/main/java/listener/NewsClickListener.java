package listener;

import newsmodel.NewsItem2;

/**
 * A news list screen told about its rows: a row tapped (by position: the screen marks it read
 * and opens it) and an item changed.
 */
public interface NewsClickListener {
    void onItemPositionChanged(int position);

    void onNewsUpdated(NewsItem2 newsItem);
}
