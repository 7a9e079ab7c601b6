/*
 * Configures an editable-text dialog as a message search box and hands the trimmed query to an
 * InputCallback. The constructor sets the title, hint, a 30-character limit, button labels and
 * listeners through the parent's setter chain. onCreate adds a watcher that enables the search
 * button only while the trimmed text is non-empty. callback is cleared after a submit or a cancel,
 * so at most one submit or closeSearch reaches it.
 */
package com.jalrolix.mocha.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import app.chat.thread.SearchMessageFragment;

public class InputDialog extends EditTextDialog {

    /**
     * When true, cancelling also calls closeSearch on a callback that is a SearchMessageFragment.
     */
    boolean notifyOnCancel;
    private InputCallback callback;

    public InputDialog(BaseSlidingFragmentActivity activity, boolean notifyOnCancel, InputCallback inputCallback) {
        super(activity, true);
        this.notifyOnCancel = notifyOnCancel;
        callback = inputCallback;
        setupSearch(activity);
    }

    private void setupSearch(final BaseSlidingFragmentActivity activity) {
        // With a null activity no labels or listeners are set, and the parent's defaults stay in
        // place.
        if (activity == null) {
            return;
        }

        setRequireChange(true).setMultiLine(false).setSelectAll(true).setDialogTitle(activity.getString(R.string.thread_search_message))
                .setDialogMessage(null).setHint(activity.getString(R.string.search_input_here)).setMaxLength(30)
                .setNegativeText(activity.getString(R.string.cancel)).setPositiveText(activity.getString(R.string.search))
                .setInputListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        // The passed data is ignored; the text is read from the input field and
                        // trimmed instead, so "  hello " becomes "hello".
                        submitInput((String) data);
                    }

                    public void submitInput(String input) {
                        if (callback != null && InputDialog.this.input != null && InputDialog.this.input.getText() != null) {
                            callback.onInputSubmitted(InputDialog.this.input.getText().toString().trim());
                        }
                        // Cleared even when nothing was sent, so later confirms do nothing.
                        callback = null;
                    }
                })
                .setCancelListener(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        cancel();
                    }
                })
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        activity.runDelayedTask();
                    }
                })
                .setCancelable(true);
    }

    @Override
    public void cancel() {
        try {
            // The instanceof check lets any callback type be passed, while only search fragments
            // get closeSearch.
            if (notifyOnCancel && callback != null && callback instanceof SearchMessageFragment) {
                ((SearchMessageFragment) callback).closeSearch();
            }
            callback = null;
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTextWatcher();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the initial button state, since the watcher reacts only to later edits;
        // whitespace-only text such as "   " counts as empty and leaves the button disabled at 0.3
        // alpha.
        if (positiveButton != null && input != null && input.getText() != null) {
            if (input.getText().toString().trim().isEmpty()) {
                positiveButton.setEnabled(false);
                positiveButton.setFocusable(false);
                positiveButton.setAlpha(0.3f);
            } else {
                positiveButton.setEnabled(true);
                positiveButton.setFocusable(true);
                positiveButton.setAlpha(1f);
            }
        }
    }

    public void addTextWatcher() {
        // input comes from the parent class; without it no watcher is added and the button state
        // is set only in onStart.
        if (input == null) {
            return;
        }
        input.addTextChangedListener(new TextWatcher() {

            public synchronized void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (input != null && positiveButton != null) {
                    if (input.getText().toString().trim().isEmpty()) {
                        positiveButton.setEnabled(false);
                        positiveButton.setAlpha(0.3f);
                        positiveButton.setFocusable(false);
                    } else {
                        positiveButton.setEnabled(true);
                        positiveButton.setAlpha(1f);
                        positiveButton.setFocusable(true);
                    }
                }

            }
        });
    }

    public interface InputCallback {
        void onInputSubmitted(String input);
    }
}
