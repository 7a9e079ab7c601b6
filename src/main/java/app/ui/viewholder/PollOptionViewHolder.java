/*
 * Editable row for one poll option, with a numbered hint and a clear button. Each bind replaces
 * the text watcher and the click handler. Edits and removals are reported to the OptionListener
 * with the position from the latest bind.
 */
package app.ui.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import polllistener.OptionListener;
import app.adapter2.BaseRecyclerAdapter.BaseViewHolder;

public class PollOptionViewHolder extends BaseViewHolder {

    AppCompatEditText optionEdit;
    View closeButton;
    boolean autoFocus;
    private OptionListener listener;
    private TextWatcher textWatcher;

    public PollOptionViewHolder(View view, OptionListener listener, boolean autoFocus) {
        super(view);
        this.autoFocus = false;
        optionEdit = itemView.findViewById(R.id.edt_option);
        closeButton = itemView.findViewById(R.id.iv_close);
        this.autoFocus = autoFocus;
        this.listener = listener;
    }

    @Override
    public void bind(Object o, int position) {
        super.bind(o, position);
        // Hints count from 1: position 0 shows the hint for option 1.
        final String hint = ApplicationController.getInstance().getString(R.string.hint_input_poll_option, position + 1);
        if (autoFocus) {
            // Focus is requested on every bind while autoFocus is set, so the last row bound ends
            // up with it.
            optionEdit.requestFocus();
        }
        optionEdit.setHint(hint);
        // The watcher from the previous bind is removed before a new one is added.
        if (textWatcher != null) {
            optionEdit.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    // position is the value captured at this bind; a row that moves without being
                    // rebound still reports its old index.
                    listener.onOptionChanged(position, editable.toString());

                }
            }
        };
        optionEdit.addTextChangedListener(textWatcher);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher first, so the listener gets
                // onOptionChanged(position, "") before onOptionRemoved(position).
                optionEdit.setText("");
                optionEdit.setHint(hint);
                if (listener != null) {
                    listener.onOptionRemoved(position);
                }
            }
        });
    }

}
