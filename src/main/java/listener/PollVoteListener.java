package listener;

import com.jalrolix.mocha.database.model.PollItem;

/**
 * Poll option rows report a tap on an option and a change of its vote (PollVoteViewHolder;
 * implemented by PollDetailFragmentV3).
 */
public interface PollVoteListener {
    void onOptionClick(PollItem item);

    void onOptionSelected(PollItem item, boolean selected);
}
