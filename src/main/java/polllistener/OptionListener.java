package polllistener;

/**
 * Edits of the options of a new poll (PollCreateAdapter's rows), by row position: the text of an
 * option changed, or its close button was pressed.
 */
public interface OptionListener {
    void onOptionChanged(int position, String text);

    void onOptionRemoved(int position);
}
