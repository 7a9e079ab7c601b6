package app.util;

/**
 * The screen a movie player was opened from; its name travels with the player intent as the
 * source.
 */
public enum ScreenRoute {
    Home,
    ForYou,
    Search,
    History,
    Category,
    Recommend,
    Trending,
    AutoPlay,
    Consumption,
    DeepLink
}
