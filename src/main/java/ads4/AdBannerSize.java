/*
 * Enumerates the banner ad size options as plain constants with no extra data.
 */
package ads4;

public enum AdBannerSize {
    ADAPTIVE, COLLAPSIBLE, BANNER, FULL_BANNER, LARGE_BANNER, LEADERBOARD, MEDIUM_RECTANGLE, WIDE_SKYSCRAPER
}
