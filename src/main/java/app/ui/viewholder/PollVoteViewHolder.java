/*
 * Row for one poll choice: a checkbox, the choice's title and its vote count, with taps sent to a
 * PollVoteListener. In read-only mode the checkbox is disabled, but taps on the title and count
 * are still reported.
 */
package app.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.PollItem;

import listener.PollVoteListener;
import app.adapter2.BaseRecyclerAdapter.BaseViewHolder;

public class PollVoteViewHolder extends BaseViewHolder {

    CheckBox voteCheckBox;
    AppCompatTextView pollNameText, voteCountText;
    PollVoteListener listener;
    private boolean readOnly;

    public PollVoteViewHolder(View view, boolean readOnly, PollVoteListener listener) {
        super(view);
        this.readOnly = false;
        // This holder is not recycled, so RecyclerView does not reuse its views and listeners for
        // another item's data.
        setIsRecyclable(false);
        voteCheckBox = view.findViewById(R.id.cb_option);
        pollNameText = view.findViewById(R.id.tv_poll_name);
        voteCountText = view.findViewById(R.id.tv_num_vote);
        this.listener = listener;
        this.readOnly = readOnly;
    }

    @Override
    public void bind(Object o, int position) {
        super.bind(o, position);
        if (o instanceof PollItem) {
            PollItem pollItem = (PollItem) o;
            String pollItemName = pollItem.getTitle();
            pollNameText.setText(pollItemName);
            // The count is shown as plain decimal text; for example, 12 votes becomes "12".
            final String votedCount = "" + pollItem.getTotalVoted();
            voteCountText.setText(votedCount);
            voteCheckBox.setEnabled(!readOnly);
            // The checked state is set before this bind's listener is attached, so restoring the
            // saved choice is not reported to that listener.
            voteCheckBox.setChecked(pollItem.isSelected());
            voteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (listener != null) {
                        // Reports the new checked state for this choice only; clearing other
                        // choices is left to the listener.
                        listener.onOptionSelected((PollItem) o, isChecked);
                    }
                }
            });
            pollNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Taps on the title and on the count both report the same onOptionClick.
                        listener.onOptionClick((PollItem) o);
                    }
                }
            });
            voteCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOptionClick((PollItem) o);
                    }
                }
            });

        }
    }
}
