package enums;

/**
 * The two personal video lists. VALUE is the string sent to the server and passed in arguments.
 */
public enum VideoLibraryType {
    SAVED("SAVED"),
    LATER("LATER");

    public final String VALUE;

    VideoLibraryType(String value) {
        VALUE = value;
    }
}
