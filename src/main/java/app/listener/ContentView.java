/*
 * A BaseView with a no-argument show callback and one that receives a NewsItem2.
 */
package app.listener;

import newsmodel.NewsItem2;

public interface ContentView extends BaseView{
    void showContent();

    void showContentItem(NewsItem2 newsItem2);
}
