package app.util;

import kotlin.enums.EnumEntriesKt;

/**
 * No codes are attached, so the names and declaration order are the only identity of a route.
 */
public enum  ScreenRoute {
    Home, Category, Search,
    MyList, ForYou, History,
    SearchHistory, Notification,
    ForYouDetail, AutoPlay, Trending,
    Recommend, DeepLink, Consumption;
    private static final kotlin.enums.EnumEntries $ENTRIES= EnumEntriesKt.enumEntries(ScreenRoute.values());
}
