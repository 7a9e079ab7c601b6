package suggestion;

/**
 * Keeps the keyword the user is typing in the chat input, which the suggestions are looked up for.
 */
public class SuggestionHelper {
    private String keyword = "";

    /** Called as the input text changes. */
    public void updateKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /** Told when a suggestion for the keyword is picked. */
    public interface Listener {
    }
}
