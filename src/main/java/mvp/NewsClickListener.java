package mvp;

import newsmodel.NewsItem2;

/**
 * What a news list row reports: a tap on the row by position (the screen marks it read and opens
 * it), and a tap on its options button with the row's item.
 */
public interface NewsClickListener {
    void onNewsClick(NewsItem2 item);

    void markRead(int position);
}
