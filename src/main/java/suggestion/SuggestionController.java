package suggestion;

/**
 * Listener role of the typing suggestions.
 */
public class SuggestionController {

    /** Told when a suggestion is picked. */
    public interface OnSuggestionListener {
    }
}
