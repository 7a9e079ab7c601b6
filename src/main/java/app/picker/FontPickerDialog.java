/*
 * Shows the font names from FontManager in a list and reports the tapped font to the host. Each
 * row is rendered in its own font, with optional sample text. newInstance stores the current font,
 * title and sample text as arguments, and onAttach requires a PickerListener host. onViewCreated
 * reads state, then finds the views and wires the adapter and click handler. Saved state uses the
 * same keys, so a recreated dialog restores from it.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.editor.IdRes;
import app.editor.LayoutRes;

import java.util.ArrayList;

public class FontPickerDialog extends DialogFragment {
    private PickerListener listener;
    private ArrayList fonts = new ArrayList();
    private ListView listView;
    private TextView titleView;
    private FontAdapter adapter;
    private Context context;

    private String title;
    private String selectedFont;
    private String content;

    /**
     * Package-private and set in readArguments; setupAdapter relies on it being set first.
     */
    FontManager fontManager;

    public static FontPickerDialog newInstance(String currentFont, String dialogTitle, String content) {
        FontPickerDialog dialog = new FontPickerDialog();

        Bundle args = new Bundle();
        args.putString("input_font", currentFont);
        args.putString("dialog_title_label", dialogTitle);
        // This string becomes the sample text each row displays.
        args.putString("input_content", content);
        dialog.setArguments(args);

        return dialog;
    }

    private void setupListeners () {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int viewPos, long mX) {
                String fontItem = (String) parent.getItemAtPosition(viewPos);
                // Reports only a non-null font that differs from the current one; every tap closes
                // the dialog.
                if (listener != null && fontItem != null && !fontItem.equals(selectedFont)) {
                    listener.onFontPicked(fontItem);
                }
                dismiss();
            }
        });
    }

    private void setupViews() {
        titleView.setText(title);
        setupAdapter();
        setupListeners();
    }

    private void readArguments (Bundle bundle){
        // The context comes from onAttach and must be set before this call.
        fontManager = FontManager.getInstance(context);
        // Saved state takes priority over the original arguments; when both are null the fields
        // keep their earlier values.
        if (bundle != null) {
            selectedFont = bundle.getString("input_font");
            title = bundle.getString("dialog_title_label");
            content = bundle.getString("input_content");
        } else if (getArguments() != null) {
            selectedFont = getArguments().getString("input_font");
            title = getArguments().getString("dialog_title_label");
            content = getArguments().getString("input_content");
        }
        // This is the singleton's own list, shared with any other user of FontManager.
        fonts = fontManager.getFontNames();
    }

    private void setupAdapter () {
        // content doubles as sample text; an empty value makes each row show its font name.
        adapter = new FontAdapter ( context, fonts, fontManager, content, selectedFont );
        listView.setAdapter(adapter);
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
            // Kept for FontManager and the adapter; a host that does not implement PickerListener
            // makes attach fail with IllegalStateException.
            this.context = context;
        } else {
            throw new IllegalStateException(
                    context.getClass().getName() + " must implement " +
                            PickerListener.class.getName());
        }
    }

    @Override
    public Dialog onCreateDialog ( Bundle savedInstanceState ) {
        Dialog dialog = super.onCreateDialog ( savedInstanceState );
        // Drops the window title bar; the layout's own title view shows the title.
        dialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( LayoutRes.dialog_select_font, container, false);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        // Clearing the host lets the click handler's null check skip reporting after detach.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys as newInstance, so readArguments handles either bundle.
        outState.putString("input_font", selectedFont);
        outState.putString("dialog_title_label", title);
        outState.putString("input_content", content);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede setupViews, which needs fontManager, fonts, title and the views found
        // below.
        readArguments(savedInstanceState);

        titleView = (TextView) view.findViewById(IdRes.dialog_title);
        listView = view.findViewById(IdRes.dialog_list_view);
        setupViews();
    }
}
