package suggestion;

/**
 * Listener role of the suggestion panel above the chat input.
 */
public class SuggestionPanel {

    /** Told when a suggestion of the panel is picked. */
    public interface SuggestionListener {
    }
}
