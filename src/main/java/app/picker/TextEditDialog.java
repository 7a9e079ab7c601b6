/*
 * Edits a text string and returns it, with an action value, to the host. newInstance packs the
 * text, action ordinal, button labels and hint into arguments; onViewCreated reads them or saved
 * state, fills the views and only then attaches the listeners. The yes button turns on only when
 * the trimmed text is non-empty and differs from the starting text. Yes reports the trimmed text
 * and action while no just closes, and either way dismissal then calls onDialogDismissed on the
 * host.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor2.StickerAction.ActionType;

public class TextEditDialog extends DialogFragment implements View.OnClickListener {

    private PickerListener listener;

    private EditText editText;
    private Button yesButton, noButton;

    private ActionType action;
    /**
     * readArguments overwrites this with whatever the bundle holds under the text key.
     */
    private String initialText = "";
    private String yesLabel, noLabel;
    private String hint;

    private void readArguments (Bundle bundle){
        if (bundle != null) {
            initialText = bundle.getString("input_string");
            // The action travels as its enum ordinal; a missing key gives ordinal 0, the first
            // constant, and reordering ActionType changes what stored values mean.
            action = ActionType.values()[bundle.getInt("input_action", 0)];

            yesLabel = bundle.getString("dialog_yes_label");
            noLabel = bundle.getString("dialog_no_label");
            hint = bundle.getString("dialog_hint");
        } else if (getArguments() != null) {
            initialText = getArguments().getString("input_string");
            action = ActionType.values()[getArguments().getInt("input_action", 0)];

            yesLabel = getArguments().getString("dialog_yes_label");
            noLabel = getArguments().getString("dialog_no_label");
            hint = getArguments().getString("dialog_hint");
        }
    }

    public static TextEditDialog newInstance(String text, ActionType action, String yesLabel, String noLabel, String hint) {
        TextEditDialog dialog = new TextEditDialog();

        Bundle args = new Bundle();
        args.putString("input_string", text);
        // The ordinal is stored as an int, and readArguments maps it back through values().
        args.putInt("input_action", action.ordinal());
        args.putString("dialog_yes_label", yesLabel);
        args.putString("dialog_no_label", noLabel);
        args.putString("dialog_hint", hint);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Disabling clears focus and any pending IME composition before making the field unfocusable.
     * The yes button is switched off in both cases, so after onResume it stays off until the next
     * text change.
     */
    private void setEditingEnabled(boolean enabled) {
        if (!enabled) {
            editText.clearFocus();
            editText.clearComposingText();
        }
        editText.setFocusableInTouchMode(enabled);
        editText.setFocusable(enabled);
        yesButton.setEnabled(false);
    }

    private void setupListeners () {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        editText.addTextChangedListener ( new TextWatcher () {
            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {
                String currentText = s.toString().trim ();
                // Example: with starting text "Hi", typing "Hi " trims to "Hi", which is equal, so
                // yes stays off; "Hi!" turns it on.
                if ( currentText.length () > 0 && !currentText.equals ( initialText ) ) {
                    yesButton.setEnabled ( true );
                } else {
                    yesButton.setEnabled ( false );
                }
            }

            @Override
            public void afterTextChanged ( Editable s ) {

            }
        } );
    }

    private void setupViews( String currentText ) {
        editText.setHint(hint);
        editText.setText(currentText);

        // Posted to run after the current UI pass, once the text set above is in place.
        editText.post(new Runnable(){
            @Override
            public void run() {
                editText.selectAll();
                editText.requestFocus();
            }
        });

        yesButton.setText(yesLabel);
        noButton.setText(noLabel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PickerListener) {
            this.listener = (PickerListener) context;
        } else {
            throw new IllegalStateException(
                    context.getClass().getName() + " must implement " +
                            PickerListener.class.getName());
        }
    }

    @Override
    public void onClick(View view) {
        if ( view.getId() == IdRes.no_button ) {
            dismiss();
        } else if ( view.getId() == IdRes.yes_button ) {
            if (listener != null) {
                // Sends the trimmed text; the dismiss that follows triggers onDialogDismissed
                // after onTextEntered.
                listener.onTextEntered( editText.getText().toString().trim(), action);
            }
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( LayoutRes.dialog_text_editor, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including right after a yes has already reported its text.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enabling, focusing and showing the soft keyboard are posted to run after resume;
        // getActivity() must still be non-null when the runnable runs.
        editText.post(new Runnable(){
            @Override
            public void run() {
                setEditingEnabled(true);

                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current trimmed edit, not the starting text, so after recreation that edit
        // becomes initialText and yes stays off until the user changes it again.
        outState.putString("input_string", editText.getText().toString().trim());
        outState.putInt("input_action", action.ordinal());

        outState.putString("dialog_yes_label", yesLabel);
        outState.putString("dialog_no_label", noLabel);
        outState.putString("dialog_hint", hint);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupViews, which uses initialText, the hint and the labels.
        readArguments(savedInstanceState);

        editText = (EditText) view.findViewById(IdRes.edit_text);
        noButton = (Button) view.findViewById(IdRes.no_button);
        yesButton = (Button) view.findViewById(IdRes.yes_button);

        setupViews(initialText);
        // Listeners are attached after setupViews has set the text, so filling in the initial text
        // does not toggle the yes button.
        setupListeners();
    }
}
