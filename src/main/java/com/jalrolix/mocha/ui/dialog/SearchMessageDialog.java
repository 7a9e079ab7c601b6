/*
 * Shows a one-line text field as a dialog pinned to the top of the screen at full width, and
 * passes the whole text to the SearchListener after every edit, so the caller does its own
 * filtering. The field is built in code in onCreate with no layout file, and the keyboard is
 * raised only when asked for at construction.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

/**
 * Search box over the chat: every change of the typed text is handed to the SearchListener, so
 * the results follow the keyword as it is typed.
 */
public class SearchMessageDialog extends Dialog {
    private final boolean showKeyboard;
    private final SearchListener listener;

    public SearchMessageDialog(BaseSlidingFragmentActivity activity, boolean showKeyboard, SearchListener listener) {
        super(activity);
        this.showKeyboard = showKeyboard;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be dropped before setContentView adds content, because Android
        // refuses window features after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setHint(R.string.search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener may be null; the field then still works but reports nothing.
                // Deletions report too, so clearing the box passes an empty string.
                if (listener != null) {
                    listener.onQueryChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setContentView(input);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Focus plus a visible soft-input state opens the keyboard as the dialog appears;
            // without them the user must tap the field first.
            if (showKeyboard) {
                input.requestFocus();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    /** Told of the keyword as it is typed. */
    public interface SearchListener {
        void onQueryChanged(String keyword);
    }
}
