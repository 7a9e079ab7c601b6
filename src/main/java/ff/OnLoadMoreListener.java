package ff;

import newsmodel.NewsItem2;

/**
 * A news list row tapped: the row itself (open the article) or its option button.
 */
public interface OnLoadMoreListener {
    void onItemClick(NewsItem2 news);

    void onOptionClick(NewsItem2 news);
}
