/*
 * show builds the dialog and adds it to the activity's fragment manager under TAG, then returns
 * the instance so the caller can set the listener afterwards. That works because the listener is
 * read only when Done is tapped. The listener is kept only in a plain field, so a dialog rebuilt
 * by the system has none until one is set again. onViewCreated wires both buttons to the views
 * inflated in onCreateView.
 */
package text;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.halotel.superapp.R;

/**
 * Asks for the text to put on an edited photo. Done hands the text and its colour to the
 * listener; cancel or empty text just closes.
 */
public class TextEditorDialog extends DialogFragment {
    public static final String TAG = "TextEditorDialog";

    public interface OnTextEditorListener {
        void onDone(String text, int colorCode);
    }

    private OnTextEditorListener listener;

    /**
     * Returns straight away; the fragment transaction is committed later by the fragment manager.
     */
    public static TextEditorDialog show(FragmentActivity activity) {
        TextEditorDialog dialog = new TextEditorDialog();
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    public void setOnTextEditorListener(OnTextEditorListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText editText = view.findViewById(R.id.edit_text);
        Button cancel = view.findViewById(R.id.no_button);
        Button done = view.findViewById(R.id.yes_button);
        // These system labels replace whatever text the layout gives the two buttons.
        cancel.setText(android.R.string.cancel);
        done.setText(android.R.string.ok);
        cancel.setOnClickListener(v -> dismiss());
        done.setOnClickListener(v -> {
            // The text is read before dismiss, while the view still exists.
            String text = editText.getText().toString();
            dismiss();
            // Empty text only closes the dialog, and the listener runs after the dismiss has been
            // requested.
            if (listener != null && !TextUtils.isEmpty(text)) {
                // The colour is whatever the field currently draws its text in.
                listener.onDone(text, editText.getCurrentTextColor());
            }
        });
    }
}
