package app.util;

import km.b_2;

/**
 * No codes are attached, so the names and declaration order are the only identity of a route.
 */
public enum  ScreenRoute {
    Home, Category, Search,
    MyList, ForYou, History,
    SearchHistory, Notification,
    ForYouDetail, AutoPlay, Trending,
    Recommend, DeepLink, Consumption;
    private static final km.a_2 $ENTRIES= b_2.a(ScreenRoute.values());
}
